/*
 * Shows every work of one special topic, chosen by the Id extra, in a pull-to-refresh XListView.
 * bindViews sets up the header and adapter, reads the id and requests the first page. The pull
 * listener resets or advances the inherited page and calls requsetHandler, whose callback puts the
 * total count in the title and fills worksList.
 */
package cc.vart.ui.special;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.SpecialWroksAdapter;
import cc.vart.bean.work.Works;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.all_works)
public class SpecialAllWroksActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.iv_back)
    private ImageView ivBack;

    @ViewInject(R.id.iv_next)
    private ImageView ivNext;

    @ViewInject(R.id.tv_edit)
    private TextView tvEdit;

    @ViewInject(R.id.tv_next)
    private TextView tvNext;

    @ViewInject(R.id.waterfallview)
    XListView waterfallview;

    private SpecialWroksAdapter adapter_;

    private List<Works> worksList = new ArrayList<>();

    private int id;


    @Override
    public void init() {
        // This single request helper is reused for every page request.
        this.requestDataHttpUtils = new RequestDataHttpUtils(context);
    }

    @Event(R.id.iv_back)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

    @Override
    public void bindViews() {
        this.tvNext.setVisibility(View.GONE);
        this.ivNext.setVisibility(View.INVISIBLE);
        this.tvEdit.setText(R.string.all_works);
        adapter_ = new SpecialWroksAdapter(this, worksList, null);
        waterfallview.setAdapter(adapter_);
        waterfallview.setPullRefreshEnable(true);
        waterfallview.setPullLoadEnable(true);

        // Defaults to 0 when the Id extra is missing; the request path is built from it.
        id = this.getIntent().getIntExtra("Id", 0);
        // Shows the loading animation before the first request is sent.
        ShowDialog.getInstance().showActivityAnimation(this.context);
        requsetHandler();
        waterfallview.setXListViewListener(new XListView.OnIXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requsetHandler();
            }

            @Override
            public void onLoadMore() {
                page++;
                requsetHandler();
            }
        });
    }

    private void requsetHandler() {
        requestDataHttpUtils.setUrlHttpMethod("specialTopics/" + id + "/works?page=" + page, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String jsonstr) {
                waterfallview.stopLoadMore();
                waterfallview.stopRefresh();
                PublicBean publicBean = JsonUtil.convertJsonToObject(jsonstr, PublicBean.class);
                // The title shows the server's total, not the number loaded so far; 42 records
                // gives the all-works label followed by "(42)".
                tvEdit.setText(getString(R.string.all_works) + "(" + publicBean.getTotalRecords() + ")");
                List<Works> list = JsonUtil.convertJsonToList(publicBean.getList(), Works.class);
                // Only a non-empty result touches the list: page 1 replaces the rows and later
                // pages append, so an empty page 1 leaves the earlier rows shown.
                if (listIsNotEmpyt(list)) {
                    if (page == 1) worksList.clear();
                    worksList.addAll(list);
                    adapter_.notifyDataSetChanged();
                }
            }


            @Override
            public void onError(String message, int errorType) {
                // Undoes the load-more increment so the same page is requested again; page never
                // drops below 1.
                if (page > 1) page--;
                waterfallview.stopLoadMore();
                waterfallview.stopRefresh();
            }
        });
    }
}
