/*
 * Shows a paged, pull-to-refresh list of collected exhibitions, either the signed-in user's own
 * or, when a guestUserId extra of zero or more is passed, another user's. loadCollectionActivity
 * fetches the page held in the inherited page counter, merges the results into listEDB, which
 * NearbyListViewAdapter renders, and puts the total count in the title. Tapping a row opens the
 * exhibition detail. On the user's own list, a long press opens DeleteDialog, whose delete
 * callback removes that entry on the server and locally. A successful delete sets isDelete so that
 * onBack reports the change to the caller.
 */
package cc.vart.ui.activity;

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
import cc.vart.http.BaseRequestHttpClient;
import cc.vart.http.ResponseHandler;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.DeleteDialog;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.ShowDialog;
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
 */
public class CollectExhibitionActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DeleteDialog.OnDeleteListener {
	private XListView listView;
	private NearbyListViewAdapter adapter;
	/**
	 * Backing list shared with the adapter; loads clear or extend it in place, so the adapter
	 * shows the changes after notifyDataSetChanged.
	 */
	private List<ExhibitionDetailBean> listEDB;
	/**
	 * Last parsed page response; its total feeds the title and its page size the scroll position.
	 */
	private CollectionExhibitionListBean exhibitionBean;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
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
		// Starts the first load as soon as the layout is set; the request is asynchronous, so its
		// callback runs later.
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
				// Restarting at page 1 makes onSuccess clear listEDB before adding the results.
				page = 1;
				loadCollectionActivity();
			}

			@Override
			public void onLoadMore() {
				// The counter moves forward before the request; onFailure moves it back.
				page++;
				loadCollectionActivity();
			}
		});
		// -1 means the signed-in user's own collection; 0 or more switches the URL to that user
		// and turns off deletion.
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
	protected void setRightContent() {

	}

	@Override
	protected void onBack() {
		super.onBack();
		// Reports back only when at least one delete succeeded during this visit.
		if(isDelete){
			dynamic();
		}
	}

	/**
	 * 回传动态
	 */
	private void dynamic() {
		Intent intet = new Intent();
		// The coll flag with RESULT_OK tells the caller that the collection changed.
		intet.putExtra("coll", true);
		setResult(Activity.RESULT_OK, intet);
		finish();
	}
	private int guestUserId = -1;
	/**
	 * 获取收藏展览
	 */
	private void loadCollectionActivity() {
		String url =  FusionCode.GET_COLLECTION_ACTIVITY + page;
		 // A guest id selects that user's collection endpoint with the same page number.
		 if(guestUserId >-1){
			 url ="http://api.gallery.example/v413//users/"+guestUserId+"/collection/activities?page=" + page;
		 }
		ShowDialog.getInstance().showActivityAnimation(this);
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		client.get(getActiity(), url, new RequestParams(), new ResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String content, Throwable error) {
				super.onFailure(statusCode, error, content, getActiity());
				listView.stopLoadMore();
				listView.stopRefresh();
				// Undoes the increment from onLoadMore so the same page is requested again; for
				// example, a failed load of page 3 leaves page at 2.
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
				exhibitionBean =  jsonUtils.getJsonObject(content, CollectionExhibitionListBean.class);
				if (page == 1) { // 第一页,清空集合
					listEDB.clear();
				}
				listEDB.addAll(exhibitionBean.getList());
				tvTitle.setText(exhibitionBean.getTotalRecords()+Config.resStr(getActiity(), R.string.field));
				// Builds the adapter and wires the listeners only if no adapter exists yet;
				// otherwise it refreshes the existing one.
				if (adapter == null) {
					adapter = new NearbyListViewAdapter(listEDB, getActiity());
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(CollectExhibitionActivity.this);
					listView.setOnItemLongClickListener(CollectExhibitionActivity.this);
				} else {
					listView.post(new Runnable() {
						public void run() {
							adapter.notifyDataSetChanged();
							// Scrolls to the first row of the newly added page; with a page size
							// of 10 and page 3 this is row 20.
							listView.setSelection(exhibitionBean.getPageSize() * (page - 1));
						}
					});
				}
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ExhibitionDetailActivity.class);
		// Subtracts one from the view position before indexing listEDB, so position 1 opens
		// listEDB.get(0).
		intent.putExtra("Id", listEDB.get(position - 1).getId());
		startActivity(intent);
	}

	private int deletePos;
	private DeleteDialog deleteDialog;
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(guestUserId >-1){
			// Returning true consumes the long press; guests get no delete dialog.
			return true;
		}
		// Same one-row offset as onItemClick; deleteCollectActivity reads this index.
		deletePos = position - 1;
		deleteDialog = new DeleteDialog(this, this);
		deleteDialog.show();
		return true;
	}

	@Override
	public void delete() {
		deleteCollectActivity();
	}

	private boolean isDelete;
	/**
	 * 删除展览
	 */
	private void deleteCollectActivity() {
		BaseRequestHttpClient client = new  BaseRequestHttpClient();
		// Uses the index saved by onItemLongClick when the dialog was opened.
		int id = listEDB.get(deletePos).getId();
		client.delete(FusionCode.DELETE_COLLECT_ACTIVITY + id, this, new ResponseHandler(){

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content, CollectExhibitionActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Only a 200 status changes local state.
				if (statusCode == 200) {
					isDelete = true;
					listEDB.remove(deletePos);
					adapter.notifyDataSetChanged();
					// The title count is the last fetched total minus one.
					tvTitle.setText((exhibitionBean.getTotalRecords()-1)+Config.resStr(getActiity(), R.string.field));
					deleteDialog.dismiss();
					Toast.makeText(CollectExhibitionActivity.this, R.string.detele_success, Toast.LENGTH_SHORT).show();
					// Result code 2 stands unless onBack replaces it with RESULT_OK.
					setResult(2);
				}
			}
			
		});
	}

}
