/*
 * Hosts three tabbed screens (expert search, trip, and become-expert) and switches between them by
 * hiding every created fragment, then adding or showing the one for the chosen index. For a
 * logged-in user it fetches a RewardQuestionModel over HTTP. The trip and become-expert fragments
 * are built from that model, so those tabs stay empty until it arrives, and on arrival the current
 * tab is selected again. The fetch is repeated when a local broadcast reports a role change, and
 * one second after the user-info observer fires. A non-cancelable progress dialog covers the
 * screen until the first fetch ends, and a guidance overlay is shown until it is tapped once.
 */
package com.dravolin.expertmodule.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chenenyu.router.annotation.Route;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.global.usermanager.UserInfoObserver;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.MPrefer;
import com.dorremex.appcontroller.view.guideview.Builder;
import com.dorremex.appcontroller.view.guideview.Direction;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.Callback;
import com.dorremex.templib.bean.TabEntity;
import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.activity.findexpert.HotExpertFragment;
import com.dravolin.expertmodule.activity.imexpert.BecomeExpertFragment;
import com.dravolin.expertmodule.activity.imexpert.ImExpertFragment;
import com.dravolin.expertmodule.activity.trip.MainTripFragment;
import com.dravolin.expertmodule.model.RewardQuestionModel;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Registered with the router under this name, so other code can open the activity by that string.
 */
@Route("ExpertMainActivity")
public class ExpertMainActivity extends BaseAppCompatActivity implements UserInfoObserver {

    /**
     * Filled in by ExpertMainActivity_ViewBinding and cleared to null by its unbind.
     */
    @BindView(R.id.tab_expert_tabbar)
    CommonTabLayout mTabBar;
    @BindView(R.id.img_guidance)
    View guidanceView;
    /**
     * Listens for the role-change broadcast and triggers a re-fetch; registered in
     * initCustomFunction and unregistered in destoryPre.
     */
    private BroadcastReceiver receiver;
    /**
     * Set in initDate and used by initCustomFunction and destoryPre, so initDate must run before
     * either of them.
     */
    private LocalBroadcastManager lbm;
    /**
     * Created lazily by getRequestDialog, so every caller shares one dialog instance.
     */
    private MaterialDialog requestDialog;
    /**
     * Backed by the "guidance" store and created in initDate; getDate reads it, so initDate must
     * come first.
     */
    private MPrefer mPrefer;
    //fragment
    private Fragment findExpertFragment;
    /**
     * Null until the trip tab is first shown with a loaded model; after that it is only hidden and
     * shown, never rebuilt.
     */
    private Fragment tripFragment;
    /**
     * Null until the become-expert tab is first shown; onResponse removes it and resets it so it
     * is rebuilt from fresh data.
     */
    private Fragment imFragment;
    //是否已经获得初始化信息,如果没有则在onResume中显示加载对话框
    private boolean isRequestComplete = false;
    //从接口获得的数据实体
    private RewardQuestionModel baseUserInfoBean;
    //当前的tab页
    private int currentTab;

    @Override
    protected int setLayout() {
        return R.layout.expert_activity_expert_main;
    }

    @Override
    protected void destoryPre() {
        // Undoes the two registrations made in initDate and initCustomFunction so this activity is
        // no longer called back after teardown.
        GlobalVar.getUserInfoManger().unRegisterObserver(this);
        lbm.unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the blocking dialog again on each resume until a fetch has either succeeded or
        // failed.
        if (GlobalVar.isLogin() && !isRequestComplete) getRequestDialog().show();
    }

    private MaterialDialog getRequestDialog() {
        // Indeterminate progress that the user cannot dismiss; only the fetch callbacks close it.
        if (requestDialog == null)
            requestDialog = new MaterialDialog.Builder(getActivity()).title("正在加载数据...").progress(true, 0).cancelable(false).build();
        return requestDialog;
    }

    @Override
    protected void initDate() {
        // Must be assigned before initCustomFunction registers the receiver with it.
        lbm = LocalBroadcastManager.getInstance(this);
        mTabBar.setTabData(initTabData());
        mTabBar.setCurrentTab(0);
        // Logged-out users get no fetch, so tabs 1 and 2 lead to the login prompt instead of
        // content.
        if (GlobalVar.isLogin()) {
            getAllInfo();
        }
        GlobalVar.getUserInfoManger().registerObserver(this);
        mPrefer = new MPrefer(getActivity(), "guidance");
        //默认选中第一个
        tabSelect(0);

    }

