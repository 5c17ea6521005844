/*
 * Binds check-in entries (DynamicBean) into item_checkin rows through BaseQuickAdapter's convert.
 * Each row shows the user's avatar and role, a name line with the alias in gray followed by the
 * entry text, an exhibition line, and up to nine thumbnails in three rows of three. The
 * exhibition_name and type given to the constructor choose what the exhibition line shows. Tapping
 * the exhibition line opens ExhibitionDetailActivity for the activity id, and tapping the avatar
 * calls Config.intentDynamicActivity with the user id. Each thumbnail carries its row position and
 * image index as view tags, and ImageOnClick reads them to open PictureViewActivity on the row's
 * full image list.
 */
package cc.vart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.user.User;
import cc.vart.ui.view.MyImageView;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meg7.widget.CustomShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class CheckinAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> {
    /**
     * Screen width in pixels, read once in the constructor; setImageLayout derives both the
     * thumbnail view size and the requested image size from it.
     */
    private int screenWidth;
    /**
     * Values for type; in this class only ENCLOSURE is tested, and it selects distance text
     * instead of elapsed time.
     */
    public static int ENCLOSURE = 1, SIGN = 2, ATTENDANCE_RECORD = 3;
    private String exhibition_name;
    private int type;
    private View showView;

    public CheckinAdapter(Context context, String exhibition_name, int type) {
        super(R.layout.item_checkin);
        screenWidth = DeviceUtil.getScreenWidth(context);
        this.exhibition_name = exhibition_name;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DynamicBean db) {
        CustomShapeImageView userHead = helper.getView(R.id.user_csiv_head);
        TextView exhibitionName = helper.getView(R.id.tv_exhibition_name);
        TextView userName = helper.getView(R.id.tv_user_name);
        LinearLayout stateLayout = helper.getView(R.id.ll_state);

        User user = db.getUser();

        // The alias is placed first so the gray span can cover exactly characters 0 to len. For
        // example, alias "Ann" with text " checked in" makes "Ann checked in", and only "Ann" is
        // gray. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        String alias = user.getAlias();
        String text = alias + db.getText();
        SpannableString spannable = new SpannableString(text);
        int len = user.getAlias().length();
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray));
        spannable.setSpan(span, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        ImageUtils.setImage(mContext, Config.cutFigure(user.getAvatarImage()), userHead);

        userHead.setUserType(user.getRole());

        userName.setText(spannable);
        // A non-empty exhibition_name always shows that name plus the elapsed time. Otherwise the
        // entry's own activity name is shown, followed by the distance when type is ENCLOSURE or
        // by the elapsed time for any other type, separated by four spaces.
        if (TextUtils.isEmpty(exhibition_name)) {

            if (type == ENCLOSURE) {
                String str2 = Config.resStr(mContext, R.string.distance_);
                exhibitionName.setText(db.getActivityName() + "    " + str2 + db.getDistanceText());
            } else {
                exhibitionName.setText(db.getActivityName() + "    " + db.getElapseTimeText());
            }
        } else {
            exhibitionName.setText(exhibition_name + "    " + db.getElapseTimeText());
        }

        // db is final, so the listener captures this row's bean; a new listener replaces the old
        // one each time the row is rebound.
        exhibitionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExhibitionDetailActivity.class);
                intent.putExtra("Id", db.getActivityId());
                mContext.startActivity(intent);
            }
        });

        // The layout position is stored in each thumbnail's tags so ImageOnClick can later find
        // this entry's images in getData().
        setImageLayout(stateLayout, db.getImages(), helper.getLayoutPosition());
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.intentDynamicActivity(mContext, db.getUser().getId());
            }
        });
    }

    /**
     * 动态列表图片链接列表处理
     */
    public void setImageLayout(LinearLayout layout, List<String> list, int position) {
        // An empty or missing list clears and hides the layout, since it may be reused from a row
        // that showed images.
        if (null == list || list.size() == 0) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
            return;
        }

        // Requested image size in dp: the screen width divided by density, then by three. For
        // example, 1080 px at density 3 gives 360 / 3 = 120, which is passed to Config.cutFigure.
        int width = (int) (screenWidth / DeviceUtil.getDensity((Activity) mContext) / 3);
        // Thumbnail view side in pixels, for example 1080 / 5 + 20 = 236; each view is square.
        int light = screenWidth / 5 + 20;

        layout.setVisibility(View.VISIBLE);

        // Old children are removed before new ones are added because the layout may come from a
        // recycled row.
        layout.removeAllViews();
        // 动态设置ImageView

        LinearLayout firstLine = new LinearLayout(mContext);
        firstLine.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout secondLine = new LinearLayout(mContext);
        secondLine.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout thirdLine = new LinearLayout(mContext);
        thirdLine.setOrientation(LinearLayout.HORIZONTAL);

        // All three horizontal rows are always added, even when fewer images leave some of them
        // empty.
        layout.addView(firstLine);
        layout.addView(secondLine);
        layout.addView(thirdLine);

        // Indexes 0 to 2 fill the first row, 3 to 5 the second and 6 to 8 the third. Any image
        // from index 9 on is not shown, although ImageOnClick still passes the full list.
        for (int index = 0; index < list.size(); index++) {
            if (index < 3) {
                MyImageView imageView = new MyImageView(mContext);
                // Passes whether Config.isGif reports this URL as a GIF to
                // MyImageView.setVisibilityT.
                imageView.setVisibilityT(Config.isGif(list.get(index)));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(light, light);
                params.topMargin = 5;
                params.rightMargin = 5;
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.setImage(mContext, Config.cutFigure(list.get(index), width, width), imageView);
                // The row position and image index are stored under separate tag ids so one shared
                // listener class can serve every thumbnail.
                imageView.setTag(R.id.tag_first, position);
                imageView.setTag(R.id.tag_second, index);
                imageView.setOnClickListener(new ImageOnClick());

                firstLine.addView(imageView);
            } else if (index < 6) {
                MyImageView imageView = new MyImageView(mContext);
                imageView.setVisibilityT(Config.isGif(list.get(index)));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(light, light);
                params.topMargin = 5;
                params.rightMargin = 5;
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.setImage(mContext, Config.cutFigure(list.get(index), width, width), imageView);
                imageView.setTag(R.id.tag_first, position);
                imageView.setTag(R.id.tag_second, index);
                imageView.setOnClickListener(new ImageOnClick());

                secondLine.addView(imageView);
            } else if (index < 9) {
                MyImageView imageView = new MyImageView(mContext);
                imageView.setVisibilityT(Config.isGif(list.get(index)));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(light, light);
                params.topMargin = 5;
                params.rightMargin = 5;
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtils.setImage(mContext, Config.cutFigure(list.get(index), width, width), imageView);
                imageView.setTag(R.id.tag_first, position);
                imageView.setTag(R.id.tag_second, index);
                imageView.setOnClickListener(new ImageOnClick());

                thirdLine.addView(imageView);
            }
        }
    }

    /**
     * 单张图片跳转事件
     */
    class ImageOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // These tags are set in setImageLayout; position indexes getData(), so it refers to
            // the adapter's data at the time of the click.
            Integer position = (Integer) v.getTag(R.id.tag_first);
            Integer index = (Integer) v.getTag(R.id.tag_second);

            Intent intent = new Intent(mContext, PictureViewActivity.class);

            // The images are copied into a new ArrayList because putStringArrayListExtra accepts
            // only an ArrayList.
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.addAll(getData().get(position).getImages());
            intent.putStringArrayListExtra("Url", arrayList);
            intent.putExtra("position", index);

            mContext.startActivity(intent);
        }
    }
}
