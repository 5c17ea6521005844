/*
 * Shows a paged list of latest group feeds from group/feedsOfLatest beneath a shared parallax
 * header. Once the activity is created it finds the pull-to-refresh list, attaches listeners, adds
 * a blank header as tall as the parallax header and loads the first page. Pull-down resets the
 * inherited page counter to 1 and pull-up increments it; both call getData, whose callback fills
 * the list backing the adapter. Scroll and touch-driven header events go to the inherited
 * scrollTabHolder tagged with this fragment's id, and adjustScroll lets the holder line this list
 * up with the header.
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

/**
 * 最新动态
 * 
 */
public class Tab1ListFragment extends ScrollTabHolderFragment {

	// 请求网络工具
	private RequestDataHttpUtils requestDataHttpUtils;
	// 数据列表
	private List<DynamicBean> list = new ArrayList<DynamicBean>();
	// 适配器
	private CommunityAdapter communityAdapter;
	
	private PullToRefreshListView listView;// 下拉刷新View
	private View placeHolderView;

	/**
	 * 需要初始化pager fragment 的ID
	 */
	public Tab1ListFragment() {
		super();
		// The id tells the holder which pager page a forwarded scroll event came from.
		setFragmentId(PageAdapterTab.PAGE_TAB1.fragmentId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestDataHttpUtils = new RequestDataHttpUtils(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.page_tab_fragment_layout, container, false);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be found before listeners and the header are attached, and getView is only
		// non-null after onCreateView, so this runs here and fetches data last.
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

	/**
	 * 找ID
	 */
	private void findViews() {
		listView = (PullToRefreshListView) getView().findViewById(R.id.page_tab_listview);
		// The adapter shares the same list instance that getData mutates, so notifyDataSetChanged
		// shows new items without passing a new list.
		communityAdapter = new CommunityAdapter(getActivity(), list, R.layout.v4_item_feed);
		communityAdapter.setShowType("GroupFragment");
		listView.setAdapter(communityAdapter);
	}

	/**
	 * 设置下拉和上拉listener
	 */
	private void setListViewListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page ++ ;
				getData();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Scroll events arriving before a holder is set are dropped.
				if (scrollTabHolder != null)
					scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, getFragmentId());
			}
		});
		
		listView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
			@Override
			public void onHeaderScroll(boolean isShow, boolean isOnTouch, int scrollY) {
				// Header movement not caused by a touch is not forwarded.
				if (scrollTabHolder != null && isOnTouch)
					scrollTabHolder.onHeaderScroll(isShow, scrollY, getFragmentId());
			}
		});
	}

	/**
	 * 添加与头部等高的占位View
	 */
	private void listViewAddHeader() {
		placeHolderView = new LinearLayout(getActivity());
		int w = DeviceUtil.getScreenWidth(getActivity());
		// Integer arithmetic, multiplied before divided: for w = 1080, 780 * 1080 / 1280 = 658,
		// which is then scaled by max_header_height divided by header_translation_dis_.
		int h = (780 * w / 1280 ) * getResources().getDimensionPixelSize(R.dimen.max_header_height)/getResources().getDimensionPixelSize(R.dimen.header_translation_dis_);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
		placeHolderView.setLayoutParams(lp);
		// Added to the inner ListView, so the first feed rows start below the parallax header
		// instead of under it.
		listView.getRefreshableView().addHeaderView(placeHolderView);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// The page is read when the request is built, so the value just set by the refresh
		// listener is the one sent.
		requestDataHttpUtils.setUrlHttpMethod("group/feedsOfLatest?page="+page, HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

			@Override
			public void onSuccess(String result) {
				listView.onRefreshComplete();
				ShowDialog.getInstance().dismiss();
				DynamicListBean fb= JsonUtil.convertJsonToObject(result,DynamicListBean.class);
				// Only the first page replaces the list; later pages append to it.
				if (page == 1) {
					list.clear();
				}
				// An empty or missing page steps the counter back, so the next pull-up asks for
				// that same page again.
				if (fb.getList() == null || fb.getList().size() < 1) {
					page--;
				}
				if (fb.getList() != null) {
					list.addAll(fb.getList());
				}
				communityAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String errorMsg, int responseCode) {
				// On error the refresh indicator is stopped and the page counter is left
				// unchanged.
				listView.onRefreshComplete();
				ShowDialog.getInstance().dismiss();
			}
		});
	}

	@Override
	public void adjustScroll(int scrollHeight) {
		// When asked for a zero offset while already at or past position 2, the current position
		// is kept instead of jumping back up.
		if (scrollHeight == 0 && listView.getRefreshableView().getFirstVisiblePosition() >= 2) {
			return;
		}
		
		listView.getRefreshableView().setSelectionFromTop(2, scrollHeight);
	}
	
}