    private ArrayList<CustomTabEntity> initTabData() {
        ArrayList<CustomTabEntity> datas = new ArrayList<>();
        // Three parallel arrays where index i describes tab i, in the same order as the cases in
        // showFragment (0 search, 1 trip, 2 become expert).
        String[] titles = new String[]{getString(R.string.expert_search_expert), getString(R.string.expert_trip), getString(R.string.expert_become_expert)};
        int[] mIconUnselectIds = {
                R.drawable.expert_icon_home_search_normal, R.drawable.expert_icon_home_trip_normal,
                R.drawable.expert_icon_home_expert_normal};
        int[] mIconSelectIds = {
                R.drawable.expert_icon_home_search_sel, R.drawable.expert_icon_home_trip_sel,
                R.drawable.expert_icon_home_expert_sel};
        for (int i = 0; i < titles.length; i++) {
            datas.add(new TabEntity(titles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        return datas;
    }

    @Override
    protected void getDate() {
        // Keyed by this class's name with a default of false, so the overlay appears until the
        // click handler below stores true.
        if (!mPrefer.readBoolean(ExpertMainActivity.class.getName(), false)) {
            guidanceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initCustomFunction() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Re-fetches only while logged in; onResponse then rebuilds the become-expert
                // fragment from the new role data.
                if (intent.getAction().equals("expert_post_role_change") && GlobalVar.isLogin()) getAllInfo();
            }
        };
        lbm.registerReceiver(receiver, new IntentFilter("expert_post_role_change"));
    }

    @Override
    protected void bindEvent() {
        mTabBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Clears the dot that onResponse puts on the trip tab when there are trip changes.
                if (position == 1) mTabBar.hideMsg(1);
                tabSelect(position);
            }

            // Re-tapping the current tab deliberately does nothing.
            @Override
            public void onTabReselect(int position) {
            }
        });

