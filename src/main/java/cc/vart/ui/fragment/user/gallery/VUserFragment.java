/*
 * Serves as the user center screen. One click handler, bound by xUtils to the listed view ids,
 * sends taps to order lists, profile editing, follow and fan lists, check-in records, coupons, the
 * points mall, the wallet and other activities. Most routes go through intentActivity, which turns
 * a string map into String extras. The customer-service route instead fetches a fixed user record
 * over HTTP and opens a chat with it. The cached user is loaded in init and loaded again before
 * the routes that need its score or id.
 */
package cc.vart.ui.fragment.user.gallery;

import android.content.Intent;
import android.view.View;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.PublicListActivity;
import cc.vart.ui.activity.VMemberCenterActivity;
import cc.vart.ui.activity.user.CheckinListActivity;
import cc.vart.ui.activity.user.SearchFriendActivity;
import cc.vart.ui.activity.user.VMineAccountActivity;
import cc.vart.ui.activity.user.VMoneyhangerActivity;
import cc.vart.ui.feed.TagFeedActivity;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.ui.user.MyMessageActivity;
import cc.vart.ui.user.RecommendFriendActivity;
import cc.vart.ui.user.SetActivity;
import cc.vart.ui.user.VAllOrderActivity;
import cc.vart.ui.user.VIntegralMallActivity;
import cc.vart.ui.user.handler.activity.AVSingleChatActivity2;
import cc.vart.ui.user.info.VMyInfoEditActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4ui.user.AddressManageActivity;
import cc.vart.v4.v4ui.user.MyActivityListActivity;
import cc.vart.v4.v4ui.user.MyColletionActivity;
import cc.vart.v4.v4ui.user.MyCouponsAllListActivity;
import cc.vart.v4.v4ui.user.VTourGuideActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * desc   : 用户中心
 */
@ContentView(R.layout.v_user_fragment)
public class VUserFragment extends VBaseFragment {

    /**
     * Besides init, only the integral and recommend branches write this field, and only they read
     * it.
     */
    private User user;// 缓存用户信息

    @Override
    public void init() {
        user = UserUtils.getUserInfo(context);
    }

    @Override
    public void bindViews() {

    }

    /**
     * The ids are listed as raw numbers while the switch uses R.id names; each listed number has
     * to match the id of a handled view, or the click is ignored or falls through the switch with
     * no action. R.id.btn_message is listed twice.
     */
    @Event(value = {R.id.ll_my, 2131297581, R.id.ivVip, R.id.btn_recommend, R.id.btn_near, R.id.btn_coll, R.id.btn_message, R.id.rl_near,
            R.id.rl_coll, R.id.btn_message, R.id.ll_i_topic, R.id.ll_i_follow, R.id.ll_i_fans, R.id.ll_recommend_friend, R.id.ll_sign_record, R.id.ll_download_manager,
            R.id.ll_setting, R.id.tv_i_integral, R.id.tv_i_coupons, R.id.tv_user_name, R.id.user_csiv_head, R.id.tv_not_use_activity, R.id.tvMineAccount, R.id.ll_address_manage,
            R.id.llMoneyhanger, R.id.llMemberCenter, R.id.tvBePaid, R.id.tvYesPayment, R.id.tvDelivered, R.id.tvAllOrder, R.id.rlContactCustomer, R.id.llSetting})
    private void envnClike(View view) {
        // If this returns false, no branch runs. Many branches below make the same call again with
        // the same argument, so they run it twice per tap.
        if (!UserUtils.isShowLoginView(context, "iv_back")) {
            return;
        }
        // Each branch that uses para builds a new map, so no extras carry over from an earlier
        // tap.
        Map<String, String> para;
        switch (view.getId()) {

            // The four order views open the same activity and differ only by an int "type" extra:
            // 0 all, 1 tvBePaid, 2 tvYesPayment, 3 tvDelivered. These are ints, unlike the String
            // values that intentActivity sends.
            case R.id.tvAllOrder:
                startActivity(new Intent(context, VAllOrderActivity.class).putExtra("type",0));
                break;
            case R.id.tvBePaid:
                startActivity(new Intent(context,VAllOrderActivity.class).putExtra("type",1));
                break;
            case R.id.tvYesPayment:
                startActivity(new Intent(context,VAllOrderActivity.class).putExtra("type",2));
                break;
            case R.id.tvDelivered:
                startActivity(new Intent(context,VAllOrderActivity.class).putExtra("type",3));
                break;

            // Opens the same activity as llMemberCenter, but with no second login check.
            case R.id.ivVip://  会员中心
                intentActivity(VMemberCenterActivity.class);
                break;

            case R.id.user_csiv_head:
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(VMyInfoEditActivity.class);
                }
                break;
            case R.id.rlContactCustomer://  联系客服
                // Has no second login check; the HTTP request and chat start happen in getUsers.
                getUsers();
                break;
            case R.id.ll_download_manager:
                intentActivity(VTourGuideActivity.class);
                break;

            case R.id.ll_setting://  设置
                intentActivity(SetActivity.class);
                break;

            case R.id.ll_my://  我的资料
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(VMyInfoEditActivity.class);
                }
                break;

