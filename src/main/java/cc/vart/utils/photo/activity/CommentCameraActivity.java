package cc.vart.utils.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.UploadToken;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.feed.DeleteImageActivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.utils.photo.util.ImageItem;
import cc.vart.utils.sandy.ImageUtilsSandy;
import cc.vart.v4.v4adapter.ImageSelectAdapter;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.SelectPopupWindowUtils;
import cc.vart.v4.v4utils.UploadImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 带图片的发布: 文字加拍照或相册选的图片(Bimp.tempSelectBitmap), 图片传到七牛后按 "type" 发出:
 * 101 发动态, 401 展览签到("Id" 为展览), 381 作品评论, 383 设计评论, 384 商品评论("Id" 为评论对象)。
 * 发布成功以 RESULT_OK 和一个 Intent 返回, 调用处据此刷新。
 */
@ContentView(R.layout.activity_comment_camera)
public class CommentCameraActivity extends V4AppCompatBaseAcivity {

    private static final int DELETE_IMAGE = 3;

    @ViewInject(R.id.et_content)
    EditText et_content;
    @ViewInject(R.id.gv_image)
    GridView gv_image;
    @ViewInject(R.id.ll_exhibition)
    LinearLayout ll_exhibition;
    @ViewInject(R.id.tv_exhibition_name)
    TextView tv_exhibition_name;
    @ViewInject(R.id.tv_exhibition_address)
    TextView tv_exhibition_address;

    private int type;
    private int id_;
    private ImageSelectAdapter imageAdapter;
    private SelectPopupWindowUtils selectPopupWindow;

    @Override
    public void init() {
        type = getIntent().getIntExtra("type", 101);
        id_ = getIntent().getIntExtra("Id", 0);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        Bimp.max = 9;
        Bimp.tempSelectBitmap.clear();
        String title;
        switch (type) {
            case 101:
                title = "发布动态";
                break;
            case 401:
                title = "签到";
                break;
            default:
                title = "写评论";
                break;
        }
        new HeadViewUtils(context).setTitle(title).setRightText(R.string.submit).setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        // 签到时显示展览名称和地址
        if (getIntent().getBooleanExtra("isShow", false)) {
            ll_exhibition.setVisibility(View.VISIBLE);
            tv_exhibition_name.setText(getIntent().getStringExtra("exhibition_name"));
            tv_exhibition_address.setText(getIntent().getStringExtra("exhibition_address"));
        } else {
            ll_exhibition.setVisibility(View.GONE);
        }
        imageAdapter = new ImageSelectAdapter(context, Bimp.tempSelectBitmap, R.layout.item_published_grida);
        gv_image.setAdapter(imageAdapter);
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点图片进预览, 可删除
                startActivityForResult(new Intent(context, DeleteImageActivity.class).putExtra("position", position), DELETE_IMAGE);
            }
        });
    }

    @Override
    public void bindViews() {

    }

    @Event(R.id.iv_add_image)
    private void onAddImage(View view) {
        if (Bimp.tempSelectBitmap.size() >= Bimp.max) {
            ToastUtil.showShortText(context, "最多选择" + Bimp.max + "张图片");
            return;
        }
        if (selectPopupWindow == null) {
            selectPopupWindow = new SelectPopupWindowUtils(context);
        }
        selectPopupWindow.showPopupWindow(view, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SelectPopupWindowUtils.TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            // 相机把照片写在 photo() 给出的路径上
            String path = selectPopupWindow.pathIamgeCahce;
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
        if (selectPopupWindow == null || grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == SelectPopupWindowUtils.pCamera) {
            selectPopupWindow.photo();
            selectPopupWindow.dismiss();
        } else if (requestCode == SelectPopupWindowUtils.pStorage) {
            selectPopupWindow.album();
            selectPopupWindow.dismiss();
        }
    }

    /**
     * 有图片时先传图片, 传完再发
     */
    private void publish() {
        String text = et_content.getText().toString();
        if (TextUtils.isEmpty(text) && Bimp.tempSelectBitmap.size() == 0) {
            ToastUtil.showShortText(context, "请输入内容");
            return;
        }
        ShowDialog.getInstance().showActivityAnimation(context);
        if (Bimp.tempSelectBitmap.size() == 0) {
            postComment(null);
            return;
        }
        UploadImageHelper uploadImageHelper = new UploadImageHelper(context, new UploadImageHelper.UploadCallback() {
            @Override
            public void callback(List<UploadToken> list) {
                postComment(list);
            }
        });
        uploadImageHelper.getImageTonke(new ArrayList<String>(uploadImageHelper.getImagePaht(Bimp.tempSelectBitmap)));
    }

    private void postComment(List<UploadToken> images) {
        String url;
        switch (type) {
            case 401:
                url = "activities/" + id_ + "/checkins";
                break;
            case 381:
                url = "works/" + id_ + "/comments";
                break;
            case 383:
                url = "compositions/" + id_ + "/comments";
                break;
            case 384:
                url = "products/" + id_ + "/comments?commentType=7";
                break;
            default:
                url = "users/timeline";
                break;
        }
        final String text = et_content.getText().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", text);
            if (images != null && images.size() > 0) {
                JSONArray array = new JSONArray();
                for (UploadToken token : images) {
                    array.put(token.getKey());
                }
                jsonObject.put("images", array);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ShowDialog.getInstance().dismiss();
                ToastUtil.showShortText(context, R.string.publish_success);
                Bimp.tempSelectBitmap.clear();
                // 签到后分享展览
                String shareUrl = getIntent().getStringExtra("shareUrl");
                if (type == 401 && !TextUtils.isEmpty(shareUrl)) {
                    Config.share22(context, getIntent().getStringExtra("coverImage"), text, shareUrl, null,
                            getIntent().getStringExtra("spaceName"));
                }
                setResult(Activity.RESULT_OK, new Intent().putExtra("result", result));
                finish();
            }

            @Override
            public void onError(String errorString, int code) {
                ShowDialog.getInstance().dismiss();
                if (!TextUtils.isEmpty(errorString)) {
                    ToastUtil.showShortText(context, errorString);
                }
            }
        });
    }
}
