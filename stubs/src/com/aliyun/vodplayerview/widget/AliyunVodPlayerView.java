// Stand-in for the Aliyun VOD player view (com.aliyun.vodplayerview.widget.AliyunVodPlayerView): a
// plain view holding a SurfaceView and the stand-in AliyunVodPlayer; it prepares when given play
// credentials and passes the player's listeners on.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

/**
 * Player view: surface plus player.
 */
public class AliyunVodPlayerView extends RelativeLayout {

    private SurfaceView surfaceView;
    private AliyunVodPlayer player;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new AliyunVodPlayer(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) player.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener l) {
        if (player != null) player.setOnPreparedListener(l);
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener l) {
        if (player != null) player.setOnErrorListener(l);
    }

    public void enableNativeLog() {
        if (player != null) player.enableNativeLog();
    }

    public void disableNativeLog() {
        if (player != null) player.disableNativeLog();
    }

    /**
     * Sets the credentials and prepares the video.
     */
    public void setAuthInfo(AliyunPlayAuth auth) {
        if (player == null) return;
        if (player.getPlayerState() != IAliyunVodPlayer.PlayerState.Idle) {
            player.stop();
        }
        player.setAuthInfo(auth);
        player.prepareAsync();
    }

    public void start() {
        if (player != null) player.start();
    }

    public void pause() {
        if (player != null) player.pause();
    }

    public void onStop() {
        pause();
    }

    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return player == null ? IAliyunVodPlayer.PlayerState.Released : player.getPlayerState();
    }

    /**
     * Only stores the mode and asks for a new layout, so the view's size and the activity's
     * orientation stay as they are, unlike the SDK view, which switches the activity to landscape
     * full screen for Full.
     */
    public void changeScreenMode(AliyunScreenMode mode) {
        screenMode = mode;
        requestLayout();
    }

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }
}
