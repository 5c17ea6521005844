/*
 * Screen for collecting or uncollecting an exhibition passed in the intent as detailBean, with an
 * optional reminder date. init fills the exhibition card and picks which button shows and what
 * reminder date starts in the field. The publish and cancel buttons both call putCollectActivity,
 * which chooses a PUT with or without scheduleTime, or a DELETE, from the bean's isCollected
 * string, and posts a ClickEventBean built with 101 on success. A separate chain uploads the
 * images in Bimp.tempSelectBitmap. getImageTonke fetches tokens, uploadImage sends each image to
 * Qiniu, and the last completion calls postComment, which posts a feed.
 */
package cc.vart.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.BitmapBean;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.tipic.Hottag;
import cc.vart.bean.common.UploadToken;
import cc.vart.ui.user.BaseActivity;
import cc.vart.ui.view.SlideButton;
import cc.vart.ui.view.tagview.Tag;
import cc.vart.utils.BitmapUtil;
import cc.vart.utils.DateTimePickDialogUtil;
import cc.vart.utils.DateUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.utils.sandy.ImageLoaderUtil;
import cc.vart.utils.sandy.LogUtil;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCollectionActivity extends BaseActivity{

    /**
     * Feed body text read from the "description" extra in bindViews and sent as "text" by
     * postComment.
     */
    private String description;
    /**
     * Feed title read from the "title" extra and sent as "title" in the feed JSON.
     */
    private String title;

    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.item_title)
    TextView tv_item_title;

    @ViewInject(R.id.item_img)
    ImageView iv_item_img;

    @ViewInject(R.id.item_sponsor)
    TextView tv_item_sponsor;
    @ViewInject(R.id.item_status)
    TextView tv_item_status;

    @ViewInject(R.id.slide)
    SlideButton slide;

    @ViewInject(R.id.tv_publish)
    TextView tv_publish;

    @ViewInject(R.id.item_distance)
    TextView tv_item_distance;

    @ViewInject(R.id.et_edit_tag)
    EditText et_edit_tag;

    @ViewInject(R.id.tv_cancel_collection)
    TextView tv_cancel_collection;

    @ViewInject(R.id.tv_remind_time)
    TextView tv_remind_time;

    /**
     * Rebuilt from scratch on each successful getCode response, with one checked Tag per hot tag
     * name.
     */
    private List<Tag>mTags;

    /**
     * Exhibition shown and acted on; its isCollected string is updated after each successful
     * request, so the next click on the still-open screen goes the other way.
     */
    private  ExhibitionDetailBean detailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.act_add_collection;
    }

    @Override
    protected void init() {
        // Every branch below depends on detailBean; if the extra is missing the screen stays blank
        // and the click handlers that read detailBean do nothing.
        detailBean = (ExhibitionDetailBean) getIntent().getSerializableExtra("detailBean");
        if (detailBean != null){
            tv_item_title.setText(detailBean.getName());
            // Only the first pavilion's name is shown as sponsor; with no pavilions the sponsor
            // view is left untouched.
            if (detailBean.getPavilions() != null && detailBean.getPavilions().size() > 0){
                tv_item_sponsor.setText(detailBean.getPavilions().get(0).getName());
            }
            String time = DateUtil.formatDate(detailBean.getStartDate()) + "——" + DateUtil.formatDate(detailBean.getEndDate());
            tv_item_status.setText(detailBean.getStatusText());

            new ImageLoaderUtil(context).display(iv_item_img,detailBean.getCoverImage());

            tv_remind_time.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_remaind_yellow,0,0,0);
            // Only the exact string "true" counts as collected here; null or any other value takes
            // the not-collected branch below.
            if ("true".equals(detailBean.getIsCollected())){
                tv_publish.setVisibility(View.INVISIBLE);
                tv_cancel_collection.setVisibility(View.VISIBLE);
                // An existing schedule time is shown and switches the reminder on; without one,
                // the reminder starts off and the field is prefilled with tomorrow's date.
                if(!TextUtils.isEmpty(detailBean.getScheduleTime())){
                    tv_remind_time.setText(DateUtil.formatDate(detailBean.getScheduleTime()));
                    slide.setToggleState(true);
                }else{
                    slide.setToggleState(false);
                    // Default reminder date is tomorrow in yyyy-MM-dd form; Calendar.add rolls the
                    // month and year over, so the last day of a month yields the first day of the
                    // next.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();// 当前日期
                    Calendar cal = new GregorianCalendar();
                    cal.setTime(date);
                    cal.add(Calendar.DATE, 1);// 增加一天
                    date = cal.getTime();
                    tv_remind_time.setText(format.format(date));
                }
            }else{
                // Not yet collected: cancel is removed from the layout and the reminder starts on
                // with tomorrow's date, so publishing sends a scheduleTime unless the user
                // switches it off.
                tv_cancel_collection.setVisibility(View.GONE);
                slide.setToggleState(true);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();// 当前日期
                Calendar cal = new GregorianCalendar();
                cal.setTime(date);
                cal.add(Calendar.DATE, 1);// 增加一天
                date = cal.getTime();
                tv_remind_time.setText(format.format(date));
            }
        }
    }

    /**
     * Reads the feed title and description that postComment sends later; getStringExtra leaves
     * them null when the extras are absent, and JSONObject.put then drops those keys.
     */
    @Override
    protected void bindViews() {
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("description");
    }

    /**
     * Raw hot tags from the last getCode response, cleared and refilled on each success.
     */
    private List<Hottag>hottags = new ArrayList<Hottag>();


    /**
     * Publish and cancel both pass the bean's current state to putCollectActivity, which decides
     * whether to collect or uncollect. A view whose id matches no case does nothing.
     */
    @OnClick({2131558538, 2131558539, 2131558540, 2131558548, 2131558546})
    private  void  onclick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_publish:
                if (detailBean != null)
                    putCollectActivity(detailBean.getIsCollected());
                break;
            // Hands tv_remind_time to the picker dialog; whatever text the field holds at publish
            // time is what gets sent as scheduleTime.
            case R.id.tv_remind_time:
                DateTimePickDialogUtil timePickDialogUtil = new DateTimePickDialogUtil(context);
                timePickDialogUtil.dateTimePicKDialog(tv_remind_time);
                break;
            case R.id.tv_cancel_collection:
                if (detailBean != null)
                    putCollectActivity(detailBean.getIsCollected());
                break;
        }

    }
    /**
     * Only the exact string "false" takes the collect branch; any other value, null included,
     * sends a DELETE instead. All three requests go to FusionCode.DELETE_COLLECT_ACTIVITY plus the
     * exhibition id.
     */
    private void putCollectActivity(String isCollect) {
        BaseRequestHttpClient   client = new BaseRequestHttpClient();

        if ("false".equals(isCollect)){
            JSONObject json = new JSONObject();
            try {
                // With the reminder on, the field text must be non-empty and is sent as
                // {"scheduleTime": text} in a UTF-8 JSON body. An empty field only shows a toast
                // and sends nothing.
                if(slide.getToggleState()){
                    if(!TextUtils.isEmpty(tv_remind_time.getText().toString())){
                        json.put("scheduleTime",tv_remind_time.getText().toString());
                        StringEntity se = new StringEntity(json.toString(),"UTF-8");
                        client.put(FusionCode.DELETE_COLLECT_ACTIVITY + detailBean.getId(), AddCollectionActivity.this, se, new ResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                                super.onFailure(statusCode, error, content, context);
                                ShowDialog.getInstance().dismiss();
                            }

                            @Override
                            public void onSuccess(int statusCode, String content) {
                                super.onSuccess(statusCode, content);
                                // Only status 200 counts here; other success codes leave the bean
                                // and the screen unchanged.
                                if(statusCode == 200) {
                                    detailBean.setIsCollected("true");
                                    Toast.makeText(AddCollectionActivity.this.context, R.string.collection_success, Toast.LENGTH_SHORT).show();
                                    // The event carries the reminder text, so listeners receive
                                    // the chosen date together with 101.
                                    EventBus.getDefault().post(new ClickEventBean(101,tv_remind_time.getText().toString()));
                                    finish();
                                }
                            }
                        });
                    }else{
                        ToastUtil.showShortText(AddCollectionActivity.this.context,R.string.select_time);
                    }
                }else{
                    // With the reminder off, the same PUT is sent with empty request params, so no
                    // scheduleTime is included.
                    client.put(FusionCode.DELETE_COLLECT_ACTIVITY + detailBean.getId(), context, new RequestParams(), new ResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Throwable error, String content) {
                            super.onFailure(statusCode, error, content, context);
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            if(statusCode == 200) {
                                Toast.makeText(AddCollectionActivity.this.context, R.string.collection_success, Toast.LENGTH_SHORT).show();
                                // Unlike the reminder path this one stays on the screen, so it
                                // hides publish and shows the cancel button in place of finishing.
                                tv_publish.setVisibility(View.INVISIBLE);
                                tv_cancel_collection.setVisibility(View.VISIBLE);
                                detailBean.setIsCollected("true");
                                EventBus.getDefault().post(new ClickEventBean(101));
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();
            }


        }else{
            // Uncollect: on status 200 the bean flips to "false", a 101 event is posted without a
            // time, and the screen closes.
            client.delete2(FusionCode.DELETE_COLLECT_ACTIVITY + detailBean.getId(), context,new ResponseHandler() {
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    super.onFailure(statusCode, error, content, context);
                }
                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    if(statusCode == 200) {
                        detailBean.setIsCollected("false");
                        Toast.makeText(AddCollectionActivity.this.context, R.string.cancel_success, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new ClickEventBean(101));
                        finish();
                    }
                }
            });
        }


    }

    /**
     * Set to true once a token response has been parsed, and to false if the token request fails.
     */
    private boolean isUploadToken;

    /**
     * Upload tokens in response order. uploadImage pairs token i with selected image i, and the
     * token later carries that image's final key for postComment.
     */
    private List<UploadToken> listUploadToken = new ArrayList<UploadToken>();
    /**
     * Asks for one token per selected image; for example, three selected images give the query
     * count=3. On success an upload starts for every image at once, so the response must hold at
     * least as many tokens as there are selected images.
     */
    public void getImageTonke() {
        String url = FusionCode.GET_UPLOAD_TOKEN + "204"
                + "?count=" + Bimp.tempSelectBitmap.size();
        BaseRequestHttpClient client = new BaseRequestHttpClient(context);
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody).toString();
                LogUtil.i("find_ hottags>>>" + result);
                List<UploadToken> listTemp = JsonUtil.convertJsonToList(result, UploadToken.class);
                // listUploadToken is initialised at its declaration, so it is ready before this
                // callback runs.
                listUploadToken.addAll(listTemp);
                isUploadToken = true;
                if (Bimp.tempSelectBitmap.size() > 0) {
                    for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                        // 七牛上传
                        uploadImage(i);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // On failure no upload starts, so the chain never reaches postComment.
                isUploadToken = false;
            }
        });
    }

    /**
     * Set just before the last upload completion calls postComment.
     */
    private boolean isPost;
    /**
     * Completion counter shared by all upload callbacks of this screen; it is compared with the
     * number of selected images.
     */
    private int uploadedCount;
    /**
     * Compresses image i read from its path, then uploads the bytes to Qiniu under token i's key
     * and token. The BitmapBean is kept for its width and height.
     */
    private void uploadImage(final int i) {
        UploadManager uploadManager = new UploadManager();
        final BitmapBean b = BitmapUtil.compressBitmap(Bimp.tempSelectBitmap.get(i).getImagePath());
        byte[] bytes = b.getBytes();
        uploadManager.put(bytes, listUploadToken.get(i).getKey(), listUploadToken.get(i).getToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置。
                        LogUtil.i(key + "上传成功" + i);

                        //在key后追加图片宽高参数
                        listUploadToken.get(i);
                        UploadToken uploadToken = listUploadToken.get(i);
                        // Appends the compressed size to the key. For example, key abc with an 800
                        // by 600 result becomes abc#800|600, and this suffixed key is what
                        // postComment sends.
                        uploadToken.setKey(uploadToken.getKey() + "#" + b.getWidth() + "|" + b.getHeight());
                        listUploadToken.set(i, uploadToken);
                        // Each completion is counted, so postComment runs once every selected
                        // image has finished uploading, whatever order they finish in.
                        if (++uploadedCount == Bimp.tempSelectBitmap.size()) {
                            isPost = true;
                            postComment();
                        }
                    }
                }, null);
    }


    /**
     * Hot-tag endpoint read by getCode.
     */
    private String hottagStr = FusionCode.URL + "hottags";
    /**
     * Tags chosen for the feed: tagIsExist searches this list, and postComment requires at least
     * one entry and sends their titles.
     */
    private List<Tag> myTags = new ArrayList<Tag>();

    /**
     * Sends the feed as JSON, for example {"text": description, "title": title, "images":
     * ["abc#800|600"], "tags": ["art"]}. images is added only when tokens exist. With no tags,
     * only a toast is shown and nothing is posted.
     */
    private void postComment(){
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray2 = new JSONArray();
        StringEntity  stringEntity = null;
        int i;
        if (myTags.size() < 1){
            ToastUtil.showShortText(context, R.string.least_one_tag);
        }else{
            try {
                // Keys are taken in token order, and tokens are indexed like
                // Bimp.tempSelectBitmap, so feed images keep the selection order.
                for (i = 0 ; i < listUploadToken.size() ; i++){
                    jsonArray.put(i, listUploadToken.get(i).getKey());
                }
                for (i = 0 ; i < myTags.size() ; i++){
                    jsonArray2.put(i, myTags.get(i).getTitle());
                }

                json.put("text", description);
                json.put("title", title);

                if (listUploadToken != null && listUploadToken.size() > 0){
                    json.put("images", jsonArray);
                }

                json.put("tags", jsonArray2);

                stringEntity = new StringEntity(json.toString(),"UTF-8");
                LogUtil.i("json.toString "+json.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = FusionCode.URL + "feeds";
            client.post(AddCollectionActivity.this, url, stringEntity, new ResponseHandler(){
                @Override
                public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                    super.onFailure(statusCode, error, content, context);
                    ShowDialog.getInstance().dismiss();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    // The status code isn't checked here. The handler closes the loading dialog,
                    // posts an event of type 3001 so other screens can react, and closes this
                    // screen.
                    super.onSuccess(statusCode, content);
                    ShowDialog.getInstance().dismiss();
                    ToastUtil.showShortText(context, R.string.publish_success);
                    ClickEventBean ceb = new ClickEventBean();
                    ceb.setType(3001);
                    EventBus.getDefault().post(ceb);
                    finish();
                }
            });
        }
    }

    /**
     * Case-sensitive exact match against the titles in myTags; returns false when the list is
     * empty.
     */
    private boolean tagIsExist(String tagStr) {
        for (Tag tag : myTags) {
            if (tag.getTitle().equals(tagStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the loading dialog, fetches hot tags from hottagStr, and dismisses the dialog on both
     * success and failure.
     */
    public void getCode() {
        ShowDialog.getInstance().showActivityAnimation(context, "");
        BaseRequestHttpClient client = new BaseRequestHttpClient(context);

        client.get(hottagStr, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody).toString();
                LogUtil.i("find_ hottags>>>" + result);
                // hottags is cleared before refilling so repeated loads don't duplicate tags; it
                // is initialised at its declaration.
                hottags.clear();
                hottags.addAll(JsonUtil.convertJsonToList(result, Hottag.class));
                LogUtil.i("find_ hottags size>>>" + hottags.size());
                // A fresh list on each response, so an earlier mTags reference keeps its old
                // contents. Each tag starts checked and takes the hot tag's name as its title.
                mTags = new ArrayList<Tag>();
                if (hottags != null && hottags.size() > 0) {
                    for (Hottag tag : hottags) {
                        Tag tag2 = new Tag();
                        tag2.setChecked(true);
                        tag2.setTitle(tag.getName());
                        mTags.add(tag2);
                    }
                }
                ShowDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                ShowDialog.getInstance().dismiss();
            }
        });
    }

}
