/*
 * Shows a paged, pull-to-refresh list of artists from one of three requests chosen by the "type"
 * argument: followed artists, or artists grouped by art movement for area 1 or area 2. init reads
 * the argument and builds the adapter, bindViews starts the first load, and getData serves both
 * the first page and every load-more request, reading the shared page counter that refresh resets
 * and setData advances. In grouped lists each row is tagged as a movement header, a visible
 * content row or a hidden empty row, and tapping a closed row collapses or expands the run of rows
 * that share its movement. An EventBus event reloads the followed list when it is empty.
 */
package cc.vart.ui.fragment.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import cc.vart.R;
import cc.vart.adapter.VWesternArtistAdpter;
import cc.vart.bean.artist.VArtistBean;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 外国艺术家 的 fragment
 */

@ContentView(R.layout.v_public_rv)
public class VWesternAristsFragment extends VBaseFragment implements AdapterView.OnItemClickListener {


    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private VWesternArtistAdpter mAdapter;
    /**
     * List the adapter is built on; it is cleared when a grouped list receives page 1.
     */
    private List<VArtistBean> vArtistBeanList = new ArrayList<>();

    public static String CHINESE_ARTIST = "CHINESE_ARTIST";
    public static String TYPE_FOLLOW = "follow";
    /**
     * Read from the "type" argument: "follow" loads followed artists, CHINESE_ARTIST loads
     * areaId=1, and any other value, null included, loads areaId=2.
     */
    private String type;//CHINESE_ARTIST TYPE_FOLLOW

    @Override
    public void init() {
        // The registration check stops a repeated init from registering twice; onDestroy undoes
        // it, and onEvent is only delivered while registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The layout manager is set before the adapter is attached so the list can lay out as soon
        // as rows arrive.
        initAdapter();
    }

