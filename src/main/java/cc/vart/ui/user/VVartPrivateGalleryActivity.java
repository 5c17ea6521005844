/*
 * Shows the signed-in user's private gallery: a profile header above a paged list of exhibitions
 * fetched from the "activities/serialActivity" endpoint, with pull-to-refresh and load-more. init
 * sets up the list, adapter and header, and bindViews fills the header from the user info and
 * starts the first load. Each load goes through getData, and setData adds the result to the
 * adapter and advances the shared page counter. Header buttons open collection, want-to-see and
 * membership screens, and scrolling shows or hides the title.
 */
package cc.vart.ui.user;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.VVartPrivateGalleryAdapter;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.VMemberCenterActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.user.MyColletionActivity;
import cc.vart.v4.v4ui.user.WantSeeExhibtionActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meg7.widget.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_activity_vart_private_gallery)
public class VVartPrivateGalleryActivity extends V4AppCompatBaseAcivity implements View.OnClickListener {

    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewInject(R.id.tvTitle)
    TextView tvTitle;

    private VVartPrivateGalleryAdapter mAdapter;
    private HeadView headView;
    /**
     * Running sum of negated vertical scroll offsets, used only to decide whether the title bar
     * text is visible.
     */
    private int totalDy;

    @Override
    public void init() {
        immersive();
        // The layout manager is set before initAdapter attaches the adapter and its load-more
        // listener to this RecyclerView.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Creates headView, which the user-info callback in bindViews writes into, so this must
        // run before bindViews.
        initAdapter();
    }

    @Override
    public void bindViews() {
        tvTitle.setText(R.string.my_private_art_gallery);

        // Resets page to 1 and shows the spinner before the first request, so this first load
        // counts as a refresh.
        refresh();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        UserUtils.getUserInfo(context, new UserUtils.UserInfoBack() {
            @Override
            public void onBack(User user) {
                ImageUtils.setImage(context, Config.cutFigure(user.getAvatarImage(), 300, 300), headView.user_csiv_head);
                headView.user_csiv_head.setUserType(user.getRole(), 1);
                headView.tv_user_name.setText(user.getAlias());
                // The signature is written only when non-empty, so an empty one leaves the
                // layout's default text in place.
                if(!TextUtils.isEmpty(user.getSignature())){
                    headView.tvSignature.setText(user.getSignature());
                }
                ImageUtils.setImage(context, user.getTitleImage(), headView.iv_user_bg);
                if (user.getHasMemberCard()) {
                    headView.ivVip.setVisibility(View.VISIBLE);
                } else {
                    headView.ivVip.setVisibility(View.GONE);
                }
                // Builds one line such as "Follow 12    |    Fans 30" from the followed-user count
                // and the follower count.
                headView.tvFollow.setText(getString(R.string.follow) + " " + user.getUserFollow().getFollowedUserCount()
                        + "    |    " + getString(R.string.fans) + " " + user.getFollowCount());
            }
        });
    }

