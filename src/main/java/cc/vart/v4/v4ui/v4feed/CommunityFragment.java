/*
 * Hosts two child fragments in one container and switches between them from two tab labels,
 * colouring the active label with the highlight colour and the other grey. On init it registers
 * with EventBus, adds both children to rl_group with one of them shown according to the "ftype"
 * argument, and unregisters in onDestroy. Click events of type 1 refresh the unread-message marker
 * from a stored count. The write and add buttons first pass a login check, then either open the
 * camera-comment screen when the dynamic tab is showing or ask the server for group-creation
 * rights and act on the returned code.
 */
package cc.vart.v4.v4ui.v4feed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.ui.user.MyMessageActivity;
import cc.vart.ui.view.parallax.test.StockDetailActivity;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.photo.activity.CommentCameraActivity;
import cc.vart.utils.sandy.RedTipButton2;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4ui.user.fragment.MyDynamicFragment;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 圈子
 */
@ContentView(R.layout.v4_fragment_community)
public class CommunityFragment extends VBaseFragment {

    /**
     * Container that both child fragments are added to; tab switches only hide and show inside it.
     */
    @ViewInject(R.id.rl_group)
    RelativeLayout rlGroup;

    @ViewInject(R.id.tv_dynamic)
    TextView tvDynamic;
    @ViewInject(R.id.tv_group)
    TextView tvGroup;

    @ViewInject(R.id.btn_profile)
    RedTipButton2 ivMessage;

    /**
     * Set true before each rights request and cleared by the first successful response, so a later
     * delivery for the same request is ignored.
     */
    private boolean isFrist;

    @ViewInject(R.id.btn_add_topics)
    StockDetailActivity stockDetailActivity;

    /**
     * Whether this child is visible decides what the write and add buttons do in onClick.
     */
    MyDynamicFragment myDynamicFragment;

