/*
 * Binds special-topic cards: a title image sized from the screen width, the name, the visit, like
 * and comment counts, and a rating shown only for a positive score. The constructor takes a screen
 * width from the caller, while convert reads the screen width itself through DeviceUtil.
 */
package cc.vart.ui.fragment.user.gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.VSpecialBean;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.willy.ratingbar.BaseRatingBar;

public class VPrivateGallerySpecialAdapter extends BaseQuickAdapter<VSpecialBean, BaseViewHolder> {
    private int width2;


    public VPrivateGallerySpecialAdapter(int screenWidth) {
        super(R.layout.v_item_private_special_exhibition);
        // Integer halving, so a width of 1081 gives 540.
        width2 = screenWidth / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, VSpecialBean item) {
        ImageView ivTitle = helper.getView(R.id.ivTitle);
        FrameLayout.LayoutParams flp2 = (FrameLayout.LayoutParams) ivTitle.getLayoutParams();
        // Multiplying before dividing keeps the height from truncating. With a 1080-pixel width,
        // 780 * 1080 / 1280 is 842400 / 1280 = 658, whereas 780 / 1280 on its own is 0 in integer
        // math.
        flp2.height = 780 * DeviceUtil.getScreenWidth(mContext) / 1280;
        ivTitle.setLayoutParams(flp2);
        // The image is requested at 640 by 390, the same proportion as 1280 by 780 above.
        ImageUtils.setImage(mContext, item.getTitleImage(), ivTitle, 640, 390);
        TextView tvAttention = helper.getView(R.id.main_list_tv_attention);
        TextView tvCollect = helper.getView(R.id.main_list_tv_collect);
        TextView tvCount = helper.getView(R.id.main_list_tv_comment);
        TextView tvScore = helper.getView(R.id.tv_score);
        BaseRatingBar rbGrade = helper.getView(R.id.rb_grade);
        TextView tvTitle = helper.getView(R.id.main_list_tv_title);
        tvTitle.setText(item.getName());
        // Appending "" turns each count into text; setText with a bare int would be read as a
        // string resource id.
        tvAttention.setText(item.getVisitCount() + "");
        tvCollect.setText(item.getLikes() + "");
        tvCount.setText(item.getCommentCount() + "");
        // A score of 0 or below hides both the stars and the number. Setting visibility in both
        // branches also resets recycled views.
        if (item.getScore() > 0) {
            rbGrade.setVisibility(View.VISIBLE);
            tvScore.setVisibility(View.VISIBLE);
            rbGrade.setRating(item.getScore());
            tvScore.setText(item.getScore() + "");
        } else {
            rbGrade.setVisibility(View.GONE);
            tvScore.setVisibility(View.GONE);

        }
    }

}
