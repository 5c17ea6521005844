/*
 * Lets the user pick an exhibition from a paged list fetched from the activities endpoint,
 * optionally filtered by a keyword typed into the search box. Both fetch methods share the list,
 * the adapter and the inherited page counter. onRefresh and onLoadMore choose between them by
 * whether the box holds text. Tapping a row posts the chosen MainDtailBean on EventBus and closes
 * the screen.
 */
package cc.vart.v4.v4ui.v4feed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.ExhibitionSearchAdapter;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4bean.PublicListResult;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择展览
 */
@ContentView(R.layout.act_search_friend)
public class SearchExhibitionActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xlv_new)
    XListView xlvNew;
    @ViewInject(R.id.et_search)
    EditText etSearch;
    /**
     * Rows for both the plain and the keyword list; page 1 replaces them and later pages append.
     */
    private List<MainDtailBean> list = new ArrayList<>();
    private ExhibitionSearchAdapter exhibitionSearchAdapter;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SearchExhibitionActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SearchExhibitionActivity");
    }

    @Override
    public void init() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        etSearch.setHint(R.string.search_exhibition);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        exhibitionSearchAdapter = new ExhibitionSearchAdapter(context, list);
        xlvNew.setAdapter(exhibitionSearchAdapter);
        xlvNew.setPullRefreshEnable(true);
        xlvNew.setPullLoadEnable(true);
        xlvNew.setXListViewListener(this);
        // The first load is the unfiltered list.
        ShowDialog.getInstance().showActivityAnimation(context);
        getGroupsListOfMine();
    }

    @Override
    public void bindViews() {

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the Send action or an Enter key; the event is consumed even when the
                // box is empty, in which case nothing is requested.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                        ShowDialog.getInstance().showActivityAnimation(context);
                        // A new keyword starts from page 1 so its results replace the current
                        // rows.
                        page = 1;
                        getGroupsListOfMine(etSearch.getText().toString());
                        hideInput();
                    }
                    return true;
                }
                return false;
            }
        });

        xlvNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of list indices: position 1 is list.get(0).
                MainDtailBean mainDtailBean = list.get(position - 1);
                EventBus.getDefault().post(mainDtailBean);
                finish();
            }
        });
    }

    public void hideInput() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Event({R.id.btn_cancel, R.id.et_search})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 展览列表
     */
    private void getGroupsListOfMine() {
        requestDataHttpUtils.setUrlHttpMethod("activities?page=" + page, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String result2) {
                // The reply wraps its rows: it is parsed into a PublicListResult, and its list
                // part is then converted to MainDtailBean items.
                PublicListResult publicListResult = JsonUtil.convertJsonToObject(result2, PublicListResult.class);
                List<MainDtailBean> visibleBeans = JsonUtil.convertJsonToList(publicListResult.getList(), MainDtailBean.class);
                // Unlike the keyword search, an empty reply changes nothing here, even on page 1,
                // so the old rows stay.
                if (listIsNotEmpyt(visibleBeans)) {
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(visibleBeans);
                    exhibitionSearchAdapter.notifyDataSetChanged();
                }
                ShowDialog.getInstance().dismiss();
                xlvNew.stopLoadMore();
                xlvNew.stopRefresh();
            }

            @Override
            public void onError(String result, int id) {
                xlvNew.stopLoadMore();
                xlvNew.stopRefresh();
            }
        });
    }


    /**
     * 按关键字搜索展览
     */
    private void getGroupsListOfMine(String data) {
        // An empty keyword returns with no request; onRefresh and onLoadMore already send empty
        // text to the plain list instead.
        if (TextUtils.isEmpty(data)) return;
        // The keyword is percent-encoded into the query.
        requestDataHttpUtils.setUrlHttpMethod("activities?keyword=" + Uri.encode(data) + "&page=" + page, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String result2) {
                PublicListResult publicListResult = JsonUtil.convertJsonToObject(result2, PublicListResult.class);
                List<MainDtailBean> visibleBeans = JsonUtil.convertJsonToList(publicListResult.getList(), MainDtailBean.class);
                // Page 1 clears before the reply is checked, so a keyword with no matches shows an
                // empty list.
                if (page == 1) {
                    list.clear();
                }
                if (listIsNotEmpyt(visibleBeans)) {
                    list.addAll(visibleBeans);
                }
                exhibitionSearchAdapter.notifyDataSetChanged();
                ShowDialog.getInstance().dismiss();
                xlvNew.stopLoadMore();
                xlvNew.stopRefresh();
            }

            @Override
            public void onError(String result, int id) {
                ShowDialog.getInstance().dismiss();
                xlvNew.stopLoadMore();
                xlvNew.stopRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Text in the box decides which list reloads, so a refresh keeps the current keyword.
        page = 1;
        if (TextUtils.isEmpty(etSearch.getText()))
            getGroupsListOfMine();
        else
            getGroupsListOfMine(etSearch.getText().toString());
    }

    @Override
    public void onLoadMore() {
        // The source is picked from the box text at this moment. Example: with a keyword in the
        // box and page at 1, page becomes 2 and keyword page 2 is appended.
        page++;
        if (TextUtils.isEmpty(etSearch.getText()))
            getGroupsListOfMine();
        else
            getGroupsListOfMine(etSearch.getText().toString());
    }
}
