/*
 * Sets up process-wide services when the app process starts and keeps static state that other code
 * reads: the signed-in user, a coordinate, storage paths and the running Application instance.
 * attachBaseContext enables multidex before onCreate runs. onCreate then records the cache
 * directory and instance, prepares storage folders and configures the image loader. It also
 * initializes the AVOSCloud SDK with its two message handlers and starts the xUtils and LinkedME
 * libraries. Activities are tracked in an in-memory list so they can be finished one at a time,
 * from the top, or all at once; exit and restartApp rely on this before ending the process.
 */
package cc.vart.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import cc.vart.bean.common.Coordinate;
import cc.vart.bean.user.User;
import cc.vart.ui.login.LaunchActivity;
import cc.vart.ui.user.handler.utils.MessageHandler;
import cc.vart.utils.sandy.LogUtil;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.microquation.linkedme.android.LinkedME;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {
    /**
     * 用于缓存图片的文件夹名称
     */
    public static String FLODER_IMAGE = "Image";
    public static String versonName;
    public static int    flag         = 0;

    /**
     * Set in onCreate and used by restartApp to launch the start screen; it is null until onCreate
     * runs.
     */
    public static MyApplication instance = null;
    /**
     * Absolute path of the internal cache directory, filled in onCreate; getPhotoRoot falls back
     * to it when no storage card is mounted, and it is null before onCreate.
     */
    public static String        APP_CACHE;
    /**
     * 程序在存储卡当中的根目录
     */
    public static String        DISK_ROOT_PATH;
    /**
     * 照片文件夹名称
     */
    public static String        PHOTO_FOLDER = "photo";
    /**
     * 图片存在在SD中的路径
     */
    public static String        IMAGE_PATH;
    public static Coordinate    coorinate;
    public static User          user;

    /**
     * Returns the shared static user; setUser replaces it for every caller in the process, and
     * null is accepted.
     */
    public static User getUser_2() {
        return user;
    }

    public static void setUser(User user) {
        MyApplication.user = user;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate and before any class from a secondary
        // dex file is loaded, or such classes cannot be found on older platform versions.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // APP_CACHE and instance are set first because the later setup steps and static helpers
        // such as getPhotoRoot read them.
        APP_CACHE = getCacheDir().getAbsolutePath();
        instance = this;
        initDiskPath();
        initImageLoad();
        initBaidu();

        AVOSCloud.initialize(this, "YOUR_AVOS_APP_ID",
                "YOUR_AVOS_APP_KEY");
        // Typed messages go to MessageHandler, while CustomMessageHandler is registered as the
        // default handler and only logs what it receives.
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class,
                new MessageHandler(this));  //收到消息时的操作
        AVIMMessageManager.registerDefaultMessageHandler(new CustomMessageHandler());

        x.Ext.init(this);
        if(LogUtil.isLog){
            x.Ext.setDebug(LogUtil.isLog && false);
        }
        // LinkedME debug mode follows the LogUtil.isLog switch; getInstance is still called in the
        // other branch so the library is initialized either way.
        if (LogUtil.isLog) {
            LinkedME.getInstance(this).setDebug();
        } else {
            LinkedME.getInstance(this);
        }
    }
    /**
     * 异常时重启应用的处理器
     */
    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            restartApp();
        }
    };
    /**
     * 重启应用程序
     */
    public void restartApp() {
        // FLAG_ACTIVITY_NEW_TASK is required because the launch comes from the Application context
        // rather than from an Activity. The launch is issued before the tracked activities are
        // finished and the process is killed, so the new start is already requested when this
        // process dies.
        Intent intent = new Intent(instance, LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instance.startActivity(intent);
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void initBaidu() {

    }

    /**
     * Configures the global ImageLoader once. Every display call that passes no options gets
     * memory and disk caching, a 50 ms fade-in, and images decoded as RGB_565 (2 bytes per pixel
     * instead of 4 for ARGB_8888) and scaled exactly to the target size.
     */
    private void initImageLoad() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                // 是否开启硬盘缓存
                .cacheOnDisc(true)
                // 是否开启内存缓存
                .cacheInMemory(true)
                // 淡入显示
                .displayer(new FadeInBitmapDisplayer(50))
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 按目标尺寸缩放图片
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // The memory cache is capped at 16 * 1024 * 1024 = 16,777,216 bytes and evicts the least
        // frequently used bitmaps when full.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .memoryCache(new UsingFreqLimitedMemoryCache(16 * 1024 * 1024))
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Picks the app's root folder: <external storage>/<package name> when a card is mounted,
     * otherwise <data directory>/<package name>. It then derives IMAGE_PATH as that root plus
     * /Image and creates the folder if it is absent.
     */
    private void initDiskPath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            DISK_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                             + File.separator + getPackageName();
        } else {
            DISK_ROOT_PATH = Environment.getDataDirectory().getAbsolutePath() + File.separator
                             + getPackageName();
        }
        IMAGE_PATH = DISK_ROOT_PATH + File.separator + FLODER_IMAGE;
        // 缓存图片
        if (!new File(IMAGE_PATH).exists()) {
            new File(IMAGE_PATH).mkdirs();
        }
    }

    /**
     * 照片根目录：有存储卡时为存储卡根目录，否则为应用缓存目录
     */
    public static File getPhotoRoot() {
        // With a card mounted, the root is the card's top folder itself, not the package folder
        // chosen in initDiskPath. Otherwise it is APP_CACHE, which must already be set by
        // onCreate, because new File((String) null) throws NullPointerException.
        String                    cameraPath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                                               ? Environment.getExternalStorageDirectory() + ""
                                               : APP_CACHE;
        File file = new File(cameraPath);
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    public static File getPhotoPath() {
        // Builds <photo root>/photo, for example <card>/photo when a card is mounted, and creates
        // the folder on first use.
        String photoPath = getPhotoRoot().getAbsolutePath() + File.separator + PHOTO_FOLDER;
        File   file      = new File(photoPath);
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    // ======================activity管理
    // 存放所有Activity的List
    private List<Activity> activityList = new LinkedList<Activity>();

    // 添加到List之中
    public void addActivity(Activity activity) {
        // Activities are appended, so the last element is treated as the topmost; no duplicate
        // check is made, so the same activity can be added twice.
        this.activityList.add(activity);
    }

    // 关闭Activity
    public void finishActivity(Activity activity) {
        // Matches by reference and finishes and removes only the first match; the break ends the
        // loop right after the removal so the for-each iterator is not advanced over a modified
        // list.
        for (Activity activityer : activityList) {
            if (activityer == activity) {
                activityer.finish();
                activityList.remove(activityer);
                break;
            }
        }
    }

    // 关闭最上层的Activity
    public void finishLastActivity() {
        // Does nothing on an empty list; otherwise it finishes and drops the most recently added
        // activity.
        if (activityList.size() > 0) {
            activityList.get(activityList.size() - 1).finish();
            activityList.remove(activityList.size() - 1);
        }
    }

    // 关闭所有Activity
    public void finishAllActivity() {
        // Finishes every tracked activity, then clears the list in one step instead of removing
        // entries inside the loop.
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * 根据类名称得到实例
     */
    public Activity getActivity(String clsName) {
        // Compares simple class names, without the package; the first match in insertion order
        // wins, and null means no tracked activity has that name.
        Activity activity = null;
        for (Activity activityer : activityList) {
            if (activityer.getClass().getSimpleName().equals(clsName)) {
                activity = activityer;
                break;
            }
        }
        return activity;
    }

    /**
     * 退出应用程序
     */
    public void exit() {
        // Activities are finished before System.exit(0) so their finish calls are issued while the
        // process still runs.
        finishAllActivity();
        System.exit(0);
    }
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only logs the thread name and the throwable and prints the stack trace; it neither
        // rethrows nor restarts.
        LogUtil.e("vart_log Error threadName:" + thread.getName());
        LogUtil.e("vart_log Error Throwable:" + ex.toString());
        ex.printStackTrace();
    }

    /**
     * 自定义消息接收处理类
     */
    public static class CustomMessageHandler extends AVIMMessageHandler {

        /**
         * Text messages are detected with instanceof, so only AVIMTextMessage instances are cast;
         * other types reach only the content log.
         */
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            // Logs the raw content of any message type before the text-specific handling
            // below.
            LogUtil.i("Tom & Jerry" + message.getContent());
            // 接收文本消息
            if(message instanceof AVIMTextMessage){
                Log.d("Tom & Jerry", ((AVIMTextMessage) message).getText());
                LogUtil.i("Tom & Jerry" + ((AVIMTextMessage)message).getText());
            }
        }

        /**
         * Delivery receipts are only logged by their content; nothing else is updated.
         */
        @Override
        public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
            LogUtil.i("Tom & Jerry" + message.getContent());
        }
    }
}
