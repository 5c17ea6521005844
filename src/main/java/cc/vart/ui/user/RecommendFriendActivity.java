/*
 * Lets the user invite friends through WeChat, Weibo, QQ, the contact list or a search for app
 * users. init reads the extras isPrivate, type and DynamicBean, and for a private feed fetches an
 * invitation code from "feeds/{feedId}/invitation" and shows it. bindViews switches to the
 * invite-to-feed layout when type is 1. Each click builds the share title, message and link. By
 * default these come from string resources. For type 1 they are built from the feed's author
 * alias, title, invitation code and share URL, then passed to Config.shareNotEdit2 or to the
 * contact list and user search screens.
 */
package cc.vart.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.ui.activity.PublicListActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.activity.user.SearchFriendActivity;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_recommend_friend)
public class RecommendFriendActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.ll_vart_user)
    LinearLayout ll_vart_user;
    @ViewInject(R.id.iv_vart_user)
    ImageView iv_vart_user;
    @ViewInject(R.id.tv_vart)
    TextView tv_vart;
    @ViewInject(R.id.tv_vart_exhibition_invitation_code)
    TextView tv_vart_exhibition_invitation_code;
    private boolean isPrivate;
    /**
     * Stays 0 when no DynamicBean extra is given, and getCode then requests "feeds/0/invitation".
     */
    private int feedId;
    private DynamicBean db;
    private int type;
    /**
     * Set asynchronously by getCode, so a click before the reply arrives sees null and shares
     * without a code.
     */
    private String code;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("RecommendFriendActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("RecommendFriendActivity");
    }

    @Override
    public void init() {
        isPrivate = getIntent().getBooleanExtra("isPrivate", false);
        type = getIntent().getIntExtra("type", 0);
        db = (DynamicBean) getIntent().getSerializableExtra("DynamicBean");
        if (db != null) {
            feedId = db.getId();
        }
        if (isPrivate == true) {
            getCode();
        }
    }

    private void getCode() {
        // Shows the loading animation with empty text while the request is in flight.
        ShowDialog.getInstance().showActivityAnimation(context, "");
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("feeds/" + feedId + "/invitation", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // If the reply has no "code" key, getString throws, the catch swallows it,
                        // and code keeps its previous value. Request errors are ignored by
                        // onError.
                        code = object.getString("code");
                        tv_vart_exhibition_invitation_code.setText(code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String ex, int code) {

            }
        });
    }

    @Override
    public void bindViews() {
        // Reads type from the intent again and assigns it, giving the same value init stored.
        if ((type = getIntent().getIntExtra("type", 0)) == 1) {
            // The invitation code label appears only for private feeds; the app-user entry and the
            // cancel button appear for every type 1 invite.
            if (isPrivate == true) {
                tv_vart_exhibition_invitation_code.setVisibility(View.VISIBLE);
                tv_vart.setVisibility(View.VISIBLE);
            }
            ll_vart_user.setVisibility(View.VISIBLE);
            iv_vart_user.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.GONE);
            tv_edit.setText(R.string.invitation_frind);
        }
    }


    @Event({R.id.ll_weixin_friend, R.id.ll_weibo_friend, R.id.ll_qq_friend,
            R.id.ll_contact_list_friend, R.id.iv_back, R.id.ll_vart_user, R.id.tv_cancel})
    private void clickEvent(View v) {

        // These defaults apply when type is not 1: txt is the share_url string and url is the
        // invited_friend string followed by it.
        String title = context.getResources().getString(R.string.share_image);
        String txt = context.getResources().getString(R.string.share_url);
        String url = context.getResources().getString(R.string.invited_friend) + txt;
        if (type == 1) {
            // For code ABC this gives the invitation_code string followed by “ABC”. For a null or
            // empty code it becomes "", because TextUtils.isEmpty treats null as empty.
            String code2 = Config.resStr(context, R.string.invitation_code) + "“" + code + "”";
            if (TextUtils.isEmpty(code)) {
                code2 = "";
            }
            // The full message is “alias” + invite_participate + “title” + code2 + "。" + shareUrl.
            // txt is set to the bare share URL, and db must be non-null whenever type is 1.
            url = "“" + db.getUser().getAlias() + "”" + Config.resStr(context, R.string.invite_participate) +
                    "“" + db.getTitle() + "”" + code2 + "。" + db.getShareUrl();
            txt = db.getShareUrl();
        }
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.ll_weixin_friend:
                // The arguments are title, message text (url), link text (txt), an empty string,
                // "VART" and the platform name, and the WeChat, Weibo and QQ cases differ only in
                // that name.
                Config.shareNotEdit2(context,title, url,txt, "", "VART", "Wechat");
                break;
            case R.id.ll_weibo_friend:
                Config.shareNotEdit2(context,title, url,txt, "", "VART", "SinaWeibo");
                break;
            case R.id.ll_qq_friend:
                Config.shareNotEdit2(context,title, url,txt, "", "VART", "QQ");
                break;
            case R.id.ll_contact_list_friend:
                ShowDialog.getInstance().showActivityAnimation(context);
                Intent intent = new Intent(context, PublicListActivity.class);
                if (type == 1) {
                    intent.putExtra("code", code);
                    intent.putExtra("DynamicBean", db);
                }
                // The string "888" is sent as type on every launch, while code and DynamicBean are
                // added only for type 1.
                startActivity(intent.putExtra("type", "888"));
                break;
            case R.id.ll_vart_user:
                Intent intent2 = new Intent(context, SearchFriendActivity.class);
                // code and db are passed even when type is not 1, in which case they may be null.
                intent2.putExtra("code",code);
                intent2.putExtra("DynamicBean",db);
                startActivity(intent2);
                break;
            case R.id.tv_cancel:
                this.finish();
                break;

        }
    }
}
