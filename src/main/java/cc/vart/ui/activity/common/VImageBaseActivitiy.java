/*
 * Lets a screen choose an image, from the album or the camera, and hands it to UploadImageHelper
 * for upload. initPopupwindowSetBackground builds a popup with camera, album, cancel and
 * default-background options. The camera option passes a permission check and reaches photo(),
 * which has the camera write to a fixed file. The album option opens AlbumActivity. Each branch of
 * onActivityResult reads the selection from the shared Bimp.tempSelectBitmap list, sets uploadType
 * on the helper, hands it the image paths, and calls getImageTonke. Subclasses set uploadType
 * before building the popup and may override defaultCallback.
 */
package cc.vart.ui.activity.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.photo.activity.AlbumActivity;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.utils.photo.util.FileUtils;
import cc.vart.utils.photo.util.ImageItem;
import cc.vart.utils.sandy.ImageUtilsSandy;
import cc.vart.v4.v4utils.UploadImageHelper;

import java.io.File;

/**
 * 描述：主要完成图片的上传操作
 */
public abstract class VImageBaseActivitiy extends V4AppCompatBaseAcivity implements UploadImageHelper.UploadCallback{
    private static final int TAKE_PICTURE = 1;  // 拍照返回码
    private static final int TAKE_IMAGE = 2;  // 选择照片返回码
    private static final int CROP_IMAGE = 3;  // 剪切照片返回码
    protected PopupWindow pop = null;
    private UploadImageHelper uploadImageUtil;
    protected LinearLayout ll_popup;
    private LinearLayout lldefaultBackground;
    /**
     * Briefly holds the cache directory in photo(), then the fixed photo file that
     * onActivityResult reads after the camera returns.
     */
    private String FILE_PATH;
    /**
     * 上传图片可能是用户头像，可能是申请入驻，可能是发布时的作品背景，可能是选择作品的背景
     */
    protected int uploadType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Created lazily on the first result, with this activity as its callback, so every branch
        // below shares one helper.
        if (null == uploadImageUtil) uploadImageUtil = new UploadImageHelper(context, this);
        if (TAKE_IMAGE == requestCode) { // 选择照片返回标记
            // Cancelling the album leaves the shared list empty, so nothing is uploaded;
            // resultCode is not checked on this path.
            if (null == Bimp.tempSelectBitmap || Bimp.tempSelectBitmap.size() == 0){
                return;
            }
            uploadImageUtil.setUploadType(uploadType);
            uploadImageUtil.setItemImageItem(uploadImageUtil.getImagePaht(Bimp.tempSelectBitmap));
            uploadImageUtil.getImageTonke();
            return;
        }
        if (TAKE_PICTURE == requestCode) { // 如果是拍照的返回标记
            // A cancelled camera returns a code other than RESULT_OK, and nothing is added.
            if (resultCode != Activity.RESULT_OK) return;
            if (Bimp.tempSelectBitmap.size() > Bimp.max) {
                ToastUtil.showLongText(context, "图片选多了！");
                return;
            }
            // The photo is read from the fixed file that photo() gave the camera as EXTRA_OUTPUT;
            // the path is set again if the activity was recreated meanwhile.
            if (FILE_PATH == null) FILE_PATH = Config.pathIamgeCahce + "/" + "head" + ".png";
            // The photo is appended to the shared list as a selected item, so the helper receives
            // it together with any earlier selections.
            Bitmap bitmap = ImageUtilsSandy.loadImgThumbnail(context, FILE_PATH, 10);
            ImageItem item = new ImageItem();
            item.setBitmap(bitmap);
            item.setImagePath(FILE_PATH);
            item.setSelected(true);
            Bimp.tempSelectBitmap.add(item);
            uploadImageUtil.setUploadType(uploadType);
            uploadImageUtil.setItemImageItem(uploadImageUtil.getImagePaht(Bimp.tempSelectBitmap));
            uploadImageUtil.getImageTonke();
            return;
        }
        if (CROP_IMAGE == requestCode) {  //图片裁剪标记
            if (data != null) {
                // A timestamp file name gives each crop its own file.
                String fileName = String.valueOf(System.currentTimeMillis());
                // The cropped bitmap arrives in the "data" extra.
                Bitmap bitmap = data.getParcelableExtra("data");
                FileUtils.saveBitmap(bitmap, fileName);
                // 替换选择条目的第一个并移到末尾
                ImageItem item = Bimp.tempSelectBitmap.get(0);
                item.setBitmap(bitmap);
                item.setImagePath(FileUtils.SDPATH + fileName);
                // Example: the list [A, B] becomes [B, A'], where A' is A with the cropped bitmap
                // and its new path.
                Bimp.tempSelectBitmap.remove(0);
                Bimp.tempSelectBitmap.add(item);
                uploadImageUtil.setUploadType(uploadType);
                uploadImageUtil.setItemImageItem(uploadImageUtil.getImagePaht(Bimp.tempSelectBitmap));
                uploadImageUtil.getImageTonke();
            }
        }
    }

    protected void initPopupwindowSetBackground() {
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = view.findViewById(R.id.ll_popup);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = view.findViewById(R.id.parent);
        Button btn_take_photo = view.findViewById(R.id.item_popupwindows_camera);
        Button btn_pick_photo = view.findViewById(R.id.item_popupwindows_Photo);
        Button btn_cancel = view.findViewById(R.id.item_popupwindows_cancel);
        lldefaultBackground = view.findViewById(R.id.lldefaultBackground);
        // 201 hides the default-background option and 203 shows it; any other value keeps the
        // layout's own visibility.
        if (201 == this.uploadType) lldefaultBackground.setVisibility(View.GONE);
        else if (203 == this.uploadType) lldefaultBackground.setVisibility(View.VISIBLE);

        // A tap on the backdrop closes the popup like cancel.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // The camera opens only through the permission check, either immediately or after the
        // grant.
        btn_take_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyCameraPermission();
            }
        });

        btn_pick_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               Intent intent = new Intent(context, AlbumActivity.class);
               intent.putExtra("type", 2);
               // The result comes back to onActivityResult as TAKE_IMAGE.
               startActivityForResult(intent, TAKE_IMAGE);
               overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
               pop.dismiss();
               ll_popup.clearAnimation();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        // Calls defaultCallback, which does nothing unless a subclass overrides it.
        lldefaultBackground.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                defaultCallback();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    protected void defaultCallback(){

    }

    /**
     * 进行拍照
     */
    public void photo() {
        // Creates the cache directory first so the camera can write into it.
        FILE_PATH = Config.pathIamgeCahce;
        if (!new File(FILE_PATH).exists()) new File(FILE_PATH).mkdirs();
        FILE_PATH = Config.pathIamgeCahce + "/" + "head" + ".png";
        Intent takePictureFromCameraIntent = new Intent();
        takePictureFromCameraIntent.setAction("android.media.action.IMAGE_CAPTURE");
        takePictureFromCameraIntent.addCategory("android.intent.category.DEFAULT");
        File file = new File(FILE_PATH);
        if (file.exists()) {//防止当前存在同名的文件
            file.delete();
        }
        // With EXTRA_OUTPUT the camera writes to this file, so the result is read from FILE_PATH
        // and not from the returned intent.
        takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(takePictureFromCameraIntent, TAKE_PICTURE);
    }

    /**
     * 上传头像的弹窗使用相机的权限的使用上
     */
    private static final int PERMISSION_CAMERA = 0x00000016;

    private void applyCameraPermission() {
        // When permission is missing, the popup stays open and photo() runs later from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSION_CAMERA);
        } else {
            photo();
            pop.dismiss();
            ll_popup.clearAnimation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission was requested, so only the first result is checked. On denial the
        // popup is left open.
        if (requestCode == PERMISSION_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            photo();
            pop.dismiss();
            ll_popup.clearAnimation();
        }
    }
}
