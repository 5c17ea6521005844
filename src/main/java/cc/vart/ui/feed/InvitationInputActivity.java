/*
 * Collects an invitation code typed by the user and posts it as a JSON body to the feeds
 * invitation endpoint, adding the feed id from the launching intent when one was given. init
 * stores that feed id for later, and tapping complete runs postComment, which checks the input,
 * shows a loading animation and sends the request. On success the response is parsed into a
 * DynamicBean whose id opens TopicDetailActivity, after which the loading dialog is dismissed and
 * this screen closes.
 */
package cc.vart.ui.feed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.ui.user.BaseActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class InvitationInputActivity extends BaseActivity {

    @ViewInject(R.id.iv_back)
    TextView iv_back;//返回
    @ViewInject(R.id.tv_complete)
    TextView tv_complete;//完成

    @ViewInject(R.id.et_imput)
    EditText et_imput;//输入框

    private String feedId;

    @Override
    protected int getLayoutId() {
        return R.layout.act_invitation_input;
    }

    @Override
    protected void init() {
        // The value is null when the extra is absent, and postComment then leaves feedId out of
        // the request body.
        feedId = getIntent().getStringExtra("feedId");
    }

    @Override
    protected void bindViews() {

    }

    /**
     * Only the back and complete views have cases in the switch, so any other id routed here does
     * nothing.
     */
    @OnClick({2131558557, 2131558538, 2131558540, 2131558649})
    public void onClick1(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:

                postComment();
                break;
        }
    }

    /**
     * 发布邀请码
     */
    private void postComment() {
        // Empty input stops here with a toast, so neither the loading dialog nor a request is
        // started.
        if (TextUtils.isEmpty(et_imput.getText().toString())) {
            ToastUtil.showShortText(context, R.string.input_code);
        } else {
            ShowDialog.getInstance().showActivityAnimation(context);
            BaseRequestHttpClient client = new BaseRequestHttpClient();
            StringEntity entity = null;
            JSONObject jsonObject = new JSONObject();
            try {
                // An empty or null feedId is left out of the body rather than sent as an empty
                // field.
                if (!TextUtils.isEmpty(feedId)) {
                    jsonObject.put("feedId", feedId);
                }
                jsonObject.put("code", et_imput.getText().toString());
                entity = new StringEntity(jsonObject.toString(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = FusionCode.URL + "feeds/invitation";
            client.post(context, url, entity, new ResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Failure handling is handed to the shared ResponseHandler, together with this
                    // activity's context.
                    super.onFailure(statusCode, throwable, responseString, context);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    // The response is read as a single feed object, and its id is passed under the
                    // key "Id" to open the topic detail.
                    DynamicBean dynamicBean = JsonUtil.convertJsonToObject(content, DynamicBean.class);
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    intent.putExtra("Id", dynamicBean.getId());
                    context.startActivity(intent);
                    ToastUtil.showLongText(context, R.string.invite_seccess);
                    ShowDialog.getInstance().dismiss();
                    // Finishing after starting the detail screen takes this input screen off the
                    // back stack, so Back does not return to it.
                    finish();
                }
            });
        }
    }
}
