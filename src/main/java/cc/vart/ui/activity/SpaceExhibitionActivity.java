/*
 * Lists a space's exhibitions page by page, using the id extra, with pull-to-refresh and load-more
 * on an XListView. listEXhibition is created once, handed to the adapter in initdata, and then
 * filled in place by the network callback. The callback clears it for page 1 and appends later
 * pages. Tapping a row opens ExhibitionDetailActivity with that exhibition's id.
 */
package cc.vart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cc.vart.R;
import cc.vart.adapter.ExhibitionSearchAdapter;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.MainListDetailBean;
import cc.vart.http.BaseRequestHttpClient;
import cc.vart.http.ResponseHandler;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 空间的展览列表
 * 
 */
public class SpaceExhibitionActivity extends BaseActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.xlv_new)
	XListView listView;

	/**
	 * This single list lasts for the activity's lifetime and the adapter keeps reading it, so it
	 * is cleared and refilled, never replaced.
	 */
	private List<MainDtailBean> listEXhibition = new ArrayList<MainDtailBean>();
	int currentSize;
	private ExhibitionSearchAdapter adapter_;
	
	

	@Override
	protected Activity getActiity() {
		return this;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_my_dynamic);
	}

	@Override
	protected void initview() {
		tvTitle.setText(R.string.exhibition);

	}

	String id;

	@Override
	protected void initdata() {
		// id must be read before the first request because it is part of the request path.
		id = getIntent().getStringExtra("id");
		adapter_ = new ExhibitionSearchAdapter(context, listEXhibition);
		listView.setAdapter(adapter_);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// The request starts right after the adapter is attached, so the empty list shows until
		// the response arrives.
		getDynamicList();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						ExhibitionDetailActivity.class);
				// This subtracts one for the XListView header row, the same offset SpaceActivity
				// uses for its list.
				intent.putExtra("Id", listEXhibition.get(position - 1)
						.getId());
				startActivity(intent);
			}
		});

	}

	protected void getDynamicList() {
		// The request path is built from id and page. For example, id 7 with page 2 ends in
		// pavilions/7/activities?page=2.
		String url = "http://api.gallery-host.example/v413//pavilions/" + id
				+ "/activities?page=" + page;
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		client.get(context, url, new RequestParams(), new ResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String content, Throwable error) {
				super.onFailure(statusCode, error, content , SpaceExhibitionActivity.this.context);
				// Every failure steps page back by one, undoing the increment made in onLoadMore.
				page--;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				MainListDetailBean t = JsonUtil.convertJsonToObject(content,
						MainListDetailBean.class);
				if (page == 1) {
					listEXhibition.clear();
				}
				// A null or empty page steps page back, so the next load-more asks for the same
				// page number again instead of moving past the last page.
				if (t.getList() == null || t.getList().size() < 1) {
					page--;
				}
				// This is the row count before appending, used on later pages to select the first
				// newly added row.
				currentSize = listEXhibition.size();
				if (t.getList() != null) {
					listEXhibition.addAll(t.getList());
				}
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
				// Both indicators are stopped whichever gesture started the load.
				listView.stopLoadMore();
				listView.stopRefresh();
			}
		});
	}

	@Override
	public void onRefresh() {
		// Setting page to 1 makes the callback clear the list and select the top row.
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
