/*
 * Base screen that wraps each subclass's layout in a shared frame with a title bar, back button
 * and right-hand slot, and can bind to PlayService for music callbacks. onCreate installs
 * base_activity and registers the activity with the application. Unless VartApplication.flag is
 * -1, it then looks up the frame views and calls the subclass's setContentView().
 * setContentView(int) inflates a layout into the middle container, runs both view injectors, then
 * initview and initdata. Service events reach the overridable onPublish, onPrepare and onChange.
 */
package cc.vart.ui.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.R;
import cc.vart.VartApplication;
import cc.vart.utils.flyn.Eyes;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4service.PlayService;

import com.lidroid.xutils.ViewUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * 内容根布局
	 */
	protected LinearLayout mLayoutMiddContent;

	/**
	 * 动态添加的内容布局
	 */
	protected View mLayoutAddContent;
	protected RelativeLayout mLayoutTopContent;
	protected ImageButton btnBack;
	protected TextView tvTitle;
	protected View mLayoutRightContent;
	protected TextView tvRight;
	protected ImageView ivRight;
	protected int page = 1;
	protected int pageCount = 10;
	protected Context context;
	protected boolean isLogin = true;// 判断是否需要登录

	protected boolean isLogin() {
		return isLogin;
	}

	public void allowBindService() {
		allowBindService(false);
	}

	/**
	 * The service is both started and bound, so it keeps running after unbinding. The listener is
	 * attached here only if a connection already exists; otherwise onServiceConnected attaches it.
	 */
	public void allowBindService(boolean playState) {
		Intent intent = new Intent(BaseActivity.this, PlayService.class);
		intent.putExtra("PlayState", playState);
		startService(intent);
		bindService(intent, mPlayServiceConnection, Context.BIND_AUTO_CREATE);
		if (mPlayService != null) {
			mPlayService.setOnMusicEventListener(mMusicEventListener);
		}
	}

	/**
	 * Does nothing unless a connection has been made, so calling it without a prior bind is
	 * harmless.
	 */
	public void allowUnbindService() {
		if (mPlayService != null) {
			mPlayService.setOnMusicEventListener(null);
			if (mPlayServiceConnection != null) {
				unbindService(mPlayServiceConnection);
				mPlayService = null;
			}
		}
	}

	/** 与service进行绑定 */
	protected PlayService mPlayService;

	private ServiceConnection mPlayServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogUtil.i("play--->onServiceDisconnected");
			mPlayService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Besides attaching the listener, the current playing position is reported right away
			// through onChange, so a new screen can show it without waiting for the next event.
			mPlayService = ((PlayService.PlayBinder) service).getService();
			mPlayService.setOnMusicEventListener(mMusicEventListener);
			onChange(mPlayService.getPlayingPosition());
		}
	};

	private PlayService.OnMusicEventListener mMusicEventListener = new PlayService.OnMusicEventListener() {
		@Override
		public void onPublish(int percent) {
			BaseActivity.this.onPublish(percent);
		}

		@Override
		public void onPrepare(int id) {
			BaseActivity.this.onPrepare(id);
		}

		@Override
		public void onChange(int position) {
			BaseActivity.this.onChange(position);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, so this comes before
		// installing base_activity.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.base_activity);

		Eyes.setStatusBarLightMode(this, -1);

		context = this;
		MobclickAgent.openActivityDurationTrack(false);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		VartApplication.instance.addActivity(this);
		// flag 为 -1 时不初始化界面
		if (VartApplication.flag == -1) {
			return;
		}

		// With flag at -1 the frame views stay null and no subclass setup runs.
		init();
	}

	private void init() {

		// Calls the possibly overridden isLogin, so a subclass can change the field by overriding
		// the method.
		isLogin = this.isLogin();
		// Frame views are found with super.findViewById because the overridden findViewById
		// searches only mLayoutAddContent, which is still null here.
		mLayoutMiddContent = (LinearLayout) super
				.findViewById(R.id.base_activity_midd_content);
		mLayoutTopContent = (RelativeLayout) super
				.findViewById(R.id.base_activity_top_content);
		btnBack = (ImageButton) super
				.findViewById(R.id.base_activity_back);
		tvTitle = (TextView) super.findViewById(R.id.base_activity_title);
		mLayoutRightContent = super.findViewById(R.id.base_activity_right);
		tvRight = (TextView) super.findViewById(R.id.base_activity_right_text);
		ivRight = (ImageView) super.findViewById(R.id.base_activity_right_iv);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBack();
				VartApplication.instance.finishActivity(getActiity());
			}
		});

		setContentView();
		setRightContent();

		TCAgent.onPageStart(context, getClass().getName());
	}

	protected void onBack() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onPageEnd(context, getClass().getName());
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	protected void setRightContent() {

	}

	protected abstract void setContentView();

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent; the layout params are given when it is added to the middle
		// container instead.
		mLayoutAddContent = getLayoutInflater().inflate(layoutResID, null);
		mLayoutMiddContent.addView(mLayoutAddContent,
				new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT));
		// Injection runs only after the layout is attached, so the annotated fields resolve
		// against the inflated content before initview and initdata use them.
		x.view().inject(this);
		ViewUtils.inject(this);
		initview();
		initdata();
		LogUtil.i("BaseClassgetSimpleName= " + getClass().getSimpleName());
		LogUtil.i("BaseClassgetSimpleName= " + getClass().getName());

	}

	protected abstract void initdata();

	protected abstract void initview();

	protected abstract Activity getActiity();

	/**
	 * Searches only the inflated subclass layout, not the frame, and needs setContentView(int) to
	 * have run first.
	 */
	@Override
	public View findViewById(int id) {
		return mLayoutAddContent.findViewById(id);
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.base_activity_back:
			finish();
			break;
		}
	}

	public void onPublish(int percent) {
	}

	public void onChange(int position) {
	}

	public void onPrepare(int id) {
	}

	protected void showToast(String msg) {
		Toast.makeText(getActiity(), msg, Toast.LENGTH_SHORT).show();
	}

	protected int getColor_(int colorID){
		return getResources().getColor(colorID);
	}

	@Override
	public void onBackPressed() {
		// onBack runs for both the system back key and the title-bar back button, before the
		// activity is closed.
		onBack();
		super.onBackPressed();
	}
}
