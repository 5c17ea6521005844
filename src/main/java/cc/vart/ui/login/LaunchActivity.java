/*
 * Runs the splash screen and hands off to the main screen. It shows the last cached boot image,
 * then fetches the boot ad list. It starts a countdown once the fetch succeeds or fails; the
 * countdown's ticks update the skip label, and when it ends the app moves on to VMainActivity.
 * Tapping skip or the image cancels the countdown and jumps at once; tapping the image also opens
 * the ad's target and records the click. While it waits, the screen sets up Umeng and TalkingData
 * with a channel taken from manifest metadata, applies the saved language and starts PlayService.
 * The ad list is kept in a field so that intentA can read it after the fetch.
 */
package cc.vart.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.work.Works;
import cc.vart.helper.StatisticHelp;
import cc.vart.play.application.AppCache;
import cc.vart.v4.v4service.PlayService;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.VBannerHelp;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4bean.LaunchImage;
import cc.vart.v4.v4utils.PermissionUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**启动活动
 */

@ContentView(R.layout.activity_guide)
public class LaunchActivity extends V4AppCompatBaseAcivity {
/** 引导页图片 */
 @ViewInject(R.id.image_guide) 
	private ImageView mImageView;
 private boolean isIntoVGuideActivity=false;
 /** 计时器 */
 private TimeCount time;
	/** 启动广告数据 */
   private List<LaunchImage> list;
   @ViewInject(R.id.tv_skip)
   private TextView tv_skip;
   @ViewInject(R.id.ll_)
   private RelativeLayout ll_;
   
/**
 * Set to this in init and passed to Config.getUserInfo.
 */
private Activity activity;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops onFinish from opening the main screen after this screen has been
		// destroyed. time is still null when init took the early deep-link return.
		if(time!=null)
			time.cancel();
		//集成统计
		TCAgent.onPageEnd(LaunchActivity.this,getClass().getName());
	}
	/**
	 * 获取启动广告条 
	 *
	 */
	private void getlaunchBg() {

		RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(LaunchActivity.this);
		// 设置请求网址 和 请求方式
		requestDataHttpUtils.setUrlHttpMethod("common/ads/bootscreen", HttpMethod.GET);
		// 请求网址
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onSuccess(String result) {
				// Replaces the list field; intentA later reads its first entry to route an image
				// tap.
				list = JsonUtil.convertJsonToList(result, LaunchImage.class);
				// The countdown starts only when the response arrives, whether success or error,
				// so the splash time counts from the response and not from launch; it is skipped
				// if the activity is already finishing.
				if(!isFinishing())
					time.start();
				if(listIsNotEmpyt(list)) {
					// The exposure event uses the ad id, or the url when the type is 1; for
					// example, type 2 with id 57 records "57".
					if(list.get(0).getIsEnableAdvert())//是否启用广告
						StatisticHelp.getInstance().save(context, list.get(0).getType() != 1 ? String.valueOf(list.get(0).getId()) : String.valueOf(list.get(0).getUrl())
								,list.get(0).getType(), "launchad_expose_v1");
					// Chooses image1 or image according to Utils.isHeightBigLong and keeps only
					// the text before the first '#', so "a.jpg#b" becomes "a.jpg". It is cached
					// under key_boot_map_image so that the next launch can show it at once.
					if(Utils.isHeightBigLong(context)){//长点图片
						SharedPreferencesUtils.putValue(context, "key_boot_map_image", list.get(0).getImage1().split("#")[0]);//长图
						ImageUtils.setImage(LaunchActivity.this,list.get(0).getImage1().split("#")[0],mImageView);
				}else {//短点图片
					SharedPreferencesUtils.putValue(context, "key_boot_map_image", list.get(0).getImage().split("#")[0]);//短图
						ImageUtils.setImage(LaunchActivity.this, list.get(0).getImage().split("#")[0], mImageView);
					}
				} else {
					// An empty ad list clears the cached image, so the next launch shows none.
					SharedPreferencesUtils.putValue(context, "key_boot_map_image", "");
				}
			}

			@Override
			public void onError(String ex, int errorCode) {
				if(!isFinishing())
					time.start();
			}
		});
	}
	private void junp(boolean isFromImage) {

			intentA(isFromImage);
	}

	@Override
	public void init() {
		boolean isDeepLink = getIntent().getBooleanExtra("is_show_image", Boolean.FALSE);
		// When is_show_image is true and platformId is not "wechat", the splash is skipped
		// entirely; a wechat launch keeps the splash but with a 1100 ms countdown.
		if(isDeepLink&&!"wechat".equals(getIntent().getStringExtra("platformId"))){//如果是从微信投稿进入就跳过启动广告页
			junp(false);
			return;
		}
		LogUtil.i("SandycurrentTimeMillis","LaunchActivity0=" +System.currentTimeMillis());
		immersive();
		ll_=(RelativeLayout) findViewById(R.id.ll_);
		// The countdown shows whole seconds, cut down by integer division, after the skip text;
		// with 1100 ms there is about one tick before onFinish.
		int timeLong=4000;
		if(!isDeepLink) {
			String pic = SharedPreferencesUtils.getValue(context,"key_boot_map_image");
			if(!TextUtils.isEmpty(pic)){
				ImageUtils.setImage(this,pic,mImageView);
			}
		}else{
			timeLong=1100;
		}
			// The timer must exist before getlaunchBg, because both of its callbacks and both
			// click listeners call methods on time.
			time = new TimeCount(timeLong, 1000);
				getlaunchBg();

		// Skip jumps straight to the main screen, without routing to the ad.
		tv_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				time.cancel();
				junp(Boolean.FALSE);
			}
		});
		// A tap anywhere on the layout passes true, so intentA also opens the ad's target.
		ll_.setOnClickListener(new View.OnClickListener() 					{
			@Override
			public void onClick(View v) {
				time.cancel();
				junp(Boolean.TRUE);
			}
		});

		TCAgent.onPageStart(this,getClass().getName());
		// umeng can throw on a missing package, missing metadata or a badly formed channel string;
		// catching Exception keeps init running, and Config.channel keeps its earlier value.
		try {
			umeng();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity = this;
		selectLanguage();
		Config.getUserInfo(activity);
		Animation animation2 = AnimationUtils.loadAnimation(this,R.anim.enlarge);
		animation2.setFillAfter(true);
	}

	@Override
	public void bindViews() {
		// Starts PlayService only when AppCache does not already hold one.
		if(AppCache.getPlayService()==null){
			startService();
		}
	}



	private void startService() {
		Intent intent = new Intent(this, PlayService.class);
		startService(intent);
	}


	private void umeng() throws PackageManager.NameNotFoundException {

		MobclickAgent.openActivityDurationTrack(false);
		ApplicationInfo appi = getPackageManager()
				.getApplicationInfo(getPackageName(),
						PackageManager.GET_META_DATA);
		String channel = appi.metaData.getString("UMENG_CHANNEL_CODE");
		if (channel != null) {
			// The channel is taken from the text after the first underscore: metadata "abc_5" sets
			// Config.channel to 5, which setChanle maps to "xiaomi".
			Config.channel = Integer.parseInt(channel.split("_")[1]);
		}
		setChanle(Config.channel);
	}

	private void setChanle(int chanel){
		String channel;
		// Numbers that are not listed map to "vart_channel"; in log mode every channel becomes
		// "Dev Mode Android", which keeps debug data under its own label.
		switch (chanel) {
//			1.谷歌、2.qq、3.360、4.百度、5.小米、6.豌豆荚、
//			7.魅族、8.联想、9.微博、10.安智、11.U C、12.pp
//			13.华为、14.苏宁、15.网易、16.oppo、
//			17.应用汇、18.联通、19，淘宝、20，机锋，
//			21，手护，22.天翼。23,搜狗
			case 1:
				channel = "GOOGLE";
				break;
			case 2:
				channel = "qq";
				break;
			case 3:
				channel = "360_play";
				break;
			case 4:
				channel = "baidu";
				break;
			case 5:
				channel = "xiaomi";
				break;
			case 6:
				channel = "wandoujia";
				break;
			case 7:
				channel = "meizu";
				break;
			case 8:
				channel = "lianxiang";
				break;
			case 9:
				channel = "weibo";
				break;
			case 10:
				channel = "anzhi";
				break;
			case 11:
				channel = "uc";
				break;
			case 12:
				channel = "pp";
				break;
			case 13:
				channel = "huawei";
				break;
			case 14:
				channel = "suning";
				break;
			case 15:
				channel = "wangyi";
				break;
			case 16:
				channel = "oppo";
				break;
			case 17:
				channel = "yingyonghui";
				break;
			case 18:
				channel = "liantong";
				break;
			case 19:
				channel = "taobao";
				break;
			case 20:
				channel = "jifeng";
				break;
			case 21:
				channel = "shouhu";
				break;
			case 22:
				channel = "tianyi";
				break;
			case 23:
				channel = "shougou";
				break;
			case 24:
				channel = "vart";
				break;
			case 25:
				channel = "sanxing";
				break;
			case 26:
				channel = "vivo";
				break;
			default:
				channel = "vart_channel";
		}
		if(LogUtil.isLog){
			channel = "Dev Mode Android";
		}
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "UMENG_APP_KEY_PLACEHOLDER", channel));
		TCAgent.LOG_ON=LogUtil.isLog;

		TCAgent.init( this, "TALKINGDATA_APP_ID_PLACEHOLDER", channel);
		// TalkingData is also told to report uncaught exceptions, using the same channel label as
		// Umeng.
		TCAgent.setReportUncaughtExceptions(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume( this);
		// The page name "qidong" must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart( "qidong" );

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause( this);
		MobclickAgent.onPageEnd( "qidong" );
	}



	private void intentA(boolean isFromImage)
	{
		// VMainActivity is always started first; when the image was tapped, VBannerHelp.jumpPage
		// is then called with the first ad's type, id, url and image, so that its target opens on
		// top.
		Intent mIntent = new Intent(LaunchActivity.this, VMainActivity.class);
		mIntent.putExtra("intent_type", "GuideActivity_");
		startActivity(mIntent);
		if(isFromImage)//点击启动图
		{
			if(list!=null&&list.size()>0&&list.get(0)!=null){
				Map<String, Object> map = new HashMap<>();
				map.put("type", list.get(0).getType());
				map.put("target", list.get(0).getId());
				map.put("url", list.get(0).getUrl());
				String name = VBannerHelp.jumpPage(this, list.get(0).getType(), list.get(0).getId(), list.get(0).getUrl(), list.get(0).getImage());
				// The click is recorded only for ads with advertising enabled, and the TalkingData
				// event is sent only when jumpPage returns a non-empty name.
				if(list.get(0).getIsEnableAdvert())//是否启用广告
					StatisticHelp.getInstance().save(context, list.get(0).getType() != 1 ? String.valueOf(list.get(0).getId()) : String.valueOf(list.get(0).getUrl())
							,list.get(0).getType(), "launchad_click_v1");
				if(!TextUtils.isEmpty(name))
				TCAgent.onEvent(this,"点击启动广告",name,map);
			}
		}
		// finish runs on every path, which takes the splash screen off the back stack.
		finish();
	}

	/**
	 * 选择语言
	 */
	private void selectLanguage(){
		// A saved value of 0 leaves the system locale; 1 selects Simplified Chinese and 2 English,
		// and any other value reapplies the unchanged configuration.
		int selectLan = SharedPreferencesUtils.getInt(this, "locale");
		if(selectLan==0)//自动
			return;
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		switch (selectLan)
		{
			case 1: //中文
				configuration.locale = Locale.SIMPLIFIED_CHINESE;
				break;
			case 2: //英文
				configuration.locale = Locale.ENGLISH;
				break;
		}
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	/**
	 * 请求权限结果
	 * @param requestCode 请求码
	 * @param permissions 权限
	 * @param grantResults 请求结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result for request code 22 is checked; if it was granted, init runs
		// again, and otherwise a missing-permission dialog opens with an empty callback.
		if(requestCode == 22)
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				ToastUtil.showShortText(this, "成功");
				init();
			}else {
				new PermissionUtil().showMissingPermissionDialog(this, new PermissionUtil.OnPerission() {
					@Override
					public void callback() {

					}
				});
			}
		}
	}

	public void getWorks(String workId, final int position) {

		ShowDialog.getInstance().showActivityAnimation(this);
		RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(this);
		// Fetches recommendations/<workId>/works and opens WorkDetailFragmentActivity with the
		// item at position and the whole list; position must be less than the list size.
		requestDataHttpUtils.setUrlHttpMethod("recommendations/" + workId + "/works", HttpMethod.GET);
		// 请求网址
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onSuccess(String result) {
				ShowDialog.getInstance().dismiss();
				List<Works> list = JsonUtil.convertJsonToList(result, Works.class);
				Intent intent = new Intent(LaunchActivity.this, WorkDetailFragmentActivity.class);
				intent.putExtra("works", (Serializable) list.get(position));
				intent.putExtra("position", position);
				intent.putExtra("workList", (Serializable) list);
				startActivity(intent);
			}

			@Override
			public void onError(String ex, int errorCode) {
			ShowDialog.getInstance().dismiss();
			}
		});
	}
	/**
	 * 计时器
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			tv_skip.setText(getString(R.string.skip)+ millisUntilFinished /1000);
		}
		@Override
		public void onFinish() {//计时完毕时触发
			// Logs every launch extra; a wechat launch ends here without opening the main screen,
			// and all others jump without routing to the ad.
			if(getIntent().getExtras()!=null)
			{
				Bundle bundle=getIntent().getExtras();
				for(String key : bundle.keySet())
				{
					LogUtil.i("1111111111111111 onCreate key "+key);
					LogUtil.i("1111111111111111 onCreate value "+bundle.get(key).toString());
				}
				if("wechat".equals(bundle.get("platformId"))){
				finish();
				return;

				}
			}
			junp(Boolean.FALSE);
		}
	}



}
