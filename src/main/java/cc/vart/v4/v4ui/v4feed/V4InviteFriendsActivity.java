/*
 * Lets the user invite friends to a group or a topic. init reads the share extras and the stored
 * user. Each click reloads the user and builds the share text and title from type, using the
 * alias, a localized phrase and the group or topic title. The click then shares through QQ, Wechat
 * or SinaWeibo with Config.shareNotEdit2, opens a contact-list screen with the prepared text, or
 * opens the in-app friend search with the post's ids. When no user is stored, clicks have no
 * effect.
 */
package cc.vart.v4.v4ui.v4feed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.PublicListActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.activity.user.SearchFriendActivity;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4utils.UserUtils;

import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v4_act_invite_friends)
public class V4InviteFriendsActivity extends V4AppCompatBaseAcivity {
    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    @ViewInject(R.id.iv_next)
    ImageView iv_next;
    private User user;
    /**
     * Group or topic name inserted between the 「」 brackets of the share text.
     */
    private String title;
    private String type;
    /**
     * Image sent with the share; when it is null the share_image resource is used instead.
     */
    private String share_image_url;
    private String publicId;
    private String publicType;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("V4InviteFriendsActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("V4InviteFriendsActivity");
    }

    @Override
    public void init() {
        type = getIntent().getStringExtra("type");
        publicId = getIntent().getStringExtra("publicId");
        publicType = getIntent().getStringExtra("publicType");
        share_image_url = getIntent().getStringExtra("SHARE_IMAGE_URL");
        // From here on publicType holds the same string as type; both are forwarded to the friend
        // search.
        publicType = type;
        iv_next.setVisibility(View.GONE);
        tv_edit.setText(R.string.invite_friends);
        title = getIntent().getStringExtra("title");
        user = UserUtils.getUserInfo(context);
        if (null == user) {
            // Its result is not assigned here; the click handler reads the stored user again
            // instead.
            Config.getUserInfo(context);
        }
    }

    @Event(value = {2131298042, R.id.iv_back, R.id.ll_qq_friend, R.id.ll_weibo_friend, R.id.ll_weixin_friend, R.id.ll_contact_list_friend, R.id.ll_vart_user})
    private void clickEvent(View v) {
        // The user is re-read on every click, and a null user ignores all clicks, including the
        // back button.
        user = UserUtils.getUserInfo(context);
        if (user == null)
            return;
        String urlPic = context.getResources().getString(R.string.share_image);
        String urlPicUn = share_image_url != null ? share_image_url : urlPic;
        String urlShare = context.getResources().getString(R.string.share_link);
        String contentShareTL = "";
        // For any type other than GroupDetail or TopDetail, the share text stays empty and the
        // title stays "VART".
        String titleV = "VART";
        if ("GroupDetail".equals(type)) {
            // For a group titled T this gives: alias, then the invite_you_join phrase, then 「T」.
            contentShareTL = user.getAlias() + context.getResources().getString(R.string.invite_you_join) + "「" + title + "」";
            titleV = getString(R.string.group_invite);
        } else if ("TopDetail".equals(type)) {
            contentShareTL = user.getAlias() + context.getResources().getString(R.string.invite_you_participate) + "「" + title + "」";
            titleV = getString(R.string.topic_invite);
        }

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_qq_friend:
                // The last argument names the target platform; the link, image, text and title are
                // the same for all three share buttons.
                Config.shareNotEdit2(context, urlPicUn, contentShareTL, urlShare, "", titleV, "QQ");
                break;
            case R.id.ll_weixin_friend:
                Config.shareNotEdit2(context, urlPicUn, contentShareTL, urlShare, "", titleV, "Wechat");
                break;
            case R.id.ll_weibo_friend:
                Config.shareNotEdit2(context, urlPicUn, contentShareTL, urlShare, "", titleV, "SinaWeibo");
                break;
            case R.id.ll_contact_list_friend:
                // The loading dialog is shown before the contact list opens; that screen receives
                // the built share text and the "888" type.
                ShowDialog.getInstance().showActivityAnimation(context);
                Intent intent = new Intent(context, PublicListActivity.class);
                intent.putExtra("text", contentShareTL);
                intent.putExtra("type", "888");
                startActivity(intent);
                break;
            case R.id.ll_vart_user:
                // The friend search gets publicId, type and publicType so it can send the invite
                // for this post.
                Intent intentSearchFriend = new Intent(context, SearchFriendActivity.class);
                intentSearchFriend.putExtra("publicId", publicId);
                intentSearchFriend.putExtra("type", type);
                intentSearchFriend.putExtra("publicType", publicType);
                startActivity(intentSearchFriend);
                break;
        }
    }

    @Override
    public void bindViews() {

    }
}