        guidanceView.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                // Persists the flag first, so getDate will not show the overlay on later launches.
                mPrefer.save(ExpertMainActivity.class.getName(), true);
                view.setVisibility(View.GONE);
                view.setFocusable(false);
                view.setFocusableInTouchMode(false);
            }
        });

    }

    private void tabSelect(int index) {
        // Remembered so that onResponse can rebuild and re-show the same tab once data arrives.
        currentTab = index;
        // Hides in its own transaction before showFragment commits the show or add, so only the
        // chosen fragment ends up visible.
        hideAllFragments();
        showFragment(index);
    }

    private void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (index) {
            case 0://寻找大匠
                // The first visit adds the fragment to the container; later visits only show the
                // existing instance.
                if (findExpertFragment == null) {
                    findExpertFragment = new HotExpertFragment();
                    transaction.add(R.id.fl_expert_main_content, findExpertFragment);
                } else transaction.show(findExpertFragment);
                break;
            case 1://我的行程
                if (GlobalVar.isLogin()) {
                    if (tripFragment == null) {
                        // Without the model the transaction stays empty and the tab is blank;
                        // onResponse later calls tabSelect(currentTab), which builds it.
                        if (baseUserInfoBean == null) break;
                        tripFragment = MainTripFragment.newInstance(MainTripFragment.getArg(baseUserInfoBean.getExpertId(), baseUserInfoBean.getTripChangeState()));
                        transaction.add(R.id.fl_expert_main_content, tripFragment);
                    } else transaction.show(tripFragment);


                } else {
                    // Every fragment was already hidden by hideAllFragments, so the content area
                    // stays empty behind this login prompt.
                    new MaterialDialog.Builder(getActivity())
                            .title("查看行程失败")
                            .content("当前账号未登录无法查看行程信息\n是否去登录?")
                            .negativeText(getString(R.string.cancel))
                            .positiveText("去登录")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    RouterService.goToNewLoginActivity(getActivity());

                                }
                            })
                            .show();
                }
                break;
            case 2://成为大匠
                if (GlobalVar.isLogin()) {
                    if (imFragment == null) {
                        if (baseUserInfoBean == null) break;
                        // Chooses the fragment from the apply flag and approval status: status 0
                        // gives BecomeExpertFragment(true), 1 gives ImExpertFragment, 2 gives
                        // BecomeExpertFragment(false), any other value gives ImExpertFragment, and
                        // a flag other than 1 gives BecomeExpertFragment(false).
                        int approvalStatus = baseUserInfoBean.getApprovalStatus();
                        String expertId = baseUserInfoBean.getExpertId();
                        if (baseUserInfoBean.getIsApply() == 1) {
                            if (approvalStatus == 0)
                                imFragment = BecomeExpertFragment.newInstance(true);//1.有大匠身份,审核中
                            else if (approvalStatus == 1)
                                imFragment = ImExpertFragment.newInstance(expertId);//2.有大匠身份,审核通过
                            else if (approvalStatus == 2)
                                imFragment = BecomeExpertFragment.newInstance(false);//3.审核失败
                            else
                                imFragment = ImExpertFragment.newInstance(expertId);
                        } else imFragment = BecomeExpertFragment.newInstance(false);

                        transaction.add(R.id.fl_expert_main_content, imFragment);
                    } else transaction.show(imFragment);

                } else {
                    new MaterialDialog.Builder(getActivity())
                            .title("成为大匠失败")
                            .content("当前账号未登录无法成为大匠\n是否去登录?")
                            .negativeText(getString(R.string.cancel))
                            .positiveText("去登录")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    RouterService.goToNewLoginActivity(getActivity());

                                }
                            })
                            .show();
                }
                break;
            default:
                break;
        }
        // Committed even when nothing was added, which happens after the early breaks above;
        // allowing state loss avoids an exception if the activity's state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    private void hideAllFragments() {
        // Only fragments that have been created are hidden, since the null checks skip tabs never
        // visited.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (findExpertFragment != null) transaction.hide(findExpertFragment);
        if (imFragment != null) transaction.hide(imFragment);
        if (tripFragment != null) transaction.hide(tripFragment);
        transaction.commitAllowingStateLoss();
    }

    //获得所有信息
    private void getAllInfo() {
        // The request is identified by the logged-in user's business id, so this must only run
        // while a user is logged in.
        OkHttpUtils.get()
                .url(HttpInterface.YueServer.ENTER_REWARD_QUESTION)
                .addParams("userId", GlobalVar.getUserInfo().getRefBusinessId())
                .build()
                .execute(new Callback<RewardQuestionModel>() {
                    @Override
                    public RewardQuestionModel parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is parsed as a BaseObjectBean envelope and only its data part
                        // is passed on.
                        BaseObjectBean<RewardQuestionModel> o = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<RewardQuestionModel>>() {
                        }.getType());
                        // Any status other than 10001 is thrown as an exception carrying the
                        // server message, so no model is returned for it.
                        if (o.getStatus() != 10001) {
                            throw new NullPointerException(o.getMsg());

                        }
                        return o.getData();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The request is marked complete even on failure, so onResume stops
                        // re-showing the progress dialog.
                        isRequestComplete = true;
                        if (getRequestDialog().isShowing()) getRequestDialog().dismiss();

                        // The failure dialog offers only an exit button, which leaves the screen
                        // through onBackPressed.
                        new MaterialDialog.Builder(getActivity())
                                .title(getString(R.string.expert_fail))
                                .content("获取数据失败")
                                .negativeText(getString(R.string.exit))
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        getActivity().onBackPressed();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onResponse(RewardQuestionModel response, int id) {
                        // The old become-expert fragment is dropped so that the tabSelect below
                        // rebuilds it from the new approval status; tripFragment is kept as it is.
                        if (imFragment != null) getSupportFragmentManager().beginTransaction().remove(imFragment).commitAllowingStateLoss();
                        imFragment = null;
                        baseUserInfoBean = response;
                        isRequestComplete = true;
                        if (getRequestDialog().isShowing()) getRequestDialog().dismiss();
                        // Tab 2 is retitled when the apply flag is 1 and the approval status is 1
                        // or 3, matching the statuses that lead to ImExpertFragment in
                        // showFragment.
                        if (baseUserInfoBean.getIsApply() == 1 && (baseUserInfoBean.getApprovalStatus() == 1 || baseUserInfoBean.getApprovalStatus() == 3)) {
                            mTabBar.getTitleView(2).setText(getString(R.string.expert_im_expert));
                        }
                        // A trip-change state of 1, 2 or 3 puts a dot on the trip tab; selecting
                        // tab 1 clears it.
                        if (response.getTripChangeState() == 1 || response.getTripChangeState() == 2 || response.getTripChangeState() == 3)
                            mTabBar.showDot(1);

                        // Re-selects the remembered tab so that a tab which was blank while
                        // waiting for data is now filled.
                        tabSelect(currentTab);


                    }
                });

    }

    @Override
    public void userInfoChange() {
        // Only a logged-in state triggers a re-fetch; other changes leave the current data in
        // place.
        if (GlobalVar.isLogin()) {
            getRequestDialog().show();
            // Waits one second on a background thread, then starts the fetch, while the progress
            // dialog stays up until a callback closes it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        getAllInfo();
                    } catch (InterruptedException e) {
                        getAllInfo();
                        getRequestDialog().dismiss();
                    }
                }
            }).start();

        }
    }


    /**
     * Holds the guide most recently built by showBecomeExpertGuide.
     */
    Builder builder;

    /**
     * Builds and shows a guide that highlights the become-expert tab icon, with its hint image
     * above it, and keeps the builder in the field and returns it.
     */
    private Builder showBecomeExpertGuide() {
        builder = new Builder(this);
        builder.targetView(mTabBar.getIconView(2))
                .hintView(R.drawable.expert_bg_guidance_become_expert)
                .hintDirection(Direction.TOP)
                .hintOffsetX(-100)
                .targetPadding(20)
                .bgColor(0xA0000000)
                .cancelOnTargetViewOutside(false)
                .show();
        return builder;
    }
}
