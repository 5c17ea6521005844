/*
 * Shows the signed-in user's collected exhibitions, or another user's when a guestUserId extra is
 * given, in a pull-to-refresh paged list. loadCollectionActivity() fetches the page held in the
 * shared page field and merges it into listEDB, which backs the adapter. Tapping an item opens
 * exhibition details. A long press on the own list opens a DeleteDialog, whose delete() callback
 * removes the item on the server and then locally. isDelete records a removal, so onBack() returns
 * RESULT_OK with a coll flag.
 */
package cc.vart.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.adapter.NearbyListViewAdapter;
import cc.vart.bean.CollectionExhibitionListBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.utils.DeleteDialog;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 收藏展览
 * 
 * 
 */
public class CollectExhibitionActivity extends cc.vart.ui.base.BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		DeleteDialog.OnDeleteListener {

	/** 列表 */
	private XListView listView;

	/** 列表适配器 */
	private NearbyListViewAdapter adapter;

	/** 列表数据 */
	private List<ExhibitionDetailBean> listEDB;

	/** 收藏一次Model */
	private CollectionExhibitionListBean exhibitionBean;

	/** 删除界面 */
	private DeleteDialog deleteDialog;

	/** 删除位置 */
	private int deletePos;
	private boolean isDelete;
	
	/**
	 * -1 means no guest. Any value above -1 switches to that user's collection and disables
	 * deleting.
	 */
	private int guestUserId = -1;
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Umeng session and page timing, paired with onPause below under the same page name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("CollectExhibitionActivity");// 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("CollectExhibitionActivity");
	}

	@Override
	protected boolean isLogin() {
		return false;
	}

	@Override
	protected Activity getActiity() {
		return this;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_collect_exhibition);
		
		// Starts the first fetch as soon as the layout is set.
		loadCollectionActivity();
	}

	@Override
	protected void initview() {
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				loadCollectionActivity();
			}

			@Override
			public void onLoadMore() {
				// page is advanced before the request, and a failed request decrements it again.
				page++;
				loadCollectionActivity();
			}
		});
		
		guestUserId = getIntent().getIntExtra("guestUserId", -1);
		
		listEDB = new ArrayList<ExhibitionDetailBean>();
		adapter = new NearbyListViewAdapter(listEDB, this);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void initdata() {
	}

	@Override
	protected void onBack() {
		super.onBack();
		// When an item was removed, dynamic() sets RESULT_OK with coll=true and finishes the
		// activity.
		if (isDelete) {
			dynamic();
		}
		
	}
	
	private void dynamic() {
		Intent intet = new Intent();
		intet.putExtra("coll", true);
		setResult(Activity.RESULT_OK, intet);
		finish();
	}

	// 加载数据
	private void loadCollectionActivity() {
		String url = FusionCode.GET_COLLECTION_ACTIVITY + page;
		// Guest URL example: guestUserId 42 on page 2 gives URL +
		// users/42/collection/activities?page=2.
		if (guestUserId > -1) {
			url = FusionCode.URL + "users/" + guestUserId + "/collection/activities?page=" + page;
		}
		
		ShowDialog.getInstance().showActivityAnimation(this, "");
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		client.get(getActiity(), url, new RequestParams(),
				new ResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String content, Throwable error) {
						super.onFailure(statusCode, error, content,
								getActiity());
						listView.stopLoadMore();
						listView.stopRefresh();
						// Undoes the increment from onLoadMore, so a retry asks for the same page.
						page--;
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						listView.stopLoadMore();
						listView.stopRefresh();
						if (listEDB == null) {
							listEDB = new ArrayList<ExhibitionDetailBean>();
						}
						JsonUtils<CollectionExhibitionListBean> jsonUtils = new JsonUtils<CollectionExhibitionListBean>();
						exhibitionBean = jsonUtils.getJsonObject(content,
								CollectionExhibitionListBean.class);
						// Page 1 replaces the list on refresh or first load; later pages append to
						// it.
						if (page == 1) {
							listEDB.clear();
						}
						listEDB.addAll(exhibitionBean.getList());
						// The title shows the server's total count followed by a localized suffix
						// string.
						tvTitle.setText(exhibitionBean.getTotalRecords()
								+ Config.resStr(getActiity(), R.string.field));

						// The adapter and listeners are built here only if initview() has not
						// already built them.
						if (adapter == null) {
							adapter = new NearbyListViewAdapter(listEDB, getActiity());
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(
									CollectExhibitionActivity.this);
							listView.setOnItemLongClickListener(
									CollectExhibitionActivity.this);
						} else {
							// Posting defers the refresh to the list's UI queue. setSelection
							// jumps to pageSize*(page-1), so pageSize 10 on page 3 gives 20, the
							// first index of the newly appended page.
							listView.post(new Runnable() {
								@Override
								public void run() {
									adapter.notifyDataSetChanged();
									listView.setSelection(exhibitionBean
											.getPageSize() * (page - 1));
								}
							});
						}
					}
				});

	}

	@Override
	protected void setRightContent() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ExhibitionDetailActivity.class);
		// List positions run one ahead of listEDB indices, so position 1 opens element 0.
		intent.putExtra("Id", listEDB.get(position - 1).getId());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only the user's own list, with no guest id, allows deletion. Returning true consumes the
		// long press either way.
		if (guestUserId <= -1) {
			deletePos = position - 1;
			deleteDialog = new DeleteDialog(this, this);
			deleteDialog.show();
		}
		return true;
	}

	@Override
	public void delete() {
		deleteCollectActivity();
	}

	private void deleteCollectActivity() {
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		// deletePos was set by the long press, and the id is read now, while the item is still in
		// listEDB.
		int id = listEDB.get(deletePos).getId();
		client.delete(FusionCode.DELETE_COLLECT_ACTIVITY + id, this,
				new ResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content,
								CollectExhibitionActivity.this);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// Only HTTP 200 counts as a removal. The title then shows the last fetched
						// total minus one.
						if (statusCode == 200) {
							isDelete = true;
							listEDB.remove(deletePos);
							adapter.notifyDataSetChanged();
							tvTitle.setText(exhibitionBean.getTotalRecords() - 1
									+ Config.resStr(getActiity(), R.string.field));
							deleteDialog.dismiss();
							Toast.makeText(CollectExhibitionActivity.this,
									R.string.detele_success, Toast.LENGTH_SHORT)
									.show();
							// setResult(2) is replaced by RESULT_OK if onBack() later calls
							// dynamic().
							setResult(2);
						}
					}
				});
	}
}
