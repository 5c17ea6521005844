/*
 * Shows a paged list of VR tours with pull-to-refresh in a RecyclerView. init sets up the adapter
 * and starts the first load through refresh. A swipe refresh and the adapter's load-more both go
 * through getData, which asks for the current page and adds stored coordinates when there are any.
 * Each response is parsed on the main thread and passed to setData, which replaces or appends the
 * rows and moves page forward. The raw first-page response is saved in shared preferences together
 * with the time it was saved.
 */
package cc.vart.ui.fragment.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cc.vart.R;
import cc.vart.adapter.VVRAdpter;
import cc.vart.bean.common.Coordinate;
import cc.vart.ui.fragment.common.VBasePageFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4bean.VRBean;
import cc.vart.v4.v4ui.BrowserActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_public_rv)
public class VVRFragment extends VBasePageFragment {


    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    private VVRAdpter mAdapter;

    /**
     * Read again from preferences on every request, so a changed location affects the next page.
     */
    private Coordinate coordinate;

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        initAdapter();
        // The first load starts here, which is why fetchData is empty.
        refresh();
    }

    @Override
    public void bindViews() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Override
    public void fetchData() {

    }

    private void initAdapter() {
        mAdapter = new VVRAdpter();
        // The listener is bound to mRecyclerView, and the adapter calls it when the list scrolls
        // near its end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(context, BrowserActivity.class);
                VRBean vrBean = mAdapter.getData().get(i);
                intent.putExtra("url", vrBean.getVrTourUrl());
                intent.putExtra("iamgeUrl", vrBean.getTitleImage());
                // Uses "VART" as the description when the pavilion name is null or empty.
                intent.putExtra("description", TextUtils.isEmpty(vrBean.getPavilionName()) ? "VART" : vrBean.getPavilionName());
                intent.putExtra("title", vrBean.getName());
                context.startActivity(intent);
            }
        });

    }

    public void getData() {
        // For example, page 2 with a stored longitude of 116.4 and latitude of 39.9 builds
        // "vrlistV3?page=2&lng=116.4&lat=39.9".
        String tempUrl = "vrlistV3?page=" + page;
        coordinate = SharedPreferencesUtils.getCoordinate(context);
        if (coordinate != null) {
            tempUrl += "&lng=" + coordinate.getLongitude() + "&lat=" + coordinate.getLatitude();
        }
        requestDataHttpUtils.setUrlHttpMethod(tempUrl, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String error, int result) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A page above 1 means a load-more failed. page only moves forward in setData, so
                // the next load-more asks for the same page again.
                if (page > 1) {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(final String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Parsing and adapter updates are posted to the view's queue, so they run on the
                // main thread.
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                        // The list field holds a JSON string of its own, so it is parsed a second
                        // time into VRBean objects.
                        List<VRBean> vrBeen = JsonUtil.convertJsonToList(publicBean.getList(), VRBean.class);
                        // This check runs before setData moves page forward, so only the response
                        // to a refresh is cached.
                        if (page == 1) {
                            //缓存数据
                            SharedPreferencesUtils.putValue(context, "VVRFragment_VR_LIST_DATA", result);
                            SharedPreferencesUtils.putLong(context, "VVRFragment_VR_LIST_SAVA_DATA_TIME", System.currentTimeMillis());
                        }
                        setData(page == 1, vrBeen);

                    }
                });
            }
        });
    }

    private void refresh() {
        // page is reset before the request, so the response replaces the rows instead of adding to
        // them.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }

    public void onLoadMore() {
        getData();
    }

    private void setData(boolean isRefresh, List data) {
        // page moves forward on every successful response, even an empty one. After a refresh
        // succeeds, page is 2.
        page++;
        // A null list counts as empty.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

        if (size < 1) {
            // An empty response ends load-more, and the flag passed is true only when the empty
            // response came from a refresh.
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPause, so the analytics start and end events pair up to
        // measure time on the page.
        MobclickAgent.onPageStart("VTourGuideFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VTourGuideFragment");
    }
}
