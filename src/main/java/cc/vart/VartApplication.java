/*
 * Application subclass that runs at process start. It picks the API base address and initialises
 * the third-party SDKs, image loading and storage paths. It also tracks open activities and
 * watches whether the app is in the foreground or background. onCreate always sets the shared
 * instance, but only calls initThirdSdk when the stored "VERSION" value is 200. initThirdSdk sets
 * the static path fields that getPhotoRoot and getPhotoPath read. Activities appear in the
 * tracking list only through addActivity, and restartApp, exit and the finish methods act only on
 * that list.
 */
package cc.vart;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cc.vart.bean.common.Coordinate;
import cc.vart.helper.ForegroundCallbacks;
import cc.vart.play.application.AppCache;
import cc.vart.play.application.ForegroundObserver;
import cc.vart.ui.location.Constants;
import cc.vart.ui.login.LaunchActivity;
import cc.vart.ui.user.handler.utils.MessageHandler;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.Utils;

import com.amap.api.services.core.ServiceSettings;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.fm.openinstall.OpenInstall;
import com.luliang.shapeutils.DevShapeUtils;
import com.microquation.linkedme.android.LinkedME;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

public class VartApplication extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * Assigned in onCreate and null before that. restartApp reads it rather than this.
     */
    public static VartApplication instance;
    /**
     * APP_CACHE, IMAGE_PATH and DISK_ROOT_PATH stay null until initDiskPath runs.
     */
    public static String APP_CACHE;
    public static String IMAGE_PATH;
    public static String DISK_ROOT_PATH;
    public static String FLODER_IMAGE = "Image";
    /**
     * initDiskPath appends the current millisecond time to this value. Each run therefore adds a
     * new suffix to whatever is stored, for example "/sdcard/WeiXinRecordedDemo/" becomes
     * "/sdcard/WeiXinRecordedDemo/1000".
     */
    public static String VIDEO_PATH = "/sdcard/WeiXinRecordedDemo/";
    public static String PHOTO_FOLDER = "photo";
    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        public void uncaughtException(Thread thread, Throwable throwable) {
            restartApp();
        }
    };
    /**
     * Limits initX5Browser to a single retry after a failed view init.
     */
    private boolean hasX5Inited = false;

    /**
     * The launch activity is started before the process is killed, so a fresh process comes up on
     * the launch screen. The new-task flag is needed because the start comes from the application
     * context, not from an activity.
     */
    public void restartApp() {
        Intent intent = new Intent(instance, LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instance.startActivity(intent);
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * MultiDex.install must run here, before onCreate, so classes in secondary dex files can be
     * loaded by all later startup code.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Setting instance comes first, because later startup code and restartApp read it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The override applies only with logging on and a non-empty stored "VART_URL". A value
        // equal to URL_TEST selects the test address, and any other non-empty value selects
        // production.
        if (LogUtil.isLog){
            if (!TextUtils.isEmpty(SharedPreferencesUtils.getValue(this,"VART_URL"))){
                if (SharedPreferencesUtils.getValue(this,"VART_URL").equals(FusionCode.URL_TEST)){
                    FusionCode.URL = FusionCode.URL_TEST;
                } else {
                    FusionCode.URL = FusionCode.URL_PRODUCTION;
                }
            }
        }

        Logger.addLogAdapter(new AndroidLogAdapter());
        // When the stored "VERSION" is not 200, nothing below runs here: no SDK init, no disk
        // paths and no image loader.
        if (SharedPreferencesUtils.getInt(this, "VERSION")==200) initThirdSdk();
    }

    /**
     * Order matters. The map privacy flags are set before other map service use. initDiskPath runs
     * before anything that reads the static paths. Message handlers are registered after the
     * messaging service is initialised.
     */
    public void initThirdSdk(){
        MobclickAgent.setDebugMode(LogUtil.isLog);
        //更新隐私权限接口
        ServiceSettings.updatePrivacyShow(this,true,true);
        ServiceSettings.updatePrivacyAgree(this,true);
        // On API 24 and later, this replaces the VM policy with one built with no detections,
        // which clears any VM checks set earlier.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        boolean isMainProcess = isMainProcess();
        // OpenInstall is initialised only in the main process, where the process name equals the
        // package name.
        if (isMainProcess){
            OpenInstall.setDebug(LogUtil.isLog);
            OpenInstall.init(this);
        }
        initDiskPath();
        initImageLoad();
        //init leancloud
        AVOSCloud.initialize(this, "YOUR_LEANCLOUD_APP_ID",
                "YOUR_LEANCLOUD_APP_KEY");
        // Typed messages go to MessageHandler. Any message not matched by a more specific handler
        // falls through to CustomMessageHandler.
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new MessageHandler(this));
        AVIMMessageManager.registerDefaultMessageHandler(new CustomMessageHandler());

        x.Ext.init(this);
        if (LogUtil.isLog)
            x.Ext.setDebug(false);
        if (LogUtil.isLog) {
            LinkedME.getInstance(this).setDebug();
        } else {
            LinkedME.getInstance(this);
        }
        AppCache.init(this);
        //初始化前后台监听
        ForegroundObserver.init(this);
        initX5Browser();

        initAppStatusListener();

        DevShapeUtils.init(this);

    }


    /**
     * If the view init reports false, hasX5Inited is set before the recursive call. Worked case:
     * the first false result triggers one retry, the flag is now true, and a second false result
     * stops there.
     */
    private void initX5Browser() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.e("apptbs"," onViewInitFinished is " + b );
                if (!b && !hasX5Inited) {
                    hasX5Inited = true;
                    initX5Browser();
                }
            }

            @Override
            public void onCoreInitFinished() {

            }
        };

        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d("apptbs","onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("apptbs","onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("apptbs","onDownloadProgress:"+i);
            }
        });

        QbSdk.initX5Environment(this.getApplicationContext(), cb);
    }


    private void initImageLoad() {
        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory. Images fade in over
        // 50 ms and are cached both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .cacheInMemory(true).displayer(new FadeInBitmapDisplayer(50))
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
        // The memory cache limit is 16 * 1024 * 1024 = 16,777,216 bytes.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).memoryCache(new UsingFreqLimitedMemoryCache(16 * 1024 * 1024))
                .defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(configuration);
    }

    private void initDiskPath() {
        APP_CACHE = getCacheDir().getAbsolutePath();

        // With external storage mounted, the root is <external dir>/<package>. Otherwise it is
        // <data dir>/<package>. IMAGE_PATH then becomes that root plus "/Image".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            DISK_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + getPackageName();
        } else {// 没有sd卡时，默认放在data目录下
            DISK_ROOT_PATH = Environment.getDataDirectory().getAbsolutePath() + File.separator + getPackageName();
        }
        IMAGE_PATH = DISK_ROOT_PATH + File.separator + FLODER_IMAGE;
        // 判断路径是否存在，不存在就创建
        if (!new File(IMAGE_PATH).exists()) {
            new File(IMAGE_PATH).mkdirs();
        }
        VIDEO_PATH = VIDEO_PATH + String.valueOf(System.currentTimeMillis());

        File file = new File(VIDEO_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Reads DISK_ROOT_PATH or APP_CACHE, both set only by initDiskPath. If initDiskPath has not
     * run, the chosen path is null and new File(null) throws NullPointerException.
     */
    public static File getPhotoRoot() {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = DISK_ROOT_PATH;
        } else {
            path = APP_CACHE;
        }

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returns <photo root>/photo, creating both directories if they are missing. It has the same
     * precondition as getPhotoRoot.
     */
    public static File getPhotoPath() {
        String path = getPhotoRoot().getAbsolutePath() + File.separator + PHOTO_FOLDER;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Holds only activities passed to addActivity, in the order they were added.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    public static Coordinate coorinate;// 经纬度

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Matches by identity. The loop breaks right after removing the entry, because continuing a
     * for-each over a list just modified would throw ConcurrentModificationException.
     */
    public void finishActivity(Activity activity) {
        for (Activity activityItem : activityList) {
            if (activityItem == activity) {
                activityItem.finish();
                activityList.remove(activityItem);
                break;
            }
        }
    }
    /**
     * Finishes and removes the most recently added activity, and does nothing when the list is
     * empty.
     */
    public void finishLastActivity() {
        if (activityList.size() > 0) {
            activityList.get(activityList.size() - 1).finish();
            activityList.remove(activityList.size() - 1);
        }

    }

    /**
     * The list is cleared after the loop, not inside it, so iteration is not disturbed by
     * removals.
     */
    public void finishAllActivity() {
        for (Activity activityItem : activityList) {
            activityItem.finish();
        }
        activityList.clear();
    }

    /**
     * Compares simple class names and returns the earliest-added match, or null if there is none.
     */
    public Activity getActivity(String clsName) {
        for (Activity activity : activityList) {
            if (activity.getClass().getSimpleName().equals(clsName)) {
                return activity;
            }
        }
        return null;
    }

    public static int flag;

    public void exit() {
        finishAllActivity();
        System.exit(0);
    }

    /**
     * Only logs the thread name and the throwable. It neither rethrows nor ends the process.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtil.e("vart_log Error threadName:"+thread.getName());
        LogUtil.e("vart_log Error Throwable:"+throwable.toString());
        throwable.printStackTrace();
    }

    /**
     * Only text messages are handled, by logging their text. Any other message type is ignored.
     */
    public static class CustomMessageHandler extends AVIMMessageHandler{
        //接收到消息后的处理逻辑
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client){
            if(message instanceof AVIMTextMessage){
                AVIMTextMessage m = (AVIMTextMessage) message;

                LogUtil.i("Tom & Jerry"+m.getText());

                Log.d("Tom & Jerry",m.getText());
                LogUtil.i("Tom & Jerry"+m.getText());
            }
        }

        @Override
        public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client){
            if(message instanceof AVIMTextMessage){
                AVIMTextMessage m = (AVIMTextMessage) message;

                LogUtil.i("Tom & Jerry"+m.getText());
            }
        }

    }



    /**
     * Finds this process by pid among the running processes and compares its name with the package
     * name. It returns false if the pid is not listed.
     */
    public boolean isMainProcess(){
        ActivityManager am=((ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos=am.getRunningAppProcesses();
        String mainProcessName=getApplicationInfo().packageName;
        int myPid= android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info:processInfos){
            if (info.pid==myPid){
                return mainProcessName.equals(info.processName);
            }
        }
        return false;
    }


    /**
     * Both callbacks update the shared Constants.isBackground flag and "app_background_time". On
     * foreground, the stored time is now plus 600,000,000,000 ms, about 19 years ahead. On
     * background, it is the real current time.
     */
    private void initAppStatusListener(){
        ForegroundCallbacks.init(this).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                Constants.isBackground = false;
                SharedPreferencesUtils.putLong(getApplicationContext(), "app_background_time", System.currentTimeMillis()+600000000000L);
                LogUtil.i("initAppStatusListener nBecameForeground");
            }

            @Override
            public void onBecameBackground() {
                Constants.isBackground = true;
                SharedPreferencesUtils.putLong(getApplicationContext(), "app_background_time", System.currentTimeMillis());
                Utils.getLaunchBg(getApplicationContext());
                LogUtil.i("initAppStatusListener onBecameBackground");
            }
        });
    }


}
