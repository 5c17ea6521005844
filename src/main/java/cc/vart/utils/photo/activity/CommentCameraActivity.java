/*
 * Publishing screen for text plus the images held in Bimp.tempSelectBitmap. init chooses the title
 * from "type", shows exhibition info when asked, and hands the shared image list to
 * ImageSelectAdapter. The submit button calls publish(this), and the UploadCallback method
 * callback then builds the endpoint and JSON body and calls publish(url, json). onPublished shares
 * after a check-in and sets the result.
 */
package cc.vart.utils.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.UploadToken;
import cc.vart.ui.feed.ImagePublishBaseActivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.v4.v4adapter.ImageSelectAdapter;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UploadImageHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 带图片的发布: 文字加拍照或相册选的图片(Bimp.tempSelectBitmap), 图片传到七牛后按 "type" 发出:
 * 101 发动态, 401 展览签到("Id" 为展览), 381 作品评论, 383 设计评论, 384 商品评论("Id" 为评论对象)。
 * 发布成功以 RESULT_OK 和一个 Intent 返回, 调用处据此刷新。
 */
@ContentView(R.layout.activity_comment_camera)
public class CommentCameraActivity extends ImagePublishBaseActivity implements UploadImageHelper.UploadCallback {

    @ViewInject(R.id.ll_exhibition)
    LinearLayout ll_exhibition;
    @ViewInject(R.id.tv_exhibition_name)
    TextView tv_exhibition_name;
    @ViewInject(R.id.tv_exhibition_address)
    TextView tv_exhibition_address;

    private int type;
    private int id_;
    /**
     * 发出的文字, 签到后分享用
     */
    private String text;

    @Override
    public void init() {
        // A missing "type" posts to the timeline; a missing "Id" gives 0, which goes into the URL
        // as it is.
        type = getIntent().getIntExtra("type", 101);
        id_ = getIntent().getIntExtra("Id", 0);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        String title;
        switch (type) {
            case 101:
                title = "发布动态";
                break;
            case 401:
                title = "签到";
                break;
            // Every comment type, and any unknown type, shares this title.
            default:
                title = "写评论";
                break;
        }
        new HeadViewUtils(context).setTitle(title).setRightText(R.string.submit).setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the activity itself as the UploadCallback, so the post is sent from
                // callback rather than here.
                publish(CommentCameraActivity.this);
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
        // The adapter gets Bimp.tempSelectBitmap itself, so images added by AlbumActivity appear
        // in this grid.
        initImages(new ImageSelectAdapter(context, Bimp.tempSelectBitmap, R.layout.item_published_grida));
    }

    /**
     * 图片传完再发
     */
    @Override
    public void callback(List<UploadToken> images) {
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
                // Product comments also carry commentType=7 as a query parameter.
                url = "products/" + id_ + "/comments?commentType=7";
                break;
            // Types other than 401, 381, 383 and 384, including 101, post to the user timeline.
            default:
                url = "users/timeline";
                break;
        }
        // Kept in a field so onPublished can use the same text as the share description.
        text = et_content.getText().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", text);
            // With no images the "images" key is left out rather than sent empty; each entry is
            // the upload token's key.
            if (images.size() > 0) {
                JSONArray array = new JSONArray();
                for (UploadToken token : images) {
                    array.put(token.getKey());
                }
                jsonObject.put("images", array);
            }
        } catch (Exception e) {
            // A JSON error is only printed, and the body is sent as far as it was built.
            e.printStackTrace();
        }
        publish(url, jsonObject);
    }

    @Override
    protected void onPublished(String result) {
        // 签到后分享展览
        String shareUrl = getIntent().getStringExtra("shareUrl");
        // Sharing runs only for check-ins that came with a non-empty "shareUrl".
        if (type == 401 && !TextUtils.isEmpty(shareUrl)) {
            Config.share22(context, getIntent().getStringExtra("coverImage"), text, shareUrl, null,
                    getIntent().getStringExtra("spaceName"));
        }
        // Every type, shared or not, returns RESULT_OK with the published result string under
        // "result".
        setResult(Activity.RESULT_OK, new Intent().putExtra("result", result));
    }
}
