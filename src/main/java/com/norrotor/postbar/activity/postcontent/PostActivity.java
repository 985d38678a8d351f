/*
 * Shows one post or news item as a header above a paged, pull-to-refresh comment list, and lets
 * the user reply to, copy or delete comments and share, report or delete the post. The static
 * builders put the item id and mode flags into extras, and initDate reads them and wraps
 * PostAdapter in a HeadRecyclerAdapter. getDate creates the PostImpl presenter, which
 * initCustomFunction and the refresh handler then call, so getDate must run before either of them.
 * Results come back through the PostContract.View callbacks, which swap the header, update the
 * adapter and end the refresh spinner. postHeadView is shared state: lifecycle, orientation and
 * click-position code all branch on what kind of view it currently holds.
 */
package com.norrotor.postbar.activity.postcontent;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.adapter.HeadRecyclerAdapter;
import com.dorremex.appcontroller.base.adapter.BaseRecyclerAdapter;
import com.dorremex.appcontroller.base.adapter.recycle.LoadMoreRecycleView;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.bean.CommentModel;
import com.dorremex.appcontroller.bean.PostInfoModel;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ScreenUtil;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.ComplaintPopWindow;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.utils.SizeUtils;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.NewsContentBean;
import com.dorremex.templib.bean.PostModel;
import com.dorremex.templib.bean.ReplyBean;
import com.dorremex.templib.utils.PublicUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norrotor.postbar.R;
import com.norrotor.postbar.R2;
import com.norrotor.postbar.adapter.PostAdapter;
import com.norrotor.postbar.standard.c.PostContract;
import com.norrotor.postbar.standard.p.PostImpl;
import com.norrotor.postbar.util.VideoUtil;
import com.norrotor.postbar.view.NormalNewsHeadView;
import com.norrotor.postbar.view.NormalPostHeadView;
import com.norrotor.postbar.view.ReplyView;
import com.norrotor.postbar.view.VideoPostHeadView;
import com.tencent.mm.opensdk.constants.Build;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * The route name lets the router library open this screen by string name, alongside the explicit
 * Intent built by getNews.
 */
@Route("PostActivity")
public class PostActivity extends BaseAppCompatActivity implements PostContract.View {
    @BindView(R2.id.one_txtTitle)
    CustomToolBar headerNavigation;
    @BindView(R2.id.tfl_ptr)
    PtrClassicFrameLayout mTflController;
    @BindView(R2.id.lrv)
    LoadMoreRecycleView commentList;
    @BindView(R2.id.view_reply)
    View replyBtn;
    /**
     * Extra key for the post or news id; initDate reads it back into refActivityID.
     */
    private static final String BUNDLE_REF_ACTIVITY_ID = "bundle_ref_activity_id";
    private PostAdapter postAdapter;
    private HeadRecyclerAdapter headerAndFooterWrapper;
    /**
     * Comment page index: refreshComments resets it to 0 and each load-more increments it before
     * requesting, so the first load-more asks for page 1.
     */
    private int currentPage = 0;
    /**
     * Post details from the last setPostInfo call. Only post mode sets it; the reply button, the
     * more-menu and sharing read its author id, name and title.
     */
    private PostModel postDetailBean;
    /**
     * Read from the BUNDLE_POST_TYPE extra; when true, reply screens are opened with
     * PostReplyActivity's XiaoDao bundle instead of the normal one.
     */
    private boolean isXiaoDao;
    private PostImpl postImpl;
    /**
     * Extra key that carries the isXiaoDao flag.
     */
    private static final String BUNDLE_POST_TYPE = "bundle_post_type";
    private PopupWindow mPopWindow;
    private View popDeleteView;
    /**
     * Extra key for the mode string, either PARAM_TYPE_NEWS or PARAM_TYPE_POST_VIDEO.
     */
    private static final String BUNDLE_KEY_TYPE = "key_type_news";
    /**
     * Mode string; defaults to post mode and is overwritten in initDate, which also falls back to
     * post mode when the extra is missing.
     */
    private String mKeyType = "post_video";
    private static final String PARAM_TYPE_NEWS = "news";
    private static final String PARAM_TYPE_POST_VIDEO = "post_video";
    /**
     * Current header view, or null before the first details response; replaced on each setPostInfo
     * or getNewsInfoSuccessed call.
     */
    private View postHeadView;
    /**
     * Extra key telling PostAdapter whether it is listing news comments.
     */
    private static final String BUNDLE_KEY_IS_NEWS = "bundle_key_is_news";