            case R.id.ll_i_follow://  关注
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    para=new HashMap<>();
                    // The value arrives as the String "777" because intentActivity puts String
                    // extras. The fans branch sends "111" to the same activity.
                    para.put("type", "777");
                    intentActivity(para, PublicListActivity.class);
                }
                break;

            case R.id.ll_i_fans://  粉丝
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    para=new HashMap<>();
                    para.put("type", "111");
                    intentActivity(para, PublicListActivity.class);
                }
                break;
            case R.id.llMoneyhanger://  货币提出
                // With &&, isBindMoble is called only after the login check returns true, and
                // nothing opens unless both return true.
                if (UserUtils.isShowLoginView(context, "iv_back") && UserUtils.isBindMoble(context)) {
                    intentActivity(VMoneyhangerActivity.class);
                }
                break;

            case R.id.ll_i_topic://  话题
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    Intent intent = new Intent(context, TagFeedActivity.class);
                    // Here "type" is put directly, so it is the int 2, not a String.
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;

            case R.id.llSetting:
                // llSetting opens VMineAccountActivity, while tvMineAccount opens SetActivity, the
                // same target as ll_setting.
                intentActivity(VMineAccountActivity.class);
                break;

            case R.id.tvMineAccount://  我的账户
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    startActivity(new Intent(context, SetActivity.class));
                }
                break;

            case R.id.llMemberCenter://  会员中心
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(VMemberCenterActivity.class);
                }
                break;

            case R.id.tv_user_name://  编辑个人信息
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(VMyInfoEditActivity.class);
                }
                break;

            case R.id.tv_i_coupons://  我的优惠券
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(MyCouponsAllListActivity.class);
                }
                break;

            case R.id.tv_i_integral://  积分商城
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    Map map=new HashMap();
                    // user is read again here so the score belongs to the account logged in now.
                    user = UserUtils.getUserInfo(context);
                    // The score is turned into a String by appending "", so a score of 120 is sent
                    // as "120" under the key "INTEGRAL".
                    map.put("INTEGRAL",user.getScore()+"");
                    intentActivity(map, VIntegralMallActivity.class);
                }
                break;

            case R.id.ll_address_manage://  地址管理
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(AddressManageActivity.class);
                }
                break;

            case R.id.iv_delete:
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(VMyInfoEditActivity.class);
                }
                break;

            case R.id.tv_not_use_activity://  我的活动
                // Has no second login check and sends two String extras: type "2" and methodName
                // "isActivity=true".
                para=new HashMap<>();
                para.put("type", "2");
                para.put("methodName", "isActivity=true");
                intentActivity(para, MyActivityListActivity.class);
                break;

            case R.id.iv_back:// 权限控制， 我的->搜索朋友
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(SearchFriendActivity.class);
                }
                break;

            case R.id.btn_recommend://  推荐
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    // user is read again as above; its id decides whose feed opens.
                    user = UserUtils.getUserInfo(context);
                    Config.intentDynamicActivity(context, user.getId());

                }
                break;

            case R.id.ll_sign_record://  签到记录
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    para=new HashMap<>();
                    // The check-in record and nearby branches both open CheckinListActivity; only
                    // the type differs, "701" here and "601" for nearby.
                    para.put("type", "701");
                    intentActivity(para, CheckinListActivity.class);
                }
                break;

            // btn_coll and rl_coll fall into one branch, as do btn_near and rl_near below.
            case R.id.btn_coll://  收藏
            case R.id.rl_coll:
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(MyColletionActivity.class);
                }
                break;

            case R.id.btn_near://  附近
            case R.id.rl_near:
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    para=new HashMap<>();
                    para.put("type", "601");
                    intentActivity(para, CheckinListActivity.class);
                }
                break;

            case R.id.ll_recommend_friend://  推荐好友
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(RecommendFriendActivity.class);
                }
                break;

            case R.id.btn_message://  消息
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    intentActivity(MyMessageActivity.class);
                }
                break;
        }

    }

    protected void intentActivity(Class<?> cls) {
        // The empty map gives an intent with no extras.
        intentActivity(new HashMap<String, String>(), cls);
    }

    protected void intentActivity(Map<String, String> para, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Each entry becomes a String extra and is also printed to standard output. HashMap order
        // does not matter because the extras are read by key.
        for (Map.Entry<String, String> entry : para.entrySet()) {
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        startActivity(intent);
    }

    private void getUsers() {
        // The request helper is created here if it does not exist yet, so this route works even if
        // nothing else has set it.
        if (requestDataHttpUtils == null) {
            requestDataHttpUtils = new RequestDataHttpUtils(context);
        }
        // The activity animation is shown before the request starts.
        ShowDialog.getInstance().showActivityAnimation(context);
        // The path is fixed, so every tap requests the same record.
        requestDataHttpUtils.setUrlHttpMethod("users/92557", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String success) {
                // This local user hides the field, so the cached user is not changed. If the body
                // does not parse, nothing opens.
                User user = JsonUtil.convertJsonToObject(success, User.class);
                if (user != null) {
                    Intent intent = new Intent(context, AVSingleChatActivity2.class);
                    // This putExtra call compiles only because User is Serializable or Parcelable.
                    intent.putExtra("user", user);
                    context.startActivity(intent);
                }
            }

            // Errors are ignored, so a failed request opens nothing.
            @Override
            public void onError(String ex, int code) {

            }
        });

    }

}
