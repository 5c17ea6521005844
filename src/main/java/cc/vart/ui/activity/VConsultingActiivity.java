/*
 * Collects a consultation question or a product comment and posts it to the server. init reads the
 * product id and a comment type from the launching intent and picks the hint and title, then wires
 * the header's submit text to getSecKill. getSecKill sends the text as JSON to the product's
 * comments endpoint. On a non-empty response it reports RESULT_OK to the caller and closes.
 */
package cc.vart.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_activity_consulting)
public class VConsultingActiivity extends V4AppCompatBaseAcivity {


    /**
     * Product id from the "id" extra, defaulting to 0, placed into the request path.
     */
    private int id;

    @ViewInject(R.id.etContent)
    private EditText etContent;


    @Override
    public void init() {
        id = getIntent().getIntExtra("id", 0);
        // Type 6 gives the consulting hint and title and type 7 the comment ones; any other value
        // keeps the consulting title and the layout's own hint. The value is also sent as the
        // commentType query parameter.
        commentType = getIntent().getIntExtra("commentType",6);
        String title=getString(R.string.consulting);
        if (commentType == 6) {
            etContent.setHint(R.string.counselling_tips);
            title=getString(R.string.consulting);
        }else if(commentType == 7){
            etContent.setHint(R.string.write_some_comments);
            title=getString(R.string.write_comment);
        }
        new HeadViewUtils(context).setTitle(title).setRightText(R.string.submit).setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input sends no request, so nothing happens on submit.
                if(!TextUtils.isEmpty(etContent.getText().toString())){
                    getSecKill();
                }
            }
        });
    }

    private int commentType =6;

    /**
     * Builds a path such as "products/12/comments?commentType=7" for id 12 and type 7, with a body
     * of the form {"text": "..."}, and shows the loading animation before sending.
     */
    private void getSecKill() {
        // The request helper is created lazily and then reused on later submits.
        if (requestDataHttpUtils == null)
            requestDataHttpUtils = new RequestDataHttpUtils(context);
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils.setUrlHttpMethod("products/" + id +"/comments?commentType="+commentType, HttpMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", etContent.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // Only a non-empty response counts as success; an empty one leaves the screen
                // open.
                if (!TextUtils.isEmpty(result)) {
                    ToastUtil.showShortText(context, R.string.publish_success);
                    // RESULT_OK tells the starting activity that the post went through.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(String error, int code) {
            }
        });
    }

    @Override
    public void bindViews() {

    }
}
