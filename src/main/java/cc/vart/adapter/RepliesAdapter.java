/*
 * Renders the nested replies under a comment as clickable text lines, one per Replies entry in a
 * caller-supplied list. getView builds a string from the sender alias, an optional replied text
 * and target alias, and then the reply text. It attaches MyClickableSpan regions to each part. A
 * tap on a span reads the row position stored as the TextView tag to find the reply. It then opens
 * a user page or hands the index back to the owner through CommentCallback.
 */
package cc.vart.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.Replies;

import java.util.List;

/**
 * 多级回复adapter
 */
public class RepliesAdapter extends BaseAdapter {

    private Context context;
    private List<Replies> list;
    /**
     * Loaded once from the replied string resource and reused for every row; its length is part of
     * the span offsets computed in getView.
     */
    private String replise;
    private CommentCallback callback;

    public RepliesAdapter(List<Replies> list, Context context, CommentCallback callback) {
        this.replise = context.getResources().getString(R.string.replied);
        this.list = list;
        this.context = context;
        this.callback = callback;
    }


    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_replies, parent, false);
            holder = new ViewHolder();
            holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        Replies replie = list.get(position);

        holder.tv_reply.setText(replie.getText());

        final String content = replie.getText();

        String from = "";
        String to = "";

        String reply = "";

        // Without a reply target the line is alias + "：" + content. With a target it is alias + "
        // " + the replied text + target + "：" + content. The from and to strings keep those pieces
        // so their lengths can locate the spans.
        if(replie.getReplytoUser() == null){

            from = replie.getUser().getAlias() + "：";

            reply = from + content;

            to = "";

        }else{

            from = replie.getUser().getAlias() + " ";

            to = replie.getReplytoUser().getAlias() + "：";

            reply = from + replise + to + content;

        }
        // MyClickableSpan.onClick reads this tag back, since it has no other way to know which
        // row's reply was tapped; it is set on every bind because rows are recycled.
        holder.tv_reply.setTag(position);

        SpannableString sp = new SpannableString(reply);

        // The sender span includes the trailing separator held in from, so tapping the space or
        // colon also opens the sender.
        sp.setSpan(new MyClickableSpan(1),0,from.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)),0,from.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(replie.getReplytoUser()!=null && replie.getReplytoUser().getAlias()!=null) {

            // Worked example: from "A " (2 chars), a replied text of 2 chars and to "B：" (2 chars)
            // give startIndex 4 and endIndex 6. The replied text then spans 2 to 4 and the target
            // name spans 4 to 6.
            int startIndex = from.length() + replise.length();

            int endIndex = from.length() + replise.length() + to.length();

            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_666666)),from.length(),startIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new MyClickableSpan(2), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)),startIndex,endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The content span starts at reply.length() minus content.length(), which is where the
        // text was appended in both layouts.
        sp.setSpan(new MyClickableSpan(3),reply.length()-content.length(),reply.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),reply.length()-content.length(),reply.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches on the text to the ClickableSpan regions, which would
        // otherwise not receive clicks.
        holder.tv_reply.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tv_reply.setText(sp);

        return convertView;
    }

    class ViewHolder{
        TextView tv_reply;
    }
    /**
     * The type picks the action on tap: 1 opens the sender's page, 2 opens the target user's page,
     * and 3 handles the reply body.
     */
    class MyClickableSpan extends ClickableSpan {
        int type ;
        public MyClickableSpan(int type) {
            this.type = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);     //去掉下划线
        }

        @Override
        public void onClick(View widget) {
            int index = (int) widget.getTag();
            switch (type){
                case 1:
                    Config.intentDynamicActivity(context, list.get(index).getUser().getId());
                    break;
                case 2:
                    Config.intentDynamicActivity(context, list.get(index).getReplytoUser().getId());
                    break;
                case 3:
                    String uId = list.get(index).getUser().getId();
                    // Tapping one's own reply asks the owner to show the popup for that index,
                    // while tapping anyone else's reply starts a reply to it.
                    if(Config.userIdIsEquals(context,uId)){
                        callback.showPopwindow(index);
                    }else {
                        callback.onReplyClick(index);
                    }
                    break;
            }
        }
    }

    /**
     * Implemented by the owner of the list; both methods receive the position in the list passed
     * to this adapter.
     */
    public interface CommentCallback {
        void onReplyClick(int index);
        void showPopwindow(int index);
    }

}
