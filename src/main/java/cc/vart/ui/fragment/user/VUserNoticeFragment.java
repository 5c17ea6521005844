/*
 * Shows the user's notifications and opens the screen each one points to. Opening it clears the
 * stored unread count, posts a ClickEventBean of type 1 on EventBus and reads an optional type
 * filter. Pages load through loadMessage, the base class's loadData hook. Tapping a read notice
 * navigates at once. Tapping an unread one first PUTs a read mark, and only a response containing
 * "200" leads to navigation and a local update to read. intentPage maps bizType to a target
 * screen; type 13 first fetches the work detail. Umeng page tracking runs under the name
 * "UserNoticeActivity".
 */
package cc.vart.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.NoticeAdapter;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.common.Notice;
import cc.vart.bean.common.NoticeBean;
import cc.vart.bean.work.Works;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.activity.VHtmlActivity;
import cc.vart.ui.activity.VMemberProductActivity;
import cc.vart.ui.activity.user.DynamicActivity;
import cc.vart.ui.activity.user.DynamicDetailActivity;
import cc.vart.ui.feed.FeedDetail2Activity;
import cc.vart.ui.fragment.common.VListBaseFragment;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

/**
 * @Title: VUserNoticeFragment
 * @Description: 消息通知
 */
@ContentView(R.layout.v_public_rv)
public class VUserNoticeFragment extends VListBaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Filter read from the "type" argument; 0 or less loads every notification.
     */
    private int type;

    /**
     * Page start here pairs with page end in onPause under the same page name, so both must keep
     * matching strings.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart("UserNoticeActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd("UserNoticeActivity");
    }


    @Override
    public void init() {
        // Resets the stored "read_conunt" to 0, then broadcasts a type 1 ClickEventBean that
        // EventBus subscribers receive.
        SharedPreferencesUtils.putInt(context, "read_conunt", 0);
        ClickEventBean clickEventBean = new ClickEventBean();
        clickEventBean.setType(1);
        EventBus.getDefault().post(clickEventBean);
        // getInt yields 0 when the key is absent, which selects the unfiltered URL below.
        type = getArguments().getInt("type");
        mAdapter = new NoticeAdapter();
        mAdapter.setOnItemClickListener(this);
        refresh();
    }

    private void loadMessage() {
        RequestDataHttpUtils httpUtils = new RequestDataHttpUtils(context);
        // e.g. type 2 on page 1 gives "users/notifications?page=1&type=2", and type 0 gives
        // "users/notifications?page=1".
        String url = type > 0 ? "users/notifications?page=" + page + "&type=" + type :
                "users/notifications?page=" + page;
        httpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        httpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                NoticeBean mList = JsonUtil.convertJsonToObject(result, NoticeBean.class);
                // Replaces the rows only when page is 1. This setData call passes no last-page
                // flag.
                setData(1 == page, mList.getList());
            }

            @Override
            public void onError(String errorInfo, int id) {
                stopRefresh();
            }
        });
    }

    @Override
    protected void loadData() {
        loadMessage();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // isRead is compared as the string "true". Any other value, null included, goes through
        // the read-marking request first.
        if ("true".equals(((Notice) mAdapter.getData().get(position)).getIsRead())) {
            intentPage(position);
        } else {
            notificationsCancel(position);
        }
    }

    private void intentPage(int position) {
        // Dispatches on bizType. Types 11, 12 and 14 all open the exhibition detail, and any type
        // not listed does nothing.
        switch (((Notice) mAdapter.getData().get(position)).getBizType()) {
            case 1: {
                // A feed or dynamic notice passes its bizId as a String to the Config helper.
                Config.intentDynamicActivity(context, ((Notice) mAdapter.getData().get(position)).getBizId() + "");
            }
            break;
            case 11: {
                Intent toDetail = new Intent(context, ExhibitionDetailActivity.class);
                toDetail.putExtra("Id", ((Notice) mAdapter.getData().get(position)).getBizId() + "");
                startActivity(toDetail);
            }
            break;
            case 12: {
                Intent toDetail = new Intent(context, ExhibitionDetailActivity.class);
                toDetail.putExtra("Id", ((Notice) mAdapter.getData().get(position)).getBizId() + "");
                context.startActivity(toDetail);
            }
            break;
            case 13: {
                initWoks(position);
            }
            break;
            case 14: {
                Intent toDetail = new Intent(context, ExhibitionDetailActivity.class);
                toDetail.putExtra("Id", ((Notice) mAdapter.getData().get(position)).getBizId() + "");
                context.startActivity(toDetail);
            }
            break;
            case 15: {
                //藏品单聚合
                Intent intent = new Intent(context, RecommendSetActivity.class);
                intent.putExtra("Id", ((Notice) mAdapter.getData().get(position)).getBizId() + "");
                startActivity(intent);
            }
            break;
            case 16: {
                Intent toDetail = new Intent(context, VMemberProductActivity.class);
                toDetail.putExtra("Id", ((Notice) mAdapter.getData().get(position)).getBizId() + "");
                startActivity(toDetail);
            }
            break;
            case 21: {
                //html页面
                Intent html = new Intent(context, VHtmlActivity.class);
                // Opens an in-app HTML page, using the notice's bizUrl instead of its bizId.
                html.putExtra("url", ((Notice) mAdapter.getData().get(position)).getBizUrl());
                startActivity(html);
            }
            break;
            case 31: {
                //他人主页
                Intent intent = new Intent(context, DynamicActivity.class);
                intent.putExtra("guestUserId", ((Notice) mAdapter.getData().get(position)).getBizId() + "");
                startActivity(intent);
            }
            break;
            case 32: {
                Intent toDetail = new Intent(context, DynamicDetailActivity.class);
                toDetail.putExtra("feedId", ((Notice) mAdapter.getData().get(position)).getBizId() + "");
                context.startActivity(toDetail);
            }
            break;
            case 33: {
                //话题
                Intent toDetail = new Intent(context, TopicDetailActivity.class);
                // Types 33 and 34 pass bizId in its own type, not as a String, so the receiving
                // screens must read it that way.
                toDetail.putExtra("Id", ((Notice) mAdapter.getData().get(position)).getBizId());
                startActivity(toDetail);
            }
            break;
            case 34: {
                Intent toDetail = new Intent(context, FeedDetail2Activity.class);
                toDetail.putExtra("id", ((Notice) mAdapter.getData().get(position)).getBizId());
                context.startActivity(toDetail);
            }
            break;
        }
    }

    private void notificationsCancel(final int position) {
        // Builds the read-mark URL from the notice's own id, not its bizId.
        String url = "/users/notifications/" + ((Notice) mAdapter.getData().get(position)).getId() + "/read";
        RequestDataHttpUtils httpUtils = new RequestDataHttpUtils(context);
        httpUtils.setUrlHttpMethod(url, HttpMethod.PUT);
        httpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // Navigation happens only when the response text contains "200". The local copy is
                // then set to "true", so later taps navigate without another request.
                if (result != null && result.contains("200")) {
                    intentPage(position);
                    Notice notice = (Notice) mAdapter.getData().get(position);
                    notice.setIsRead("true");
                    mAdapter.getData().set(position, notice);
                    // Redraws the list so the row shows as read.
                    mAdapter.notifyDataSetChanged();
                }
            }

            // A failed request changes nothing: the notice stays unread and no screen opens.
            @Override
            public void onError(String errorInfo, int id) {

            }
        });
    }

    /**
     * Work notices (bizType 13) need the full Works object, so they are fetched before navigating.
     */
    private void initWoks(int position) {
        getWorkDetail(((Notice) mAdapter.getData().get(position)).getBizId() + "");
    }

    /**
     * GETs works/{id}, parses a Works object and opens the work detail screen with its id, the
     * marker text "01", the work itself and a one-element workList. Errors are ignored, so nothing
     * opens.
     */
    private void getWorkDetail(String workId) {
        RequestDataHttpUtils httpUtils = new RequestDataHttpUtils(context);
        httpUtils.setUrlHttpMethod("works/" + workId, HttpMethod.GET);
        httpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                Works workInfo = JsonUtil.convertJsonToObject(result, Works.class);
                List<Works> workList = new ArrayList<Works>();
                Intent toWorkDetail = new Intent(context, WorkDetailFragmentActivity.class);
                toWorkDetail.putExtra("Id", workInfo.getId());
                toWorkDetail.putExtra("text", "01");
                toWorkDetail.putExtra("works", workInfo);
                workList.add(workInfo);
                Bundle bundle = new Bundle();
                // The ArrayList is cast to Serializable so it can go into the bundle under
                // "workList".
                bundle.putSerializable("workList", (Serializable) workList);
                toWorkDetail.putExtras(bundle);
                startActivity(toWorkDetail);
            }

            @Override
            public void onError(String errorInfo, int id) {
            }
        });
    }

}
