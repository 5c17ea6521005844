/*
 * Builds rounded thumbnail views for a list of image URLs inside a given container and opens a
 * picture viewer when one is tapped. The constructor derives sizing inputs from the screen width,
 * a horizontal allowance and a 5dp gap. setImageLayout clears the container, then fills it either
 * with one full-width image or with up to three rows of three square cells. Each cell carries its
 * index as a tag, and the click handler sends the list from the latest layout call, plus that
 * index, to the viewer activity.
 */
package cc.vart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.ui.view.ShapeImageView;
import cc.vart.utils.iamge.PictureViewActivity;

import com.baidu.wallet.core.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可变数量图片的布局
 *
 */
public class MorePicturesAddViewHelper {

    private Context context;
    private int screenWidth;
    private int deflautMargin;//一边的间距
    private float removeWidth;//移除边距的宽度
    /**
     * Corner radius handed to every ShapeImageView this helper creates.
     */
    private int cornerRadius = 5;
    /**
     * Holds the list from the most recent setImageLayout call. The click handler reads it, so if
     * one helper lays out several containers, taps open whichever list came last.
     */
    private List<String> images;

    public MorePicturesAddViewHelper(Context context) {
        this.context = context;
        screenWidth = DeviceUtil.getScreenWidth(context);
        // The default allowance is 30dp converted to pixels. The Activity cast means the context
        // passed in must be an Activity.
        removeWidth = 30 * DeviceUtil.getDensity((Activity) context);
        deflautMargin = DeviceUtil.dip2px(context, 5);
    }

    public MorePicturesAddViewHelper(Context context, int removeWidth) {
        this.context = context;
        screenWidth = DeviceUtil.getScreenWidth(context);
        // Here the allowance is given in dp and scaled by the screen density.
        this.removeWidth = removeWidth * DeviceUtil.getDensity((Activity) context);
        deflautMargin = DeviceUtil.dip2px(context, 5);
    }

    /**
     * Keeps the part before the first '#' and appends "#width|height". For example, "a.jpg#10|10"
     * with 200 and 100 gives "a.jpg#200|100". A null url returns null.
     */
    public static String getCustomImage(String url, int width, int height) {
        if (url == null) return null;

        return url.split("#")[0] + "#" + width + "|" + height;
    }

    public void setImageLayout(LinearLayout ll_container, List<String> images) {
        // Uses the grid layout, even for a single image.
        setImageLayout(ll_container, images, false);
    }

