/*
 * Builds the rows of a private-message list from a caller-supplied list of MyMessage objects,
 * which the adapter holds by reference. Each getView call inflates item_message and binds its
 * views into a ViewHoler through xUtils annotation injection. It then fills those views from the
 * message at that position. The first row is laid out differently from the rest: it shows a fixed
 * notice icon and hides the time and text, while later rows show the sender avatar, text,
 * formatted time and an unread marker.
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
import cc.vart.ui.user.handler.activity.MyMessage;
import cc.vart.utils.DateUtil;
import cc.vart.utils.ImageUtils;

import com.meg7.widget.CustomShapeImageView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 私信列表adapter
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Read on every getCount, getItem and getView call, so changes the owner makes to this list
     * show up once the list view refreshes.
     */
    private List<MyMessage> messageList;
    private Context context;
    private LayoutInflater inflater;

    public MessageAdapter(Context context, List<MyMessage> messageList) {
        this.inflater = LayoutInflater.from(context);
        this.messageList = messageList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder and a new row view are created on every call, and the passed convertView is
        // replaced rather than reused, so each row is bound from scratch.
        ViewHoler viewHoler = new ViewHoler();

        convertView = inflater.inflate(R.layout.item_message, null);
        x.view().inject(viewHoler, convertView);

        convertView.setTag(viewHoler);

        MyMessage message = this.messageList.get(position);

        // Position 0 is a fixed entry that keeps only the name and a notice icon; its tip marker
        // is shown when isRead() returns true, which is the opposite test from the other rows.
        if (position == 0) {
            viewHoler.tv_time.setVisibility(View.GONE);
            viewHoler.tv_message.setVisibility(View.GONE);

            if (message.isRead()) {
                viewHoler.iv_head_tip.setVisibility(View.VISIBLE);
            } else {
                viewHoler.iv_head_tip.setVisibility(View.GONE);
            }
            viewHoler.iv_head.setVisibility(View.VISIBLE);
            viewHoler.iv_head.setImageResource(R.drawable.v4_ic_notice);
            viewHoler.iv_image_left.setVisibility(View.GONE);
        } else {

            viewHoler.tv_time.setVisibility(View.VISIBLE);
            viewHoler.tv_message.setVisibility(View.VISIBLE);
            viewHoler.iv_head.setVisibility(View.GONE);
            viewHoler.iv_image_left.setVisibility(View.VISIBLE);
            // The avatar URL goes through Config.cutFigure before it is loaded into the shaped
            // image view.
            ImageUtils.setImage(this.context, Config.cutFigure(message.getAvatarImage()), viewHoler.iv_image_left);
            viewHoler.tv_message.setText(message.getText());
            viewHoler.tv_time.setText(DateUtil.longToStr(message.getTime()));
            if (!message.isRead()) {
                viewHoler.iv_head_tip.setVisibility(View.VISIBLE);
            } else {
                viewHoler.iv_head_tip.setVisibility(View.GONE);
            }
        }

        viewHoler.tv_name.setText(message.getAlias());

        return convertView;
    }

    class ViewHoler {
        @ViewInject(R.id.iv_head)
        ImageView iv_head;
        @ViewInject(R.id.iv_head_tip)
        ImageView iv_head_tip;
        @ViewInject(R.id.iv_image_left)
        CustomShapeImageView iv_image_left;
        @ViewInject(R.id.tv_name)
        TextView tv_name;
        @ViewInject(R.id.tv_message)
        TextView tv_message;
        @ViewInject(R.id.tv_time_)
        TextView tv_time;
    }
}
