/*
 * Binds MyMessage entries to item_message rows, drawing row 0 as a fixed header and each later row
 * as one user's message. xUtils ViewUtils.inject fills the @ViewInject fields of a new ViewHoler
 * from each inflated row. Row 0 shows the ic_message icon and hides the text and time; later rows
 * show the avatar, text and formatted time.
 */
package cc.vart.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.ui.user.handler.activity.MyMessage;
import cc.vart.utils.DateUtil;
import cc.vart.utils.sandy.ImageLoaderUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MyMessage> messageList;
	private Context context;

	public MessageAdapter(Context context, List<MyMessage> messageList) {
		this.inflater = LayoutInflater.from(context);
		this.messageList = messageList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list is not null-checked, so a null list throws here.
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer = null;
		// a new row view is always inflated; recycled views are not reused
		if (true) {
			holer = new ViewHoler();
			convertView = inflater.inflate(R.layout.item_message, null);
			ViewUtils.inject(holer, convertView);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		MyMessage mb = messageList.get(position);
		// On the header row the unread dot shows when isRead() is true, the reverse of the message
		// rows, where it shows when isRead() is false.
		if (position==0) {
			holer.tv_time.setVisibility(View.GONE);
			holer.tv_message.setVisibility(View.GONE);
			if (mb.isRead()) {
				holer.iv_head_tip.setVisibility(View.VISIBLE);
			}else {
				holer.iv_head_tip.setVisibility(View.GONE);
			}
			holer.iv_head.setVisibility(View.VISIBLE);
			holer.iv_head.setImageResource(R.drawable.ic_message);
			holer.iv_image_left.setVisibility(View.GONE);
		}else {
			holer.tv_time.setVisibility(View.VISIBLE);
			holer.tv_message.setVisibility(View.VISIBLE);
			holer.iv_head.setVisibility(View.GONE);
			holer.iv_image_left.setVisibility(View.VISIBLE);
			// The avatar URL passes through Config.cutFigure before loading, using a new
			// ImageLoaderUtil on each bind.
			ImageLoaderUtil sandy=new ImageLoaderUtil(context);
			sandy.display(holer.iv_image_left,Config.cutFigure(mb.getAvatarImage()));	
			holer.tv_message.setText(mb.getText());
			holer.tv_time.setText(DateUtil.longToStr(mb.getTime()));
			if (mb.isRead()) {
				holer.iv_head_tip.setVisibility(View.GONE);
			}else {
				holer.iv_head_tip.setVisibility(View.VISIBLE);
			}
		}
		// The alias is set on both the header and the message rows.
		holer.tv_name.setText(mb.getAlias());
		return convertView;
	}

	class ViewHoler {
		@ViewInject(R.id.tv_name)
		TextView tv_name;
		@ViewInject(R.id.iv_head)
		ImageView iv_head;
		@ViewInject(R.id.iv_image_left)
		CustomShapeImageView iv_image_left;
		@ViewInject(R.id.iv_head_tip)
		ImageView iv_head_tip;
		@ViewInject(R.id.tv_message)
		TextView tv_message;
		@ViewInject(R.id.tv_time_)
		TextView tv_time;

	}
}
