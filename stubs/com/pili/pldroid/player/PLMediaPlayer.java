/* Stand-in for PLDroidPlayer's PLMediaPlayer (com.pili.pldroid.player), not served by any registry: Android's
   own MediaPlayer, with the listener types the app implements. */
package com.pili.pldroid.player;

import android.media.MediaPlayer;

public class PLMediaPlayer extends MediaPlayer {

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    /**
     * errorCode: -2 地址无效，-5 读取出错，-110 超时，其余为 MediaPlayer 的错误码
     */
    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }
}
