/*
 * Binds exhibition rows for a venue's activity list and lets the user start buying tickets from a
 * row. The adapter's convert fills each row from a MainDtailBean: cover image, name, dates, VR and
 * audio-guide icons, score, a status tag and a membership tag. Tapping the buy button calls
 * getData, which fetches the exhibition detail by id and, when it lists ticket products, opens the
 * ticket selection screen. The only state kept across rows is the current user and whether that
 * user has a member card, both read once in the constructor.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.user.User;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4ui.mall.BuySelectTicketActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;
import cc.vart.view.CustomGradientDrawable;

import com.luliang.shapeutils.DevShapeUtils;
import com.tendcloud.tenddata.TCAgent;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PavilionActivitesAdapter extends CommonAdapter<MainDtailBean> {

    private User user;
    /**
     * True only when a user was found at construction time and that user reports a member card;
     * otherwise it keeps the default false.
     */
    private boolean isHasMemberCard;

    public PavilionActivitesAdapter(Context context, List<MainDtailBean> datas, int layoutId) {
        // The row layout is fixed here, so the layoutId argument has no effect on which layout is
        // inflated.
        super(context, datas, R.layout.v4_item_pavilion_activites);
        user = UserUtils.getUserInfo(context);
        if (user != null && user.getHasMemberCard()) {
            isHasMemberCard = true;
        }
    }


    @Override
    public void convert(ViewHolder holder, final MainDtailBean item, int position) {
        final ImageView iv_image_title = (ImageView) holder.getView(R.id.iv_image_title);
        holder.setImageByUrl(R.id.iv_image_title, Config.cutFigure(item.getTitleImage(), 640, 390));

        TextView tvStatus =(TextView)holder.getView(R.id.tvStatus)    ;

        // The cover height scales with screen width at a 780:1280 ratio. The multiply happens
        // before the integer divide, so a 1080-pixel screen gives 1080 * 780 / 1280 = 658 (rounded
        // down from 658.125).
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_image_title.getLayoutParams();
        layoutParams.height = DeviceUtil.getScreenWidth(this.mContext) * 780 / 1280;
        iv_image_title.setLayoutParams(layoutParams);
        holder.setText(R.id.tv_exhibition_name, item.getName());

        // Long-term exhibitions show their free-text opening time. All others show a start~end
        // date range built from the two formatted dates.
        if("true".equals(item.getIsLongTerm())){
            holder.setText(R.id.tv_exhibition_open_time, item.getOpenTime());
        }else {
            holder.setText(R.id.tv_exhibition_open_time, DateUtil.formatDate(item.getStartDate()) + "~" + DateUtil.formatDate(item.getEndDate()));
        }

        if (!TextUtils.isEmpty(item.getVrTourUrl())) {
            holder.setVisibilityVisible(R.id.ivVr);
        } else {
            holder.setVisibilityGone(R.id.ivVr);
        }
        holder.setTextScore(R.id.tv_score, item.getScore());
        holder.setRating(R.id.rb_grade, item.getScore());

        ImageView image_art = (ImageView) holder.getView(R.id.image_art);
        // A nonzero guide package id is what marks the exhibition as having an audio guide.
        if(item.getGuidePackageId() != 0){
            image_art.setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.image_art,R.drawable.exhibition_ear_3x);
        }else {
            image_art.setVisibility(View.GONE);
        }
        // Status tag: "not yet open" for future exhibitions, "permanent" for long-term ones
        boolean isOnLine = false;
        try {
            Date startDate = DateUtil.convertStringToDate(item.getStartDate());
            if (startDate.getTime() > System.currentTimeMillis()) {
                tvStatus.setText("未开展");
                DevShapeUtils.shape(0)
                        .solid("#FF00BCD4")
                        .radius(5)
                        .into(tvStatus);
                isOnLine = true;
            }
            // This check runs after the future-start check, so a long-term exhibition that has not
            // started yet shows the long-term text and green colour.
            if("true".equals(item.getIsLongTerm())){
                tvStatus.setText("常设展");
                DevShapeUtils.shape(0)
                        .solid("#FF4CAF50")
                        .radius(5)
                        .into(tvStatus);
                isOnLine = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Every branch sets the tag's visibility, so a recycled row never keeps the tag from a
        // previous item.
        if (isOnLine) {
            tvStatus.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setVisibility(View.GONE);
        }

        holder.getView(R.id.btn_buy_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData("activities/" + item.getId());
            }
        });

        if ("true".equals(item.getHasTicket())) {
            holder.setVisibilityVisible(R.id.btn_buy_ticket);
        } else {
            holder.setVisibilityGone(R.id.btn_buy_ticket);
        }

        TextView tvVip = (TextView) holder.getView(R.id.tvVip);
        // Copying the top tag into canViewTag changes the item itself, so the top tag wins and
        // stays on the bean for later binds.
        if (item.getIsOnTopTag() != null) {
            item.setCanViewTag(item.getIsOnTopTag());
        }
        if (item.getCanViewTag() != null) {
            tvVip.setVisibility(View.VISIBLE);
            tvVip.setText(item.getCanViewTag().getName());
            Drawable backgroundColor1 = CustomGradientDrawable.getVipTextBackgroundColor1(mContext, item.getCanViewTag().getColor());
            tvVip.setBackground(backgroundColor1);
        } else {
            tvVip.setVisibility(View.GONE);
        }

    }

    /**
     * Sends a GET to the given relative path and shows the loading animation before the request
     * starts. On success it parses an ExhibitionDetailBean and records an analytics event. It
     * opens BuySelectTicketActivity only if the detail has at least one ticket product, passing
     * the first product's id and reminder. The first pavilion's id and name are passed only when a
     * pavilion exists. If there are no ticket products, or parsing returns null, nothing opens.
     * Errors are ignored.
     */
    public void getData(String url) {

        RequestDataHttpUtils requestData = new RequestDataHttpUtils(mContext);
        requestData.setUrlHttpMethod(url, HttpMethod.GET);
        ShowDialog.getInstance().showActivityAnimation(mContext);
        requestData.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ExhibitionDetailBean exhibitionDetailBean = JsonUtil.convertJsonToObject(result, ExhibitionDetailBean.class);
                TCAgent.onEvent(mContext.getApplicationContext(), "从展览列表购票", "场馆详情展览列表");
                if (exhibitionDetailBean != null) {
                    if (exhibitionDetailBean.getTicketProducts() != null && exhibitionDetailBean.getTicketProducts().size() > 0) {
                        Intent intent = new Intent(mContext, BuySelectTicketActivity.class);
                        intent.putExtra("ticketProductId", exhibitionDetailBean.getTicketProducts().get(0).getId());
                        intent.putExtra("reminder", exhibitionDetailBean.getTicketProducts().get(0).getReminder());
                        if (exhibitionDetailBean.getPavilions() != null && exhibitionDetailBean.getPavilions().size() > 0) {
                            intent.putExtra("PavilionId", exhibitionDetailBean.getPavilions().get(0).getId());
                            intent.putExtra("PAVILION_NAME", exhibitionDetailBean.getPavilions().get(0).getName());
                        }
                        intent.putExtra("TITLE_IMAGE", exhibitionDetailBean.getTitleImage());
                        intent.putExtra("EXHIBITION_NMME", exhibitionDetailBean.getName());
                        mContext.startActivity(intent);
                    }
                }

            }

            @Override
            public void onError(String msg, int requestServerCode) {

            }
        });
    }

}
