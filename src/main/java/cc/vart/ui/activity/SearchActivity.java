/*
 * Provides in-app search: a query typed into the search box, or taken from a hot-search or history
 * tag, goes through requsetHandler, which strips spaces, saves the term into a comma-joined
 * history in shared preferences, and then requests either suggestions (requestData) or paged
 * results (getWorkData), depending on isMoreSearch. The radio group sets bizType, which picks the
 * endpoint path, the backing list, the adapter and which of the two XListViews is shown. The page
 * field is shared by the refresh and load-more callbacks and the response handlers. Clicks on
 * suggestions or result rows go through handlerIntent to detail screens; works are first fetched
 * by getWorkDetail.
 */
package cc.vart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.ArtistListViewAdapter;
import cc.vart.adapter.ImageGridAdapter;
import cc.vart.adapter.SeriesExhibitionAdapter;
import cc.vart.adapter.SpaceListViewAdapter;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.SpaceBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.search.SearchAllBean;
import cc.vart.bean.search.SearchBean;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.work.MainWorksBean;
import cc.vart.bean.work.Works;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.view.tagview.Tag;
import cc.vart.ui.view.tagview.TagListView;
import cc.vart.ui.view.tagview.TagView;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4adapter.CommunityAdapter;
import cc.vart.v4.v4bean.HotSearch;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4bean.PublicListResult;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 应用内搜索界面
 */
