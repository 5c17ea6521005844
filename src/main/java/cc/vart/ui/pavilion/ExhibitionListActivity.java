/*
 * Shows a pull-to-refresh, paged list of exhibition items whose request path depends on the
 * activityType extra. A value of -1 (the default when the extra is missing) or any unlisted value
 * loads the beforeSleep feed. A value of 0 loads a pavilion's activities and shows a status filter
 * row, and 1 or 2 load that pavilion's activities of that type. init reads the extras, picks the
 * path and fires the first request. onRefresh, onLoadMore and the filter buttons all change the
 * inherited page counter and call getDynamicList, whose callback clears listEXhibition on page 1
 * and appends later pages.
 */
package cc.vart.ui.pavilion;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.MainListDetailBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4adapter.PavilionActivitesAdapter;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * all云展览
 */
@ContentView(R.layout.act_public_list)
public class ExhibitionListActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener {

    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.xlv)
    XListView listView;
    @ViewInject(R.id.rg)
    RadioGroup rg;

    private PavilionActivitesAdapter pavilionActivitesAdapter;
    /**
     * Filled in place by the request callback (cleared on page 1, appended to on later pages) and
     * read by the item click handler to find the tapped item's id.
     */
    private List<MainDtailBean> listEXhibition = new ArrayList<>();
    private int currentSize;
    private String id;
    private String title;
    /**
     * 操作类型(-1)获取全部;(0)展馆下列表,可按状态筛选;(1)(2)按activityType获取展馆下活动
     */
    private int activityType = -2;
    /**
     * For type 0 this holds the path up to and including "page=", so getDynamicList only appends
     * the number; for every other type getDynamicList overwrites it with a full path on each call.
     */
    String url = "";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ExhibitionListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ExhibitionListActivity");
    }

    @Override
    public void init() {

        id = getIntent().getStringExtra("id");
        // A missing extra gives -1, which loads the beforeSleep feed; the -2 set at the field is
        // replaced here.
        activityType = getIntent().getIntExtra("activityType", -1);

        // Only type 0 shows the status filter, and its starting path lists every status until a
        // button is checked.
        if (0 == activityType) {
            url = "/pavilions/" + id + "/activities?page=";

            rg.setVisibility(View.VISIBLE);
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Changing the filter restarts at page 1 so the callback clears the old rows
                    // instead of appending the new filter's results to them.
                    page = 1;
                    switch (checkedId){
                        case R.id.rbWillDisplay:
                            url = "/pavilions/" + id + "/activities?activityStatus=TO_START&page=";
                            break;

                        case R.id.rbPastExhibition:
                            url = "/pavilions/" + id + "/activities?activityStatus=PAST&page=";
                            break;

                        case R.id.rbAll:
                            url = "/pavilions/" + id + "/activities?page=";
                            break;

                        default:
                            url = "/pavilions/" + id + "/activities?page=";
                            break;
                    }
                    getDynamicList();
                }
            });
        }

        // Loads page 1 with the path chosen above.
        getDynamicList();

        pavilionActivitesAdapter = new PavilionActivitesAdapter(context, listEXhibition, R.layout.v4_item_pavilion_activites);
        listView.setAdapter(pavilionActivitesAdapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExhibitionListActivity.this.context, ExhibitionDetailActivity.class);
                // The click position is reduced by one before indexing, so position 1 opens
                // listEXhibition item 0.
                intent.putExtra("Id", listEXhibition.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void bindViews() {


        title = getIntent().getStringExtra("TITLE");
        if (!TextUtils.isEmpty(title)) {
            // The TITLE extra may carry HTML; fromHtml followed by toString keeps only the text
            // and decodes entities.
            title = Html.fromHtml(title).toString();
            tvTitle.setText(title);
        } else {
            tvTitle.setText(getString(R.string.all_exhibition));

        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Builds the request path from activityType and the shared page field, then fetches it; the
     * same page field later decides whether the result replaces or extends the list.
     */
    protected void getDynamicList() {
        RequestDataHttpUtils httpUtils = new RequestDataHttpUtils(this.context);

        switch (activityType) {
            case -1:
                url = "/activities/beforeSleep?page=" + page;
                httpUtils.setUrlHttpMethod(url, HttpMethod.GET);
                break;

            case 0:
                // url 已在 init 或筛选切换时设置,只追加页码
                httpUtils.setUrlHttpMethod(url + page, HttpMethod.GET);
                break;
            case 1:
                // Example: type 1 at page 3 requests
                // /pavilions/{id}/activities?id={id}&activityType=1&page=3, with the id repeated
                // as a query parameter.
                url = "/pavilions/" + id + "/activities?id=" + id + "&activityType=1" + "&page=" + page;
                httpUtils.setUrlHttpMethod(url, HttpMethod.GET);
                break;
            case 2:
                url = "/pavilions/" + id + "/activities?id=" + id + "&activityType=2" + "&page=" + page;
                httpUtils.setUrlHttpMethod(url, HttpMethod.GET);
                break;
            case -2:
                url = "/activities/beforeSleep?page=" + page;
                httpUtils.setUrlHttpMethod(url, HttpMethod.GET);
                break;
            default:
                url = "/activities/beforeSleep?page=" + page;
                httpUtils.setUrlHttpMethod(url, HttpMethod.GET);
                break;
        }
        httpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String jsonstr) {
                MainListDetailBean bb = JsonUtil.convertJsonToObject(jsonstr, MainListDetailBean.class);
                // Both indicators are stopped whichever action started the request.
                listView.stopLoadMore();
                listView.stopRefresh();
                // Page 1 clears first, so a refresh or filter change that returns nothing still
                // empties the screen, while an empty later page leaves the rows and page
                // unchanged.
                if (page == 1)
                    listEXhibition.clear();
                if (bb.getList() == null || bb.getList().size() < 1) {
                    if (page == 1)
                        pavilionActivitesAdapter.notifyDataSetChanged();
                    return;
                }
                currentSize = listEXhibition.size();
                listEXhibition.addAll(bb.getList());
                pavilionActivitesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message, int errorType) {
                listView.stopLoadMore();
                listView.stopRefresh();
                // A failed load-more lowers page again so the next pull asks for the same page;
                // the check keeps page at 1 or above.
                if (page > 1)
                    page--;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the callback clear the list before adding results.
        page = 1;
        getDynamicList();
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request and is lowered again if the request fails, but not
        // if it returns nothing.
        page++;
        getDynamicList();
    }
}
