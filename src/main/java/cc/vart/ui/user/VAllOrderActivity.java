/*
 * Order list screen with four VAllOrderFragment pages, one per orderStatus from 0 to 3, shown in a
 * ViewPager and linked to a TabLayout. Tapping the title toggles a dropdown, llOrder, holding a
 * RadioGroup of order categories. Choosing one sets the title, stores the category code under
 * "ORDER_TYPE" in shared preferences and passes it to all four fragments. The visible page also
 * gets an extra call with true.
 */
package cc.vart.ui.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.VFragmentTabViewPagerAdapter;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.fragment.user.VAllOrderFragment;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_activity_all_order)
public class VAllOrderActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.vp)            ViewPager vp;
    @ViewInject(R.id.tabLayout)     TabLayout tabLayout;
    @ViewInject(R.id.llOrder)       LinearLayout llOrder;
    @ViewInject(R.id.rgOrder)       RadioGroup rgOrder;

    /**
     * Starting tab index, read from the "type" extra and defaulting to 0.
     */
    private int currentItem;
    private String[] tabName;
    private TextView tvTitle;
    private List<Fragment> fragmentList = new ArrayList<>();
    private VAllOrderFragment allOrderFragment, noPaymentFragment, yesPaymentFragment, forGoodsFragment;

    @Override
    public void init() {
        currentItem = getIntent().getIntExtra("type", 0);
        // Tab titles, passed with fragmentList to the pager adapter.
        tabName = getResources().getStringArray(R.array.order_classification);
        headViewUtils = new HeadViewUtils(context).setTitle(R.string.all_order);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.v_ic_down, 0);
        allOrderFragment = new VAllOrderFragment();
        // Each fragment gets its own Bundle so each keeps its own orderStatus; the order of the
        // adds fixes page indexes 0 to 3, which the switch on vp.getCurrentItem relies on.
        Bundle bundle = new Bundle();
        bundle.putInt("orderStatus", 0);
        allOrderFragment.setArguments(bundle);
        fragmentList.add(allOrderFragment);
        noPaymentFragment = new VAllOrderFragment();
        bundle = new Bundle();
        bundle.putInt("orderStatus", 1);
        noPaymentFragment.setArguments(bundle);
        fragmentList.add(noPaymentFragment);
        yesPaymentFragment = new VAllOrderFragment();
        bundle = new Bundle();
        bundle.putInt("orderStatus", 2);
        yesPaymentFragment.setArguments(bundle);
        fragmentList.add(yesPaymentFragment);
        forGoodsFragment = new VAllOrderFragment();
        bundle = new Bundle();
        bundle.putInt("orderStatus", 3);
        forGoodsFragment.setArguments(bundle);
        fragmentList.add(forGoodsFragment);
    }

    /**
     * Assigned in init and used by the listeners set up in bindViews.
     */
    private HeadViewUtils headViewUtils;

    @Override
    public void bindViews() {
        VFragmentTabViewPagerAdapter adapter = new VFragmentTabViewPagerAdapter(fragmentList, getSupportFragmentManager(), tabName);
        vp.setAdapter(adapter);
        tabLayout.setupWithViewPager(vp);
        vp.setCurrentItem(currentItem);
        rgOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any choice closes the dropdown and puts the title arrow back to pointing down.
                llOrder.setVisibility(View.GONE);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.v_ic_down, 0);
                // Category codes do not follow button order: all 0, membership 1, ticket activity
                // 2, goods 3, history 4; for example rbGoodsOrders stores 3.
                int orderType = 0;
                switch (checkedId) {
                    case R.id.rbAllOrder:
                        headViewUtils.setTitle(R.string.all_order);
                        break;
                    case R.id.rbTicketActiivty:
                        headViewUtils.setTitle(R.string.ticket_actiivty);
                        orderType = 2;
                        break;
                    case R.id.rbGoodsOrders:
                        headViewUtils.setTitle(R.string.goods_order);
                        orderType = 3;
                        break;
                    case R.id.rbMembershipOrder:
                        headViewUtils.setTitle(R.string.membership_order);
                        orderType = 1;
                        break;
                    case R.id.rbOrderHistory:
                        headViewUtils.setTitle(R.string.order_history);
                        orderType = 4;
                        break;
                }
                SharedPreferencesUtils.putInt(context, "ORDER_TYPE", orderType);
                // The visible page gets the two-argument call with true; then every page, the
                // visible one included, gets the one-argument call, so all four share the new
                // code.
                switch (vp.getCurrentItem()) {
                    case 0:
                        allOrderFragment.setOrderType(orderType, true);
                        break;
                    case 1:
                        noPaymentFragment.setOrderType(orderType, true);
                        break;
                    case 2:
                        yesPaymentFragment.setOrderType(orderType, true);
                        break;
                    case 3:
                        forGoodsFragment.setOrderType(orderType, true);
                        break;
                }
                allOrderFragment.setOrderType(orderType);
                noPaymentFragment.setOrderType(orderType);
                yesPaymentFragment.setOrderType(orderType);
                forGoodsFragment.setOrderType(orderType);
            }
        });
        headViewUtils.setTvTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points the arrow up, then flips llOrder between GONE and VISIBLE.
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.v_ic_up, 0);
                orderSelectViewVisibleOrGone();
            }
        });
        // llOrder only takes taps while it is visible, so tapping it hides the dropdown.
        llOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderSelectViewVisibleOrGone();
            }
        });
        headViewUtils.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 设置订单级别View显示或隐藏
     */
    private void orderSelectViewVisibleOrGone(){
        // Toggles on GONE only: a VISIBLE or INVISIBLE dropdown is set to GONE.
        if(llOrder.getVisibility() == View.GONE){
            llOrder.setVisibility(View.VISIBLE);
        }else{
            llOrder.setVisibility(View.GONE);
        }
    }
}
