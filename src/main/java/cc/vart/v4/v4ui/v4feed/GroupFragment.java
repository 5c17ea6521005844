/*
 * Shows a feed of group posts in a pull-to-refresh list, under a header with a banner carousel and
 * a short list of the user's own groups. init registers on EventBus, builds the header and the
 * feed adapter, then starts the banner and feed requests, plus the groups request when a login
 * token is stored; with no token the header shows a login prompt instead. Each request sets its
 * endpoint on the shared requestDataHttpUtils and then sends it, and each success callback fills a
 * list and updates the header or adapter. The inherited page counter is reset by refresh and some
 * bus events, raised by load-more, and stepped back when a page comes back empty.
 */
package cc.vart.v4.v4ui.v4feed;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.timeline.DynamicListBean;
import cc.vart.ui.activity.HtmlActivity;
import cc.vart.ui.view.ListViewVart;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MyPagerGalleryView;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.V4BaseFragment;
import cc.vart.v4.v4adapter.CommunityAdapter;
import cc.vart.v4.v4adapter.GroupAdapter;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4bean.GroupsBanner;
import cc.vart.v4.v4utils.LoginViewUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 群动态/Fragment
 */
@ContentView(R.layout.v4_public_xlistview)
public class GroupFragment extends V4BaseFragment implements XListView.IXListViewListener {

    /**
     * Holds the injected header views; it is created in init, and every success callback writes
     * through it, so requests must not complete before init has run.
     */
    private ViewHolder viewHolder;
    private CommunityAdapter communityAdapter;
    /**
     * Rebuilt with a fresh instance each time a non-empty groups response arrives, rather than
     * notified of changes.
     */
    private GroupAdapter groupAdapter;
    /**
     * Stays null until the first banner response and is replaced wholesale on each one; the
     * carousel click handler indexes it by carousel position.
     */
    private List<GroupsBanner> listGroupBanners;

    @ViewInject(R.id.xlv)
    XListView xlv;

    /**
     * The same list instance backs communityAdapter, so getData mutates it in place and then
     * notifies the adapter.
     */
    private List<DynamicBean> list = new ArrayList<>();
    /**
     * Holds at most two groups, trimmed in getGroupsListOfMine before being handed to a new
     * GroupAdapter.
     */
    private List<GroupBean> listGroups = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GroupFragment"); // 统计页面开始
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GroupFragment"); // 统计页面结束
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so the onEvent methods only receive posts between
        // init and destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);

        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        final View headView = getView(R.layout.v4_head_group_frangment);
        viewHolder = new ViewHolder(headView);
        xlv.addHeaderView(headView);
        communityAdapter = new CommunityAdapter(context, list, R.layout.v4_item_feed);
        communityAdapter.setShowType("GroupFragment");
        xlv.setAdapter(communityAdapter);

        // Each success callback dismisses this animation, so whichever request answers first hides
        // it.
        ShowDialog.getInstance().showActivityAnimation(context);
        getGroupsBanner();
        getData();

