/*
 * Builds the goods-order screen as three tabs on BaseTabActivity, each backed by an
 * OrdersGoodsFragment. setData supplies the title and the tab labels. setFragment creates each
 * tab's fragment on first request, gives it a type argument and caches it in a field, so later
 * calls for the same index reuse it.
 */
package cc.vart.v4.v4ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cc.vart.R;
import cc.vart.v4.v4ui.user.fragment.OrdersGoodsFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 实物购买订单
 */
@ContentView(R.layout.act_base_tab)
public class OrdersGoodsActivity extends BaseTabActivity {

    /**
     * One cached fragment per tab index 0 to 2; each is null until setFragment first builds it.
     */
    Fragment ft1 = null;
    Fragment ft2 = null;
    Fragment ft3 = null;

    @Override
    protected void setData() {
        tv_edit.setText(R.string.goods_order);
        iv_next.setVisibility(View.INVISIBLE);
        // Three labels, matching the three indices that setFragment handles.
        tabTitle = new String[]{getString(R.string.all_order),
                getString(R.string.send_goods),
                getString(R.string.for_goods)};
    }

    @Override
    protected Fragment setFragment(int index) {
        Bundle data = new Bundle();
        // Index 0 gets type 1 and index 1 gets type 2; any index outside 0 to 2 returns null. A
        // cached fragment keeps the arguments it was given at creation.
        switch (index) {
            case 0:
                if (ft1 != null) {
                    return ft1;
                }
                ft1 = new OrdersGoodsFragment();
                data.clear();
                data.putInt("type", 1);
                ft1.setArguments(data);
                return ft1;

            case 1:
                if (ft2 != null) {
                    return ft2;
                }
                ft2 = new OrdersGoodsFragment();
                data.clear();
                data.putInt("type", 2);
                ft2.setArguments(data);
                return ft2;

            case 2:
                if (ft3 != null) {
                    return ft3;
                }
                ft3 = new OrdersGoodsFragment();
                ft3.setArguments(data);
                data.clear();
                data.putInt("type", 3);
                return ft3;
            default:
                return null;
        }
    }

    @Override
    public void init() {
        findViewById();
    }

}
