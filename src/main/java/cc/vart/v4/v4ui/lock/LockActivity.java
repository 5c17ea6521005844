/*
 * Full-screen player that appears over the lock screen and drives the music service that
 * LockBaseActivity provides as mPlayService. onCreate broadcasts the "com.wm.remusic.lock" action,
 * sets the window and system UI flags, installs a slide-to-finish layout and binds the service.
 * Leaving through the home hint, or being destroyed, sends the same action with islock set to
 * false. The service callbacks onPrepare, onPublish and onChange post messages 3, 4 and 5 to
 * mHandler_, which sets the duration, the progress and the current track's image and name.
 */
package cc.vart.v4.v4ui.lock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.View.SildingFinishLayout;
import cc.vart.v4.v4service.MusicUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LockActivity extends LockBaseActivity {

    @ViewInject(R.id.sb_music_progress)
    SeekBar sb_music_progress;
    @ViewInject(R.id.iv_play)
    ImageView iv_play;
    @ViewInject(R.id.tv_c_time)
    TextView tv_c_time;
    @ViewInject(R.id.tv_total_time)
    TextView tv_total_time;
    @ViewInject(R.id.lock_music_name)
    TextView lock_music_name;
    @ViewInject(R.id.lock_music_artsit)
    TextView lock_music_artsit;

    @ViewInject(R.id.iv_activity)
    ImageView iv_activity;

    private boolean isFav;

    private SildingFinishLayout mView;

    private int currentPlayAudioPosition = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This first broadcast has no islock extra, unlike the ones sent when the screen is left.
        Intent intent = new Intent();
        intent.setAction("com.wm.remusic.lock");
        this.sendBroadcast(intent);
        super.onCreate(savedInstanceState);

        // Lets the layout extend over the status bar area and hides it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Shows the activity above the keyguard and asks for a non-secure keyguard to be
        // dismissed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // This call replaces the flags set just before, so HIDE_NAVIGATION is repeated here to
        // keep the navigation bar hidden.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_lock);
        mView = (SildingFinishLayout) findViewById(R.id.lock_root);

        // A completed slide unbinds the service before finishing, so the connection does not
        // outlive the screen.
        mView.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                LockActivity.this.allowUnbindService();
                finish();
            }
        });
        // The window's root view is passed as the touch view for the sliding gesture.
        mView.setTouchView(getWindow().getDecorView());
        allowBindService(true);
    }


    @Override
    protected void onUserLeaveHint() {
        Log.d("lock", "onUserLeaveHint");
        super.onUserLeaveHint();
        Intent intent = new Intent();
        intent.setAction("com.wm.remusic.lock");
        intent.putExtra("islock", false);
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Binds again after a stop, since the bind in onCreate does not run on restart.
        allowBindService(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("lock", " on resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("lock", " on pause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("lock", " on stop");
    }

    @Override
    protected void onDestroy() {
        // Announces islock false before teardown, so receivers learn the lock screen is gone
        // whichever way it closed.
        Intent intent = new Intent();
        intent.setAction("com.wm.remusic.lock");
        intent.putExtra("islock", false);
        sendBroadcast(intent);
        super.onDestroy();
        Log.e("lock", " on destroy");
    }


    @Event({R.id.iv_play, R.id.lock_music_next, R.id.lock_music_pre})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // mPlayService must already be bound, and the icon is switched to match the new
                // state.
                if (mPlayService.isPlaying()) {
                    mPlayService.pause();
                    iv_play.setImageResource(R.drawable.v4_btn_play);
                } else {
                    mPlayService.resume();
                    iv_play.setImageResource(R.drawable.v4_btn_pause);
                }
                break;
            case R.id.lock_music_next:
                mPlayService.next();
                break;
            case R.id.lock_music_pre:
                mPlayService.pre();
                break;
        }
    }


    /**
     * Track length from message 3, or fetched from the service on the first progress message while
     * it is still 0.
     */
    int duration = 0;
    /**
     * Built with no Looper argument, so it uses the thread that creates the activity, and every
     * view update below runs there.
     */
    Handler mHandler_ = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    duration = msg.arg1;
                    // The seek bar range equals the duration, so the progress values from message
                    // 4 map straight onto it.
                    sb_music_progress.setMax(duration);
                    tv_total_time.setText(Config.dataHandler(duration));
                    break;
                case 4:
                    if (duration == 0) {
                        duration = LockActivity.this.mPlayService.getDuration();
                        sb_music_progress.setMax(duration);
                    }
                    int progress = msg.arg1;
                    sb_music_progress.setProgress(progress);
                    tv_c_time.setText(Config.dataHandler(progress));
                    iv_play.setImageResource(R.drawable.v4_btn_pause);// 正在播放，显示暂停图标
                    // The end of a track is handled by PlayService.onCompletion, which calls
                    // next() itself, so progress is only shown here.
                    break;
                case 5:
                    // The entry at the onChange position is shown. An empty list throws.
                    currentPlayAudioPosition = msg.arg1;
                    x.image().bind(iv_activity, MusicUtils.sMusicList.get(currentPlayAudioPosition).getImage());
                    lock_music_name.setText(MusicUtils.sMusicList.get(currentPlayAudioPosition).getActivityName());
                    break;
            }
        }
    };

    /**
     * 音乐进度，从播放服务接口获得
     */
    @Override
    public void onPublish(int progress) {
        super.onPublish(progress);
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = progress;
        mHandler_.sendMessage(msg);
        LogUtil.i("log_vart onPublish = " + progress);
    }

    /**
     * 歌曲切换,当前歌曲序号
     */
    @Override
    public void onChange(int position) {
        super.onChange(position);
        Message msg = new Message();
        msg.what = 5;
        msg.arg1 = position;
        this.mHandler_.sendMessage(msg);
        LogUtil.i("log_vart onChange = " + position);

    }

    /**
     * 音乐加载完毕,音乐总时长
     */
    @Override
    public void onPrepare(int duration) {
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = duration;
        mHandler_.sendMessage(msg);
        LogUtil.i("log_vart onPrepare = " + duration);
    }





}
