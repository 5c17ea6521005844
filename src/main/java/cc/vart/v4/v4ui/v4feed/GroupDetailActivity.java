/*
 * Shows one group's detail screen: a header with the group's name, description, member and topic
 * counts and a role button, above a paged list of the group's feed posts. The GroupBean carried by
 * the launching intent supplies the id for three GET requests that init2 starts together. The
 * group-info reply fills the header and copies name, description and images back into that bean,
 * the feed reply fills the shared list, and the role reply sets groupState, which drives the
 * header button and the share-button menu. Every request goes through the one requestDataHttpUtils
 * object, each time setting the URL and method and then sending. EventBus events re-read the role
 * after a join or quit and reload page one of the feed.
 */
package cc.vart.v4.v4ui.v4feed;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4adapter.CommunityAdapter;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4bean.GroupDetailBean;
import cc.vart.v4.v4bean.GroupState;
import cc.vart.v4.v4bean.PublicListResult;
import cc.vart.v4.v4utils.PopupWindowUtils;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 小组详情
 */
@ContentView(R.layout.v4_act_group_detail)
public class GroupDetailActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener {
    @ViewInject(R.id.btn_back)
    ImageView btn_back;
    @ViewInject(R.id.btn_share)
    private ImageView btn_share;
    /**
     * Pull-to-refresh list whose first row is the header added in init2 and whose other rows come
     * from groupAdapter.
     */
    @ViewInject(R.id.xlv)
    XListView xlv;

    /**
     * Stays null when the intent carried no GroupBean, because init2 is then never run.
     */
    private ViewHolder viewHolder;

