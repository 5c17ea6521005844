/*
 * Shows a paged, pull-to-refresh list of feeds chosen by the intent's "type" extra: a tag's feeds
 * (1), the user's own posts or participations (2), collected feeds (3, optionally of a guest
 * user), or another user's posts (100) or participations (101). init reads the extras, builds the
 * adapters and starts the first load. getData picks the endpoint from type and, for the
 * participation cases, hands off to participated or participatedNotSelf. Both XListViews share the
 * inherited page counter: onRefresh resets it, onLoadMore advances it, and failed or empty
 * responses step it back. EventBus events trigger reloads, and the accelerometer listener is
 * active only between onResume and onPause.
 */
package cc.vart.ui.feed;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.timeline.DynamicListBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4adapter.CommunityAdapter;
import cc.vart.v4.v4adapter.FollowUpAdapter;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.v4feed.EditPublishTopActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_tag_feed)
public class TagFeedActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener {

    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    @ViewInject(R.id.tv_participation)
    TextView tv_participation;
    @ViewInject(R.id.tv_publish)
    TextView tv_publish;
    @ViewInject(R.id.ll_1)
    LinearLayout ll_1;
    @ViewInject(R.id.iv_delete)
    ImageView iv_delete;
    @ViewInject(R.id.xlv_new_)
    XListView xlv_new;
    @ViewInject(R.id.xlv_participation)
    XListView xlv_participation;
    /**
     * Created in init only when type is not 101; getData's non-participation branch notifies it
     * after filling listNewDynamicBean.
     */
    private CommunityAdapter newCommonAdapter;
    private FollowUpAdapter participationAdapter;
    /**
     * Backs xlv_new, while participationList backs xlv_participation; getData chooses between them
     * by the typeData captured for each request.
     */
    private List<DynamicBean> listNewDynamicBean;
    private List<DynamicBean> participationList;
    private int type;
    /**
     * Also decides, for type 2, whether getData asks for own posts or calls participated.
     */
    private int typeData = 1;//1:发布  2：参与
    /**
     * Holds the page of the hidden tab so switching tabs can swap it with page. Example: publish
     * tab at page 3, switch to participation, page becomes 1 and this becomes 3; switching back
     * restores 3.
     */
    private int otherTabPage = 1;
    private String tagName;
    private String userId;
    private int guestUserId;
    /**
     * List size before the latest append, used to scroll so the first newly loaded row is shown.
     */
    private int currentSize;
    /**
     * Shown in the title for type 3, followed by a suffix string.
     */
    private int collFeedCount;

    private String userName;
    /**
     * JCVideoPlayer's fullscreen listener, fed by the accelerometer while the activity is resumed.
     */
    private JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;
    private SensorManager sensorManager;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("TagFeedActivity");
        // Registered here and unregistered in onPause, so sensor events only arrive while the
        // screen is in the foreground.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onBackPressed() {
        // When this returns true the video player has taken the back press, so the activity must
        // not also close.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("TagFeedActivity");
        sensorManager.unregisterListener(sensorEventListener);
        // Stops any playing video once the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void init() {
        // Paired with the unregister in onDestroy; the onEvent methods receive events only while
        // registered.
        EventBus.getDefault().register(this);
        sensorManager = (SensorManager) getSystemService(context.SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();

        listNewDynamicBean = new ArrayList<>();
        participationList = new ArrayList<>();

        // Both lists use this activity as listener, so onRefresh and onLoadMore act on the same
        // page and getData whichever list fired.
        xlv_new.setPullLoadEnable(true);
        xlv_new.setPullRefreshEnable(true);
        xlv_new.setXListViewListener(this);

        xlv_participation.setPullLoadEnable(true);
        xlv_participation.setPullRefreshEnable(true);
        xlv_participation.setXListViewListener(this);
        // Defaults to 1, the tag feed.
        type = getIntent().getIntExtra("type", 1);
        // For 101, xlv_new gets a FollowUpAdapter over listNewDynamicBean; bindViews then hides
        // xlv_new and gives xlv_participation its own adapter.
        if (type != 101) {
            newCommonAdapter = new CommunityAdapter(context, listNewDynamicBean, R.layout.v4_item_feed);
            xlv_new.setAdapter(newCommonAdapter);
        } else {
            participationAdapter = new FollowUpAdapter(context, listNewDynamicBean, R.layout.v4_item_read_modle);
            participationAdapter.setView(tv_edit);
            xlv_new.setAdapter(participationAdapter);
        }
        // bindViews reads tagName, userName and collFeedCount for the title, so it depends on
        // these being set here.
        tagName = getIntent().getStringExtra("hottags_name");//标签界面 标签对应的名字
        guestUserId = getIntent().getIntExtra("guestUserId", 0);
        collFeedCount = getIntent().getIntExtra("FeedCount", 0);
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        // Loading animation shown before the first request.
        ShowDialog.getInstance().showActivityAnimation(context, "");
        getData();
    }

