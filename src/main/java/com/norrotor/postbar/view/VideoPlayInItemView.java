/*
 * Wraps an Aliyun VOD player in a layout that shows a video surface, a center play/pause button, a
 * loading spinner, a remaining-time label and a progress bar. A video ID given to setVideoID is
 * turned into play authorization through VideoUtil, and setPlayAuth hands that authorization to
 * the player and starts asynchronous preparation. After that, taps on the button or the canvas
 * switch between the toPlayStatus and toPauseStatus paths. Player callbacks drive the UI: a
 * prepared player starts at once if a replay is pending, completion and errors release the player,
 * and a main-looper handler refreshes progress once a second while playing. The host must forward
 * onResume, onStop and onDestroy so that network watching, paused state and player release follow
 * the screen's life cycle.
 */
package com.norrotor.postbar.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.utils.NetWatchdog;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.easylinkingutils.utils.XLog;
import com.norrotor.postbar.R;
import com.norrotor.postbar.util.VideoUtil;

/**
 * Describe: 视频播放控件
 */
public class VideoPlayInItemView extends RelativeLayout {
    private int playIcon = R.drawable.postbar_icon_video_play_small_btn;
    private int pauseIcon = R.drawable.postbar_icon_video_pause_btn;
    private int replayIcon = R.drawable.postbar_icon_video_replay_btn;
    /**
     * Set by toReplay just before prepareAsync so that the prepared callback starts playback at
     * once. It is cleared after that start, so a plain setPlayAuth preparation only readies the
     * player without playing it.
     */
    private boolean isReplay = false;
    private SurfaceView surfaceView;
    private ImageView videoCoverView;
    private ImageView centerBtn;
    private View uiCanvasView;
    private ProgressBar loadingProgressBar;
    private AliyunVodPlayer videoPlayer;
    private TextView remainingTime;
    private ProgressBar playProgressBar;
    /**
     * Starts as an empty string rather than null so that setVideoID can call equals on it and
     * reset can cancel requests tagged with it. The same value serves as both the request tag and
     * the video ID.
     */
    private String videoID = "";
    private boolean isSeeking = false;
    private boolean isPrepared = false;
    private IAliyunVodPlayer.OnPreparedListener onPreparedListener;
    private IAliyunVodPlayer.OnCompletionListener onCompletionListener;
    private AliyunPlayAuth playAuth;
    private TextView hintView;
    /**
     * Captured in onStop and read in onResume to restore a paused or playing state; any other
     * state leaves the view untouched on resume.
     */
    private IAliyunVodPlayer.PlayerState resumePlayState;
    private NetWatchdog mNetWatchDog;
    /**
     * 允许非wifi播放
     */
    private static boolean allowPlayOn4G = false;

