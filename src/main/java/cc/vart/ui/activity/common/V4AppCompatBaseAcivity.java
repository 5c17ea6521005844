/*
 * Base activity that the app's screens extend. onCreate injects views, sets context and TAG, calls
 * the subclass's init(), sets the status bar, and calls bindViews() and starts page statistics
 * only once the stored "VERSION" equals 200. On request it also starts and binds the music play
 * service. The connection built in the constructor keeps the service, attaches a listener that
 * forwards playback events to the overridable no-op hooks, and reports the current position.
 * allowBindService has to run before allowUnbindService can detach anything. onRestart reopens the
 * launch screen after a long stay in the background.
 */
package cc.vart.ui.activity.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import cc.vart.R;
import cc.vart.play.application.AppCache;
import cc.vart.ui.location.Constants;
import cc.vart.ui.login.LaunchActivity;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.flyn.Eyes;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.PublicMethod;
import cc.vart.v4.v4bean.PublicListResult;
import cc.vart.v4.v4service.PlayService;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.tendcloud.tenddata.TCAgent;

import java.util.List;

import org.xutils.x;

public abstract class V4AppCompatBaseAcivity extends AppCompatActivity implements PublicMethod {

	protected String TAG;
	protected int limit = 10;
	/**
	 * Page number for paged requests, starting at 1; VListBaseActivity resets it to 1 on refresh
	 * and advances it after each result.
	 */
	protected int page = 1;
	protected Activity context;
	protected RequestDataHttpUtils requestDataHttpUtils;
	protected PublicListResult publicResultBean;
	protected boolean isSetStatusBarColor = true;
	private ServiceConnection mPlayServiceConnection;

	/**
	 * 播放的服务
	 */
	protected PlayService mPlayService;

