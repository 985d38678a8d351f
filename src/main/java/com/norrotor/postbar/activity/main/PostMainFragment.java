package com.norrotor.postbar.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.tablayout.widget.MsgView;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.templib.bean.BarModel;
import com.dorremex.templib.bean.PostModel;
import com.norrotor.postbar.R;
import com.norrotor.postbar.R2;
import com.norrotor.postbar.activity.personalspace.PersonalSpaceActivity;
import com.norrotor.postbar.activity.postcontent.PostActivity;
import com.norrotor.postbar.activity.publish.DiscoveryTextPublishActivity;
import com.norrotor.postbar.activity.publish.DiscoveyMediaPublishActivity;
import com.norrotor.postbar.adapter.PostMainVPAdapter;
import com.norrotor.postbar.standard.c.PostBarContract;
import com.norrotor.postbar.standard.m.PostBarModel;
import com.norrotor.postbar.standard.p.PosyBarImpl;
import com.norrotor.postbar.view.FloatingMenuItemPop;

import java.util.List;

public class PostMainFragment extends BaseAppFragment implements PostBarContract.View {


    @BindView(R2.id.fl_ll_searchImg)
    View searchView;

    @BindView(R2.id.fl_my_space_btn)
    View mySpaceBtn;

    @BindView(R2.id.msg_unread_number)
    MsgView mySpaceMsgView;

    @BindView(R2.id.tab_top_item)
    TabLayout barTabLayout;

    @BindView(R2.id.vp_post_bar_page)
    ViewPager postPager;

    @BindView(R2.id.fab_post_btn)
    FloatingActionButton sendPostBtn;


    @BindView(R2.id.rl_new_post_info_dialog)
    View newPostDialogView;

    @BindView(R2.id.tv_new_post_info)
    TextView newPostInfoTextView;

    @BindView(R2.id.img_close_btn)
    View closeHintBtn;

    //定义发布帖子的悬浮菜单
    private FloatingMenuItemPop pop;
    private PosyBarImpl mImpl;
    private PostMainVPAdapter mainVPAdapter;
    private int lastPage = 0;