    @Override
    public void init() {
        // The guard keeps a repeated init from registering the same subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Shared request helper used later by getCreateGroupRight.
        requestDataHttpUtils = new RequestDataHttpUtils(context);

        // Both children are created fresh here, replacing whatever the injected
        // stockDetailActivity field held.
        stockDetailActivity = new StockDetailActivity();
        myDynamicFragment = new MyDynamicFragment();

        tvDynamic.setTextColor(getColor_(R.color.c_title_b4cfef));
        tvGroup.setTextColor(getColor_(R.color.c_969696));

        // Defaults to -1 when the argument is absent, so only an explicit 3 opens on the group tab
        // and every other value opens on the dynamic tab; getArguments() must be non-null here.
        int type = getArguments().getInt("ftype", -1);
        if (type != 3) {
            // Both children are added in one transaction and one is hidden, so later tab clicks
            // can just hide and show without adding again.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.rl_group, myDynamicFragment).add(R.id.rl_group, stockDetailActivity).hide(stockDetailActivity).show(myDynamicFragment).commit();
        } else {
            tvGroup.setTextColor(getColor_(R.color.c_title_b4cfef));
            tvDynamic.setTextColor(getColor_(R.color.c_969696));
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.rl_group, myDynamicFragment).add(R.id.rl_group, stockDetailActivity).hide(myDynamicFragment).show(stockDetailActivity).commit();
        }
    }

    /**
     * Only type 3 does anything: it replays a tap on the group label, which recolours the tabs and
     * shows the group child; other values leave the current tab as it is.
     */
    public void setTpye(int type) {
        if (type == 3) {
            onClick(tvGroup);
        }
    }


    @Override
    public void bindViews() {
        setMessage();
    }

    /**
     * Called by EventBus for each posted ClickEventBean; only type 1 refreshes the marker, and a
     * null event is ignored.
     */
    public void onEvent(ClickEventBean clickEventBean) {
        if (clickEventBean == null) return;

        if (clickEventBean.getType() == 1)
            setMessage();
    }

    /**
     * A stored "read_conunt" of 0 passes 2 to the button and any other value passes 1.
     */
    private void setMessage() {
        if (SharedPreferencesUtils.getInt(context, "read_conunt") == 0) {
            ivMessage.setVisibility1(2);
        } else {
            ivMessage.setVisibility1(1);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The class name is used for both onPageStart and onPageEnd, so each start and end pair
        // matches.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * xUtils binds this handler to the five listed view ids.
     */
    @Event({R.id.tv_dynamic, R.id.tv_group, R.id.iv_write, R.id.btn_add_topics, R.id.btn_profile})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_profile:
                // The action only goes ahead when isShowLoginView returns true.
                if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                    //个人中心---消息管理
                    intentAcitivity(MyMessageActivity.class);
                }
                break;

            case R.id.btn_add_topics:
            case R.id.iv_write:
                if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                    // The visible child picks the action: on the dynamic tab it opens the camera
                    // comment screen with type 101 for request code 1002; on the group tab it asks
                    // the server for creation rights.
                    if (myDynamicFragment.isVisible()) {
                        Intent intent = new Intent(context, CommentCameraActivity.class);
                        intent.putExtra("type", 101);
                        startActivityForResult(intent, 1002);
                    } else {
                        getCreateGroupRight();
                    }
                }
                break;
            case R.id.tv_dynamic:
                tvDynamic.setTextColor(getColor_(R.color.c_title_b4cfef));
                tvGroup.setTextColor(getColor_(R.color.c_969696));
                //动态关注
                getActivity().getSupportFragmentManager().beginTransaction().hide(stockDetailActivity).show(myDynamicFragment).commit();
                break;
            case R.id.tv_group:
                //圈子
                tvGroup.setTextColor(getColor_(R.color.c_title_b4cfef));
                tvDynamic.setTextColor(getColor_(R.color.c_969696));
                getActivity().getSupportFragmentManager().beginTransaction().hide(myDynamicFragment).show(stockDetailActivity).commit();
                break;
        }
    }

    /**
     * 获取创建群组权限
     */
    private void getCreateGroupRight() {
        // Raised before the request so that the response callback accepts exactly one success.
        isFrist = true;
        requestDataHttpUtils.setUrlHttpMethod("getCreateGroupRight", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String data) {
                // The dialog is dismissed before the guard, so it closes even when a repeat
                // delivery is ignored.
                ShowDialog.getInstance().dismiss();
                if (!isFrist) return;
                isFrist = false;
                // The response body is matched as a string: "200" shows the create chooser popup
                // below tvGroup, and "417" opens the topic editor directly with type and v4type
                // both 3012.
                switch (data) {
                    case "200":
                        //实例化一个LayoutInflater
                        View v4_pop_add_group_topics = LayoutInflater.from(context).inflate(R.layout.v4_pop_add_group_topics, null);
                        // The popup fills the whole screen, so a tap on its background area can
                        // close it.
                        MyPopupWindow popupWindow = new MyPopupWindow(v4_pop_add_group_topics, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        //选择创建
                        popupWindow.showAsDropDown(tvGroup);
                        popupWindow.update();
                        break;
                    case "417":
                        //创建话题
                        Intent intent = new Intent(context, EditPublishTopActivity.class);
                        intent.putExtra("type", 3012);
                        intent.putExtra("v4type", 3012);
                        startActivity(intent);
                        break;
                    case "401":

                        break;
                }
            }

            @Override
            public void onError(String ex, int statusCode) {

            }
        });
    }

    /**
     * Chooser popup offering group or topic creation; it closes after a tap on either entry or on
     * its background layout.
     */
    class MyPopupWindow extends V4BasePopupWindow {

        @Event({R.id.ll_create_group, R.id.ll_create_topics, R.id.pop_layout})
        private void click(View view) {
            switch (view.getId()) {

                case R.id.ll_create_group:
                    //创建群组
                    Intent intent = new Intent(context, CreateGroupActivity.class);
                    startActivity(intent);
                    break;

                case R.id.ll_create_topics:
                    //创建话题
                    Intent intent1 = new Intent(context, EditPublishTopActivity.class);
                    // Unlike the "417" path, this launch sets only "type" to 3012 and no "v4type".
                    intent1.putExtra("type", 3012);
                    startActivity(intent1);
                    break;

            }
            // Runs after any of the three ids, so a tap on pop_layout only closes the popup.
            dismiss();
        }

        public MyPopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
        }

    }
}
