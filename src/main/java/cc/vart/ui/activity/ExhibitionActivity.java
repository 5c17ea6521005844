/*
 * Shows a paged exhibition list for one city, sorted or filtered by a criteria number from 1 to 5
 * chosen with radio buttons. cityId and cityName come from preferences, defaulting to id 1 and
 * Shanghai. Tapping the title opens CountryCityActivity, and a returned Intent reloads the city
 * and page 1. Pull-to-refresh sets page back to 1, load-more moves page forward, and a failed
 * request moves it back. page, type and list are shared by every request callback.
 */
package cc.vart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.adapter.MainListViewAdapter;
import cc.vart.app.MyApplication;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.MainListDetailBean;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ExhibitionActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener {

    /**
     * One-based page number sent to the server. Every callback reads and changes it, so it must
     * match the page last asked for.
     */
    private int page = 1;
    private RadioGroup radioGroup;
    @ViewInject(R.id.exhibition_lv)
    XListView xlistView;
    private List<MainDtailBean> list;// 数据源
    private MainListViewAdapter adapter;// 适配器
    /**
     * Last chosen criteria, reused by refresh, load-more and returning from city selection.
     */
    private int type = 1;
    private int cityId;// 默认一
    private String cityName;
    /**
     * List size before the latest page was appended, used to scroll to the first new item.
     */
    private int currentSize;
    boolean isFirstLoc = true;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ExhibitionActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ExhibitionActivity");
    }

    @Override
    protected boolean isLogin() {
        return false;
    }

    @Override
    protected Activity getActiity() {
        return ExhibitionActivity.this;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_exhibition);
        list = new ArrayList<MainDtailBean>();
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_xiala, 0);
        tvTitle.setOnClickListener(this);
        ivRight.setImageResource(R.drawable.search_in_title_3x);
        ivRight.setVisibility(View.VISIBLE);
        mLayoutRightContent.setOnClickListener(this);
        xlistView.setPullLoadEnable(true);
        xlistView.setPullRefreshEnable(true);
        // Refresh starts again from page 1. Load-more asks for the next page, and onFailure moves
        // page back if that request fails.
        xlistView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getExhibitionData(type);
            }

            @Override
            public void onLoadMore() {
                page++;
                getExhibitionData(type, false);
            }
        });

        getCityDufult();

    }

    @Override
    protected void initview() {
        radioGroup = (RadioGroup) findViewById(R.id.exhibition_rg);
        radioGroup.setOnCheckedChangeListener(this);
        ShowDialog.getInstance().showActivityAnimation(context,"");
        getExhibitionData(1);
        mLayoutRightContent.setOnClickListener(this);
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void setRightContent() {

    }

    /**
     * The title opens the city picker with request code 1004; the right-hand icon opens search.
     */
    @Override
    public void onClick(View v) {
        Intent it = null;
        switch (v.getId()) {
            case R.id.base_activity_title:
                it = new Intent(this, CountryCityActivity.class);
                startActivityForResult(it, 1004);
                break;
            case R.id.base_activity_right:
                it = new Intent(this, SearchActivity.class);
                startActivity(it);
                break;
        }
    }

    /**
     * Reloads whenever a data Intent comes back, without checking the request or result code. In
     * the shown picker, cancelling calls finish() with no result, so only choosing a city triggers
     * a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            page = 1;
            getCityDufult();
            tvTitle.setText(cityName);
            getExhibitionData(type);
        }
    }

    /**
     * A stored id of 0 or a missing name falls back to id 1 and the Shanghai string. The title
     * always shows the resulting name.
     */
    private void getCityDufult() {
        cityId = SharedPreferencesUtils.getInt(getActiity(), "cityId");
        cityName = SharedPreferencesUtils.getValue(getActiity(), "cityName");

         if (cityId == 0 || cityName == null) {
            cityId = 1;
            cityName = Config.resStr(this, R.string.shanghai);
        }
        tvTitle.setText(cityName);
    }

    /**
     * Each radio button maps to criteria 1 to 5 and starts again from page 1, so the next success
     * clears the list.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ShowDialog.getInstance().showActivityAnimation(context,"");
        switch (checkedId) {
            case R.id.recommend_rb:
                type = 1;
                page=1;
                getExhibitionData(1);
                break;
            case R.id.near_rb:
                type = 2;
                page = 1;
                getExhibitionData(2);
                break;
            case R.id.guide_rb:
                type = 3;
                page = 1;
                getExhibitionData(3);
                break;
            case R.id.nearbegin_rb:
                type = 4;
                page = 1;
                getExhibitionData(4);
                break;
            case R.id.nearend_rb:
                type = 5;
                page = 1;
                getExhibitionData(5);
                break;
        }
    }


    public void getExhibitionData(int criteria) {
        getExhibitionData(criteria, false);
    }

    /**
     * Builds the query by appending to FusionCode.GET_EXIBITION. For example, page 2, cityId 1 and
     * criteria 3 give "page=2&cityId=1&criteria=3", plus lng and lat when a global coordinate
     * exists. isType forces the list to clear on any page. Both calls in this file pass false, so
     * clearing happens only on page 1.
     */
    public void getExhibitionData(final int criteriaType, final boolean isType) {
        String url = null;
        if (MyApplication.coorinate != null) {
            url = FusionCode.GET_EXIBITION
                    + "page=" + page + "&cityId=" + cityId + "&criteria=" + criteriaType
                    + "&lng=" + MyApplication.coorinate.getLongitude() + "&lat=" + MyApplication.coorinate.getLatitude();
        } else {
            url = FusionCode.GET_EXIBITION + "page=" + page + "&cityId=" + cityId + "&criteria=" + criteriaType;
        }

        BaseRequestHttpClient client = new BaseRequestHttpClient();
        client.get(this, url, new RequestParams(), new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content, ExhibitionActivity.this);
                // Moves a failed load-more back so the next attempt asks for the same page. For
                // example, page 3 fails, page becomes 2, and the next load-more asks for 3 again.
                // Page 1 is never moved below 1.
                if (page > 1) {
                    page--;
                }
                xlistView.stopLoadMore();
                xlistView.stopRefresh();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                MainListDetailBean detail = JsonUtil.convertJsonToObject(content, MainListDetailBean.class);
                if (page == 1 || isType) {
                    list.clear();
                }

                if (list == null && list.size() < 1) {
                    page = page - 1;
                }
                // Recorded before appending. For example, with 20 items and 10 new, the view later
                // scrolls to index 20, the first new item.
                currentSize = list.size();
                list.addAll(detail.getList());

                // The adapter is created on the first success and then only notified, because it
                // keeps a reference to list, which is cleared and refilled in place.
                if (adapter == null) {
                    adapter = new MainListViewAdapter(list,
                            ExhibitionActivity.this, false);
                    xlistView.setAdapter(adapter);
                    xlistView.setOnItemClickListener(ExhibitionActivity.this);
                } else {
                    // Notifying and scrolling run in a posted Runnable on the list view. Page 1
                    // scrolls to the top; later pages scroll to the first appended row.
                    xlistView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (page == 1) {
                                adapter.notifyDataSetChanged();
                                xlistView.setSelection(0);
                            } else {
                                adapter.notifyDataSetChanged();
                                xlistView.setSelection(currentSize);
                            }

                        }
                    });
                }
                xlistView.stopLoadMore();
                xlistView.stopRefresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the row position before indexing list, so row 1 opens list item 0.
        Intent intent = new Intent(this, ExhibitionDetailActivity.class);
        intent.putExtra("Id", list.get(position - 1).getId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
