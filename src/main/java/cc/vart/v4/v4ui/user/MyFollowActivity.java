/*
 * Lists what the user follows in three tabs: spaces, artists and users. Each tab is a
 * PublicListFragment, told apart by a "type" argument of 555, 444 or 777. setData first shows
 * plain titles and then requests "users/self". On success the titles are replaced with follow
 * counts and the navigation is rebuilt.
 */
package cc.vart.v4.v4ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4ui.user.fragment.PublicListFragment;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_base_tab)
/**
 * 我的关注
 */
public class MyFollowActivity extends BaseTabActivity {

	Fragment ft1 = null;
	Fragment ft2 = null;
	Fragment ft3 = null;

	@Override
	protected Fragment setFragment(int p) {
		// Each index's fragment is created once and cached, and later calls return that same
		// instance.
		Bundle bundle = new Bundle();
		switch (p) {
		case 0:
			if (ft1 != null) {
				return ft1;
			} else {
				ft1 = new PublicListFragment();
				bundle.clear();
				bundle.putInt("type", 555);
				ft1.setArguments(bundle);
				return ft1;
			}
		case 1:
			if (ft2 != null) {
				return ft2;
			} else {
				ft2 = new PublicListFragment();
				bundle.clear();
				bundle.putInt("type", 444);
				ft2.setArguments(bundle);
				return ft2;
			}
		case 2:
			if (ft3 != null) {
				return ft3;
			} else {
				ft3 = new PublicListFragment();
				bundle.clear();
				bundle.putInt("type", 777);
				ft3.setArguments(bundle);
				return ft3;
			}
		default:
			break;
		}
		return null;
	}

	@Override
	protected void setData() {
		iv_next.setVisibility(View.INVISIBLE);
		// These plain titles stay in place until the user request succeeds.
		tabTitle = new String[] { getString(R.string.space), getString(R.string.artist), getString(R.string.user) };
		tv_edit.setText(R.string.follow);
		ShowDialog.getInstance().showActivityAnimation(context);
		getUser_2();
	}
	
	@Override
	public void init() {
		findViewById();
	}

	private void getUser_2() {
		// A new RequestDataHttpUtils is built for each request and stored in the inherited field.
		requestDataHttpUtils = new RequestDataHttpUtils(context);
		requestDataHttpUtils.setUrlHttpMethod("users/self", HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

			@Override
			public void onSuccess(String result) {
				User user = JsonUtil.convertJsonToObject(result, User.class);
				// Counts always appear, even when zero: 2 followed spaces gives the space title
				// followed by "(2)".
				tabTitle = new String[] {  getString(R.string.space) + "(" + user.getUserFollow().getFollowedPavilionCount() + ")", getString(R.string.artist) + "(" + user.getUserFollow().getFollowedArtistCount() + ")",
						getString(R.string.user)+"(" + user.getUserFollow().getFollowedUserCount() + ")" };
				initNavigationHSV();
			}

			// A failed request keeps the plain titles set in setData.
			@Override
			public void onError(String msg, int errorCode) {
			}
		});
	}

}
