/*
 * Binds exhibition list rows: each MainDtailBean fills one row layout that holds two cards, and
 * the item's activity type chooses which one shows. Type 100 shows only a banner card with a wide
 * image. Every other type shows the full card, whose cover height comes from the width computed
 * once in the constructor. On that card a status badge is derived from the start date and
 * long-term flag, and the VR, audio-guide, ticket, pin-tag and rating views are toggled from item
 * fields. Most views get their visibility set on both branches because rows are recycled and would
 * otherwise keep a previous item's state.
 */
package cc.vart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.guide.GuidePackage;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.v4ui.BrowserActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luliang.shapeutils.DevShapeUtils;
import com.tendcloud.tenddata.TCAgent;
import com.willy.ratingbar.BaseRatingBar;

import java.text.ParseException;
import java.util.Date;

public class VExhibitionAdpter extends BaseQuickAdapter<MainDtailBean, BaseViewHolder> {

    /**
     * Width in pixels that the full card's cover image is assumed to occupy; only its derived
     * height is applied, in convert.
     */
    private int imageWidth;

    public VExhibitionAdpter(Activity activity) {
        super(R.layout.v_item_fragment_exhibition);

        int screenWidth = DeviceUtil.getScreenWidth(activity);
        float density = DeviceUtil.getDensity(activity);
        // The cast truncates density before multiplying, so with a 1080-pixel screen and density
        // 2.75 the result is 1080 - 2 * 40 = 1000, while density 3.0 gives 1080 - 120 = 960.
        imageWidth = screenWidth - (int) density * 40;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MainDtailBean item) {

        ImageView ivBuqi = helper.getView(R.id.ivTitle);
        CardView cardView1 = helper.getView(R.id.cv1);
        CardView cardView2 = helper.getView(R.id.cv2);

        // Activity type 100 rows use only the banner card; the full card is hidden so none of its
        // fields are bound.
        if (item.getActivityType() == 100) {
            cardView1.setVisibility(View.GONE);
            cardView2.setVisibility(View.VISIBLE);

            ImageView ivTitle1 = helper.getView(R.id.ivTitle1);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivTitle1.getLayoutParams();
            // Keeps the banner at a 750:150 (5:1) ratio of the screen width, e.g. a 1080-pixel
            // screen gives 1080 * 150 / 750 = 216.
            params.height = DeviceUtil.getScreenWidth(mContext) * 150 / 750;
            ivTitle1.setLayoutParams(params);

            ImageUtils.setImage(mContext, item.getTitleImage(), ivTitle1, 640, 160);
        } else {
            cardView1.setVisibility(View.VISIBLE);
            cardView2.setVisibility(View.GONE);

            ImageView ivTitle = helper.getView(R.id.ivTitle);
            ImageView ivMp3 = helper.getView(R.id.ivMp3);
            ImageView ivVr = helper.getView(R.id.ivVr);
            ImageView ivHasTicket = helper.getView(R.id.iv_has_ticket);
            TextView tvTitle = helper.getView(R.id.main_list_tv_title);
            TextView tvPavilionName = helper.getView(R.id.tvPavilionName);
            TextView tvStatus = helper.getView(R.id.tvStatusText);
            TextView tvAttention = helper.getView(R.id.main_list_tv_attention);
            TextView tvCollect = helper.getView(R.id.main_list_tv_collect);
            TextView tvComment = helper.getView(R.id.main_list_tv_comment);
            TextView tvAddress = helper.getView(R.id.tvAddress);
            TextView tvGrade = helper.getView(R.id.tv_score);
            BaseRatingBar ratingBar = helper.getView(R.id.rb_grade);
            TextView btnBuyTicket = helper.getView(R.id.btn_buy_ticket);
            TextView tvVip = helper.getView(R.id.tvVip);
            TextView tvVip1 = helper.getView(R.id.tvVip1);
            TextView tvType = helper.getView(R.id.tvStatus);
            View vStatus = helper.getView(R.id.vSplit);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivTitle.getLayoutParams();
            // Keeps a 1280:780 aspect ratio, e.g. imageWidth 960 gives 960 * 780 / 1280 = 585
            // pixels of height.
            params.height = imageWidth * 780 / 1280;
            ivTitle.setLayoutParams(params);

            ImageUtils.setImage(mContext, item.getTitleImage(), ivTitle, 640, 390);
            tvTitle.setText(item.getName());
            // The pin tag shows only when a tag exists and is not marked deleted; it gets a
            // left-to-right red-to-orange gradient with 20-pixel rounded corners and the tag's own
            // name.
            if (item.getIsOnTopTag() != null && !item.getIsOnTopTag().getIsDeleted()) {
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{Color.parseColor("#DF2A2A"),Color.parseColor("#FFA680")});
                gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(20F);
                tvVip1.setBackground(gradientDrawable);
                tvVip1.setText(item.getIsOnTopTag().getName());
                tvVip1.setVisibility(View.VISIBLE);
            }else {
                tvVip1.setVisibility(View.GONE);
            }
            // tvVip is hidden for every full card; only tvVip1 carries the tag.
            tvVip.setVisibility(View.GONE);
            // Decides whether the tvType badge is shown; each path below settles it, and a parse
            // failure forces it off.
            boolean haveType = true;
            try {
                // If the start date cannot be parsed, control jumps to the catch and the badge is
                // hidden.
                Date startTime = DateUtil.convertStringToDate(item.getStartDate());
                boolean notStarted = startTime.getTime() > System.currentTimeMillis();
                // A future start date gives a cyan "not started" badge, which the long-term branch
                // below may still overwrite.
                if (notStarted) {
                    tvType.setText("未开展");
                    DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                            .solid("#FF00BCD4")
                            .radius(5f)
                            .into(tvType);
                }
                // A long-term flag wins over the start-date check: it replaces the badge text and
                // colour with green, keeps haveType true, and hides the status text and its
                // divider.
                if ("true".equals(item.getIsLongTerm())) {
                    tvType.setText("常设展");
                    tvStatus.setVisibility(View.GONE);
                    vStatus.setVisibility(View.GONE);
                    DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                            .solid("#FF4CAF50")
                            .radius(5f)
                            .into(tvType);
                } else {
                    // For exhibitions that are not long-term the badge shows only if not yet
                    // started, e.g. one that started yesterday hides the badge and shows the
                    // status text instead.
                    haveType = notStarted;
                    tvStatus.setVisibility(View.VISIBLE);
                    vStatus.setVisibility(View.VISIBLE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                haveType = false;
            }
            if (haveType) {
                tvType.setVisibility(View.VISIBLE);
            } else {
                tvType.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(item.getVrTourUrl())) {
                ivVr.setVisibility(View.GONE);
            } else {
                ivVr.setVisibility(View.VISIBLE);
                ivVr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer index = (Integer) v.getTag();
                        String daTime;
                        // Builds the description for the VR screen: the permanent-exhibition label
                        // plus opening time for long-term shows, otherwise a formatted start~end
                        // range; it is prefixed with the first pavilion's name on its own line
                        // when one exists.
                        if ("true".equals(item.getIsLongTerm())) {
                            daTime = mContext.getString(R.string.permanent_exhibition) + ":" + item.getOpenTime();
                        } else {
                            daTime = DateUtil.formatDate(item.getStartDate()) + "~" + DateUtil.formatDate(item.getEndDate());
                        }
                        if (item.getPavilions() != null && item.getPavilions().size() > 0) {
                            daTime = item.getPavilions().get(0).getName() + "\n" + daTime;
                        }
                        // Hands the VR URL, cover image, composed description and exhibition name
                        // to the browser screen under these extra keys.
                        Intent intent = new Intent(mContext, BrowserActivity.class);
                        intent.putExtra("url", item.getVrTourUrl());
                        intent.putExtra("iamgeUrl", item.getTitleImage());
                        intent.putExtra("description", daTime);
                        intent.putExtra("title", item.getName());
                        mContext.startActivity(intent);
                        // Records an analytics event whose label joins the exhibition name and the
                        // list it was opened from with "|".
                        TCAgent.onEvent(mContext.getApplicationContext(), "查看全景模式", item.getName() + "|" + "展览列表");
                    }
                });
            }
            // Like the click handler, this checks for a null pavilion list. When the list is null
            // or empty, the text is cleared so a recycled row does not keep the previous name.
            if (item.getPavilions() != null && item.getPavilions().size() > 0) {
                tvPavilionName.setText(item.getPavilions().get(0).getName());
            } else {
                tvPavilionName.setText("");
            }