    @Event(R.id.ivBack)
    private void onXClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    private void initAdapter() {
        // The adapter gets the current user info at construction, separately from the asynchronous
        // lookup in bindViews.
        mAdapter = new VVartPrivateGalleryAdapter(UserUtils.getUserInfo(context));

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
                startActivity(new Intent(context, ExhibitionDetailActivity.class)
                        .putExtra("Id", mAdapter.getData().get(position).getId() + ""));
            }
        });

        headView = new HeadView(context);
        mAdapter.addHeaderView(headView.getView());
        headView.ivVip.setOnClickListener(this);
        headView.tvWork.setOnClickListener(this);
        headView.tvViewpoint.setOnClickListener(this);
        headView.tvActivitie.setOnClickListener(this);
        headView.tvTopic.setOnClickListener(this);
        headView.tvExhibition.setOnClickListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.i("scrollY==" + dy);

                // Subtracts dy so that scrolling down, where dy is positive, lowers the sum. The
                // title stays visible while the sum is below five density-scaled pixels. For
                // example, at density 3 the threshold is 15, so it hides only once the sum rises
                // above that.
                totalDy -= dy;
                if (totalDy < DeviceUtil.getDensity(context) * 5) {
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivVip:
                startActivity(new Intent(context, VMemberCenterActivity.class));
                break;
            case R.id.tvWork:
                // MyColletionActivity is opened with "type" as a String: "0" for works, "1" for
                // viewpoints and "2" for topics.
                startActivity(new Intent(context, MyColletionActivity.class)
                        .putExtra("type", "0"));
                break;
            case R.id.tvViewpoint:
                startActivity(new Intent(context, MyColletionActivity.class)
                        .putExtra("type", "1"));
                break;
            case R.id.tvActivitie:
                Intent intent = new Intent(context, WantSeeExhibtionActivity.class);
                // Passes -1 as guestUserId instead of a real user id, with methodName "activity"
                // to pick the activity list.
                intent.putExtra("guestUserId", -1);
                intent.putExtra("methodName","activity");
                startActivity(intent);
                break;
            case R.id.tvTopic:
                startActivity(new Intent(context, MyColletionActivity.class)
                        .putExtra("type", "2"));
                break;
            case R.id.tvExhibition:
                // Same screen as the activity entry but without methodName.
                startActivity(new Intent(context, WantSeeExhibtionActivity.class).putExtra("guestUserId", -1));
                break;
            case R.id.tv_my_collection:
                startActivity(new Intent(context, MyColletionActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 获取期展列表
     */
    public void getData() {
        // The request helper is created lazily on the first call and reused for later pages.
        if (requestDataHttpUtils == null) {
            requestDataHttpUtils = new RequestDataHttpUtils(context);
        }
        // The current page counter is sent as a query parameter. It is 1 after refresh and is
        // advanced by setData after each successful response.
        String apiUrl = "activities/serialActivity?page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(apiUrl, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The response is parsed in two steps: first the wrapper bean, then its list field
                // as exhibition beans.
                PublicBean bean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                List<ExhibitionDetailBean> list = JsonUtil.convertJsonToList(bean.getList(), ExhibitionDetailBean.class);
                // Uses page == 1 to tell a refresh from a load-more, so page must not change
                // between sending the request and getting the reply.
                setData(1 == page, list);
            }

            @Override
            public void onError(String num, int errorCode) {
                // Only the spinner is stopped; page is not advanced, so the next attempt asks for
                // the same page again.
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
     * Called by the adapter's load-more listener; it reuses getData with whatever page the last
     * success left.
     */
    public void onLoadMore() {
        getData();
    }

    /**
     * Gets its result by replacing the list on refresh or appending on load-more, then signals the
     * adapter's load-more state. For example, after refresh page is 2; a load-more of 10 items
     * appends them and sets page to 3.
     */
    private void setData(boolean isRefresh, List data) {
        // Incremented even when the page is empty, so the counter always points one past the last
        // page received.
        page++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // An empty or null result ends load-more, passing isRefresh as the gone flag; otherwise
        // the adapter is told this page finished loading.
        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Holds the header layout's views, filled in through view injection by the base holder built
     * from v_head_vart_private_gallery.
     */
    static class HeadView extends BaseViewHolder {
        @ViewInject(R.id.iv_user_bg)
        ImageView iv_user_bg;
        @ViewInject(R.id.user_csiv_head)
        CustomShapeImageView user_csiv_head;
        @ViewInject(R.id.tv_user_name)
        TextView tv_user_name;
        @ViewInject(R.id.tv_online_exhibition)
        TextView tv_online_exhibition;
        @ViewInject(R.id.tv_my_collection)
        TextView tv_my_collection;
        @ViewInject(R.id.ivVip)
        ImageView ivVip;
        @ViewInject(R.id.tvWork)
        TextView tvWork;
        @ViewInject(R.id.tvViewpoint)
        TextView tvViewpoint;
        @ViewInject(R.id.tvTopic)
        TextView tvTopic;
        @ViewInject(R.id.tvActivitie)
        TextView tvActivitie;
        @ViewInject(R.id.tvExhibition)
        TextView tvExhibition;
        @ViewInject(R.id.tvFollow)
        TextView tvFollow;
        @ViewInject(R.id.tvSignature)
        TextView tvSignature;

        public HeadView(Context ctx) {
            super(R.layout.v_head_vart_private_gallery, ctx);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name so analytics records the time
        // spent on this screen.
        MobclickAgent.onPageStart("VVartPrivateGalleryActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VVartPrivateGalleryActivity");
    }
}
