// Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media.AliyunVodPlayer). The real
// player decodes video natively; this plain stand-in decodes nothing. It keeps the player's state
// machine and clock: prepareAsync needs play credentials and reports prepared (or error 401/2
// without them) on the main thread, start/pause/stop/release move the state, and the position
// runs with the wall clock while started. The duration is unknown (0), so it never completes.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

/**
 * Player without a decoder: state, position and the listener calls.
 */
public class AliyunVodPlayer implements IAliyunVodPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerState state = PlayerState.Idle;
    private AliyunPlayAuth playAuth;
    private AliyunMediaInfo mediaInfo;
    private String quality = "";
    private SurfaceHolder holder;
    private boolean nativeLog;
    // position at the last pause/seek, and the clock time when play last started
    private long basePosition;
    private long startedAt;

    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnLoadingListener onLoadingListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnInfoListener onInfoListener;
    private OnChangeQualityListener onChangeQualityListener;

    public AliyunVodPlayer(Context context) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnLoadingListener(OnLoadingListener l) {
        onLoadingListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnChangeQualityListener(OnChangeQualityListener l) {
        onChangeQualityListener = l;
    }

    public void enableNativeLog() {
        nativeLog = true;
    }

    public void disableNativeLog() {
        nativeLog = false;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.holder = holder;
    }

    public void surfaceChanged() {
    }

    public void setAuthInfo(AliyunPlayAuth auth) {
        this.playAuth = auth;
        if (auth != null && !TextUtils.isEmpty(auth.getQuality())) {
            quality = auth.getQuality();
        }
    }

    /**
     * Prepares on the main thread's next turn. Without a video id and play auth the player reports
     * error 401 with extra 2 (auth invalid), as the real one does for a bad auth.
     */
    @Override
    public void prepareAsync() {
        final AliyunPlayAuth auth = playAuth;
        if (onLoadingListener != null) {
            onLoadingListener.onLoadStart();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state == PlayerState.Released) {
                    return;
                }
                if (onLoadingListener != null) {
                    onLoadingListener.onLoadEnd();
                }
                if (auth == null || TextUtils.isEmpty(auth.getVid()) || TextUtils.isEmpty(auth.getPlayAuth())) {
                    state = PlayerState.Error;
                    if (onErrorListener != null) {
                        onErrorListener.onError(401, 2);
                    }
                    return;
                }
                mediaInfo = new AliyunMediaInfo();
                mediaInfo.setVideoId(auth.getVid());
                mediaInfo.setDuration(0);
                basePosition = 0;
                state = PlayerState.Prepared;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    @Override
    public void start() {
        if (state == PlayerState.Prepared || state == PlayerState.Paused || state == PlayerState.Completed) {
            startedAt = SystemClock.uptimeMillis();
            state = PlayerState.Started;
        }
    }

    @Override
    public void pause() {
        if (state == PlayerState.Started) {
            basePosition = getCurrentPosition();
            state = PlayerState.Paused;
        }
    }

    @Override
    public void stop() {
        if (state != PlayerState.Released && state != PlayerState.Idle) {
            basePosition = 0;
            state = PlayerState.Stopped;
        }
    }

    @Override
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        holder = null;
        mediaInfo = null;
        basePosition = 0;
        state = PlayerState.Released;
    }

    @Override
    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    @Override
    public PlayerState getPlayerState() {
        return state;
    }

    public AliyunMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public long getCurrentPosition() {
        long pos = basePosition;
        if (state == PlayerState.Started) {
            pos += SystemClock.uptimeMillis() - startedAt;
        }
        long duration = getDuration();
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    public long getDuration() {
        return mediaInfo == null ? 0 : mediaInfo.getDuration();
    }

    public void seekTo(int position) {
        basePosition = Math.max(0, position);
        startedAt = SystemClock.uptimeMillis();
    }

    public String getCurrentQuality() {
        return quality;
    }

    public void changeQuality(String newQuality) {
        quality = newQuality;
        if (onChangeQualityListener != null) {
            onChangeQualityListener.onChangeQualitySuccess(newQuality);
        }
    }
}
