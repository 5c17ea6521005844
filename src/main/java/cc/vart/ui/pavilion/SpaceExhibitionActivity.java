/*
 * Lists exhibition activities in a pull-to-refresh XListView and opens ExhibitionDetailActivity
 * for a tapped row. initdata reads the pavilion id and activityType extras, binds the adapter to
 * listEXhibition and fetches the first page. onRefresh and onLoadMore set the inherited page
 * counter and call getDynamicList again. Each response is merged into listEXhibition, which the
 * adapter shares, and the list is then redrawn through notifyDataSetChanged.
 */
package cc.vart.ui.pavilion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.MainListDetailBean;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4adapter.PavilionActivitesAdapter;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SpaceExhibitionActivity extends BaseActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.rl_1)
	RelativeLayout rl_1;
	@ViewInject(R.id.rl_2)

	LinearLayout rl_2;

	@ViewInject(R.id.xlv_friend)
	XListView listView;
	private List<MainDtailBean> listEXhibition = new ArrayList<>();
	private PavilionActivitesAdapter adapter_;
	int currentSize;
	String id;
	private String title;
	/**
	 * Holds -2 only until initdata reads the extra; a missing extra gives -1, not -2.
	 */
	private int activityType = -2;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(SpaceExhibitionActivity.this); // 统计时长
		MobclickAgent.onPageStart("SpaceExhibitionActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(SpaceExhibitionActivity.this);
		MobclickAgent.onPageEnd("SpaceExhibitionActivity");
	}

	@Override
	protected Activity getActiity() {
		return this;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_my_dynamic);
		// The act_my_dynamic layout's rl_1 and rl_2 sections are set to GONE, so they take no
		// space above the list.
		rl_1.setVisibility(View.GONE);
		rl_2.setVisibility(View.GONE);
	}

	@Override
	protected void initview() {
		title = getIntent().getStringExtra("TITLE");
		// The title extra may carry HTML; Html.fromHtml plus toString keeps just the text, so
		// "<b>Spring</b>" becomes "Spring". A null or empty extra falls back to the all_exhibition
		// string.
		if (!TextUtils.isEmpty(title)) {
			title = Html.fromHtml(title).toString();
			tvTitle.setText(title);
		} else {
			tvTitle.setText(getString(R.string.all_exhibition));
		}

	}

	@Override
	protected void initdata() {
		id = getIntent().getStringExtra("id");
		activityType = getIntent().getIntExtra("activityType", -1);
		adapter_ = new PavilionActivitesAdapter(context, listEXhibition,
				R.layout.v4_item_pavilion_activites);
		listView.setAdapter(adapter_);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		getDynamicList();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent intent = new Intent(context,
						ExhibitionDetailActivity.class);
				// Clicked positions are one ahead of listEXhibition indexes, so a tap at pos 1
				// opens the first item's id.
				intent.putExtra("Id", listEXhibition.get(pos - 1).getId());
				startActivity(intent);
			}
		});
	}

	protected void getDynamicList() {
		String url1 = FusionCode.URL + "pavilions/" + id
				+ "/activities?page=" + page;
		String url = null;
		// -1 (the extra's default) and any value outside 0..2 use the beforeSleep endpoint. 0, 1
		// and 2 request the pavilion's activities filtered by that type: id "7", type 1 and page 2
		// give pavilions/7/activities?id=7&activityType=1&page=2.
		switch (activityType) {
		case -1:
			url = FusionCode.URL + "activities/beforeSleep?page="
					+ page;
			break;
		case 0:
			url = FusionCode.URL + "pavilions/" + id
					+ "/activities?id=" + id + "&activityType=0&page=" + page;
			break;
		case 1:
			url = FusionCode.URL + "pavilions/" + id
					+ "/activities?id=" + id + "&activityType=1&page=" + page;
			break;
		case 2:
			url = FusionCode.URL + "pavilions/" + id
					+ "/activities?id=" + id + "&activityType=2&page=" + page;
			break;
		default:
			url = FusionCode.URL + "activities/beforeSleep?page="
					+ page;
			break;

		}
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		RequestParams params = new RequestParams();
		client.get(context, url, params, new ResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String content, Throwable error) {
				super.onFailure(statusCode, error, content, context);
				// Rolls back the increment made by onLoadMore, so the next pull asks for the same
				// page again.
				page--;
			}

			public void onSuccess(int statusCode, String content) {
				MainListDetailBean t = JsonUtil.convertJsonToObject(content,
						MainListDetailBean.class);
				// Page 1 means a refresh, so old rows are dropped before the new ones are added.
				if (page == 1) {
					listEXhibition.clear();
				}
				// An empty or absent list means no more data. Stepping page back makes the next
				// load-more retry the same number: an empty page 4 leaves page at 3.
				if (t.getList() == null || t.getList().size() < 1) {
					page--;
				}
				// Row count before appending, used below as the scroll target. With 20 rows and 10
				// new ones, the list jumps to index 20, the first new row.
				currentSize = listEXhibition.size();
				if (t.getList() != null) {
					listEXhibition.addAll(t.getList());
				}
				// Redraw and repositioning are posted to the list's queue, so they run after this
				// callback returns.
				listView.post(new Runnable() {

					@Override
					public void run() {
						if (page == 1) {
							adapter_.notifyDataSetChanged();
							listView.setSelection(0);
						} else {
							adapter_.notifyDataSetChanged();
							listView.setSelection(currentSize);
						}
					}
				});
				// Both stop calls run after every success, ending whichever indicator, pull-down
				// or load-more, is showing.
				listView.stopLoadMore();
				listView.stopRefresh();

			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		getDynamicList();
	}

	@Override
	public void onLoadMore() {
		page++;
		getDynamicList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
