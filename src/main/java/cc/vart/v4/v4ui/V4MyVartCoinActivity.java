/*
 * Shows the user's VART coin balance, a row of coin tasks and a paged two-column list of goods
 * that can be exchanged for coins. init builds the task list and starts two requests: users/self
 * refreshes the balance and scoreExchange loads goods. bindViews inflates the header (balance,
 * tasks, category tabs) and adds it to the XListView above the goods adapter. The page counter and
 * the category type are shared by pull-to-refresh, load-more and the header tabs, and each
 * non-empty scoreExchange reply rebuilds the goods pairs from the whole accumulated list. The
 * header must exist before the users/self reply arrives, since that reply writes into it.
 */
package cc.vart.v4.v4ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.VHtmlActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.user.info.VMyInfoEditActivity;
import cc.vart.ui.view.HorizontalListView;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4bean.Goods;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4bean.TaskBean;
import cc.vart.v4.v4ui.goods.GoodsDetailActivity;
import cc.vart.v4.v4ui.user.V4MyIntegralActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Vart币
 */
@ContentView(R.layout.activity_my_vart_coin)
public class V4MyVartCoinActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener {
    /**
     * Holder for the inflated header view; it is created in setHeadView and read by the users/self
     * callback, so it is null until bindViews has run.
     */
    private HeadBean headBean;
    private View headView;
    private User user;
    /**
     * Tasks shown in the header row, in order: personal info, then bind phone only while the phone
     * is not merged, then the placeholder. Its size, 3 or 2, tells the click handler whether
     * position 1 is the phone task.
     */
    private List<TaskBean> listSourceStr = new ArrayList<>();
    @ViewInject(R.id.xlv)
    XListView xlv;
    /**
     * Category sent as the type query parameter; -1 is the default used for all goods, and the
     * header tabs set 0, 1 or 2.
     */
    private int type = -1;

    @Override
    public void init() {
        user = UserUtils.getUserInfo(context);
        TaskBean taskBean = new TaskBean();
        // The info task's completion is left unset when no cached user exists.
        if (user != null)
            taskBean.setIsComplete(user.getHasMemberInfo());
        taskBean.setTaskIcon(R.drawable.v4_bg_lmprove_information);
        taskBean.setTaskName(getString(R.string.improve_personal_information));
        listSourceStr.add(taskBean);
        //绑定手机的任务
        TaskBean taskBeanPhone = new TaskBean();
        taskBeanPhone.setIsComplete(user.getHasMergedMember());
        taskBeanPhone.setTaskIcon(R.drawable.v4_bg_user_registration);
        taskBeanPhone.setTaskName(getString(R.string.bind_mobile_phone_number_add_coin));
        // The phone task is listed only while getHasMergedMember is not the string "true", so a
        // user with a merged account sees two tasks instead of three.
        if (!"true".equals(user.getHasMergedMember())) {
            listSourceStr.add(taskBeanPhone);
        }
        TaskBean more_task = new TaskBean();
        more_task.setIsComplete("false");
        more_task.setTaskIcon(R.drawable.v4_bg_more_task);
        more_task.setTaskName(getString(R.string.more_task_stay_tuned));
        listSourceStr.add(more_task);
        // The loading animation shown here is dismissed by the first scoreExchange success.
        ShowDialog.getInstance().showActivityAnimation(this);

        getScoreExchange();
        getUsersSelf();

    }

