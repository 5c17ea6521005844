/*
 * Shows a strip of scene thumbnails in which each item is either an image URL, loaded at 150 by
 * 150, or a purely numeric string. A numeric string is shown as a "look at all" text tile with the
 * number on a second line. isNumeric decides which of the two views each row shows.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;

import java.util.List;
import java.util.regex.Pattern;

public class CurrentImageAdapter extends CommonAdapter<String> {
    private String activityId;
    private List<String> currentImage;
    private int itemWidth;
    private int sceneImagesCount;

    public CurrentImageAdapter(Context context, List<String> mDatas, int itemLayoutId) {
        // The itemLayoutId argument is ignored; the row layout is always v4_item_current_iamge.
        super(context, mDatas, R.layout.v4_item_current_iamge);
        // A fifth of the screen width, e.g. 216px on a 1080px screen.
        this.itemWidth = DeviceUtil.getScreenWidth(context) / 5;

    }

    @Override
    public void convert(ViewHolder holder, final String item, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_1);
        ImageView iv_1 = (ImageView) holder.getView(R.id.iv_1);
        // Each branch sets both views' visibility, so a recycled row shows only one of them.
        if (isNumeric(item)) {
            textView.setVisibility(View.VISIBLE);
            iv_1.setVisibility(View.GONE);
            textView.setText(this.mContext.getString(R.string.look_at_all) + "\n" + item);
        } else {
            textView.setVisibility(View.GONE);
            iv_1.setVisibility(View.VISIBLE);
            holder.setImageByUrl(R.id.iv_1, Config.cutFigure(item, 150, 150));
        }
    }

    public boolean isNumeric(String str) {
        // The * allows zero digits, so an empty string counts as numeric. "12" matches, while
        // "-3", "1.5" and " 12" do not; a null string makes matcher throw NullPointerException.
        if (Pattern.compile("[0-9]*").matcher(str).matches()) {
            return true;
        }
        return false;
    }

    public void setCurrentImage(List<String> currentImage) {
        this.currentImage = currentImage;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setSceneImagesCount(int sceneImagesCount) {
        this.sceneImagesCount = sceneImagesCount;
    }
}
