/*
 * Shows the header of a video post: an AliyunVodPlayerView from the inflated layout, plus title,
 * floor and time, play count and poster text. updateView fills the text from a PostModel and hands
 * the play auth to the player. The player's first onPrepared sets playerViewCanUse, which gates
 * the start and stop calls in updateView, onResume and onStop. toHorizontalScreen and
 * toVerticalScreen resize the player and switch its screen mode. A player error with codes 401 and
 * 2 is passed to the registered NeedRefreshListener so the host can refresh this item.
 */
package com.norrotor.postbar.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.TimeUtil;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.R;

/**
 * Describe: 帖子视屏播放界面
 */

public class VideoPostHeadView extends LinearLayout {

    // 阿里云的播放器
    private AliyunVodPlayerView mAliyunVodPlayerView;
    private TextView titleView;
    private TextView orderAndTimeView;
    private TextView playNumberView;
    private TextView postOwnerView;
    /**
     * Becomes true on the first onPrepared and is never reset. Until then updateView, onResume
     * and onStop leave the player alone.
     */
    private boolean playerViewCanUse = false;

    // 如果播放失败的时候，需要去刷新列表中的item，传递接口
    private NeedRefreshListener needRefreshListener;

    /**
     * Kept for the resources used in updateView and the display metrics used in
     * toHorizontalScreen.
     */
    private Context context;

    public VideoPostHeadView(Context context) {
        this(context, null);
    }

