/*
 * Edits an existing follow-up post, built on the shared publish screen. init prefills text, images
 * and the linked exhibition from the intent. post turns the uploaded image keys into {w, h, key}
 * objects and sends the edit with the post id, the user id given by the caller, the text, and the
 * optional activity and group.
 */
package cc.vart.v4.v4ui.v4feed;

import android.text.TextUtils;

import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.ui.feed.PublishActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑跟帖: 带入原来的文字、图片和展览, 改完以 editFeeds 提交("id" 为跟帖, "replyId" 为话题)
 */
public class EditPublishActivity extends PublishActivity {

    private String publishUserId;

    @Override
    public void init() {
        super.init();
        // The user id given here is sent as "mockUserId" in every edit request.
        publishUserId = getIntent().getStringExtra("publishUserId");
        String text = getIntent().getStringExtra("publishText");
        if (!TextUtils.isEmpty(text)) {
            et_content.setText(text);
            // The cursor is put at the end of the prefilled text.
            et_content.setSelection(text.length());
        }
        addImages((List<String>) getIntent().getSerializableExtra("publishImages"));
        ExhibitionDetailBean activity = (ExhibitionDetailBean) getIntent().getSerializableExtra("publishActivity");
        if (activity != null) {
            // This overrides the inherited activityId, so the exhibition stays linked unless the
            // user changes it.
            activityId = String.valueOf(activity.getId());
            tv_exhibition.setText(activity.getName());
        }
    }

    /**
     * 图片以 {w, h, key} 提交, key 后面没有 "#宽|高" 时 w、h 为 0
     */
    @Override
    protected void post(List<String> keys) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id_);
            jsonObject.put("mockUserId", publishUserId);
            jsonObject.put("text", et_content.getText().toString());
            JSONArray images = new JSONArray();
            for (String key : keys) {
                JSONObject image = new JSONObject();
                // The limit of 2 splits only at the first "#". "abc#640|480" gives w "640" and h
                // "480", while "abc" or "abc#640" give "0" for both. The key itself is always sent
                // whole, suffix included.
                String[] parts = key.split("#", 2);
                String[] size = parts.length > 1 ? parts[1].split("\\|") : new String[0];
                // The width and height are sent as strings, not numbers.
                image.put("w", size.length > 1 ? size[0] : "0");
                image.put("h", size.length > 1 ? size[1] : "0");
                image.put("key", key);
                images.put(image);
            }
            jsonObject.put("images", images);
            if (!TextUtils.isEmpty(activityId)) {
                jsonObject.put("activityId", activityId);
            }
            // A group is sent only when groupId is positive.
            if (groupId > 0) {
                jsonObject.put("groupId", groupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        publish("editFeeds", jsonObject);
    }
}
