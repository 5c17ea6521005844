/*
 * Plays a shared track list (MusicUtils.sMusicList) as both a bound and a started Android service.
 * Each bind or start runs initData, which takes a partial wake lock, fetches the sensor manager,
 * resets the position to 0 and prepares the player from a cached local file if one exists, or else
 * from the track's audio URL. When a track is prepared, initIntent builds an ongoing notification
 * with previous, play/pause, next and exit buttons, and registers a receiver that routes those
 * presses and the screen-off and lock broadcasts. A single worker thread posts progress every 200
 * ms, and completion, shakes and notification buttons all move through play, next and pre, which
 * share mPlayingPosition.
 */
package cc.vart.v4.v4service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4ui.lock.LockActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayService extends Service implements
        MediaPlayer.OnCompletionListener {
    private static final String TAG = PlayService.class.getSimpleName();
    /**
     * Extra key for the command string, which handleCommandIntent reads only when the action
     * equals SERVICECMD.
     */
    public static final  String CMDNAME = "command";
    public static final String SERVICECMD = "com.wm.remusic.musicservicecommand";
    private static final String SHUTDOWN = "com.wm.remusic.shutdown";
    private static final int RELEASE_WAKELOCK = 3;//释放电源锁
    /**
     * Created eagerly so isPlaying and initMediaPlayer work before any track is loaded; only
     * release in onDestroy sets it to null, which is why isPlaying checks for null.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    public static final String LOCK_SCREEN = "com.wm.remusic.lock";

    private OnMusicEventListener mListener;

    /**
     * Index into MusicUtils.sMusicList; play and initMediaPlayer clamp it to the range 0 to size-1
     * before using it.
     */
    private int mPlayingPosition;//播放位置
    /**
     * Copied from the "PlayState" extra of each bind or start intent; when it is true and audio is
     * already playing, initMediaPlayer only reports the current position instead of rebuilding the
     * player.
     */
    private boolean isPlayState;//判断第一次开启 还是恢复activity时不再调用初始化data

    /**
     * Created once in acquireWakeLock and not reference-counted, so one release frees it however
     * many times acquire ran.
     */
    private PowerManager.WakeLock mWakeLock = null;//唤醒锁
    private boolean mShutdownScheduled;

    /**
     * Set when a shake triggers next() and cleared 200 ms later, so one shake skips only one
     * track.
     */
    private boolean isShaking;
    /**
     * Single-thread executor that runs the progress loop; shutdownNow in release interrupts that
     * loop, which polls the interrupt flag.
     */
    private ExecutorService mProgressUpdatedListener = Executors.newSingleThreadExecutor();

    /**
     * Updated from the "islock" extra of LOCK_SCREEN broadcasts; while true, screen-off does not
     * launch LockActivity.
     */
    private boolean mIsLocked;

    /**
     * Registered by initIntent, replaced each time initIntent runs, and unregistered in onDestroy.
     */
    MyBroadCastReceiver receiver;
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "handleCommandIntent: onBind ");
        // Every bind reruns initData, so the position returns to 0; the accelerometer is then
        // watched at game rate, with mSensorManager set by initData just before.
        isPlayState = intent.getBooleanExtra("PlayState", false);
        initData();
        // 注册手机摇一摇监听事件
        if (mSensorManager != null) {
            mSensorManager.registerListener(mSensorEventListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
        }
        return new PlayBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Log.d(TAG, "handleCommandIntent: onCreate ");
    }

    /**
     * 收到暂停类型(511)的事件时暂停正在播放的音乐
     */
    public void onEvent(EventBusType b) {
        // EventBus delivers here by the onEvent method name; only the STOP_MUSIC type acts, and
        // only when there are tracks and audio is playing.
        if (b != null) {
            if (b.getType() == EventBusType.STOP_MUSIC) {
                if (MusicUtils.sMusicList.size() > 0 && isPlaying()) {
                    pause();
                }
            }
        }
    }

    /**
     * Lets an in-process client that binds get the running service instance directly.
     */
    public class PlayBinder extends Binder {

        public PlayService getService() {
            return PlayService.this;
        }
    }

    /**
     * 内部监听接口
     */
    public interface OnMusicEventListener {
        public void onChange(int position);//改变position位置

        /**
         * Called from the progress worker thread about every 200 ms, not from the main thread.
         */
        public void onPublish(int progress);//传输最新进度

        public void onPrepare(int total);//媒体准备时调用
    }

    private void initMediaPlayer() {
        if (MusicUtils.sMusicList.size() == 0) {
            return;
        }
        // A reattaching client gets an EventBusType carrying 510 and the current position;
        // returning here also skips re-setting listeners and resubmitting the progress loop.
        if(isPlayState&&isPlaying()){//直接发送该对象                  
            EventBus.getDefault().post(new EventBusType(510, mPlayer.getCurrentPosition()));
            return;
        } else if (mPlayer != null) {
            if (isPlaying()) {
                pause();
                mPlayer.stop();
            }
            mPlayer.reset();
        }
        // Clamps the index, for example position 7 with 5 tracks becomes 4.
        if (getPlayingPosition() < 0) {
            mPlayingPosition = 0;
        }
        if (MusicUtils.sMusicList.size() <= mPlayingPosition) {
            mPlayingPosition = MusicUtils.sMusicList.size() - 1;
        }
        String audio = MusicUtils.sMusicList.get(getPlayingPosition()).getAudio();
        // Cache path built from Config.pathAudio and Config.getPath of the audio value; when that
        // file exists it is prepared synchronously, otherwise the audio value itself is streamed.
        File file = new File(Config.pathAudio + "/" + Config.getPath(audio));

        try {
            if (file.exists()) {
                // isFrist tells setOnMusicEventListener to replay the position and duration to a
                // listener that attaches later; the streaming branch clears it until onPrepared
                // sets it again.
                isFrist = true;
                mPlayer.setDataSource(file.getAbsolutePath());
                mPlayer.prepare();
            } else {
                isFrist = false;
                mPlayer.setDataSource(MusicUtils.sMusicList.get(getPlayingPosition()).getAudio());
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepareAsync returns at once; the prepared listener set below starts playback
                // once buffering finishes.
                mPlayer.prepareAsync();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Completion advances through next(), so the list loops.
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The notification and its receiver are built only after a track is prepared, and
                // are rebuilt on every preparation.
                initIntent();
                LogUtil.i(TAG, "getDuration=" + mp.getDuration());
                // Kept so a listener that attaches after preparation can still receive the
                // duration through setOnMusicEventListener.
                fistDuration = mp.getDuration();
                if (mListener != null) {
                    mListener.onPrepare(fistDuration);
                } else {
                    isFrist = true;
                }
                // isOnClick is true only after play() took the streaming branch, so a prepared
                // stream starts by itself while the initial load stays paused.
                if (isOnClick) {
                    start();
                }

            }
        });
        // Each call submits another copy of the loop; the first copy runs until interrupted, so
        // later copies wait behind it on the single thread.
        mProgressUpdatedListener.execute(mPublishProgressRunnable);
        // The focus listener is built once and reused by every focus request.
        setOnAudioFocusChangeListener();
    }
    /**
     * 第一次进来识别第一次进来
     */
    private boolean isFrist;
    /**
     * Duration in milliseconds from the last onPrepared callback.
     */
    private int fistDuration;

    /**
     * 判断点击的按钮是否为播放
     */
    private boolean isOnClick = false;


    /**
     * 播放
     */
    public int play(int position) {
        // Clamps the index, e.g. play(-3) becomes 0 and play(10) with 4 tracks becomes 3. A local
        // file is prepared and started at once; a stream is prepared asynchronously and started by
        // onPrepared. Returns the index, or -1 when the list is empty.
        LogUtil.i(TAG, "play(int position)方法");
        if (MusicUtils.sMusicList.size() <= 0) {
            Toast.makeText(getApplicationContext(), "当前手机没有MP3文件", Toast.LENGTH_LONG).show();
            return -1;
        }
        if (position < 0) {
            position = 0;
        }
        if (position >= MusicUtils.sMusicList.size()) {
            position = MusicUtils.sMusicList.size() - 1;
        }

        String audio = MusicUtils.sMusicList.get(position).getAudio();
        File file = new File(Config.pathAudio + "/" + Config.getPath(audio));
        try {
            // pause() here also marks the old track as not playing and posts it before the player
            // is reset.
            if (isPlaying()) {
                pause();
                mPlayer.stop();
            }
            mPlayer.reset();
            if (file.exists()) {
                mPlayer.setDataSource(file.getAbsolutePath());
                mPlayer.prepare();
                isOnClick = false;
                start();
            } else {
                mPlayer.setDataSource(MusicUtils.sMusicList.get(position).getAudio());
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.prepareAsync();
                isOnClick = true;
            }
            if (mListener != null) {
                // Listeners hear of the new position before a stream has finished preparing.
                mListener.onChange(position);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Assigned after the try block, so the index moves even when setDataSource threw.
        mPlayingPosition = position;
        setRemoteViews();
        return mPlayingPosition;
    }

    /**
     * 更新通知栏UI
     */
    public void setRemoteViews() {
        // Does nothing until initIntent has built the views; it reposts the notification with id
        // 5, the same id that the exit button and onDestroy cancel.
        LogUtil.i(TAG, "进入——》setRemoteViews()");
        if (remoteViews == null || notificationManager == null) {
            return;
        }
        // Guards the lookup, since the index can be out of range when the list has changed.
        if (mPlayingPosition > -1 && mPlayingPosition < MusicUtils.sMusicList.size()) {
            //显示当前播放项的名称和作者
            remoteViews.setTextViewText(R.id.music_name, MusicUtils.sMusicList.get(mPlayingPosition).getActivityName());
            remoteViews.setTextViewText(R.id.music_author, MusicUtils.sMusicList.get(mPlayingPosition).getAudioName());
        }
        // The button shows a pause icon while playing and a play icon otherwise.
        if (isPlaying()) {
            remoteViews.setImageViewResource(R.id.music_play_pause, R.drawable.v4_btn_pause);
        } else {
            remoteViews.setImageViewResource(R.id.music_play_pause, R.drawable.v4_btn_play);
        }
        notificationManager.notify(5, notification);
    }

    private void initData() {
        // Every call resets the position to 0 before the player is prepared again.
        acquireWakeLock();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mPlayingPosition = 0;
        initMediaPlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "handleCommandIntent:onStartCommand flags = " + flags + ", startId = " + startId);
        // A sticky restart delivers a null intent; it gets the default handling and skips
        // initData.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        isPlayState = intent.getBooleanExtra("PlayState", false);
        initData();
        //变为前台服务
        startForeground(0, notification);
        if (intent != null) {
            // A shutdown request clears the flag and returns not-sticky without going through
            // handleCommandIntent.
            if (SHUTDOWN.equals(intent.getAction())) {
                mShutdownScheduled = false;
                return START_NOT_STICKY;
            }
            handleCommandIntent(intent);
        }
        return START_STICKY;
    }

    private void handleCommandIntent(Intent intent) {
        // Called both from onStartCommand and from the receiver for every broadcast; the command
        // value is only logged.
        final String action = intent.getAction();
        final String command = SERVICECMD.equals(action) ? intent.getStringExtra(CMDNAME) : null;
        Log.d(TAG, "handleCommandIntent: action = " + action + ", command = " + command);

        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // 处理锁屏事件
            if (isPlaying() && !mIsLocked) {
                // A service is not an activity context, so starting LockActivity needs a new task.
                Intent intent1 = new Intent(PlayService.this, LockActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
            }
        } else if (LOCK_SCREEN.equals(action)) { // 处理LockActivity传出来的广播
            // Defaults to true when the extra is missing.
            mIsLocked = intent.getBooleanExtra("islock", true);
            LogUtil.d(TAG, "isloced = " + mIsLocked);
        }
    }

    /**
     * 管理activity与servce的握手监听
     */
    public void setOnMusicEventListener(OnMusicEventListener listener) {
        // Replays onChange and onPrepare when the track was already prepared before the listener
        // attached.
        mListener = listener;
        if (isFrist) {
            if (mListener != null) {
                mListener.onChange(mPlayingPosition);
                mListener.onPrepare(fistDuration);
            }
        }
    }

    /**
     * 重新播放
     */
    public int resume() {
        // Returns -1 when there is no player or it is already playing; otherwise it asks for
        // focus, starts playback and refreshes the notification.
        if (mPlayer == null) {
            return -1;
        } else if (isPlaying()) {
            return -1;
        }

        requestAudioFocus();
        mPlayer.start();
        setRemoteViews();
        return mPlayingPosition;
    }

    /**
     * 暂停播放
     */
    public int pause() {
        // The track is marked as not playing and posted before the playing check, so subscribers
        // are told even when the player was already paused; an out-of-range index returns 0.
        if (MusicUtils.sMusicList.size() <= mPlayingPosition) {
            return 0;
        }
        MusicUtils.sMusicList.get(mPlayingPosition).setPlay(false);
        EventBus.getDefault().post(MusicUtils.sMusicList.get(mPlayingPosition));
        if (MusicUtils.sMusicList.size() == 0) {
            Toast.makeText(getApplicationContext(), "当前手机没有MP3文件", Toast.LENGTH_LONG).show();
            return -1;
        } else if (!isPlaying()) {
            return -1;
        }
        mPlayer.pause();
        setRemoteViews();
        return mPlayingPosition;
    }

    /**
     * 下一曲
     */
    public int next() {
        // With one track it returns 0 without restarting; from the last track it wraps, e.g. 3
        // tracks at index 2 become play(0).
        if (MusicUtils.sMusicList.size() == 1) {
            return 0;
        } else if (mPlayingPosition >= MusicUtils.sMusicList.size() - 1) {
            return play(0);
        } else {
            return play(mPlayingPosition + 1);
        }
    }

    /**
     * 上一曲
     */
    public int pre() {
        // Wraps backwards, e.g. index 0 with 4 tracks becomes play(3).
        if (MusicUtils.sMusicList.size() == 1) {
            return 0;
        } else if (mPlayingPosition <= 0) {
            return play(MusicUtils.sMusicList.size() - 1);
        } else {
            return play(mPlayingPosition - 1);
        }
    }

    /**
     * 是否正在播放音乐
     */
    public boolean isPlaying() {
        // False after release has cleared the player.
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * 获取当前播放音乐的播放位置
     */
    public int getPlayingPosition() {
        return mPlayingPosition;
    }

    /**
     * 获取当前播放音乐的时长
     */
    public int getDuration() {
        // Returns 0 while paused, even when a track is loaded.
        if (isPlaying()) {
            return mPlayer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * 寻找position位置进行播放
     */
    public void seek(int position) {
        // Seeks in milliseconds and is ignored while paused.
        if (!isPlaying()) {
            return;
        }
        mPlayer.seekTo(position);
    }

    /**
     * 开始播放
     */
    private void start() {
        // Focus is requested each time before starting.
        requestAudioFocus();
        mPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        next();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.i("play service", "unbind");
        // Returning true makes the system call onRebind, not onBind, for later binds.
        mSensorManager.unregisterListener(mSensorEventListener);
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        // Unlike onBind this does not rerun initData, so the position and player are kept; it only
        // restores shake detection and reports the position.
        super.onRebind(intent);
        if (mSensorManager != null) {
            mSensorManager.registerListener(mSensorEventListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
        }
        if (mListener != null) {
            mListener.onChange(mPlayingPosition);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "PlayService.java的onDestroy()方法调用");
        // release stops the progress thread and the player before the receivers and listeners are
        // removed.
        release();
        EventBus.getDefault().unregister(this);
        if (notificationManager != null) {
            notificationManager.cancel(5);
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (mAudioFocusChangeListener != null) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mAudioFocusChangeListener);
        }
        super.onDestroy();
    }

    /**
     * 释放所有资源
     */
    private void release() {
        // 线程池没有关掉,释放掉
        if (!mProgressUpdatedListener.isShutdown()) {
            // shutdownNow interrupts the worker, ending the progress loop at its next interrupt
            // check.
            mProgressUpdatedListener.shutdownNow();
        }
        mProgressUpdatedListener = null;
        // 释放电源锁
        releaseWakeLock();
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
    }

    /**
     * 申请电源锁，防止播放时CPU休眠
     */
    private void acquireWakeLock() {
        LogUtil.i(TAG, "正在申请电源锁");
        // The lock is created and acquired only once; a partial wake lock keeps the CPU running
        // with the screen off.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            mWakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");
            mWakeLock.setReferenceCounted(false);
            if (mWakeLock != null) {
                mWakeLock.acquire();//获得锁   ，将cpu防止后台挂起
                LogUtil.i(TAG, "电源锁申请成功");
            }
        }
    }

    /**
     * 释放电源锁
     */
    private void releaseWakeLock() {
        LogUtil.i(TAG, "正在释放电源锁");
        if (mWakeLock != null) {
            // Setting the lock to null lets a later acquireWakeLock create a new one.
            mWakeLock.release();
            mWakeLock = null;
            LogUtil.i(TAG, "电源锁释放成功");
        }
    }

    //循环发布当前播放进度
    private Runnable mPublishProgressRunnable = new Runnable() {

        @Override
        public void run() {
            // SystemClock.sleep ignores interruption but keeps the interrupt flag set, so the loop
            // exits at its next check.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // While playing, it stores the position on the current track, marks it as
                    // playing, posts it and calls onPublish, about five times a second.
                    if (mPlayer != null && mPlayer.isPlaying()) {

                        MusicUtils.sMusicList.get(mPlayingPosition).setTime(mPlayer.getCurrentPosition());
                        MusicUtils.sMusicList.get(mPlayingPosition).setPlay(true);
                        EventBus.getDefault().post(MusicUtils.sMusicList.get(mPlayingPosition));

                        if (mListener != null) {
                            mListener.onPublish(mPlayer.getCurrentPosition());
                        }
                    }

                    SystemClock.sleep(200);
                } catch (Exception e) {
                    // Exceptions are caught on each pass so one failure does not end the loop.
                    e.printStackTrace();
                }
            }
        }
    };


    //通知栏的初始化
    private Notification notification;//通知对象
    //通知栏的大布局
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;

    /**
     * Last notification button code and click time, used to debounce repeated presses.
     */
    private int bNoti = -1;
    private long cTime;

    //初始化通知
    private void initIntent() {

        // The first track's exhibition id stands for the whole list; it is saved to preferences
        // and passed as "Id" to the activity opened by tapping the notification.
        String exhibitionId = MusicUtils.sMusicList.get(0).getExhibitionId();
        //保存当前播放列表所属展览id
        SharedPreferencesUtils.putValue(this, "EXHIBITION_ID", exhibitionId);
        //跳转intent(点击notification在哪个Activity显示)
        Intent intent = new Intent(this, ExhibitionDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Id", exhibitionId);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        //获取remoteView大布局
        remoteViews = new RemoteViews(getPackageName(), R.layout.play_notification);
        //获取notification
        notification = new Notification(R.drawable.logo, "播放睡前听展",
                System.currentTimeMillis());
        notification.contentIntent = contentIntent;
        notification.contentView = remoteViews;
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        //上一曲的button
        Intent intent2 = new Intent(PlayService.class.getSimpleName());
        intent2.putExtra("BUTTON_NOTI", 1);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(PlayService.this, 1, intent2,
                PendingIntent.FLAG_UPDATE_CURRENT);


        remoteViews.setOnClickPendingIntent(R.id.music_play_pre, pendingIntent2);


        //播放或暂停的button
        Intent intent3 = new Intent(PlayService.class.getSimpleName());
        intent3.putExtra("BUTTON_NOTI", 2);
        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(PlayService.this, 2, intent3,
                PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.music_play_pause, pendingIntent3);


        //下一曲的button
        Intent intent4 = new Intent(PlayService.class.getSimpleName());
        intent4.putExtra("BUTTON_NOTI", 3);
        PendingIntent pendingIntent4 = PendingIntent.getBroadcast(PlayService.this, 3, intent4,
                PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.music_play_next, pendingIntent4);


        //退出的button
        Intent intent1 = new Intent(PlayService.class.getSimpleName());
        intent1.putExtra("BUTTON_NOTI", 4);
        PendingIntent pendingIntent5 = PendingIntent.getBroadcast(PlayService.this, 4, intent1,
                PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.music_play_notifi_exit, pendingIntent5);

        //实例化通知管理者
        notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        setRemoteViews();
        // Screen-off broadcasts reach only receivers registered at runtime, so the receiver
        // registered here also listens for them along with the lock, shutdown and command actions.
        IntentFilter filter = new IntentFilter(PlayService.class.getSimpleName());

        filter.addAction("android.intent.action.SCREEN_OFF");

        filter.addAction(LOCK_SCREEN);
        filter.addAction(SHUTDOWN);
        filter.addAction(SERVICECMD);
        filter.addAction(CMDNAME);
        // The previous receiver is dropped first so one broadcast is not handled twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = new MyBroadCastReceiver();

        registerReceiver(receiver, filter);
    }

    private class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onreceive" + intent.toURI());
            // Every broadcast goes to the screen-off and lock handling first; only the class-name
            // action is treated as a button press.
            handleCommandIntent(intent);

            if (intent.getAction().equals(PlayService.class.getSimpleName())) {
                LogUtil.i(TAG, "MyBroadCastReceiver类——》onReceive（）");

                LogUtil.i(TAG, "button_noti-->" + intent.getIntExtra("BUTTON_NOTI", 0));
                int button = intent.getIntExtra("BUTTON_NOTI", 0);
                // 1秒内重复点击同一按钮时忽略
                if (System.currentTimeMillis() - cTime < 1000 && bNoti == button) {
                    return;
                }
                bNoti = button;
                cTime = System.currentTimeMillis();
                switch (button) {
                    case 1:
                        // 上一曲
                        pre();

                        break;
                    case 2:
                        // 播放 暂停
                        if (isPlaying()) {
                            pause();
                        } else {
                            resume();
                        }
                        break;
                    case 3:
                        // 下一曲
                        next();

                        break;
                    // Exit pauses and removes the notification, but the service keeps running.
                    case 4:// 暂停并移除通知

                        if (isPlaying()) {
                            pause();
                        }
                        //删除之前的notification
                        notificationManager.cancel(5);
                        break;
                    default:
                        break;
                }
            }
            // The listener gets the current position after every broadcast, including ones that
            // changed nothing.
            if (mListener != null) {
                mListener.onChange(getPlayingPosition());
            }
        }

    }

    private SensorManager mSensorManager; // 传感器管理对象
    // 重力感应器感应获得变化数据
    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            if (isShaking) {
                return;
            }
            // A shake needs all three axes above 8, e.g. (9, -10, 8.5) passes, while (12, 3, 9)
            // does not.
            if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
                float[] values = event.values;
                // 三个轴的加速度绝对值都大于8时视为发生了摇晃，切换到下一曲
                if (Math.abs(values[0]) > 8 && Math.abs(values[1]) > 8 && Math.abs(values[2]) > 8) {
                    isShaking = true;
                    next();
                    // 200毫秒后恢复摇一摇检测
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isShaking = false;
                        }
                    }, 200);
                }
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;

    private void setOnAudioFocusChangeListener() {
        // Built once, so every focus request comes from the same listener.
        if (mAudioFocusChangeListener != null) {
            return;
        }
        // Before API level 8 the listener stays null, so requestAudioFocus does nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Only permanent loss pauses. Transient loss and ducking are ignored, so
                    // playback goes on and regaining focus needs nothing.
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        if (isPlaying()) {
                            pause();
                        }

                    }
                }
            };
        }
    }

    // Focus is asked for only when playback starts.
    private void requestAudioFocus() {
        // Playback starts whether or not focus is granted, because the result of the request is
        // not checked.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && mAudioFocusChangeListener != null) {
            audioManager.requestAudioFocus(mAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