    public VideoPostHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPostHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context =context;
        // 初始化页面
        View v = View.inflate(context, R.layout.postbar_view_post_head_video, this);
        initView(v);
    }

    /**
     * 加载布局文件
     * @param v
     */
    private void initView(View v) {

        // Any exception here is logged and swallowed, and fields not yet assigned stay null.
        try {
            mAliyunVodPlayerView = (AliyunVodPlayerView) v.findViewById(R.id.avp_video_view);
            // 设置准备完成监听
            mAliyunVodPlayerView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    XLog.e("---------->>>>>>>>>>>>>>>");
                    playerViewCanUse = true;
                }
            });
            // 打开log
            mAliyunVodPlayerView.enableNativeLog();
            // 视频播放异常监听
            mAliyunVodPlayerView.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
                /**
                 * 播放器报错
                 * @param i 错误码
                 * @param i1 错误扩展码
                 */
                @Override
                public void onError(int i, int i1) {
                    XLog.e("eee-i:"+i+";i1:"+i1);
                    // Only the pair 401 with extra code 2 asks the host to refresh; any other
                    // error is only logged.
                    if (i == 401) {
                        if (i1 == 2) {
                            // 播放失败 当前记录进行刷新
                            if (needRefreshListener != null) {
                                needRefreshListener.needRefresh(VideoPostHeadView.this);
                            }
                        }
                    }
                }
            });

            titleView = (TextView) v.findViewById(R.id.tv_post_title);
            orderAndTimeView = (TextView) v.findViewById(R.id.tv_order_and_time);
            playNumberView = (TextView) v.findViewById(R.id.tv_play_number);
            postOwnerView = (TextView) v.findViewById(R.id.tv_post_owner);
        } catch (Exception e) {
            XLog.e(e);
        }

    }

    /**
     * 更新显示
     *
     * @param info
     */
    public void updateView(PostModel info) {

        // The video id comes from the model's desc field. An empty auth only triggers a toast, and
        // setPlayAuth still runs with it.
        String playAuth = info.getPlayAuth();
        String videoId = info.getDesc();

        if (StringUtil.isEmpty(playAuth)) {
            ToastUtil.makeText("无法获取视屏信息");
        }
        //设置播放信息
        setPlayAuth(videoId,playAuth);
        // On the first updateView the flag is still false, so start is called only after an
        // earlier auth has prepared.
        if (playerViewCanUse){
            mAliyunVodPlayerView.start();
        }

        titleView.setText(info.getTitle());

        // 精华状态 开始标记
        if (info.getBoutiqueStatus() == 3) {
            // 标题
            SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
            // When the status is 3, the title gets a green two-character prefix. The span covers 0
            // to 2, the prefix length, and the title appended after it stays uncoloured because
            // the span is exclusive at both ends.
            titleBuilder.append("精•");

            // 先设置颜色
            titleBuilder.setSpan(new ForegroundColorSpan(Color.GREEN), 0, "精•".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            titleBuilder.append(info.getTitle());
            titleView.setText(titleBuilder);
        } else {
            titleView.setText(info.getTitle());
        }

        // 发布者信息
        SpannableStringBuilder builder = new SpannableStringBuilder("发布者:");
        // Worked example: the prefix has 4 characters, so a 5-character name gets the hint color
        // from 4 to 9. A tag then adds a space at 9 and covers 10 to 12.
        int start = builder.length();
        builder.append(info.getUserName());
        int nameLength = info.getUserName().length();
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_hint_default)), start, start + nameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The value 0 both adds this tag and, further down, stores the user id as the click
        // target.
        if (info.getIsAnonymity() == 0) {
            addTag(builder, "实名");
        }

        // Added only for a logged-in user whose business id equals the post's user id; the
        // anonymity setting does not affect it.
        if (GlobalVar.isLogin() && GlobalVar.getUserInfo().getRefBusinessId().equals(info.getUserId())) {
            addTag(builder, "我");
        }

        // 楼层与发布时间
        orderAndTimeView.setText("第1楼 " + TimeUtil.passTime(info.getCreatedAt()));
        // 播放数
        playNumberView.setText("播放 " + info.getPlayNum());
        postOwnerView.setText(builder);
        // The view's tag carries the target id, and the click handler reads it back. A null tag
        // therefore makes a click show a toast instead of opening the personal page.
        if (info.getIsAnonymity() == 0) {
            postOwnerView.setTag(info.getUserId());
        } else {
            postOwnerView.setTag(null);
        }
        postOwnerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String targetID = (String) v.getTag();
                if (StringUtil.isEmpty(targetID)) {
                    ToastUtil.makeText("当前用户未实名发帖，无法进入个人空间");

                } else {
                    // 进入个人空间
                    RouterService.goToPersonalDataActivity(getContext(), targetID);

                }
            }
        });
    }

    /**
     * 设置视屏横屏显示
     */
    public void toHorizontalScreen() {
        if (mAliyunVodPlayerView != null) {
            // 隐藏状态栏和导航栏
            mAliyunVodPlayerView.setSystemUiVisibility(AliyunVodPlayerView.SYSTEM_UI_FLAG_FULLSCREEN | AliyunVodPlayerView.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // The layout params are changed in place to the full display size from getMetrics
            // before changeScreenMode runs.
            ViewGroup.LayoutParams aliVcVideoViewLayoutParams = mAliyunVodPlayerView.getLayoutParams();
            aliVcVideoViewLayoutParams.height = getScreenHeight(context);
            aliVcVideoViewLayoutParams.width = getScreenWidth(context);
            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Full);
        }
    }

    /**
     * 竖屏的时候的模式
     */
    public void toVerticalScreen() {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setSystemUiVisibility(AliyunVodPlayerView.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup.LayoutParams aliVcVideoViewLayoutParams = mAliyunVodPlayerView.getLayoutParams();
            // Keeps a 16:9 box. For example, a width of 1080 gives 1080 * 9 / 16f = 607.5,
            // truncated to 607.
            aliVcVideoViewLayoutParams.height = (int) (ScreenUtils.getWight(getContext()) * 9 / 16f);
            aliVcVideoViewLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
        }
    }

    /**
     * 可见状态的时候调用，这里设定 页面每次显示都从重新开始播放
     */
    public void onResume() {
        // Start is skipped until the first prepare has happened.
        if (mAliyunVodPlayerView != null && playerViewCanUse) {
            mAliyunVodPlayerView.start();
        }
    }

    /**
     * 页面不可见，需要暂停
     */
    public void onStop() {
        // Forwards to the player's own onStop, again only after the first prepare.
        if (mAliyunVodPlayerView != null && playerViewCanUse) {
            mAliyunVodPlayerView.onStop();
        }
    }

    /**
     * 页面关闭
     */
    public void onDestroy() {
        // Runs whether or not the player ever prepared. The field is nulled so later calls do
        // nothing.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
    }


    /**
     * 获得屏幕宽度
     * @param context
     * @return
     */
    private static int getScreenWidth(Context context) {
        DisplayMetrics metrics = getMetrics(context);
        return metrics.widthPixels;
    }

    /**
     * 获得屏幕高度
     * @param context
     * @return
     */
    private static int getScreenHeight(Context context) {
        DisplayMetrics metrics = getMetrics(context);
        return metrics.heightPixels;
    }

    /**
     * 获得屏幕尺寸
     * @param context
     * @return
     */
    private static DisplayMetrics getMetrics(Context context) {
        // Reads the default display's metrics; both screen-size helpers call this afresh each
        // time.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = manager.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics;
    }

    private void addTag(SpannableStringBuilder builder, String tag) {

        // Only 我 gets its own background color; any other tag text uses the real-name color.
        BackgroundColorSpan backSpan;
        if (tag.equals("我")) {
            backSpan = new BackgroundColorSpan(getResources().getColor(R.color.bg_color_tag_me));
        } else {
            backSpan = new BackgroundColorSpan(getResources().getColor(R.color.bg_color_tag_real_name));
        }

        ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.WHITE);

        // The separating space is added before startIndex is taken, so it gets neither span.
        builder.append(" ");

        int startIndex = builder.length();
        builder.append(tag);
        int endIndex = builder.length();

        builder.setSpan(backSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foreSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
       * 需要刷新重新播放的回调
    	 */
    public interface NeedRefreshListener {

           /**
            * Receives this header view so the host can find which item to refresh.
            */
           public void needRefresh(VideoPostHeadView view);
    }

    /**
     * @param videoID  视屏id
     * @param playAuth  播放参数
     */
    public void setPlayAuth(String videoID, String playAuth){
        AliyunPlayAuth.AliyunPlayAuthBuilder aliyunPlayAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        aliyunPlayAuthBuilder.setVid(videoID);
        aliyunPlayAuthBuilder.setPlayAuth(playAuth);
        // The quality is fixed to OD for every post. If the player view is null, the built auth is
        // discarded.
        aliyunPlayAuthBuilder.setQuality("OD");
        if (mAliyunVodPlayerView != null){
            mAliyunVodPlayerView.setAuthInfo(aliyunPlayAuthBuilder.build());
            XLog.e("set:playerView!=null");
        }

    }

    public void setPlayAuth(AliyunPlayAuth playAuth){
        // Passes a ready-built auth straight through, without the vid and quality setup of the
        // other overload.
        if (mAliyunVodPlayerView !=null){
            mAliyunVodPlayerView.setAuthInfo(playAuth);
        }
    }

    public void setListener(NeedRefreshListener listener){
        // Holds a single listener; a later call replaces the earlier one.
        this.needRefreshListener =listener;
    }
}
