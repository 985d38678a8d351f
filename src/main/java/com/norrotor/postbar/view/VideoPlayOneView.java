/*
 * Wraps a VOD player in a RelativeLayout that stacks a SurfaceView, a cover image, two control
 * overlays and a tip overlay, in that order, so later children draw above earlier ones. init
 * builds the player first because the player's display is the SurfaceView holder, and reset
 * repeats that wiring on a fresh player instance. Playback waits for setAuthInfo, which stores the
 * auth and calls prepareAsync. onPrepared then passes the media info to the controls and starts a
 * one-second progress loop on a main-thread handler. Errors and completion release the player,
 * while the tip overlay's retry and replay buttons rebuild it through reset. Host code receives
 * prepare, error, info, completion and quality events through the optional listeners set here.
 */
package com.norrotor.postbar.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.a.a_2;
import com.aliyun.vodplayerview.a.b_2;
import com.aliyun.vodplayerview.b.a.a;
import com.aliyun.vodplayerview.b.b.e;
import com.aliyun.vodplayerview.utils.NetWatchdog;
import com.aliyun.vodplayerview.utils.urlimageviewhelper.UrlImageViewHelper;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;

public class VideoPlayOneView extends RelativeLayout {
    private static final String TAG = VideoPlayOneView.class.getSimpleName();
    // 视频显示
    private SurfaceView mSurfaceView;
    // 图片使用
    private ImageView coverImgView;
    // 播放控制
    private a controlView;
    private b_2 tipView;
    // 所在网络监听
    private NetWatchdog netWatchdog;
    // 屏幕方向相关
    private a_2 orientationHelper;
    // 阿里云播放器
    private AliyunVodPlayer videoPlayer;
    /**
     * Filled in onPrepared, with its duration overwritten by the player's own value. getMediaInfo
     * reads the player directly, not this field.
     */
    private AliyunMediaInfo mediaInfo;
    // 播放相关参数（包括视频id、播放参数等）
    private AliyunPlayAuth playAuth;
    // 视频控制条
    private e controlBar;
    // 视频播放状态
    private IAliyunVodPlayer.PlayerState playerState;

    /**
     * Host callbacks, each null until its setter runs. Every player callback below checks for null
     * before forwarding, so an unset one is simply skipped.
     */
    private IAliyunVodPlayer.OnInfoListener infoListener = null;
    private IAliyunVodPlayer.OnErrorListener errorListener =null;
    private IAliyunVodPlayer.OnPreparedListener preparedListener = null;
    private IAliyunVodPlayer.OnCompletionListener completionListener = null;
    private IAliyunVodPlayer.OnChangeQualityListener changeQualityListener = null;
    /**
     * Runs on the main looper. Each message pushes the current position, narrowed from long to
     * int, into controlView.a and re-arms itself through restartHandler. Once started it ticks
     * about every second until removeHandler clears message 0.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            controlView.a((int) videoPlayer.getCurrentPosition());
            restartHandler();
        }
    };

    /**
     * All three constructors end in init, so the view is fully wired however it is created or
     * inflated.
     */
    public VideoPlayOneView(Context context) {
        super(context);
        init();
    }

