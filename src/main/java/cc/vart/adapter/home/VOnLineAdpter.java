/*
 * Binds online activity rows of three types: parent rows with a wide title image and an expand
 * control, child rows with a cover, name and venue, and empty rows left blank. Both filled types
 * show a tag label when the item has a can-view tag, styled by row type. Tapping a parent's expand
 * icon flips the icon and passes the row position to the listener given at construction.
 */
package cc.vart.adapter.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.home.VOnLine;
import cc.vart.ui.view.ShapeImageView;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.sandy.Utils;
import cc.vart.view.CustomGradientDrawable;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VOnLineAdpter extends BaseMultiItemQuickAdapter<VOnLine, BaseViewHolder> {
    private AdapterView.OnItemClickListener onItemClickListener;
    private boolean isHasMemberCard;

    public boolean isHasMemberCard() {
        return isHasMemberCard;
    }

    public void setHasMemberCard(boolean hasMemberCard) {
        isHasMemberCard = hasMemberCard;
    }

    public VOnLineAdpter(boolean isHasMemberCard, List<VOnLine> data, AdapterView.OnItemClickListener onItemClickListener) {
        super(data);
        addItemType(VOnLine.CHILD_TYPE, R.layout.v_item_fragment_online_child);
        addItemType(VOnLine.PARENT_TYPE, R.layout.v_item_fragment_online_parent);
        addItemType(VOnLine.ON_LINE_EMPTY, R.layout.v_item_fragment_western_artist_empty);
        this.onItemClickListener = onItemClickListener;
        this.isHasMemberCard = isHasMemberCard;
    }

    @Override
    protected void convert(BaseViewHolder helper, final VOnLine item) {
        // Empty rows keep their inflated layout untouched.
        if (item.getItemType() == VOnLine.ON_LINE_EMPTY) {
            return;
        }
        TextView tvVip = helper.getView(R.id.tvVip);
        // The tag label is hidden when there is no tag, so a recycled row never keeps a previous
        // item's tag; child and parent rows use different background styles for the tag's color.
        if (item.getCanViewTag() != null) {
            tvVip.setVisibility(View.VISIBLE);
            tvVip.setText(item.getCanViewTag().getName());
            if (item.getItemType() == VOnLine.CHILD_TYPE) {
                tvVip.setBackground(CustomGradientDrawable.getVipTextBackgroundColor2(mContext, item.getCanViewTag().getColor()));
            } else {
                tvVip.setBackground(CustomGradientDrawable.getVipTextBackgroundColor1(mContext, item.getCanViewTag().getColor()));
            }
        } else {
            tvVip.setVisibility(View.GONE);
        }
        switch (item.getItemType()) {
            case VOnLine.PARENT_TYPE:
                final ImageView iv = helper.getView(R.id.iv);
                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                // Height keeps a 780:1280 ratio to the image width, taken as screen width less
                // 30dp of margins. On a 1080 px wide screen at density 3, 30dp is 90 px, so the
                // height is (1080 - 90) * 780 / 1280 = 603 after integer division; multiplying
                // before dividing keeps that precision.
                layoutParams.height = (DeviceUtil.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 30)) * 780 / 1280;
                iv.setLayoutParams(layoutParams);
                ImageUtils.setImage(mContext, item.getTitleImage(), iv);
                final ImageView ivMore = helper.getView(R.id.ivMore);
                if (item.isOpen()) {
                    ivMore.setImageResource(R.drawable.v4_ic_close_unfold_2);
                } else {
                    ivMore.setImageResource(R.drawable.v4_ic_unfold_2);
                }

                // The expand icon only appears when the parent has sub-activities; otherwise it is
                // hidden and no listener is set.
                if (Utils.listIsValid(item.getSubActivities())) {
                    ivMore.setVisibility(View.VISIBLE);
                    ivMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The icon switches to the opposite of the item's current state,
                            // showing what the row becomes after the click; the item itself is not
                            // changed here, and the listener receives the clicked icon and the
                            // layout position.
                            if (item.isOpen()) {
                                ivMore.setImageResource(R.drawable.v4_ic_unfold_2);
                            } else {
                                ivMore.setImageResource(R.drawable.v4_ic_close_unfold_2);
                            }
                            onItemClickListener.onItemClick(null, v, helper.getLayoutPosition(), 0);
                        }
                    });
                } else {
                    ivMore.setVisibility(View.GONE);
                }


                break;

            case VOnLine.CHILD_TYPE:
                TextView tvReadCommentCount = helper.getView(R.id.tvReadCommentCount);
                TextView tvField = helper.getView(R.id.tvField);
                // The field label is always hidden for child rows.
                tvField.setVisibility(View.GONE);

                // Only these two activity types show the exclusive members label.
                if (item.getActivityType() == 3 || item.getActivityType() == 1) {
                    tvReadCommentCount.setVisibility(View.VISIBLE);
                    tvReadCommentCount.setText(R.string.exclusive_vip_members);
                } else {
                    tvReadCommentCount.setVisibility(View.GONE);
                }


                helper.setText(R.id.tvName, item.getName());
                helper.setText(R.id.tvSubTitle, item.getPavilionName());
                TextView tvElapseTimeText = helper.getView(R.id.tvElapseTimeText);
                ShapeImageView iv2 = helper.getView(R.id.iv);
                iv2.setCornerRadius(8);
                ImageUtils.setImage(mContext, item.getCoverImage(), iv2);

                // The elapsed time line always shows the same fixed string, whatever the item.
                tvElapseTimeText.setText(mContext.getString(R.string.permanent_exhibition));

                break;
        }
    }
}
