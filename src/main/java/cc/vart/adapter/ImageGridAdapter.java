/*
 * Binds a list of Works to a two-column waterfall grid of cover images. Each cell is sized from
 * the width and height encoded in the cover string, and shows the artist names and the work name.
 * Each bind sets fresh listeners. A tap opens the work detail screen for members and shows a
 * buy-membership dialog for everyone else. A long press hands the position to the WorkDelete
 * callback. A checkbox, shown only while delete mode is on, records the selection on the Works
 * item itself. The user read on a tap is kept in mUser, so the dialog's button handler can use it
 * later.
 */
package cc.vart.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.user.User;
import cc.vart.bean.work.Works;
import cc.vart.ui.activity.VMemberProductActivity;
import cc.vart.ui.fragment.VBuyVipMemberTipDialogFragment;
import cc.vart.ui.view.image.dodowaterfall.widget.ScaleImageView;
import cc.vart.ui.view.image.example.android.bitmapfun.util.ImageFetcher;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4utils.UserUtils;

import com.jcodecraeer.imageloader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片数据适配器
 */
public class ImageGridAdapter extends BaseAdapter {
    private static final String TAG = "ImageGridAdapter";
    /**
     * Replaced by the constructor and by setmList, which store the reference they are given, so
     * the caller's own edits to that list show up on the next notifyDataSetChanged.
     */
    private List<Works> mList = new ArrayList<>();
    private ImageLoader mLoader;
    private LayoutInflater mLayoutInflater;
    Context context;//当前的上下文
    private boolean isShowDelete;
    /**
     * Set once in the constructor; it is the column width and also the fallback square size when
     * the cover string has no usable dimensions.
     */
    int width2;//屏幕宽度的一半
    /**
     * Filled from UserUtils on each image tap and read later by the dialog listener in tipUser, so
     * it holds the user as of the last tap.
     */
    private User mUser;
    public List<Works> getmList() {
        return mList;
    }

    public void setmList(List<Works> mList) {
        this.mList = mList;
    }

