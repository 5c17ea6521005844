/*
 * Lock-screen activities extend this class to get callbacks from the music service without talking
 * to it directly. allowBindService starts and binds PlayService. Once the binder arrives, the
 * class registers one shared listener that forwards progress, buffer and track-change events to
 * the overridable onPublish, onPrepare and onChange hooks. allowUnbindService detaches that
 * listener before unbinding, so events stop reaching the screen.
 */
package cc.vart.v4.v4ui.lock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cc.vart.v4.v4service.PlayService;

import org.xutils.x;

/**
 * 锁屏页的基类: 绑定播放服务, 把播放事件交给 onPublish/onPrepare/onChange; 视图在 setContentView 后注入
 */
public abstract class LockBaseActivity extends Activity {

    /**
     * 播放的服务
     */
    protected PlayService mPlayService;

    /**
     * The service reference is set and cleared only here and in allowUnbindService; every other
     * use must null-check it.
     */
    private ServiceConnection mPlayServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 服务未连接
            mPlayService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 服务已连接
            mPlayService = ((PlayService.PlayBinder) service).getService();
            mPlayService.setOnMusicEventListener(mMusicEventListener);
            // Pushes the current playing position right after connecting, so the subclass shows
            // the current track before the first change event.
            onChange(mPlayService.getPlayingPosition());
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        // Injection must run after the layout is inflated, or annotated views would not be found.
        super.setContentView(layoutResID);
        // 初始化注解框架
        x.view().inject(this);
    }

    /**
     * 绑定音乐服务
     *
     * @param openPlay 是否开始播放
     */
    public void allowBindService(boolean openPlay) {
        Intent intent = new Intent(this, PlayService.class);
        intent.putExtra("PlayState", openPlay);
        // Starting the service as well as binding it keeps it running after this screen unbinds.
        startService(intent);
        bindService(intent, mPlayServiceConnection, BIND_AUTO_CREATE);
        // On a first call the binding is still pending, so this only applies when a connection
        // already exists; otherwise onServiceConnected registers the listener.
        if (mPlayService != null) {
            mPlayService.setOnMusicEventListener(mMusicEventListener);
        }
    }

    /**
     * 解绑服务
     */
    public void allowUnbindService() {
        if (mPlayService != null) {
            // The listener is cleared before unbinding so the service stops calling into this
            // activity.
            mPlayService.setOnMusicEventListener(null);
            unbindService(mPlayServiceConnection);
            mPlayService = null;
        }
    }

    /**
     * 监听播放事件
     */
    private PlayService.OnMusicEventListener mMusicEventListener = new PlayService.OnMusicEventListener() {
        @Override
        public void onPublish(int progress) {
            LockBaseActivity.this.onPublish(progress);
        }

        @Override
        public void onPrepare(int bufferProgress) {
            LockBaseActivity.this.onPrepare(bufferProgress);
        }

        @Override
        public void onChange(int position) {
            LockBaseActivity.this.onChange(position);
        }
    };

    /**
     * The three hooks are empty so subclasses override only the events they need.
     */
    public void onPublish(int progress) {

    }

    public void onPrepare(int duration) {

    }

    public void onChange(int position) {

    }
}
