/*
 * Shared base for publish screens that attach up to nine images, kept in the static list
 * Bimp.tempSelectBitmap. The grid adapter, DeleteImageActivity, the camera result and the album
 * picker all read or change that one list. initImages must run first because it creates
 * imageAdapter, which addImages, onActivityResult and publish rely on. Images are added through
 * the popup (camera or album, retried after permission grants), and the camera path survives
 * recreation through saved state. publish(callback) uploads only local paths; the subclass's
 * callback then builds the request and calls publish(url, json), which clears the list on success
 * and finishes.
 */
package cc.vart.ui.feed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import cc.vart.R;
import cc.vart.bean.common.UploadToken;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.utils.photo.util.ImageItem;
import cc.vart.utils.sandy.ImageUtilsSandy;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.SelectPopupWindowUtils;
import cc.vart.v4.v4utils.UploadImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 带图片的发布页: 选的图片(Bimp.tempSelectBitmap, 最多 9 张)显示在 gv_image 里, 点图片进 DeleteImageActivity 预览、删除,
 * iv_add_image 弹出 SelectPopupWindowUtils 拍照或从相册选; 发布时本地图片先传到七牛
 */
public abstract class ImagePublishBaseActivity extends V4AppCompatBaseAcivity {

    /**
     * Request code for DeleteImageActivity; onActivityResult refreshes the grid for every request
     * code, so this only has to differ from TAKE_PICTURE.
     */
    private static final int DELETE_IMAGE = 3;

    @ViewInject(R.id.et_content)
    protected EditText et_content;
    @ViewInject(R.id.gv_image)
    GridView gv_image;

    private CommonAdapter<ImageItem> imageAdapter;
    private SelectPopupWindowUtils selectPopupWindow;
    private static final String STATE_PHOTO_PATH = "photo_path";
    /**
     * Camera output path restored after recreation, when selectPopupWindow is null again and can't
     * supply pathIamgeCahce.
     */
    private String photoPath;

    @Override
    public void bindViews() {

    }

    protected void initImages() {
        // The adapter is built over the same static list object, so changes made by other screens
        // show up after notifyDataSetChanged without copying.
        initImages(new CommonAdapter<ImageItem>(context, Bimp.tempSelectBitmap, R.layout.item_published_grida) {
            @Override
            public void convert(ViewHolder holder, ImageItem item, int position) {
                ImageView imageView = holder.getView(R.id.item_grida_image);
                // 已上传的图片只有地址, 没有缩略图
                if (item.getBitmap() != null) {
                    imageView.setImageBitmap(item.getBitmap());
                } else {
                    ImageUtils.setImage(mContext, item.getImagePath(), imageView, 146, 146);
                }
            }
        });
    }

