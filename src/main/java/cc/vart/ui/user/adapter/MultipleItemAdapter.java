/*
 * Supplies the rows of a chat list of typed instant messages, drawing each one as a left or right
 * bubble. setMessageList replaces the held list, addMessageList puts an older batch in front,
 * addMessage appends a newer one, and getFirstMessage returns the oldest entry. getItemViewType
 * compares a message's sender with the current client id. getView uses that result to pick the
 * bubble, the text and the avatar: the peer user given to the constructor, or the signed-in user
 * from MyApplication. None of the list methods call notifyDataSetChanged, so callers must call it
 * after each change.
 */
package cc.vart.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.app.MyApplication;
import cc.vart.bean.user.User;
import cc.vart.ui.user.handler.message.AVImClientManager;
import cc.vart.utils.sandy.ImageLoaderUtil;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meg7.widget.CustomShapeImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 聊天
public class MultipleItemAdapter extends BaseAdapter {
	// 消息列表
	private List<AVIMTypedMessage> messageList = new ArrayList<AVIMTypedMessage>();
	/**
	 * Row kinds: ITEM_LEFT_TEXT for messages from anyone else, ITEM_RIGHT_TEXT for messages sent
	 * by the current client.
	 */
	private final int ITEM_LEFT_TEXT = 0;
	private final int ITEM_RIGHT_TEXT = 1;

	private Context context;
	private LayoutInflater inflater;

	/**
	 * The peer user, whose avatar fills left-hand rows and whose id is passed on when a left
	 * bubble is tapped.
	 */
	private User fu;
	
	public MultipleItemAdapter(Context context, User u) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		fu = u;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	/**
	 * Clears and refills the same list instance; a null argument simply leaves the adapter empty.
	 */
	public void setMessageList(List<AVIMTypedMessage> list) {
		messageList.clear();
		if (list != null)
			messageList.addAll(list);
	}

	/**
	 * Inserts the batch ahead of the existing entries and keeps its order, so existing [c, d] plus
	 * [a, b] becomes [a, b, c, d].
	 */
	public void addMessageList(List<AVIMTypedMessage> list) {
		messageList.addAll(0, list);
	}

	/**
	 * Appends a single message at the end, the newest position.
	 */
	public void addMessage(AVIMTypedMessage msg) {
		messageList.addAll(Arrays.asList(msg));
	}

	/**
	 * Returns null when no messages are held; messageList itself starts initialised and is only
	 * cleared, never nulled.
	 */
	public AVIMMessage getFirstMessage() {
		if (messageList != null && messageList.size() > 0)
			return messageList.get(0);
		else
			return null;
	}

	@Override
	public int getItemViewType(int position) {
		// A null message, or one with no sender, counts as incoming and is drawn on the left.
		AVIMMessage msg = messageList.get(position);
		if (msg != null && msg.getFrom() != null) {
			String from = msg.getFrom();
			String curVal = AVImClientManager.getInstance().getClientId();
			if (from.equals(curVal))
				return ITEM_RIGHT_TEXT;
			else
				return ITEM_LEFT_TEXT;
		} else
			return ITEM_LEFT_TEXT;
	}

	@Override
	public AVIMTypedMessage getItem(int position) {
		// Positions past the end yield null instead of throwing; negative positions still throw.
		if (messageList.size() > position)
			return messageList.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		@ViewInject(R.id.tv_left_text)
		TextView tv_left_text;
		@ViewInject(R.id.tv_right_text)
		TextView tv_right_text;
		@ViewInject(R.id.ll_left)
		LinearLayout ll_left;
		@ViewInject(R.id.ll_right)
		RelativeLayout ll_right;
		@ViewInject(R.id.tv_time_)
		TextView tv_time;
		@ViewInject(R.id.progressBar1)
		ProgressBar progressBar1;
		// 头像
		@ViewInject(R.id.iv_image_left)
		CustomShapeImageView iv_image_left;
		@ViewInject(R.id.iv_image_right)
		CustomShapeImageView iv_image_right;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		if (vHolder == null) {
			convertView = inflater.inflate(R.layout.item_char, null);
			vHolder = new ViewHolder();
			ViewUtils.inject(vHolder, convertView);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		int type = getItemViewType(position);
		AVIMTypedMessage msg = messageList.get(position);
		// A null entry hides the time and both bubbles, so the row shows nothing.
		if (msg == null) {
			vHolder.tv_time.setVisibility(View.GONE);
			vHolder.ll_left.setVisibility(View.GONE);
			vHolder.ll_right.setVisibility(View.GONE);
			return convertView;
		}
		// Formats the timestamp as month-day, then hour:minute on a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		String time = sdf.format(msg.getTimestamp());
		// Any message that is not a text message shows the localized placeholder string instead of
		// its body.
		String content = context.getString(R.string.unspport_message_type);
		if (msg instanceof AVIMTextMessage) {
			content = ((AVIMTextMessage) msg).getText();
		}
		vHolder.tv_time.setText(time);
		// Each row shows exactly one of the two bubbles, chosen by its view type.
		if (type == ITEM_LEFT_TEXT) {
			// 左边
			vHolder.ll_right.setVisibility(View.GONE);
			vHolder.ll_left.setVisibility(View.VISIBLE);

			vHolder.tv_left_text.setText(content);

			new ImageLoaderUtil(context).display(vHolder.iv_image_left,
					Config.cutFigure(fu.getAvatarImage()));
		} else if (type == ITEM_RIGHT_TEXT) {
			// 右边
			vHolder.ll_right.setVisibility(View.VISIBLE);
			vHolder.ll_left.setVisibility(View.GONE);

			vHolder.tv_right_text.setText(content);

			new ImageLoaderUtil(context).display(vHolder.iv_image_right, Config
					.cutFigure(MyApplication.getUser_2().getAvatarImage()));
		}
		// Tapping the left bubble opens the peer user's page through Config.intentDynamicActivity
		// with fu's id.
		vHolder.ll_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Config.intentDynamicActivity(context, fu.getId());
			}
		});

		return convertView;
	}

}
