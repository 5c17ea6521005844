/*
 * Shows a list of artists, taken either from the "list" intent extra or from the server page by
 * page with a keyword search. init picks the mode. A non-empty passed list turns off
 * pull-to-refresh and load-more and shows the plain header. An empty one wires up the XListView
 * callbacks, shows the search bar and loads the first page. onRefresh, onLoadMore and the search
 * action all go through getArtists, which uses the shared page counter to decide between replacing
 * and appending rows. Tapping a row opens the artist detail screen with that artist's id.
 */
package cc.vart.ui.artist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.ArtistListViewAdapter;
import cc.vart.bean.artist.Artists;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 美术馆参展艺术家列表  关注艺术家列表
 */
@ContentView(R.layout.activity_artist_list)
public class ArtistListActivity extends V4AppCompatBaseAcivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    @ViewInject(R.id.ll_head_public)
    View ll_head_public;
    @ViewInject(R.id.tv_edit)//文本显示
            TextView tvTitle;
    @ViewInject(R.id.xlv)
    XListView xlv;
    @ViewInject(R.id.ll_search)
    View ll_search;
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.iv_next)
    ImageView iv_next;

    /**
     * Backing list shared with the adapter; it is only changed in place, never reassigned, so
     * notifyDataSetChanged sees every update.
     */
    private List<Artists> list = new ArrayList<>();

    private ArtistListViewAdapter adapter;
    private int type;
    /**
     * Read from the "curatorSize" extra, defaulting to 0, and passed unchanged to the adapter.
     */
    private int curatorSize;

    @Override
    public void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SpecialArtistListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SpecialArtistListActivity");
    }


    /**
     * The list view's positions run one ahead of list indices, so position 1 opens list item 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ArtistListActivity.this, VArtistDetailActivity.class);
        intent.putExtra("Id",list.get(position- 1).getId());
        startActivity(intent);
    }

    //btn响应
    @Event(value = {R.id.ll_next, R.id.iv_back})
    private void btnClick(View v) {
        finish();
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void init() {
        // A missing or empty extra leaves the list empty, which switches to server loading below.
        List<Artists> list1 = (List<Artists>) getIntent().getSerializableExtra("list");
        if (listIsNotEmpyt(list1)) {
            list.addAll(list1);
        }
        if (list.size() == 0) {
            xlv.setPullLoadEnable(true);
            xlv.setPullRefreshEnable(true);
            xlv.setXListViewListener(this);
            //等待滚动条
            ShowDialog.getInstance().showActivityAnimation(context, "");
            getArtists();
            ll_head_public.setVisibility(View.GONE);
            ll_search.setVisibility(View.VISIBLE);
        }else {
            xlv.setPullLoadEnable(false);
            xlv.setPullRefreshEnable(false);
            ll_head_public.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
        }

        // Only the value 1 selects the followed-artists title; any other value, including a
        // missing extra read as 0, shows participating artists.
        type = getIntent().getIntExtra("type", 0);
        if (type != 1) {
            tvTitle.setText(R.string.participating_artists);
        } else {//1//关注艺术家
            tvTitle.setText(R.string.artist_concerned);
        }
        curatorSize=getIntent().getIntExtra("curatorSize",0);
        //Listview 响应
        adapter = new ArtistListViewAdapter(list, ArtistListActivity.this, curatorSize);
        xlv.setAdapter(adapter);
        xlv.setOnItemClickListener(this);
        et_search.setHint(R.string.search_artist);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's send action or on an Enter key event; event is null for
                // pure IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 先隐藏键盘
                    ((InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    ShowDialog.getInstance().showActivityAnimation(context, "");//等待滚动条
                    // A new search restarts at page 1, so getArtists clears the old rows before
                    // adding the results.
                    page = 1;
                    getArtists();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void bindViews() {
        iv_next.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response replace the whole list rather than append to it.
        page = 1;
        getArtists();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and rolled back on error, so a failed load is
        // asked for again on the next attempt.
        page++;
        getArtists();
    }

    private void getArtists() {
        RequestDataHttpUtils utils = new RequestDataHttpUtils(context);
        // The current search text is sent with every page request, so refresh and load-more stay
        // inside the active search.
        String name = et_search.getText().toString();
        String url;

        // The keyword is percent-encoded; an empty search box sends an empty keyword.
        url = "artists/?page=" + page + "&keyword=" + Uri.encode(name);
        utils.setUrlHttpMethod(url, HttpMethod.GET);
        utils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onError(String msg, int statusCode) {
                // On failure the list is left as it was; the page is stepped back only above 1, so
                // it never drops below the first page.
                xlv.stopAll();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(String result) {
                xlv.stopAll();
                // The response is parsed in two steps: first into PublicBean, then its list field
                // into Artists objects.
                List<Artists> list1 = JsonUtil.convertJsonToList(JsonUtil
                                .convertJsonToObject(result, PublicBean.class).getList(),
                        Artists.class);
                // Page 1 replaces the list, so a search with no matches shows none; a later empty
                // page leaves it untouched.
                if (page == 1) {
                    list.clear();
                }
                if (listIsNotEmpyt(list1)) {
                    list.addAll(list1);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