    public VideoPlayOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters here. The SurfaceView must exist before initVideoPlaer calls setDisplay on its
     * holder, and initControlState needs controlBar and controlView from initControlView.
     */
    private void init() {
        mSurfaceView = new SurfaceView(getContext());
        addView(mSurfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 初始化视频播放器
        initVideoPlaer();
        // 封面
        initCoverImg();
        // 播放控制类
        initControlView();
        // 播放错误或播放结束界面提示
        initTipView();
        // 网络监听类
        initNetWatch();
        // 屏幕方向相关
        initOrientationHelper();
        // 状态
        initControlState();
    }

    /**
     * Puts both control overlays into the Normal state. It is used at startup and on reset; the
     * same two calls also run when Wi-Fi switches to 4G.
     */
    private void initControlState() {
        controlBar.a(com.aliyun.vodplayerview.b.c.a.a_2.Normal);
        controlView.a(com.aliyun.vodplayerview.b.c.a.a_2.Normal);
    }

    private void initNetWatch() {
        Context context = getContext();
        // NetWatchdog needs an Activity. With any other context, netWatchdog stays null and no
        // network callbacks are set.
        if (context instanceof Activity) {
            netWatchdog = new NetWatchdog((Activity) context);
            netWatchdog.setNetChangeListener(new NetWatchdog.NetChangeListener() {

                @Override
                public void onWifiTo4G() {
                    // Pauses only if the player is playing, but the tip overlay's call below runs
                    // either way.
                    if (videoPlayer.isPlaying()) {
                        videoPlayer.pause();
                        controlBar.a(com.aliyun.vodplayerview.b.c.a.a_2.Normal);
                        controlView.a(com.aliyun.vodplayerview.b.c.a.a_2.Normal);
                    }
                    if (tipView != null) {
                        tipView.a();
                    }
                }

                @Override
                public void onNetDisconnected() {
                }

                @Override
                public void on4GToWifi() {
                }
            });
        }
    }

    private void initOrientationHelper() {
        Context context = getContext();
        // Like the network watcher, the orientation helper is created only for an Activity
        // context.
        if (context instanceof Activity) {
            orientationHelper = new a_2((Activity) context);
        }
    }

    private void initTipView() {
        tipView = new b_2(getContext());
        addView(tipView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tipView.setOnTipClickListener(new b_2.a() {
            @Override
            public void onContinuePlay() {
                // Resumes only from Paused. In every case the tip overlay's d call runs
                // afterwards.
                if (videoPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
                    videoPlayer.start();
                    controlBar.b();
                    controlView.b();
                }
                tipView.d();
            }

            @Override
            public void onStopPlay() {
                tipView.d();
                // Releases the player and, when hosted by an Activity, finishes it, so this button
                // ends the screen rather than just playback.
                videoPlayer.release();
                Context context = getContext();
                if (context instanceof Activity)
                    ((Activity) context).finish();
            }

            @Override
            public void onRetryPlay() {
                // Retry and replay take the same path: a full rebuild in reset.
                reset();
            }

            @Override
            public void onReplay() {
                reset();
            }
        });
    }

    /**
     * 重置界面状态
     */
    private void reset() {
        // The old player is released and replaced rather than prepared again. initVideoPlaer
        // reattaches every listener to the new instance and binds the surface holder. The stored
        // auth is then applied again, which prepares the new player; if setAuthInfo was never
        // called, the new player stays unprepared.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(GONE);
            mSurfaceView.setVisibility(VISIBLE);
        }

        tipView.d();
        initVideoPlaer();
        initControlState();
        controlView.a();
        controlBar.a();
        if (playAuth != null) {
            setAuthInfo(playAuth);
        }
    }

    private void initCoverImg() {
        // The cover sits above the SurfaceView and stays visible until start, togglePlay or an
        // error hides it.
        coverImgView = new ImageView(getContext());
        addView(coverImgView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initControlView() {
        controlBar = new e(getContext());
        controlView = new a(getContext());
        // controlBar is added before controlView, so controlView draws on top of it.
        addView(controlBar, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(controlView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 设置播放暂停按钮事件监听
        controlView.setOnPlayStateClickListener(new a.a_2() {
            @Override
            public void onPlayStateClick() {
                togglePlay();
            }
        });
        // Seek and quality requests read the videoPlayer field at call time, so after reset they
        // reach the new instance.
        controlView.setOnSeekListener(new a.c() {
            @Override
            public void onSeek(int position) {
                videoPlayer.seekTo(position);
            }
        });
        controlView.setOnQualityClickListener(new a.b() {
            @Override
            public void onQualityClick(String quality) {
                videoPlayer.changeQuality(quality);
            }
        });
    }

    private void togglePlay() {
        // Started pauses, and Paused or Prepared hides the cover and starts. Any other state is
        // ignored.
        IAliyunVodPlayer.PlayerState state = videoPlayer.getPlayerState();
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            videoPlayer.pause();
        } else if (state == IAliyunVodPlayer.PlayerState.Paused || state == IAliyunVodPlayer.PlayerState.Prepared) {
            coverImgView.setVisibility(GONE);
            videoPlayer.start();
        }
    }

    private void initVideoPlaer() {
        // Builds a new instance on every call; reset relies on this to replace a released player.
        // Callbacks below read videoPlayer through the field, so they always see the current
        // instance.
        videoPlayer = new AliyunVodPlayer(getContext());
        // 视频加载完成监听
        videoPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (videoPlayer != null) {
                    // The duration is copied into mediaInfo as an int before the controls receive
                    // it. The progress loop then starts, and the host listener runs last. If
                    // getMediaInfo returns null, none of this runs, including the host callback.
                    mediaInfo = videoPlayer.getMediaInfo();
                    if (mediaInfo != null) {
                        mediaInfo.setDuration((int) videoPlayer.getDuration());
                        controlView.a(mediaInfo, videoPlayer.getCurrentQuality());
                        controlView.b();
                        controlBar.b();
                        restartHandler();

                        if (preparedListener !=null)
                            preparedListener.onPrepared();
                    }
                }
            }
        });
        // 视频播放异常监听
        videoPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            /**
             * 播放器报错
             * @param i 错误码
             * @param i1 错误扩展码，通知详尽错误码，可参照错误码对应文档。
             */
            @Override
            public void onError(int i, int i1) {
                // 移除进度更新
                removeHandler();
                // The loop is stopped before the player is torn down, so no queued tick reads the
                // position of the released player.
                onPlayError(i, i1);

                if (errorListener !=null)
                    errorListener.onError(i,i1);
            }
        });
        // 视频缓冲加载监听
        videoPlayer.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            /**
             * 开始缓冲回调
             */
            @Override
            public void onLoadStart() {
                // Each loading callback is forwarded to the tip overlay only when that overlay
                // exists.
                if (tipView != null) {
                    tipView.c();
                }
            }

