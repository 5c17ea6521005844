/*
 * Shows a full-screen popup offering camera, album and cancel. Camera and album first check a
 * runtime permission. When granted they launch the camera capture or AlbumActivity for a result
 * from the host activity and then close. When not granted they request it with code pCamera or
 * pStorage and leave the popup open. The host activity receives the permission result and the
 * TAKE_PICTURE or TAKE_IMAGE result. After photo runs, the host reads pathIamgeCahce to find the
 * captured file.
 */
package cc.vart.v4.v4utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.photo.activity.AlbumActivity;
import cc.vart.v4.V4BasePopupWindow;

import java.io.File;

import org.xutils.view.annotation.Event;

public class SelectPopupWindowUtils extends V4BasePopupWindow {

    /**
     * TAKE_PICTURE and TAKE_IMAGE are activity request codes; pCamera and pStorage are permission
     * request codes, and the host must match each in its result handlers.
     */
    public static final int TAKE_PICTURE = 1;
    public static final int TAKE_IMAGE = 2;
    public final static int pCamera = 11;
    public final static int pStorage = 22;
    /**
     * Null until photo runs; each call overwrites it with the new file's full path.
     */
    public String pathIamgeCahce;
    private PopupWindowCallback popupWindowCallback;
    private Activity activity;

    public SelectPopupWindowUtils(Activity context) {
        super(LayoutInflater.from(context).inflate(R.layout.item_popupwindows, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = context;
    }

    @Event({R.id.item_popupwindows_Photo, R.id.item_popupwindows_camera, R.id.item_popupwindows_cancel})
    private void onEventClick(View view) {

        // Cancel and any other id just close the popup.
        switch (view.getId()) {
            case R.id.item_popupwindows_camera: // 使用相机
                initPermissionCAMERA();
                break;
            case R.id.item_popupwindows_Photo: // 通过相册
                initPermissionStorage();
                break;
            default:
                this.dismiss();
                break;
        }
        // Applied on every click, after the action, so they affect later showings rather than the
        // one just handled.
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置点击外面可以取消显示
        this.setOutsideTouchable(true);
    }


    public void showPopupWindow(View parent, PopupWindowCallback popupWindowCallback) {
        this.popupWindowCallback = popupWindowCallback;
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        update();
    }

    /**
     * 动态申请权限
     */
    private void initPermissionCAMERA() {
        //检测是否有该权限
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //没有这个权限则申请权限
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, pCamera);
        } else {
            photo();
            this.dismiss();
        }
    }

    /**
     * 动态申请权限
     */
    private void initPermissionStorage() {
        //检测是否有该权限
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //没有这个权限则申请权限
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, pStorage);
        } else {
            album();
            this.dismiss();
        }
    }

    /**
     * 相册
     */
    public void album() {
        Intent intent = new Intent(activity, AlbumActivity.class);
        activity.startActivityForResult(intent, TAKE_IMAGE);
        // The slide transition is applied right after starting AlbumActivity.
        activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
    }

    /**
     * 拍照，图片存入缓存目录
     */
    public void photo() {
        // The cache directory comes from Config and is created if missing.
        pathIamgeCahce = Config.pathIamgeCahce;
        File fileCache = new File(pathIamgeCahce);
        if (!fileCache.exists())
            new File(pathIamgeCahce).mkdirs();

        // The name is the current time in milliseconds with no extension, giving "<cache
        // dir>/<millis>".
        pathIamgeCahce = pathIamgeCahce + "/" + System.currentTimeMillis();
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File file = new File(pathIamgeCahce);
        // Any file already at that path is deleted so the camera writes a fresh one.
        if (file.exists()) {
            file.delete();
        }
        // The camera app writes the image to this file, whose path stays in pathIamgeCahce for the
        // host to read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, TAKE_PICTURE);
    }

    public interface PopupWindowCallback {
        void callback(int position);
    }
}
