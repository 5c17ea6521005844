/*
 * Shows a paged, pull-to-refresh list of works from the `compositions/list?isWaysOfSeen=true`
 * endpoint, and opens RecommendSetActivity for a tapped entry. `bindViews` connects the XListView
 * to a `WatchPathAdapter` that shares `watchPathBeanList`. The list's refresh and load-more
 * callbacks change the inherited `page` counter and then call `getDynamicList`. Each response
 * appends to that shared list, or replaces it when `page` is 1, and then notifies the adapter.
 */
package cc.vart.v4.v4ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4bean.WatchPathBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 看者路径
 */
@ContentView(R.layout.v4_act_watch_path)
public class WatchPathActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener {

    @ViewInject(R.id.xlv_friend)
    XListView listView;

    @ViewInject(R.id.iv_back)
    ImageView iv_back;

    @ViewInject(R.id.iv_next)
    ImageView iv_next;

    @ViewInject(R.id.tv_edit)
    TextView tvTitle;

    private WatchPathAdapter watchPathAdapter;
    /**
     * Owned by this activity but read directly by the adapter. It is mutated only in place
     * (clear/addAll), so the adapter always sees the current rows.
     */
    private List<WatchPathBean> watchPathBeanList = new ArrayList<>();

    @Override
    public void init() {
        ShowDialog.getInstance().showActivityAnimation(context);
        // The first load uses whatever `page` holds when `init` runs. Later loads are driven only
        // by `onRefresh` and `onLoadMore`.
        getDynamicList();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void bindViews() {
        iv_next.setVisibility(View.INVISIBLE);
        tvTitle.setText(getString(R.string.path_watch));
        watchPathAdapter = new WatchPathAdapter(context, watchPathBeanList, R.layout.item_watch_path);
        listView.setAdapter(watchPathAdapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带有头部，位置需减一
                Intent intent = new Intent(context, RecommendSetActivity.class);
                // The Id is sent as a String, made by concatenating the bean's id onto an empty
                // string.
                intent.putExtra("Id", "" + watchPathBeanList.get(position - 1).getId());
                intent.putExtra("type", context.getString(R.string.path_watch));
                startActivity(intent);
            }
        });
    }


    protected void getDynamicList() {
        String formatUrl = String.format("compositions/list?isWaysOfSeen=%s&page=%s", true, page);
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod(formatUrl, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                List<WatchPathBean> list_ = JsonUtil.convertJsonToList(publicBean.getList(), WatchPathBean.class);
                // A response for page 1 replaces the list instead of appending, so a refresh never
                // duplicates rows.
                if (page == 1) {
                    watchPathBeanList.clear();
                }
                if (list_ == null || list_.size() < 1) {
                    // An empty page undoes the increment from `onLoadMore`. Example: page 3
                    // returns nothing, `page` drops back to 2, and the next load-more asks for
                    // page 3 again.
                    page = page - 1;
                } else {
                    watchPathBeanList.addAll(list_);
                }
                // Both outcomes notify the adapter and call `stopAll`. This ends the refresh or
                // load-more indicator even when nothing was added.
                watchPathAdapter.notifyDataSetChanged();
                listView.stopAll();
            }

            @Override
            public void onError(String message, int errerCode) {
                // A failed load-more rolls `page` back so the same page is retried. Page 1 is
                // never decremented, so `page` never goes below 1 here.
                if (page > 1) {
                    page = page - 1;
                }
                listView.stopAll();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes `getDynamicList` clear the list before adding the fresh first page.
        page = 1;
        getDynamicList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getDynamicList();
    }
}
