/* Stand-in for PLDroidPlayer's PLVideoTextureView (com.pili.pldroid.player.widget), not served by any registry:
   only what the app calls, over Android's MediaPlayer and a TextureView. It shows the buffering view while
   preparing or buffering and reports completion, errors and infos to the app's listeners on the main thread. */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl,
        TextureView.SurfaceTextureListener {

    private final TextureView textureView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PLMediaPlayer player;
    private Surface surface;
    private AVOptions options = new AVOptions();
    private String videoPath;
    private boolean prepared;
    private boolean startWhenPrepared;
    private int bufferPercentage;
    private int displayAspectRatio = 1;
    private View bufferingIndicator;
    private IMediaController mediaController;
    private PLMediaPlayer.OnCompletionListener onCompletionListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private PLMediaPlayer.OnInfoListener onInfoListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(prepared);
        }
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        openVideo();
    }

    public void setDisplayOrientation(int degree) {
        textureView.setRotation(degree);
    }

    /**
     * Here the ratio is only stored for getDisplayAspectRatio, and nothing resizes the texture to
     * it. In PLDroidPlayer, this setting decides how the video is fitted inside the view.
     */
    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    public void stopPlayback() {
        release();
        startWhenPrepared = false;
        showBuffering(false);
    }

    private void openVideo() {
        release();
        player = new PLMediaPlayer();
        final PLMediaPlayer mp = player;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                prepared = true;
                showBuffering(false);
                if (mediaController != null) {
                    mediaController.setEnabled(true);
                }
                if (startWhenPrepared || options.getInteger("start-on-prepared", 1) == 1) {
                    mp.start();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                startWhenPrepared = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                prepared = false;
                if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                    reportError(mp, -5);
                } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    reportError(mp, -110);
                } else {
                    reportError(mp, extra != 0 ? extra : what);
                }
                return true;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    showBuffering(true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    showBuffering(false);
                }
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                bufferPercentage = percent;
            }
        });
        try {
            mp.setDataSource(videoPath);
            if (surface != null) {
                mp.setSurface(surface);
            }
            showBuffering(true);
            mp.prepareAsync();
        } catch (Exception e) {
            // 空地址、无效地址等
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reportError(mp, -2);
                }
            });
        }
    }

    private void reportError(PLMediaPlayer mp, int errorCode) {
        if (mp == player && onErrorListener != null) {
            onErrorListener.onError(mp, errorCode);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        bufferPercentage = 0;
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void start() {
        startWhenPrepared = true;
        if (player != null && prepared) {
            player.start();
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public long getDuration() {
        return player != null && prepared ? player.getDuration() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (player != null && prepared) {
            player.seekTo((int) pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return options.getInteger("live-streaming", 0) == 0;
    }

    @Override
    public boolean canSeekForward() {
        return options.getInteger("live-streaming", 0) == 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && prepared && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