    /**
     * 动态关注只有一张图片的情况,填充父亲布局
     */
    public void setImageLayout(LinearLayout ll_container, List<String> images, boolean isMatchParent) {

        this.images = images;
        // Old views are removed before the null check, so a null list leaves the container empty.
        ll_container.removeAllViews();
        if (images == null) {
            return;
        }

        // Single-image case with height (screen width − 30dp) × 780 / 1280. For example, a 1080 px
        // screen at density 3 gives (1080 − 90) × 780 / 1280 = 603 px. This path loads the URL as
        // given, without Config.cutFigure.
        if (images.size() == 1 && isMatchParent) {
            LinearLayout ll_immage = new LinearLayout(context);
            ShapeImageView item_iv = new ShapeImageView(context, cornerRadius);
            item_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item_iv.setVisibilityT(Config.isGif(images.get(0)));
            item_iv.setBackgroundColor(context.getResources().getColor(R.color.c_f1f1f1));
            ImageUtils.setImage(context, images.get(0), item_iv);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (DeviceUtil.getScreenWidth(context) - DisplayUtils.dip2px(context, 30))
                            * 780 / 1280);
            item_iv.setLayoutParams(params);
            item_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ll_immage.addView(item_iv, params);
            // Index 0 makes the viewer open on this image.
            item_iv.setTag(R.id.tag_second, 0);
            item_iv.setOnClickListener(new ImageOnClick());
            ll_container.addView(ll_immage, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }

        // Cell side in px. For example, a screen width of 1080 and a removeWidth of 90 (30dp at
        // density 3) gives 330 px per square cell.
        int item_wh = (int) ((screenWidth - removeWidth) / 3);
        ll_container.setVisibility(View.VISIBLE);
        // All three rows are added even when fewer are filled. Images after index 8 get no cell.
        LinearLayout ll_line1 = new LinearLayout(context);
        ll_line1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout ll_line2 = new LinearLayout(context);
        ll_line2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout ll_line3 = new LinearLayout(context);
        ll_line3.setOrientation(LinearLayout.HORIZONTAL);
        ll_container.addView(ll_line1);
        ll_container.addView(ll_line2);
        ll_container.addView(ll_line3);

        // Indexes 0–2 go to row one, 3–5 to row two and 6–8 to row three. The last cell of each
        // row (2, 5, 8) has no right margin, so each row's width is 3 cells plus 2 gaps.
        for (int i = 0; i < images.size(); i++) {
            if (i < 3) {
                ShapeImageView item_iv = new ShapeImageView(context, cornerRadius);
                item_iv.setBackgroundColor(context.getResources().getColor(R.color.c_f1f1f1));
                item_iv.setVisibilityT(Config.isGif(images.get(i)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item_wh, item_wh);
                params.topMargin = deflautMargin;
                if (i == 2)
                    params.rightMargin = 0;
                else
                    params.rightMargin = deflautMargin;
                item_iv.setLayoutParams(params);
                item_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Passes the cell size to Config.cutFigure so the requested image matches the
                // square.
                ImageUtils.setImage(context, Config.cutFigure(images.get(i), item_wh, item_wh), item_iv);
                item_iv.setTag(R.id.tag_second, i);
                item_iv.setOnClickListener(new ImageOnClick());
                ll_line1.addView(item_iv);
            } else if (i < 6) {
                ShapeImageView item_iv = new ShapeImageView(context, cornerRadius);
                item_iv.setBackgroundColor(context.getResources().getColor(R.color.c_f1f1f1));
                item_iv.setVisibilityT(Config.isGif(images.get(i)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item_wh, item_wh);
                params.topMargin = deflautMargin;
                if (i == 5)
                    params.rightMargin = 0;
                else params.rightMargin = deflautMargin;
                item_iv.setLayoutParams(params);
                item_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.setImage(context, Config.cutFigure(images.get(i), item_wh, item_wh), item_iv);
                item_iv.setTag(R.id.tag_second, i);
                item_iv.setOnClickListener(new ImageOnClick());
                ll_line2.addView(item_iv);
            } else if (i < 9) {
                ShapeImageView item_iv = new ShapeImageView(context, cornerRadius);
                item_iv.setBackgroundColor(context.getResources().getColor(R.color.c_f1f1f1));
                item_iv.setVisibilityT(Config.isGif(images.get(i)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item_wh, item_wh);
                params.topMargin = deflautMargin;
                if (i == 8)
                    params.rightMargin = 0;
                else
                    params.rightMargin = deflautMargin;
                item_iv.setLayoutParams(params);
                item_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.setImage(context, Config.cutFigure(images.get(i), item_wh, item_wh), item_iv);
                item_iv.setTag(R.id.tag_second, i);
                item_iv.setOnClickListener(new ImageOnClick());
                ll_line3.addView(item_iv);
            }
        }
    }


    /**
     * Reads the index tag set on the tapped cell and starts PictureViewActivity with the list
     * under "Url" and the index under "position".
     */
    class ImageOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag(R.id.tag_second);
            Intent intent = new Intent(context, PictureViewActivity.class);
            // The cast requires the list given to setImageLayout to be an ArrayList.
            intent.putStringArrayListExtra("Url", (ArrayList<String>) images);
            intent.putExtra("position", position);
            context.startActivity(intent);
        }
    }
}
