/*
 * User centre screen that shows the signed-in user's avatar, name, follow, fan and coin counts,
 * header background and member badge, and sends taps to other screens. init registers with
 * EventBus. bindViews can replay a click named by intentType, sets up pull-to-refresh and calls
 * themeSetting. refreshUserInfo redraws the header from the cached user, and it runs on every
 * onResume, after a pull-to-refresh, and on some EventBus events. envnClike puts most destinations
 * behind UserUtils login checks. onDestroy removes the EventBus registration.
 */
package cc.vart.ui.user;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.buy.VLotteryDraw;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.PublicListActivity;
import cc.vart.ui.activity.VMemberCenterActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.activity.user.CheckinListActivity;
import cc.vart.ui.activity.user.SearchFriendActivity;
import cc.vart.ui.activity.user.VMineAccountActivity;
import cc.vart.ui.activity.user.VMoneyhangerActivity;
import cc.vart.ui.feed.TagFeedActivity;
import cc.vart.ui.user.handler.activity.AVSingleChatActivity2;
import cc.vart.ui.user.handler.event.ImTypeMessageEvent;
import cc.vart.ui.user.info.VMyInfoEditActivity;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.user.AddressManageActivity;
import cc.vart.v4.v4ui.user.MyActivityListActivity;
import cc.vart.v4.v4ui.user.MyColletionActivity;
import cc.vart.v4.v4ui.user.MyCouponsAllListActivity;
import cc.vart.v4.v4ui.user.VTourGuideActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.meg7.widget.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户中心用户新
 */
@ContentView(R.layout.v_activity_user)
public class VUserActivity extends V4AppCompatBaseAcivity {


    @ViewInject(R.id.user_csiv_head)
    CustomShapeImageView user_csiv_head;

    /**
     * Bound to the ll_i_follow view. refreshUserInfo writes the followed count and its label into
     * it.
     */
    @ViewInject(R.id.ll_i_follow)
    TextView tvFollow;

    @ViewInject(R.id.ll_i_fans)
    TextView ll_i_fans;

    @ViewInject(R.id.tv_i_coupons)
    TextView tv_i_coupons;


    @ViewInject(R.id.tv_not_use_activity)
    TextView tv_not_use_activity;

    @ViewInject(R.id.tv_user_name)
    TextView tv_user_name;

    @ViewInject(R.id.ivVip)
    ImageView ivVip;

    @ViewInject(R.id.tv_i_integral)
    TextView tv_i_integral;

    @ViewInject(R.id.iv_user_bg)
    ImageView iv_user_bg;

    @ViewInject(R.id.sr)
    SwipeRefreshLayout sr;

    /**
     * Reloaded from UserUtils by refreshUserInfo and replaced by the pull-to-refresh callback.
     * envnClike reads it for the user id and score.
     */
    private User user;

    /**
     * Holds the name of a view id, not the number. bindViews turns it into an id through
     * getIdentifier.
     */
    private String intentType;

    private VLotteryDraw lotteryDraw;
    /**
     * Stays -1 until getPreferentialCardMembers stores the total count from the server.
     */
    private int couponsNumber = -1;

