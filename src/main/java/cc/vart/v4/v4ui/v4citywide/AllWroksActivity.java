/*
 * Lists the works of one pavilion from "pavilions/<id>/work?page=N" in an XListView backed by
 * ImageGridAdapter. init creates the request helper, and bindViews sets up the header and adapter,
 * reads the id, sends the first request and registers refresh and load-more handlers that adjust
 * the page counter. Each success updates the header with the total record count and appends the
 * returned works to worksList, which the adapter renders.
 */
package cc.vart.v4.v4ui.v4citywide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.ImageGridAdapter;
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
public class AllWroksActivity extends V4AppCompatBaseAcivity {
    @ViewInject(R.id.waterfallview)
    XListView waterfallview;
    private List<Works> worksList = new ArrayList<>();
    private ImageGridAdapter imageGridAdapter;
    @ViewInject(R.id.iv_next)
    private ImageView ivNext;
    @ViewInject(R.id.iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.tv_next)
    private TextView tvNext;
    @ViewInject(R.id.tv_edit)
    private TextView tvEdit;
    /**
     * Pavilion id from the "Id" extra (0 if absent), read in bindViews before the first request.
     */
    private int id;

    @Override
    public void init() {
        requestDataHttpUtils = new RequestDataHttpUtils(context);
    }

    @Event(R.id.iv_back)
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void bindViews() {
        tvNext.setVisibility(View.GONE);
        ivNext.setVisibility(View.INVISIBLE);
        tvEdit.setText(R.string.all_works);
        // The adapter wraps worksList directly, so adding to that list and notifying is enough to
        // show new works.
        imageGridAdapter = new ImageGridAdapter(this, worksList, null);
        waterfallview.setAdapter(imageGridAdapter);
        waterfallview.setPullRefreshEnable(true);
        waterfallview.setPullLoadEnable(true);
        id = getIntent().getIntExtra("Id", 0);
        ShowDialog.getInstance().showActivityAnimation(context);
        requsetHandler();
        // The listener is registered after the first request is sent, so pulling can start another
        // request while that one is still running.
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
        // For id 7 and page 3 the path is "pavilions/7/work?page=3".
        requestDataHttpUtils.setUrlHttpMethod("pavilions/" + id + "/work" + "?page=" + page, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String message, int errorCode) {
                // A failed load-more steps the counter back so the next attempt retries the same
                // page.
                if (page > 1) {
                    page--;
                }
                waterfallview.stopLoadMore();
                waterfallview.stopRefresh();
            }

            @Override
            public void onSuccess(String returnMessage) {
                waterfallview.stopLoadMore();
                waterfallview.stopRefresh();
                PublicBean publicBean = JsonUtil.convertJsonToObject(returnMessage, PublicBean.class);
                // The header shows the server's total record count, not the number of works loaded
                // so far.
                tvEdit.setText(getString(R.string.all_works) + "(" + publicBean.getTotalRecords() + ")");
                String objectStr = publicBean.getList();
                List<Works> workList = JsonUtil.convertJsonToList(objectStr, Works.class);
                // An empty page changes neither the list nor the page counter, so even a refresh
                // that returns nothing keeps the old items.
                if (listIsNotEmpyt(workList)) {
                    // Clearing happens only once a non-empty first page has arrived.
                    if (page == 1) {
                        worksList.clear();
                    }
                    worksList.addAll(workList);
                    imageGridAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
