package cc.vart.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.app.MyApplication;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.PublicListActivity;
import cc.vart.ui.base.BaseFragment;
import cc.vart.ui.feed.TagFeedActivity;
import cc.vart.ui.activity.user.CheckinListActivity;
import cc.vart.ui.activity.user.SearchFriendActivity;
import cc.vart.ui.user.handler.event.ImTypeMessageEvent;
import cc.vart.ui.user.info.MyInfoEditActivity;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.sandy.ImageLoaderUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.RedTipButton;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4utils.LoginViewUtil;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meg7.widget.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 用户个人center
 */

public class UserFragment extends BaseFragment {

    @ViewInject(R.id.tv_user_sign)
    TextView tv_user_sign;
    @ViewInject(R.id.tv_user_name)
    TextView tv_user_name;
    @ViewInject(R.id.user_csiv_head)
    CustomShapeImageView user_csiv_head;
    @ViewInject(R.id.btn_profile)

    RedTipButton btn_profile;
    @ViewInject(R.id.btn_message)
    RedTipButton message;
    private User user;

    private String intentType; //入口类型


    // 设置未读提示显示或不显示
    @Override
    protected void bindViews() {

        // The unread counter is shared with UserNoticeActivity, which resets "read_conunt" to 0 on
        // open; the key must match there exactly. Zero hides the red tip (state 2), any other
        // value shows it (state 1).
        int readCount = SharedPreferencesUtils.getInt(context, "read_conunt");
        if (readCount == 0) {
            message.setVisibility1(2);
        } else {
            message.setVisibility1(1);
        }

        //跳入
        if (!TextUtils.isEmpty(intentType)) {
            // getIdentifier returns 0 when no id of that name exists in package "cc.vart";
            // findViewById(0) then yields null and envnClike would fail on v.getId().
            int vId = getResources().getIdentifier(intentType, "id", "cc.vart"); // 根据名字得到id
            View v = context.findViewById(vId);
            envnClike(v);
        }
    }

    /**
     * EventBus dispatches by parameter type, so this overload receives the type-1 ClickEventBean
     * posted by UserNoticeActivity after it clears the unread count, and redraws the red tip.
     */
    public void onEvent(ClickEventBean ceb) {//点击事件
        if (ceb != null && ceb.getType() == 1) {
            bindViews();
        } else {
            LogUtil.i("message is null");
        }
    }

    /**
     * Type 504 asks the fragment to rebind the profile header from MyApplication.getUser_2().
     * eventBusType is dereferenced in the log before the null check, so a null event fails here.
     */
    public void onEvent(EventBusType eventBusType) {
        LogUtil.i("eventBusType.getType>>>" + eventBusType.getType());
        if (eventBusType != null && eventBusType.getType() == EventBusType.IS_INTENT_MAIN) {
            //更新用户的数据
            user = MyApplication.getUser_2();
            // A user counts as logged in only with both a non-empty id and a stored token; either
            // missing shows the "not logged in" text instead.
            if (user != null && !TextUtils.isEmpty(user.getId())
                    && !TextUtils.isEmpty(SharedPreferencesUtils.getValue(context, SharedPreferencesUtils.NAME_TOKEN))) {
                //绑定用户基本信息
                new ImageLoaderUtil(context).display(user_csiv_head, Config.cutFigure(user.getAvatarImage(), 300, 300));
                user_csiv_head.setUserType(user.getRole(),1);
                tv_user_name.setText(user.getAlias());
                tv_user_sign.setText("ID：" + user.getId());
            } else {
                tv_user_name.setText(R.string.not_login);
                tv_user_sign.setText(R.string.please_click_on_the_login);
            }

        }
    }