    @Override
    public void bindViews() {
        initEmptyview(mRecyclerView);
        // The first load runs before the swipe listener exists, and the swipe listener later
        // repeats the same page-1 reload.
        refresh();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new VWesternArtistAdpter(vArtistBeanList, this);
        // Load-more calls getData with whatever page the previous setData left behind, so it
        // fetches the next page without resetting anything.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A row whose isOpen is false runs the group toggle starting at that position; an
                // open row opens the artist detail screen, passing the id as a string under "Id".
                if (!mAdapter.getData().get(position).isOpen()) {
                    VWesternAristsFragment.this.onItemClick(null, null, position, 0);
                } else {
                    Intent intent = new Intent(context, VArtistDetailActivity.class);
                    intent.putExtra("Id", String.valueOf(mAdapter.getData().get(position).getId()));
                    startActivity(intent);
                }
            }
        });
    }

    public void getData() {
        // Example: with type CHINESE_ARTIST and page 3, the URL is
        // "artistsByArtMovements?page=3&areaId=1".
        String url = TYPE_FOLLOW.equals(type) ?
                "follow/artists?page=" + page :
                CHINESE_ARTIST.equals(type) ?
                        "artistsByArtMovements?page=" + page + "&areaId=1" :
                        "artistsByArtMovements?page=" + page + "&areaId=2";
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String s, int errCode) {
                // On an error the spinner always stops. Only the followed list's first page shows
                // the empty view, and any later page marks the load-more as failed.
                mSwipeRefreshLayout.setRefreshing(false);
                if (TYPE_FOLLOW.equals(type) && page == 1)
                    noDateSetView();
                if (page > 1)
                    mAdapter.loadMoreFail();
            }

            @Override
            public void onSuccess(final String result) {
                // Parsing and adapter changes are posted to the RecyclerView, so they run on the
                // UI thread that owns the views.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is a PublicBean wrapper whose list field holds the artist
                        // JSON.
                        List<VArtistBean> list = JsonUtil.convertJsonToList(JsonUtil.convertJsonToObject(result, PublicBean.class).getList(),
                                VArtistBean.class);
                        // Grouping tags are set only for movement lists; the followed list is
                        // passed through untagged.
                        if (!TYPE_FOLLOW.equals(type)) {
                            if (page == 1) {
                                // The old rows are cleared on page 1, and the adapter's earlier
                                // rows are not used for grouping the first new row.
                                vArtistBeanList.clear();
                            }
                            if (listIsNotEmpyt(list)) {
                                for (int i = 0; i < list.size(); i++) {
                                    VArtistBean vArtistBean = list.get(i);
                                    // The first row of a batch becomes a header on page 1 or when
                                    // the adapter is empty. On later pages it is compared with the
                                    // last row already shown, so a movement split across pages
                                    // continues without a second header. Example: the shown rows
                                    // end with movement 7 and are open, and the new page starts
                                    // with 7, so the row becomes ARTIS_CONTENT; if it starts with
                                    // 9, it becomes ARTIS_SORT.
                                    if (i == 0) {
                                        if (page != 1 && listIsNotEmpyt(mAdapter.getData())) {
                                            if (vArtistBean.getArtMovement().getId()!=
                                                    mAdapter.getData().get(mAdapter.getData().size() - 1).getArtMovement().getId() ) {
                                                vArtistBean.setItemType(VArtistBean.ARTIS_SORT);
                                            }else{
                                                if(mAdapter.getData().get(mAdapter.getData().size() - 1).isOpen()){
                                                    list.get(i).setItemType(VArtistBean.ARTIS_CONTENT);
                                                }else{
                                                    vArtistBean.setOpen(false);
                                                    vArtistBean.setItemType(VArtistBean.ARTIS_EMPTY);
                                                }
                                                list.set(i, vArtistBean);
                                            }
                                        } else {
                                            vArtistBean.setItemType(VArtistBean.ARTIS_SORT);
                                            list.set(i, vArtistBean);
                                        }
                                    } else {
                                        // Later rows are compared with the row before them in the
                                        // same batch. A new movement id starts a header. The same
                                        // id takes its visibility from the previous row: content
                                        // if that row is open, otherwise empty and closed, so one
                                        // closed row keeps the rest of its run closed.
                                        if (vArtistBean.getArtMovement().getId() != list.get(i - 1).getArtMovement().getId()) {
                                            vArtistBean.setItemType(VArtistBean.ARTIS_SORT);
                                            list.set(i, vArtistBean);
                                        } else {
                                            if (list.get(i - 1).isOpen()) {
                                                list.get(i).setItemType(VArtistBean.ARTIS_CONTENT);
                                            } else {
                                                list.get(i).setItemType(VArtistBean.ARTIS_EMPTY);
                                                list.get(i).setOpen(false);
                                            }
                                        }
                                    }
                                }
                            }
                            // page == 1 tells setData to replace the rows rather than append them.
                            setData(page == 1, list);
                        } else {
                            setData(page == 1, list);
                        }
                        // The spinner stops only after the adapter has the new rows.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    /**
     * Sets the empty view only on page 1 and only once the adapter exists. A logged-in user sees
     * "no data", while a visitor with no cached user info sees the login prompt with the go-login
     * view shown; these views are inherited from the base fragment.
     */
    private void noDateSetView() {
        if (page == 1) {
            if (mAdapter != null) {
                mAdapter.setEmptyView(notDataView);
                if (UserUtils.getCacheUserInfo(context) != null) {
                    tvEmptyTips.setText(R.string.no_data);
                    tvGoLogin.setVisibility(View.GONE);
                } else {
                    tvEmptyTips.setText(R.string.please_login_in_first);
                    tvGoLogin.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void refresh() {
        // The page is reset before the request, so getData builds the page-1 URL and onSuccess
        // treats the reply as a refresh.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }

    public void onLoadMore() {
        // No reset here: the page advanced by the last setData picks the next page.
        getData();
    }

    /**
     * Advances the page, replaces the rows and scrolls to position on a refresh, or appends on
     * load-more. An empty batch ends load-more, and any other size completes it.
     */
    private void setData(boolean isRefresh, List data, int position) {
        page++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
            mRecyclerView.scrollToPosition(position);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    private void setData(boolean isRefresh, List data) {
        // The empty view is set before page moves past 1, so an empty first reply shows it.
        if (page == 1) {
            noDateSetView();
        }
        page++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh that returns no rows skips setNewData and leaves the current rows in
            // place.
            if(listIsNotEmpyt(data))
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // A batch of fewer than 5 rows counts as the last page. Example: 3 rows calls loadMoreEnd,
        // with the gone flag set on a refresh, while 5 or more keep load-more active.
        if (size < 5) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page start here pairs with the page end in onPause.
        MobclickAgent.onPageStart("VWesternAristsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VWesternAristsFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 finds this handler by its onEvent name. The parameter hides the field, so
     * this.type is the fragment's list type. The handler reloads only on IS_INTENT_MAIN, only for
     * the followed list, and only while it shows no rows.
     */
    public void onEvent(EventBusType type) {
        if (type == null)
            return;
        if (type.getType() == EventBusType.IS_INTENT_MAIN
                && TYPE_FOLLOW.equals(this.type)) {
            if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() <= 0)
                refresh();
        }
    }

    /**
     * Toggles one movement group starting at position, and is also called from the adapter's click
     * listener with null views. opean is read before the flip, so it equals the clicked row's new
     * state. Example: rows [A header, A, A, B header] with row 0 closed; tapping row 0 opens it,
     * rows 1 and 2 become open ARTIS_CONTENT, and the loop stops at row 3.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        boolean opean = true;
        for (int i = position; i < mAdapter.getData().size(); i++) {
            VArtistBean vArtistBean = mAdapter.getData().get(i);
            if(i==position){
                opean = !vArtistBean.isOpen();
                vArtistBean.setItemType(VArtistBean.ARTIS_SORT);
                vArtistBean.setOpen(!vArtistBean.isOpen());
                mAdapter.getData().set(i, vArtistBean);
            }else{
                // Each row is compared with the one before it, and the first change of movement id
                // ends the group.
                if (vArtistBean.getArtMovement().getId() == mAdapter.getData().get(i - 1).getArtMovement().getId()){
                    vArtistBean.setOpen(opean);
                    if(opean){
                        vArtistBean.setItemType(VArtistBean.ARTIS_CONTENT);
                    }else{
                        vArtistBean.setItemType(VArtistBean.ARTIS_EMPTY);
                    }
                    mAdapter.getData().set(i, vArtistBean);
                }else{//结束循环
                    break;
                }
            }
        }
        // The whole list is redrawn because the number of changed rows varies.
        mAdapter.notifyDataSetChanged();
    }
}
