/*
 * Form screen that creates a group, or edits one when a GroupBean parcel arrives in the intent,
 * collecting a name, a description and a cover image. Tapping the cover opens a popup offering
 * camera or album; each path checks its runtime permission and then launches a CropHelper intent
 * built from mCropParams. The crop callbacks store the cropped file path in urlPath and show a
 * preview. Submitting validates the fields, uploads a newly picked cover through
 * UploadImageHelper, and posts the JSON body to "newGroup"; the reply is parsed into a GroupBean
 * and passed to the group detail screen before this one finishes. mCropParams is built in the
 * popup click, so it exists before any permission result or crop callback reads it.
 */
package cc.vart.v4.v4ui.v4feed;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.common.UploadToken;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4utils.CropActivity;
import cc.vart.v4.v4utils.PermissionUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UploadImageHelper;

import com.kevin.crop.UCrop;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.hybridsquad.android.library.BitmapUtil;
import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 创建群组
 */
@ContentView(R.layout.v4_act_create_group)
public class CreateGroupActivity extends V4AppCompatBaseAcivity implements CropHandler {


    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 0;

    @ViewInject(R.id.iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.iv_next)
    private ImageView ivNext;

    @ViewInject(R.id.tv_next)
    private TextView tvNext;
    @ViewInject(R.id.tv_edit)
    private TextView tvEdit;
    @ViewInject(R.id.iv_pic)
    private ImageView ivPic;
    @ViewInject(R.id.et_group_name)
    private EditText etGroupName;
    @ViewInject(R.id.et_group_brief_introduction)
    private EditText etGroupBriefIntroduction;
    @ViewInject(R.id.rg_1)
    private RadioGroup rg1;
    @ViewInject(R.id.fl_1)
    private FrameLayout fl_1;