    /**
     * Any incoming message event redraws the unread tip from the stored counter; the event content
     * itself is not read.
     */
    public void onEvent(ImTypeMessageEvent event) {//收到消息
        if (event != null) {
            bindViews();
        } else {
            LogUtil.i("message is null");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserFragment");
        // Rebinding on every resume picks up login, logout or profile edits made in other screens
        // while this fragment was hidden.
        user = MyApplication.getUser_2();
        if (user != null && !TextUtils.isEmpty(user.getId())
                && !TextUtils.isEmpty(SharedPreferencesUtils.getValue(context, SharedPreferencesUtils.NAME_TOKEN))) {
            //绑定用户基本信息
            new ImageLoaderUtil(context).display(user_csiv_head, Config.cutFigure(user.getAvatarImage(), 300, 300));
            user_csiv_head.setUserType(user.getRole(),1);
            tv_user_name.setText(user.getAlias());
            tv_user_sign.setText("ID：" + user.getId());
        } else {
            tv_user_name.setText(R.string.not_login);
            tv_user_sign.setText(R.string.please_click_on_the_login);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_user;
    }

    @Override
    protected void init() {
        // Guarded because init can run more than once for the same instance and EventBus rejects a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 页面跳转
     *
     * @param cls
     */
    protected void intentActivity(Class<?> cls) {
        Map<String, String> strMap = new HashMap<String, String>();
        intentActivity(strMap, cls);
    }

    /***
     * 页面跳转
     *
     * @param params
     * @param cls
     */
    protected void intentActivity(Map<String, String> params, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        startActivity(intent);
    }


    /**
     * These are raw resource ids and must stay in step with the R.id cases below; regenerated
     * resources can shift them, leaving a view unbound to this handler.
     */
    @OnClick({2131558538, 2131558563, 2131559007, 2131559009, 2131558612, 2131559011, 2131559013, 2131559015,
            2131559010, 2131559012, 2131559014, 2131559016, 2131559017, 2131559018, 2131559019, 2131559020, 2131559021,
            2131559022, 2131559023, 2131559024
    })
    public void envnClike(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Each guarded entry proceeds only when isShowLoginView returns true; every case
                // passes the same tag "iv_back".
                if (LoginViewUtil.isShowLoginView(context, "iv_back")) {
                    intentActivity(SearchFriendActivity.class);
                }
                break;
            case R.id.iv_delete:
                //编辑个人
                if (LoginViewUtil.isShowLoginView(context, "iv_back")) {
                    intentActivity(MyInfoEditActivity.class);
                }
                break;
            case R.id.btn_recommend:
                //推荐
                if (LoginViewUtil.isShowLoginView(context, "iv_back")) {
                    // user comes from the last onResume or type-504 event; it is null when no user
                    // was loaded, so this relies on the login check passing only for a loaded
                    // user.
                    Config.intentDynamicActivity(context,user.getId());
                }
                break;
            case R.id.ll_my:
                if (LoginViewUtil.isShowLoginView(context, "iv_back")) {
                    intentActivity(MyInfoEditActivity.class);
                }
                break;
            case R.id.rl_near:
            case R.id.btn_near:
                //附近的人
                if (LoginViewUtil.isShowLoginView(context, "iv_back")) {
                    Map<String, String> strMap = new HashMap<String, String>();
                    // The "type" extra selects what the target list shows: 601 here and 701 for
                    // sign records both go to CheckinListActivity; 666, 222, 111 and 333 select
                    // lists in PublicListActivity.
                    strMap.put("type", "601");
                    intentActivity(strMap, CheckinListActivity.class);
                }
                break;
            case R.id.btn_coll:
                //收藏夹
                if (LoginViewUtil.isShowLoginView(context, "iv_back")) {
                    Map<String, String> strMap = new HashMap<String, String>();
                    strMap.put("type", "666");
                    intentActivity(strMap, PublicListActivity.class);
                }
                break;
            case R.id.btn_message:
                //消息
                if (LoginViewUtil.isShowLoginView(context, "iv_back")) {
                    intentActivity(MyMessageActivity.class);
                }
                break;
            case R.id.ll_i_topic:
                //我的话题
                if (LoginViewUtil.isShowLoginView(context, "iv_back")) {
                    Intent intent = new Intent(context, TagFeedActivity.class);
                    // This extra is an int, unlike the String extras from intentActivity, so the
                    // target must read it with getIntExtra.
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.ll_i_follow:
                //关注
                if (LoginViewUtil.isShowLoginView(context, "iv_back")) {
                    Map<String, String> strMap = new HashMap<String, String>();
                    strMap.put("type", "222");
                    intentActivity(strMap, PublicListActivity.class);
                }
                break;
            case R.id.ll_i_fans:
                //粉丝
                if (LoginViewUtil.isShowLoginView(context, "iv_back")) {
                    Map<String, String> strMap = new HashMap<String, String>();
                    strMap.put("type", "111");
                    intentActivity(strMap, PublicListActivity.class);
                }
                break;
            case R.id.ll_recommend_friend:
                //推荐好友
                if (LoginViewUtil.isShowLoginView(context, "iv_back")) {
                    intentActivity(RecommendFriendActivity.class);
                }
                break;
            case R.id.ll_sign_record:
                //签到
                if (LoginViewUtil.isShowLoginView(context, "iv_back")) {
                    Map<String, String> strMap = new HashMap<String, String>();
                    strMap.put("type", "701");
                    intentActivity(strMap, CheckinListActivity.class);
                }
                break;
            // Downloads and settings skip the login check and open for logged-out users too.
            case R.id.ll_download_manager:
                //下载
                Map<String, String> strMap = new HashMap<String, String>();
                strMap.put("type", "333");
                intentActivity(strMap, PublicListActivity.class);
                break;
            case R.id.ll_setting:
                //设置
                intentActivity(SetActivity.class);

                break;
        }
    }
}