    /**
     * The layout is inflated before initView looks up its children. initData creates the player
     * before bindEvent registers the surface callback that uses it.
     */
    public VideoPlayInItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.postbar_view_video_play, this);
        initData();
        initView();
        bindEvent();
    }

    public VideoPlayInItemView(Context context) {
        this(context, null);
    }

    public VideoPlayInItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //初始化播放器
    private void initData() {
        videoPlayer = initPlayer();
        mNetWatchDog = initNetWatchDog();
    }

    /**
     * Builds a fresh player and wires all its callbacks to this view. toReplay calls it again, so
     * the listeners are attached anew to each replacement player.
     */
    private AliyunVodPlayer initPlayer() {
        //创建player
        AliyunVodPlayer aliyunVodPlayer = new AliyunVodPlayer(getContext());

        //准备成功事件
        aliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                log("准备完成");
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                isPrepared = true;
                sendStatusChangeListenr(IAliyunVodPlayer.PlayerState.Prepared);
                updatePlayProgressBarUI();
                // This is the replay path: toReplay sets isReplay before preparing, so the rebuilt
                // player starts playing as soon as it is ready, without another tap.
                if (isReplay) {
                    toPlay();
                    isReplay = false;
                }
            }
        });
        //播放完成
        aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                log("播放完成");
                // The completion UI is set before the external listener runs, so that listener
                // sees the player already released and the replay icon already shown.
                toCompletionStatus();
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        //缓冲进度
        aliyunVodPlayer.setOnBufferingUpdateListener(new IAliyunVodPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int i) {
                log("缓存：" + i);
            }
        });
        //播放出错
        aliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int code, int extra) {
                log("错误:" + code + "-" + extra);
                //认证失效时重新请求认证
                if (code == 401 && extra == 2) {
                    toRequestAuth();
                } else {
                    toErrorStatus();
                }
            }
        });
        //正在加载
        aliyunVodPlayer.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            // 视频加载开始事件
            public void onLoadStart() {
                log("加载开始");
                loadingProgressBar.setVisibility(View.VISIBLE);
            }

            //视频加载结束事件
            public void onLoadEnd() {
                log("加载结束");
                loadingProgressBar.setVisibility(View.GONE);
            }

            //视频加载进度变化事件，回传加载进度百分比
            public void onLoadProgress(int progress) {
                log("加载中:" + progress + "%");
            }
        });
        aliyunVodPlayer.enableNativeLog();
        return aliyunVodPlayer;
    }

    //认证失败后重新请求再播放
    private void toRequestAuth() {
        isPrepared = false;
        loadingProgressBar.setVisibility(View.VISIBLE);
        VideoUtil.getPlayAuth(videoID, videoID, new BaseCallBack<String>() {
            @Override
            public void callBack(String result) {
                setPlayAuth(VideoUtil.AliyunPlayAuthFactory(videoID, result));
                toPlayStatus();

            }

            @Override
            public void onError(String error) {
                isPrepared = true;
                loadingProgressBar.setVisibility(View.GONE);
                toErrorStatus();
            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {

            }
        });
    }

    //初始化网络变化监听
    private NetWatchdog initNetWatchDog() {
        // Returns null when the context is not an Activity, so every use of mNetWatchDog checks
        // for null, and onResume tries to create it again.
        NetWatchdog netWatchdog = null;
        if (getContext() instanceof Activity) {
            netWatchdog = new NetWatchdog((Activity) getContext());
            netWatchdog.setNetChangeListener(new NetWatchdog.NetChangeListener() {
                @Override
                public void onWifiTo4G() {
                    // Only interrupts playback that is actually running and that the user has not
                    // already approved over mobile data. Choosing the negative button just closes
                    // the dialog and leaves the video paused.
                    if (videoPlayer != null && videoPlayer.isPlaying() && !allowPlayOn4G) {
                        toPauseStatus();
                        new MaterialDialog.Builder(getContext()).title("网络状态改变").content("当前为数据流量状态，继续播放将消耗手机流量\n是否继续播放").positiveText("继续").onPositive(
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        allowPlayOn4G = true;
                                        toPlayStatus();
                                    }
                                }).negativeText("否").show();
                    }

                }

                @Override
                public void on4GToWifi() {
                    // Back on Wi-Fi the approval is dropped, so the next switch to mobile data
                    // asks again.
                    allowPlayOn4G = false;
                }

                @Override
                public void onNetDisconnected() {

                }
            });
        }
        return netWatchdog;
    }

    //初始化播放界面
    private void initView() {
        surfaceView = findViewById(R.id.sv_video_play_view);
        videoCoverView = findViewById(R.id.img_video_cover);
        uiCanvasView = findViewById(R.id.rl_ui_canvas);
        loadingProgressBar = findViewById(R.id.pb_video_loading);
        loadingProgressBar.setVisibility(View.GONE);

        centerBtn = findViewById(R.id.iv_center_btn);
        remainingTime = findViewById(R.id.tv_remain_time);
        playProgressBar = findViewById(R.id.sb_video_progress);
    }

    //绑定事件
    private void bindEvent() {
        //surface变化
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Attaches whichever player videoPlayer holds at the moment the surface is
                // created.
                videoPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                videoPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            }
        });

        centerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the button and the canvas toggle on the Started state alone. Any other
                // state, including Paused, Prepared, Idle or Stopped, goes through toPlayStatus.
                if (videoPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                    log("暂停");
                    toPauseStatus();
                } else {
                    log("播放");
                    toPlayStatus();
                }
            }
        });

        uiCanvasView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (videoPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                    log("暂停");
                    toPauseStatus();
                } else {
                    log("播放");
                    toPlayStatus();
                }

            }
        });
    }

    //进度刷新handler
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            updatePlayProgressBarUI();
            restartHandler();
        }
    };

    private void removeHandler() {
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    private void restartHandler() {
        if (mHandler != null) {
            // Removing pending messages first keeps at most one tick queued, so repeated play
            // calls don't stack into faster refreshes.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    //更新进度条ui
    private void updatePlayProgressBarUI() {
        log("更新播放进度ui");
        // Position and duration are cast to int and used in the same unit for both the bar and the
        // label. For example, a duration of 60000 and a position of 15000 give a max of 60000, a
        // progress of 15000 and a label of 45000, which is the raw difference with no formatting.
        int intCurPosition = (int) videoPlayer.getCurrentPosition();
        int intDuration = (int) videoPlayer.getDuration();
        remainingTime.setText(intDuration - intCurPosition + "");
        playProgressBar.setMax(intDuration);
        playProgressBar.setProgress(intCurPosition);
    }

    //播放状态
    private void toPlayStatus() {
        // Resumes the existing player only when it holds media info and is neither Idle nor
        // Stopped. Otherwise it rebuilds through toReplay, which does nothing until an
        // authorization has been set.
        IAliyunVodPlayer.PlayerState nowPlayerState = videoPlayer.getPlayerState();
        if (nowPlayerState == IAliyunVodPlayer.PlayerState.Idle || nowPlayerState == IAliyunVodPlayer.PlayerState.Stopped) {
            toReplay();
        } else {
            if (videoPlayer.getMediaInfo() != null) {
                toPlay();
            } else {
                toReplay();
            }
        }
    }

    /**
     * Hides the center button, starts the player and the progress loop, and reports Started to the
     * status listener.
     */
    private void toPlay() {
        centerBtn.setVisibility(GONE);
        videoPlayer.start();
        restartHandler();
        sendStatusChangeListenr(IAliyunVodPlayer.PlayerState.Started);
    }

    //重新播放
    private void toReplay() {
        // Without an authorization there is nothing to prepare, so the call does nothing and the
        // center button stays as it was.
        if (playAuth != null) {
            if (videoPlayer != null) {
                // The old player is stopped and released before initPlayer builds a new one, so
                // the listeners and the authorization are set on a fresh instance.
                videoPlayer.stop();
                videoPlayer.release();
            }
            videoPlayer = initPlayer();
            videoPlayer.setAuthInfo(playAuth);
            if (surfaceView != null) {
                surfaceView.setVisibility(GONE);
                surfaceView.setVisibility(VISIBLE);
            }
            isReplay = true;
            videoPlayer.prepareAsync();
        }
    }

    //暂停状态
    private void toPauseStatus() {
        if (videoPlayer != null) {
            // Pauses only a running player, but always reports Paused and stops the progress loop.
            // The pause icon is shown even when no player exists.
            if (videoPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                videoPlayer.pause();
            }
            sendStatusChangeListenr(IAliyunVodPlayer.PlayerState.Paused);
            removeHandler();
        }
        centerBtn.setImageResource(pauseIcon);
        centerBtn.setVisibility(VISIBLE);
    }

    //完成状态
    private void toCompletionStatus() {
        removeHandler();
        sendStatusChangeListenr(IAliyunVodPlayer.PlayerState.Idle);
        // Sets the bar to its maximum so that it ends full, whenever the last one-second tick
        // happened to run.
        playProgressBar.setProgress(playProgressBar.getMax());
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        centerBtn.setImageResource(replayIcon);
        centerBtn.setVisibility(VISIBLE);
    }

    //错误状态
    private void toErrorStatus() {
        // Leaves the center button and its icon as they were; only the player is shut down and the
        // progress loop stopped.
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        videoPlayer.stop();
        videoPlayer.release();
        removeHandler();
    }

    /******************************外部方法************************************/
    /**
     * 重置
     */
    public void reset() {
        // Cancels any authorization request tagged with the current ID and then clears the ID. A
        // later setVideoID with the same ID is therefore treated as new and fetches authorization
        // again. The player itself is not stopped here.
        VideoUtil.cancleTagRequest(videoID);
        videoID = "";
        centerBtn.setImageResource(playIcon);
        remainingTime.setText("");
        playProgressBar.setProgress(0);
    }

    /**
     * 恢复
     */
    public void onResume() {
        log("onResume");
        Configuration mConfiguration = this.getResources().getConfiguration();
        int orientation = mConfiguration.orientation;
        if (mNetWatchDog != null) {
            mNetWatchDog.startWatch();
        } else {
            mNetWatchDog = initNetWatchDog();
            if (mNetWatchDog != null) {
                mNetWatchDog.startWatch();
            }
        }
        // Only Paused and Started are restored. A player that was Idle, Prepared or Completed when
        // the view stopped is left as it is.
        if (resumePlayState == IAliyunVodPlayer.PlayerState.Paused) {
            toPauseStatus();
        } else if (resumePlayState == IAliyunVodPlayer.PlayerState.Started) {
            toPlayStatus();
        }
    }

    /**
     * 停止
     */
    public void onStop() {
        log("stop");
        if (mNetWatchDog != null) {
            mNetWatchDog.stopWatch();
        }
        // Captured before pausing, so a video that was playing is remembered as Started and
        // resumed by onResume.
        resumePlayState = videoPlayer.getPlayerState();
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            toPauseStatus();
        }
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        log("onDestroy");
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        // With the handler set to null, later removeHandler and restartHandler calls return
        // without scheduling any more ticks.
        mHandler = null;
    }

    /**
     * 设置播放
     *
     * @param vid 视频ID
     */
    public void setVideoID(final String vid) {
        log("vid-bef=" + videoID);
        // Repeated calls with the same ID are ignored, so a rebind with an unchanged ID sends no
        // new request. A new ID cancels the previous ID's request first.
        if (!videoID.equals(vid)) {
            log("vid-end=" + videoID);
            VideoUtil.cancleTagRequest(videoID);
            this.videoID = vid;
            VideoUtil.getPlayAuth(videoID, videoID, new BaseCallBack<String>() {
                @Override
                public void callBack(String result) {
                    // Builds the authorization from the field videoID as it stands when the result
                    // arrives. It then prepares the player without starting it, because isReplay
                    // stays false on this path; errors are ignored.
                    setPlayAuth(VideoUtil.AliyunPlayAuthFactory(videoID, result));
                    log("request_callback");
                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onTaskIdOrTag(String tag, int taskId) {

                }
            });
        }
    }

    /**
     * 设置playAuth
     *
     * @param playAuth 视频认证
     */
    public void setPlayAuth(AliyunPlayAuth playAuth) {
        // Keeps the authorization so that toReplay can rebuild the player later, creates a player
        // if none exists, and starts asynchronous preparation. Playback starts only if a replay is
        // pending or the user taps play.
        this.playAuth = playAuth;
        if (videoPlayer == null) {
            videoPlayer = initPlayer();
        }
        videoPlayer.setAuthInfo(playAuth);
        videoPlayer.prepareAsync();
    }

    /**
     * 打开日志
     */
    public void enableNativeLog() {
        if (videoPlayer != null) {
            videoPlayer.enableNativeLog();
        }
    }

    /**
     * 关闭日志
     */
    public void disableNativeLog() {
        if (videoPlayer != null) {
            videoPlayer.disableNativeLog();
        }
    }

    /**
     * 日志
     */
    private void log(String msg) {
        XLog.e(">>>>>>>>" + msg);
    }

    /**
     * 设置准备监听
     */
    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    /**
     * 设置完成监听
     */
    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    /**
     * 播放状态变化接口
     */
    public interface VideoPlayStatusListener {
        void onStateChange(IAliyunVodPlayer.PlayerState currentState);
    }

    private VideoPlayStatusListener statusListener;

    public void setStatusListener(VideoPlayStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Called for Prepared, Started, Paused and Idle, where Idle is sent on completion. The error
     * path and the authorization refresh report nothing.
     */
    private void sendStatusChangeListenr(IAliyunVodPlayer.PlayerState currentState) {
        if (statusListener != null) {
            statusListener.onStateChange(currentState);
        }
    }
}
