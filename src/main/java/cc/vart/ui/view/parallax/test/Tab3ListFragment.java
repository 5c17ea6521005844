/*
 * Shows the signed-in user's groups from groupsListOfMine as one tab of a parallax tab page, with
 * a footer that changes with login state and result. If no token is stored, onActivityCreated
 * turns the footer into a login prompt and sends no request; otherwise it loads page 1. Pull down
 * and pull up change the inherited page counter and reload only while a token exists. A bus event
 * of type IS_INTENT_MAIN also reloads from page 1. getGroupsListOfMine merges results into
 * listGroups and sets the footer to either a go-to-groups link or an add-group prompt. Scroll and
 * header movement are forwarded to scrollTabHolder with this tab's id.
 */
package cc.vart.ui.view.parallax.test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.view.parallax.ScrollTabHolderFragment;
import cc.vart.ui.view.parallax.refreash.PullToRefreshBase;
import cc.vart.ui.view.parallax.refreash.PullToRefreshListView;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4ui.v4feed.GroupDetailActivity;
import cc.vart.v4.v4ui.v4feed.GroupListActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class Tab3ListFragment extends ScrollTabHolderFragment {

	private PullToRefreshListView listView;

	private View placeHolderView;
	private Handler handler;
	private ArrayList<String> listItems;
	private ArrayAdapter<String> adapter;
	private ViewHolder viewHolder;
	private RequestDataHttpUtils requestDataHttpUtils;
	private List<GroupBean> listGroups = new ArrayList<GroupBean>();
	protected CommonAdapter<GroupBean> groupAdapter;
	public Tab3ListFragment() {
		setFragmentId(PageAdapterTab.PAGE_TAB3.fragmentId);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestDataHttpUtils = new RequestDataHttpUtils(getActivity());
		// Registration is matched by the unregister in onDestroy, so onEvent only receives events
		// between these two calls.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.page_tab_fragment_layout, container, false);
	}

	public void onEvent(EventBusType eventBusType){
		LogUtil.i("eventBusType.getType>>>"+eventBusType.getType());
		if(eventBusType!=null){
			// Only IS_INTENT_MAIN causes a reload, and it restarts at page 1 so the list is
			// replaced.
			if(eventBusType.getType()==EventBusType.IS_INTENT_MAIN){
				page=1;
				getGroupsListOfMine();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		findViews();
		initListView();
		// With no token stored, the footer becomes a white-on-rounded go_login button and no
		// request is sent. Density is cut to an int before it is multiplied, so at density 2.75
		// the top margin is 2*21=42 pixels, not 57.
		if (TextUtils.isEmpty(SharedPreferencesUtils.getValue(getActivity(), SharedPreferencesUtils.NAME_TOKEN))) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			viewHolder.ivGoodGroup.setVisibility(View.VISIBLE);
			viewHolder.ivGoodGroup.setImageResource(R.drawable.btn_not_login_head_image);
			viewHolder.tvAddGroup.setVisibility(View.VISIBLE);
			viewHolder.tvMoveGroup.setVisibility(View.VISIBLE);
			params.setMargins(0, (int) DeviceUtil.getDensity(getActivity()) * 21, 0, (int) DeviceUtil.getDensity(getActivity()) * 10);
			viewHolder.tvAddGroup.setLayoutParams(params);
			viewHolder.tvAddGroup.setText(R.string.go_login);
			viewHolder.tvAddGroup.setTextColor(Color.WHITE);
			viewHolder.tvAddGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			viewHolder.tvAddGroup.setPadding(15 * (int) DeviceUtil.getDensity(getActivity()), (int) DeviceUtil.getDensity(getActivity()) * 5,
					15 * (int) DeviceUtil.getDensity(getActivity()), (int) DeviceUtil.getDensity(getActivity()) * 5);
			viewHolder.tvAddGroup.setBackgroundResource(R.drawable.v_round_91a4ba);
		}else{
			getGroupsListOfMine();
		}
	}

	private void findViews() {
		handler = new Handler(Looper.getMainLooper());
		listView = (PullToRefreshListView) getView().findViewById(R.id.page_tab_listview);
		// The footer is added as a list footer and kept through viewHolder, so the request
		// callback can restyle it later.
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.v4_foot_group_frangment,null);
		viewHolder=new ViewHolder(view);
		listView.getRefreshableView().addFooterView(view);
		groupAdapter = new CommonAdapter<GroupBean>(getActivity(), listGroups, R.layout.v4_item_my_group) {
			@Override
			public void convert(cc.vart.utils.baseadapter.ViewHolder helper, final GroupBean t, int position) {
				// Uses the first title image at 100x100 when there is one, else an empty URL.
				if (t.getTitleImage() != null && t.getTitleImage().size() > 0) {
					helper.setImageByUrl(R.id.iv_group_icon, t.getTitleImage().get(0), 100, 100);
				} else
					helper.setImageByUrl(R.id.iv_group_icon, "");
				helper.setText(R.id.tv_group_name, t.getName());
				helper.setText(R.id.tv_group_de, t.getDescription());
				helper.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap opens the group detail screen with the whole bean under the extra
						// "GroupBean".
						Intent intent = new Intent(mContext, GroupDetailActivity.class);
						intent.putExtra("GroupBean",t);
						mContext.startActivity(intent);
					}
				});
			}
		};
		listView.setAdapter(groupAdapter);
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

	private void initListView() {
		setListViewListener();
		listViewAddHeader();
	}

	private void setListViewListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page counter changes even when no token is stored; in that case the refresh
				// is just ended and nothing is loaded.
				page=1;
				if(!TextUtils.isEmpty(SharedPreferencesUtils.getValue(getActivity(), SharedPreferencesUtils.NAME_TOKEN))){
					getGroupsListOfMine();
				}else{
					listView.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				if(!TextUtils.isEmpty(SharedPreferencesUtils.getValue(getActivity(), SharedPreferencesUtils.NAME_TOKEN))){
					getGroupsListOfMine();
				}else{
					listView.onRefreshComplete();
				}
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollTabHolder != null)
					scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, getFragmentId());
			}
		});
		listView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {

			@Override
			public void onHeaderScroll(boolean onFull, boolean onZero, int offset) {
				if (scrollTabHolder != null && onZero)
					scrollTabHolder.onHeaderScroll(onFull, offset, getFragmentId());
			}
		});
	}

	private void listViewAddHeader() {
		placeHolderView = new LinearLayout(getActivity());
		// The integer math runs left to right: with width 1080 and dimensions 300 and 150,
		// 1080*780=842400, /1280=658, *300=197400, /150=1316 pixels of blank header.
		int height = DeviceUtil.getScreenWidth(getActivity()) *780
				/1280*getResources().getDimensionPixelSize(R.dimen.max_header_height)
				/getResources().getDimensionPixelSize(R.dimen.header_translation_dis_);
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		placeHolderView.setLayoutParams(lp);
		listView.getRefreshableView().addHeaderView(placeHolderView);
	}
	/**
	 * 获取我的圈子信息
	 */
	private void getGroupsListOfMine() {
		requestDataHttpUtils.setUrlHttpMethod("groupsListOfMine?page="+page, HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

			@Override
			public void onError(String result, int errorCode) {
				// Errors only stop the refresh animation; the list and footer stay as they were.
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(String result) {
				listView.onRefreshComplete();
				List<GroupBean> list = JsonUtil.convertJsonToList(result, GroupBean.class);
				// Page 1 replaces listGroups, and later pages are appended.
				if(page==1){
					listGroups.clear();
				}
				listGroups.addAll(list);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The footer state depends on the whole merged list, not just this page, so an
				// empty later page still shows the go-to-groups link.
				if (listGroups != null&&listGroups.size()>0) {// 显示"前 往 圈 子"

					viewHolder.ivGoodGroup.setVisibility(View.GONE);
					viewHolder.tvAddGroup.setVisibility(View.GONE);
					viewHolder.tvMoveGroup.setVisibility(View.VISIBLE);
					params.setMargins(0, (int) DeviceUtil.getDensity(getActivity())*21, 0, (int) DeviceUtil.getDensity(getActivity())*10);
					viewHolder.tvAddGroup.setLayoutParams(params);
					
					// Every group in the merged list, not only the new ones, is set to type 1
					// before the adapter is told to redraw.
					for (int i = 0; i < listGroups.size(); i++) {
						GroupBean groupBean = listGroups.get(i);
						groupBean.setType(1);
						listGroups.set(i, groupBean);
					}
					groupAdapter.notifyDataSetChanged();
				} else {// 显示"添 加 圈 子"
					// With no groups, the footer shows the group image and an add-group prompt
					// with an arrow drawable on the right, and the go-to-groups link is hidden.
					viewHolder.ivGoodGroup.setVisibility(View.VISIBLE);
					viewHolder.tvAddGroup.setVisibility(View.VISIBLE);
					viewHolder.tvMoveGroup.setVisibility(View.GONE);
					params.setMargins(0, (int) DeviceUtil.getDensity(getActivity())*21, 0, (int) DeviceUtil.getDensity(getActivity())*30);
					viewHolder.tvAddGroup.setLayoutParams(params);
					viewHolder.ivGoodGroup.setImageResource(R.drawable.v4_ic_good_group);
					viewHolder.tvAddGroup.setText(R.string.good_group);
					viewHolder.tvAddGroup.setTextColor(getActivity().getResources().getColor(R.color.c_9B9B9B));
					viewHolder.tvAddGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v4_ic_go_look, 0);
					viewHolder.tvAddGroup.setBackgroundColor(Color.WHITE);
				}
			}
		});
	}

	/**
	 * Holds the footer's image and two text views, which xUtils fills from the ViewInject ids; the
	 * Event annotation sends taps on both text views to onClick.
	 */
	class ViewHolder extends BaseViewHolder {
		@ViewInject(value = R.id.iv_good_group)
		ImageView ivGoodGroup;
		@ViewInject(value=R.id.tv_add_group)
		TextView tvAddGroup;
		@ViewInject(value=R.id.tv_move_group)
		TextView tvMoveGroup;
		public ViewHolder(View view) {
			super(view);
		}
		
		@Event(value = { R.id.tv_add_group, R.id.tv_move_group})
		private void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_add_group:
				// Add-group is passed through UserUtils.isShowLoginView with the tag
				// "tv_add_group" and opens the group list only when that returns true. The
				// move-group link below opens it directly.
				if (UserUtils.isShowLoginView(getActivity(), "tv_add_group")) {
					Intent intent = new Intent(getActivity(), GroupListActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.tv_move_group:
				Intent intent = new Intent(getActivity(), GroupListActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

}
