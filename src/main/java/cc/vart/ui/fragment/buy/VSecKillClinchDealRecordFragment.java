/*
 * Lists a product's order records that arrive already built in the arguments under "orderInfo",
 * with no network request, and setAdater can replace them later. setData replaces or appends rows
 * and then ends load-more with the footer hidden.
 */
package cc.vart.ui.fragment.buy;

import cc.vart.R;
import cc.vart.adapter.buy.VRecordTransactionAdapter;
import cc.vart.bean.buy.VOrderInfo;
import cc.vart.ui.fragment.common.VListBaseFragment;

import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(value = R.layout.v_public_rv)
public class VSecKillClinchDealRecordFragment extends VListBaseFragment {

    private int id;
    private List<VOrderInfo> list;
    @Override
    public void init() {
        id = getArguments().getInt("id");
        list = (List<VOrderInfo>) getArguments().get("orderInfo");
        mAdapter = new VRecordTransactionAdapter(list);
    }

    @Override
    public void bindViews() {
        setDefaultInitData(false);
    }

    @Override
    protected void loadData() {
        // Pull-to-refresh only stops the spinner, because the rows come from the arguments or from
        // setAdater.
        stopRefresh();
    }

    public void setAdater(List<VOrderInfo> list){
        this.list = list;
        setData(true, list);
    }

    @Override
    protected void setData(boolean isRefresh, List data) {
        stopRefresh();
        page++;
        final int size = null == data ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
            mAdapter.loadMoreEnd(true);
    }
}