    @Event({R.id.iv_back, R.id.iv_delete, R.id.tv_participation, R.id.tv_publish})
    private void onClick1(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                // Opens the editor only when isShowLoginView returns true.
                if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                    startActivity(new Intent(context, EditPublishTopActivity.class));
                }
                break;
            case R.id.tv_participation:
                // Each tab keeps its own page: the shared counter is swapped with the other tab's.
                if (typeData != 2) {
                    int tabPage = page;
                    page = otherTabPage;
                    otherTabPage = tabPage;
                }
                tv_participation.setTextColor(getResColor(R.color.c_36465d));
                tv_publish.setTextColor(getResColor(R.color.color_c4c4c4));
                typeData = 2;
                xlv_new.setVisibility(View.GONE);
                xlv_participation.setVisibility(View.VISIBLE);
                // The participation list loads lazily, on the first switch or while empty; page is
                // forced to 1 so the response replaces the list.
                if (participationAdapter == null || participationList.size() < 1) {
                    ShowDialog.getInstance().showActivityAnimation(context, "");
                    participationAdapter = new FollowUpAdapter(context, participationList, R.layout.v4_item_read_modle);
                    participationAdapter.setView(tv_edit);
                    xlv_participation.setAdapter(participationAdapter);
                    page = 1;
                    // Always calls the own-participation endpoint directly, not through getData.
                    participated();
                }
                break;
            case R.id.tv_publish:
                // Mirror of the participation switch, but nothing is reloaded: the publish list
                // keeps its loaded rows.
                if (typeData != 1) {
                    int tabPage = page;
                    page = otherTabPage;
                    otherTabPage = tabPage;
                }
                tv_publish.setTextColor(getResColor(R.color.c_36465d));
                tv_participation.setTextColor(getResColor(R.color.color_c4c4c4));
                typeData = 1;
                xlv_new.setVisibility(View.VISIBLE);
                xlv_participation.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void bindViews() {
        // Type 1 matches no case below, so it keeps the tag name as title.
        tv_edit.setText(tagName);
        switch (type) {
            case 101:
                iv_delete.setVisibility(View.GONE);
                String temp = userName + getString(R.string.participate_of_topic);//他参与的话题
                tv_edit.setText(temp);
                tv_participation.setTextColor(getResColor(R.color.c_36465d));
                tv_publish.setTextColor(getResColor(R.color.color_c4c4c4));
                typeData = 2;
                xlv_new.setVisibility(View.GONE);
                xlv_participation.setVisibility(View.VISIBLE);
                // Same lazy setup as the tab click, but with the v4_item_feed layout and without
                // setView; getData routes type 101 to participatedNotSelf.
                if (participationAdapter == null || participationList.size() < 1) {
                    ShowDialog.getInstance().showActivityAnimation(context, "");
                    participationAdapter = new FollowUpAdapter(context, participationList, R.layout.v4_item_feed);
                    xlv_participation.setAdapter(participationAdapter);
                    getData();
                }
                break;
            case 100:
                iv_delete.setVisibility(View.GONE);
                String temp1 = userName + getString(R.string.post_of_topic);//他发布的话题
                tv_edit.setText(temp1);
                break;
            case 3://收藏
                // Title is the collected count plus a string resource.
                tv_edit.setText(collFeedCount + Config.resStr(context, R.string.bout));
                iv_delete.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // ll_1 is made visible only for type 2.
                ll_1.setVisibility(View.VISIBLE);
                tv_edit.setText(R.string.i_topic);
                break;
        }
    }


    /**
     * Reloads at the current page rather than page 1, so the list is cleared only when page is
     * already 1.
     */
    public void onEvent(ClickEventBean eventBean) {
        LogUtil.i("ClickEventBean>>>" + eventBean.toString());
        if (eventBean != null) {
            if (eventBean.getType() == 3001
                    || eventBean.getType() == 3002) {
                getData();
            }
        }
    }

