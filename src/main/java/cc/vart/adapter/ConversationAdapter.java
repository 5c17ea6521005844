/*
 * Renders a chat message list, putting each message on the right when its sender equals the
 * current IM client id and on the left otherwise. The adapter owns its message list.
 * setMessageList replaces the contents and addMessage appends, but neither calls
 * notifyDataSetChanged, so the caller must do that after changing the list. getView reuses row
 * views through ViewHolder, so every view it touches is reset on each bind. Text messages supply
 * their text and an avatar from the "AvatarImage" attribute; any other type shows the
 * unsupported-type string with no avatar.
 */
package cc.vart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.ui.user.handler.message.AVImClientManager;
import cc.vart.utils.ImageUtils;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会话（多人）消息列表：自己的在右边，别人的在左边，头像取消息里带的 AvatarImage
 */
public class ConversationAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to look up the unsupported-type string.
     */
    private Context context;
    private List<AVIMTypedMessage> messageList = new ArrayList<AVIMTypedMessage>();

    public ConversationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the elements instead of keeping the caller's list, so later changes to that list do
     * not show here; a null argument just leaves the list empty.
     */
    public void setMessageList(List<AVIMTypedMessage> list) {
        messageList.clear();
        if (list != null)
            messageList.addAll(list);
    }

    public void addMessage(AVIMTypedMessage msg) {
        messageList.add(msg);
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_char, parent, false);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_);
            holder.ll_left = convertView.findViewById(R.id.ll_left);
            holder.ll_right = convertView.findViewById(R.id.ll_right);
            holder.tv_left_text = (TextView) convertView.findViewById(R.id.tv_left_text);
            holder.tv_right_text = (TextView) convertView.findViewById(R.id.tv_right_text);
            holder.iv_image_left = (ImageView) convertView.findViewById(R.id.iv_image_left);
            holder.iv_image_right = (ImageView) convertView.findViewById(R.id.iv_image_right);
            holder.progressBar1 = convertView.findViewById(R.id.progressBar1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Always hidden on every bind, because a recycled row may have left it visible.
        holder.progressBar1.setVisibility(View.GONE);
        AVIMTypedMessage msg = messageList.get(position);
        // Shows month-day hour:minute with no year, for example "03-07 14:05"; a new formatter is
        // created for each row.
        holder.tv_time.setText(new SimpleDateFormat("MM-dd HH:mm").format(msg.getTimestamp()));
        // Default for non-text messages; for them avatar stays null and is passed to cutFigure as
        // null.
        String content = context.getString(R.string.unspport_message_type);
        String avatar = null;
        if (msg instanceof AVIMTextMessage) {
            content = ((AVIMTextMessage) msg).getText();
            Map<String, Object> attrs = ((AVIMTextMessage) msg).getAttrs();
            // Only a present, non-null "AvatarImage" attribute is used; toString turns any stored
            // value into the URL string.
            if (attrs != null && attrs.get("AvatarImage") != null) {
                avatar = attrs.get("AvatarImage").toString();
            }
        }
        // Each branch hides the opposite side's container, which a recycled row may have shown for
        // a message from the other sender.
        if (AVImClientManager.getInstance().getClientId().equals(msg.getFrom())) {
            holder.ll_left.setVisibility(View.GONE);
            holder.ll_right.setVisibility(View.VISIBLE);
            holder.tv_right_text.setText(content);
            ImageUtils.setImage(context, Config.cutFigure(avatar), holder.iv_image_right);
        } else {
            holder.ll_right.setVisibility(View.GONE);
            holder.ll_left.setVisibility(View.VISIBLE);
            holder.tv_left_text.setText(content);
            ImageUtils.setImage(context, Config.cutFigure(avatar), holder.iv_image_left);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_time;
        View ll_left;
        View ll_right;
        TextView tv_left_text;
        TextView tv_right_text;
        ImageView iv_image_left;
        ImageView iv_image_right;
        View progressBar1;
    }
}
