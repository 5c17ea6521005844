/*
 * Shows the user's current point balance in a list header and, below it, a paged list of point
 * records from member/myScore. bindViews builds the header, adapter and listeners, while init
 * starts the first load. The activity itself is the XListView listener, so onRefresh and
 * onLoadMore reset or advance the shared page counter and then call getScoretList. The header
 * value comes from the stored user info and is set once in bindViews; list loads do not update it.
 */
package cc.vart.v4.v4ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4adapter.MyIntegralAdatper;
import cc.vart.v4.v4bean.Order;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的积分
 */
@ContentView(R.layout.v4_act_my_integral)
public class V4MyIntegralActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener {
    @ViewInject(R.id.iv_next)
    ImageView iv_next;
    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    @ViewInject(R.id.xlv)
    XListView xlv;
    private BuyViewHolder buyViewHolder;
    /**
     * Header view inflated in bindViews and used both as the list header and as the root of
     * buyViewHolder.
     */
    private View v;
    private MyIntegralAdatper myIntegralAdatper;
    /**
     * Rows shown by myIntegralAdatper; edited in place, then the adapter is notified.
     */
    private List<Order> orderList = new ArrayList<>();

    @Override
    public void init() {
        ShowDialog.getInstance().showActivityAnimation(context);
        getScoretList();
    }

    @Event({R.id.iv_back, R.id.tv_edit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void bindViews() {
        iv_next.setVisibility(View.INVISIBLE);
        tv_edit.setText(R.string.my_integral);
        v = getView(R.layout.v4_item_head_my_integral);
        xlv.addHeaderView(v);
        myIntegralAdatper = new MyIntegralAdatper(context, orderList, R.layout.v4_item_my_integral);
        xlv.setAdapter(myIntegralAdatper);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);
        // The holder is built from the same view that was added as the header, so the text it sets
        // is the one on screen.
        buyViewHolder = new BuyViewHolder(v);
        // Concatenating with an empty string turns the score into text for setText.
        buyViewHolder.tv_current_integral.setText("" + UserUtils.getUserInfo(context).getScore());
    }

    private void getScoretList() {
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // Page 2 requests member/myScore?page=2.
        String urlPath = "member/myScore?page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(urlPath, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String json) {
                PublicBean bean = JsonUtil.convertJsonToObject(json, PublicBean.class);
                List<Order> olist = JsonUtil.convertJsonToList(bean.getList(), Order.class);
                // Only a list that listIsNotEmpyt accepts changes the rows; otherwise the current
                // rows stay and stopAll still runs.
                if (listIsNotEmpyt(olist)) {
                    if (page == 1) {
                        orderList.clear();
                    }
                    orderList.addAll(olist);
                    myIntegralAdatper.notifyDataSetChanged();
                }
                xlv.stopAll();
            }

            @Override
            public void onError(String strErrorMsg, int count) {
                xlv.stopAll();
                // Undoes the load-more increment so the failed page is requested again; page 1 is
                // left as it is.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    static class BuyViewHolder extends BaseViewHolder {
        @ViewInject(R.id.tv_current_integral)
        TextView tv_current_integral;

        public BuyViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the success handler clear old records first.
        page = 1;
        getScoretList();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; onError steps it back on failure.
        page++;
        getScoretList();
    }

}
