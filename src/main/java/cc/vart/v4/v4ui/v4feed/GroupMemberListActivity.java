/*
 * Shows the paged member list of the group passed in the "GroupBean" extra, with leading roles
 * gathered at the top. init reads the extras and sets up the list. bindViews then builds the
 * adapter and starts the first fetch, so it relies on groupBean and requestDataHttpUtils set in
 * init. Each reply is merged into groupMembers by role id, and the size of the leading block is
 * handed to the adapter. The top-right button opens the invite screen for this group.
 */
package cc.vart.v4.v4ui.v4feed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4adapter.GroupMemberListAdapter;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4bean.GroupMember;
import cc.vart.v4.v4bean.GroupState;
import cc.vart.v4.v4utils.PublicCallback;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 圈子成员列表
 */
@ContentView(R.layout.v4_act_group_member_list)
public class GroupMemberListActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.iv_next)
    ImageView iv_next;
    @ViewInject(R.id.tv_edit)
    TextView tvEdit;

    private List<GroupMember> groupMembers = new ArrayList<>();
    private GroupMemberListAdapter groupMemberListAdapter;
    /**
     * Count of role-3 and role-2 members at the head of groupMembers; it is also the insertion
     * index for role 2 and is reset only by a non-empty page-1 reply.
     */
    int teamLeaderOrManagerCount = 0;
    private GroupBean groupBean;
    private GroupState groupState;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("GroupMemberListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("GroupMemberListActivity");
    }

    @Override
    public void init() {
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        tvEdit.setText(R.string.member_list);
        iv_next.setImageResource(R.drawable.btn_original_release);
        groupBean = getIntent().getParcelableExtra("GroupBean");
        groupState = getIntent().getParcelableExtra("GroupState");
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
    }

    @Override
    public void bindViews() {
        groupMemberListAdapter = new GroupMemberListAdapter(context, groupMembers, R.layout.v4_item_group_member_list);
        xlv.setAdapter(groupMemberListAdapter);
        groupMemberListAdapter.setGroupState(groupState);
        getGroupRoleOfMine();
        // Any adapter callback reloads from page 1 with the loading dialog shown.
        groupMemberListAdapter.setPublicCallback(new PublicCallback() {
            @Override
            public void callback(int index) {
                ShowDialog.getInstance().showActivityAnimation(context);
                page = 1;
                getGroupRoleOfMine();
            }
        });
    }

    /**
     * 圈子成员
     */
    private void getGroupRoleOfMine() {
        // page is 1 on refresh and callback reloads and is raised by onLoadMore.
        String url = "groupMemberList?groupId=" + groupBean.getId() + "&page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String result) {
                xlv.stopLoadMore();
                xlv.stopRefresh();
                ShowDialog.getInstance().dismiss();
                List<GroupMember> groupMembersTemp = JsonUtil.convertJsonToList(result, GroupMember.class);
                if (listIsNotEmpyt(groupMembersTemp)) {
                    // Only a non-empty page-1 reply replaces the rows; an empty reply leaves the
                    // current rows and count as they are.
                    if (page == 1) {
                        groupMembers.clear();
                        teamLeaderOrManagerCount = 0;
                    }
                    for (int i = 0; i < groupMembersTemp.size(); i++) {
                        GroupMember groupMember = groupMembersTemp.get(i);
                        // Example: a reply of A(1), B(3), C(2), D(3) gives [A], then [B, A], then
                        // [B, C, A], then [D, B, C, A] with the count at 3. Role 3 stacks at the
                        // front in reverse arrival order, role 2 follows in arrival order, role 1
                        // goes to the end, and any other role id is skipped.
                        switch (groupMember.getGroupRole().getRoleId()) {
                            case 1:
                                groupMembers.add(groupMember);
                                break;
                            case 2:
                                groupMembers.add(teamLeaderOrManagerCount, groupMember);
                                teamLeaderOrManagerCount++;
                                break;
                            case 3:
                                groupMembers.add(0, groupMember);
                                teamLeaderOrManagerCount++;
                                break;
                        }
                    }
                    groupMemberListAdapter.setTeamLeaderOrManagerCount(teamLeaderOrManagerCount);
                    groupMemberListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String result, int id) {
                xlv.stopLoadMore();
                xlv.stopRefresh();
                // Undoes the onLoadMore increment so the same page is retried; page stays at least
                // 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Event({R.id.iv_back, R.id.iv_next})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_next:
                inttentInvite();
                break;
            default:
                break;
        }
    }


    private void inttentInvite() {
        // Opens the invite screen only when UserUtils.isShowLoginView returns true. It passes
        // publicType GroupDetail, the group id as publicId, the name as title, and SHARE_IMAGE_URL
        // only when the group has a title image.
        if (UserUtils.isShowLoginView(context, "tv_add_group")) {
            Bundle bundle = new Bundle();
            bundle.putString("publicType", "GroupDetail");
            bundle.putString("publicId", groupBean.getId() + "");
            bundle.putString("title", groupBean.getName());
            if (listIsNotEmpyt(groupBean.getTitleImage()))
                bundle.putString("SHARE_IMAGE_URL", groupBean.getTitleImage().get(0));
            intentAcitivity(V4InviteFriendsActivity.class, bundle);
        }
    }
    @Override
    public void onRefresh() {
        page = 1;
        getGroupRoleOfMine();
    }

    @Override
    public void onLoadMore() {
        page++;
        getGroupRoleOfMine();
    }
}
