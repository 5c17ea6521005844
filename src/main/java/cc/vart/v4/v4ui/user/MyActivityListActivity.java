/*
 * Shows the user's activity orders in three tabs: all, unpaid and paid. Each tab is a
 * NewActivityOrderListFragment that gets a "type" argument and the launching intent's "methodName"
 * extra. The header text button opens OldActivityOrderListActivity. init uses the intent's "type"
 * extra to pick the starting tab.
 */
package cc.vart.v4.v4ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.v4.v4ui.user.fragment.NewActivityOrderListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_base_tab)
/**
 * 活动
 */
public class MyActivityListActivity extends BaseTabActivity {

	@ViewInject(R.id.tv_next)
	TextView tv_next;

	Fragment ft1 = null;
	Fragment ft2 = null;
	Fragment ft3 = null;

	@Override
	protected Fragment setFragment(int p) {
		// One Bundle is made per call. Only the branch that builds a new fragment fills it, and a
		// cached fragment is returned unchanged.
		Bundle bundle = new Bundle();
		switch (p) {
		case 0:
			if (ft1 != null) {
				return ft1;
			} else {
				ft1 = new NewActivityOrderListFragment();
				bundle.clear();
				bundle.putInt("type", 1);
				bundle.putString("methodName", getIntent().getStringExtra("methodName"));
				ft1.setArguments(bundle);
				return ft1;
			}
		case 1:
			if (ft2 != null) {
				return ft2;
			} else {
				ft2 = new NewActivityOrderListFragment();
				bundle.clear();
				bundle.putInt("type", 2);
				bundle.putString("methodName", getIntent().getStringExtra("methodName"));
				ft2.setArguments(bundle);
				return ft2;
			}
		case 2:
			if (ft3 != null) {
				return ft3;
			} else {
				ft3 = new NewActivityOrderListFragment();
				ft3.setArguments(bundle);
				bundle.clear();
				bundle.putInt("type", 3);
				bundle.putString("methodName", getIntent().getStringExtra("methodName"));
				return ft3;
			}
		default:
			break;
		}
		return null;
	}

	@Override
	protected void setData() {
		// The title order matches the setFragment cases 0, 1 and 2.
		tabTitle = new String[] { getString(R.string.all), getString(R.string.not_paying), getString(R.string.has_pay) };
		iv_next.setVisibility(View.INVISIBLE);
		tv_next.setVisibility(View.VISIBLE);
		// iv_next ends up GONE, since this call overrides the INVISIBLE set above, so it takes no
		// space in the header.
		iv_next.setVisibility(View.GONE);
		tv_next.setText(R.string.order_history);

		tv_edit.setText(R.string.activity_subscribe);

		tv_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(context, OldActivityOrderListActivity.class));
			}
		});
	}

	@Override
	public void init() {
		findViewById();
		// The "type" extra is a String that holds the tab index, so "1" selects the second tab. A
		// missing or non-numeric extra makes parseInt throw.
		final int index = Integer.parseInt(getIntent().getStringExtra("type"));
		// After 500 ms the radio button at that index is checked and the pager moves to it. An
		// index with no child makes getChildAt return null.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				((RadioButton) rg_nav_content.getChildAt(index)).setChecked(true);
				setCurrentItem(index);
			}
		}, 500);
	}

}