    /**
     * Rebuilt on every popup click with a 640:300 aspect and 1280x600 output; getCropParams hands
     * it to CropHelper.
     */
    CropParams mCropParams;
    /**
     * Local path of the cropped cover; it stays empty until a crop succeeds, and a non-empty value
     * makes submit upload the image first.
     */
    private String urlPath;
    private String mTempPhotoPath;
    private Uri mDestinationUri;
    /**
     * Permission request codes, kept apart from the 127 and 128 codes used to start the gallery
     * and camera activities.
     */
    private static final int pCamera = 11;
    private static final int pStorage = 22;
    /**
     * Non-null means an existing group is being edited: a new cover is then optional, and its id
     * and counts are sent with the update.
     */
    private GroupBean groupBean;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);       //统计时长
        MobclickAgent.onPageStart("CreateGroupActivity"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CreateGroupActivity");
    }

    @Override
    public void init() {
        // Null when the screen is opened without the extra, which means a new group is being
        // created.
        groupBean = getIntent().getParcelableExtra("GroupBean");
        if (groupBean != null) {
            etGroupName.setText(groupBean.getName());
            etGroupBriefIntroduction.setText(groupBean.getDescription());
            // Only the first title image is shown; a null or empty list leaves the default
            // picture.
            if (groupBean.getTitleImage() != null && groupBean.getTitleImage().size() > 0)
                x.image().bind(ivPic, groupBean.getTitleImage().get(0));
        }
    }

    @Override
    public void bindViews() {
        // Created here rather than in init; postComment depends on it.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        ivNext.setVisibility(View.GONE);
        tvNext.setVisibility(View.VISIBLE);
        tvEdit.setText(R.string.create_group);
        tvNext.setText(R.string.create);
    }

    @Event({R.id.iv_back, R.id.tv_next, R.id.fl_1})
    private void onClicks(View view) {
        switch (view.getId()) {
            case R.id.fl_1:
                //实例化一个LayoutInflater
                View vv4_pop_add_group_topics = LayoutInflater.from(context).inflate(R.layout.v4_pop_add_group_topics, null);
                // Reuses the chooser layout from the feed screen; the MyPopupWindow constructor
                // relabels its two rows.
                MyPopupWindow popupWindow = new MyPopupWindow(vv4_pop_add_group_topics, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                //选择创建
                popupWindow.showAsDropDown(rg1);
                popupWindow.update();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                // Checks run in this order: description, then name, then cover, and the first one
                // that fails shows its toast and stops the submit. The cover is only required when
                // creating.
                if (TextUtils.isEmpty(etGroupBriefIntroduction.getText())) {
                    ToastUtil.showShortText(context, R.string.please_input_description);
                    return;
                }
                if (TextUtils.isEmpty(etGroupName.getText())) {
                    ToastUtil.showShortText(context, R.string.please_input_tile);
                    return;
                }
                if (groupBean == null && TextUtils.isEmpty(urlPath)) {
                    ToastUtil.showShortText(context, R.string.please_select_cover);
                    return;
                }
                // The progress dialog shown here is dismissed only in postComment's success
                // callback.
                ShowDialog.getInstance().showActivityAnimation(context);

                ArrayList<String> urlList = new ArrayList<>();
                // A new cover is uploaded first and postComment receives the upload tokens; an
                // edit without a new cover posts at once with null. The case with no cover and no
                // groupBean was already rejected above.
                if (!TextUtils.isEmpty(urlPath)) {
                    urlList.add(urlPath);
                    new UploadImageHelper(context, new UploadImageHelper.UploadCallback() {
                        @Override
                        public void callback(List<UploadToken> list) {
                            postComment(list);
                        }
                    }).getImageTonke(urlList);
                } else if (groupBean != null) {
                    postComment(null);
                }
                break;
        }
    }

    class MyPopupWindow extends V4BasePopupWindow {

        @ViewInject(R.id.tv_create_topics)
        private TextView tv_create_topics;

        @ViewInject(R.id.tv_create_group)
        private TextView tv_create_group;

        @Event({R.id.ll_create_group, R.id.ll_create_topics, R.id.pop_layout})
        private void click(View view) {
            // Crop settings are rebuilt on each click, so every pick starts with cropping enabled
            // and no compression. 640:300 and 1280:600 are the same ratio, about 2.13, and the
            // output is exactly twice the aspect values.
            mCropParams = new CropParams(context);
            mCropParams.enable = true;
            mCropParams.compress = false;
            mCropParams.aspectX = 640;
            mCropParams.aspectY = 300;

            mCropParams.outputX = 1280;
            mCropParams.outputY = 600;
            switch (view.getId()) {
                case R.id.ll_create_group:
                    // The ll_create_group entry is labelled "take photo", so it leads to the
                    // camera path behind the camera permission check.
                    initPermissionCAMERA();
                    break;

                case R.id.ll_create_topics:
                    // The ll_create_topics entry is labelled "album", so it leads to the gallery
                    // picker behind the storage permission check.
                    initPermissionStorage();
                    break;
            }
            // Dismissed after every handled id; pop_layout reaches this line without starting
            // anything.
            dismiss();
        }

        public MyPopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
            init(contentView);

            tv_create_topics.setText(R.string.album);
            tv_create_topics.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4_photo_album, 0, 0, 0);

            tv_create_group.setText(R.string.take_photo);
            tv_create_group.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4_taking_pictures, 0, 0, 0);
        }
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        LogUtil.d("Crop Uri in path: " + uri.getPath());
        if (!mCropParams.compress) {
            urlPath = uri.getPath();
            ivPic.setImageBitmap(BitmapUtil.decodeUriAsBitmap(this, uri));
        }
    }

    @Override
    public void onCompressed(Uri uri) {
        ivPic.setImageBitmap(BitmapUtil.decodeUriAsBitmap(this, uri));
    }

    @Override
    public void onCancel() {
        Toast.makeText(this, "Crop canceled!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailed(String message) {
        Toast.makeText(this, "Crop failed: " + message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    private void initPermissionCAMERA() {
        // If already granted, the camera intent starts at once with code 128; otherwise the flow
        // continues in onRequestPermissionsResult under pCamera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, pCamera);
        } else {
            startActivityForResult(CropHelper.buildCameraIntent(mCropParams), 128);
        }
    }

    private void initPermissionStorage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, pStorage);
        } else {
            // Crop flags are reset before the gallery intent here and again in the permission
            // result path, so gallery picks are uncompressed either way.
            mCropParams.enable = true;
            mCropParams.compress = false;
            startActivityForResult(CropHelper.buildGalleryIntent(mCropParams), 127);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case pCamera: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(CropHelper.buildCameraIntent(mCropParams), 128);
                } else {
                    PermissionUtil permissionUtil = new PermissionUtil();
                    permissionUtil.showMissingPermissionDialog(this, new PermissionUtil.OnPerission() {
                        @Override
                        public void callback() {

                        }
                    });
                }
            }
            // The break sits outside the braces and still ends the pCamera case.
            break;
            case pStorage: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mCropParams.enable = true;
                    mCropParams.compress = false;
                    startActivityForResult(CropHelper.buildGalleryIntent(mCropParams), 127);
                } else {
                    PermissionUtil permissionUtil = new PermissionUtil();
                    permissionUtil.showMissingPermissionDialog(this, new PermissionUtil.OnPerission() {
                        @Override
                        public void callback() {

                        }
                    });
                }
            }
            break;
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri tempPhotoUri = Uri.fromFile(new File(mTempPhotoPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 处理结果
        CropHelper.handleResult(this, requestCode, resultCode, intent);//*注意*这句代码是处理最终请求结果的,上面的回调函数都是截取过程;
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void handleCropResult(Intent result) {
        deleteTempPhotoFile();
        final Uri resultUri = UCrop.getOutput(result);
        if (null != resultUri) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), resultUri);
                ivPic.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropError(Intent result) {
        deleteTempPhotoFile();
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            LogUtil.e("handleCropError: ", cropError);
            Toast.makeText(context, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    public void startCropActivity(Uri uri) {
        UCrop uCrop = UCrop.of(uri, mDestinationUri);

        uCrop = uCrop.withAspectRatio(1, 1);
        uCrop = uCrop.withMaxResultSize(512, 512);
        uCrop = uCrop.withTargetActivity(CropActivity.class);
        uCrop.start(this);
    }

    /**
     * Builds the request body: titleImage holds each upload token's key in order and is added only
     * when the upload returned at least one token; for example, a single token with key k gives
     * titleImage ["k"]. Editing copies groupId and the three counts from groupBean, while creating
     * sends the counts as 0 and no groupId.
     */
    private void postComment(final List<UploadToken> imageresponse) {

        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            if (imageresponse != null) {
                for (int i = 0; i < imageresponse.size(); i++) {
                    array.put(i, imageresponse.get(i).getKey());
                }
            } else {
                array.put(11, groupBean.getTitleImage().get(0).replace(FusionCode.IMAGE_REALM_NAME, ""));
            }
            if (imageresponse != null && imageresponse.size() > 0)
                json.put("titleImage", array);

            json.put("description", etGroupBriefIntroduction.getText().toString());
            json.put("name", etGroupName.getText().toString());

            if (groupBean != null) {
                json.put("topicUpdatedCount", groupBean.getTopicUpdatedCount());
                json.put("memberCount", groupBean.getMemberCount());
                json.put("totalTopicCount", groupBean.getTotalTopicCount());
                json.put("groupId", groupBean.getId());
            } else {
                json.put("topicUpdatedCount", 0);
                json.put("memberCount", 0);
                json.put("totalTopicCount", 0);
            }

            LogUtil.i("json.toString " + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Create and edit both post to "newGroup"; only the presence of groupId tells them apart.
        requestDataHttpUtils.setUrlHttpMethod("newGroup", HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(json.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ShowDialog.getInstance().dismiss();
                //跳到群组详情
                Bundle bundle = new Bundle();
                // The parsed reply shadows the field and is passed under the same "GroupBean" key
                // that init reads.
                GroupBean groupBean = JsonUtil.convertJsonToObject(result, GroupBean.class);
                bundle.putParcelable("GroupBean", groupBean);
                CreateGroupActivity.this.intentAcitivity(GroupDetailActivity.class, bundle);

                // Finishing removes the form, so going back from the detail screen does not return
                // to it.
                finish();
            }

            @Override
            public void onError(String ex, int statusCode) {

            }
        });
    }
}
