/*
 * Binds exhibition beans into series rows that show a view-tag badge, an exclusive-members note,
 * the name, sponsor and cover, and either a permanent label or a date range.
 */
package cc.vart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.user.User;
import cc.vart.utils.DateUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.view.CustomGradientDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VVartPrivateGalleryAdapter extends BaseQuickAdapter<ExhibitionDetailBean, BaseViewHolder> {
private User user;
private boolean isHasMemberCard;

/**
 * The member-card flag is set only when a non-null user reports having a card; a null user leaves
 * it false.
 */
public VVartPrivateGalleryAdapter(User user) {
super(R.layout.v_item_series_exhibition);
this.user = user;
if (user != null) {
if (user.getHasMemberCard()) {
isHasMemberCard = true;
}
}
}

@Override
protected void convert(BaseViewHolder helper, ExhibitionDetailBean item) {
TextView tvVip = helper.getView(R.id.tvVip);
TextView tvReadCommentCount = helper.getView(R.id.tvReadCommentCount);
TextView tvField = helper.getView(R.id.tvField);
// The badge appears only when the item has a view tag, and takes its text and background color
// from that tag.
if (item.getCanViewTag() != null) {
tvVip.setVisibility(View.VISIBLE);
tvVip.setText(item.getCanViewTag().getName());
tvVip.setBackground(CustomGradientDrawable.getVipTextBackgroundColor2(mContext, item.getCanViewTag().getColor()));
} else {
tvVip.setVisibility(View.GONE);
}
tvField.setVisibility(View.GONE);
// Activity types 1 and 3 show the exclusive VIP members note and all other types hide it; the
// field label is hidden for every item.
if (item.getActivityType() == 3 || item.getActivityType() == 1) {
tvReadCommentCount.setVisibility(View.VISIBLE);
tvReadCommentCount.setText(R.string.exclusive_vip_members);
} else {
tvReadCommentCount.setVisibility(View.GONE);
}
helper.setText(R.id.tvName, item.getName());
helper.setText(R.id.tvSubTitle, item.getSponsor());
TextView tvElapseTimeText = helper.getView(R.id.tvElapseTimeText);
ImageView iv = helper.getView(R.id.iv);
ImageUtils.setImage(mContext,item.getCoverImage(),iv);
// Only the exact string "true" marks a long-term exhibition; otherwise the start and end dates are
// formatted and joined with "~".
if ("true".equals(item.getIsLongTerm())) {
tvElapseTimeText.setText(mContext.getString(R.string.permanent_exhibition));
} else {
tvElapseTimeText.setText(DateUtil.formatDate(item.getStartDate()) + "~" + DateUtil.formatDate(item.getEndDate()));
}
}
}
