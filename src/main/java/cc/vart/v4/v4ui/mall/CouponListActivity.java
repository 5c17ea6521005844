/*
 * Lets the user pick one coupon from the list handed over by the order page. The chosen coupon is
 * posted back over EventBus and the screen closes. The list is copied into a local field in init,
 * and the same list backs the adapter, so positions in the click handler index it directly.
 */
package cc.vart.v4.v4ui.mall;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.v4.v4adapter.CouponListAdapter;
import cc.vart.v4.v4bean.Coupon;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 下单时选优惠券: 列出下单页传来的 "couponList"(已选的那张 select 为 true),
 * 点中的一张通过 EventBus 发回下单页的 onEvent(Coupon), 然后关闭
 */
@ContentView(R.layout.v_activity_coupon_list)
public class CouponListActivity extends V4AppCompatBaseAcivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.lvCoupon)
    ListView lvCoupon;

    private List<Coupon> couponList = new ArrayList<>();

    @Override
    public void init() {
        // A missing extra leaves the list empty, and the screen then just shows nothing.
        List<Coupon> list = (List<Coupon>) getIntent().getSerializableExtra("couponList");
        if (list != null) {
            couponList.addAll(list);
        }
    }

    @Override
    public void bindViews() {
        lvCoupon.setAdapter(new CouponListAdapter(context, couponList, R.layout.v4_item_coupon_list));
        lvCoupon.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < couponList.size(); i++) {
            // Exactly one coupon ends up selected, the clicked one, and every other flag is
            // cleared, so the posted object carries select true.
            couponList.get(i).setSelect(i == position);
        }
        EventBus.getDefault().post(couponList.get(position));
        finish();
    }

    @Event(R.id.ivBack)
    private void onBackClick(View v) {
        finish();
    }
}
