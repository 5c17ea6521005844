/*
 * Lists check-ins in one of three modes chosen by the intent's type: nearby check-ins around the
 * stored coordinate (601), the user's own check-ins (701), or the check-ins of one activity (any
 * other value). init resolves the mode, builds a CheckinAdapter for it and calls refresh. loadData
 * overrides the base list hook and fetches the current page, which goes to setData. The header's
 * sign-in action opens CommentCameraActivity for this activity and forwards the intent's name,
 * address and share extras.
 */
package cc.vart.ui.activity.user;

import android.content.Intent;
import android.view.View;

import cc.vart.R;
import cc.vart.adapter.CheckinAdapter;
import cc.vart.bean.common.Coordinate;
import cc.vart.bean.timeline.DynamicListBean;
import cc.vart.ui.activity.common.VListBaseActivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.photo.activity.CommentCameraActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

/**
 * 签到列表
 */
@ContentView(R.layout.v_activity_checkin_list)
public class CheckinListActivity extends VListBaseActivity {

    private int type;//601：附近 701：签到记录 其他：签到
    private int id_;//活动Id
    private String exhibition_name, //活动名称
            exhibition_address;//活动地址

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CheckinListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CheckinListActivity");
    }

    @Override
    protected void loadData() {
        getDynamicList();
    }

    @Override
    public void init() {
        // -10 marks a missing int extra, because callers may pass type as a String instead: "701"
        // gives -10 here and then 701 after parsing. A missing or non-numeric string makes
        // parseInt throw NumberFormatException, null included, and leaves -10, which selects the
        // per-activity mode.
        type = getIntent().getIntExtra("type", -10);
        if (type == -10) {
            try {
                type = Integer.parseInt(getIntent().getStringExtra("type"));
            } catch (NumberFormatException e) {
                type = -10;
            }
        }
        // Defaults to 0 when absent; only the per-activity mode puts id_ in its URL, and the
        // sign-in button forwards it as "Id".
        id_ = getIntent().getIntExtra("Id", 0);
        exhibition_name = getIntent().getStringExtra("exhibition_name");
        exhibition_address = getIntent().getStringExtra("exhibition_address");
        int i_type;
        switch (type) {
            case 601:
                i_type = CheckinAdapter.ENCLOSURE;
                break;
            case 701:
                i_type = CheckinAdapter.ATTENDANCE_RECORD;
                break;
            default:
                i_type = CheckinAdapter.SIGN;
                break;
        }
        // The adapter mode must match the URL that getDynamicList picks for the same type, so the
        // switches here, in bindViews and in getDynamicList have to stay in step.
        mAdapter = new CheckinAdapter(context,exhibition_name,i_type);
        refresh();
    }

    @Override
    public void bindViews() {
        super.bindViews();

        // Reads type, so this method depends on init having set it.
        int title;
        switch (type) {
            case 601:
                title = R.string.near;
                break;
            case 701:
                title = R.string.sign_record;
                break;
            default:
                title = R.string.go;
                break;
        }

        new HeadViewUtils(context).setTitle(title)
                .setRightText(R.string.sigin_in)
                .setRightTextClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String shareUrl = getIntent().getStringExtra("shareUrl");//分享url
                        String coverImage = getIntent().getStringExtra("coverImage");//封面url
                        String spaceName = getIntent().getStringExtra("spaceName"); //分享标题
                        // Passes type 401 to the camera screen; shareUrl, coverImage and spaceName
                        // are read from this activity's intent at click time and passed on
                        // unchanged.
                        startActivity(new Intent(context, CommentCameraActivity.class)
                                .putExtra("Id", id_)
                                .putExtra("type", 401)
                                .putExtra("exhibition_name", exhibition_name)
                                .putExtra("exhibition_address", exhibition_address)
                                .putExtra("shareUrl", shareUrl)
                                .putExtra("coverImage", coverImage)
                                .putExtra("spaceName", spaceName)
                                .putExtra("isShow",true));
                    }
                });
    }

    protected void getDynamicList() {
        String url;
        switch (type) {
            case 601:
                Coordinate coordinate = SharedPreferencesUtils.getCoordinate(context);
                // Uses the last coordinate saved in SharedPreferences; page comes from the base
                // class and is appended to every URL.
                url = "activities/nearbycheckins?lng=" + coordinate.getLongitude() + "&lat=" + coordinate.getLatitude() + "&page=" + page;
                break;
            case 701:
                url = "/activities/mycheckins?" + "page=" + page;
                break;
            default:
                url = "/activities/" + id_ + "/checkins?" + "page=" + page;
                break;
        }

        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onError(String error, int code) {
                // Only ends the refresh indicator; the list contents stay as they were.
                stopRefresh();
            }

            @Override
            public void onSuccess(String jsonData) {
                DynamicListBean dynamicListBean = new JsonUtils<DynamicListBean>().getJsonObject(jsonData, DynamicListBean.class);
                // Passes whether this is page 1, so setData can treat a first page differently
                // from later pages.
                setData(page == 1, dynamicListBean.getList());
            }
        });
    }

}
