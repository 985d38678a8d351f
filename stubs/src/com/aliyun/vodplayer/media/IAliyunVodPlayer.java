// Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media.IAliyunVodPlayer): the player
// interface with its state enum and listener interfaces, as the app uses them.
package com.aliyun.vodplayer.media;

import android.view.SurfaceHolder;

/**
 * Player contract: states and the listeners the app sets.
 */
public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Completed, Replay, SeekLive, ChangeQuality, Released, Error
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnErrorListener {
        void onError(int code, int extra);
    }

    interface OnLoadingListener {
        void onLoadStart();

        void onLoadEnd();

        void onLoadProgress(int progress);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    interface OnChangeQualityListener {
        void onChangeQualitySuccess(String quality);

        void onChangeQualityFail(int code, String msg);
    }

    void setDisplay(SurfaceHolder holder);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    PlayerState getPlayerState();
}
