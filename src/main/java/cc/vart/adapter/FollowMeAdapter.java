/*
 * Shows followed users as rows of alias and avatar, using BitmapUtils to load each avatar. When
 * type is 1, the first two rows also show counts supplied through setSpaceNum and setArtistNum,
 * and later rows show an empty count.
 */
package cc.vart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.user.User;

import com.lidroid.xutils.BitmapUtils;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

public class FollowMeAdapter extends BaseAdapter{
	private Context mContext;
	private List<User> mList;
	private BitmapUtils bitmapUtils;
	private int spaceNum;
	private int artistNum;
	/**
	 * The count is only read when a row is bound, so it appears once the list redraws the first
	 * two rows.
	 */
	public void setSpaceNum(int spaceNum){
		this.spaceNum =spaceNum;
	}
	public void setArtistNum(int artistNum){
		this.artistNum  =artistNum;
	}
	
	/**
	 * Only the value 1 turns on the count column; every other value hides it.
	 */
	private int type;
	public FollowMeAdapter(Context mContext,List<User> mList,int type){
		this.mContext = mContext;
		this.mList = mList;
		this.type = type;
		bitmapUtils = new BitmapUtils(mContext);
		spaceNum=0;
		artistNum=0;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if(convertView == null){
			mViewHolder = new ViewHolder();
			// Inflated with no parent, so the root layout parameters from the XML are not applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_follow_items, null);
			mViewHolder.name = (TextView) convertView.findViewById(R.id.title);
			mViewHolder.headIcon = (CustomShapeImageView) convertView.findViewById(R.id.activity_follow_items_icon);
			mViewHolder.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.name.setText(mList.get(position).getAlias());
		if(type==1){
			mViewHolder.num.setVisibility(View.VISIBLE);
			// Clearing the text for positions past 1 keeps a recycled row from showing a count it
			// carried from row 0 or 1.
			if(position==0){
				//空间
				mViewHolder.num.setText("("+spaceNum+")");
			}else if(position==1){
				//艺术家
				mViewHolder.num.setText("("+artistNum+")");
			}else{
				//个人用户暂时不显示数量
				mViewHolder.num.setText("");
			}
		}else{
			mViewHolder.num.setVisibility(View.GONE);
		}
		
		bitmapUtils.display(mViewHolder.headIcon, mList.get(position).getAvatarImage());
		mViewHolder.headIcon.setUserType(mList.get(position).getRole());
		return convertView;
	}

	class ViewHolder{
		TextView name;
		CustomShapeImageView headIcon;
		TextView num;
	}
}
