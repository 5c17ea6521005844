/*
 * Binds a list of Recommendation items into rows whose layout is picked by an integer item type
 * registered in the constructor. convert reads the holder's view type and fills a colored type
 * label, an image, a title and a body from whichever nested object that type carries: an
 * Activitie, a Ticket, a VRBean, a Composition or a Feed. Types 14 and 15 instead fill a container
 * with one inflated child per artist or per space. Each child's image is sized by setWorkImage or
 * setSpace from size data embedded in the image string. Both helpers share the image height held
 * in ss, computed once from the screen density.
 */
package cc.vart.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.select.Activitie;
import cc.vart.bean.select.Composition;
import cc.vart.bean.select.Feed;
import cc.vart.bean.select.Recommendation;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4bean.VRBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VSpecialDetailAdpter extends BaseMultiItemQuickAdapter<Recommendation, BaseViewHolder> {
    /**
     * Image height in pixels for artist and space thumbnails, equal to 140 times the display
     * density; at density 3 it is 420. It is set once in the constructor and read by setWorkImage
     * and setSpace.
     */
    private int ss = 0;
    public VSpecialDetailAdpter(Context context,List<Recommendation> data){
        super(data);
        // The context is cast to Activity to read the density, so a caller must pass an Activity;
        // any other Context throws ClassCastException here.
        ss = (int)(DeviceUtil.getDensity((Activity) context)* 140);
        // Each type id registered here needs a matching case in convert. Types 14 and 15 both use
        // the artist layout, which holds the container ll. Every other id except 12 shares the
        // normal layout with tvType, ivImage, tvTitle and tvContent.
        addItemType(5,R.layout.v_item_activity_special_normal);
        addItemType(2,R.layout.v_item_activity_special_normal);
        addItemType(8, R.layout.v_item_activity_special_normal);
        addItemType(14, R.layout.v_item_activity_special_artist);
        addItemType(3, R.layout.v_item_activity_special_normal);
        addItemType(15, R.layout.v_item_activity_special_artist);
        addItemType(16, R.layout.v_item_activity_special_normal);
        addItemType(17, R.layout.v_item_activity_special_normal);
        addItemType(4, R.layout.v_item_activity_special_normal);
        addItemType(12, R.layout.v_item_fragment_home_line);
    }

    /**
     * ivImage is fetched once before the switch and used by the image-based cases. Each case sets
     * the label background and text, then reads one nested object from the item. That object must
     * be non-null for the row's type, or the getter call on it throws NullPointerException. Type
     * 12 matches no case, so its line layout is shown exactly as inflated.
     */
    @Override
    protected void convert(BaseViewHolder helper, Recommendation item) {
        ImageView ivImage = (ImageView) helper.getView(R.id.ivImage);
        ImageView ivAuthorHeadPortrait = (ImageView) helper.getView(R.id.ivAuthorHeadPortrait);
        switch (helper.getItemViewType()){
            case 5:
                TextView tvType = (TextView) helper.getView(R.id.tvType);
                tvType.setBackgroundResource(R.drawable.v_round_cf9f54);
                tvType.setText(R.string.sleep_exhibition_2);
                Activitie activitie = item.getActivitie();
                ImageUtils.setImage(mContext,activitie.getTitleImage(),ivImage);
                helper.setText(R.id.tvTitle,activitie.getName());
                helper.setText(R.id.tvContent,activitie.getBrief());
                break;
            case 2:
                TextView tvType1 = (TextView) helper.getView(R.id.tvType);
                tvType1.setBackgroundResource(R.drawable.v_round_4383ba);
                tvType1.setText(R.string.exhibition);
                Activitie activitie1 = item.getActivitie();
                ImageUtils.setImage(mContext,activitie1.getTitleImage(),ivImage);
                helper.setText(R.id.tvTitle,activitie1.getName());
                helper.setText(R.id.tvContent,activitie1.getBrief());
                break;
            case 8:
                TextView tvType2 = (TextView) helper.getView(R.id.tvType);
                tvType2.setBackgroundResource(R.drawable.v_round_f7818c);
                tvType2.setText(R.string.activities);
                Ticket activityProducts = item.getActivityProducts();
                ImageUtils.setImage(mContext,activityProducts.getTitleImage(),ivImage);
                helper.setText(R.id.tvTitle,activityProducts.getName());
                helper.setText(R.id.tvContent,activityProducts.getDescription());
                break;
            case 14:
                TextView tvType3 = (TextView) helper.getView(R.id.tvType);
                tvType3.setBackgroundResource(R.drawable.v_round_f49a17);
                tvType3.setText(R.string.artist);
                LinearLayout ll1 = (LinearLayout) helper.getView(R.id.ll);
                // A recycled holder still holds the children added for the row it showed before,
                // so they are removed first; without this, artists from an earlier row would stay
                // and the container would grow on each rebind.
                ll1.removeAllViews();
                // An empty artist list leaves the container empty; a null list throws on size().
                for (int i = 0; i < item.getArtistList().size(); i++) {
                    View artistView = LayoutInflater.from(mContext).inflate(R.layout.v_item_special_artist, null);
                    ImageView imageView = (ImageView) artistView.findViewById(R.id.iv);
                    TextView tvName = (TextView) artistView.findViewById(R.id.tvName);
                    TextView tvAddress = (TextView) artistView.findViewById(R.id.tvAddress);
                    tvName.setText(item.getArtistList().get(i).getName());
                    tvAddress.setText(item.getArtistList().get(i).getBirthPlace());
                    // The child index and the recommendation id, as a string, go to the image as
                    // tags for its click listener.
                    setWorkImage(imageView, item.getArtistList().get(i), i, item.getId() + "");
                    ll1.addView(artistView);
                }
                break;
            case 15:
                TextView tvType4 = (TextView) helper.getView(R.id.tvType);
                tvType4.setBackgroundResource(R.drawable.v_round_8b572a);
                tvType4.setText(R.string.space);
                LinearLayout ll2 = (LinearLayout) helper.getView(R.id.ll);
                // This is the same rebuild as the artist case, drawing name and address from each
                // SpaceHallBean and sizing its image with setSpace.
                ll2.removeAllViews();
                for (int i = 0; i < item.getSpaceList().size(); i++) {
                    View spaceView = LayoutInflater.from(mContext).inflate(R.layout.v_item_special_space, null);
                    ImageView imageView = (ImageView) spaceView.findViewById(R.id.iv);
                    TextView tvName = (TextView) spaceView.findViewById(R.id.tvName);
                    TextView tvAddress = (TextView) spaceView.findViewById(R.id.tvAddress);
                    tvName.setText(item.getSpaceList().get(i).getName());
                    tvAddress.setText(item.getSpaceList().get(i).getAddress());
                    setSpace(imageView, item.getSpaceList().get(i), i, item.getId() + "");
                    ll2.addView(spaceView);
                }
                break;
            case 16:
                TextView tvType5 = (TextView) helper.getView(R.id.tvType);
                tvType5.setBackgroundResource(R.drawable.v_round_4990e2);
                tvType5.setText(R.string.panoramic_exhibition);
                VRBean vrBean = item.getVrBean();
                ImageUtils.setImage(mContext,vrBean.getTitleImage(),ivImage);
                helper.setText(R.id.tvTitle,vrBean.getName());
                helper.setText(R.id.tvContent,vrBean.getPavilionName());
                break;
            case 17:
                TextView tvType6 = (TextView) helper.getView(R.id.tvType);
                tvType6.setBackgroundResource(R.drawable.v_round_8b572a);
                tvType6.setText(R.string.movie);
                Composition composition =  item.getComposition();
                ImageUtils.setImage(mContext,composition.getTitleImage(),ivImage);
                helper.setText(R.id.tvTitle,composition.getName());
                helper.setText(R.id.tvContent,composition.getBrief());
                break;
            case 3:
                TextView tvType7 = (TextView) helper.getView(R.id.tvType);
                tvType7.setBackgroundResource(R.drawable.v_round_f49a17);
                tvType7.setText(R.string.read);
                Composition composition1 = item.getComposition();
                ImageUtils.setImage(mContext,composition1.getTitleImage(),ivImage);
                helper.setText(R.id.tvTitle,composition1.getName());
                helper.setText(R.id.tvContent,composition1.getBrief());
                break;
            case 4:
                TextView tvType8 = (TextView) helper.getView(R.id.tvType);
                tvType8.setBackgroundResource(R.drawable.v_round_8b572a);
                tvType8.setText(R.string.topic);
                Feed feed = item.getFeed();
                ImageUtils.setImage(mContext,feed.getImage(),ivImage);
                helper.setText(R.id.tvTitle,feed.getTitle());
                helper.setText(R.id.tvContent,feed.getText());
                break;
        }
    }

    //设置画作图片
    private void setWorkImage(ImageView iv, Artists bean, int position, String id) {
        // The image is sized to height ss and to a width that keeps the aspect ratio read from the
        // image string, and a cropped URL from Config.cutFigure is then loaded with those sizes.
        // The text after the first "#" is split on "|", with the first part taken as width and the
        // second as height. For "pic#600|400" at ss 280, tempWidth is 600, height is 400 and the
        // width becomes 600*280/400 = 420.
        int tempWidth = 0;
        String titleImage = bean.getTitleImage();
        // A string with no "#" has no index 1, so s is left null and the null check below skips
        // the size parse.
        String[] parts = titleImage.split("#");
        String s = parts.length > 1 ? parts[1] : null;
        int height = 0;
        if (s != null) {
            // The pattern "[|]" matches the bar character itself; a bare "|" in a regex is an
            // alternation of empty patterns and would split between every character.
            String[] split = s.split("[|]");
            if (split != null && split.length > 0) {
                try {
                    // split[1] is parsed before split[0]. A string with one part throws
                    // ArrayIndexOutOfBoundsException here, which the catch absorbs, leaving height
                    // 0. If split[1] parses but split[0] does not, height is set and tempWidth
                    // returns to 0, giving a width of 0.
                    int width= Integer.parseInt(split[1]);
                    height =width;
                    int a = Integer.parseInt(split[0]);
                    tempWidth = a;
                } catch (Exception e) {
                    // On a parse failure height may still be 0, and the width below then falls
                    // back to a square.
                    tempWidth = 0;
                }
            }
        }
        final int tempHeight = ss;
        // This is integer division: 600*280/400 yields exactly 420, but 500*280/300 truncates
        // 466.67 to 466.
        int tempWidth1 = height == 0 ? tempHeight : tempWidth* tempHeight/height;
        // The params the image already has from its inflated layout are edited and then reapplied,
        // so the new size takes effect.
        final ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = tempWidth1;
        layoutParams.height = tempHeight;
        iv.setLayoutParams(layoutParams);
        String cutUrl = Config.cutFigure(titleImage, tempWidth1, tempHeight);
        ImageUtils.setImage(mContext, cutUrl, iv);
        // The tags carry the child index and the recommendation id, so a listener can recover them
        // from the clicked view.
        iv.setTag(R.id.tag_first, position);
        iv.setTag(R.id.tag_second, id);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position1 = (int) v.getTag(R.id.tag_first);
            }
        });
    }

    //设置场馆图片
    private void setSpace(ImageView iv, SpaceHallBean bean, int position, String id) {
        // The sizing and loading match setWorkImage, applied to a space's title image: width comes
        // from the first part after "#" and height from the second, scaled so the image is ss
        // pixels tall.
        int tempWidth = 0;
        String titleImage = bean.getTitleImage();
        // As above, s is null when the string has no "#".
        String[] parts = titleImage.split("#");
        String s = parts.length > 1 ? parts[1] : null;
        int height = 0;
        if (s != null) {
            String[] split = s.split("[|]");
            if (split != null && split.length > 0) {
                try {
                    // As with artist images, a missing second part or a non-number lands in the
                    // catch.
                    int width= Integer.parseInt(split[1]);
                    height =width;
                    int a = Integer.parseInt(split[0]);
                    tempWidth = a;
                } catch (Exception e) {
                    tempWidth = 0;
                }
            }
        }
        final int tempHeight = ss;
        // Height 0 after a failed parse gives a square.
        int tempWidth1 = height == 0 ? tempHeight : tempWidth* tempHeight/height;
        final ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = tempWidth1;
        layoutParams.height = tempHeight;
        iv.setLayoutParams(layoutParams);
        String cutUrl = Config.cutFigure(titleImage, tempWidth1, tempHeight);
        ImageUtils.setImage(mContext, cutUrl, iv);
        iv.setTag(R.id.tag_first, position);
        iv.setTag(R.id.tag_second, id);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position1 = (int) v.getTag(R.id.tag_first);
            }
        });
    }

}
