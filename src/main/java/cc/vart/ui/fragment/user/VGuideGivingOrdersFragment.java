/*
 * Lists the user's gift ticket orders page by page on top of VListBaseFragment, which supplies the
 * adapter field, page counter, shared request helper, refresh, setData and stopRefresh. init
 * installs the adapter and its click handler and then calls refresh. The base class's loadData
 * hook fetches the current page through loadMessage. Each parsed page goes back to the base class
 * through setData.
 */
package cc.vart.ui.fragment.user;

import android.content.Intent;
import android.view.View;

import cc.vart.R;
import cc.vart.adapter.user.VGuideGivingOrdersAdpter;
import cc.vart.ui.activity.buy.VNewTicketOrderDetailActivity;
import cc.vart.ui.fragment.common.VListBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4bean.TicketOrder;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

/**
 * @Title: VGuideGivingOrdersFragment
 * @Description: 赠票引导订单
 */
@ContentView(R.layout.v_public_rv)
public class VGuideGivingOrdersFragment extends VListBaseFragment {

    /**
     * Holds the most recent parsed page response; it is replaced on every successful load.
     */
    private PublicBean publicBean;

    @Override
    public void init() {
        mAdapter = new VGuideGivingOrdersAdpter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), VNewTicketOrderDetailActivity.class);
                // The order id is sent as a String by concatenating it onto "". isGiveaway tells
                // the detail screen the order is a gift.
                intent.putExtra("ORDER_NO", "" + ((TicketOrder) mAdapter.getData().get(position)).getId());
                intent.putExtra("isGiveaway", true);
                startActivity(intent);
            }
        });
        // Runs last so the adapter and its click handler exist before the first page arrives.
        refresh();
    }

    private void loadMessage() {
        // Uses the base class's current page, e.g. page 2 gives "activityOrderGifts?page=2".
        String url = "activityOrderGifts?page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                if (publicBean != null) {
                    List<TicketOrder> mList = JsonUtil.convertJsonToList(publicBean.getList(), TicketOrder.class);
                    // The first flag is true only for page 1. The last flag is true once
                    // totalPages is at most page, e.g. totalPages 3 at page 3 gives true. When the
                    // response parses to null, nothing is passed on.
                    setData(1 == page, mList, publicBean.getTotalPages() <= page);
                }
            }

            @Override
            public void onError(String errorInfo, int id) {
                // A failed request only stops the refresh indicator and leaves the loaded rows in
                // place.
                stopRefresh();
            }
        });
    }

    @Override
    protected void loadData() {
        loadMessage();
    }
}
