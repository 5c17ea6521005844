/*
 * Grid picker over every image in the device media store. init seeds the selection from
 * Bimp.tempSelectBitmap so earlier picks show checked, loads the paths, and builds the adapter
 * over that same paths list. Item clicks toggle entries in selected, then refresh the grid and the
 * count in the header. complete writes the selection back into Bimp.tempSelectBitmap, which
 * callers read after RESULT_OK.
 */
package cc.vart.utils.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.utils.photo.util.ImageItem;
import cc.vart.utils.sandy.ImageUtilsSandy;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 相册: 从手机图片中选图, 选中的图片放在 Bimp.tempSelectBitmap 里, 点完成时以 RESULT_OK 返回;
 * "type" 为 2 时(换头像、背景)只能选一张, 否则最多 Bimp.max 张
 */
@ContentView(R.layout.activity_album)
public class AlbumActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.gv_album)
    GridView gv_album;

    /**
     * 手机里的图片路径, 新的在前
     */
    private List<String> paths = new ArrayList<String>();
    /**
     * 已选的图片路径, 按选择的先后
     */
    private LinkedHashSet<String> selected = new LinkedHashSet<String>();
    private int max;
    private HeadViewUtils headViewUtils;
    private CommonAdapter<String> adapter;

    @Override
    public void init() {
        // A missing or other "type" uses Bimp.max as the limit.
        max = getIntent().getIntExtra("type", 0) == 2 ? 1 : Bimp.max;
        for (ImageItem item : Bimp.tempSelectBitmap) {
            // Items without a path cannot match any grid entry, so they are left out of the
            // selection.
            if (item.getImagePath() != null) {
                selected.add(item.getImagePath());
            }
        }
        headViewUtils = new HeadViewUtils(context).setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves Bimp.tempSelectBitmap as it was; only complete rewrites it.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }).setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
        headViewUtils.setTitle("相册");
        setCompleteText();
        // Paths are loaded before the adapter is built, and the adapter keeps this same list, so
        // the first display needs no notify.
        loadImages();
        adapter = new CommonAdapter<String>(context, paths, R.layout.item_album_image) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                // The checked state is worked out again from selected on every bind, so recycled
                // cells never keep an old tick.
                ImageUtils.setImage(mContext, item, (ImageView) holder.getView(R.id.iv_image));
                ((CheckBox) holder.getView(R.id.cb_select)).setChecked(selected.contains(item));
            }
        };
        gv_album.setAdapter(adapter);
        gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // Tapping a picked image always unpicks it, even at the limit.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (max == 1) {
                    // 只选一张时点另一张即换成那一张
                    selected.clear();
                    selected.add(path);
                } else if (selected.size() >= max) {
                    // At the limit, tapping a new image only shows a toast and changes nothing.
                    ToastUtil.showShortText(context, "最多选择" + max + "张图片");
                    return;
                } else {
                    selected.add(path);
                }
                setCompleteText();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bindViews() {

    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    private void setCompleteText() {
        // For example, with three picks and a limit of 9, the text ends in "(3/9)".
        headViewUtils.setRightText(getString(R.string.complete) + "(" + selected.size() + "/" + max + ")");
    }

    /**
     * 读媒体库里的图片
     */
    private void loadImages() {
        Cursor cursor = null;
        try {
            // Only the file path column is read, newest first by DATE_ADDED.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            // A failed query, such as one without storage permission, is only printed and leaves
            // an empty or partial grid.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 按选择结果重排 Bimp.tempSelectBitmap: 已有的(如拍照的)仍选着的保留, 新选的加在后面
     */
    private void complete() {
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        List<String> had = new ArrayList<String>();
        // Kept items stay in their old order and keep their bitmaps. had records every old path,
        // picked or not, so old paths are never rebuilt.
        for (ImageItem item : Bimp.tempSelectBitmap) {
            had.add(item.getImagePath());
            if (selected.contains(item.getImagePath())) {
                items.add(item);
            }
        }
        for (String path : selected) {
            if (!had.contains(path)) {
                ImageItem item = new ImageItem();
                item.setImagePath(path);
                // Only newly chosen files are decoded, each as a reduced thumbnail.
                item.setBitmap(ImageUtilsSandy.loadImgThumbnail(context, path, sampleSize(path)));
                item.setSelected(true);
                items.add(item);
            }
        }
        // The list is cleared and refilled in place because the publish screen's adapter was given
        // this same list object.
        Bimp.tempSelectBitmap.clear();
        Bimp.tempSelectBitmap.addAll(items);
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * 缩略图的缩小倍数, 使宽不超过 200 像素, 如 1080 宽的图为 5
     */
    private int sampleSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Integer division: widths under 400 give 1 (150/200 is 0, raised to 1), and a
        // 2000-pixel-wide image gives 10.
        return Math.max(1, options.outWidth / 200);
    }
}
