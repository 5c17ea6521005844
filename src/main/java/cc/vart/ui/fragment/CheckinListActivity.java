/*
 * Shows a paged list of check-ins in one of three modes chosen by the "type" intent extra. Type
 * 601 lists check-ins near the coordinate saved in shared preferences, 701 lists the user's own
 * check-ins, and any other value lists check-ins for the activity given by the "Id" extra. init
 * resolves the mode, builds the adapter over dynamicList and fetches the current page, and
 * bindViews sets the title for the same mode and wires pull-to-refresh and load-more to reset or
 * advance the page counter before fetching again. Each response either replaces or extends
 * dynamicList and scrolls the list to match. The right-hand text opens CommentCameraActivity with
 * type 401 and the exhibition details forwarded.
 */
package cc.vart.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.CheckinAdapter;
import cc.vart.bean.common.Coordinate;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.timeline.DynamicListBean;
import cc.vart.ui.user.BaseActivity;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.photo.activity.CommentCameraActivity;
import cc.vart.utils.sandy.LogUtil;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CheckinListActivity extends BaseActivity {
    @ViewInject(R.id.base_activity_title)
    TextView base_activity_title;//标题
    @ViewInject(R.id.base_activity_right_text)
    TextView base_activity_right_text;//右侧文字
    @ViewInject(R.id.xlv_notice)
    XListView xlv_dynamic; // 签到列表
    private List<DynamicBean> dynamicList; // 签到数据集合
    private CheckinAdapter dynamicAdapter; // 签到适配器
    /**
     * Holds the list size from before the latest page was appended, so the list can scroll to the
     * first new row after a load-more.
     */
    int currentSize;
    private int type;
    private int id_;
    private String exhibition_name;
    private String exhibition_address;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CheckinListActivity"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CheckinListActivity");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected void init() {
        dynamicList = new ArrayList<DynamicBean>();
        // The value -10 marks a missing int extra. The code then retries with the extra as a
        // string, so "701" becomes 701, while a missing or non-numeric string throws
        // NumberFormatException and keeps -10, which selects the default mode.
        type = getIntent().getIntExtra("type", -10);
        if (type == -10) {
            try {
                type = Integer.parseInt(getIntent().getStringExtra("type"));
            } catch (NumberFormatException e) {
                type = -10;
            }

        }
        // Defaults to 0 when absent. It is only used in the default-mode URL and forwarded to the
        // camera screen.
        id_ = getIntent().getIntExtra("Id", 0);
        exhibition_name = getIntent().getStringExtra("exhibition_name");
        exhibition_address = getIntent().getStringExtra("exhibition_address");
        int state;
        // 601: 附近签到, 701: 我的签到记录
        switch (type) {
            case 601:
                state = CheckinAdapter.ENCLOSURE;
                break;
            case 701:
                state = CheckinAdapter.ATTENDANCE_RECORD;
                break;
            default:
                state = CheckinAdapter.SIGN;
                break;
        }

        // The state derived from type above decides which row style CheckinAdapter renders.
        dynamicAdapter = new CheckinAdapter(context, dynamicList,
                exhibition_name, state);
        xlv_dynamic.setAdapter(dynamicAdapter);
        ShowDialog.getInstance().showActivityAnimation(context);
        getDynamicList();
    }

    public void btnClick(View view) {
        finish();
    }

    @Override
    protected void bindViews() {
        switch (type) {
            case 601:
                base_activity_title.setText(R.string.near);
                break;
            case 701:
                base_activity_title.setText(R.string.sign_record);
                break;
            default:
                base_activity_title.setText(R.string.go);
                break;
        }
        base_activity_right_text.setText(R.string.sigin_in);
        base_activity_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These extras are read from the launching intent at click time and forwarded
                // unchanged, alongside a fixed type of 401.
                String shareUrl = getIntent().getStringExtra("shareUrl");
                String coverImage = getIntent().getStringExtra("coverImage");
                String spaceName = getIntent().getStringExtra("spaceName");
                Intent intent = new Intent(context, CommentCameraActivity.class);
                intent.putExtra("Id", id_);

                intent.putExtra("type", 401);
                intent.putExtra("exhibition_name", exhibition_name);
                intent.putExtra("exhibition_address", exhibition_address);
                intent.putExtra("shareUrl", shareUrl);
                intent.putExtra("coverImage", coverImage);
                intent.putExtra("spaceName", spaceName);
                intent.putExtra("isShow", true);
                startActivity(intent);
            }
        });
        xlv_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // Passing true turns on both pull-to-refresh and load-more before the listener is
        // attached.
        setListen(true);
    }

    private void setListen(boolean temp) {
        xlv_dynamic.setPullLoadEnable(temp);
        xlv_dynamic.setPullRefreshEnable(temp);
        xlv_dynamic.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, which the success handler treats as replacing the
                // whole list.
                page = 1;
                getDynamicList();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before fetching. If that request fails or returns nothing,
                // the handlers step page back, so the next load-more asks for the same page again.
                page++;
                getDynamicList();
            }
        });
    }

    /**
     * 获取签到列表
     */
    protected void getDynamicList() {
        String url;
        switch (type) {
            case 601:
                // The coordinate is read on every fetch, so nearby results follow the most
                // recently saved location.
                Coordinate coordinate = SharedPreferencesUtils.getCoordinate(context);
                url = "https://api.sample-host.example/v413/activities/nearbycheckins?lng=" + coordinate.getLongitude() + "&lat=" + coordinate.getLatitude() + "&page=" + page;
                break;
            case 701:
                url = "https://api.sample-host.example/v413//activities/mycheckins?page=" + page;
                break;
            default:
                url = "https://api.sample-host.example/v413//activities/" + id_ + "/checkins?page=" + page;
                break;
        }
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        client.get(context, url, new RequestParams(),
                new ResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(i, throwable, responseString, context);
                        // This reverses the increment made by onLoadMore, so a retry requests the
                        // same page.
                        page = page - 1;
                        xlv_dynamic.stopLoadMore();
                        xlv_dynamic.stopRefresh();
                        ShowDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogUtil.i("content:" + content);

                        JsonUtils<DynamicListBean> jsonUtils = new JsonUtils<DynamicListBean>();
                        DynamicListBean dynamicBeaneList = jsonUtils.getJsonObject(content, DynamicListBean.class);
                        // dynamicList is created in init, so this check passes once init has run.
                        if (dynamicList != null) {
                            if (page == 1) {
                                dynamicList.clear();
                            }
                            // An empty page rolls the counter back. For example, an empty page 3
                            // leaves page at 2, so the next load-more requests 3 again.
                            if (dynamicBeaneList.getList() == null || dynamicBeaneList.getList().size() < 1) {
                                page = page - 1;
                            }
                            // This is recorded before appending. With 20 rows and 10 new ones,
                            // currentSize is 20 and the list later scrolls to position 20, the
                            // first new row.
                            currentSize = dynamicList.size();
                            if (dynamicBeaneList.getList() != null) {
                                dynamicList.addAll(dynamicBeaneList.getList());
                            }
                            // Posting defers the adapter refresh and scroll until after this
                            // handler returns, and page is read when the runnable runs.
                            xlv_dynamic.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Page 1 means the list was replaced, so it jumps to the top
                                    // instead of to the appended rows.
                                    if (page == 1) {
                                        dynamicAdapter.notifyDataSetChanged();
                                        xlv_dynamic.setSelection(0);
                                    } else {
                                        dynamicAdapter.notifyDataSetChanged();
                                        xlv_dynamic.setSelection(currentSize);
                                    }
                                }
                            });
                            // Both indicators are stopped because this one handler serves both
                            // refresh and load-more.
                            xlv_dynamic.stopLoadMore();
                            xlv_dynamic.stopRefresh();

                            ShowDialog.getInstance().dismiss();
                        }
                    }
                });
    }
}