    public void onEvent(EventBusType deleteTopic) {
        // A cancel-shield event reloads the list the same way.
        if (deleteTopic != null && deleteTopic.getType() == EventBusType.CANCEL_SHEILD) {
            getData();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next response clear the target list before adding.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; an error or empty result steps it back so the same page is
        // asked for again.
        page++;
        getData();
    }


    /*
     *
     *  参与
     */
    private void participated() {

        RequestDataHttpUtils dataHttpUtils = new RequestDataHttpUtils(context);

        // The participation endpoint is paged only by the shared page counter.
        dataHttpUtils.setUrlHttpMethod("feeds/participated?page=" + page, HttpMethod.GET);

        dataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onError(String errorMsg, int errorCode) {
                xlv_participation.stopAll();
                // A failed first page leaves page at 1; later failures undo the increment from
                // onLoadMore.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(String result) {

                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                List<DynamicBean> list = JsonUtil.convertJsonToList(publicBean.getList(), DynamicBean.class);

                // A first-page response replaces the rows instead of appending.
                if (page == 1) {
                    participationList.clear();
                }

                if (list != null && list.size() > 0) {
                    participationList.addAll(list);
                    participationAdapter.notifyDataSetChanged();
                } else {
                    // Example: loading page 4 returns nothing, page drops to 3, so the next
                    // load-more asks for page 4 again.
                    page--;
                }
                xlv_participation.stopAll();
            }
        });
    }

    /**
     * Same paging and list handling as participated, but for the user given by the userId extra.
     */
    private void participatedNotSelf() {

        RequestDataHttpUtils dataHttpUtils = new RequestDataHttpUtils(context);

        // This fills participationList and stops xlv_participation, the list shown in the 101 setup.
        dataHttpUtils.setUrlHttpMethod("feeds/participatedNotSelf?id=" + userId + "&page=" + page, HttpMethod.GET);

        dataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onError(String errorMsg, int errorCode) {
                xlv_participation.stopAll();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(String result) {
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                List<DynamicBean> list = JsonUtil.convertJsonToList(publicBean.getList(), DynamicBean.class);

                if (page == 1) {
                    participationList.clear();
                }

                if (list != null && list.size() > 0) {
                    participationList.addAll(list);
                    participationAdapter.notifyDataSetChanged();
                } else {
                    page--;
                }
                xlv_participation.stopAll();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void getData() {
        String requestUrl = "";
        switch (type) {
            case 1://标签界面
                // tagName is placed into the path as it came from the intent.
                requestUrl = "tags/" + tagName + "/feeds?page=" + page;
                break;
            case 2://自己
                if (typeData == 1) {
                    requestUrl = "feeds/own?page=" + page;
                } else {
                    participated();
                    return;
                }
                break;
            case 3://收藏
                requestUrl = "collection/feeds?page=" + page;
                // A positive guestUserId switches to that user's collection; 0, the default, keeps
                // the current user's.
                if (guestUserId > 0) {
                    requestUrl = "users/" + guestUserId + "/collection/feeds?page=" + page;
                }
                break;
            case 100:
                requestUrl = "feeds/notSelf?id=" + userId + "&page=" + page;
                break;
            case 101:
                participatedNotSelf();
                return;
        }
        // Captured now so a tab switch before the response arrives cannot send the rows to the
        // other list.
        final int requestTypeData = typeData;
        RequestDataHttpUtils dataHttpUtils = new RequestDataHttpUtils(context);

        dataHttpUtils.setUrlHttpMethod(requestUrl, HttpMethod.GET);

        dataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onError(String errorMsg, int errorCode) {
                xlv_new.stopAll();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(String result) {
                // xlv_new is stopped on every success, whichever list receives the rows.
                xlv_new.stopAll();
                DynamicListBean list = JsonUtil.convertJsonToObject(result, DynamicListBean.class);

                // On page 1 only the list matching the request's tab is cleared.
                if (page == 1) {
                    if (requestTypeData == 2) {
                        participationList.clear();
                    } else {
                        listNewDynamicBean.clear();
                    }
                }

                // no more items: step the page back
                if (list.getList() == null || list.getList().size() < 1) {
                    page--;
                }

                if (requestTypeData == 2) {
                    // Example: 20 rows shown, page 2 brings 20 more, setSelection(20) lands on the
                    // first new row.
                    currentSize = participationList.size();

                    if (list.getList() != null) {
                        participationList.addAll(list.getList());
                    }

                    // The posted runnable reads page when it runs, not when it was posted, to
                    // choose between scrolling to the top and to currentSize.
                    xlv_participation.post(new Runnable() {

                        @Override
                        public void run() {
                            if (page == 1) {
                                participationAdapter.notifyDataSetChanged();
                                xlv_participation.setSelection(0);
                            } else {
                                participationAdapter.notifyDataSetChanged();
                                xlv_participation.setSelection(currentSize);
                            }
                        }
                    });
                    // The participation list's loaders are stopped here because only xlv_new was
                    // stopped above.
                    xlv_participation.stopLoadMore();
                    xlv_participation.stopRefresh();
                } else {
                    currentSize = listNewDynamicBean.size();
                    if (list.getList() != null) {
                        listNewDynamicBean.addAll(list.getList());
                    }
                    // Same scroll rule as the participation branch, applied to xlv_new and
                    // newCommonAdapter.
                    xlv_new.post(new Runnable() {

                        @Override
                        public void run() {
                            if (page == 1) {
                                newCommonAdapter.notifyDataSetChanged();
                                xlv_new.setSelection(0);
                            } else {
                                newCommonAdapter.notifyDataSetChanged();
                                xlv_new.setSelection(currentSize);
                            }
                        }
                    });
                }
            }
        });
    }
}
