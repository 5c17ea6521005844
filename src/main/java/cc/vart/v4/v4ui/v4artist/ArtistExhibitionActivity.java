/*
 * Lists the exhibitions of one artist, whose id arrives in the "artistId" intent extra, as pages
 * fetched from artists/{id}/activities. Pull-to-refresh resets the inherited page counter to 1 and
 * replaces the list, and load-more raises it and appends the next page to the same list the
 * adapter wraps. A failed request lowers the counter again, but never below 1. Tapping a row opens
 * the exhibition detail screen with that exhibition's id.
 */
package cc.vart.v4.v4ui.v4artist;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.MainListViewAdapter;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v4_act_vr_list)
public class ArtistExhibitionActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xlv)
    XListView xlvNew;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.iv_next)
    ImageView iv_next;
    @ViewInject(R.id.tv_edit)
    TextView tvTitle;

    private MainListViewAdapter vrListViewAdapter;
    private List<MainDtailBean> exhibitionList = new ArrayList<>();
    /**
     * Read from the intent in init and spliced into the request path, so it must be set before
     * getArtistActivity runs.
     */
    private String artistId;

    @Override
    public void init() {
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        artistId = getIntent().getStringExtra("artistId");
        getArtistActivity();
    }

    @Override
    public void bindViews() {
        iv_next.setVisibility(View.INVISIBLE);
        tvTitle.setText(R.string.exhibition);
        // Both pull gestures are enabled and routed to this activity's onRefresh and onLoadMore.
        xlvNew.setPullRefreshEnable(true);
        xlvNew.setPullLoadEnable(true);
        xlvNew.setXListViewListener(this);
        vrListViewAdapter = new MainListViewAdapter(exhibitionList, context, false);
        xlvNew.setAdapter(vrListViewAdapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        xlvNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Positions here count one row before the first exhibition, so position 1 maps to
                // index 0 of exhibitionList.
                bundle.putString("Id", exhibitionList.get(position - 1).getId());
                intentAcitivity(ExhibitionDetailActivity.class, bundle);
            }
        });
    }

    private void getArtistActivity() {
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        // The path carries both the artist id and the current page, for example page 2 requests
        // artists/{id}/activities?page=2.
        requestDataHttpUtils.setUrlHttpMethod("artists/"+artistId+"/activities?page=" + page, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onError(String result, int isNetError) {
                // Rolls back the page raised by onLoadMore so the next load-more asks for the same
                // page again; page 1 is never lowered.
                if (page > 1) {
                    page = page - 1;
                }
                xlvNew.stopAll();
            }

            @Override
            public void onSuccess(String result) {
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                List<MainDtailBean> listMore = JsonUtil.convertJsonToList(publicBean.getList(), MainDtailBean.class);
                // A first-page response replaces the old rows, and any later page is appended
                // after them.
                if (page == 1) {
                    exhibitionList.clear();
                }
                // Ends both the refresh and the load-more indicators, whichever gesture started
                // the request.
                xlvNew.stopAll();
                if (listIsNotEmpyt(listMore)) {
                    exhibitionList.addAll(listMore);
                }
                vrListViewAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onRefresh() {
        // Resetting to page 1 makes onSuccess clear the list before adding rows.
        page = 1;
        getArtistActivity();
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request and is lowered again if the request fails. An empty page
        // also leaves it raised, so the next load-more skips ahead.
        page = page + 1;
        getArtistActivity();
    }
}
