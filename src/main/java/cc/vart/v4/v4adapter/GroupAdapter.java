/*
 * Binds group rows for three lists (the user's own groups, joined groups and search results),
 * choosing the header, join button and counts from each GroupBean's type and from the page that
 * opened the adapter. The host calls setMyAddGroupCount so the joined-groups header lands on the
 * right row, and setFrom to switch between the default page, GroupFragment and other pages. It
 * must also call setCallback before any join tap, since a successful join calls it. A row tap
 * either opens GroupDetailActivity or, from a named page other than GroupFragment, posts the group
 * over EventBus and finishes the activity.
 */
package cc.vart.v4.v4adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4ui.v4feed.GroupDetailActivity;
import cc.vart.v4.v4utils.PublicCallback;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.RequestDataHttpUtils.SuccessErrorResult;
import cc.vart.v4.v4utils.UserUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.HttpMethod;

public class GroupAdapter extends CommonAdapter<GroupBean> {

	private RequestDataHttpUtils requestDataHttpUtils;//网络访问
	private PublicCallback callback;
	/**
	 * Index of the first type-2 row: rows before it are taken to be the user's own groups. For
	 * example, with 3 own groups the joined-groups header is drawn on row 3.
	 */
	private int myAddGroupCount;//我加入的小组数量
	/**
	 * Null means the default page, where join buttons are shown. Any non-null value hides them,
	 * and a value other than "GroupFragment" also turns row taps into pick-and-finish.
	 */
	private String from;//从哪个页面跳转过来

	public GroupAdapter(Context context, List<GroupBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		// One request helper per adapter, reused by every join. Each join sets its URL with
		// setUrlHttpMethod and then sends with publicRequestDataHttp.
		requestDataHttpUtils=new RequestDataHttpUtils(context);
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
	
	public void setMyAddGroupCount(int myAddGroupCount) {
		this.myAddGroupCount = myAddGroupCount;
	}
	
	public int getMyAddGroupCount() {
		return myAddGroupCount;
	}
	
	public void setCallback(PublicCallback callback) {
		this.callback = callback;
	}

	@Override
	public void convert(ViewHolder holder, final GroupBean item,final int position) {
		LinearLayout ll_1=(LinearLayout) holder.getView(R.id.ll_1);
		ImageView iv_split=(ImageView) holder.getView(R.id.iv_split);
		TextView tv_join=(TextView) holder.getView(R.id.tv_join);
		TextView tv_distance=(TextView) holder.getView(R.id.tv_distance);
		//小组图标
		if(item.getTitleImage()!=null&&item.getTitleImage().size()>0){
			holder.setImageByUrl(R.id.iv_group_icon,item.getTitleImage().get(0),100,100);
		}else {
			holder.setImageByUrl(R.id.iv_group_icon,"");
		}
		/***
		 * 1加入的小组是自己创建的小组   ，头部加入小组是自己创建的小组
		 * 2其他人创建的小组			，头部加入已经加入的小组
		 * 3搜索小组的页面       头部是搜索结果
		 */
		switch (item.getType()) {
		case 1:
			// Own groups head the list, so their header is shown only on row 0, with no split line
			// above it, and never inside GroupFragment.
			if(position==0&&!"GroupFragment".equals(from)){
				ll_1.setVisibility(View.VISIBLE);
				iv_split.setVisibility(View.GONE);
			}else {
				ll_1.setVisibility(View.GONE);
			}
			tv_join.setVisibility(View.GONE);
			holder.setText(R.id.tv_my_group, R.string.my_group);
			tv_distance.setVisibility(View.GONE);
			holder.setText(R.id.tv_group_updata_number, String.format(mContext.getString(R.string.member_count), item.getTopicUpdatedCount()));
			break;
		case 2:
			// Joined groups start right after the own groups, so the header and a split line go on
			// row myAddGroupCount. For example, with 2 own groups that is row 2.
			if(position==myAddGroupCount){
				ll_1.setVisibility(View.VISIBLE);
				iv_split.setVisibility(View.VISIBLE);
			}else {
				ll_1.setVisibility(View.GONE);
			}
			if(from!=null){
				tv_join.setVisibility(View.GONE);
			}else {
				tv_join.setVisibility(View.VISIBLE);
			}
			tv_distance.setVisibility(View.GONE);
			holder.setText(R.id.tv_my_group, R.string.join_group_list);
			holder.setText(R.id.tv_group_updata_number, String.format(mContext.getString(R.string.member_total_count), item.getTotalTopicCount())+String.format(mContext.getString(R.string.title_topics_count), item.getMemberCount()));
			break;
		case 3:
			ll_1.setVisibility(View.GONE);
			tv_distance.setVisibility(View.GONE);
			tv_distance.setVisibility(View.VISIBLE);
			// The join button is hidden when isAttend is the string "true", or when any non-null
			// from is set.
			if("true".equals(item.getIsAttend())){
				tv_join.setVisibility(View.GONE);
			}else {
				if(from!=null){
					tv_join.setVisibility(View.GONE);
				}else {
					tv_join.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
		
		holder.setText(R.id.tv_group_name, item.getName());
		holder.setText(R.id.tv_group_de, item.getDescription());
		// Listeners are re-set on every bind so they capture this row's item and position rather
		// than those of a recycled view.
		tv_join.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The join proceeds only when UserUtils.isShowLoginView returns true for the tag
				// "tv_add_group".
				if(UserUtils.isShowLoginView(mContext, "tv_add_group")){
					joinGroupSelf((TextView) v, item.getId(),position);
				}
			}
		});
		holder.getConvertView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking a group from another named page hands it back as SEACH_GROUP and closes
				// the page. Null from or "GroupFragment" opens the detail screen with the bean as
				// the "GroupBean" extra.
				if(from!=null&&!"GroupFragment".equals(from)){
					cc.vart.v4.v4bean.EventBusType eventBusType=new cc.vart.v4.v4bean.EventBusType();
					eventBusType.setType(EventBusType.SEACH_GROUP);
					eventBusType.setGroupBean(item);
					EventBus.getDefault().post(eventBusType);
					((Activity)mContext).finish();
				}else {
					Intent intent=new Intent(mContext, GroupDetailActivity.class);
					intent.putExtra("GroupBean", item);
					mContext.startActivity(intent);
				}
			}
		});
	}
	
	// 申请加入小组
	private void joinGroupSelf(TextView joinText, int groupId,final int postion) {
		// Shows the progress dialog that the success handler dismisses.
		ShowDialog.getInstance().showActivityAnimation(mContext);
		// The group id travels in the query string of a POST.
		requestDataHttpUtils.setUrlHttpMethod("joinGroupSelf?groupId="+groupId, HttpMethod.POST); 
		requestDataHttpUtils.publicRequestDataHttp(new SuccessErrorResult() {
			@Override
			public void onSuccess(String result) {
				// Success is the string "200". The host callback then gets the row position, and
				// the bean read from mDatas at that position is broadcast as BACK_GROUP, so the
				// list must keep its order while the request runs.
				if("200".equals(result)){
					callback.callback(postion);
					//发送eventbus的广播
					cc.vart.v4.v4bean.EventBusType eventBusType=new cc.vart.v4.v4bean.EventBusType();
					eventBusType.setType(EventBusType.BACK_GROUP);
					GroupBean groupBeanItem=mDatas.get(postion);
					eventBusType.setGroupBean(groupBeanItem);
					EventBus.getDefault().post(eventBusType);
				}
				ShowDialog.getInstance().dismiss();
			}
			@Override
			public void onError(String error, int flag) {
			}
		});
	}
}