            tvStatus.setText(item.getStatusText());
            tvAttention.setText(item.getVisitCount());
            tvCollect.setText(item.getCollectCount());
            tvComment.setText(item.getCommentCount());
            tvAddress.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the distance text into a String before it is set.
            tvAddress.setText("" + item.getCoordinate().getDistanceText());


            // A score above zero shows both the rating bar and the numeric score; zero or below
            // hides both.
            if (item.getScore() > 0) {
                ratingBar.setVisibility(View.VISIBLE);
                tvGrade.setVisibility(View.VISIBLE);
                ratingBar.setRating(item.getScore());
                tvGrade.setText("" + item.getScore());
            } else {
                ratingBar.setVisibility(View.GONE);
                tvGrade.setVisibility(View.GONE);
            }

            // The ticket flag is a string, so only the exact value "true" shows the buy button.
            if ("true".equals(item.getHasTicket())) {
                btnBuyTicket.setVisibility(View.VISIBLE);
                btnBuyTicket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen for this exhibition id with isBuyTicket set,
                        // rather than the plain detail view.
                        mContext.startActivity(new Intent(mContext, ExhibitionDetailActivity.class).putExtra("Id", item.getId()).putExtra("isBuyTicket", true));
                    }
                });
            } else {
                btnBuyTicket.setVisibility(View.GONE);
            }

            //导览图标
            GuidePackage guidePackage = item.getGuidePackage();
            // The audio icon needs a guide package that has audio, and it is suppressed for
            // activity type 2, which shows the ticket icon instead, so the two icons never appear
            // together.
            boolean hasGuideAudio = guidePackage != null && guidePackage.isHasAudio();
            if (hasGuideAudio && item.getActivityType() != 2) {
                ivMp3.setVisibility(View.VISIBLE);
            } else {
                ivMp3.setVisibility(View.GONE);
            }

            //购票图标
            if (item.getActivityType() == 2) {
                ivHasTicket.setVisibility(View.VISIBLE);
            } else {
                ivHasTicket.setVisibility(View.GONE);
            }

        }

    }
}
