/*
 * Shows the user's groups in a pull-to-refresh list. A header on top of the list acts as a login
 * prompt, a discover-groups prompt, or a link to browse more groups. Loads come from initAdapter
 * (only when a token is stored), from refresh on bind and swipe, and from an EventBus
 * IS_INTENT_MAIN event. Each load goes through getData, which requests groupsListOfMine for the
 * current page, reshapes the header from the result and passes the list to setData. The page
 * counter is shared state: callers reset it to 1 before a request, and setData advances it after
 * each successful response.
 */
package cc.vart.ui.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.VGroupAdpter;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4ui.v4feed.GroupDetailActivity;
import cc.vart.v4.v4ui.v4feed.GroupListActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_public_rv)
public class VGroupFragment extends VBaseFragment {
    public static final int HOT_TOPIC = 0;
    public static final int LATEST_TOPIC = 1;

    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;


    private VGroupAdpter mAdapter;

    /**
     * The header is built once in initAdapter and reused; getData changes only its children's
     * visibility, text and layout, never replaces it.
     */
    private View headerView;

    private ViewHolder viewHolder;

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The guard keeps a repeated init from registering this subscriber twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initAdapter();
    }

    /**
     * EventBus 2 delivers posted events to public methods named onEvent. Only IS_INTENT_MAIN
     * triggers a reload, restarting at page 1 without turning on the swipe spinner.
     */
    public void onEvent(EventBusType type) {
        if (type != null) {
            if (type.getType() == EventBusType.IS_INTENT_MAIN) {
                page = 1;
                getData();
            }
        }
    }

    @Override
    public void bindViews() {
        refresh();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so the bus drops its reference to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initAdapter() {
        // The header is inflated without a parent; the ViewHolder constructor then injects its
        // three views and click handler.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.v4_foot_group_frangment, null);
        viewHolder = new ViewHolder(headerView);
        mAdapter = new VGroupAdpter();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, GroupDetailActivity.class);
                // The cast requires every adapter item to be Parcelable; the detail screen reads
                // the item back under the "GroupBean" key.
                intent.putExtra("GroupBean", (Parcelable) mAdapter.getData().get(position));
                context.startActivity(intent);
            }
        });
        mAdapter.addHeaderView(headerView);
        String token = SharedPreferencesUtils.getValue(getActivity(), SharedPreferencesUtils.NAME_TOKEN);
        // With no stored token, the header becomes a login prompt and no request is made from
        // here.
        if (TextUtils.isEmpty(token)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.ivGoodGroup.setVisibility(View.VISIBLE);
            viewHolder.ivGoodGroup.setImageResource(R.drawable.btn_not_login_head_image);
            viewHolder.tvAddGroup.setVisibility(View.VISIBLE);
            viewHolder.tvMoveGroup.setVisibility(View.VISIBLE);
            // The int cast truncates the density before multiplying. A density of 2.75 gives 2 *
            // 21 = 42 px on top and 2 * 10 = 20 px below.
            params.setMargins(0, (int) DeviceUtil.getDensity(getActivity()) * 21, 0, (int) DeviceUtil.getDensity(getActivity()) * 10);
            viewHolder.tvAddGroup.setLayoutParams(params);
            viewHolder.tvAddGroup.setText(R.string.go_login);
            viewHolder.tvAddGroup.setTextColor(Color.WHITE);
            viewHolder.tvAddGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // The padding is 15 units left and right and 5 units top and bottom, scaled by the
            // same truncated density.
            viewHolder.tvAddGroup.setPadding((int) DeviceUtil.getDensity(getActivity()) * 15, (int) DeviceUtil.getDensity(getActivity()) * 5, (int) DeviceUtil.getDensity(getActivity()) * 15, (int) DeviceUtil.getDensity(getActivity()) * 5);
            viewHolder.tvAddGroup.setBackgroundResource(R.drawable.v_round_91a4ba);
        } else {
            // With a token, the first page is fetched straight away, with page at whatever value
            // it currently holds.
            getData();
        }
    }

    public void onLoadMore() {

    }

    public void getData() {
        String url = "groupsListOfMine?page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // The spinner is stopped first in both callbacks, so it ends whether or not the
                // response carries groups.
                mSwipeRefreshLayout.setRefreshing(false);
                List<GroupBean> list = JsonUtil.convertJsonToList(result, GroupBean.class);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                        , LinearLayout.LayoutParams.WRAP_CONTENT);
                // A non-empty page hides the prompt image and add text and shows only the browse
                // link.
                if (list != null && list.size() > 0) {
                    viewHolder.ivGoodGroup.setVisibility(View.GONE);
                    viewHolder.tvAddGroup.setVisibility(View.GONE);
                    viewHolder.tvMoveGroup.setVisibility(View.VISIBLE);
                    params.setMargins(0, (int) DeviceUtil.getDensity(getActivity()) * 21, 0, (int) DeviceUtil.getDensity(getActivity()) * 10);
                    viewHolder.tvAddGroup.setLayoutParams(params);
                    // Every returned group gets type 1 before display; list.set writes the same
                    // object back into its slot.
                    for (int i = 0; i < list.size(); i++) {
                        GroupBean groupBean = list.get(i);
                        groupBean.setType(1);
                        list.set(i, groupBean);
                    }

                } else if (page == 1) {
                    // Reached only when page 1 comes back empty or null. The header turns into the
                    // discover-groups prompt: image, grey text, arrow drawable on the right and a
                    // white background. An empty later page leaves the header unchanged.
                    viewHolder.ivGoodGroup.setVisibility(View.VISIBLE);
                    viewHolder.tvAddGroup.setVisibility(View.VISIBLE);
                    viewHolder.tvMoveGroup.setVisibility(View.GONE);
                    params.setMargins(0, (int) DeviceUtil.getDensity(getActivity()) * 21, 0, (int) DeviceUtil.getDensity(getActivity()) * 30);
                    viewHolder.tvAddGroup.setLayoutParams(params);
                    viewHolder.ivGoodGroup.setImageResource(R.drawable.v4_ic_good_group);
                    viewHolder.tvAddGroup.setText(R.string.good_group);
                    viewHolder.tvAddGroup.setTextColor(getActivity().getResources().getColor(R.color.c_9B9B9B));
                    viewHolder.tvAddGroup.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v4_ic_go_look, 0);
                    viewHolder.tvAddGroup.setBackgroundColor(Color.WHITE);
                }
                // The call always passes true, so the adapter's data is replaced, never appended,
                // even when the list is null.
                setData(true, list);
            }

            @Override
            public void onError(String ex, int code) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }

    /**
     * page is advanced before anything else, so a successful page 1 load leaves page at 2.
     */
    private void setData(boolean isRefresh, List data) {
        page++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // Because isRefresh is true from the only caller, loadMoreEnd(true) ends paging and hides
        // the load-more end view.
        mAdapter.loadMoreEnd(isRefresh);
    }

    class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.iv_good_group)
        ImageView ivGoodGroup;

        @ViewInject(R.id.tv_add_group)
        TextView tvAddGroup;

        @ViewInject(R.id.tv_move_group)
        TextView tvMoveGroup;

        public ViewHolder(View view) {
            super(view);
        }

        /**
         * xUtils binds both header texts to this handler. The add text opens the group list only
         * when UserUtils.isShowLoginView returns true; the browse text opens it unconditionally.
         */
        @Event(value = {R.id.tv_add_group, R.id.tv_move_group})
        private void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_add_group:
                    if (UserUtils.isShowLoginView(getActivity(), "tv_add_group")) {
                        Intent intent = new Intent(getActivity(), GroupListActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_move_group:
                    Intent intent = new Intent(getActivity(), GroupListActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start call here and the end call in onPause frame one Umeng page visit under the
        // same name.
        MobclickAgent.onPageStart("VGroupFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VGroupFragment");
    }
}
