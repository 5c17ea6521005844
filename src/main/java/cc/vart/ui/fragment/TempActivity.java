/*
 * Acts as a loader that fetches one work by the int extra "Id" and opens
 * WorkDetailFragmentActivity with it. init reads the id and sends the request right away; on
 * failure the activity finishes, and on success the parsed work is passed both as single extras
 * and as a one-element workList.
 */
package cc.vart.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.work.Works;
import cc.vart.ui.user.BaseActivity;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;

import java.util.ArrayList;

public class TempActivity extends BaseActivity{

	private Works works;
	private int workId;
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_temp;
	}

	@Override
	protected void init() {
		// A missing extra yields 0, which is still appended to the request URL.
		workId = getIntent().getIntExtra("Id", 0);
		getWorkDetail();
	}

	@Override
	protected void bindViews() {
		
	}
	
	
	/**
	 * 获取作品详情
	 */
	private void getWorkDetail() {
		BaseRequestHttpClient client = new BaseRequestHttpClient();

		client.get(this, FusionCode.GET_WORK_DETAIL + workId, null,
				new ResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content, TempActivity.this);
						// Closes this screen, since it has nothing to show without the work.
						finish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Works works = JsonUtil.convertJsonToObject(content,Works.class);
						Intent in = new Intent(context, WorkDetailFragmentActivity.class);
						in.putExtra("Id", works.getId());
						in.putExtra("text", works.getName());
						in.putExtra("works", works);
						ArrayList<Works> workList = new ArrayList<Works>();
						// The detail screen receives the list form as well, holding just this one
						// work.
						workList.add(works);
						
						Bundle bundle = new Bundle();
						bundle.putSerializable("workList", workList);
						in.putExtras(bundle);
						// This activity is not finished after starting the detail screen.
						context.startActivity(in);
					}
				});
	}
}