    @Override
    public void bindViews() {
        // If intentType is "tv_i_coupons", getIdentifier finds R.id.tv_i_coupons in package
        // "cc.vart", and envnClike runs as though that view had been tapped. The string must match
        // an existing id name.
        if (!TextUtils.isEmpty(intentType)) {
            int btnId = getResources().getIdentifier(intentType, "id", "cc.vart");
            envnClike(context.findViewById(btnId));
        }

        sr = (SwipeRefreshLayout) findViewById(R.id.sr);
        sr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // UserUtils fetches fresh user data. The callback stores it, redraws the header
                // and only then stops the refresh spinner.
                UserUtils.updataUsersInfo(context, new UserUtils.UserInfoBack() {
                    @Override
                    public void onBack(User u) {
                        user = u;
                        refreshUserInfo();
                        sr.setRefreshing(false);
                    }
                });
            }
        });

        themeSetting();
    }


    @Override
    public void init() {
        immersive();
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // skipped when this activity is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Only ClickEventBean type 1 reruns bindViews. That replays the intentType click and attaches
     * the refresh listener again.
     */
    public void onEvent(ClickEventBean clickEventBean) {
        if (clickEventBean != null) {
            if (clickEventBean.getType() == 1) {
                bindViews();
            }
        }
    }


    /**
     * IS_INTENT_MAIN and CANCEL_ORDER both just redraw the header from the cached user.
     */
    public void onEvent(EventBusType eventBusType) {
        LogUtil.i("eventBusType.getType>>>" + eventBusType.getType());
        if (eventBusType != null) {
            if (eventBusType.getType() == EventBusType.IS_INTENT_MAIN) {
                refreshUserInfo();
            } else if (eventBusType.getType() == EventBusType.CANCEL_ORDER) {
                refreshUserInfo();
            }
        }
    }

    /**
     * Any ImTypeMessageEvent reruns bindViews, just as ClickEventBean type 1 does.
     */
    public void onEvent(ImTypeMessageEvent event) {
        if (event != null) {
            bindViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng page is named "UserFragment", and this start is paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("UserFragment");
        // The header is redrawn every time the screen comes back to the foreground, so changes
        // made in other screens show up here.
        refreshUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserFragment");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registration in init. Without it, EventBus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 优惠券购买会员数据
     */
    private void getPreferentialCardMembers() {
        // With no cached user there is no member id, so no request is sent.
        User userInfo = UserUtils.getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // With memberId 12 and page 1, the path is
        // "preferentialCardMembers/12/false?isExpire=false&page=1". page is an inherited field.
        String url = "preferentialCardMembers/" + userInfo.getMemberId() + "/false?isExpire=false&page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                couponsNumber = publicBean.getTotalRecords();
                // With 3 records the button reads "3", a newline, then the coupons label. With 0
                // only the label is shown. The count is also saved under "couponsNumber" in shared
                // preferences.
                tv_i_coupons.setText((couponsNumber > 0 ? couponsNumber + "\n" : "") + getString(R.string.coupons));
                SharedPreferencesUtils.putInt(context, "couponsNumber", publicBean.getTotalRecords());
            }

            @Override
            public void onError(String result, int code) {

            }
        });
    }

    private void refreshUserInfo() {
        // This reads the locally cached user and makes no network call.
        user = UserUtils.getUserInfo(context);
        // Counts as logged out when there is no user, no id, or no saved token; the header then
        // falls back to its logged-out state.
        if (user == null || TextUtils.isEmpty(user.getId()) || TextUtils.isEmpty(
                SharedPreferencesUtils.getValue(context, SharedPreferencesUtils.NAME_TOKEN))) {
            tv_user_name.setText(R.string.not_login);
            user_csiv_head.setImageDrawable(null);
            ivVip.setVisibility(View.GONE);
            iv_user_bg.setImageResource(R.mipmap.v4_bg_user_head);
            tvFollow.setText(getString(R.string.follow));
            ll_i_fans.setText(getString(R.string.fans));
            tv_i_integral.setText(getString(R.string.vart_coin));
            return;
        }

        // The avatar URL goes through Config.cutFigure with 300 by 300 before ImageUtils loads it
        // into the round head view.
        ImageUtils.setImage(context, Config.cutFigure(user.getAvatarImage(), 300, 300), user_csiv_head);

        // A member card overrides the role to 4 on this cached User object before setUserType
        // picks the avatar style from the role.
        if (user.getHasMemberCard()) {
            user.setRole(4);
        }

        user_csiv_head.setUserType(user.getRole(), 1);
        // A null alias shows an empty name, not the text "null".
        tv_user_name.setText(user.getAlias() == null ? "" : user.getAlias());
        // Each counter is the number, a newline, then the label. For 5 followed users the text is
        // "5\n" plus the follow string.
        tvFollow.setText(user.getUserFollow().getFollowedUserCount() + "\n" + getString(R.string.follow));
        ll_i_fans.setText(user.getFollowCount() + "\n" + getString(R.string.fans));
        tv_i_integral.setText(user.getScore() + "\n" + getString(R.string.vart_coin));

        // An empty title image falls back to the bundled header background, the same one used when
        // logged out.
        if (TextUtils.isEmpty(user.getTitleImage())) {
            iv_user_bg.setImageResource(R.mipmap.v4_bg_user_head);
        } else {
            ImageUtils.setImage(context, user.getTitleImage(), iv_user_bg);
        }

        if (user.getHasMemberCard()) {
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }

    }


    private void themeSetting() {
    }

    /**
     * For color "red" and a festival_theme string "x", this looks up the mipmap named "red_x".
     * getIdentifier returns 0 when no such resource exists.
     */
    private int getFestivalThemeRes(String color) {
        return getResources().getIdentifier(color + "_" + getString(R.string.festival_theme), "mipmap", getPackageName());
    }

    /**
     * This is the no-extras form: an empty map adds nothing to the intent.
     */
    protected void intentActivity(Class<?> cls) {
        intentActivity(new HashMap<String, String>(), cls);
    }

    /**
     * Every map entry becomes a String extra on the intent. Keys and values are cast to String, so
     * callers must put only strings in the map.
     */
    protected void intentActivity(Map<String, String> map, Class<?> cls) {
        Intent intent = new Intent(context, cls);

        for (Map.Entry entry : map.entrySet()) {
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            intent.putExtra((String) entry.getKey(), (String) entry.getValue());
        }

        startActivity(intent);
    }

    /**
     * 拦截点击事件 判断用户是否登陆
     */
    @Event(value = {R.id.btn_coll, R.id.ll_setting, R.id.btn_recommend, R.id.btn_near, R.id.btn_message,
            R.id.iv_back, R.id.iv_delete, R.id.user_csiv_head, R.id.tv_user_name, R.id.rl_coll,
            R.id.rl_near, R.id.ll_download_manager, R.id.ll_i_fans, R.id.ll_i_follow, R.id.ll_i_topic,
            R.id.tv_i_coupons, R.id.tv_not_use_activity, R.id.tv_i_integral, R.id.iv_back, R.id.ll_address_manage,
            R.id.ll_sign_record, R.id.ll_recommend_friend,R.id.rlContactCustomer,
            R.id.tvAllOrder,R.id.tvBePaid,R.id.tvYesPayment,R.id.tvDelivered,R.id.llMoneyhanger,
            R.id.ll_my,R.id.llMemberCenter,R.id.ivVip,R.id.tvMineAccount})
    private void envnClike(View view) {
        // Settings is handled before the login gate and returns at once, so it opens even when no
        // one is logged in.
        if (view.getId() == R.id.ll_setting) {
            intentActivity(SetActivity.class);
            return;
        } else if (view.getId() == R.id.ivBack) {
            finish();
        }

        // When UserUtils.isShowLoginView returns false, the method stops here and no case below
        // runs. Many cases call it again before opening their screen.
        if (!UserUtils.isShowLoginView(context, "iv_back")) return;

        switch (view.getId()) {
            case R.id.user_csiv_head:
                //个人中心
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(VMyInfoEditActivity.class);
                }
                break;
            case R.id.iv_delete:
                //个人资料编辑
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(VMyInfoEditActivity.class);
                }

                break;

            case R.id.iv_back:
                //搜索好友
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(SearchFriendActivity.class);
                }
                break;

            case R.id.ll_i_topic: //个人的话题
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    Intent intent = new Intent(context, TagFeedActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            // Follow and fans both open PublicListActivity. They differ only in the string "type"
            // extra they pass.
            case R.id.ll_i_follow:
                //我的关注
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type", "777");
                    intentActivity(map, PublicListActivity.class);
                }
                break;
            case R.id.ll_i_fans:
                //我的粉丝
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type", "111");
                    intentActivity(map, PublicListActivity.class);
                }
                break;
            case R.id.btn_coll:
            case R.id.rl_coll:
                //我的收藏
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(MyColletionActivity.class);
                }

                break;
            case R.id.btn_message:
                //我的消息
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(MyMessageActivity.class);
                }
                break;
            case R.id.btn_near:
            case R.id.rl_near:
                //周边
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("type", "601");
                    intentActivity(map2, CheckinListActivity.class);
                }
                break;
            case R.id.btn_recommend:
                //赞过
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    // This uses the id from the user field, which refreshUserInfo last set.
                    Config.intentDynamicActivity(context, user.getId());
                }
                break;

            case R.id.tv_i_coupons: //优惠券
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(MyCouponsAllListActivity.class);
                }
                break;
            // This case has no inner login check. It passes the string extras type "2" and
            // methodName "isActivity=true".
            case R.id.tv_not_use_activity:
                Map<String, String> map3 = new HashMap<String, String>();
                map3.put("type", "2");
                map3.put("methodName", "isActivity=true");
                intentActivity(map3, MyActivityListActivity.class);
                break;
            case R.id.tv_i_integral: //i盐币
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    // A raw Map is used here, but it still holds only Strings: the score is
                    // converted to text under "INTEGRAL".
                    Map map = new HashMap<String, String>();
                    map.put("INTEGRAL", user.getScore() + "");
                    intentActivity(map, VIntegralMallActivity.class);
                }
                break;
            case R.id.tv_user_name:
                //个人资料手动编辑
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(VMyInfoEditActivity.class);
                }
                break;
            case R.id.ll_download_manager: //下载
                intentActivity(VTourGuideActivity.class);
                break;
            case R.id.ll_address_manage: //地址管理
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(AddressManageActivity.class);
                }
                break;
            case R.id.ll_sign_record: //签到记录
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type", "701");
                    intentActivity(map, CheckinListActivity.class);
                }
                break;
            case R.id.ll_recommend_friend: //推荐好友
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(RecommendFriendActivity.class);
                }
                break;

            case R.id.rlContactCustomer: //联系客服
                // Contacting customer service fetches a fixed user record and then opens a chat
                // with it. See getUsers.
                getUsers();
                break;

            case R.id.tvAllOrder: //全部订单
                // The order tabs differ only by the int "type" extra: all is 0, awaiting payment
                // 1, paid 2, delivered 3.
                startActivity(new Intent(context, VAllOrderActivity.class).putExtra("type",0));
                break;

            case R.id.tvBePaid: //待付款

                startActivity(new Intent(context, VAllOrderActivity.class).putExtra("type",1));
                break;
            case R.id.tvYesPayment:
                startActivity(new Intent(context, VAllOrderActivity.class).putExtra("type",2));
                break;

            case R.id.tvDelivered:
                startActivity(new Intent(context, VAllOrderActivity.class).putExtra("type",3));
                break;

            case R.id.llMoneyhanger: //钱袋

                // The money bag needs both a login and a bound mobile number, each checked through
                // UserUtils. If either check returns false, the method returns without opening
                // anything.
                if (!UserUtils.isShowLoginView(context, "iv_back")) return;
                if (!UserUtils.isBindMoble(context)) return;
                intentActivity(VMoneyhangerActivity.class);
                break;


            case R.id.ll_my: //个人中心
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(VMyInfoEditActivity.class);
                }
                break;

            case R.id.llMemberCenter: //会员中心
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(VMemberCenterActivity.class);
                }
                break;

            // Unlike llMemberCenter, the badge opens the member centre without a second login
            // check, relying only on the gate above.
            case R.id.ivVip: //会员中心
                intentActivity(VMemberCenterActivity.class);
                break;

            case R.id.tvMineAccount: //我的账户
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                   intentActivity(VMineAccountActivity.class);
                }
                break;

            default:
                break;
        }
    }

    /**
     * This reuses the shared request helper, creating it only if it is still null. It shows the
     * loading animation before the request is sent.
     */
    private void getUsers() {
        if (requestDataHttpUtils == null) {
            requestDataHttpUtils = new RequestDataHttpUtils(context);
        }

        ShowDialog.getInstance().showActivityAnimation(context);
        // The request always targets the same fixed user path, whoever is logged in.
        requestDataHttpUtils.setUrlHttpMethod("users/92557", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                User thatPerson = JsonUtil.convertJsonToObject(result, User.class);
                // If the reply does not parse into a User, no chat screen opens.
                if (thatPerson != null) {
                    Intent dualConversationIntent = new Intent(context, AVSingleChatActivity2.class);
                    dualConversationIntent.putExtra("user", thatPerson);
                    context.startActivity(dualConversationIntent);
                }
            }

            @Override
            public void onError(String result, int code) {

            }
        });

    }


}
