/*
 * Searches feed posts (topics) by keyword and lists them with inline video playback. The search
 * can cover all feeds or only the feeds of one group. init wires the list, subscribes to the
 * EventBus and fires a first fetch. Later fetches come from the keyboard submit, pull to refresh,
 * load more, or a CANCEL_SHEILD event. Every path ends in getTopicsList, which picks the endpoint
 * by id and replaces or appends rows depending on page. An accelerometer listener from the video
 * library is registered while the screen is resumed, so playback can switch to fullscreen
 * automatically.
 */
package cc.vart.v4.v4ui.v4feed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4adapter.CommunityAdapter;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.PublicListResult;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_search_friend)
public class SearchTopicActivity extends V4AppCompatBaseAcivity implements
        XListView.IXListViewListener {
    @ViewInject(R.id.xlv_new)
    XListView xlvNew;
    @ViewInject(R.id.et_search)
    EditText etSearch;
    private List<DynamicBean> list = new ArrayList<>();
    private RequestDataHttpUtils requestDataHttpUtils;
    private CommunityAdapter communityAdapter;
    private String from;
    private int id;
    /**
     * Set in init and used in both onResume and onPause, so those depend on init having run first.
     */
    private SensorManager sensorManager;
    /**
     * Registered on the accelerometer in onResume and unregistered in onPause, so it only receives
     * readings while the screen is visible.
     */
    private JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SearchGroupActivity");
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //注册传感器
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SearchGroupActivity");
        sensorManager.unregisterListener(sensorEventListener);
        // Any playing video is released when the screen pauses, so playback does not continue in
        // the background.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void init() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
        // An id of 0, the default, selects the general feed search; a positive id limits the
        // search to that group's feeds.
        id = getIntent().getIntExtra("id", 0);
        etSearch.setHint(R.string.search_topic);
        xlvNew.setPullRefreshEnable(true);
        xlvNew.setPullLoadEnable(true);
        xlvNew.setXListViewListener(this);
        from = getIntent().getStringExtra("from");
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // Registration lets onEvent receive EventBusType posts; onDestroy unregisters to balance
        // it.
        EventBus.getDefault().register(this);
        communityAdapter = new CommunityAdapter(context, list,
                R.layout.v4_item_feed);
        xlvNew.setAdapter(communityAdapter);
        // This first fetch runs before anything is typed, so its keyword parameter is empty.
        getTopicsList();
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, for example by leaving fullscreen, the
        // activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    //刷新列表
    public void onEvent(EventBusType eventBusType) {
        LogUtil.i("ClickEventBean>>>" + eventBusType.toString());
        if (null != eventBusType) {
            // CANCEL_SHEILD is posted by ShieldReasonAcitivity after a shield is lifted, and the
            // current page is fetched again with the current keyword.
            if (eventBusType.getType() == EventBusType.CANCEL_SHEILD) {
                getTopicsList();
            }
        }
    }

    /**
     * 获取话题列表
     */
    private void getTopicsList() {
        // With id 12 and page 1 the path is groupIncludeFeeds?id=12&keyword=…&page=1; otherwise
        // feeds/search takes the same keyword and page without an id.
        if (id > 0) {
            requestDataHttpUtils.setUrlHttpMethod("groupIncludeFeeds?id=" + id + "&keyword=" + Uri.encode(etSearch.getText().toString()) + "&page=" + page, HttpMethod.GET);
        } else {
            requestDataHttpUtils.setUrlHttpMethod("feeds/search?keyword=" + Uri.encode(etSearch.getText().toString()) + "&page=" + page, HttpMethod.GET);
        }
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // The response is a wrapper whose list member holds the JSON array of posts; a
                // null wrapper makes the item parse run on an empty string.
                publicResultBean = JsonUtil.convertJsonToObject(result, PublicListResult.class);
                List<DynamicBean> data = JsonUtil.convertJsonToList(publicResultBean != null ? publicResultBean.getList() : "", DynamicBean.class);
                // Page one always replaces the rows shown; later empty pages keep the rows
                // already shown.
                if (page == 1)
                    list.clear();
                if (listIsNotEmpyt(data)) {
                    // Unlike the group search, the parsed posts are appended as they come, without
                    // setting a type.
                    list.addAll(data);
                }
                communityAdapter.notifyDataSetChanged();
                // The dialog is dismissed after the list is updated; this also covers requests
                // started without showing it, such as the first load.
                ShowDialog.getInstance().dismiss();
                xlvNew.stopLoadMore();
                xlvNew.stopRefresh();
            }

            @Override
            public void onError(String result, int flag) {
                // A failed request leaves the rows and page as they were and only clears the
                // loading UI.
                ShowDialog.getInstance().dismiss();
                xlvNew.stopLoadMore();
                xlvNew.stopRefresh();
            }
        });
    }


    @Override
    public void bindViews() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                if (i == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // With an empty box the submit is consumed but nothing is fetched.
                    if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                        ShowDialog.getInstance().showActivityAnimation(context);
                        // Page 1 makes onSuccess clear old results before adding the new ones.
                        page = 1;
                        getTopicsList();
                        hideInput();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    //隐藏软键盘
    public void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Event(value = {R.id.btn_cancel})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        hideInput();
    }

    @Override
    public void onRefresh() {
        // A refresh always goes back to page 1, even when the empty box means no request is sent.
        page = 1;
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            getTopicsList();
            hideInput();
        } else {
            xlvNew.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // The counter advances before the text check, so empty-box pulls still move it forward.
        page++;
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            getTopicsList();
            hideInput();
        } else {
            xlvNew.stopLoadMore();
        }
    }
}
