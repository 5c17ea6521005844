/*
 * Lets the user choose tags for a feed post and then publishes the post with its images. Tags come
 * from the launching intent, from hot tags fetched from the server and from typed text; all of
 * them go into myTags, which tagview shows and whose titles are sent. When Bimp.tempSelectBitmap
 * holds local images, init requests upload tokens, each file goes to Qiniu with its token, and
 * each key gets the image size appended. Publishing needs both the publish tap and finished
 * uploads, joined through the isPost flag: whichever of the two comes second calls postComment.
 * postComment sends to editFeeds when an id was passed and to feeds otherwise.
 */
package cc.vart.ui.feed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.common.UploadToken;
import cc.vart.bean.tipic.Hottag;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.view.tagview.Tag;
import cc.vart.ui.view.tagview.TagListView;
import cc.vart.ui.view.tagview.TagView;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.utils.photo.util.ImageItem;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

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
 * 添加标签
 */
@ContentView(R.layout.act_add_tag)
public class AddTagActivity extends V4AppCompatBaseAcivity {
    /**
     * 点击返回按钮
     */
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    /**
     * 发布按钮
     */
    @ViewInject(R.id.tv_publish)
    TextView tv_publish;
    /**
     * 热门标签
     */
    @ViewInject(R.id.hot_tagview)
    TagListView hot_tagview;
    /**
     * 自定义标签
     */
    @ViewInject(R.id.tagview)
    TagListView tagview;
    /**
     * Prefix that marks an image path as already hosted; getImageTonke does not upload such images
     * and strips this prefix to get their stored key.
     */
    String temp = "http://imagecdn.example/";
    /**
     * 标题
     */
    private String title;
    /**
     * 描述
     */
    private String description;
    /**
     * 是否私有
     */
    private boolean isPrivate;
    /**
     * Read from the intent in bindViews; its id is sent as groupId.
     */
    private GroupBean groupBean;
    @ViewInject(R.id.et_edit_tag)
    EditText et_edit_tag;
    /**
     * Feed id from the intent. Above zero, postComment edits that feed; zero, the default, creates
     * a new one.
     */
    private int id_;
    /**
     * Only the selected images whose paths lack the temp prefix. Its size is the token count
     * requested and the total that uploadedCount must reach.
     */
    private ArrayList<ImageItem> tempBitmap = new ArrayList<ImageItem>();
    /**
     * Tokens that carry only the keys of already hosted images. postComment appends them to
     * listUploadToken before sending and removes them again on failure, so a retry does not add
     * them twice.
     */
    private List<UploadToken> noUploadTokenList = new ArrayList<UploadToken>();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("AddTagActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("AddTagActivity");
    }

