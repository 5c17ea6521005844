/*
 * Shows a paged, pull-to-refresh grid of collected works, either the signed-in user's own or,
 * given a guestUserId extra of zero or more, another user's. initview builds the adapter over
 * worksList and starts the first load. loadCollectionWork fetches the inherited page, replaces or
 * extends worksList, and puts the parsed total in the title. The adapter calls deletet with an
 * item index, which opens DeleteDialog. Its delete callback sends the server delete, removes the
 * item, lowers totalRecords and sets isDelete, so onBack returns RESULT_OK with a coll flag.
 */
package cc.vart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.adapter.ImageGridAdapter;
import cc.vart.bean.work.MainWorksBean;
import cc.vart.bean.work.Works;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.DeleteDialog;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.mylistview.XListView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 收藏作品
 *
 */
public class CollectWorkActivity extends BaseActivity implements DeleteDialog.OnDeleteListener, ImageGridAdapter.WorkDelete {
	private ImageGridAdapter adapter_;
	private XListView waterfallview;
	private List<Works> worksList;
	private DeleteDialog deleteDialog;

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
		setContentView(R.layout.activity_collect_work);
	}

	@Override
	protected void onBack() {
		super.onBack();
		// Only sets the result here; it does not finish the activity.
		if (isDelete) {
			Intent it = new Intent();
			it.putExtra("coll", true);
			setResult(Activity.RESULT_OK, it);
		}
	}

	@Override
	protected void initview() {
		waterfallview = (XListView) findViewById(R.id.gridview);
		worksList = new ArrayList<Works>();
		guestUserId = getIntent().getIntExtra("guestUserId", -1);
		// Shows 0 until the first response supplies the real total.
		tvTitle.setText(worksList.size()+Config.resStr(getActiity(), R.string.piece));
		// This activity is passed as the WorkDelete callback only for the user's own collection;
		// for a guest the adapter gets null instead.
		if(guestUserId > -1){
			adapter_ = new ImageGridAdapter(this, worksList,null);
		}else{
			adapter_ = new ImageGridAdapter(this, worksList, this);
		}
		waterfallview.setAdapter(adapter_);
		waterfallview.setPullRefreshEnable(true);
		waterfallview.setPullLoadEnable(true);
		waterfallview.setXListViewListener(new XListView.OnIXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				loadCollectionWork();
			}

			@Override
			public void onLoadMore() {
				page++;
				loadCollectionWork();
			}
		});
		// Runs after the adapter and listener are in place, because the callback uses both.
		loadCollectionWork();
	}

	@Override
	protected void initdata() {

	}

	@Override
	protected void setRightContent() {

	}

	@Override
	public void delete() {
		deleteCollectWork();
	}

	/**
	 * 删除收藏
	 */
	
	private void deleteCollectWork() {
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		// deletePos was set by deletet just before the dialog opened.
		client.delete( FusionCode.DELETE_COLLECT_WORK + worksList.get(deletePos).getId(), this,
				new ResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content,
								CollectWorkActivity.this);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (statusCode == 200) {
							isDelete = true;
							worksList.remove(deletePos);
							adapter_.notifyDataSetChanged();
							// Clamped at zero so the count never goes negative; 1 becomes 0, and 0
							// stays 0.
							totalRecords = totalRecords > 0 ? totalRecords-1 : 0;
							tvTitle.setText(totalRecords+Config.resStr(getActiity(), R.string.piece));
							deleteDialog.dismiss();
							Toast.makeText(CollectWorkActivity.this,
									R.string.detele_success,
									Toast.LENGTH_SHORT).show();
							setResult(2);
						}
					}

				});
	}

	/**
	 * Total from the last response, kept so that deletes can lower it locally.
	 */
	int totalRecords;
	int guestUserId = -1;
	/**
	 * 加载收藏作品
	 */
	private void loadCollectionWork() {
		String url =  FusionCode.GET_COLLECTION_WORK + page;
		 if(guestUserId >-1){
			 // A guest id selects that user's works endpoint with the same page number.
			 url =FusionCode.URL + "users/"+guestUserId+"/collection/works?page=" + page;
		 }
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		client.get(context, url, new RequestParams(),
				new ResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String content, Throwable error) {
						super.onFailure(statusCode, error, content, context);
						waterfallview.stopLoadMore();
						waterfallview.stopRefresh();
						// Undoes the onLoadMore increment so the next attempt asks for the same
						// page.
						page--;
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						MainWorksBean t =  JsonUtil.convertJsonToObject(
										content, MainWorksBean.class);
						// Integer.parseInt throws NumberFormatException if the total is not a
						// decimal integer string.
						totalRecords = Integer.parseInt(t.getTotalRecords());
						tvTitle.setText(t.getTotalRecords()+getResources().getString(R.string.piece));
						// A refresh at page 1 drops the old items before the new ones are added.
						if (page == 1) {
							worksList.clear();
						}
						worksList.addAll(t.getList());
						waterfallview.post(new Runnable() {

							@Override
							public void run() {
								adapter_.notifyDataSetChanged();
								// Moves to the first item of the page just added; with pageCount
								// 20 and page 2 this is item 20.
								waterfallview.setSelection((page - 1) * pageCount);
							}
						});
						waterfallview.stopLoadMore();
						waterfallview.stopRefresh();
					}
				});
	}

	private int deletePos;
	private boolean isDelete;

	@Override
	public void deletet(int position) {
		// This index is used as is for worksList in deleteCollectWork.
		deletePos = position;
		deleteDialog = new DeleteDialog(this, this);
		deleteDialog.show();
	}

}