    //新帖子信息
    private int newPostCannel = 0;
    private String newPostRefActivityID = "";




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter and pager adapter are built before super.onCreate, so both exist when
        // initDate attaches the adapter. The bar list request starts right away. Using the child
        // fragment manager ties the pages to this fragment.
        mImpl = new PosyBarImpl();
        mImpl.setVM(this, new PostBarModel());
        mImpl.getPostBarItem("","");
        mainVPAdapter = new PostMainVPAdapter(getChildFragmentManager());
        super.onCreate(savedInstanceState);
    }

    private static final int CODE_REFRESH = 5;


    @Override
    protected int setLayout() {
        return R.layout.postbar_fragment_post_main;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The new-post message request runs only for users whose permission allows the user
        // center, the same check that gates mySpaceBtn.
        if (null != mImpl
                &&GlobalVar.getUserInfo().getLevelPermission().canToUserInfo()) {
            mImpl.getNewPostMsg(GlobalVar.getUserInfo().getRefBusinessId()
                    ,GlobalVar.getUserInfo().getRandomStr());
        }
    }

    @Override
    protected void destoryPre() {
        if (null != mImpl) {
            mImpl.onDestory();
        }
    }

    @Override
    protected void initDate() {
        postPager.setAdapter(mainVPAdapter);
        barTabLayout.setupWithViewPager(postPager);
        pop = new FloatingMenuItemPop(getContext());
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomer() {

    }

    @Override
    protected void initBroadCast() {

    }

    @Override
    protected void bindEvent() {
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PostBarSearchActivity.class));
            }
        });
        mySpaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users with permission open the space. Logged-in users without it get an info
                // dialog, and logged-out users get a dialog offering login.
                if (GlobalVar.getUserInfo().getLevelPermission().canToUserInfo()) {
                    startActivity(new Intent(getActivity(), PersonalSpaceActivity.class));
                } else if (GlobalVar.isLogin()) {
                    noPermissionDialog("无法进入", "当前账号无权进入个人中心");
                } else {
                    noLoginDialog("无法进入","未登录用户无法进入个人中心");
                }
            }
        });
        postPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                XLog.e(">>>>point:" + position + ";滑动距离:" + positionOffset + "%;滑动像素" + positionOffsetPixels);
                // When position equals lastPage the user drags toward the next page, and an offset
                // past 0.3 stops the current page. Otherwise position is the previous page and the
                // offset falls from 1. For example, on page 2 dragging back gives position 1, and
                // an offset of 0.6 stops page 2. This fires on every callback past the threshold,
                // not once per drag.
                if (position == lastPage) {
                    if (positionOffset > 0.3) {
                        XLog.e(">>>>>>左滑");
                        stopFragment(lastPage);
                    }
                } else {
                    if (positionOffset < 0.7) {
                        XLog.e(">>>>>>右滑");
                        stopFragment(lastPage);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                XLog.e(">>>>position:" + position);
                // lastPage changes only on selection, so the thresholds above compare against the
                // settled page.
                lastPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // States outside the three cases leave dd empty.
                String dd = "";
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        dd = "SCROLL_STATE_IDLE_移动";
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        dd = "SCROLL_STATE_IDLE_结束";
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        dd = "SCROLL_STATE_IDLE_闲置";
                        break;
                }
                XLog.e(">>>> status" + dd);
            }
        });
        sendPostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.showPopWindow(sendPostBtn);
            }
        });
        pop.setOnStateChangeListener(new FloatingMenuItemPop.OnStateChangeListener() {
            @Override
            public void onCallbak(boolean isOpen) {
                if (isOpen) {
                    sendPostBtn.setImageResource(R.drawable.postbar_icon_post_cancel);
                } else {
                    sendPostBtn.setImageResource(R.drawable.postbar_icon_post);
                }
            }
        });
        pop.setOnItemClickListener(new FloatingMenuItemPop.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Position 1 opens text publishing and 2 opens media publishing; other positions
                // do nothing. Both pass the bar list and use CODE_REFRESH so the result can switch
                // tabs.
                if (GlobalVar.getUserInfo().getLevelPermission().canSendPostBar()) {
                    if (position == 1) {
                        startActivityForResult(DiscoveryTextPublishActivity.getTextIntent(getActivity(),
                                mainVPAdapter.getVpData()),CODE_REFRESH);
                    } else if (position == 2) {
                        startActivityForResult(DiscoveyMediaPublishActivity.getMediaIntent(getActivity(),
                                mainVPAdapter.getVpData()),CODE_REFRESH);
                    }
                } else if (GlobalVar.isLogin()) {
                    noPermissionDialog("无法发帖", "当前账号无发帖权限");
                } else {
                    noLoginDialog("无法发帖","未登录用户无法发帖");
                }
            }
        });
        closeHintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPostDialogView.setVisibility(View.GONE);
            }
        });
    }



    private void stopFragment(int position) {
        // Calls onStop on the page fragment directly; this does not change the lifecycle state of
        // the fragment.
        mainVPAdapter.getItem(position).onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_REFRESH:
                    // The "position" extra picks the tab, defaulting to 0. The refresh comes after
                    // setCurrentItem so that it targets the newly selected page.
                    postPager.setCurrentItem(data.getIntExtra("position", 0));
                    refreshCurrentFragment();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void loadPostBarItemSuccess(List<BarModel> bean) {
        mainVPAdapter.update(bean);
    }

    @Override
    public void loadPostBarItemFail(String msg) {
        ToastUtil.makeText("无法加载最新贴吧列表");
    }

    @Override
    public void refreshNewPostMsg(Integer unRead) {
        // A count of 0 hides the badge; any other count is shown as text.
        if (0 == unRead) {
            mySpaceMsgView.setVisibility(View.GONE);
        } else {
            mySpaceMsgView.setVisibility(View.VISIBLE);
            mySpaceMsgView.setText(String.valueOf(unRead));
        }
    }

    @Override
    public void showNewPost(String barName,PostModel data) {
        // The hint appears only when the adapter says this post is newer than the top of that
        // bar's list. Channel and id are kept in fields so the click listener reads the latest
        // values.
        if (null != mainVPAdapter && mainVPAdapter.isNewPost(barName,data.getCreatedAt())) {
            newPostInfoTextView.setText(data.getTitle());
            newPostDialogView.setVisibility(View.VISIBLE);
            newPostCannel = data.getChannel();
            newPostRefActivityID = data.getRefActivityId();
            newPostInfoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener removes itself on the first tap, so repeated taps start one
                    // activity. A later showNewPost installs a fresh listener.
                    v.setOnClickListener(null);
                    newPostDialogView.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), PostActivity.class);
                    // Channel 0 maps to a false flag; any other channel maps to true.
                    if (newPostCannel == 0) {
                        intent.putExtras(PostActivity.getBundle(newPostRefActivityID, false));
                    } else {
                        intent.putExtras(PostActivity.getBundle(newPostRefActivityID, true));
                    }
                    startActivity(intent);
                }
            });
        }
    }


    private void noPermissionDialog(String title, String content) {
        new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(content)
                .negativeText("确定")
                .show();
    }

    /**
     * Appends a login question to the content; the positive button routes to login.
     */
    private void noLoginDialog(String title, String content) {
        new MaterialDialog.Builder(getActivity())
               .title(title)
                .content(content + "\n是否去登录?")
                .negativeText("取消")
                .positiveText("去登录")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        RouterService.goToNewLoginActivity(getActivity());
                    }
                })
                .show();
    }

    public void needRequestNewPost() {
        if (null != mImpl) {
            mImpl.getNewPost();
        }
    }

    public void refreshCurrentFragment() {
        mainVPAdapter.refreshCurrentFragment();
    }

}