	public PlayService getPlayService() {
		// Reads the service from AppCache rather than from mPlayService, so it works even in an
		// activity that never bound. It throws instead of returning null.
		PlayService playService = AppCache.getPlayService();
		if (playService == null) {
			throw new NullPointerException("play service is null");
		}
		return playService;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 监听程序是否在后台
		if (!Constants.isBackground){
			return;
		}
		int version = SharedPreferencesUtils.getInt(getApplicationContext(), "VERSION");
		boolean isShowIamge = SharedPreferencesUtils.getBoolean(getApplicationContext(), "is_show_image");
		// Milliseconds since the stored background timestamp. For example, 90000 passes the 60000
		// threshold below, while 30000 does not.
		long time = System.currentTimeMillis() - SharedPreferencesUtils.getLong(getApplicationContext(), "app_background_time");
		// 已同意协议且在后台超过一分钟时,跳启动图
		if ((time > 1000 * 60) && 200==version && !isShowIamge) {
			// isShowIamge is always false at this point, because the condition above required it.
			startActivity(new Intent(getApplicationContext(), LaunchActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("is_show_image", (isShowIamge)).putExtra("platformId", "wechat"));
		}
	}

	/**
	 * The connection is created once per instance, so the same object is later passed to
	 * unbindService.
	 */
	public V4AppCompatBaseAcivity() {
		// 初始化变量
		mPlayServiceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				LogUtil.i("play--->onServiceDisconnected");
				// 服务未连接
				mPlayService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// 服务已连接
				mPlayService = ((PlayService.PlayBinder) service).getService();
				// Attaching the listener here covers the usual case: bindService is asynchronous,
				// so the service is not yet known when allowBindService returns.
				mPlayService.setOnMusicEventListener(mMusicEventListener);
				// Pushes the current playing position at once, so a subclass syncs with playback
				// that was already running.
				onChange(mPlayService.getPlayingPosition());
			}
		};
	}

	/**
	 * 绑定音乐服务
	 */
	public void allowBindService() {
		allowBindService(false);
	}

	/**
	 * 绑定音乐服务
	 */
	public void allowBindService(boolean openPlay) {
		Intent intent = new Intent(this, PlayService.class);
		// The service is started as well as bound, so it keeps running after this activity
		// unbinds.
		intent.putExtra("PlayState", openPlay);
		// 启动服务
		startService(intent);

		// 连接服务
		bindService(intent, mPlayServiceConnection, BIND_AUTO_CREATE);
		// This is non-null only if an earlier connection is still held; otherwise
		// onServiceConnected attaches the listener.
		if (mPlayService != null) {
			mPlayService.setOnMusicEventListener(mMusicEventListener);
		}
	}

	/**
	 * 解绑服务
	 */
	public void allowUnbindService() {
		// Does nothing until the connection has delivered the service.
		if (mPlayService != null) {
			mPlayService.setOnMusicEventListener(null);
			if (mPlayServiceConnection != null) {
				unbindService(mPlayServiceConnection);
				mPlayService = null;
			}
		}
	}

	/**
	 * Must be set through immersive() from init(), because onCreate reads it after init() to
	 * decide whether to apply light status-bar mode.
	 */
	protected boolean isImmersive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化注解框架
		x.view().inject(this);
		// Assigned before init() so that subclasses can use context there.
		context = this;
		TAG = this.getClass().getSimpleName();
		init();
		if (!isImmersive) {
			Eyes.setStatusBarLightMode(this, -1);
		}
		int version = SharedPreferencesUtils.getInt(getApplicationContext(), "VERSION");
		// 200 is written by VLaunchActivity when the user confirms the agreement. Until then,
		// views are not bound and no page start is recorded.
		if (200==version) {
			bindViews();
			// 页面统计
			TCAgent.onPageStart(context, this.getClass().getName());
		}
	}

	public void hideNavigationBar() {
		// hide navigation bar
		int uiflags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		// KITKAT and later get sticky immersive mode; older versions fall back to low-profile.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiflags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
		} else {
			uiflags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}

		// Any exception is swallowed, so hiding the navigation bar is best effort.
		try {
			getWindow().getDecorView().setSystemUiVisibility(uiflags);
		} catch (Exception e) {

		}

	}


	protected void immersive() {
		isImmersive = true;
		Eyes.translucentStatusBar(this, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShowDialog.getInstance().release();
		TCAgent.onPageEnd(context, this.getClass().getName());
	}

	protected boolean listIsNotEmpyt(List list){
		return (list != null && list.size() > 0);
	}

	protected int getResColor(int resid) {
		return getResources().getColor(resid);
	}

	public void intentAcitivity(Class<?> clazz) {
		intentAcitivity(clazz, null, -1);
	}

	public void intentAcitivity(Class<?> clazz, Bundle bundle) {
		intentAcitivity(clazz, bundle, -1);
	}

	public void intentAcitivity(Class<?> clazz, int requestCode) {
		intentAcitivity(clazz, null, requestCode);
	}

	@Override
	public void intentAcitivity(Class<?> clazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent(context, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (requestCode > 0) {
			context.startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}

	@Override
	public View getView(int res) {
		// Inflated with no parent, so the view is returned unattached.
		return LayoutInflater.from(context).inflate(res, null);
	}

	protected void setOnBackClick(){
		// Only layouts that contain ivBack get a back handler.
		View vLeft = findViewById(R.id.ivBack);
		if (vLeft != null) {
			vLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	protected void onBack(){

	}


	/**
	 * 监听播放事件
	 */
	private PlayService.OnMusicEventListener mMusicEventListener = new PlayService.OnMusicEventListener() {
		// Each playback event is passed to the activity's hook of the same name. Field
		// initializers run before the constructor body, so the listener exists before any
		// connection callback uses it.
		@Override
		public void onPublish(int progress) {
			V4AppCompatBaseAcivity.this.onPublish(progress);
		}

		@Override
		public void onPrepare(int bufferProgress) {
			V4AppCompatBaseAcivity.this.onPrepare(bufferProgress);
		}

		@Override
		public void onChange(int position) {
			V4AppCompatBaseAcivity.this.onChange(position);
		}
	};

	/**
	 * The hooks are empty by default; subclasses override the ones they need.
	 */
	public void onPublish(int progress){

	}

	public void onPrepare(int bufferProgress){

	}

	public void onChange(int position){

	}
}
