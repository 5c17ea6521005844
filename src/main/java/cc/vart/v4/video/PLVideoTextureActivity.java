/*
 * Full-screen player activity that plays the path given in the intent through a
 * PLVideoTextureView, configured by setOptions from the intent's live-streaming and codec extras
 * before playback starts. The error listener sorts player errors: some codes only show a toast and
 * close the activity, while others schedule a reconnect through mHandler, which re-sets the same
 * path on the main thread and restarts playback while the activity is resumed. Completion shows a
 * cover view, and tapping it restarts playback; both startup and that tap silence other music.
 * mIsActivityPaused, written in onPause and onResume, is the shared flag that decides whether a
 * pending reconnect retries or finishes.
 */
package cc.vart.v4.video;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cc.vart.R;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.EventBusType;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class PLVideoTextureActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * The what value of the only message mHandler handles; sendReconnectMessage posts it.
     */
    private static final int MESSAGE_ID_RECONNECTING = 0x01;
    private Toast mToast = null;
    private String mVideoPath = null;
    private int mRotation = 0;
    /**
     * Aspect-ratio mode cycled through 0..4 by onClickSwitchScreen; it starts at 1, so the first
     * tap moves to 2.
     */
    private int mDisplayAspectRatio = 1;
    private PLVideoTextureView mVideoView;
    private View mCoverView = null;
    /**
     * Starts true, so a reconnect message handled before the first onResume finishes the activity
     * instead of retrying.
     */
    private boolean mIsActivityPaused = true;
    /**
     * onCreate overwrites this from the liveStreaming extra, which defaults to 0 when absent,
     * before setOptions first reads it.
     */
    private int mIsLiveStreaming = 1;//0代表点播，1代表直播
    private MediaController2 mMediaController;

    /**
     * 用于显示缓冲提示
     */
    private View mLoadingView;

    /**
     * Maps the player's error code to a toast, then either a delayed reconnect or finish(). Codes
     * whose toast names a timeout, a disconnect or a network IO error reconnect, and so does
     * -2003. Every other code closes the activity, including -1, which shows no toast.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            boolean isNeedReconnect = false;
            switch (errorCode) {
                case -2:
                    showToastTips("Invalid URL !");
                    break;
                case -875574520:
                    showToastTips("404 resource not found !");
                    break;
                case -111:
                    showToastTips("Connection refused !");
                    break;
                case -110:
                    showToastTips("Connection timeout !");
                    isNeedReconnect = true;
                    break;
                case -541478725:
                    showToastTips("Empty playlist !");
                    break;
                case -11:
                    showToastTips("Stream disconnected !");
                    isNeedReconnect = true;
                    break;
                case -5:
                    showToastTips("Network IO Error !");
                    isNeedReconnect = true;
                    break;
                case -825242872:
                    showToastTips("Unauthorized Error !");
                    break;
                case -2001:
                    showToastTips("Prepare timeout !");
                    isNeedReconnect = true;
                    break;
                case -2002:
                    showToastTips("Read frame timeout !");
                    isNeedReconnect = true;
                    break;
                case -1:
                    break;
                case -2003:
                    // 硬解失败，改用软解后重连
                    setOptions(0);
                    // setOptions(0) above reuses the current mIsLiveStreaming, so only the codec
                    // setting changes for the retry.
                    isNeedReconnect = true;
                    break;
                default:
                    showToastTips("unknown error !");
                    break;
            }
            if (isNeedReconnect) {
                sendReconnectMessage();
            } else {
                finish();
            }
            // Return true means the error has been handled
            return true;
        }
    };
    /**
     * Shows the cover when playback ends; tapping the cover restarts playback and hides it again.
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            mCoverView.setVisibility(View.VISIBLE);
        }
    };

    protected float mDownX;
    protected float mDownY;

    /**
     * Builds a fresh AVOptions on each call and hands it to mVideoView, so mVideoView must already
     * be bound. Both timeouts are 10 * 1000 = 10000 ms and the probe size is 128 * 1024 = 131072.
     * Delay optimization is added only when mIsLiveStreaming is 1.
     */
    private void setOptions(int codec) {
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        options.setInteger("probesize", 128 * 1024);
        options.setInteger("live-streaming", mIsLiveStreaming);
        if (mIsLiveStreaming == 1) {
            options.setInteger("delay-optimization", 1);
        }
        // 1 -> hw codec enable, 0 -> disable
        options.setInteger("mediacodec", codec);
        // whether start play automatically after prepared
        options.setInteger("start-on-prepared", 0);
        mVideoView.setAVOptions(options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置沉浸式全屏,有版本限制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
        //设置常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pl_video_texture);

        mVideoView = (PLVideoTextureView) this.findViewById(R.id.VideoView);
        //获取加载视图
        mLoadingView = findViewById(R.id.LoadingView);

        //设置缓冲提示视图
        mVideoView.setBufferingIndicator(mLoadingView);
        //首次进来的时候设置加载视图为显示
        mLoadingView.setVisibility(View.VISIBLE);

        //获取封面视图
        mCoverView = (ImageView) this.findViewById(R.id.CoverView);

        mVideoPath = getIntent().getStringExtra("videoPath");
        mVideoPath = getIntent().getStringExtra("videoPath");
        // Absent extras give on-demand mode (0) and hardware codec (1). Both must be read before
        // setOptions, which consumes mIsLiveStreaming.
        mIsLiveStreaming = getIntent().getIntExtra("liveStreaming", 0);
        int codec = getIntent().getIntExtra("mediaCodec", 1);
        setOptions(codec);

        // The controller receives the live flag derived from the extra just read.
        mMediaController = new MediaController2(this, true, mIsLiveStreaming == 1);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();
        mMediaController.setOnFullScreen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds 90 degrees modulo 360: 0, 90, 180, 270, then back to 0.
                mRotation = (mRotation + 90) % 360;
                mVideoView.setDisplayOrientation(mRotation);
            }
        });

        mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int i, int i1) {
                LogUtil.d("onInfo: " + i + ", " + i1);
                // 视频旋转角度变化时反向校正显示方向
                if (i == 10001 && i1 != 0) {
                    switch (i1) {
                        case 90:
                            mVideoView.setDisplayOrientation(270);
                            break;
                        case 180:
                            mVideoView.setDisplayOrientation(180);
                            break;
                        case 270:
                            mVideoView.setDisplayOrientation(90);
                            break;
                    }
                }
                return false;
            }
        });

        // Used after completion: restarts playback, hides the cover and silences other music
        // again.
        mCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.start();
                mCoverView.setVisibility(View.GONE);
                pauseMusic();
            }
        });
        // Silences other audio once at startup, after playback has already been started.
        pauseMusic();
    }

    /**
     * 暂停主页面音乐播放
     */
    private void pauseMusic() {
        //关闭首页音乐播放
        EventBus.getDefault().post(new EventBusType(EventBusType.STOP_MUSIC));
        // Besides the in-app EventBus stop event, this broadcast with a pause action and a "pause"
        // command extra asks an external music player to stop.
        Intent mintent = new Intent();
        //com.android.music.musicservicecommand为要接收消息的常量
        mintent.setAction("com.android.music.musicservicecommand.pause");
        mintent.putExtra("command", "pause");
        sendBroadcast(mintent); //全局通知系统的音乐播放器执行操作
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only the reference is dropped; a toast that is already showing is not cancelled, and the
        // next showToastTips creates a fresh one.
        mToast = null;
        // With the flag set, any reconnect still queued in mHandler finishes the activity instead
        // of retrying.
        mIsActivityPaused = true;
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag lets a reconnect that is handled while the activity is resumed
        // actually retry.
        mIsActivityPaused = false;

        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback as the activity is destroyed.
        mVideoView.stopPlayback();
    }

    public void onClickRotate(View v) {
        // Closes the player activity.
        finish();
    }

    public void onClickSwitchScreen(View v) {
        // Cycles the mode through 0..4; for example, 4 + 1 = 5 and 5 % 5 = 0. The toast reads the
        // mode back from the view, so it shows whatever the view reports.
        mDisplayAspectRatio = (mDisplayAspectRatio + 1) % 5;
        mVideoView.setDisplayAspectRatio(mDisplayAspectRatio);
        switch (mVideoView.getDisplayAspectRatio()) {
            case 0:
                showToastTips("Origin mode");
                break;
            case 1:
                showToastTips("Fit parent !");
                break;
            case 2:
                showToastTips("Paved parent !");
                break;
            case 3:
                showToastTips("16 : 9 !");
                break;
            case 4:
                showToastTips("4 : 3 !");
                break;
            default:
                break;
        }
    }

    private void showToastTips(final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous toast keeps rapid errors from stacking, and running on
                // the UI thread lets callers invoke this from any thread.
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(PLVideoTextureActivity.this, tips, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    private void sendReconnectMessage() {
        showToastTips("正在重连...");
        //重连的时候设置加载视图为显示
        mLoadingView.setVisibility(View.VISIBLE);
        // Removing everything first keeps at most one reconnect pending, so repeated errors
        // restart the 500 ms delay instead of queueing several retries.
        this.mHandler.removeCallbacksAndMessages(null);
        this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
    }

    /**
     * Bound to the main looper, so reconnect handling runs on the UI thread no matter which thread
     * sent the message.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MESSAGE_ID_RECONNECTING:
                    // While the activity is resumed and PublicUtils.isLiveStreamingAvailable()
                    // holds, a failed network check re-posts the message, retrying every 500 ms
                    // until it passes. If the activity is paused or that first check fails, the
                    // activity closes.
                    if (!mIsActivityPaused && PublicUtils.isLiveStreamingAvailable()) {
                        if (!PublicUtils.isNetworkAvailable(PLVideoTextureActivity.this)) {
                            sendReconnectMessage();
                            return;
                        }
                        // Re-setting the same path reloads the stream with the options last passed
                        // to setOptions.
                        mVideoView.setVideoPath(mVideoPath);
                        mVideoView.start();
                    } else {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected AudioManager mAudioManager;
    protected JCVideoPlayer.ProgressTimerTask mProgressTimerTask;
    protected int mGestureDownVolume;
    protected float mGestureDownBrightness;
    protected int mSeekTimePosition;
    protected boolean mTouchingProgressBar;
    protected int mGestureDownPosition;
    protected boolean mChangeVolume;
    protected boolean mChangePosition;
    protected boolean mChangeBrightness;
    private String TAG = "";

    /**
     * Consumes no touch events; it returns false for every event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
