/*
 * Plays a list of audio URLs one after another through a single static MediaPlayer, for clients
 * that bind to it. onBind reads the track list, a start index and a command from the intent, then
 * init acts on that command. playUrl resets the player and starts it once async preparation ends.
 * The completion listener moves postion forward and either plays the next track or stops, and it
 * posts EventBus code 507 with "UPDATE" or "STOP". stop replaces the static player and re-attaches
 * the same listener, so the list, postion and listener persist across players.
 */
package cc.vart.v4.v4ui.v4work;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.WorkAudio;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicService extends Service {
    /**
     * Static, so it is shared by every instance; stop assigns a new object, so read this field
     * each time instead of keeping a reference.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();  // 媒体播放器对象
    /**
     * Entries are appended on each bind that carries a list and are never cleared here.
     */
    private List<WorkAudio> workAudioList = new ArrayList<>();
    private MyBinder myBinder = new MyBinder();
    /**
     * Index of the current track; after the last track it equals the list size.
     */
    private int postion = 0;
    private String state = "";
    private MediaPlayer.OnCompletionListener completionListener;

    /**
     * Unknown commands do nothing; switching on a null String throws NullPointerException, so
     * state must be non-null.
     */
    public void init(String state) {
        switch (state) {
            case "PAUSE":
                pause();
                break;
            case "STOP":
                stop();
                break;
            case "CONTINUE":
                start();
                break;
            case "PLAY":
                // An index past the end is ignored, e.g. 3 tracks with postion 3 plays nothing.
                if (workAudioList.size() > postion) {

                    playUrl(workAudioList.get(postion).getAudio());
                }
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Extras are handled before the binder is returned, so playback can begin before the
        // client holds the service.
        initIntentData(intent);
        return myBinder;
    }

    private void initIntentData(Intent intent) {
        // Raw cast: the extra is expected to be a List of WorkAudio; a missing or empty list
        // leaves the current one untouched.
        List WorkAudios = (List) intent.getSerializableExtra("workAudioList");
        if (WorkAudios != null && WorkAudios.size() > 0)
            workAudioList.addAll(WorkAudios);

        // -1 marks the extra as absent, and any negative value keeps the previous index.
        int tem = intent.getIntExtra("postion", -1);
        if (tem > -1) {
            postion = tem;
        }

        state = intent.getStringExtra("state");

        init(state);
    }

    public void setPostion(int position) {
        this.postion = position;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service and reused by stop for each new player.
        completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.v("CAT", "播放完毕");
                // With 3 tracks, finishing index 2 gives postion 3; 3 is not below 3, so STOP is
                // posted with 3 and the player is stopped.
                postion = postion + 1;
                if (workAudioList.size() > postion) {
                    playUrl(workAudioList.get(postion).getAudio());
                    // Only the prepare has been queued here; the sound starts later, in
                    // onPrepared.
                    EventBus.getDefault().post(new EventBusType(507, postion, "UPDATE"));
                } else {
                    EventBus.getDefault().post(new EventBusType(507, postion, "STOP"));
                    stop();
                }
            }
        };
        mediaPlayer.setOnCompletionListener(completionListener);
    }

    private void initData(Intent intent) {
        try {
            mediaPlayer.setDataSource(Environment.getExternalStorageDirectory() + "/mp3/trhxn.mp3");
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset returns the player to idle so setDataSource is legal from any prior state; on an
     * exception the trace is printed and nothing plays.
     */
    public void playUrl(String url) {
        try {
            mediaPlayer.reset();// 把各项参数恢复到初始状态
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; playback starts when the source is ready, which for a
            // remote URL includes network time.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public class MyBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false tells Android not to call onRebind when clients bind again.
        return false;
    }

    // 开始播放
    public void start() {
        mediaPlayer.start();
    }

    // 暂停播放
    public void pause() {
        mediaPlayer.pause();
    }

    // 停止播放
    public void stop() {
        // After release a fresh static player is created so later calls, including start or
        // playUrl, have a usable player.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
    }
}
