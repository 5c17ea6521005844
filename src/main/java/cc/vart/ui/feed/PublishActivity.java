/*
 * Reply screen for a topic: it takes "id" and an optional "groupId" from the intent, then collects
 * text, images and an optional exhibition. The activity is its own UploadCallback. The submit
 * button calls publish(this), which uploads local images; callback then merges the new keys with
 * already uploaded images in grid order, and post sends the JSON to "feeds/{id}/follows". It
 * listens on EventBus from init until onDestroy for the chosen exhibition.
 */
package cc.vart.ui.feed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.common.UploadToken;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.utils.photo.util.ImageItem;
import cc.vart.v4.v4ui.v4feed.SearchExhibitionActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UploadImageHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 跟帖: 在话题("id")下发文字和图片, 可关联一个展览(SearchExhibitionActivity 经 EventBus 传回);
 * 发布成功后发 ClickEventBean 3002, 话题页重新加载跟帖
 */
@ContentView(R.layout.act_publish)
public class PublishActivity extends ImagePublishBaseActivity implements UploadImageHelper.UploadCallback {

    @ViewInject(R.id.tv_exhibition)
    protected TextView tv_exhibition;

    /**
     * 话题 id
     */
    protected int id_;
    protected int groupId;
    /**
     * 关联的展览, 没有时为空
     */
    protected String activityId;

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // Defaults to 0 when the extra is missing, which still builds the URL "feeds/0/follows".
        id_ = getIntent().getIntExtra("id", 0);
        // 0 means no group; post only sends groupId when it is positive.
        groupId = getIntent().getIntExtra("groupId", 0);
        new HeadViewUtils(context).setRightText(R.string.submit).setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish(PublishActivity.this);
            }
        });
        // Runs after the views are injected, and clears any images left in the shared list.
        initImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 选择的展览
     */
    public void onEvent(MainDtailBean bean) {
        // A null event is ignored; a later choice overwrites the earlier activityId and label.
        if (bean != null) {
            activityId = bean.getId();
            tv_exhibition.setText(bean.getName());
        }
    }

    @Event(R.id.tv_exhibition)
    private void onClick(View view) {
        startActivity(new Intent(context, SearchExhibitionActivity.class));
    }

    /**
     * 按图片的顺序排出 key, 例如 "abc.jpg#800|600"; 本地图片依次用上传得到的 key
     */
    @Override
    public void callback(List<UploadToken> uploaded) {
        // Example: the grid [http image A, local B, local C] with uploaded [k1, k2] gives [A
        // without FusionCode.IMAGE_REALM_NAME, k1, k2]; i advances only on local items, and local
        // items beyond the returned tokens are dropped.
        List<String> keys = new ArrayList<String>();
        int i = 0;
        for (ImageItem item : Bimp.tempSelectBitmap) {
            if (isUploaded(item.getImagePath())) {
                keys.add(item.getImagePath().replace(FusionCode.IMAGE_REALM_NAME, ""));
            } else if (i < uploaded.size()) {
                keys.add(uploaded.get(i++).getKey());
            }
        }
        post(keys);
    }

    /**
     * 发跟帖
     */
    protected void post(List<String> keys) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", et_content.getText().toString());
            // The "images" field is left out entirely when there are no keys.
            if (keys.size() > 0) {
                JSONArray images = new JSONArray();
                for (String key : keys) {
                    images.put(key);
                }
                jsonObject.put("images", images);
            }
            if (!TextUtils.isEmpty(activityId)) {
                jsonObject.put("activityId", activityId);
            }
            if (groupId > 0) {
                jsonObject.put("groupId", groupId);
            }
        } catch (Exception e) {
            // A JSON error is only printed, and the request is still sent with the fields added so
            // far.
            e.printStackTrace();
        }
        publish("feeds/" + id_ + "/follows", jsonObject);
    }

    @Override
    protected void onPublished(String result) {
        // 3002: 话题页按最新重新加载跟帖
        EventBus.getDefault().post(new ClickEventBean(3002));
    }
}