        // An empty stored token means logged out: the header becomes a login prompt, and the
        // groups request is skipped. The margins and padding cast density to int before
        // multiplying, so a density of 2.75 gives a top margin of 2*21 = 42 px.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getValue(context, SharedPreferencesUtils.NAME_TOKEN))) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.ivGoodGroup.setVisibility(View.VISIBLE);
            viewHolder.ivGoodGroup.setImageResource(R.drawable.btn_not_login_head_image);  //未登录头像
            viewHolder.tvAddGroup.setVisibility(View.VISIBLE);
            viewHolder.iv1.setVisibility(View.VISIBLE);
            viewHolder.tvMyGroup.setVisibility(View.VISIBLE);
            viewHolder.lvGroup.setVisibility(View.GONE);
            viewHolder.tvMoveGroup.setVisibility(View.VISIBLE);
            ll.setMargins(0, (int) DeviceUtil.getDensity(context) * 21, 0,
                    (int) DeviceUtil.getDensity(context) * 10);
            viewHolder.tvAddGroup.setLayoutParams(ll);
            viewHolder.tvAddGroup.setText(R.string.go_login);
            viewHolder.tvAddGroup.setTextColor(Color.WHITE);
            viewHolder.tvAddGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.tvAddGroup.setPadding((int) DeviceUtil.getDensity(context) * 15,
                    (int) DeviceUtil.getDensity(context) * 5, (int) DeviceUtil.getDensity(context) * 15,
                    (int) DeviceUtil.getDensity(context) * 5);
            viewHolder.tvAddGroup.setBackgroundResource(R.drawable.v_round_91a4ba);
        } else {
            getGroupsListOfMine();
        }

        // Routes a banner tap by bannerType. Type 1 opens a group detail with a GroupBean carrying
        // only the id, type 2 opens the banner URL in HtmlActivity, and type 0 opens a topic by
        // id; any other type does nothing. For types 0 and 1, targetData goes through
        // Integer.parseInt, so it must hold a decimal integer.
        viewHolder.adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores taps that arrive before any banner data has loaded.
                if (!listIsNotEmpyt(listGroupBanners))
                    return;

                GroupsBanner groupsBanner = listGroupBanners.get(position);
                if (groupsBanner.getBannerType() == 1) {
                    Intent intent = new Intent(context, GroupDetailActivity.class);
                    GroupBean item = new GroupBean();
                    item.setId(Integer.parseInt(listGroupBanners.get(position)
                            .getTargetData()));
                    intent.putExtra("GroupBean", item);
                    startActivity(intent);
                } else if (groupsBanner.getBannerType() == 2) {
                    Intent intent = new Intent(context, HtmlActivity.class);
                    intent.putExtra("url", groupsBanner.getURL());
                    startActivity(intent);
                } else if (groupsBanner.getBannerType() == 0) {
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    intent.putExtra("Id", Integer.parseInt(listGroupBanners.get(position)
                            .getTargetData()));
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * BACK_GROUP reloads only the user's groups, with the loading animation. IS_INTENT_MAIN
     * reloads everything, like onRefresh. CANCEL_SHEILD reloads only the feed. Setting page to 1
     * first makes getData clear the list before refilling it.
     */
    public void onEvent(EventBusType message) {
        if (message != null) {
            if (message.getType() == EventBusType.BACK_GROUP) {
                page = 1;
                ShowDialog.getInstance().showActivityAnimation(context);
                getGroupsListOfMine();
            } else if (message.getType() == EventBusType.IS_INTENT_MAIN) {
                page = 1;
                getGroupsBanner();
                getData();
                getGroupsListOfMine();
            } else if (message.getType() == EventBusType.CANCEL_SHEILD) {
                page = 1;
                getData();
            }
        }
    }

    /**
     * Requests the feed page held in page. On success it stops both list indicators, clears the
     * list only for page 1, and appends the new items. An empty or missing page steps page back,
     * so the next load-more asks for the same page again: page 3 empty leaves page at 2, and
     * onLoadMore requests 3 once more.
     */
    private void getData() {
        String endpoint = "group/feeds?page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(endpoint, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessResult() {

            @Override
            public void onSuccess(String json) {
                xlv.stopLoadMore();
                xlv.stopRefresh();
                ShowDialog.getInstance().dismiss();
                LogUtil.i("feeds/latest?page=" + json);
                DynamicListBean bean = JsonUtil.convertJsonToObject(json, DynamicListBean.class);
                if (page == 1) {
                    list.clear();
                }
                if (bean.getList() == null || bean.getList().size() < 1) {
                    page--;
                }
                if (bean.getList() != null) {
                    list.addAll(bean.getList());
                }
                communityAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only logs; it takes no action for any type.
     */
    public void onEvent(ClickEventBean message) {
        LogUtil.i("ClickEventBean>>>" + message.toString());
        if (message == null || message.getType() != 3001) {
            LogUtil.i("message is null");
        }
    }

    @Override
    public void bindViews() {
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.adgallery)
        MyPagerGalleryView adgallery;
        @ViewInject(R.id.ll_tip)
        LinearLayout ll_tip;
        @ViewInject(R.id.tv_new_topics)
        TextView tvNewTopics;
        @ViewInject(R.id.tv_name)
        TextView tvName;
        @ViewInject(R.id.tv_from)
        TextView tvFrom;
        @ViewInject(R.id.iv_good_group)
        ImageView ivGoodGroup;
        @ViewInject(R.id.tv_add_group)
        TextView tvAddGroup;
        @ViewInject(R.id.tv_move_group)
        TextView tvMoveGroup;
        @ViewInject(R.id.lv_group)
        ListViewVart lvGroup;
        @ViewInject(R.id.iv_1)
        ImageView iv1;
        @ViewInject(R.id.tv_my_group)
        TextView tvMyGroup;

        public ViewHolder(View headView) {
            super(headView);
        }

        /**
         * tv_add_group acts as the login prompt when logged out and as the join prompt otherwise.
         * It opens the group list only when LoginViewUtil.isShowLoginView returns true, while
         * tv_move_group opens the list directly.
         */
        @Event({R.id.tv_add_group, R.id.tv_move_group})
        private void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_move_group: //查看更多群组
                    intentAcitivity(GroupListActivity.class);
                    break;
                case R.id.tv_add_group:  //加入群组
                    if (LoginViewUtil.isShowLoginView(context, "tv_add_group"))
                        intentAcitivity(GroupListActivity.class);
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getGroupsBanner();
        getData();
        getGroupsListOfMine();
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }

    /**
     * Builds the image URL array in the same order as listGroupBanners, so a carousel position
     * maps directly to the banner used by the click handler.
     */
    private void getGroupsBanner() { //群动态Banner
        String endpoint = "groupsBanner";
        requestDataHttpUtils.setUrlHttpMethod(endpoint, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessResult() {
            @Override
            public void onSuccess(String json) {
                ShowDialog.getInstance().dismiss();
                listGroupBanners = JsonUtil.convertJsonToList(json, GroupsBanner.class);
                if (listIsNotEmpyt(listGroupBanners)) {
                    String[] urlImageList = new String[listGroupBanners.size()];
                    for (int i = 0; i < listGroupBanners.size(); i++) {
                        urlImageList[i] = listGroupBanners.get(i).getTitleImage();
                    }
                    viewHolder.adgallery.start(context, urlImageList, null, 2000, viewHolder.ll_tip,
                            R.drawable.dot_focused, R.drawable.dot_normal);
                }
            }
        });
    }

    /**
     * Always asks for the first page of the user's groups. A non-empty result shows the group list
     * and the "more" link. An empty result shows the recommended-group prompt with a 30-dp-scaled
     * bottom margin instead of 10 and hides the "more" link.
     */
    private void getGroupsListOfMine() {
        String endpoint = "groupsListOfMine?page=1";
        requestDataHttpUtils.setUrlHttpMethod(endpoint, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessResult() {
            @Override
            public void onSuccess(String json) {
                ShowDialog.getInstance().dismiss();
                List<GroupBean> groups = JsonUtil.convertJsonToList(json, GroupBean.class);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (listIsNotEmpyt(groups)) {
                    viewHolder.ivGoodGroup.setVisibility(View.GONE);
                    viewHolder.tvAddGroup.setVisibility(View.GONE);
                    viewHolder.lvGroup.setVisibility(View.VISIBLE);
                    viewHolder.tvMoveGroup.setVisibility(View.VISIBLE);
                    ll.setMargins(0, (int) DeviceUtil.getDensity(context) * 21, 0,
                            (int) DeviceUtil.getDensity(context) * 10);
                    viewHolder.tvAddGroup.setLayoutParams(ll);
                    listGroups.clear();
                    // Keeps at most two groups: five results give the first two, and one result
                    // gives just that one.
                    if (groups.size() > 1) {
                        listGroups.addAll(groups.subList(0, 2));
                    } else {
                        listGroups.addAll(groups);
                    }
                    // Marks each shown group with type 1 and writes the same object back in place
                    // before the adapter reads the list.
                    for (int i = 0; i < listGroups.size(); i++) {
                        GroupBean groupBean = listGroups.get(i);
                        groupBean.setType(1);
                        listGroups.set(i, groupBean);
                    }
                    // Passes this class's simple name as the source, matching the show type string
                    // set on the feed adapter in init.
                    groupAdapter = new GroupAdapter(context, listGroups, R.layout.v4_item_group);
                    groupAdapter.setFrom(GroupFragment.class.getSimpleName());
                    viewHolder.lvGroup.setAdapter(groupAdapter);
                } else {
                    // Restores every header view that the non-empty branch hides, so the header is
                    // correct whichever state it held before.
                    viewHolder.ivGoodGroup.setVisibility(View.VISIBLE);
                    viewHolder.tvAddGroup.setVisibility(View.VISIBLE);
                    viewHolder.iv1.setVisibility(View.VISIBLE);
                    viewHolder.tvMyGroup.setVisibility(View.VISIBLE);
                    viewHolder.lvGroup.setVisibility(View.GONE);
                    viewHolder.tvMoveGroup.setVisibility(View.GONE);
                    ll.setMargins(0, (int) DeviceUtil.getDensity(context) * 21, 0,
                            (int) DeviceUtil.getDensity(context) * 30);
                    viewHolder.tvAddGroup.setLayoutParams(ll);
                    viewHolder.ivGoodGroup.setImageResource(R.drawable.v4_ic_good_group);
                    viewHolder.tvAddGroup.setText(R.string.good_group);
                    viewHolder.tvAddGroup.setTextColor(getColor_(R.color.c_9B9B9B));
                    viewHolder.tvAddGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v4_ic_go_look, 0);
                    viewHolder.tvAddGroup.setBackgroundColor(Color.WHITE);
                }
            }
        });
    }
}
