/*
 * Shows the user's favorites in three tabs: collected works, viewpoints and topics. The viewpoint
 * tab is a PublicListFragment with type 999 and the signed-in user's id. A GET to "users/self"
 * adds counts to the work and topic titles. EventBus messages either update the viewpoint count or
 * fetch the user again. The header button switches each tab between edit and delete mode; the mode
 * is kept per tab in tv1 to tv3 and restored when the page changes. The accelerometer fullscreen
 * listener is active only while the screen is resumed.
 */
package cc.vart.v4.v4ui.user;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4ui.user.fragment.MyCollectWorkFragment;
import cc.vart.v4.v4ui.user.fragment.MyTopicFragment;
import cc.vart.v4.v4ui.user.fragment.PublicListFragment;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_base_tab)
public class MyColletionActivity extends BaseTabActivity {

	/**
	 * Both are set in init and used by onResume and onPause.
	 */
	private SensorManager sensorManager;
	private JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("VTopicDetailActivity");

		// The listener is registered on each resume and removed on each pause, so it only reacts
		// to tilt while this screen is in front.
		Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("VTopicDetailActivity");

		sensorManager.unregisterListener(sensorEventListener);
		// Releasing every video player on pause stops playback once the screen leaves the
		// foreground.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	public void onBackPressed() {
		// A true result means the video player handled the back key, so the activity stays open.
		if (JCVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	Fragment ft1 = null;
	Fragment ft2 = null;
	Fragment ft3 = null;
	private TextView tv_next;

	@Override
	protected Fragment setFragment(int p) {
		Bundle bundle = new Bundle();
		switch (p) {
		case 0:
			if (ft1 != null) {
				return ft1;
			} else {
				ft1 = new MyCollectWorkFragment();
				bundle.clear();
				ft1.setArguments(bundle);
				return ft1;
			}
		case 1:
			if (ft2 != null) {
				return ft2;
			} else {
				ft2 = new PublicListFragment();
				bundle.clear();
				bundle.putInt("type", 999);
				// getId returns a String that is parsed here, so a non-numeric stored id throws.
				bundle.putInt("guestUserId", Integer.parseInt(UserUtils.getUserInfo(context).getId()));
				ft2.setArguments(bundle);
				return ft2;
			}
		case 2:
			if (ft3 != null) {
				return ft3;
			} else {
				ft3 = new MyTopicFragment();
				bundle.clear();
				bundle.putInt("type", 3);
				ft3.setArguments(bundle);
				return ft3;
			}
		default:
			break;
		}
		return null;
	}

	/**
	 * EventBus calls this for each posted EventBusType. With id 1 and type
	 * COLLETION_ACTIVITY_PAVILION, the intent type string holds the viewpoint count: "0" keeps the
	 * plain title, and "4" gives the title followed by "(4)". Type COLLETION fetches the user
	 * again so the work and topic counts refresh.
	 */
	public void onEvent(EventBusType eventBusType) {
		if (eventBusType != null) {
			// 507: viewpoint count changed, 516: collections changed
			if (eventBusType.getId() == 1 && eventBusType.getType() == EventBusType.COLLETION_ACTIVITY_PAVILION) {
				tabTitle[1] = (Integer.parseInt(eventBusType.getIntentType()) == 0) ? getString(R.string.viewpoint) : getString(R.string.viewpoint) + "(" + eventBusType.getIntentType() + ")";
				initNavigationHSV();
			} else if (eventBusType.getType() == EventBusType.COLLETION) {
				getUser_2();
			}
		}
	}

	@Override
	protected void setData() {
		iv_next.setVisibility(View.GONE);

		tabTitle = new String[] { getString(R.string.production), getString(R.string.viewpoint), getString(R.string.topic) };
		tv_edit.setText(R.string.my_favorites);
		ShowDialog.getInstance().showActivityAnimation(context);
		getUser_2();
	}

	private String tv1;
	private String tv2;
	private String tv3;

	@Override
	public void init() {
		// tv1 to tv3 hold the header button text for each tab. All three start as edit, so each
		// tab begins outside delete mode.
		tv1 = getString(R.string.edit);
		tv2 = getString(R.string.edit);
		tv3 = getString(R.string.edit);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
		// The check keeps the same subscriber from being registered twice; onDestroy unregisters
		// it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		findViewById();
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setText(R.string.edit);

		tv_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button's current text decides the action. Edit puts the current tab in
				// delete mode and shows delete; delete switches it back. The new text is also
				// stored in that tab's tv field.
				if (mViewPager.getCurrentItem() == 0) {
					if (getString(R.string.edit).equals(tv_next.getText().toString())) {
						tv1 = getString(R.string.delete);
						tv_next.setText(tv1);
						((MyCollectWorkFragment) ft1).setShowDelete(true);
					} else if (getString(R.string.delete).equals(tv_next.getText().toString())) {
						tv1 = getString(R.string.edit);
						tv_next.setText(tv1);
						((MyCollectWorkFragment) ft1).setShowDelete(false);
					}
				} else if (mViewPager.getCurrentItem() == 1) {
					if (getString(R.string.edit).equals(tv_next.getText().toString())) {
						tv2 = getString(R.string.delete);
						tv_next.setText(tv2);
						// instanceof is false for null, so the call is skipped while the fragment
						// has not been created.
						if (ft2 instanceof PublicListFragment) {
							((PublicListFragment) ft2).setShowDelete(true);
						}
					} else if (getString(R.string.delete).equals(tv_next.getText().toString())) {
						tv2 = getString(R.string.edit);
						tv_next.setText(tv2);
						if (ft2 instanceof PublicListFragment) {
							((PublicListFragment) ft2).setShowDelete(false);
						}
					}
				} else if (mViewPager.getCurrentItem() == 2) {
					if (getString(R.string.edit).equals(tv_next.getText().toString())) {
						tv3 = getString(R.string.delete);
						tv_next.setText(tv3);
						if (ft3 instanceof MyTopicFragment) {
							((MyTopicFragment) ft3).setShowDelete(true);
						}
					} else if (getString(R.string.delete).equals(tv_next.getText().toString())) {
						tv3 = getString(R.string.edit);
						tv_next.setText(tv3);
						if (ft3 instanceof MyTopicFragment) {
							((MyTopicFragment) ft3).setShowDelete(false);
						}
					}
				}
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The bounds check skips page indices that have no radio button. Otherwise it
				// syncs the tab bar and restores that page's saved button text.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > arg0) {
					((RadioButton) rg_nav_content.getChildAt(arg0)).performClick();
					if (arg0 == 0) {
						tv_next.setText(tv1);
					} else if (arg0 == 1) {
						tv_next.setText(tv2);
					} else if (arg0 == 2) {
						tv_next.setText(tv3);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void getUser_2() {
		requestDataHttpUtils = new RequestDataHttpUtils(context);
		requestDataHttpUtils.setUrlHttpMethod("users/self", HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

			@Override
			public void onSuccess(String result) {
				User user = JsonUtil.convertJsonToObject(result, User.class);
				// Titles show a count only when it is non-zero: 0 works gives the plain title, 3
				// gives the title followed by "(3)". The viewpoint title is reset here without a
				// count.
				tabTitle = new String[] { (user.getUserCollection().getCollectedWorkCount() == 0) ? getString(R.string.production) : getString(R.string.production) + "(" + user.getUserCollection().getCollectedWorkCount() + ")",
						getString(R.string.viewpoint), (user.getUserCollection().getCollectedFeedCount() == 0) ? getString(R.string.topic) : getString(R.string.topic) + "(" + user.getUserCollection().getCollectedFeedCount() + ")" };
				initNavigationHSV();
			}

			// A failed request leaves the current titles as they are.
			@Override
			public void onError(String msg, int errorCode) {
			}
		});
	}

}
