/*
 * Shows why one feed post was shielded and lets the user lift the shield. init reads the post id
 * from the intent, turns the header's next button into a cancel-shield label and fetches the
 * reason with a GET. Tapping that label sends a PUT to the post's public endpoint. On success it
 * posts a CANCEL_SHEILD event carrying the id, which SearchTopicActivity uses to reload, and then
 * closes.
 */
package cc.vart.v4.v4ui.v4feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.ShieldInfoBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import de.greenrobot.event.EventBus;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 屏蔽原因
 */
@ContentView(R.layout.act_shield_reason)
public class ShieldReasonAcitivity extends V4AppCompatBaseAcivity {
    @ViewInject(R.id.iv_next)
    ImageView iv_next;
    @ViewInject(R.id.tv_next)
    TextView tv_next;
    @ViewInject(R.id.tv_shield_info)
    TextView tv_shield_info;
    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    /**
     * The post id from the "id" extra is 0 when missing, and both requests use it as a path
     * segment.
     */
    private int id;

    @Override
    public void init() {
        iv_next.setVisibility(View.GONE);
        tv_next.setText(R.string.cancel_shield);
        tv_edit.setText(R.string.shield_info);
        tv_next.setVisibility(View.VISIBLE);
        id = getIntent().getIntExtra("id", 0);
        // The request helper must exist before getShieldInfo, which uses it right away.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        //获取屏蔽原因
        getShieldInfo(id);
    }

    @Event(value = {R.id.iv_back, R.id.tv_next, R.id.ll_not_like, R.id.ll_not_interest, R.id.ll_not_reason})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The unshield request is sent with an empty type, so the reason parameter holds only
            // the fixed text literal.
            case R.id.tv_next:
                //解除屏蔽
                postContent(id, "");
                break;
        }
    }

    /**
     * 解除屏蔽
     */
    private void postContent(final int id, String type) {
        ShowDialog.getInstance().showActivityAnimation(context);
        // The reason query value is a fixed text literal followed by type, written without further
        // encoding.
        requestDataHttpUtils.setUrlHttpMethod("feeds/" + id + "/public?reason=" + "\u89e3\u9664\u5c4f\u853d" + type, HttpMethod.PUT);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ShowDialog.getInstance().dismiss();
                EventBusType eventBusType = new EventBusType();
                eventBusType.setType(EventBusType.CANCEL_SHEILD);
                // The event carries the post id so listeners can tell which post was unshielded;
                // the screen then closes.
                eventBusType.setId(id);
                EventBus.getDefault().post(eventBusType);
                finish();
            }

            @Override
            public void onError(String result, int flag) {
                // On failure only the dialog goes away, and the screen stays open so the user can
                // tap again.
                ShowDialog.getInstance().dismiss();
            }
        });
    }

    /**
     * 获取屏蔽信息
     * shieldType 为2
     */
    private void getShieldInfo(final int id) {
        ShowDialog.getInstance().showActivityAnimation(context);
        // The shieldType=2 query selects which shield record is returned for this post.
        requestDataHttpUtils.setUrlHttpMethod("feeds/" + id + "/shield?shieldType=2", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ShowDialog.getInstance().dismiss();
                ShieldInfoBean shieldInfoBean = JsonUtil.convertJsonToObject(result, ShieldInfoBean.class);
                // If the response does not parse, the reason label keeps its layout text.
                if (null != shieldInfoBean) {
                    tv_shield_info.setText(shieldInfoBean.getReason());
                }
            }

            @Override
            public void onError(String result, int flag) {
                ShowDialog.getInstance().dismiss();
            }
        });
    }

    @Override
    public void bindViews() {
    }
}