    /**
     * Report dialog, built on first use in toComplaint and reused afterwards.
     */
    private ComplaintPopWindow mComplaintPopWindow;


    /**
     * 获取校道帖子展示界面的Bundle
     */
    public static Bundle getBundle(String refActivityID, boolean isXiaoDao) {
        // Post-mode extras; the caller attaches them to its own Intent. Because isNews is false,
        // PostAdapter runs in post mode.
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TYPE, PARAM_TYPE_POST_VIDEO);
        bundle.putString(BUNDLE_REF_ACTIVITY_ID, refActivityID);
        bundle.putBoolean(BUNDLE_POST_TYPE, isXiaoDao);
        bundle.putBoolean(BUNDLE_KEY_IS_NEWS, false);
        return bundle;
    }

    /**
     * 跳转普通新闻资讯页
     */
    public static Intent getNews(Context context, String refActivityID) {
        // Builds a complete Intent for news mode, with the XiaoDao flag forced off, so replies use
        // the normal bundle.
        Intent i = new Intent(context, PostActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_REF_ACTIVITY_ID, refActivityID);
        bundle.putString(BUNDLE_KEY_TYPE, PARAM_TYPE_NEWS);
        bundle.putBoolean(BUNDLE_POST_TYPE, false);
        bundle.putBoolean(BUNDLE_KEY_IS_NEWS, true);
        i.putExtras(bundle);
        return i;
    }

    /**
     * Id of the shown post or news item; it is sent with every detail, comment, reply and share
     * request.
     */
    private String refActivityID;

    @Override
    protected int setLayout() {
        return R.layout.postbar_activity_post_base;
    }


    @Override
    protected void destoryPre() {
        if (postImpl != null) {
            postImpl.onDestory();
        }
    }

    @Override
    protected void initDate() {
        // With no extras at all, refActivityID stays null and the empty-id check below closes the
        // screen.
        Bundle bundle = getIntent().getExtras();
        boolean isNews = false;
        if (bundle != null) {
            refActivityID = bundle.getString(BUNDLE_REF_ACTIVITY_ID);
            isXiaoDao = bundle.getBoolean(BUNDLE_POST_TYPE);
            mKeyType = bundle.getString(BUNDLE_KEY_TYPE, PARAM_TYPE_POST_VIDEO);
            isNews = bundle.getBoolean(BUNDLE_KEY_IS_NEWS);
        }
        postAdapter = new PostAdapter(this, isNews);
        // The wrapper owns the header slot, which puts the header at adapter position 0 once one
        // is set; that is why item clicks subtract one.
        headerAndFooterWrapper = new HeadRecyclerAdapter(postAdapter);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(headerAndFooterWrapper);
        // Load-more stays off until a comment response returns a full page of 10.
        commentList.setCanLoadMore(false);
        // finish only schedules closing, so later setup hooks can still run after this toast.
        if (StringUtil.isEmpty(refActivityID)) {
            ToastUtil.makeText("帖子信息有误");
            finish();
        }
    }

    @Override
    protected void getDate() {
        postImpl = new PostImpl();
        // Binds the presenter to this view and a fresh model; no postImpl request works until this
        // has happened.
        postImpl.setVM(this, new com.norrotor.postbar.standard.m.PostModel());
    }

    /**
     * Chooses the header by the post's type string: "Question" shows a placeholder label, "Video"
     * a player header, "Newpost", "Post" and "Order" the normal post header, and any other value a
     * centred "no content" label.
     */
    private View initHeadView(PostModel post) {
        String type = post.getType();
        if ("Question".equals(type)) {
            // 提问贴页面
            TextView tv = new TextView(this);
            tv.setText("提问帖子");
            postHeadView = tv;
        } else if ("Video".equals(type)) {
            // 视频贴页面
            try {
                // If building the video header throws, the exception is logged and the method
                // returns postHeadView unchanged, which is null on the first load.
                VideoPostHeadView videoPostHeadView = new VideoPostHeadView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Bottom margin of 16 dp separates the header from the first comment.
                params.setMargins(0, 0, 0, SizeUtils.dp2px(this, 16));
                videoPostHeadView.setLayoutParams(params);
                videoPostHeadView.updateView(post);
                // The video id is read from the post's desc field and captured so the refresh
                // listener can request a new play credential for it.
                final String finalVideoId = post.getDesc();
                videoPostHeadView.setListener(new VideoPostHeadView.NeedRefreshListener() {
                    @Override
                    public void needRefresh(VideoPostHeadView postHeadView) {
                        toRequestPlayAuth(finalVideoId);
                    }
                });
                postHeadView = videoPostHeadView;
            } catch (Exception e) {
                XLog.e(e);
            }
        } else if ("Newpost".equals(type) || "Post".equals(type)) {
            // 普通语录页面
            NormalPostHeadView normalPostHeadView = new NormalPostHeadView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, SizeUtils.dp2px(this, 16));
            normalPostHeadView.setLayoutParams(params);
            normalPostHeadView.updateView(post);
            postHeadView = normalPostHeadView;
        } else if ("Order".equals(type)) {
            // 普通语录页面
            NormalPostHeadView normalPostHeadView = new NormalPostHeadView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, SizeUtils.dp2px(this, 16));
            normalPostHeadView.setLayoutParams(params);
            normalPostHeadView.updateView(post);
            postHeadView = normalPostHeadView;
        } else {
            TextView tv = new TextView(this);
            tv.setText("暂无帖子内容信息");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding here are raw pixels, not dp, unlike the 16 dp margins of the
            // other headers.
            params.setMargins(0, 24, 0, 24);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 64, 0, 64);
            postHeadView = tv;
        }
        return postHeadView;
    }

    /**
     * 刷新播放凭证
     */
    private void toRequestPlayAuth(final String videoId) {
        // Requests a new play credential under the HTTP_GET_VIDEO_INFO tag. It runs when the video
        // header reports that it needs refreshing.
        VideoUtil.getPlayAuth(HTTP_GET_VIDEO_INFO, videoId, new BaseCallBack<String>() {
            @Override
            public void callBack(String data) {
                // The retry prompt is shown on every successful response. The credential is handed
                // over only if the header is still a video header at that point.
                ToastUtil.makeText("请点击重试");
                if (postHeadView instanceof VideoPostHeadView) {
                    ((VideoPostHeadView) postHeadView).setPlayAuth(videoId, data);
                    XLog.e("set:request");
                }
            }

            // A failed auth request is reported to the user.
            @Override
            public void onError(String errorMsg) {
                ToastUtil.makeText(errorMsg);
            }

            @Override
            public void onTaskIdOrTag(String tag, int id) {

            }
        });
    }

    /**
     * News items always use the news header. Its comment count is later updated by refreshComments
     * and loadMoreComments.
     */
    private View initHeadView(NewsContentBean info) {
        NormalNewsHeadView normalNewsHeadView = new NormalNewsHeadView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, SizeUtils.dp2px(this, 16));
        normalNewsHeadView.setLayoutParams(params);
        normalNewsHeadView.updateView(info);
        postHeadView = normalNewsHeadView;
        return postHeadView;
    }

    @Override
    protected void initCustomFunction() {
        // Post mode needs an exact match and sends the signed-in user's id with the post id. News
        // mode matches any key ending in "news". Any other key requests nothing, and the screen
        // stays empty apart from the comment refresh.
        if (mKeyType.equals(PARAM_TYPE_POST_VIDEO)) {
            postImpl.getPostInfo(GlobalVar.getUserInfo().getRefBusinessId(), refActivityID);
        } else if (mKeyType.endsWith(PARAM_TYPE_NEWS)) {
            postImpl.getNewsInfo(refActivityID);
        }

    }

    @Override
    protected void bindEvent() {
        // Tapping a reply opens the reply screen aimed at that reply's root comment. In XiaoDao
        // mode no reviewer is passed. Otherwise tapping your own reply, where MyID equals
        // ReviewerID, does nothing.
        postAdapter.setOnReplyClickListener(new ReplyView.onReplyClickListener() {
            @Override
            public void onReplyClick(ReplyBean bean) {
                Intent intent = new Intent(PostActivity.this, PostReplyActivity.class);
                if (isXiaoDao) {
                    intent.putExtras(PostReplyActivity.getXiaoDaoBundle(false, refActivityID, "",
                            bean.getReplyRootID()));
                } else {
                    if (bean.getMyID().equals(bean.getReviewerID())) {
                        return;
                    }
                    intent.putExtras(PostReplyActivity.getNormalBundle(false,
                            refActivityID, bean.getReviewerID(), bean.getReviewerName(), bean.getReplyRootID()));
                }
                startActivityForResult(intent, POST_ACTIVITY_REQUEST_CODE);
            }
        });
        // The comment owner is found by comparing the signed-in user's id with the reply's user
        // id. Owners get copy and delete, others only copy, and a confirmed delete removes the
        // comment as a root or a child according to isRoot.
        postAdapter.setOnReplyLongClickListener(new ReplyView.onReplyLongClickListener() {
            @Override
            public void onReplyLongClick(View v, final String content, String userId, final String commentID, final boolean isRoot) {
                if (GlobalVar.getUserInfo().getRefBusinessId().equals(userId)) {
                    showCopyAndDeletePop(v, content, new BaseCallBack<Boolean>() {
                        @Override
                        public void callBack(Boolean data) {
                            if (data) {
                                postImpl.deleteMyComment(commentID, isRoot);
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {

                        }

                        @Override
                        public void onTaskIdOrTag(String tag, int id) {

                        }
                    });
                } else {
                    showCopyPop(v, content);
                }
            }
        });
        postAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(PostActivity.this, PostReplyActivity.class);
                // With a header present, adapter position 0 is the header, so a tap at position 3
                // reads comment index 2. Without a header the position is used unchanged.
                CommentModel model = postAdapter.getItemBean((null != postHeadView ? position - 1 : position));
                if (isXiaoDao) {
                    intent.putExtras(PostReplyActivity.getXiaoDaoBundle(false, refActivityID, "", model.getCommentId()));
                } else {
                    intent.putExtras(PostReplyActivity.getNormalBundle(false, refActivityID, "", "", model.getCommentId()));
                }

                startActivityForResult(intent, POST_ACTIVITY_REQUEST_CODE);
            }
        });
        // Keys the library's stored "last updated" time to this activity.
        mTflController.setLastUpdateTimeRelateObject(this);
        // 刷新监听
        mTflController.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull, including the automatic one below, reloads the first comment page.
                postImpl.refreshCommentList(refActivityID);
            }
        });

        // Starts one automatic refresh 100 ms after binding, which loads the first comments. The
        // null check skips it if the view is already gone.
        mTflController.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTflController != null) {
                    mTflController.autoRefresh();
                }
            }
        }, 100);

        commentList.setOnLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is incremented before the request and is reset only by a refresh.
                currentPage++;
                postImpl.loadMoreCommentList(refActivityID, currentPage);
            }
        });

        replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying requires the comment permission. Without it, a signed-in user gets a
                // plain notice and a guest gets an offer to go to login.
                if (GlobalVar.getUserInfo().getLevelPermission().canSendPostComment()) {
                    Intent intent = new Intent(PostActivity.this, PostReplyActivity.class);
                    if (isXiaoDao) {
                        // XiaoDao and post modes pass the post author, so they rely on setPostInfo
                        // having set postDetailBean. News mode passes empty author fields.
                        intent.putExtras(PostReplyActivity.getXiaoDaoBundle(true, refActivityID,
                                postDetailBean.getUserId(), ""));
                    } else {
                        if (mKeyType.endsWith(PARAM_TYPE_POST_VIDEO)) {
                            intent.putExtras(PostReplyActivity.getNormalBundle(true,
                                    refActivityID, postDetailBean.getUserId(), postDetailBean.getUserName(), ""));
                        } else {
                            intent.putExtras(PostReplyActivity.getNormalBundle(true,
                                    refActivityID, "", "", ""));
                        }

                    }
                    startActivityForResult(intent, POST_ACTIVITY_REQUEST_CODE);
                } else {
                    if (GlobalVar.isLogin()) {
                        // 有账号无权限
                        new MaterialDialog.Builder(getActivity())
                                .title("无法评论")
                                .content("当前账号无评论权限")
                                .negativeText(getString(R.string.confirm))
                                .show();
                    } else {
                        // 无账号
                        new MaterialDialog.Builder(getActivity())
                                .title("无法评论")
                                .content("当前账号未登录无法评论\n是否去登录?")
                                .negativeText(getString(R.string.cancel))
                                .positiveText(getString(R.string.to_login))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        RouterService.goToNewLoginActivity(getActivity());
                                    }
                                })
                                .show();
                    }

                }

            }
        });
    }

    /**
     * Copy-only popup, inflated once on first use.
     */
    private PopupWindow relayPopWindow;

    private void showCopyPop(View view, final String msg) {
        if (relayPopWindow == null) {
            // actionBarHeight starts at -1 as "not measured". The first popup stores the action
            // bar plus status bar height for showPopWindow.
            if (actionBarHeight == -1) {
                actionBarHeight = PublicUtils.getActionBarHeight(this)
                        + PublicUtils.getStatusBarHeight(this);
            }
            View popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.postbar_pop_relay, null);
            TextView tv = (TextView) popupWindowView.findViewById(R.id.tv_relay_btn);
            tv.setText(getString(R.string.copy));
            // Fixed height of 100 px; showPopWindow uses this height to place the popup above its
            // anchor.
            relayPopWindow = new PopupWindow(popupWindowView, RelativeLayout.LayoutParams.WRAP_CONTENT, 100);
            // A background drawable together with focusability lets outside touches and back
            // dismiss the popup.
            relayPopWindow.setBackgroundDrawable(new ColorDrawable());
            relayPopWindow.setFocusable(true);
            relayPopWindow.update();
        }
        // The listener is reattached on every show so that copying uses the text of the reply just
        // long-pressed, not the first one.
        relayPopWindow.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relayPopWindow.dismiss();
                toCopy(msg);
            }
        });
        showPopWindow(view, relayPopWindow);
    }

    private void toCopy(String msg) {
        // Puts the reply text on the system clipboard and confirms with a toast.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(msg);
        ToastUtil.makeText(getActivity(), getString(R.string.msg_copy_success));
    }

    private PopupWindow copyAndDeletePop;
    private TextView deleteView;
    private TextView copyView;

    /**
     * Copy-and-delete popup for the user's own replies. The callback only ever receives true, and
     * only after the delete is confirmed in a second dialog.
     */
    private void showCopyAndDeletePop(View view, final String msg, final BaseCallBack<Boolean> callBack) {
        if (copyAndDeletePop == null) {
            if (actionBarHeight == -1) {
                actionBarHeight = PublicUtils.getActionBarHeight(this)
                        + PublicUtils.getStatusBarHeight(this);
            }
            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.postbar_pop_copy_relay, null);
            // The delete entry reuses the tv_relay_btn id from the popup layout.
            copyView = (TextView) popView.findViewById(R.id.tv_copy_btn);
            deleteView = (TextView) popView.findViewById(R.id.tv_relay_btn);
            copyView.setText(getString(R.string.copy));
            deleteView.setText(getString(R.string.delete));
            copyAndDeletePop = new PopupWindow(popView, RelativeLayout.LayoutParams.WRAP_CONTENT, 100);
            copyAndDeletePop.setBackgroundDrawable(new ColorDrawable());
            copyAndDeletePop.setFocusable(true);
            copyAndDeletePop.update();
        }
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyAndDeletePop.dismiss();
                toCopy(msg);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyAndDeletePop.dismiss();
                // The negative button is labelled delete and fires the callback; the positive
                // button is labelled cancel and only closes the dialog.
                new MaterialDialog.Builder(getActivity())
                        .title("删除评论")
                        .content("删除评论，其他人将无法查看及评论\n确定删除评论")
                        .negativeText(getString(R.string.delete))
                        .positiveText(getString(R.string.cancel))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (null != callBack) {
                                    callBack.callBack(true);
                                }
                            }
                        }).show();
            }
        });
        showPopWindow(view, copyAndDeletePop);
    }

    /**
     * Combined action bar and status bar height in pixels, or -1 until a popup first measures it.
     */
    private int actionBarHeight = -1;

    /**
     * Places a popup at two thirds of the anchor's width. Normally it sits directly above the
     * anchor. If the anchor's top is hidden under the toolbar, it is pushed down to just below the
     * toolbar.
     */
    private void showPopWindow(View baseView, PopupWindow popView) {
        int[] location = new int[2];
        baseView.getLocationOnScreen(location);
        int x = (baseView.getWidth() * 2 / 3);
        int y;
        if (location[1] < actionBarHeight) {
            // Example: anchor height 200, bar height 150, anchor top 100. y = -200 + 150 - 100 =
            // -150, so the popup top lands at screen y 150, the bottom of the toolbar.
            y = -baseView.getHeight() + actionBarHeight - location[1];
        } else {
            // Example: anchor height 200 and popup height 100 give y = -300, so the popup's bottom
            // meets the anchor's top.
            y = -0 - (baseView.getHeight() + popView.getHeight());
        }
        popView.showAsDropDown(baseView, x, y);
    }

    @Override
    public void loadMoreComments(List<CommentModel> moreCommit) {
        mTflController.refreshComplete();
        postAdapter.addItems(moreCommit);
        headerAndFooterWrapper.notifyDataSetChanged();
        commentList.setCanLoadMore(moreCommit.size() == 10);

        try {
            // Only the news header shows a comment count, taken as the number of items in
            // postAdapter.
            if (postHeadView != null && postHeadView instanceof NormalNewsHeadView) {
                ((NormalNewsHeadView) postHeadView).setTvCommentNum(postAdapter.getItemCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshComments(List<CommentModel> refreshCommit) {
        mTflController.refreshComplete();
        currentPage = 0;
        postAdapter.update(refreshCommit);
        headerAndFooterWrapper.notifyDataSetChanged();
        commentList.setCanLoadMore(refreshCommit.size() == 10);

        try {
            if (postHeadView != null && postHeadView instanceof NormalNewsHeadView) {
                ((NormalNewsHeadView) postHeadView).setTvCommentNum(postAdapter.getItemCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPostInfo(PostInfoModel info) {
        mTflController.refreshComplete();
        View headView = initHeadView(info.getPost());
        postDetailBean = info.getPost();
        if (postDetailBean != null) {
            replyBtn.setVisibility(View.VISIBLE);
        } else {
            replyBtn.setVisibility(View.GONE);
        }
        headerAndFooterWrapper.replaceHeadView(headView);
        postAdapter.update(info.getComments());
        headerNavigation.setRightTextTitle(getString(R.string.more));
        headerNavigation.setRightTextBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopShow().showAsDropDown(v, -50, 0);
            }
        });
    }

    /**
     * Builds the post menu once and reuses it. Only the delete entry's visibility is recomputed on
     * each show, because login state can change between shows.
     */
    private PopupWindow morePopShow() {
        if (mPopWindow == null) {
            View popContentView = LayoutInflater.from(getActivity()).inflate(R.layout.postbar_pop_post_more, null);
            popContentView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                    new MaterialDialog.Builder(getActivity())
                            .title(getString(R.string.share))
                            .content("将帖子分享到微信")
                            .positiveText(getString(R.string.confirm))
                            .negativeText(getString(R.string.cancel))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    toShear();
                                }
                            }).show();
                }
            });
            popContentView.findViewById(R.id.tv_complaints).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                    toComplaint();
                }
            });
            popDeleteView = popContentView.findViewById(R.id.tv_delete);
            popDeleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete checks ownership again when tapped; only the post author, signed in,
                    // gets to the confirmation dialog.
                    if (!GlobalVar.isLogin() || !GlobalVar.getUserInfo().getRefBusinessId().equals(postDetailBean.getUserId())) {
                        ToastUtil.makeText("您不是这个帖子的主人，无法删除该帖子");
                        return;
                    }

                    // As in the comment dialog, the negative button is the delete action.
                    new MaterialDialog.Builder(getActivity())
                            .title("删除帖子")
                            .content("删除帖子您和其他用户将无法看到帖子内容\n确认删除?")
                            .negativeText(getString(R.string.delete))
                            .positiveText(getString(R.string.cancel))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    postImpl.deletePost(GlobalVar.getUserInfo().getRefBusinessId(), postDetailBean.getRefActivityId());
                                }
                            })
                            .show();
                }
            });
            mPopWindow = new PopupWindow(popContentView, RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Measures the content with unspecified size before the first show.
            mPopWindow.getContentView().measure(0, 0);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.update();
            mPopWindow.setFocusable(true);
            mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        if (GlobalVar.isLogin() && GlobalVar.getUserInfo().getRefBusinessId().equals(postDetailBean.getUserId())) {
            popDeleteView.setVisibility(View.VISIBLE);
        } else {
            popDeleteView.setVisibility(View.GONE);
        }
        return mPopWindow;
    }

    private void toShear() {
        // Sharing checks that WeChat is installed and that its API level supports mini programs.
        // It then sends a mini-program card that opens this post by refActivityID, titled with the
        // post title.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");

        if (!api.isWXAppInstalled()) {
            ToastUtil.makeText(getActivity(), "您还没有安装微信");
        } else if (api.getWXAppSupportAPI() < Build.MINIPROGRAM_SUPPORTED_SDK_INT) {
            ToastUtil.makeText(getActivity(), "您的微信版本过低，不支持分享小程序功能");
        } else {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = "http://www.app.example/"; // 兼容低版本的网页链接
            miniProgram.userName = "YOUR_MINI_PROGRAM_ID";      // 小程序原始id
            miniProgram.path = "/pages/info/info?refActivityId=" + refActivityID;            //小程序页面路径
            WXMediaMessage msg = new WXMediaMessage(miniProgram);
            msg.title = postDetailBean.getTitle();                    // 小程序消息title
            msg.description = "描述";               // 小程序消息desc
            // The thumbnail is a square screenshot, screen width by screen width, taken just below
            // the status bar and toolbar.
            Bitmap bmp = ScreenUtil.screenshot(getActivity(), 0, ScreenUtil
                            .getStatusHeight(getActivity()) + headerNavigation.getHeight(), //截屏高度为屏幕宽度
                    ScreenUtil.getScreenWidth(getActivity()),
                    ScreenUtil.getScreenWidth(getActivity()));
            int options = 100;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            if (bmp != null) {
                // Encoding starts as full-quality PNG. While the result is over 128 KB, it is
                // re-encoded as JPEG at quality 100, 90, and so on down to 20. The loop stops once
                // options reaches 10, so a result still over the limit is sent as it is.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

                while (output.toByteArray().length > 128 * 1024 && options > 10) {
                    XLog.e("bitmap size=" + output.toByteArray().length / 1024 + "KB");
                    output.reset();
                    bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
                    options -= 10;
                }
                bmp.recycle();
            }
            // If the screenshot failed, the stream is empty and the card goes out with an empty
            // thumbnail.
            byte[] result = output.toByteArray();

            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            msg.thumbData = result;   // 小程序消息封面图片，小于128k

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction tag.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = 0;
            api.sendReq(req);
        }
    }

    /**
     * Report dialog with five reasons, built once with the post id and shown centred over the
     * window.
     */
    private void toComplaint() {
        if (mComplaintPopWindow == null) {
            mComplaintPopWindow = new ComplaintPopWindow(getActivity(), "demand", refActivityID);
            mComplaintPopWindow.addRadioButton("虚假广告营销");
            mComplaintPopWindow.addRadioButton("恶意攻击谩骂");
            mComplaintPopWindow.addRadioButton("淫秽色情信息");
            mComplaintPopWindow.addRadioButton("违法有害信息");
            mComplaintPopWindow.addRadioButton("其他");
        }
        mComplaintPopWindow.showAtLocation(headerNavigation.getRootView(), Gravity.CENTER, 0, 0);
    }

    @Deprecated
    @Override
    public void applyForEssenceResult(boolean isSuccess) {

    }

    @Override
    public void requestActionError(String errorMsg) {
        // getProDialog builds the progress dialog on first call, so this check creates it if it
        // did not exist yet.
        if (getProDialog().isShowing()) {
            getProDialog().dismiss();
        }
        ToastUtil.makeText(errorMsg);
    }

    @Override
    public void requestCommentsError(String errorMsg) {
        if (mTflController != null) {
            mTflController.refreshComplete();
            commentList.setCanLoadMore(false);
        }
        ToastUtil.makeText(errorMsg);
    }


    @Override
    public void delectCommentSuccess() {
        postImpl.refreshCommentList(refActivityID);
    }

    @Override
    public void getNewsInfoSuccessed(NewsContentBean info) {
        mTflController.refreshComplete();
        View headView = initHeadView(info);
        replyBtn.setVisibility(View.VISIBLE);
        headerAndFooterWrapper.replaceHeadView(headView);
        headerNavigation.setNavTitle(info.getTitle());
        headerNavigation.setRightTextTitle("");
    }

    @Override
    public void getNewsInfoError(String errorMsg) {
        mTflController.refreshComplete();
        commentList.setCanLoadMore(false);
        ToastUtil.makeText(errorMsg);
    }

    @Override
    public void deletePostSuccess() {
        // The OK result is set before the dialog, so it is returned whenever the screen closes.
        // The dialog cannot be cancelled, and its button is the only way out.
        setResult(Activity.RESULT_OK);
        new MaterialDialog.Builder(getActivity())
                .title("成功")
                .content("删除帖子成功，即将退出")
                .negativeText("确定")
                .cancelable(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        getActivity().finish();
                    }
                })
                .show();
    }

    @Override
    public void deletePostFail(String msg) {
        ToastUtil.makeText(msg);
    }

    /**
     * Request tag for the play-credential call in toRequestPlayAuth.
     */
    private static final String HTTP_GET_VIDEO_INFO = "get_video_info";

    @Override
    protected void titleColor() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (postHeadView instanceof VideoPostHeadView) {
            ((VideoPostHeadView) postHeadView).onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (postHeadView instanceof VideoPostHeadView) {
            ((VideoPostHeadView) postHeadView).onStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (postHeadView instanceof VideoPostHeadView) {
            ((VideoPostHeadView) postHeadView).onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (postHeadView instanceof VideoPostHeadView) {
            ((VideoPostHeadView) postHeadView).onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (postHeadView instanceof VideoPostHeadView) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((VideoPostHeadView) postHeadView).toVerticalScreen();
                headerNavigation.setVisibility(View.VISIBLE);
                replyBtn.setVisibility(View.VISIBLE);
                commentList.setEnabled(true);
                mTflController.setEnabled(true);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (postHeadView instanceof VideoPostHeadView) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((VideoPostHeadView) postHeadView).toHorizontalScreen();
                headerNavigation.setVisibility(View.GONE);
                replyBtn.setVisibility(View.GONE);
                commentList.setEnabled(false);
                mTflController.setEnabled(false);
            }
        }
        // Each configuration change ends by requesting sensor-driven rotation in all four
        // directions.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XLog.e("ddddd:" + requestCode + ":" + resultCode + ";" + (data == null));
        if (requestCode == POST_ACTIVITY_REQUEST_CODE) {
            switch (resultCode) {
                case PostReplyActivity.POST_REPLY_ACTIVITY_RESULT_CODE:
                    if (data != null) {
                        postImpl.refreshCommentList(refActivityID);
                    }
                    break;
            }

        }
    }

    /**
     * One request code is shared by every launch of the reply screen, so onActivityResult tells
     * them apart only by result code.
     */
    private static final int POST_ACTIVITY_REQUEST_CODE = 1000;

    private MaterialDialog proDialog;

    /**
     * Indeterminate progress dialog, built lazily on first request.
     */
    private MaterialDialog getProDialog() {
        if (proDialog == null) {
            proDialog = new MaterialDialog.Builder(getActivity())
                    .title("申精")
                    .content("正在提交申请...")
                    .progress(true, 0).build();
        }
        return proDialog;
    }

}
