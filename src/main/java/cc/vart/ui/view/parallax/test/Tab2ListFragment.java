/*
 * Shows a pull-to-refresh feed of posts from the group/feedsOfHotAndMyGroup endpoint as one tab of
 * a parallax tab page. Lifecycle order matters: onCreate builds the HTTP helper and registers for
 * bus events, and onActivityCreated wires views, listeners and the blank header before the first
 * request. Pull down reloads page 1 and pull up asks for the next page; both go through getData,
 * which merges the result into the list the adapter shows. Scroll and header movement are passed
 * to the inherited scrollTabHolder with this tab's id, and adjustScroll lets the host line this
 * list up with the others.
 */
package cc.vart.ui.view.parallax.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.timeline.DynamicListBean;
import cc.vart.ui.view.parallax.ScrollTabHolderFragment;
import cc.vart.ui.view.parallax.refreash.PullToRefreshBase;
import cc.vart.ui.view.parallax.refreash.PullToRefreshListView;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4adapter.CommunityAdapter;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class Tab2ListFragment extends ScrollTabHolderFragment {

	private PullToRefreshListView listView;
	private CommunityAdapter communityAdapter;
	private View placeHolderView;
	private RequestDataHttpUtils requestDataHttpUtils;
	
	private List<DynamicBean> list = new ArrayList<DynamicBean>();
	
	public Tab2ListFragment() {
		setFragmentId(PageAdapterTab.PAGE_TAB2.fragmentId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestDataHttpUtils = new RequestDataHttpUtils(getActivity());
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
	}

	/**
	 * A click event of type 3001 shows the loading dialog, ends any refresh still running and puts
	 * the list back into its refreshing state; the dialog is dismissed in getData's callbacks.
	 */
	public void onEvent(ClickEventBean clickEventBean) {
		if(clickEventBean == null){
			return;
		}
		if(clickEventBean.getType() == 3001){
			ShowDialog.getInstance().showActivityAnimation(getActivity());
			listView.onRefreshComplete();
			listView.setRefreshing(true);
		}
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.page_tab_fragment_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		findViews();
		setListViewListener();
		listViewAddHeader();
		
		getData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void findViews() {
		listView = (PullToRefreshListView) getView().findViewById(R.id.page_tab_listview);
		
		// The adapter keeps the same list instance, so getData changes it in place and calls
		// notifyDataSetChanged instead of making a new adapter.
		communityAdapter = new CommunityAdapter(getActivity(), list,
				R.layout.v4_item_feed);
		communityAdapter.setShowType("GroupFragment");
		listView.setAdapter(communityAdapter);
	}

	private void setListViewListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getData();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The holder is set from outside, so scroll events are dropped until it exists.
				if (scrollTabHolder != null)
					scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, getFragmentId());
			}
		});
		listView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {

			@Override
			public void onHeaderScroll(boolean onFull, boolean onZero, int offset) {
				// Header movement is only forwarded when the pull header reports onZero.
				if (scrollTabHolder != null && onZero)
					scrollTabHolder.onHeaderScroll(onFull, offset, getFragmentId());
			}
		});
	}

	private void listViewAddHeader() {
		placeHolderView = new LinearLayout(getActivity());
		// The blank header takes up the space of the parallax header that sits over the list. The
		// integer math runs left to right: with width 1080 and dimensions 300 and 150,
		// 1080*780=842400, /1280=658, *300=197400, /150=1316 pixels.
		int height = DeviceUtil.getScreenWidth(getActivity()) *780
				/1280*getResources().getDimensionPixelSize(R.dimen.max_header_height)
				/getResources().getDimensionPixelSize(R.dimen.header_translation_dis_);
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		placeHolderView.setLayoutParams(lp);
		listView.getRefreshableView().addHeaderView(placeHolderView);
	}
	
	@Override
	public void adjustScroll(int scrollHeight) {
		// When scrollHeight is 0 and the list already shows position 2 or later, it is left where
		// it is. Otherwise position 2 is placed scrollHeight pixels from the top.
		if (scrollHeight == 0 && listView.getRefreshableView().getFirstVisiblePosition() >= 2) {
			return;
		}
		listView.getRefreshableView().setSelectionFromTop(2, scrollHeight);
	}
	
	/**
	 * 获取广场数据
	 */
	private void getData() {
		requestDataHttpUtils.setUrlHttpMethod("group/feedsOfHotAndMyGroup?page="+page, HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

			@Override
			public void onError(String result, int errorCode) {
				listView.onRefreshComplete();
				ShowDialog.getInstance().dismiss();
			}

			@Override
			public void onSuccess(String result) {
				listView.onRefreshComplete();
				ShowDialog.getInstance().dismiss();
				DynamicListBean dt = JsonUtil.convertJsonToObject(result, DynamicListBean.class);
				// Page 1 replaces the list, and later pages are appended.
				if (page == 1) {
					list.clear();
				}
				// An empty or missing page steps page back by one, so the next pull up asks for
				// the same page again instead of skipping ahead.
				if (dt.getList() == null || dt.getList().size() < 1) {
					page--;
				}

				if (dt.getList() != null) {
					list.addAll(dt.getList());
				}
				communityAdapter.notifyDataSetChanged();
			}
		});
	}

}