@ContentView(R.layout.activity_search)
public class SearchActivity extends V4AppCompatBaseAcivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Holds the query text; requsetHandler reads it afresh on every request, so tag clicks set it
     * before searching.
     */
    @ViewInject(R.id.et_search)
    EditText et_search;
    /**
     * Panel that requsetHandler hides on the first request; clickEvent2 also hides it when more
     * results are asked for.
     */
    @ViewInject(R.id.sv_1)
    ScrollView sv_1;
    /**
     * Container for suggestion rows; initViews clears it and rebuilds it from listSearchBean.
     */
    @ViewInject(R.id.ll_1)
    LinearLayout ll_1;
    @ViewInject(R.id.rg_1)
    RadioGroup rg_1;
    @ViewInject(R.id.xlv_new)
    XListView xlv;
    @ViewInject(R.id.hot_tagview)
    TagListView hot_tagview;
    @ViewInject(R.id.btn_look_more_result)
    Button btn_look_more_result;
    @ViewInject(R.id.hot_search)
    TextView hot_search;
    /**
     * Hot-search entries parsed in getHotSearch; cleared on each successful response before new
     * entries are added.
     */
    private List<HotSearch> hotSearchList = new ArrayList<>();
    /**
     * Per-type counters that initViews compares with 2 when deciding whether to add a suggestion
     * row; as fields they keep their values between calls.
     */
    private int exhibition, venue, artist, production;
    private List<DynamicBean> dynamicBeanArrayList = new ArrayList<>();
    /**
     * When true, requsetHandler fetches paged results for bizType through getWorkData; when false
     * it asks the suggestions endpoint through requestData.
     */
    private boolean isMoreSearch = true;
    /**
     * Last query after space removal; saveHistorySearchKey and the request URLs read it.
     */
    private String searchStr;
    /**
     * Result type code: 1 exhibitions, 2 spaces, 3 artists, 4 works, 6 topics, as set by the radio
     * group. It is placed in the search URL, chosen again when the response arrives, and used by
     * handlerIntent. initdata overwrites the starting value with 1.
     */
    private int bizType = 4;
    /**
     * Second list, used for works (bizType 4) with ImageGridAdapter; the other types use xlv.
     */
    @ViewInject(R.id.waterfallview)
    cc.vart.utils.mylistview.XListView waterfallview;
    /**
     * The single adapter currently attached to a list; every response handler calls
     * notifyDataSetChanged on it, so it has to wrap the list that matches bizType.
     */
    private BaseAdapter adapter_;
    /**
     * Rows per page, used only to scroll after a load: page 3 gives setSelection(20), the first
     * row of the new page.
     */
    private int pageCount = 10;
    /**
     * Backing lists shared by reference with their adapters; a response clears its list on page 1
     * and appends to it on later pages.
     */
    private List<Works> worksList = new ArrayList<>();
    private List<ExhibitionDetailBean> exhibitionDetailBeanList = new ArrayList<>();
    private List<SpaceHallBean> listSpaceHallBean = new ArrayList<>();
    private List<Artists> listArtists = new ArrayList<>();
    /**
     * Suggestions from requestData; created in initdata, and indexed by the tag stored on each
     * suggestion row.
     */
    private List<SearchBean> listSearchBean;
    private List<Tag> mTags;
    @ViewInject(R.id.ivDeleteHistory)
    ImageView ivDeleteHistory;
    /**
     * History tags built in initdata; clickEvent2 clears this same list when history is deleted.
     */
    private List<Tag> historySearchTags;
    @ViewInject(R.id.tlvHistory)
    TagListView tlvHistory;
    @ViewInject(R.id.tvHistorySearch)
    TextView tvHistorySearch;

    /**
     * Reports the page start to Umeng analytics; pairs with onPause, which ends the page under the
     * same name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SearchActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SearchActivity");
    }

    /**
     * The request helper must exist before getHotSearch and any later request uses it, so it is
     * created first; initdata then wires the lists and sets the default exhibition tab.
     */
    @Override
    public void init() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        requestDataHttpUtils = new RequestDataHttpUtils(this);
        getHotSearch();
        initdata();

    }

    /**
     * Binds the keyboard's search action: hides the keyboard, then runs a request.
     */
    @Override
    public void bindViews() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // In the works tab the radio group and both lists are shown and paged search
                    // is switched on before the request.
                    if (bizType == 4) {
                        rg_1.setVisibility(View.VISIBLE);
                        xlv.setVisibility(View.VISIBLE);
                        isMoreSearch = true;
                        waterfallview.setVisibility(View.VISIBLE);
                    }
                    // Passes true, so no loading dialog is shown, and page is left as it is rather
                    // than reset.
                    requsetHandler(true);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sets the exhibition tab as the default (bizType 1, page 1, xlv shown, waterfallview hidden),
     * wires the refresh and tab listeners, and loads search history from preferences.
     */
    protected void initdata() {
        listSearchBean = new ArrayList<>();
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        adapter_ = new SeriesExhibitionAdapter(SearchActivity.this, exhibitionDetailBeanList);
        xlv.setAdapter(adapter_);
        xlv.setOnItemClickListener(this);
        xlv.setVisibility(View.VISIBLE);
        waterfallview.setVisibility(View.GONE);
        bizType = 1;
        page = 1;
        // Waterfall callbacks mirror the activity's own onRefresh and onLoadMore: refresh resets
        // page to 1 and shows the dialog; load-more advances page and skips the dialog.
        waterfallview.setXListViewListener(new cc.vart.utils.mylistview.XListView.OnIXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requsetHandler();
            }

            @Override
            public void onLoadMore() {
                page++;
                requsetHandler(true);
            }
        });
        // Each tab swaps in a new adapter over its own backing list, shows the matching list view,
        // resets page to 1 and runs a new request. Adapter and bizType are set before the request
        // so that the response is parsed and shown for the new tab.
        rg_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stops any pending load-more footer on xlv before the tab changes.
                xlv.stopLoadMore();
                switch (checkedId) {
                    case R.id.rb_production:
                        // Works use the waterfall view, so its refresh and load-more are turned on
                        // here while xlv is hidden.
                        adapter_ = new ImageGridAdapter(SearchActivity.this, worksList, null);
                        waterfallview.setAdapter(adapter_);
                        waterfallview.setPullRefreshEnable(true);
                        waterfallview.setPullLoadEnable(true);
                        bizType = 4;
                        xlv.setVisibility(View.GONE);
                        waterfallview.setVisibility(View.VISIBLE);
                        page = 1;
                        requsetHandler();
                        break;
                    case R.id.rb_exhibition:
                        adapter_ = new SeriesExhibitionAdapter(SearchActivity.this, exhibitionDetailBeanList);
                        xlv.setAdapter(adapter_);
                        xlv.setOnItemClickListener(SearchActivity.this);
                        xlv.setVisibility(View.VISIBLE);
                        waterfallview.setVisibility(View.GONE);
                        bizType = 1;
                        page = 1;
                        requsetHandler();
                        break;
                    case R.id.rb_artist:
                        bizType = 3;
                        adapter_ = new ArtistListViewAdapter(listArtists, SearchActivity.this, listArtists.size() + 1);
                        xlv.setAdapter(adapter_);
                        xlv.setOnItemClickListener(SearchActivity.this);
                        xlv.setVisibility(View.VISIBLE);
                        waterfallview.setVisibility(View.GONE);
                        page = 1;
                        requsetHandler();
                        break;
                    case R.id.rb_space:
                        bizType = 2;
                        adapter_ = new SpaceListViewAdapter(SearchActivity.this, listSpaceHallBean, true);
                        xlv.setAdapter(adapter_);
                        xlv.setOnItemClickListener(SearchActivity.this);
                        xlv.setVisibility(View.VISIBLE);
                        waterfallview.setVisibility(View.GONE);
                        page = 1;
                        requsetHandler();
                        break;
                    case R.id.rb_topic:
                        bizType = 6;
                        adapter_ = new CommunityAdapter(context, dynamicBeanArrayList, R.layout.v4_item_feed);
                        xlv.setAdapter(adapter_);
                        xlv.setOnItemClickListener(SearchActivity.this);
                        xlv.setVisibility(View.VISIBLE);
                        waterfallview.setVisibility(View.GONE);
                        page = 1;
                        requsetHandler();
                        break;

                    default:
                        break;
                }

            }
        });
        // A hot tag puts its title into the search box and searches with the current bizType and
        // page.
        hot_tagview.setOnTagClickListener(new TagListView.OnTagClickListener() {

            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                et_search.setText(tag.getTitle());
                InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                requsetHandler();
            }
        });

        // History tags behave like hot tags: fill the box, hide the keyboard, search.
        tlvHistory.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tag, Tag tag1) {
                et_search.setText(tag1.getTitle());
                InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                requsetHandler();
            }

        });
        // History is stored as one comma-separated string; each entry becomes a checked Tag. With
        // nothing stored, the history heading, delete icon and tag list are hidden.
        historySearchTags = new ArrayList<>();
        //在这里读取历史搜索词
        String searchHistoryKey = SharedPreferencesUtils.getValue(context, "searchContent");
        List<String> searchHistoryList = new ArrayList<>();
        if (!TextUtils.isEmpty(searchHistoryKey)) {
            searchHistoryList.addAll(Arrays.asList(searchHistoryKey.split(",")));
            if (searchHistoryList.size() > 0) {
                for (String key : searchHistoryList) {
                    Tag tag = new Tag();
                    tag.setChecked(true);
                    tag.setTag(true);
                    tag.setTitle(key);
                    historySearchTags.add(tag);
                }
            }
            tlvHistory.setTags(historySearchTags);
        } else {
            tvHistorySearch.setVisibility(View.GONE);
            ivDeleteHistory.setVisibility(View.GONE);
            tlvHistory.setVisibility(View.GONE);
        }
    }

    /**
     * New search (not load-more), so requsetHandler shows the loading dialog.
     */
    private void requsetHandler() {
        requsetHandler(false);
    }

    /**
     * Reads the box, hides sv_1, validates the query, records history, then dispatches by
     * isMoreSearch. isLoadMore only decides whether the loading dialog appears.
     */
    private void requsetHandler(boolean isLoadMore) {
        searchStr = et_search.getText().toString();
        // sv_1 is hidden even when the query then turns out to be empty and nothing is requested.
        if (sv_1.getVisibility() == View.VISIBLE) {
            sv_1.setVisibility(View.GONE);
        }
        // Rejects an empty box, then removes every space and checks again: "  " becomes "" and
        // returns, and "oil paint" becomes "oilpaint" before it is sent.
        if (TextUtils.isEmpty(searchStr))
            return;
        searchStr = searchStr.replace(" ", "");
        if (TextUtils.isEmpty(searchStr))
            return;
        // History is saved before the request, so it is recorded even when the request fails.
        saveHistorySearchKey();
        if (isMoreSearch) {
            if (!isLoadMore) {
                // Load-more requests skip the dialog so scrolling is not interrupted.
                ShowDialog.getInstance().showActivityAnimation(context, "");
            }
            // Every branch builds the same URL: bizType 3, query "abc" and page 2 give
            // "search/3?k=abc&page=2".
            switch (bizType) {
                case 1:
                    getWorkData("search/" + bizType + "?k=" + searchStr + "&page=" + page);
                    break;
                case 2:
                    getWorkData("search/" + bizType + "?k=" + searchStr + "&page=" + page);
                    break;
                case 4:
                    getWorkData("search/" + bizType + "?k=" + searchStr + "&page=" + page);
                    break;
                default:
                    getWorkData("search/" + bizType + "?k=" + searchStr + "&page=" + page);
                    break;
            }
        } else {
            requestData(searchStr);
        }
    }

    /**
     * Rewrites the history with the new term first and earlier terms after it in their stored
     * order, leaving out copies of the new term. Stored "a,b,c" and search "b" give "b,a,c". At
     * most the first 20 stored entries are examined, so the result holds up to 21 entries.
     */
    private void saveHistorySearchKey() {
        //先查询之前的历史搜索词
        String searchHistoryKey = SharedPreferencesUtils.getValue(context, "searchContent");
        List<String> searchHistoryList = new ArrayList<>();
        if (!TextUtils.isEmpty(searchHistoryKey)) {
            searchHistoryList.addAll(Arrays.asList(searchHistoryKey.split(",")));
        }
        //保存该搜索词(去重，之前的搜索词最多保留20个)
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(searchStr);
        // With no stored history the saved value is just the new term.
        if (searchHistoryList.size() > 0) {
            if (searchHistoryList.size() < 20) {
                for (int i = 0; i < searchHistoryList.size(); i++) {
                    if (!searchStr.equals(searchHistoryList.get(i))) {
                        stringBuffer.append("," + searchHistoryList.get(i));
                    }
                }
            } else {
                for (int i = 0; i < 20; i++) {
                    if (!searchStr.equals(searchHistoryList.get(i))) {
                        stringBuffer.append("," + searchHistoryList.get(i));
                    }
                }
            }
        }
        // Overwrites the whole key; initdata reads it back and splits it on commas.
        SharedPreferencesUtils.putValue(context, "searchContent", stringBuffer.toString());
    }

    // 获取数据
    public void requestData(String str) {
        // Requests suggestions for str. On success it hides the hot and history panels, shows the
        // suggestion container and the more-results button, and builds rows with initViews. Errors
        // are ignored and leave the UI unchanged.
        if (TextUtils.isEmpty(str))
            return;
        requestDataHttpUtils.setUrlHttpMethod("search/suggestions?k=" + str, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String data) {
                // Suggestions are replaced, not appended, on each response.
                listSearchBean.clear();
                ll_1.setVisibility(View.VISIBLE);
                btn_look_more_result.setVisibility(View.VISIBLE);
                hot_search.setVisibility(View.GONE);
                hot_tagview.setVisibility(View.GONE);
                tvHistorySearch.setVisibility(View.GONE);
                ivDeleteHistory.setVisibility(View.GONE);
                tlvHistory.setVisibility(View.GONE);
                LogUtil.i("data:" + data);
                // Responses of 5 characters or fewer count as no data: "[]" (2) or "null" (4) hide
                // ll_1 and show a toast.
                if (!TextUtils.isEmpty(data) && data.length() > 5) {
                    listSearchBean.addAll(JsonUtil.convertJsonToList(data, SearchBean.class));
                    initViews();
                } else {
                    ll_1.setVisibility(View.GONE);
                    ToastUtil.showLongText(SearchActivity.this, R.string.no_data);
                }
            }

            @Override
            public void onError(String error, int errorNo) {
            }
        });
    }

    /**
     * Fetches hot-search terms (bizType=1, pageSize=4 in the query) once from init and shows them
     * as tags. Errors are ignored, so the hot tag area stays empty.
     */
    public void getHotSearch() {
        requestDataHttpUtils.setUrlHttpMethod("basicSetting?bizType=1&pageSize=4", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String data) {
                hotSearchList.clear();
                // ll_1 is made visible on any success, even when the payload is then judged empty.
                ll_1.setVisibility(View.VISIBLE);
                LogUtil.i("data:" + data);
                // Same length threshold as requestData: 5 characters or fewer means nothing to
                // show.
                if (!TextUtils.isEmpty(data) && data.length() > 5) {
                    hotSearchList.addAll(JsonUtil.convertJsonToList(data, HotSearch.class));
                    LogUtil.i("find_hottags>>>" + data);
                    mTags = new ArrayList<>();
                    if (hotSearchList != null && hotSearchList.size() > 0) {
                        for (HotSearch info : hotSearchList
                                ) {
                            Tag tag = new Tag();
                            tag.setChecked(true);
                            tag.setTag(true);
                            tag.setTitle(info.getName());
                            mTags.add(tag);
                        }
                    }
                    hot_tagview.setTags(mTags);
                }
            }

            @Override
            public void onError(String error, int errorNo) {
            }
        });

    }

    /**
     * Rebuilds ll_1 with one pop_search row per suggestion, labelled with its type. The row's tag
     * holds its index into listSearchBean; a click sets bizType from that suggestion and opens it
     * through handlerIntent with isSearch true.
     */
    private void initViews() {
        ll_1.removeAllViews();
        for (int i = 0; i < listSearchBean.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_search, null);
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index comes from the view tag, not the loop variable, so each listener
                    // resolves its own suggestion when clicked.
                    int index = (Integer) v.getTag();
                    SearchBean searchBean = listSearchBean.get(index);
                    bizType = searchBean.getBizType();
                    handlerIntent(index, true);
                }
            });
            Temp temp = new Temp();
            SearchBean searchBean = listSearchBean.get(i);
            // xUtils injection fills the Temp fields from the inflated row's child views.
            x.view().inject(temp, view);
            temp.tv_name.setText(searchBean.getName());
            temp.ll_2.setTag(i);
            // Whether a row is added depends on the per-type counters; rows whose type matches no
            // case are always added.
            switch (searchBean.getBizType()) {
                case 1:
                    temp.tv_type.setText(R.string.exhibition);
                    // The counter is incremented before the comparison: starting from 0, the first
                    // exhibition gives 1 < 2 and is added, and the second gives 2 and is skipped.
                    if (++exhibition < 2) {
                        ll_1.addView(view);
                    }
                    break;
                case 2:
                    temp.tv_type.setText(R.string.venue);
                    if (venue < 2) {
                        ll_1.addView(view);
                    }
                    break;
                case 3:
                    temp.tv_type.setText(R.string.artist);
                    if (artist < 2) {
                        ll_1.addView(view);
                    }
                    break;
                case 4:
                    temp.tv_type.setText(R.string.production);
                    if (production < 2) {
                        ll_1.addView(view);
                    }
                    break;
                case 6:
                    temp.tv_type.setText(R.string.topic);
                    if (production < 2) {
                        ll_1.addView(view);
                    }
                    break;

                default:
                    ll_1.addView(view);
                    break;
            }
        }
    }

    /**
     * Holder for one suggestion row's views, filled by x.view().inject in initViews.
     */
    class Temp {
        @ViewInject(R.id.ll_2)
        View ll_2;
        @ViewInject(R.id.tv_name)
        TextView tv_name;
        @ViewInject(R.id.tv_type)
        TextView tv_type;
    }

    /**
     * xUtils binds clicks on these four ids to this method. Cancel and close finish the activity.
     * More-results switches to paged search with the current bizType and page. Delete-history
     * writes an empty string to the preference and clears the shown tags, leaving the heading and
     * icon visible.
     */
    @Event({R.id.btn_cancel, R.id.btn_look_more_result, R.id.ivClose, R.id.ivDeleteHistory})
    private void clickEvent2(View view) {

        switch (view.getId()) {
            case R.id.btn_cancel:
            case R.id.ivClose:
                this.finish();
                break;
            case R.id.btn_look_more_result:
                // Paged mode is set before requsetHandler so that it goes to getWorkData rather
                // than suggestions.
                isMoreSearch = true;
                sv_1.setVisibility(View.GONE);
                rg_1.setVisibility(View.VISIBLE);
                xlv.setVisibility(View.VISIBLE);
                waterfallview.setVisibility(View.VISIBLE);
                requsetHandler();
                break;
            //清空历史记录
            case R.id.ivDeleteHistory:
                SharedPreferencesUtils.putValue(context, "searchContent", "");
                if (historySearchTags != null) {
                    historySearchTags.clear();
                    tlvHistory.setTags(historySearchTags);
                }
                break;
            default:
                break;
        }
    }

    // 获取搜索结果数据
    private void getWorkData(String url) {
        // Shared by every result type. bizType is read again when the response arrives to pick the
        // model class, backing list and list view.
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String data) {
                // The type tabs are shown only once results arrive in paged mode.
                if (isMoreSearch) {
                    rg_1.setVisibility(View.VISIBLE);
                }
                switch (bizType) {
                    case 1:
                        // A null parse returns early without stopping the refresh and load-more
                        // indicators.
                        PublicBean publicBean = JsonUtil.convertJsonToObject(data, PublicBean.class);
                        if (publicBean == null) {
                            return;
                        }
                        List<ExhibitionDetailBean> exhibitionDetailBeanList2 = JsonUtil.convertJsonToList(publicBean.getList(), ExhibitionDetailBean.class);
                        // Page 1 replaces earlier results; later pages append, and an invalid
                        // parsed list adds nothing.
                        if (page == 1) {
                            exhibitionDetailBeanList.clear();
                        }
                        if (Utils.listIsValid(exhibitionDetailBeanList2)) {
                            exhibitionDetailBeanList.addAll(exhibitionDetailBeanList2);
                        }
                        // notifyDataSetChanged and the scroll are posted to the list's message
                        // queue. The scroll moves to the first row of the page just loaded: page 2
                        // gives position 10.
                        xlv.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter_.notifyDataSetChanged();

                                xlv.setSelection((page - 1) * pageCount);
                            }
                        });
                        xlv.stopLoadMore();
                        xlv.stopRefresh();

                        break;
                    case 2:
                        // Spaces come back as a typed list from SpaceBean and are appended
                        // directly.
                        SpaceBean spaceBean = JsonUtil.convertJsonToObject(data, SpaceBean.class);
                        if (spaceBean == null) {
                            return;
                        }
                        if (page == 1) {
                            listSpaceHallBean.clear();
                        }
                        listSpaceHallBean.addAll(spaceBean.getList());
                        xlv.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter_.notifyDataSetChanged();

                                xlv.setSelection((page - 1) * pageCount);
                            }
                        });
                        xlv.stopLoadMore();
                        xlv.stopRefresh();

                        break;
                    case 3:
                        // Artists parse the raw list string from SearchAllBean into Artists
                        // objects.
                        SearchAllBean searchAllBean = JsonUtil.convertJsonToObject(data, SearchAllBean.class);
                        if (searchAllBean == null) {
                            return;
                        }
                        if (page == 1) {
                            listArtists.clear();
                        }
                        listArtists.addAll(JsonUtil.convertJsonToList(searchAllBean.getList(), Artists.class));

                        xlv.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter_.notifyDataSetChanged();
                                xlv.setSelection((page - 1) * pageCount);
                            }
                        });
                        xlv.stopLoadMore();
                        xlv.stopRefresh();
                        break;
                    case 4:
                        // Works update waterfallview, not xlv, and stop its indicators.
                        MainWorksBean mainWorksBean = JsonUtil.convertJsonToObject(data, MainWorksBean.class);
                        if (mainWorksBean == null) {
                            return;
                        }
                        if (page == 1) {
                            worksList.clear();
                        }
                        worksList.addAll(mainWorksBean.getList());
                        waterfallview.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter_.notifyDataSetChanged();
                                waterfallview.setSelection((page - 1) * pageCount);
                            }
                        });
                        waterfallview.stopLoadMore();
                        waterfallview.stopRefresh();
                        break;
                    case 6:
                        PublicListResult resultListBean2 = JsonUtil.convertJsonToObject(data, PublicListResult.class);
                        // A null result leaves dataList empty before it is converted.
                        String dataList = "";
                        if (resultListBean2 != null) {
                            dataList = resultListBean2.getList();
                        }
                        List<DynamicBean> dynamicBeanList = JsonUtil.convertJsonToList(dataList, DynamicBean.class);

                        // Topic results are added only when the parsed list is valid; the list is
                        // then notified and its refresh and load more are stopped.
                        if(Utils.listIsValid(dynamicBeanList)){
                            if (page == 1) {
                                dynamicBeanArrayList.clear();
                            }
                            dynamicBeanArrayList.addAll(dynamicBeanList);
                        }
                        xlv.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter_.notifyDataSetChanged();
                                xlv.setSelection((page - 1) * pageCount);
                            }
                        });
                        xlv.stopLoadMore();
                        xlv.stopRefresh();


                        break;
                    default:
                        break;
                }
            }

            // Stops indicators on both lists, whichever one made the request. A failed load-more
            // steps page back so the next attempt asks for the same page: page 3 fails, becomes 2,
            // and the next load-more asks for 3 again. Page 1 is left at 1.
            @Override
            public void onError(String error, int errorNo) {
                xlv.stopLoadMore();
                xlv.stopRefresh();
                waterfallview.stopLoadMore();
                waterfallview.stopRefresh();
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Subtracts one so that list position 1 maps to index 0 of the backing list; isSearch false
     * selects the backing lists in handlerIntent.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handlerIntent(position - 1, false);
    }

    /**
     * Opens the detail screen for bizType. isSearch true takes the id from listSearchBean; false
     * takes it from the current tab's backing list. The "Id" extra's type differs: exhibitions
     * send a String, spaces an int, and artists and topics whatever their getters return.
     */
    private void handlerIntent(int position, boolean isSearch) {
        switch (bizType) {
            case 1:
                Intent intent_ExhibitionDetail = new Intent(SearchActivity.this, ExhibitionDetailActivity.class);
                if (isSearch)
                    intent_ExhibitionDetail.putExtra("Id", listSearchBean.get(position).getBizId());
                else
                    intent_ExhibitionDetail.putExtra("Id", exhibitionDetailBeanList.get(position).getId() + "");
                startActivity(intent_ExhibitionDetail);
                break;
            case 2:
                Intent intent_ExhibitionHallDetail = new Intent(SearchActivity.this, SpaceDetailActivity.class);
                // Suggestion ids are Strings; Integer.parseInt throws NumberFormatException if the
                // id is not numeric.
                if (isSearch)
                    intent_ExhibitionHallDetail.putExtra("Id", Integer.parseInt(listSearchBean.get(position).getBizId()));
                else
                    intent_ExhibitionHallDetail.putExtra("Id", listSpaceHallBean.get(position).getId());
                startActivity(intent_ExhibitionHallDetail);
                break;
            case 3:
                Intent intent_ArtistsDetail = new Intent(SearchActivity.this, VArtistDetailActivity.class);

                if (isSearch)
                    intent_ArtistsDetail.putExtra("Id", listSearchBean.get(position).getBizId());
                else
                    intent_ArtistsDetail.putExtra("Id", listArtists.get(position).getId());
                startActivity(intent_ArtistsDetail);
                break;
            case 4:
                // Works are not opened directly; getWorkDetail fetches the full record first.
                if (isSearch) {
                    String workId = listSearchBean.get(position).getBizId();
                    getWorkDetail(workId + "");
                } else {
                    getWorkDetail(worksList.get(position).getId() + "");
                }
                break;
            case 6:
                // Topics read their id from dynamicBeanArrayList in both modes.
                Intent intentTopicDetailActivity = new Intent(this, TopicDetailActivity.class);
                intentTopicDetailActivity.putExtra("Id", dynamicBeanArrayList.get(position).getId());
                startActivity(intentTopicDetailActivity);
                break;
            default:
                break;
        }
    }


    /**
     * Fetches works/{str}, then starts WorkDetailFragmentActivity with the id, a "text" extra of
     * "01", the Works object itself, and a one-element "workList" in a Bundle. Errors are ignored,
     * so nothing opens.
     */
    private void getWorkDetail(String str) {
        requestDataHttpUtils.setUrlHttpMethod("works/" + str, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String data) {

                Works bean = JsonUtil.convertJsonToObject(data, Works.class);
                List<Works> list = new ArrayList<Works>();
                Intent intent = new Intent(context, WorkDetailFragmentActivity.class);
                intent.putExtra("Id", bean.getId());
                intent.putExtra("text", "01");
                intent.putExtra("works", bean);
                list.add(bean);
                Bundle bundle = new Bundle();
                // The ArrayList is cast to Serializable to satisfy putSerializable.
                bundle.putSerializable("workList", (Serializable) list);
                intent.putExtras(bundle);
                startActivity(intent);

            }

            @Override
            public void onError(String error, int errorNo) {

            }
        });
    }

    /**
     * Pull-to-refresh on xlv: back to page 1 with the loading dialog shown.
     */
    @Override
    public void onRefresh() {
        page = 1;
        requsetHandler();
    }

    /**
     * Load-more on xlv: page is advanced before the request, and onError steps it back if the
     * request fails.
     */
    @Override
    public void onLoadMore() {
        page++;
        requsetHandler(true);
    }

}
