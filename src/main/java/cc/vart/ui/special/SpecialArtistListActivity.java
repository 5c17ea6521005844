/*
 * Shows the artists of one special topic, chosen by the id extra, in a pull-to-refresh XListView
 * and opens an artist's detail screen on tap. init wires up the list, reads the id and starts the
 * first request. onRefresh and onLoadMore change the inherited page and call getArtists, whose
 * callback replaces the list on page 1 and appends to it otherwise.
 */
package cc.vart.ui.special;

import android.content.Intent;
import android.view.View;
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

@ContentView(R.layout.activity_artist_list)
public class SpecialArtistListActivity extends V4AppCompatBaseAcivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    @ViewInject(R.id.xlv)
    XListView xlv;

    @ViewInject(R.id.ll_head_public)
    View ll_head_public;

    @ViewInject(R.id.ll_search)
    View ll_search;

    @ViewInject(R.id.tv_edit)
    TextView tvTitle;

    @ViewInject(R.id.et_search)
    EditText et_search;

    @ViewInject(R.id.iv_next)
    ImageView iv_next;

    private ArtistListViewAdapter adapter;
    private List<Artists> list = new ArrayList<Artists>();
    private int id;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SpecialArtistListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SpecialArtistListActivity");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(SpecialArtistListActivity.this, VArtistDetailActivity.class);
        // The position is reduced by one before indexing, so position 1 opens list item 0; the
        // artist id is passed under the "Id" key.
        intent.putExtra("Id", list.get(position - 1).getId());
        startActivity(intent);
    }

    /**
     * Both bound views simply close the screen.
     */
    @Event(value = {R.id.iv_back, 2131296405})
    private void btnClick(View v) {
        finish();
    }

    @Override
    public void init() {
        this.requestDataHttpUtils = new RequestDataHttpUtils(context);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        // Shows the loading animation before the first request is sent.
        ShowDialog.getInstance().showActivityAnimation(context, "");

        id = this.getIntent().getIntExtra("id", 0);

        // Starts loading page 1 for the id read above.
        getArtists();

        // The shared layout has both a header and a search bar; this screen shows the header and
        // hides the search bar.
        ll_head_public.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        tvTitle.setText(R.string.all_artist);

        adapter = new ArtistListViewAdapter(list, SpecialArtistListActivity.this, 1);
        xlv.setAdapter(adapter);
        xlv.setOnItemClickListener(SpecialArtistListActivity.this);

    }

    @Override
    public void bindViews() {
        // INVISIBLE hides the right-hand header icon but keeps the space it takes up.
        iv_next.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the callback clear the list before adding results.
        page = 1;
        getArtists();
    }

    @Override
    public void onLoadMore() {
        // page is raised before loading and is rolled back on error, not on an empty page.
        page++;
        getArtists();
    }

    private void getArtists() {
        this.requestDataHttpUtils.setUrlHttpMethod("specialTopics/" + id + "/artists?page=" + page, HttpMethod.GET);
        this.requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String jsonstr) {
                xlv.stopAll();

                PublicBean publicBean = JsonUtil.convertJsonToObject(jsonstr, PublicBean.class);
                List<Artists> artistList = JsonUtil.convertJsonToList(publicBean.getList(), Artists.class);
                // An empty result leaves the list as it is, so an empty page 1 keeps the earlier
                // rows.
                if (listIsNotEmpyt(artistList)) {
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(artistList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String message, int errorType) {
                xlv.stopAll();
                // Rolls back the load-more increment so the next pull retries the same page; page
                // stays at 1 or above.
                if (page > 1) {
                    page--;
                }
            }
        });

    }
}