    /**
     * Inflates the header without a parent; it is attached later through addHeaderView.
     */
    private void setHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.item_my_vart_coin, null);
        headBean = new HeadBean(headView);
    }


    /**
     * goodsList holds every goods item loaded so far across pages; goodsPairs is rebuilt from it
     * on each non-empty reply and is what commonAdapter renders, one row per pair.
     */
    private CommonAdapter<GoodsPair> commonAdapter;
    private List<Goods> goodsList = new ArrayList<>();
    private List<GoodsPair> goodsPairs = new ArrayList<>();

    @Override
    public void onRefresh() {
        page = 1;
        getScoreExchange();
    }

    @Override
    public void onLoadMore() {
        // page is stepped back on error, so a failed load is asked for again on the next
        // load-more.
        page++;
        getScoreExchange();

    }

    /**
     * Fetches the current user to refresh the displayed balance; on failure the balance set in
     * bindViews from the cached user stays.
     */
    private void getUsersSelf() {
        //进行网络请求，并显示vart币数额
        RequestDataHttpUtils httputils = new RequestDataHttpUtils(context);
        httputils.setUrlHttpMethod("users/self", HttpMethod.GET);
        httputils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String str) {
                // Bodies that are empty or no longer than 10 characters are ignored, as is JSON
                // that does not parse to a User.
                if (!TextUtils.isEmpty(str) && str.length() > 10) {
                    User userResult = JsonUtil.convertJsonToObject(str, User.class);
                    if (userResult == null) {

                        return;
                    }
                    // The raw response replaces the value stored under the "login" key before the
                    // new balance is shown.
                    SharedPreferencesUtils.putValue(context, "login", str);//更新个人登录信息
                    headBean.tv_integral.setText(userResult.getScore() + "");
                }

            }

            @Override
            public void onError(String error, int errorCode) {
            }
        });
    }

    @Override
    public void bindViews() {
        setHeadView();
        // Shows the cached score at once; getUsersSelf overwrites it when its reply arrives.
        headBean.tv_integral.setText(user.getScore() + "");
        headBean.hll_task.setAdapter(new TaskAdapter(context, listSourceStr, R.layout.v4_item_my_vart_coin));
        headBean.hll_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    startActivity(new Intent(context, VMyInfoEditActivity.class));
                }
                // Position 1 opens phone binding only when three tasks are listed; with two,
                // position 1 is the placeholder task and does nothing.
                if (i == 1 && listSourceStr.size() == 3) {
                    startActivity(new Intent(context, BindMobilePhoneNumberActivity.class));
                }
            }
        });
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        xlv.addHeaderView(headView);
        // Each row shows two goods side by side: goods1 is always present, while goods2 is null
        // for a lone last item.
        commonAdapter = new CommonAdapter<GoodsPair>(this, goodsPairs, R.layout.item_material) {
            @Override
            public void convert(ViewHolder helper, final GoodsPair item, int position) {
                Goods goods = item.getGoods1();
                helper.setImageByUrl(R.id.ivMaterials, goods.getTitleImage());
                helper.setText(R.id.tv_name, goods.getName());
                helper.setText(R.id.tv_vart, goods.getCounterpartyScore() + "VART币");
                ImageView ivMaterials1 = helper.getView(R.id.ivMaterials1);
                TextView tv_name1 = helper.getView(R.id.tv_name1);
                TextView tv_vart1 = helper.getView(R.id.tv_vart1);

                // Right-hand views are hidden rather than left alone, because recycled rows may
                // still show the previous row's second item.
                if (item.getGoods2() != null) {
                    Goods goodsPair = item.getGoods2();
                    ivMaterials1.setVisibility(View.VISIBLE);
                    tv_name1.setVisibility(View.VISIBLE);
                    tv_vart1.setVisibility(View.VISIBLE);
                    helper.setImageByUrl(R.id.ivMaterials1, goodsPair.getTitleImage());
                    helper.setText(R.id.tv_name1, goodsPair.getName());
                    helper.setText(R.id.tv_vart1, goodsPair.getCounterpartyScore() + "VART币");
                } else {
                    ivMaterials1.setVisibility(View.GONE);
                    tv_name1.setVisibility(View.GONE);
                    tv_vart1.setVisibility(View.GONE);

                }
                final LinearLayout llGoods1 = helper.getView(R.id.llGoods1);
                final LinearLayout llGoods2 = helper.getView(R.id.llGoods2);
                // Each cell's tag carries its goods id, which the click listeners unbox as an int
                // and pass as the "id" extra to GoodsDetailActivity.
                llGoods1.setTag(item.getGoods1().getId());

                if (item.getGoods2() != null) {
                    llGoods2.setTag(item.getGoods2().getId());
                }
                llGoods1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int goodId = (int) view.getTag();
                        Intent intent = new Intent(V4MyVartCoinActivity.this, GoodsDetailActivity.class);
                        intent.putExtra("id", goodId);
                        startActivity(intent);
                    }
                });
                llGoods2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The right-hand tag is set only when goods2 exists, so a recycled row can
                        // hold an old id; this check keeps a click on a hidden cell from opening
                        // it.
                        if (item.getGoods2() != null) {
                            int goodId = (int) view.getTag();
                            Intent intent = new Intent(V4MyVartCoinActivity.this, GoodsDetailActivity.class);
                            intent.putExtra("id", goodId);
                            startActivity(intent);
                        }


                    }
                });
            }
        };
        xlv.setAdapter(commonAdapter);


    }

    /**
     * View holder for the header: the injected fields and the click handler refer to ids inside
     * the header layout passed to the constructor.
     */
    class HeadBean extends BaseViewHolder {

        @ViewInject(R.id.tv_integral)
        TextView tv_integral;
        @ViewInject(R.id.hll_task)
        HorizontalListView hll_task;


        public HeadBean(View view) {
            super(view);
        }

        @Event({R.id.tv_detail, R.id.iv_back,R.id.tv_all_goods,R.id.tv_entrance_ticket,R.id.tv_voucher,
            R.id.tv_use_rules,R.id.tv_material})
        private void onHeadClick(View view) {
            switch (view.getId()) {
                case R.id.tv_detail:
                    startActivity(new Intent(context, V4MyIntegralActivity.class));
                    break;
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_all_goods:
                    // Each category tab resets paging to page 1 and reloads with its type; on page
                    // 1, getScoreExchange clears the accumulated list before adding the new items.
                    page=1;
                    ShowDialog.getInstance().showActivityAnimation(V4MyVartCoinActivity.this);
                    type=-1;
                    getScoreExchange();
                    break;
                case R.id.tv_entrance_ticket:
                    page=1;
                    type=0;
                    ShowDialog.getInstance().showActivityAnimation(V4MyVartCoinActivity.this);
                    getScoreExchange();
                    break;
                case R.id.tv_material:
                    page=1;
                    type=1;
                    ShowDialog.getInstance().showActivityAnimation(V4MyVartCoinActivity.this);
                    getScoreExchange();
                    break;
                case R.id.tv_voucher:
                    ShowDialog.getInstance().showActivityAnimation(V4MyVartCoinActivity.this);
                    page=1;
                    type=2;
                    getScoreExchange();
                    break;
                case R.id.tv_use_rules:
                    startActivity(new Intent(context, VHtmlActivity.class).putExtra("url", "www.vart.cc/vartb").putExtra("title", getString(R.string.vart_coin_rules)));
                    break;
            }
        }


    }


    /**
     * Renders one task: its icon, its name, and a check mark shown only when isComplete is the
     * string "true".
     */
    class TaskAdapter extends CommonAdapter<TaskBean> {
        public TaskAdapter(Context context, List<TaskBean> datas, int layoutId) {
            // The layoutId argument is not used; the layout is always v4_item_my_vart_coin.
            super(context, datas, R.layout.v4_item_my_vart_coin);
        }

        @Override
        public void convert(ViewHolder holder, TaskBean taskBean, int position) {
            holder.setImageResource(R.id.iv, taskBean.getTaskIcon());
            if ("true".equals(taskBean.getIsComplete()))
                holder.setVisibilityVisible(R.id.iv_already);
            else
                holder.setVisibilityGone(R.id.iv_already);
            holder.setText(R.id.tv, taskBean.getTaskName());

        }
    }

    /**
     * Requests one page of exchangeable goods for the current page and type, e.g.
     * scoreExchange?page=2&type=-1, and merges it into the list.
     */
    private void getScoreExchange() {
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("scoreExchange?page=" + page+"&type="+type,
                HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                PublicBean PublicBean = JsonUtil.convertJsonToObject(result,
                        PublicBean.class);
                List<Goods> goodsListTemp = JsonUtil.convertJsonToList(PublicBean.getList(), Goods.class);

                ShowDialog.getInstance().dismiss();
                // A non-empty page replaces the list on page 1 or is appended otherwise; an empty
                // page 1 clears both lists, and an empty later page leaves them unchanged.
                if (listIsNotEmpyt(goodsListTemp)) {
                    xlv.setVisibility(View.VISIBLE);
                    if (page == 1)
                        goodsList.clear();
                    goodsList.addAll(goodsListTemp);
                    goodsPairs.clear();
                    // Pairs start at even indices: with 5 goods, i=0, 2 and 4 give (0,1), (2,3)
                    // and (4) alone, since 4 is the last index.
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (i % 2 == 0) {
                            if (i == goodsList.size() - 1) {
                                GoodsPair goodsPair = new GoodsPair(goodsList.get(i));
                                goodsPairs.add(goodsPair);
                            } else {
                                GoodsPair goodsPair = new GoodsPair(goodsList.get(i), goodsList.get(i + 1));
                                goodsPairs.add(goodsPair);
                            }
                        }
                    }
                    commonAdapter.notifyDataSetChanged();
                } else if (page == 1) {
                    goodsList.clear();
                    goodsPairs.clear();
                    commonAdapter.notifyDataSetChanged();
                }
                // Ends any running pull-to-refresh or load-more state, whether or not items
                // arrived.
                xlv.stopAll();
            }

            @Override
            public void onError(String error, int errorCode) {
                xlv.stopAll();
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    //用来构成商品对的辅助类
    class GoodsPair {
        /**
         * goods2 stays null when the pair was built from a single item, which is what convert
         * checks to hide the right-hand cell.
         */
        private Goods goods1;
        private Goods goods2;

        public GoodsPair(Goods goods1, Goods goods2) {
            this.goods1 = goods1;
            this.goods2 = goods2;
        }

        public GoodsPair(Goods goods1) {
            this.goods1 = goods1;
        }

        public Goods getGoods1() {
            return goods1;
        }

        public void setGoods1(Goods goods1) {
            this.goods1 = goods1;
        }

        public Goods getGoods2() {
            return goods2;
        }

        public void setGoods2(Goods goods2) {
            this.goods2 = goods2;
        }
    }
}
