/*
 * Lists ticket orders in three tabs: all, unpaid and paid. Each tab is a TicketOrderFragment that
 * is cached after it is first created. The header text button opens TicketOrderHistoryAcivity.
 */
package cc.vart.v4.v4ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.v4.v4ui.user.fragment.TicketOrderFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_base_tab)
/**
 * 门票
 */
public class MyTicketOrderListActivity extends BaseTabActivity {

	/**
	 * xUtils injects this from the tv_next view in the shared tab layout.
	 */
	@ViewInject(R.id.tv_next)
	TextView tv_next;

	Fragment ft1 = null;
	Fragment ft2 = null;
	Fragment ft3 = null;

	@Override
	protected Fragment setFragment(int p) {
		Bundle bundle = new Bundle();
		switch (p) {
		case 0:
			if (ft1 != null) {
				return ft1;
			} else {
				ft1 = new TicketOrderFragment();
				bundle.clear();
				// The "type" argument tells the fragment which tab it belongs to, here 1 for the
				// all tab.
				bundle.putInt("type", 1);
				ft1.setArguments(bundle);
				return ft1;
			}
		case 1:
			if (ft2 != null) {
				return ft2;
			} else {
				ft2 = new TicketOrderFragment();
				bundle.clear();
				bundle.putInt("type", 2);
				ft2.setArguments(bundle);
				return ft2;
			}
		case 2:
			if (ft3 != null) {
				return ft3;
			} else {
				ft3 = new TicketOrderFragment();
				ft3.setArguments(bundle);
				bundle.clear();
				bundle.putInt("type", 3);
				return ft3;
			}
		default:
			break;
		}
		// Any index other than 0 to 2 returns null.
		return null;
	}

	@Override
	protected void setData() {
		tabTitle = new String[] { getString(R.string.all), getString(R.string.not_paying), getString(R.string.has_pay) };
		iv_next.setVisibility(View.INVISIBLE);
		tv_edit.setText(getString(R.string.ticket));
		tv_next.setVisibility(View.VISIBLE);
		// iv_next ends up GONE, since this call overrides the INVISIBLE set above, so the header
		// shows only the text button.
		iv_next.setVisibility(View.GONE);
		tv_next.setText(R.string.order_history);

		tv_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(context, TicketOrderHistoryAcivity.class));
			}
		});
	}

	@Override
	public void init() {
		findViewById();

	}

}