    /**
     * Header views, each tied to its layout id; the root passed in is the header view inflated in
     * init2.
     */
    static class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.iv_head_bg)
        ImageView ivHeadBg;
        @ViewInject(R.id.tv_user_state)
        TextView tvUserState;
        @ViewInject(R.id.tv_count_group_member)
        TextView tvCountGroupMember;
        @ViewInject(R.id.tv_group_name)
        TextView tvGroupName;
        @ViewInject(R.id.tv_group_brief_introduction)
        TextView tvGroupBriefIntroduction;
        @ViewInject(R.id.tv_topics_count)
        TextView tvTopicsCount;
        @ViewInject(R.id.iv_search_topic)
        ImageView iv_search_topic;

        public ViewHolder(View root) {
            super(root);
        }
    }

    private CommunityAdapter groupAdapter;
    /**
     * Backing list handed to groupAdapter; getTopicsList changes it in place and then notifies the
     * adapter, so the field must keep pointing at this same list.
     */
    private List<DynamicBean> list = new ArrayList<>();
    /**
     * Set from the intent in init and updated in place by getGroups; it is passed to the member
     * list, search, publish, invite, edit and share paths and attached to every feed item.
     */
    private GroupBean groupBean;

    @Override
    public void bindViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("GroupDetailActivity");//统计页面
        // Registered only while resumed and removed again in onPause, so the auto-fullscreen
        // listener reads the accelerometer only while the screen is in front.
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("GroupDetailActivity");
        sensorManager.unregisterListener(sensorEventListener);
        // Stops any video playing in the feed when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player takes the back press, for example to leave fullscreen, the activity
        // stays open.
        if (JCVideoPlayer.backPress()) { //全屏
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in init, which runs before the GroupBean null check, so the
        // two calls are always paired.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Current user's role from groupRoleOfMine. It stays null until that request succeeds, and
     * while it is null the share button opens no menu.
     */
    private GroupState groupState;
    /**
     * Latest group info from getGroups; its string flag isAttend tells joinGroupSelf whether a
     * successful call was a quit or a join.
     */
    private GroupDetailBean groupDetailBean;
    private SensorManager sensorManager;
    private JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    @Override
    public void init() {
        // The sensor manager and listener are created here because onResume and onPause use both
        // of them.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
        EventBus.getDefault().register(this);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        groupBean = getIntent().getParcelableExtra("GroupBean");
        // Without a GroupBean the screen gets no header, no adapter and no requests.
        if (groupBean == null) return;
        init2();
    }

    private void init2() {
        View headView = getView(R.layout.v4_head_group_detail);
        viewHolder = new ViewHolder(headView);
        xlv.addHeaderView(headView);
        groupAdapter = new CommunityAdapter(context, list, R.layout.v4_item_feed);
        xlv.setAdapter(groupAdapter);
        // Loading dialog for the first load; the feed and role replies dismiss it on success.
        ShowDialog.getInstance().showActivityAnimation(context);
        // The three requests start without waiting for one another, so the header text, the feed
        // and the role button fill in in whatever order the replies arrive.
        getGroups();
        getTopicsList();
        groupRoleOfMine();
        viewHolder.tvUserState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Join or quit runs only when the user is logged in; the string names the view
                // that asked for login.
                if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                    joinGroupSelf();
                }
            }
        });
        viewHolder.tvCountGroupMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("GroupBean", groupBean);
                // groupState may still be null here if the role reply has not arrived yet.
                bundle.putParcelable("GroupState", groupState);
                intentAcitivity(GroupMemberListActivity.class, bundle);
            }
        });
        viewHolder.iv_search_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", groupBean.getId());
                intentAcitivity(SearchTopicActivity.class, bundle);
            }
        });
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        // Registers this activity's onRefresh and onLoadMore as the list's pull callbacks.
        xlv.setPullEnable(this);
    }

    /**
     * 小组信息
     */
    private void getGroups() {
        // For group id 42 this requests "groups/42". onError does nothing, so on failure the
        // header text stays unset.
        requestDataHttpUtils.setUrlHttpMethod("groups/" + groupBean.getId(), HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                groupDetailBean = JsonUtil.convertJsonToObject(result, GroupDetailBean.class);
                // A reply that cannot be parsed leaves the header and groupBean untouched.
                if (groupDetailBean == null) return;
                viewHolder.tvCountGroupMember.setText(groupDetailBean.getMemberCount() +
                        getString(R.string.member_detail_group));
                viewHolder.tvGroupName.setText(groupDetailBean.getName());
                viewHolder.tvGroupBriefIntroduction.setText(groupDetailBean.getDescription());
                viewHolder.tvTopicsCount.setText(getString(R.string.topic) + "  " + groupDetailBean.getTotalTopicCount());
                // Copies the server values into groupBean so that share, invite and edit use the
                // current name, text and images.
                groupBean.setName(groupDetailBean.getName());
                groupBean.setDescription(groupDetailBean.getDescription());
                groupBean.setTitleImage(groupDetailBean.getTitleImage());
                groupBean.setCoverImage(groupDetailBean.getCoverImage());
                // The background takes the first title image, or else the first cover image; when
                // both lists are empty the background is left as it was.
                if (listIsNotEmpyt(groupDetailBean.getTitleImage())) {
                    x.image().bind(viewHolder.ivHeadBg, groupDetailBean.getTitleImage().get(0));
                } else if (listIsNotEmpyt(groupDetailBean.getCoverImage())) {
                    x.image().bind(viewHolder.ivHeadBg, groupDetailBean.getCoverImage().get(0));
                }

            }

            @Override
            public void onError(String result, int errorNo) {
            }
        });

    }

    private void getTopicsList() {
        // Reads the inherited page counter, for example "groupIncludeFeeds?id=42&page=2" for the
        // second page of group 42.
        requestDataHttpUtils.setUrlHttpMethod("groupIncludeFeeds?id=" + groupBean.getId() + "&page=" + page, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                publicResultBean = JsonUtil.convertJsonToObject(result, PublicListResult.class);
                // When the outer wrapper cannot be parsed, an empty string goes to the list parser
                // in place of the inner list text.
                result = publicResultBean != null ? publicResultBean.getList() : "";
                List<DynamicBean> listAll = JsonUtil.convertJsonToList(result, DynamicBean.class);
                if (listIsNotEmpyt(listAll)) {
                    // The list is cleared only when page 1 returned items, so a refresh that
                    // brings back nothing keeps the posts already shown.
                    if (page == 1) {
                        list.clear();
                    }
                    for (int i = 0; i < listAll.size(); i++) {
                        DynamicBean dynamicBean = listAll.get(i);
                        // Each post gets this screen's groupBean, so every item refers to the same
                        // group object.
                        dynamicBean.setGroup(groupBean);
                        list.add(dynamicBean);
                    }
                }
                // The adapter is notified and both pull indicators stop even when no items were
                // added.
                groupAdapter.notifyDataSetChanged();
                ShowDialog.getInstance().dismiss();
                xlv.stopLoadMore();
                xlv.stopRefresh();
            }

            @Override
            public void onError(String result, int errorNo) {
                // Never drops below 1. For example, a failed load of page 3 leaves page at 2, so
                // the next pull asks for page 3 again.
                if (page > 1) {
                    page -= 1;
                }
                xlv.stopLoadMore();
                xlv.stopRefresh();
            }
        });
    }

    private void joinGroupSelf() {
        // Role 0 sends a join request, and roles 1 and 2 send a quit request. Role 3, the leader,
        // returns here without a dialog or a request.
        if (groupState != null) {
            switch (groupState.getRoleId()) {
                case 0:
                    //加入小组
                    requestDataHttpUtils.setUrlHttpMethod("joinGroupSelf?groupId=" + groupBean.getId(), HttpMethod.POST);
                    break;
                case 1:
                    //退出小组
                    requestDataHttpUtils.setUrlHttpMethod("quitGroupSelf?groupId=" + groupBean.getId(), HttpMethod.POST);

                    break;
                case 3:
                    // 组长不发请求
                    return;
                case 2:
                    //退出小组
                    requestDataHttpUtils.setUrlHttpMethod("quitGroupSelf?groupId=" + groupBean.getId(), HttpMethod.POST);

                    break;
            }
        }
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // Only a body that is exactly "200" counts as success. Any other body changes
                // nothing except closing the dialog.
                if ("200".equals(result)) {
                    if (groupDetailBean == null) {
                        groupRoleOfMine();
                    } else if ("true".equals(groupDetailBean.getIsAttend())) {
                        groupDetailBean.setIsAttend("false");
                        finish();
                    } else {
                        groupDetailBean.setIsAttend("true");
                        groupRoleOfMine();
                    }
                    EventBusType eventBusType = new EventBusType();
                    eventBusType.setType(EventBusType.BACK_GROUP);
                    eventBusType.setGroupBean(groupBean);
                    // Other registered screens receive the group that changed. This activity is
                    // registered too, so its own onEvent asks for the role once more.
                    EventBus.getDefault().post(eventBusType);
                }
                ShowDialog.getInstance().dismiss();
            }

            @Override
            public void onError(String result, int errorNo) {
            }
        });

    }

    /**
     * Handles BACK_GROUP events from this screen and from others by reloading the user's role;
     * nothing happens before a GroupBean has been set.
     */
    public void onEvent(EventBusType eventBusType) {
        if (eventBusType != null && groupBean != null) {
            if (eventBusType.getType() == EventBusType.BACK_GROUP) {
                groupRoleOfMine();
            }
        }
    }

    /**
     * 获取角色
     */
    private void groupRoleOfMine() {
        ShowDialog.getInstance().showActivityAnimation(context);
        // For group 42 this requests "groupRoleOfMine?currentGroupId=42". The dialog shown above
        // is dismissed only on success.
        requestDataHttpUtils.setUrlHttpMethod("groupRoleOfMine?currentGroupId=" + groupBean.getId(), HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                groupState = JsonUtil.convertJsonToObject(result, GroupState.class);
                // If the reply cannot be parsed, groupState becomes null and the button keeps its
                // previous look.
                if (groupState != null) {
                    chanagerButtonState(groupState);
                }
                ShowDialog.getInstance().dismiss();

            }

            @Override
            public void onError(String result, int errorNo) {

            }
        });
    }

    //0 游客，加入小组; 1、2 已加入; 3 组长
    private void chanagerButtonState(GroupState groupState) {
        // Role ids other than 0 to 3 leave the button unchanged.
        switch (groupState.getRoleId()) {
            case 0:
                viewHolder.tvUserState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.tvUserState.setBackgroundResource(R.drawable.shape_edit_bg_white);
                // The int cast is applied to the density before the multiply. A density of 2.75
                // becomes 2, which gives 20 px on the sides and 8 px at the top and bottom.
                viewHolder.tvUserState.setPadding((int) DeviceUtil.getDensity(context) * 10,
                        (int) DeviceUtil.getDensity(context) * 4,
                        (int) DeviceUtil.getDensity(context) * 10,
                        (int) DeviceUtil.getDensity(context) * 4
                );
                viewHolder.tvUserState.setTextColor(getResColor(R.color.white));
                viewHolder.tvUserState.setText(R.string.join);
                break;
            case 1:
                viewHolder.tvUserState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4_ic_has_joined, 0, 0, 0);
                viewHolder.tvUserState.setBackgroundColor(getResColor(R.color.transparent));
                viewHolder.tvUserState.setTextColor(getResColor(R.color.c_77ace9));
                // Padding is reset because an earlier role 0 state may have set it.
                viewHolder.tvUserState.setPadding(0, 0, 0, 0);
                viewHolder.tvUserState.setText(R.string.has_joined);
                break;
            case 3:
                viewHolder.tvUserState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4_ic_has_joined, 0, 0, 0);
                viewHolder.tvUserState.setBackgroundColor(getResColor(R.color.transparent));
                viewHolder.tvUserState.setTextColor(getResColor(R.color.c_77ace9));
                viewHolder.tvUserState.setPadding(0, 0, 0, 0);
                viewHolder.tvUserState.setText(R.string.i_am_a_team_leader);

                break;
            case 2:
                viewHolder.tvUserState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4_ic_has_joined, 0, 0, 0);
                viewHolder.tvUserState.setBackgroundColor(getResColor(R.color.transparent));
                viewHolder.tvUserState.setTextColor(getResColor(R.color.c_77ace9));
                viewHolder.tvUserState.setPadding(0, 0, 0, 0);
                viewHolder.tvUserState.setText(R.string.has_joined);
                break;
        }
    }

    /**
     * Type 3001 resets the feed to page 1 and loads it again. Any other type is only logged.
     */
    public void onEvent(ClickEventBean clickEventBean) {
        LogUtil.i("ClickEventBean>>>" + clickEventBean.toString());
        if (clickEventBean != null && groupBean != null) {
            if (clickEventBean.getType() == 3001) {
                page = 1;
                getTopicsList();
            } else {
                LogUtil.i("message is null");
            }
        }
    }


    @Event({R.id.btn_back, R.id.btn_share, R.id.iv_write})
    private void onClick(View view) {
        // The share button shows a popup menu built from the current role. The write button opens
        // the publish screen for this group after the login check.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_write:
            case R.id.iv_publish:
                if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                    Intent intent = new Intent(context, EditPublishTopActivity.class);
                    intent.putExtra("GroupBean", groupBean);
                    startActivity(intent);
                }
                break;
            case R.id.btn_share:
                // Menu labels. The callback's index is the position in this list, so the order of
                // the labels must match the cases below.
                final List<String> list = new ArrayList<>();
                View view2 = LayoutInflater.from(context).inflate(R.layout.pop_utils, null);
                if (groupState != null) {
                    switch (groupState.getRoleId()) {
                        // A visitor's first item joins the group. For roles 1 and 2 the same call
                        // quits, because joinGroupSelf picks the request from the role.
                        case 0:
                            //加入小组
                            list.add(getString(R.string.join_group));
                            list.add(getString(R.string.invite_friend));
                            list.add(getString(R.string.share));
                            (new PopupWindowUtils(view2, context, list))
                                    .showPopupWindow(btn_share, new PopupWindowUtils.PopupWindowCallback() {
                                        @Override
                                        public void callback(int index) {
                                            switch (index) {
                                                case 0:
                                                    joinGroupSelf();
                                                    break;
                                                case 1:
                                                    inttentInvite();
                                                    break;
                                                case 2:
                                                    share();
                                                    break;
                                            }
                                        }
                                    });
                            break;
                        case 1:
                            //成员
                            list.add(getString(R.string.back_group));
                            list.add(getString(R.string.invite_friend));
                            list.add(getString(R.string.share));
                            (new PopupWindowUtils(view2, context, list))
                                    .showPopupWindow(view, new PopupWindowUtils.PopupWindowCallback() {
                                        @Override
                                        public void callback(int index) {
                                            switch (index) {
                                                case 0:
                                                    joinGroupSelf();
                                                    break;
                                                case 1:
                                                    inttentInvite();
                                                    break;
                                                case 2:
                                                    share();
                                                    break;
                                            }
                                        }
                                    });

                            break;
                        case 3:
                            //组长
                            list.add(getString(R.string.edit_group));
                            list.add(getString(R.string.invite_friend));
                            list.add(getString(R.string.share));
                            (new PopupWindowUtils(view2, context, list))
                                    .showPopupWindow(btn_share, new PopupWindowUtils.PopupWindowCallback() {
                                        @Override
                                        public void callback(int index) {
                                            switch (index) {
                                                case 0:
                                                    // The leader's first item opens the group editor
                                                    // with groupBean.
                                                    Bundle bundle = new Bundle();
                                                    bundle.putParcelable("GroupBean", groupBean);
                                                    intentAcitivity(CreateGroupActivity.class, bundle);
                                                    break;
                                                case 1:
                                                    inttentInvite();
                                                    break;
                                                case 2:
                                                    share();
                                                    break;
                                                case 3:
                                                    delete();
                                                    break;
                                            }
                                        }
                                    });
                            break;
                        case 2:
                            //成员
                            list.add(getString(R.string.back_group));
                            list.add(getString(R.string.invite_friend));
                            list.add(getString(R.string.share));
                            (new PopupWindowUtils(view2, context, list))
                                    .showPopupWindow(btn_share, new PopupWindowUtils.PopupWindowCallback() {
                                        @Override
                                        public void callback(int index) {
                                            switch (index) {
                                                case 0:
                                                    joinGroupSelf();
                                                    break;
                                                case 1:
                                                    inttentInvite();
                                                    break;
                                                case 2:
                                                    share();
                                                    break;
                                            }
                                        }
                                    });
                            break;
                    }
                }
                break;

        }
    }

    private void share() {
        // The text falls back to the title when the description is empty. The image argument is
        // the first title image, or an empty string when there is none.
        String desc = groupBean.getDescription();
        String title = groupBean.getName();
        String url = "";
        // Uses the group's invitation share address when it is not empty, and otherwise a fixed
        // address.
        if (!TextUtils.isEmpty(groupBean.getInvitationShareURL())) {
            url = groupBean.getInvitationShareURL();
        } else {
            url = "http://www.groupshare.example/";
        }
        if (listIsNotEmpyt(groupBean.getTitleImage())) {
            String s = groupBean.getTitleImage().get(0);
            String text = TextUtils.isEmpty(desc) ? title : desc;
            String img = "";
            Config.share(context, s, text, url, img, title);

        } else {
            String s = "";
            String text = TextUtils.isEmpty(desc) ? title : desc;
            String img = "";
            Config.share(context, s, text, url, img, title);
        }
    }

    /**
     * 小组邀请朋友
     */
    private void inttentInvite() {
        // Requires login. The group id is passed as a string, and an image is added only when
        // title images exist.
        if (UserUtils.isShowLoginView(context, "tv_add_group")) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "GroupDetail");
            bundle.putString("title", groupBean.getName());
            bundle.putString("publicId", "" + groupBean.getId());
            bundle.putString("publicType", "GroupDetail");
            if (listIsNotEmpyt(groupBean.getTitleImage())) {
                bundle.putString("SHARE_IMAGE_URL", groupBean.getTitleImage().get(0));
            }
            intentAcitivity(V4InviteFriendsActivity.class, bundle);
        }
    }

    @Override
    public void onRefresh() {
        // Resets to page 1. The old rows are cleared only once the reply brings new items.
        page = 1;
        getTopicsList();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; a failed load steps it back in onError.
        page += 1;
        getTopicsList();
    }

    private void delete() {
    }

}
