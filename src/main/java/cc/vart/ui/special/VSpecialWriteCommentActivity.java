/*
 * Posts a text comment for a special topic and closes on success; subclasses can target other
 * kinds of item through commentUrl, putExtra and onCommented. Submit goes to postComment, which
 * checks the text, builds a JSON body, shows a loading animation and sends a POST to commentUrl().
 * On success it shows a toast, posts the comment event, runs onCommented and finishes. On error it
 * only shows the server message, if there is one.
 */
package cc.vart.ui.special;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 给专题写评论; 发表成功后发出 COMMENT_ACTIVITY_PAVILION, 评论列表据此刷新
 */
@ContentView(R.layout.v_activity_special_write_comment)
public class VSpecialWriteCommentActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.etComment)
    protected EditText etComment;
    @ViewInject(R.id.tvSubmit)
    protected TextView tvSubmit;

    private int id;

    @Override
    public void init() {
        // 专题 id 在小写的 "id" 里
        id = getIntent().getIntExtra("id", 0);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
    }

    @Override
    public void bindViews() {
        Config.isFastDoubleClick(tvSubmit);
    }

    @Event(value = {R.id.ivBack, R.id.tvSubmit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSubmit:
                postComment();
                break;
        }
    }

    /**
     * With id 12 this yields "specialTopics/12/comments"; a missing extra gives id 0.
     */
    protected String commentUrl() {
        return "specialTopics/" + id + "/comments";
    }

    /**
     * 文字之外一起提交的, 专题没有
     */
    protected void putExtra(JSONObject jsonObject) throws JSONException {

    }

    /**
     * 发表成功, 关闭本页之前
     */
    protected void onCommented() {

    }

    private void postComment() {
        String text = etComment.getText().toString();
        // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtil.showShortText(context, R.string.write_some_comments);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", text);
            // This runs after "text" is set, so a subclass that puts the same key replaces it.
            putExtra(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShowDialog.getInstance().showActivityAnimation(context);
        // The URL and method are set on the shared helper before each request.
        requestDataHttpUtils.setUrlHttpMethod(commentUrl(), HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showShortText(context, R.string.publish_success);
                // Posted before finishing, so listening lists can refresh while this screen
                // closes.
                EventBus.getDefault().post(new EventBusType(EventBusType.COMMENT_ACTIVITY_PAVILION));
                // The subclass hook runs while the activity is still alive.
                onCommented();
                finish();
            }

            @Override
            public void onError(String errorMessage, int statusCode) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtil.showShortText(context, errorMessage);
                }
            }
        });
    }
}
