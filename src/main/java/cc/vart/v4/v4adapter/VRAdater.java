/*
 * Fills rows of a VR tour list from VRBean items and opens the tour in an in-app browser when a
 * row is tapped. Each bind sizes the cover image from the screen width, loads it with Glide, and
 * fills score, collect and comment counts, distance, and a venue/status line. getStrings turns
 * null or empty text into "" so that concatenated labels never show "null".
 */
package cc.vart.v4.v4adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4bean.VRBean;
import cc.vart.v4.v4ui.BrowserActivity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * VR 导览列表
 */
public class VRAdater extends CommonAdapter<VRBean> {

    public VRAdater(Context context, List<VRBean> datas, int layoutId) {
        super(context, datas, R.layout.v4_item_vr3);
    }

    @Override
    public void convert(ViewHolder holder, final VRBean item, int position) {
        ImageView img = (ImageView) holder.getView(R.id.ivTitle);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
        // Same 780:1280 cover ratio as other list rows, with the multiply before the integer
        // divide; a 720-pixel screen gives 720 * 780 / 1280 = 438.
        layoutParams.height = DeviceUtil.getScreenWidth(this.mContext) * 780 / 1280;
        img.setLayoutParams(layoutParams);
        Glide.with(mContext).load(Config.cutFigure(item.getTitleImage(), 640,390)).into(img)
        ;

        holder.setText(R.id.main_list_tv_title, item.getName());
        // A score of zero or below hides the whole grade block. The rating and score text are
        // still set, so they are ready if a recycled row shows them again.
        if (item.getScore() <= 0) {
            holder.setVisibilityGone(R.id.ll_grade);
        } else {
            holder.setVisibilityVisible(R.id.ll_grade);
        }
        holder.setRating(R.id.rb_grade, item.getScore());
        holder.setText(R.id.tv_score, item.getScore() + "");
        holder.setText(R.id.main_list_tv_collect, "" + item.getCollectCount());
        holder.setText(R.id.main_list_tv_comment, "" + item.getCommentCount());

        // With no coordinate the distance reads "0KM". Otherwise the coordinate's distance text is
        // shown, or "" if that text is empty.
        if (item.getCoordinate() != null) {
            holder.setText(R.id.tvAddress, "" + getStrings(item.getCoordinate().getDistanceText()));
        } else {
            holder.setText(R.id.tvAddress, "0KM");
        }

        View view = holder.getView(R.id.tvPavilionName);
        // The line is hidden only when both parts are empty. With one part present the separator
        // still shows, for example a venue name and empty status give "name | ".
        if (TextUtils.isEmpty(item.getPavilionName()) && TextUtils.isEmpty(item.getStatusText())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            holder.setText(R.id.tvPavilionName, getStrings(item.getPavilionName()) + " | " + getStrings(item.getStatusText()));
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BrowserActivity.class);
                intent.putExtra("url", item.getVrTourUrl());
                intent.putExtra("iamgeUrl", item.getTitleImage());
                // Falls back to "VART" as the share description when the item has no venue name.
                intent.putExtra("description", TextUtils.isEmpty(item.getPavilionName()) ? "VART" : item.getPavilionName());
                intent.putExtra("title", item.getName());
                mContext.startActivity(intent);
            }
        });
    }

    private String getStrings(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

}