    protected void initImages(CommonAdapter<ImageItem> adapter) {
        // The list is static and may still hold picks from an earlier screen, so the limit is
        // reset and the list emptied here; addImages must therefore be called after this.
        Bimp.max = 9;
        Bimp.tempSelectBitmap.clear();
        imageAdapter = adapter;
        gv_image.setAdapter(imageAdapter);
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is the index into Bimp.tempSelectBitmap, which
                // DeleteImageActivity reads as "position".
                startActivityForResult(new Intent(context, DeleteImageActivity.class).putExtra("position", position), DELETE_IMAGE);
            }
        });
    }

    /**
     * 带入已上传的图片
     */
    protected void addImages(List<String> images) {
        // A null list leaves the grid untouched; an empty list only triggers a redundant refresh.
        if (images == null) {
            return;
        }
        for (String image : images) {
            ImageItem item = new ImageItem();
            item.setImagePath(image);
            // Marked selected like camera photos; if the paths start with "http", publish treats
            // them as already uploaded and skips them.
            item.setSelected(true);
            Bimp.tempSelectBitmap.add(item);
        }
        imageAdapter.notifyDataSetChanged();
    }

    @Event(R.id.iv_add_image)
    private void onAddImage(View view) {
        // Blocks the popup once the list is full, e.g. 9 items with max 9 gives the toast
        // "最多选择9张图片".
        if (Bimp.tempSelectBitmap.size() >= Bimp.max) {
            ToastUtil.showShortText(context, "最多选择" + Bimp.max + "张图片");
            return;
        }
        // Created lazily and reused, so its pathIamgeCahce still holds the last camera path when
        // the result comes back.
        if (selectPopupWindow == null) {
            selectPopupWindow = new SelectPopupWindowUtils(context);
        }
        selectPopupWindow.showPopupWindow(view, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the popup's path if it exists, otherwise the already restored photoPath, so the
        // path also survives a second recreation.
        outState.putString(STATE_PHOTO_PATH, selectPopupWindow != null ? selectPopupWindow.pathIamgeCahce : photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result adds an item; album and delete results fall through to
        // the refresh below.
        if (requestCode == SelectPopupWindowUtils.TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            // 相机把照片写在 photo() 给出的路径上
            String path = selectPopupWindow != null ? selectPopupWindow.pathIamgeCahce : photoPath;
            // A cancelled or failed capture leaves no file, so nothing is added.
            if (path != null && new File(path).exists()) {
                ImageItem item = new ImageItem();
                item.setImagePath(path);
                item.setBitmap(ImageUtilsSandy.loadImgThumbnail(context, path, 10));
                item.setSelected(true);
                Bimp.tempSelectBitmap.add(item);
            }
        }
        // 相册和删除都已改好 Bimp.tempSelectBitmap
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and nothing happens if the popup is gone, since
        // the request was made from it.
        if (selectPopupWindow == null || grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Once permission is granted, the action that asked for it is retried and the popup is
        // closed.
        if (requestCode == SelectPopupWindowUtils.pCamera) {
            selectPopupWindow.photo();
            selectPopupWindow.dismiss();
        } else if (requestCode == SelectPopupWindowUtils.pStorage) {
            selectPopupWindow.album();
            selectPopupWindow.dismiss();
        }
    }

    /**
     * 本地图片先传到七牛, 已上传过的(地址以 http 开头)不再传; 传完以得到的 key 调 callback
     */
    protected void publish(UploadImageHelper.UploadCallback callback) {
        // Rejects only when both the text and the image list are empty; text alone or images alone
        // pass.
        if (TextUtils.isEmpty(et_content.getText().toString()) && Bimp.tempSelectBitmap.size() == 0) {
            ToastUtil.showShortText(context, "请输入内容");
            return;
        }
        // The loading dialog is dismissed by publish(String, JSONObject) on success or error.
        ShowDialog.getInstance().showActivityAnimation(context);
        // Local paths are collected in grid order; PublishActivity.callback maps the upload
        // results back in this same order.
        ArrayList<String> localPaths = new ArrayList<String>();
        for (ImageItem item : Bimp.tempSelectBitmap) {
            if (!isUploaded(item.getImagePath())) {
                localPaths.add(item.getImagePath());
            }
        }
        if (localPaths.size() == 0) {
            // With nothing local to upload, the callback runs at once with an empty list, so the
            // keys come only from already uploaded images.
            callback.callback(new ArrayList<UploadToken>());
        } else {
            new UploadImageHelper(context, callback).getImageTonke(localPaths);
        }
    }

    protected boolean isUploaded(String path) {
        // A null path counts as local.
        return path != null && path.startsWith("http");
    }

    /**
     * 发布成功后清空图片, 调 onPublished 并关闭本页
     */
    protected void publish(String url, JSONObject jsonObject) {
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ShowDialog.getInstance().dismiss();
                ToastUtil.showShortText(context, R.string.publish_success);
                // Cleared before onPublished and finish so the next screen opened with this static
                // list starts empty.
                Bimp.tempSelectBitmap.clear();
                onPublished(result);
                finish();
            }

            @Override
            public void onError(String errorString, int code) {
                ShowDialog.getInstance().dismiss();
                // The images stay in the list, so the user can retry; an empty message shows no
                // toast.
                if (!TextUtils.isEmpty(errorString)) {
                    ToastUtil.showShortText(context, errorString);
                }
            }
        });
    }

    /**
     * Hook that runs on success before finish; it does nothing by default.
     */
    protected void onPublished(String result) {

    }
}
