/*
 * Binds group member rows ordered as leader, then managers, then ordinary members, with a section
 * title on the first row of each part. Each row also has a button that promotes an ordinary member
 * or demotes a manager. The host sets teamLeaderOrManagerCount so the ordinary-members title falls
 * on the right row, and setGroupState with the viewer's own role. It sets setPublicCallback to
 * receive the row position after the server accepts a role change; the button request is sent from
 * setUserRole.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4bean.GroupMember;
import cc.vart.v4.v4bean.GroupState;
import cc.vart.v4.v4utils.PublicCallback;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.RequestDataHttpUtils.SuccessErrorResult;

import java.util.List;

import org.xutils.http.HttpMethod;

public class GroupMemberListAdapter extends CommonAdapter<GroupMember> {

	/**
	 * For example, 1 leader and 2 managers give 3, so row 3 carries the ordinary-members title.
	 */
	private int teamLeaderOrManagerCount;//队长和管理员的数量，普通成员从该位置开始
	private PublicCallback publicCallback;
	private Context context;
	private RequestDataHttpUtils requestDataHttpUtils;//网络访问
	/**
	 * The viewer's membership. When it is null or its role id is not 3, the role button is hidden
	 * on every row.
	 */
	private GroupState groupState;
	
	public void setPublicCallback(PublicCallback publicCallback) {
		this.publicCallback = publicCallback;
	}
	
	public void setGroupState(GroupState groupState) {
		this.groupState = groupState;
	}
	
	public int getTeamLeaderOrManagerCount() {
		return teamLeaderOrManagerCount;
	}
	
	public void setTeamLeaderOrManagerCount(int teamLeaderOrManagerCount) {
		this.teamLeaderOrManagerCount = teamLeaderOrManagerCount;
	}
	
	public GroupMemberListAdapter(Context context, List<GroupMember> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context=context;
		requestDataHttpUtils=new RequestDataHttpUtils(context);
	}

	@Override
	public void convert(ViewHolder holder, final GroupMember item,final int position) {
		TextView tv_group_member_user_type=(TextView) holder.getView(R.id.tv_group_member_user_type);
		ImageView iv_1=(ImageView) holder.getView(R.id.iv_1);
		TextView tv_user_type=(TextView) holder.getView(R.id.tv_user_type);
		TextView tv_administrator=(TextView) holder.getView(R.id.tv_administrator);
		// Each member is expected to carry a user object; alias, follow count and avatar are all
		// read from it.
		holder.setText(R.id.tv_user_name, item.getUser().getAlias());
		holder.setText(R.id.tv_overview,item.getUser().getFollowCount()+mContext.getString(R.string.person_follow_2));
		holder.setImageByUrl(R.id.user_csiv_head, Config.cutFigure(item.getUser().getAvatarImage()));
		// Tapping a row opens that member's dynamic page by user id, captured per bind.
		holder.getConvertView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Config.intentDynamicActivity(mContext,item.getUserId());
			}
		});
		/**
		 * 1普通成员，2管理员，3队长
		 */
		switch (item.getGroupRole().getRoleId()) {
		case 3:
			tv_group_member_user_type.setText(R.string.team_leader_administrator);
			if(position==0){
				tv_group_member_user_type.setVisibility(View.VISIBLE);
				iv_1.setVisibility(View.VISIBLE);
			}else {
				tv_group_member_user_type.setVisibility(View.GONE);
				iv_1.setVisibility(View.GONE);
			}
			tv_user_type.setVisibility(View.VISIBLE);
			// The leader row never offers the role button.
			tv_administrator.setVisibility(View.GONE);
			tv_user_type.setText(R.string.team_leader);
			tv_user_type.setBackgroundColor(context.getResources().getColor(R.color.c_679cda));
			tv_administrator.setTextColor(getColor_(R.color.white));
			break;
		case 2:
			tv_group_member_user_type.setText(R.string.team_leader_administrator);
			if(position==0){
				tv_group_member_user_type.setVisibility(View.VISIBLE);
				iv_1.setVisibility(View.VISIBLE);
			}else {
				tv_group_member_user_type.setVisibility(View.GONE);
				iv_1.setVisibility(View.GONE);
			}
			tv_user_type.setVisibility(View.VISIBLE);
			// A manager row offers the cancel-manager button.
			tv_administrator.setVisibility(View.VISIBLE);
			tv_user_type.setText(R.string.administrator);
			tv_user_type.setBackgroundColor(context.getResources().getColor(R.color.c_75b780));
			tv_administrator.setText(R.string.cancel_administrator);
			tv_administrator.setBackgroundResource(R.drawable.shape_c_99b1ce);
			tv_administrator.setTextColor(getColor_(R.color.white));
			break;
		case 1:
			tv_group_member_user_type.setText(R.string.rrdinary_members);
			// Ordinary members show their title only on the first ordinary row, never show a
			// badge, and offer the set-manager button.
			if(position==teamLeaderOrManagerCount){
				tv_group_member_user_type.setVisibility(View.VISIBLE);
				iv_1.setVisibility(View.VISIBLE);
				tv_user_type.setVisibility(View.GONE);
				tv_administrator.setVisibility(View.VISIBLE);
			}else {
				tv_group_member_user_type.setVisibility(View.GONE);
				iv_1.setVisibility(View.GONE);
				tv_user_type.setVisibility(View.GONE);
				tv_administrator.setVisibility(View.VISIBLE);
			}
			tv_administrator.setText(R.string.set_administrator);
			tv_administrator.setBackgroundResource(R.drawable.shape_join_bg);
			tv_administrator.setTextColor(getColor_(R.color.c_9B9B9B));
			break;
			
		default:
			break;
		}
		// This runs after the switch so it overrides any VISIBLE set above; only a viewer whose
		// role id is 3 can change roles.
		if(groupState==null||!(groupState.getRoleId()==3)){
			tv_administrator.setVisibility(View.GONE);
		}
		tv_administrator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置管理员
				setUserRole(item,position);
			}
		});
	}

	//设置管理员的接口普通人变管理员，管理员变普通人
	private void setUserRole(final GroupMember item,final int position) {
		// Role 1 calls setGroupManager and role 2 calls cancelGroupManager, both as POST with
		// userId and groupId in the query. Any other role, such as the leader, returns without a
		// request.
		if(item.getGroupRole().getRoleId()==1){
			requestDataHttpUtils.setUrlHttpMethod("setGroupManager?userId="+item.getUser().getId()+"&groupId="+item.getGroupId(), HttpMethod.POST); 
		}else if(item.getGroupRole().getRoleId()==2){
			requestDataHttpUtils.setUrlHttpMethod("cancelGroupManager?userId="+item.getUser().getId()+"&groupId="+item.getGroupId(), HttpMethod.POST); 
		}else {
			return;
		}
		requestDataHttpUtils.publicRequestDataHttp(new SuccessErrorResult() {
			@Override
			public void onSuccess(String result) {
				// Success is the string "200", and the host is told the row position. The item's
				// role is not changed here, so the row keeps its old button until the host rebinds
				// with new data.
				if("200".equals(result)){
					publicCallback.callback(position);
				}
				// The dialog is dismissed whatever the result string is.
				ShowDialog.getInstance().dismiss();
			}
			@Override
			public void onError(String error, int flag) {
			}
		});
	}
}