            @Override
            public void onLoadEnd() {
                if (tipView != null) {
                    tipView.e();
                }
            }

            @Override
            public void onLoadProgress(int progress) {
                if (tipView != null) {
                    tipView.a(progress);
                }
            }
        });
        // 视频播放完成监听
        videoPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Stops the ticks before releasing. A later replay goes through reset, which
                // builds a new player.
                removeHandler();

                // 停止视频播放器
                videoPlayer.release();
                // SurfaceView刷新一下，防止上次的残影
                if (mSurfaceView != null) {
                    mSurfaceView.setVisibility(GONE);
                    mSurfaceView.setVisibility(VISIBLE);
                }
                // This tipView check also gates the End state on both control overlays.
                if (tipView != null) {

                    // 改成播放结束状态
                    controlBar.a(com.aliyun.vodplayerview.b.c.a.a_2.End);
                    controlView.a(com.aliyun.vodplayerview.b.c.a.a_2.End);
                    tipView.b();
                }

                if (completionListener !=null)
                    completionListener.onCompletion();
            }
        });
        // 视频缓冲监听
        videoPlayer.setOnBufferingUpdateListener(new IAliyunVodPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int percent) {

            }
        });
        // 视频信息相关
        videoPlayer.setOnInfoListener(new IAliyunVodPlayer.OnInfoListener() {
            @Override
            public void onInfo(int i, int i1) {
                if (infoListener !=null)
                    infoListener.onInfo(i,i1);
            }
        });
        // 视频清晰度修改监听 （标清、高清、超清等）
        videoPlayer.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {

            @Override
            public void onChangeQualitySuccess(String s) {
                // On success controlView gets the new quality before the host listener runs; on
                // failure only the host listener hears about it.
                controlView.a(s);

                if (changeQualityListener !=null)
                    changeQualityListener.onChangeQualitySuccess(s);
            }

            @Override
            public void onChangeQualityFail(int i, String s) {
                if (changeQualityListener !=null)
                    changeQualityListener.onChangeQualityFail(i,s);
            }
        });
        // 设置显示的View
        videoPlayer.setDisplay(mSurfaceView.getHolder());
    }

    public int getDuration() {
        // Returns 0 unless the player is playing, so a paused or merely prepared player also gives
        // 0. Otherwise the long duration is narrowed to int.
        if (videoPlayer == null || !videoPlayer.isPlaying()) {
            return 0;
        }

        return (int) videoPlayer.getDuration();
    }

    public int getCurrentPosition() {
        // Same rule as getDuration: 0 unless playing.
        if (videoPlayer == null || !videoPlayer.isPlaying()) {
            return 0;
        }

        return (int) videoPlayer.getCurrentPosition();
    }

    private void onPlayError(int i, int i1) {
        // 播放失败 停止播放
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        videoPlayer.stop();
        videoPlayer.release();
        if (tipView != null) {
            // 改成播放结束状态
            controlBar.a(com.aliyun.vodplayerview.b.c.a.a_2.End);
            controlView.a(com.aliyun.vodplayerview.b.c.a.a_2.End);
            coverImgView.setVisibility(GONE);
            tipView.a(i, i1);
        }
    }

    public void changeScreenMode(AliyunScreenMode screenMode) {
        // Only the control overlay learns the mode; sizing the view is left to the caller.
        if (controlView != null) {
            controlView.setScreenMode(screenMode);
        }
    }

    /**
     * 准备完成监听
     * @param listener
     */
    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener){
        this.preparedListener =listener;
    }

    /**
     * 错误监听
     * @param listener
     */
    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener){
        this.errorListener =listener;
    }

    /**
     * 信息监听
     * @param listener
     */
    public void setOnInfoListener(IAliyunVodPlayer.OnInfoListener listener){
        this.infoListener =listener;
    }

    /**
     * 播放完成监听
     * @param listener
     */
    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener){
        this.completionListener=listener;
    }

    public void setOnChangeQualityListener(IAliyunVodPlayer.OnChangeQualityListener listener){
        this.changeQualityListener =listener;
    }

    /**
     * 设置权限信息
     * @param authInfo
     */
    public void setAuthInfo(AliyunPlayAuth authInfo){
        // The auth is kept so reset can prepare a rebuilt player with it. prepareAsync returns at
        // once, and onPrepared later starts the progress loop.
        this.playAuth = authInfo;
        this.videoPlayer.setAuthInfo(authInfo);
        this.videoPlayer.prepareAsync();
    }

    /**
     * 设置封面
     * @param uri
     */
    public void setCoverUri(String uri) {
        // A null or empty uri is ignored, leaving the cover as it was.
        if(coverImgView != null && !TextUtils.isEmpty(uri)) {
            coverImgView.setVisibility(VISIBLE);
            UrlImageViewHelper.setUrlDrawable(coverImgView, uri);
        }
    }

    public void setCoverResource(int resource) {
        if(coverImgView != null) {
            coverImgView.setVisibility(VISIBLE);
            coverImgView.setImageResource(resource);
        }
    }

    private void restartHandler() {
        if (mHandler != null) {
            // Removing message 0 first keeps at most one tick pending, so calls from both
            // onPrepared and handleMessage never stack loops. Example: a prepare at t=0 posts a
            // tick for t=1s, whose handler posts one for t=2s, and so on.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void removeHandler() {
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    public AliyunMediaInfo getMediaInfo(){
        return videoPlayer != null ? videoPlayer.getMediaInfo() : null;
    }

    public void onDestroy() {
        if(videoPlayer != null) {
            videoPlayer.release();
        }
        removeHandler();
        // Nulling mHandler turns later restartHandler and removeHandler calls into no-ops through
        // their null checks.
        mHandler = null;
    }

    public void start() {
        if(videoPlayer != null) {
            IAliyunVodPlayer.PlayerState state = videoPlayer.getPlayerState();
            // Same state rule as togglePlay's start branch, but this method never pauses. States
            // other than Paused or Prepared are ignored.
            if (state == IAliyunVodPlayer.PlayerState.Paused || state == IAliyunVodPlayer.PlayerState.Prepared) {
                // 图片隐藏
                coverImgView.setVisibility(GONE);
                videoPlayer.start();
            }
        }
    }

    public void seekTo(int pos){
        if (videoPlayer != null){
            videoPlayer.seekTo(pos);
        }
    }



}
