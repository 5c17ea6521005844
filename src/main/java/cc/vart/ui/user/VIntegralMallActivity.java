/*
 * Points mall screen: a two-column RecyclerView of goods whose header holds the user's score, a
 * task list and category buttons. Pull-to-refresh, load-more, onRestart and the category buttons
 * all call getScoreExchange, which requests scoreExchange with the current page and type. setData
 * then advances page and either replaces the goods or appends to them. The task list holds a
 * single "improve personal information" entry whose completion comes from the cached user.
 */
package cc.vart.ui.user;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.VIntegralMallAdapter;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.VHtmlActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.user.info.VMyInfoEditActivity;
import cc.vart.ui.view.HorizontalListView;
import cc.vart.ui.view.ListViewVart;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4bean.Goods;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4bean.TaskBean;
import cc.vart.v4.v4ui.BindMobilePhoneNumberActivity;
import cc.vart.v4.v4ui.goods.GoodsDetailActivity;
import cc.vart.v4.v4ui.user.V4MyIntegralActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 积分商城
 */
@ContentView(R.layout.v_activity_integral_mall)
public class VIntegralMallActivity extends V4AppCompatBaseAcivity {


    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private VIntegralMallAdapter mAdapter;
    private View view;
    private HeadBean headBean;

    @Override
    public void init() {
        // Without a stored user the task keeps TaskBean's default completion value, which the row
        // compares with the string "true".
        User user = UserUtils.getUserInfo(context);
        TaskBean taskBean = new TaskBean();
        if (null != user) {
            taskBean.setIsComplete(user.getHasMemberInfo());
        }
        taskBean.setTaskName(getString(R.string.improve_personal_information));
        listSourceStr.add(taskBean);   //添加任务1、完善个人信息
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // initAdapter creates headBean, which bindViews dereferences, so initAdapter has to have
        // run before bindViews.
        initAdapter();
        //设置返回键事件
        setOnBackClick();
    }

    /**
     * Filled in init; it backs the header's task list adapter set in bindViews.
     */
    private List<TaskBean> listSourceStr = new ArrayList<>();

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads the goods from page 1, keeping the selected category.
        refresh();
    }

    @Override
    public void bindViews() {
        HeadViewUtils headViewUtils = new HeadViewUtils(context);
        headViewUtils.setTitle(R.string.integral_mall);
        refresh();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        //加载任务说明
        headBean.llvTask.setAdapter(new CommonAdapter<TaskBean>(context,listSourceStr, R.layout.v_item_integral_mall) {
            @Override
            public void convert(ViewHolder helper, final TaskBean item, final int position) {
                TextView tvAlreadyPerfected = helper.getView(R.id.tvAlreadyPerfected);
                // Compared as a string, so null or any text other than "true" shows the "to
                // perfect" label.
                if("true".equals(item.getIsComplete())){
                    tvAlreadyPerfected.setText(R.string.completed);
                }else{
                    tvAlreadyPerfected.setText(R.string.to_perfect);
                }
                tvAlreadyPerfected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row 0 opens the profile editor only while the task is incomplete; the
                        // listener keys off position, so each row's action depends on its place in
                        // listSourceStr.
                        switch (position){
                            case 0:
                                //完善个人信息
                                if(!"true".equals(item.getIsComplete())){
                                    startActivity(new Intent(context, VMyInfoEditActivity.class));
                                }
                                break;
                            case 1:
                                //绑定手机号
                                startActivity(new Intent(context, BindMobilePhoneNumberActivity.class));
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        mAdapter = new VIntegralMallAdapter(context);
        view = LayoutInflater.from(this).inflate(R.layout.v_activity_head_integral_mall, null);
        headBean = new HeadBean(view);
        // The header scrolls with the goods grid and carries the score, task list and category
        // buttons.
        mAdapter.addHeaderView(view);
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
                // Opens the detail screen with the clicked goods id taken from the adapter's
                // current data.
                startActivity(new Intent(context,GoodsDetailActivity.class)
                        .putExtra("id",mAdapter.getData().get(position).getId()));
            }
        });
        // This reads getScore() from the cached user and, like init, skips it when no user is
        // stored.
        User user = UserUtils.getUserInfo(context);
        if (null != user) {
            // Shows the score from the cached user.
            headBean.tv_integral.setText(""+ user.getScore());
        }
    }

    /**
     * 加载更多
     */
    public void onLoadMore() {
        // Does not touch page, because setData already advanced it after the last response.
        getScoreExchange();
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Resets only page, not type; with type 2 a refresh requests scoreExchange?page=1&type=2.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getScoreExchange();
    }


    /**
     * View holder for the inflated header; its annotated fields and click handler are bound
     * through the BaseViewHolder constructor.
     */
    class HeadBean extends BaseViewHolder {

        @ViewInject(R.id.tv_integral)
        TextView tv_integral;     //分数

        @ViewInject(R.id.hll_task)
        HorizontalListView hll_task;    //任务列表

        @ViewInject(R.id.llvTask)
        ListViewVart llvTask;

        public HeadBean(View view) {
            super(view);
        }

        /**
         * 点击事件
         * @param view
         */
        @Event({R.id.iv_back,R.id.tv_use_rules,R.id.tv_detail,
                R.id.tv_all_goods,R.id.tv_entrance_ticket,
                R.id.tv_material, R.id.tv_voucher})
        private void envnClike(View view){
            switch (view.getId()){
                case R.id.iv_back:
                    //返回
                    finish();
                    break;
                case R.id.tv_use_rules:
                    //使用规则
                    startActivity(new Intent(context, VHtmlActivity.class)
                            .putExtra("url","www.mall.example/rules")
                            .putExtra("title",getString(R.string.vart_coin_rules)));
                    break;
                case R.id.tv_detail:
                    //详情
                    startActivity(new Intent(context, V4MyIntegralActivity.class));
                    break;
                case R.id.tv_all_goods:
                    //所有商品
                    page = 1;
                    type = -1;
                    getScoreExchange();
                    break;
                case R.id.tv_entrance_ticket:
                    //入场券
                    page = 1;
                    type = 0;
                    getScoreExchange();
                    break;
                case R.id.tv_material:
                    //画材
                    page = 1;
                    type = 2;
                    getScoreExchange();
                    break;
                case R.id.tv_voucher:
                    //礼券
                    page = 1;
                    type = 1;
                    getScoreExchange();
                    break;
            }
        }


    }

    /**
     * Starts as -1, the same value the "all goods" button sets.
     */
    private int type = -1 ;

    private void getScoreExchange() {
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("scoreExchange" + "?" + "page=" + page + "&type=" + type, HttpMethod.GET);

        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onError(String errorMsg, int errorCode) {

            }

            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                // Whether to replace or append is judged from page at response time, before
                // setData advances it.
                setData(page == 1, JsonUtil.convertJsonToList(publicBean.getList(), Goods.class));     //加载商品列表
            }
        });
    }

    private void setData(boolean isRefresh, List data) {
        // Trace: refresh sets page 1, the reply replaces the data and page becomes 2; load more
        // then requests page 2, which is appended, and page becomes 3.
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
        // An empty reply ends load-more, passing true when it came from page 1; a non-empty one
        // just completes the current load.
        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
}
