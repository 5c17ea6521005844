/*
 * Binds notification entries into v_item_notice rows using BaseQuickAdapter, which calls convert
 * with a holder and the Notice to show. Each row shows the sender avatar, the sender name followed
 * by a grayed title, the quoted content, the elapsed-time text and an unread marker. Tapping the
 * avatar opens the detail screen for the pavilion, artist or user the notice carries, checked in
 * that order.
 */
package cc.vart.adapter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.Notice;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meg7.widget.CustomShapeImageView;

public class NoticeAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {

    public NoticeAdapter(){
        super(R.layout.v_item_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Notice item) {
        final CustomShapeImageView csi_head = (CustomShapeImageView) helper.getView(R.id.csi_head);
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        TextView tv_notice_content = (TextView) helper.getView(R.id.tv_notice_content);
        TextView tv_notice = (TextView) helper.getView(R.id.tv_notice);
        ImageView imageView = (ImageView) helper.getView(R.id.ic_read);
        ImageUtils.setImage(mContext, Config.cutFigure(item.getAvatarImage()), csi_head);
        // Name and title are joined into one string so that a single span can gray the title part;
        // with a name of length 3 and a title of length 5, the gray span covers indexes 3 to 8.
        final String tempStr = item.getName() + item.getTitle();
        final SpannableString string = new SpannableString(tempStr);

        string.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_7f7f7f)), item.getName().length(), tempStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_name.setText(string);
        // The listener captures this item, so a click goes to the entity of the notice bound here;
        // a notice with none of the three set does nothing on click.
        csi_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getPavilion() != null) {
                    Intent intent = new Intent(mContext, SpaceDetailActivity.class);
                    intent.putExtra("Id", item.getPavilion().getId());
                    mContext.startActivity(intent);
                } else if (item.getArtist() != null) {
                    Intent intent = new Intent(mContext, VArtistDetailActivity.class);
                    intent.putExtra("Id", item.getArtist().getId());
                    mContext.startActivity(intent);
                } else if (item.getUser() != null) {
                    Config.intentDynamicActivity(mContext, item.getUser().getId());

                }
            }
        });
        // Non-empty content is wrapped in curly quotes, and only the two quote characters are
        // colored light gray. Null or empty content clears the text so a recycled row does not
        // keep old content.
        if (item.getContent() != null && item.getContent().length() > 0) {
            final String temp = "“" + item.getContent() + "”";
            final SpannableString span = new SpannableString(temp);
            span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lightgray)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lightgray)), temp.length() - 1, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_notice_content.setText(span);
        } else {
            tv_notice_content.setText("");
        }
        tv_notice.setText(item.getElapseTimeText());
        // The unread marker is hidden only when getIsRead() is exactly the string "true"; any
        // other value, including null, shows it.
        if ("true".equals(item.getIsRead())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }


}