    // 图片缓存
    private ImageFetcher mImageFetcher;
    private WorkDelete workDelete;
    /**
     * Receives the adapter position of a long-pressed image; this adapter does not remove anything
     * itself.
     */
    public interface WorkDelete{
        void deletet(int position);
    }
    /**
     * Constructor
     *
     * @param context       当前的上下文
     * @param datas         图片数据
     * @param deleteBooleen 作品删除
     */
    public ImageGridAdapter(Context context, List<Works> datas, WorkDelete deleteBooleen) {
        this.context = context;
        mLoader = new ImageLoader(context);
        mLoader.setIsUseMediaStoreThumbnails(false);
        this.mList = datas;
        //屏幕真实宽度
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Half the display width, for example 540 on a 1080-pixel screen, is used as the column
        // width by both loaders and by the size math in getView.
        int widthAndHeight = width / 2;
        mLoader.setRequiredSize(widthAndHeight);
        width2 = widthAndHeight;
        mLayoutInflater = LayoutInflater.from(context);
        mImageFetcher = new ImageFetcher(context, 240);
        workDelete = deleteBooleen;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 点击删除事件
     *
     * @param isShow 删除开关
     */
    public void setShowDelete(boolean isShow) {
        this.isShowDelete = isShow;
        // Every visible row is rebound, and getView reads isShowDelete on each bind, which is what
        // shows or hides the checkboxes.
        this.notifyDataSetChanged();
    }

    public boolean isShowDelete() {
        return this.isShowDelete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 优化fps，针对convertView重用
        if (null == convertView) {
            // With a null parent, the layout parameters declared on the row's root element are not
            // applied.
            convertView = mLayoutInflater.inflate(R.layout.infos_list, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ScaleImageView) convertView
                    .findViewById(R.id.news_pic);
            holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
            holder.news_time = (TextView) convertView.findViewById(R.id.news_time);
            holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cbCheck);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // 此处判断显示删除单选按钮
        holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录作品选中状态
                mList.get(position).setDeleteCheck(isChecked);
            }
        });
        // The listener for this position is attached before setChecked, so the change event fired
        // here writes back to this same item. If a recycled row still had its old listener, this
        // call would flip the flag on the item that row showed before.
        holder.cbCheck.setChecked(mList.get(position).isDeleteCheck());
        if (this.isShowDelete) {
            holder.cbCheck.setVisibility(View.VISIBLE);
        } else {
            holder.cbCheck.setVisibility(View.GONE);
        }
        // Cover strings have the form path#width|height; for example path#800|600 gives path, a
        // width of 800 and a height of 600.
        String utils = Utils.toString(mList.get(position).getCoverImage());
        String[] parms = utils.split("#");
        //获取图片的真实尺寸
        int h = 0;
        int w = 0;
        try {
            // The pipe is put in a character class because split takes a regex, where a bare |
            // would match the empty string. A missing part after '#', a missing height or
            // non-numeric text lands in the catch and gives the square fallback.
            String[] split = parms[1].split("[|]");
            w = Integer.parseInt(split[0]);
            h = Integer.parseInt(split[1]);
        } catch (Exception e) {
            w = width2;
            h = width2;
        }
        // A parsed width of zero would divide by zero in the scaling below, so it also falls back
        // to the square.
        if (w == 0) {
            w = width2;
            h = width2;
        }
        holder.imageView.setImageWidth(w);//设置图片真实宽度
        holder.imageView.setImageHeight(h);//设置图片真实高度
        // Scales the real height to a column of width2 pixels wide, keeping the aspect ratio. For
        // example, with a 1080-pixel screen width2 is 540, so an 800|600 image becomes 600 * 540 /
        // 800 = 405. A "0" width in the cover string falls back to the same square as above.
        h = h * width2 / w;
        LogUtil.i("h:" + h + ",w" + width2);
        // The cover path is cropped by Config.cutFigure to the column width and the scaled height,
        // then handed to the fetcher for this image view.
        mImageFetcher.loadImage(Config.cutFigure(parms[0], width2, h), holder.imageView);

        StringBuilder mStringBuilder = new StringBuilder();
        // Joins artist names with commas and no trailing comma, so two artists A and B give A,B. A
        // null or empty list leaves the string empty, which hides the title.
        List<Artists> artists = mList.get(position).getArtists();
        if (artists != null) {
            for (int i = 0; i < artists.size(); i++) {
                if (i == artists.size() - 1) { // 最后一个元素不加逗号
                    mStringBuilder.append(artists.get(i).getName());
                } else {
                    mStringBuilder.append(artists.get(i).getName()
                            + ",");
                }
            }

        }
        String displayString = mStringBuilder.toString();
        if (TextUtils.isEmpty(displayString))
            holder.news_title.setVisibility(View.GONE);
        else {
            holder.news_title.setVisibility(View.VISIBLE);
            holder.news_title.setText(displayString);
        }

        holder.news_time.setText(mList.get(position).getName());
        // The position is stored on the view and read back by both listeners when the event fires.
        holder.imageView.setTag(R.id.tag_first, position);
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUser = UserUtils.getUserInfo(context);
                // Member status is read again on every tap, so a card bought after the list was
                // bound takes effect without a rebind.
                if (mUser.getHasMemberCard()) {
                    Integer pos = (Integer) v.getTag(R.id.tag_first);
                    Intent intent = new Intent(context,
                            WorkDetailFragmentActivity.class);
                    intent.putExtra("works", mList.get(pos));
                    intent.putExtra("position", pos);
                    Bundle mBundle = new Bundle();
                    // The cast needs the list to be Serializable at run time; the detail screen
                    // gets the whole list plus the tapped position.
                    mBundle.putSerializable("workList", (Serializable) mList);
                    intent.putExtras(mBundle);
                    context.startActivity(intent);
                } else {
                    //若不是会员弹出购买会员Dialog
                    tipUser();
                }
            }
        });

        //长按删除事件
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (workDelete != null) {
                    Integer pos = (Integer) v.getTag(R.id.tag_first);
                    workDelete.deletet(pos);
                }
                // The long press is consumed when a delete callback handles it, so no normal click
                // follows it.
                return workDelete != null;
            }
        });
        return convertView;
    }

    /**
     * Keeps the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        ScaleImageView imageView;
        TextView news_title;
        TextView news_time;
        CheckBox cbCheck;
    }

    /**
     * 购买会员Dialog
     */
    private void tipUser() {
        VBuyVipMemberTipDialogFragment vBuyVipMemberTipDialogFragment = new VBuyVipMemberTipDialogFragment();
        Bundle bundle = new Bundle();
        vBuyVipMemberTipDialogFragment.setArguments(bundle);
        // The context must be an AppCompatActivity or this cast throws. The dialog is shown with
        // an empty argument bundle before its click listener is set.
        vBuyVipMemberTipDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "ex");
        vBuyVipMemberTipDialogFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                /**
                 * 我要开通会员
                 */
                if (i == R.id.tvOpenVipMembership) {
                    // The member product screen opens, with the product id passed as a string,
                    // only when the whole chain from mUser to the product is present; otherwise
                    // the tap does nothing here.
                    if (mUser != null && mUser.getMemberProgramProduct() != null
                            && mUser.getMemberProgramProduct().getProduct() != null) {
                        Intent intent = new Intent(context, VMemberProductActivity.class);
                        intent.putExtra("Id",
                                mUser.getMemberProgramProduct().getProduct().getId()
                                        + "");
                        context.startActivity(intent);
                    }

                }
            }
        });
    }

}