    /**
     * 点击事件
     */
    @Event({R.id.iv_back, R.id.tv_publish, R.id.hot_tagview})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Text still in the box becomes a tag first, so a typed tag is kept when publish is
            // tapped without pressing Enter.
            case R.id.tv_publish:
                if (!TextUtils.isEmpty(et_edit_tag.getText())) {
                    Tag tag = new Tag();
                    tag.setChecked(true);
                    tag.setTitle(et_edit_tag.getText().toString());
                    myTags.add(tag);
                    tagview.setTags(myTags);
                    et_edit_tag.setText("");
                }
                // At least one tag is required before anything is sent.
                if (myTags.size() < 1) {
                    ToastUtil.showShortText(context,R.string.least_one_tag);
                    return;
                }
                ShowDialog.getInstance().showActivityAnimation(context, "");
                // isPost true means uploads are finished or were never needed, so the post goes
                // out now. Otherwise the flag records the tap, and onUploadDone posts once the
                // last upload completes.
                if (isPost) {
                    postComment();
                } else {
                    isPost = true;
                }
                break;
        }
    }

    /**
     * 请求热门标签地址
     */
    private String hottagStr = FusionCode.URL + "hottags";
    /**
     * Set by whichever comes first, the publish tap or the end of the uploads; the second one
     * finds it true and posts.
     */
    private boolean isPost = false;
    /**
     * Makes postComment send one request per publish; it is cleared only when the request fails.
     */
    private boolean isPosting = false;
    /**
     * Successful uploads so far, compared with the size of tempBitmap in onUploadDone.
     */
    private int uploadedCount = 0;

    /**
     * 初始化
     */
    @Override
    public void init() {
        // Tags in tagview are removed by tapping them, which the listener below handles.
        tagview.setDeleteMode(true);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        myTags = new ArrayList<Tag>();
        // A missing id gives 0, which postComment treats as a new feed.
        id_ = getIntent().getIntExtra("id", 0);
        // Tags passed by the caller prefill the list, each marked checked like tags added later.
        List<String> topicTags = getIntent().getStringArrayListExtra("topicTags");
        if (topicTags != null) {
            for (String tag : topicTags) {
                Tag tag_ = new Tag();
                tag_.setChecked(true);
                tag_.setTitle(tag);
                myTags.add(tag_);
            }
        }
        if (myTags.size() > 0) {
            tagview.setTags(myTags);
        }
        hottags = new ArrayList<Hottag>();
        listUploadToken = new ArrayList<UploadToken>();
        getCode();
        hot_tagview.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag tag) {

                // A hot tag whose title is already in myTags is rejected with a toast instead of
                // being added twice.
                if (tagIsExist(tag.getTitle())) {
                    ToastUtil.showShortText(context, R.string.tag_exist);
                    return;
                }
                myTags.add(tag);
                // The view is cleared and rebuilt from the whole list, so it always mirrors
                // myTags.
                tagview.removeAllViews();
                tagview.setTags(myTags);

            }
        });
        tagview.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag tag) {
                myTags.remove(tag);
                tagview.removeAllViews();
                tagview.setTags(myTags);
            }
        });

        // With nothing selected there is nothing to upload, so isPost starts true and the first
        // publish tap posts at once.
        if (Bimp.tempSelectBitmap.size() > 0) {
            getImageTonke();
        } else {
            isPost = true;
        }
        et_edit_tag.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key down is handled, so one Enter press adds one tag. Returning true keeps
                // that key event from reaching the EditText.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!TextUtils.isEmpty(et_edit_tag.getText())) {
                        Tag tag = new Tag();
                        tag.setChecked(true);
                        tag.setTitle(et_edit_tag.getText().toString());
                        myTags.add(tag);
                        tagview.setTags(myTags);
                        et_edit_tag.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void bindViews() {
        // The post's title, text, privacy flag and group come from the screen before this one and
        // are only sent, never edited here.
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("description");
        isPrivate = getIntent().getBooleanExtra("isPrivate", false);
        groupBean = getIntent().getParcelableExtra("GroupBean");
        et_edit_tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.i("beforeTextChanged:" + s.toString() + ",start:" + start + ",count:" + count + ",after:" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i("onTextChanged:" + s.toString() + ",start:" + start + ",count:" + count + ",before:" + before);
                // start + count is where the changed span ends, so once the text reaches 9
                // characters the whole text becomes a tag. Typing the ninth letter gives start 8
                // and count 1, sum 9. Clearing the box fires this again with start 0 and count 0,
                // which stays below the limit.
                if ((start + count) >= 9) {
                    if (tagIsExist(s.toString())) {
                        ToastUtil.showShortText(context, R.string.tag_exist);
                        return;
                    }
                    Tag tag = new Tag();
                    tag.setChecked(true);
                    tag.setTitle(s.toString());
                    myTags.add(tag);
                    tagview.setTags(myTags);
                    et_edit_tag.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.i("afterTextChanged:" + s.toString());
                if (!TextUtils.isEmpty(s)) {
                    String str = s.toString();
                    // A comma, ASCII or full-width, ends a tag: typing "art," gives the tag "art".
                    // A lone comma is ignored because the text must be longer than one character.
                    // The setText("") below re-enters the watcher with empty text, which the
                    // isEmpty check skips.
                    if (str.length() > 1 && (str.contains(",") || str.contains("，"))) {
                        String str_ = str.replace(",","").replace("，","");
                        if (tagIsExist(str_)) {
                            ToastUtil.showShortText(context, R.string.tag_exist);
                            return;
                        }
                        Tag tag = new Tag();
                        tag.setChecked(true);
                        tag.setTitle(str_);
                        myTags.add(tag);
                        tagview.setTags(myTags);
                        et_edit_tag.setText("");
                    }
                }
            }
        });
    }

    /**
     * Filled from the server in the same order as tempBitmap. Entry i is used to upload
     * image i.
     */
    private List<UploadToken> listUploadToken;

    /**
     * 获取图片上传凭证
     */
    public void getImageTonke() {
        // Comma-joined extensions of the local files, one per file in tempBitmap order. For
        // example, "a.png" and "b.jpg" give "png,jpg", and a path with no dot counts as "jpg".
        String extentions = "";
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            ImageItem bitmap = Bimp.tempSelectBitmap.get(i);
            String imagePath = bitmap.getImagePath();
            LogUtil.i("imagePath>>>" + imagePath);
            if (imagePath != null) {
                // Hosted images are not uploaded again; only their keys are kept, in
                // noUploadTokenList.
                if (!imagePath.contains(temp)) {
                    String[] split = imagePath.split("\\.");
                    if (extentions.length() > 1) {
                        extentions += ",";
                    }
                    if (split.length > 1) {
                        extentions += split[split.length - 1];
                    } else {
                        extentions += "jpg";
                    }
                    tempBitmap.add(bitmap);
                } else {
                    UploadToken uploadToken = new UploadToken();
                    uploadToken.setKey(Bimp.tempSelectBitmap.get(i).getImagePath().replace(temp, ""));
                    noUploadTokenList.add(uploadToken);
                }
            }
        }
        // If every selected image is already hosted, no token request is made and the next publish
        // tap can post.
        if (tempBitmap.size() == 0) {
            isPost = true;
            return;
        }
        // The shared selection stays as the editor holds it; tempBitmap holds the local files, so
        // its indices match the requested tokens.
        /** 生成的图片key */
        requestDataHttpUtils.setUrlHttpMethod("common/upload-token/204?count=" + tempBitmap.size() + "&ext=" + extentions, HttpMethod.GET);
        // Each upload starts right away, one per index, so they run at the same time and may
        // finish in any order.
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String jsonString) {
                listUploadToken.addAll(JsonUtil.convertJsonToList(jsonString, UploadToken.class));
                for (int i = 0; i < tempBitmap.size(); i++) {
                    uploadImage(i);
                }
            }

            @Override
            public void onError(String errorString, int code) {
                // Without tokens nothing can be uploaded or posted: the error is shown and the
                // editor, which still holds the images, is back.
                finish();
            }
        });
    }

    /**
     * Uploads local file i with token i. On success it appends "#" and the image's width and
     * height to that token's key, then counts the upload. A missing file or a failed upload
     * returns without being counted.
     */
    private void uploadImage(final int i) {
        UploadManager uploadManager = new UploadManager();
        final String path = tempBitmap.get(i).getImagePath();
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        uploadManager.put(file, listUploadToken.get(i).getKey(), listUploadToken.get(i).getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info == null || !info.isOK()) {
                    LogUtil.i(key + " upload failed " + i);
                    return;
                }
                LogUtil.i(key + "上传成功" + i);
                UploadToken uploadToken = listUploadToken.get(i);
                String imageWidthHeight = ImageUtils.getImageWidthHeight(path);
                // postComment reads the part after "#" as width and height split by "|". For
                // example, if the helper returns "800|600", key "k1" becomes "k1#800|600".
                uploadToken.setKey(uploadToken.getKey() + "#" + imageWidthHeight);
                listUploadToken.set(i, uploadToken);
                // The handshake runs once every upload has finished, in whatever order.
                onUploadDone();
            }
        }, null);
    }

    /**
     * Same join as the publish tap: the last upload either posts, if publish was already tapped,
     * or sets isPost so that the tap posts.
     */
    private void onUploadDone() {
        uploadedCount++;
        if (uploadedCount == tempBitmap.size()) {
            if (isPost) {
                postComment();
            } else {
                isPost = true;
            }
        }
    }

    private List<Tag> myTags;

    /**
     * 发布话题
     */
    private void postComment() {
        if (isPosting) {
            return;
        }
        isPosting = true;
        JSONObject jsonObject = new JSONObject();

        JSONArray imagesObject = new JSONArray();

        JSONArray tagsObject = new JSONArray();
        // Hosted image keys are added after the uploaded ones, so they come last in the images
        // array.
        listUploadToken.addAll(noUploadTokenList);
        try {
            for (int i = 0; i < myTags.size(); i++) {
                tagsObject.put(i, myTags.get(i).getTitle());
            }
            // Editing sends each image as an object with its width, height and full key. New feeds
            // send plain keys.
            if (id_ > 0) {
                requestDataHttpUtils.setUrlHttpMethod("editFeeds", HttpMethod.POST);
                jsonObject.put("id", id_);
                jsonObject.put("mockUserId", UserUtils.getUserInfo(context).getId());
                for (int i = 0; i < listUploadToken.size(); i++) {
                    JSONObject imageObject = new JSONObject();
                    if (!TextUtils.isEmpty(listUploadToken.get(i).getKey())) {
                        // For "k1#800|600", w is "800", h is "600" and the key is sent whole,
                        // suffix included. A hosted key such as "k2" has no "#" and gets w 0 and h
                        // 0. Keys that are empty are skipped.
                        String[] split = listUploadToken.get(i).getKey().split("#");
                        if (split != null && split.length > 1) {
                            String[] split1 = split[1].split("\\|");
                            if (split1 != null && split1.length > 1) {
                                imageObject.put("w", split1[0]);
                                imageObject.put("h", split1[1]);
                                imageObject.put("key", listUploadToken.get(i).getKey());
                                imagesObject.put(i, imageObject);
                            }else{
                                imageObject.put("w", 0);
                                imageObject.put("h", 0);
                                imageObject.put("key", listUploadToken.get(i).getKey());
                                imagesObject.put(i, imageObject);
                            }
                        } else if (split != null && split.length > 0) {
                            imageObject.put("w", 0);
                            imageObject.put("h", 0);
                            imageObject.put("key", listUploadToken.get(i).getKey());
                            imagesObject.put(i, imageObject);
                        }
                    }
                }
            } else {
                // A new feed sends each key as it is, including any "#" size suffix.
                for (int i = 0; i < listUploadToken.size(); i++) {
                    imagesObject.put(i, listUploadToken.get(i).getKey());
                }
                requestDataHttpUtils.setUrlHttpMethod("feeds", HttpMethod.POST);
            }
            jsonObject.put("isNewFeed", "true");
            jsonObject.put("text", description);
            jsonObject.put("title", title);
            jsonObject.put("groupId", groupBean.getId());
            // The images field is left out when there are no images at all.
            if (listUploadToken != null && listUploadToken.size() > 0) {
                jsonObject.put("images", imagesObject);
            }
            jsonObject.put("tags", tagsObject);
            jsonObject.put("isPrivate", isPrivate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String jsonString) {
                // After a successful post, a ClickEventBean of type 3001 goes out on EventBus for
                // subscribers, and the screen closes.
                ToastUtil.showShortText(context, R.string.publish_success);
                ClickEventBean clickEventBean = new ClickEventBean();
                clickEventBean.setType(3001);
                EventBus.getDefault().post(clickEventBean);
                finish();
            }

            @Override
            public void onError(String errorString, int code) {
                // Failure lets the user tap publish again, and removes the hosted keys so the next
                // attempt appends them only once.
                isPosting = false;
                listUploadToken.removeAll(noUploadTokenList);

            }
        });
    }

    private List<Hottag> hottags;

    List<Tag> mTags;

    /**
     * Shows the loading animation, fetches the hot tags and shows one checked Tag per tag name in
     * hot_tagview. On error, nothing is done and no hot tags are shown.
     */
    public void getCode() {
        ShowDialog.getInstance().showActivityAnimation(context, "");
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("hottags", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String jsonString) {
                // The list is cleared before filling, so calling this again replaces the hot tags
                // instead of stacking them.
                hottags.clear();
                hottags.addAll(JsonUtil.convertJsonToList(jsonString, Hottag.class));
                LogUtil.i("find_ hottags size>>>" + hottags.size());
                mTags = new ArrayList<Tag>();
                if (hottags != null && hottags.size() > 0) {
                    for (Hottag feedsTag : hottags) {
                        Tag tag = new Tag();
                        tag.setChecked(true);
                        tag.setTitle(feedsTag.getName());
                        mTags.add(tag);
                    }
                }
                hot_tagview.setTags(mTags);
            }

            @Override
            public void onError(String errorString, int code) {

            }
        });
    }

    /**
     * True when some tag in myTags has exactly this title; the match is case-sensitive and ignores
     * whitespace differences not at all.
     */
    private boolean tagIsExist(String tag) {
        for (Tag tag_ : myTags) {
            if (tag_.getTitle().equals(tag)) {
                return true;
            }
        }
        return false;
    }
}
