/*
 * Lists the user's coupons in three tabs: not used, used and expired. Each tab is a CouponFragment
 * that is created on first request and cached in ft1 to ft3, so later requests for the same index
 * return the same instance. The first two tabs are given "type" arguments 1 and 2.
 */
package cc.vart.v4.v4ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cc.vart.R;
import cc.vart.v4.v4ui.user.fragment.CouponFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_base_tab)
/**
 * 我的优惠券列表
 *
 */
public class MyCouponsAllListActivity extends BaseTabActivity {

	Fragment ft1 = null;
	Fragment ft2 = null;
	Fragment ft3 = null;

	@Override
	protected void setData() {
			tv_edit.setText(R.string.coll);
			iv_next.setVisibility(View.INVISIBLE);
			// The title order matches the setFragment cases 0, 1 and 2.
			tabTitle = new String[] { getString(R.string.do_not_use), getString(R.string.hea_been_used), getString(R.string.expired) };
			// This later call sets the header text that remains, replacing the coll text set
			// above.
			tv_edit.setText(R.string.my_coupons);
	}
	
	@Override
	protected Fragment setFragment(int p) {
		Bundle bundle = new Bundle();
		switch (p) {
		case 0:
			if (ft1 != null) {
				return ft1;
			} else {
				ft1 = new CouponFragment();
				bundle.clear();
				bundle.putInt("type", 1);
				ft1.setArguments(bundle);
				return ft1;
			}
		case 1:
			if (ft2 != null) {
				return ft2;
			} else {
				ft2 = new CouponFragment();
				bundle.clear();
				bundle.putInt("type", 2);
				ft2.setArguments(bundle);
				return ft2;
			}
		case 2:
			if (ft3 != null) {
				return ft3;
			} else {
				ft3 = new CouponFragment();
				ft3.setArguments(bundle);
				bundle.clear();
				bundle.putInt("type", 3);
				return ft3;
			}
		default:
			break;
		}
		// Any index outside 0 to 2 returns null.
		return null;
	}

	@Override
	public void init() {
		findViewById();
	}

}
