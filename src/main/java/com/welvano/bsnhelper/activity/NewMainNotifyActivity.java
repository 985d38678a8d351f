/*
 * Hosts the app's five-tab home screen, swapping fragments for home posts, discovery, demand, chat
 * and more inside one container and showing badges or dots on the bottom tab bar. The activity
 * talks to the rest of the app mostly through local broadcasts: it sends requests such as to-do
 * counts or unread message counts, and its two receivers turn the replies into tab badges, dialogs
 * or a logout. onResume starts the background service, opens the chat socket on a worker thread
 * when logged in but not yet connected, and rebuilds the discovery and demand tabs when the login
 * state changed or a refresh was flagged. The back key and the home-key listener set that refresh
 * flag, and the next onResume consumes it.
 */
package com.welvano.bsnhelper.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chenenyu.router.annotation.Route;
import com.welvano.bsnhelper.activity.chat.ChatMainFragment;
import com.welvano.bsnhelper.activity.demand.DemandFragment;
import com.welvano.bsnhelper.activity.discovery.DiscoveryFragment;
import com.welvano.bsnhelper.activity.discovery.splash.SplashActivity;
import com.welvano.bsnhelper.activity.login.NewLoginActivity;
import com.welvano.bsnhelper.activity.more.NewMoreFragment;
import com.welvano.bsnhelper.activity.setting.UploadSetActivity;
import com.welvano.bsnhelper.connsocket.MessageReceiverAsyn;
import com.welvano.bsnhelper.sc.SystemService;
import com.welvano.bsnhelper.util.ApkUpdateManager;
import com.welvano.bsnhelper.util.LoginUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.JsonType;
import com.dorremex.chatmodule.socket.message.ConnectionManager;
import com.dorremex.easylinkingutils.listener.HomeListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.SystemUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.locationmodule.listener.EditSharePrefListener;
import com.dorremex.locationmodule.manager.LocationManager;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.templib.bean.TabEntity;
import com.dorremex.templib.utils.PublicUtils;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.ReportInitializedException;
import com.umeng.analytics.MobclickAgent;
import com.norrotor.postbar.activity.main.PostMainFragment;

import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

@Route("NewMainNotifyActivity")
public class NewMainNotifyActivity extends BaseAppCompatActivity {

    /**
     * Bottom tab bar; its tab positions 0 to 4 are the same indices that setTabSelection and the
     * badge methods use.
     */
    private CommonTabLayout ctl_buttom;
    /**
     * Assigned in initDate and used by every fragment transaction in this class, so
     * setTabSelection must not run before initDate.
     */
    private FragmentManager fragmentManager;
    /**
     * 帖吧圈fragment
     */
    private PostMainFragment mPostMainFragment;
    /**
     * 聊天fragment
     */
    private ChatMainFragment mChatMainFragment;
    /**
     * 更多fragment
     */
    private NewMoreFragment mNewMoreFragment;
    /**
     * 发现fragment
     */
    private DiscoveryFragment mDiscoveryFragment;
    /**
     * 需求fragment
     */
    private DemandFragment mDemandFragment;

    /**
     * Assigned at the start of initBroadCast; the receivers, onResume broadcasts and the socket
     * thread all use it.
     */
    private LocalBroadcastManager lbm;
    private BroadcastReceiver mReceiver;//更多更新、退出、开启评论等内容
    private BroadcastReceiver mMsgReceiver;//消息更新的通知

    /**
     * Tag for the request sent by request(), so destoryPre and a repeated request() can cancel any
     * earlier call still pending.
     */
    private static final String NOTLOGIN_SYSTEM = "notlogin_system";

    /**
     * Set back to true by both home-key callbacks in initHomeListener.
     */
    public static boolean isBackToFront = true;//判断是否后台切回前台的标志
    private HomeListener mHomeListener;
    /**
     * Gates the location-permission dialog in locationController; the dialog is shown only while
     * this is true, and it is cleared when the dialog is shown.
     */
    private boolean isFirstYue = false;

    //是否需要刷新数据
    private boolean mNeadRefresh = false;
    /**
     * Makes onResume build and select the first tab only once, on the first resume after creation.
     */
    private boolean hadInitFragment = false;

    /**
     * Login state as of initDate or the last rebuild; onResume compares it with the current state
     * to decide whether the login-dependent tabs must be rebuilt.
     */
    private boolean isLoginNow = false;
    /**
     * Created in initDate; holds the one-time discovery splash flag and the circle reminder count
     * written by analyseJson.
     */
    private BadgeCountDB2 badgeCountDB2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XLog.e(">>>>>>>>>NewMainNotifyActivity:"+this.toString());
    }

    /**
     * Because super is not called, no state bundle is written, so on recreation the fragment
     * fields start null and setTabSelection adds fresh fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态，避免重建时恢复出重复的Fragment
    }

    @Override
    protected void onResume() {
        super.onResume();

        startSystemService();

        // The connect runs on a new thread because it uses a socket, which Android does not allow
        // on the main thread; it is attempted only when logged in and no socket exists yet.
        if (GlobalVar.isLogin() && ConnectionManager.getSocket() == null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> infomap = new HashMap<>();
                    // The handshake info is a flat JSON map of id, MD5 of the user's random string
                    // as token, an empty cuid, a user agent and the device IMEI.
                    infomap.put("id", ""+GlobalVar.getUserInfo().getRefBusinessId());
                    infomap.put("token", StringUtil.MD5(GlobalVar.getUserInfo().getRandomStr()));
                    infomap.put("cuid", "");
                    String api = "Android" + Build.VERSION.SDK_INT;
                    PackageInfo packageInfo = LoginUtil.getPackageInfo(NewMainNotifyActivity.this.getActivity());
                    // With a missing PackageInfo the suffix is empty. For example SDK 28 and
                    // versionCode 57 give the user agent "Android28; welvano-v57".
                    String apkVersion = "welvano-v" +
                            (packageInfo == null ? "" : packageInfo.versionCode);
                    String ua = api + "; " + apkVersion;
                    infomap.put("userAgent", ua);
                    infomap.put("deviceToken", SystemUtil.getDeviceIMEI(NewMainNotifyActivity.this.getActivity()));

                    String info = JsonType.simpleMapToJsonStr(infomap);
                    // A null socket means the connection failed; only a non-null socket marks the
                    // login state and starts receiving messages.
                    Socket socket = ConnectionManager.connect(GlobalVar.SOCKET_CHAT_HOST, GlobalVar.SOCKET_CHAT_PORT, GlobalVar.getUserInfo().getRefBusinessId(), info);
                    if (socket != null){
                        GlobalVar.login_stat = true;
                        //登陆成功之后就开始接收消息
                        ConnectionManager.startToReceive(new MessageReceiverAsyn());
                    }else{
                        // On failure a socket_stat_change broadcast is sent so other screens can
                        // react to the connection state.
                        lbm.sendBroadcast(new Intent("socket_stat_change"));
                    }

                }
            }).start();

        }

        GlobalVar.isHomeAlive = true;
        // First resume only: builds tab 0 and marks it selected on the bar.
        if(!hadInitFragment){
            hadInitFragment = true;
            setTabSelection(0);
            ctl_buttom.setCurrentTab(0);
        }

        //登录状态变化时重建发现和需求页
        if(!mNeadRefresh && isLoginNow != GlobalVar.isLogin()) {
            isLoginNow = GlobalVar.isLogin();
            if (mDemandFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(mDemandFragment);
                transaction.commitAllowingStateLoss();
                mDemandFragment = null;
            }
            if (mDiscoveryFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(mDiscoveryFragment);
                transaction.commitAllowingStateLoss();
                mDiscoveryFragment = null;
            }

            // Only tabs 1 and 2 are login-dependent here, so only they are rebuilt immediately if
            // one of them is showing.
            switch (ctl_buttom.getCurrentTab()) {
                case 1:
                case 2:
                    setTabSelection(ctl_buttom.getCurrentTab());
                    break;
            }
        }

        // Pending refresh from the back or home key: asks the posts fragment to reload, drops and
        // rebuilds discovery and demand the same way as above, and asks for all home data by
        // broadcast.
        if(mNeadRefresh){

            mNeadRefresh = false;
            if(mPostMainFragment!=null) mPostMainFragment.needRequestNewPost();
            if (mDemandFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(mDemandFragment);
                transaction.commitAllowingStateLoss();
                mDemandFragment = null;
            }
            if (mDiscoveryFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(mDiscoveryFragment);
                transaction.commitAllowingStateLoss();
                mDiscoveryFragment = null;
            }

            switch (ctl_buttom.getCurrentTab()) {
                case 1:
                case 2:
                    setTabSelection(ctl_buttom.getCurrentTab());
                    break;
            }
            lbm.sendBroadcast(new Intent("request_get_home_data_all"));
        }
        // Sent on every resume; the reply response_get_to_do_count_all sets or clears the dot on
        // the more tab through showMoreNum.
        lbm.sendBroadcast(new Intent("request_get_to_do_count_all"));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalVar.isHomeAlive = false;
        // Both receivers were registered in initBroadCast, the home watcher was started in
        // initHomeListener, and the chat socket is closed with any exception only logged.
        lbm.unregisterReceiver(mReceiver);
        lbm.unregisterReceiver(mMsgReceiver);
        mHomeListener.stopWatch();
        try {
            ConnectionManager.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void destoryPre() {
        // Cancels the pending request() call by its tag before the activity goes away.
        OkHttpUtils.getInstance().cancelTag(NOTLOGIN_SYSTEM);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back does not finish the activity: it starts the launcher's home screen over it and
        // flags a refresh for the next onResume, so returning to the app reloads the tabs.
        if (keyCode == KeyEvent.KEYCODE_BACK){

            Intent intent= new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            mNeadRefresh = true;
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {
        // The tab data must be set before the listener is bound and before setTabSelection runs in
        // onResume.
        ctl_buttom = (CommonTabLayout) findViewById(R.id.ctl_buttom);
        ctl_buttom.setTabData(getTabData());
        bindViewpaper();
        locationController();

        try {
            // Tags crash reports with the current business id; a not-yet-initialised crash
            // reporter only logs the exception.
            CrashReport.setUserId(GlobalVar.getUserInfo().getRefBusinessId());
        } catch (ReportInitializedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up data used later: the login snapshot, the fragment manager needed by setTabSelection,
     * and the badge store.
     */
    @Override
    protected void initDate() {
        request();

        isLoginNow = GlobalVar.isLogin();
        fragmentManager = getSupportFragmentManager();
        badgeCountDB2 = new BadgeCountDB2();
        try {
            // The discovery splash is shown once: a missing or "0" value opens it and then stores
            // "1", so later launches skip it; any storage error is only logged.
            String value = badgeCountDB2.getValueByKey("discovery_splash");

            //判断是否需要弹出发现splash
            if(value == null || value.equals("0")){
                startActivity(new Intent(this, SplashActivity.class));
                badgeCountDB2.updateBadge("discovery_splash","1");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Push registration depends on the login state checked inside initTXPush.
        initTXPush();

    }

    /**
     * Sends the app version, device model, an empty ip and the IMEI to the not-logged-in system
     * endpoint; any earlier call with the same tag is cancelled first so only one is pending.
     */
    private void request() {
        OkHttpUtils.getInstance().cancelTag(NOTLOGIN_SYSTEM);
        OkHttpUtils
                .get()
                .url(HttpInterface.Welvano.NOTLOGIN_SYSTEM)
                .addParams("version", String.valueOf(ApkUpdateManager.singleton().getNowVersion()))
                .addParams("facility", Build.MODEL)
                .addParams("ip", "")
                .addParams("IMEI", SystemUtil.getDeviceIMEI(this.getActivity()))
                .tag(NOTLOGIN_SYSTEM)
                .build()
                .execute(new com.dorremex.opensdk.okhttp.callback.Callback<BaseObjectBean<String>>() {
                    @Override
                    public BaseObjectBean<String> parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is parsed into a BaseObjectBean of String.
                        BaseObjectBean<String> o = JSONObject.parseObject(response.body().string(), new TypeReference<BaseObjectBean<String>>() {
                        }.getType());

                        // Any status other than 10001 is turned into an exception, which routes
                        // the result to onError instead of onResponse; both handlers are empty, so
                        // the call's result is not used here.
                        if (o.getStatus() != 10001) {
                            throw (new NullPointerException("null"));
                        }
                        return o;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(BaseObjectBean<String> response, int id) {

                    }
                });
    }

    /**
     * When logged out, push is unregistered and then registered again, so the device gets a new
     * registration without a user attached.
     */
    private void initTXPush() {
            if (!GlobalVar.isLogin()) {
                XGPushManager.unregisterPush(this.getActivity());
                XGPushManager.registerPush(this.getActivity());
            }
    }

    @Override
    protected void getDate() {
    }
    /**
     * Time of the previous reselect tap, used to detect a quick second tap on the current tab.
     */
    private long lastClickTime = 0;

    /**
     * Builds the five tab entries; the title, selected and unselected icon arrays are read by the
     * same index, so all three must stay the same length and in the order home, discovery, demand,
     * chat, more.
     */
    private ArrayList<CustomTabEntity> getTabData(){
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        //设置Tab显示数据
        String[] mTitles = {getString(com.norrotor.postbar.R.string.main_notify_home), getString(com.norrotor.postbar.R.string.main_notify_discovery),getString(com.norrotor.postbar.R.string.main_notify_demand), getString(com.norrotor.postbar.R.string.main_notify_chat), getString(com.norrotor.postbar.R.string.main_notify_more)};
        int[] mIconUnselectIds = {
                R.drawable.icon_home_up, R.drawable.icon_date_up,
                R.drawable.icon_demand_up, R.drawable.icon_chat_up, R.drawable.icon_more_up};
        int[] mIconSelectIds = {
                R.drawable.icon_home_down, R.drawable.icon_date_down,
                R.drawable.icon_demand_down, R.drawable.icon_chat_down, R.drawable.icon_more_down};
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        return mTabEntities;
    }

    private void bindViewpaper() {
        // Selecting a tab switches the fragment; reselecting the current tab is handled as a
        // double tap below.
        ctl_buttom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setTabSelection(position);
            }

            @Override
            public void onTabReselect(int position) {
                // The gap is measured from the previous reselect; lastClickTime starts at 0, so
                // the first reselect always gives a huge gap and returns. For example taps at 1000
                // ms and 1300 ms give 300, which is not above 500, so the action runs on the
                // second tap.
                long now = System.currentTimeMillis();
                float sinceLastClick = Math.abs(now - lastClickTime);
                lastClickTime = System.currentTimeMillis();
                // 只处理500ms内的连续点击
                if(sinceLastClick > 500) return;

                switch(position){
                    case 0:
                        // A double tap on home refreshes the current posts page, and on chat
                        // scrolls the list to the top.
                        if(mPostMainFragment!=null)mPostMainFragment.refreshCurrentFragment();
                        break;
                    case 1:
                        if(mDiscoveryFragment!=null){
                        }
                        break;
                    case 2:
                        if(mDemandFragment!=null){

                        }
                        break;
                    case 3:
                        if(mChatMainFragment!=null)mChatMainFragment.listViewSmoothScrollToTop();
                        break;
                }
            }
        });

    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initCustomFunction() {
        // Must run before any code that uses lbm, since initBroadCast is where lbm is assigned.
        initBroadCast();//更多，退出，开启评论，发现tab提示
    }

    protected void initBroadCast() {
        // lbm is assigned before the receivers are built because they and the callbacks below send
        // through it; setup exceptions are caught so version checking and the rest still run.
        lbm = LocalBroadcastManager.getInstance(this);
        try {
            initBroadComment();
            initBroadMsg();
        }catch (Exception e){
            e.printStackTrace();
        }

        UploadSetActivity.checkVersion(new BaseCallBack<Boolean>() {
            @Override
            public void callBack(Boolean data) {
                        // Broadcasts install_new_version only when the check reports true and the
                        // target version is higher than the installed one, for example target 58
                        // over installed 57.
                        if (data
                                && ApkUpdateManager.singleton().getTargetVersion() > ApkUpdateManager
                                .singleton().getNowVersion()) {
                            Intent installIntent = new Intent(
                                    "install_new_version");
                            lbm.sendBroadcast(installIntent);
                        }
                    }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onTaskIdOrTag(String tag, int taskId) {

            }
        });

        // The reply to this request arrives as date_response_get_notice_profile and is handled by
        // mReceiver.
        startDateProfile();//请求通知概况

        initHomeListener();//监听Home键
    }

    /**
     * 监听返回App
     */
    private void initHomeListener() {
        // Both a short and a long home press flag a refresh, so the next onResume reloads the tabs
        // just as after the back key.
        mHomeListener = new HomeListener(this);
        mHomeListener.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                mNeadRefresh = true;
                isBackToFront = true;
            }

            @Override
            public void onHomeLongPressed() {
                mNeadRefresh = true;
                isBackToFront = true;
            }
        });
        mHomeListener.startWatch();
    }


    /**
     * Keeps the chat tab's unread badge up to date only while the chat fragment has not been
     * created; once it exists, either action unregisters this receiver, which removes both of its
     * filters.
     */
    private void initBroadMsg() {
        mMsgReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("response_get_unread_msg_count")) {
                    if (mChatMainFragment == null) {
                        try {
                            // The count comes as a string extra; a missing or non-numeric value
                            // throws and is only logged, leaving the badge unchanged.
                            String total = intent.getStringExtra("total");
                            int in_total = Integer.parseInt(total);
                            showUnReadMsg(in_total);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //如果chatmainfragment已实例化，则注销消息未读数量更替的receiver
                        lbm.unregisterReceiver(mMsgReceiver);
                    }
                } else if (intent.getAction().equals("chatlistrefresh")) {     //通过消息的有无来更改是否显示未读消息数量
                    if (mChatMainFragment == null) {
                        // A chat list change asks for a fresh unread count, whose reply comes back
                        // to this same receiver as response_get_unread_msg_count.
                        lbm.sendBroadcast(new Intent("request_get_unread_msg_count"));
                    } else {
                        lbm.unregisterReceiver(mMsgReceiver);
                    }
                }
            }
        };
        // One receiver is registered under two filters, and the initial request below fetches the
        // first count right after registration.
        lbm.registerReceiver(mMsgReceiver, new IntentFilter(
                "chatlistrefresh"));
        lbm.registerReceiver(mMsgReceiver, new IntentFilter("response_get_unread_msg_count"));
        lbm.sendBroadcast(new Intent("request_get_unread_msg_count"));
    }

    private void initBroadComment() {
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Logout runs on a new thread: it unregisters push, signs off analytics, clears
                // all notifications, marks the socket as disconnected, makes sure the service is
                // running and opens the login screen.
                if (intent.getAction().equals("logout_rslt_global")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            XGPushManager.unregisterPush(NewMainNotifyActivity.this);
                            MobclickAgent.onProfileSignOff();
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(NewMainNotifyActivity.this, NewLoginActivity.class);
                            GlobalVar.notifyManager.cancelAll();
                            GlobalVar.sockect_conn= false;
                            startSystemService();
                            startActivity(loginIntent);
                        }
                    }).start();

                } else if (intent.getAction()
                        .equals("request_view_show_dot")) {
                    // Dots go on the more tab (4) only for the applyFriend and companyIssues
                    // types; Demand and any other type only trigger the to-do count request below.
                    String type = intent.getStringExtra("type");
                    if(!type.equals("Demand")){
                        if(type.equals("applyFriend")){
                            showDot(4);
                        }else if(type.equals("companyIssues")){
                            showDot(4);
                        }
                    }
                    lbm.sendBroadcast(new Intent("request_get_to_do_count_all"));
                } else if (intent.getAction().equals("date_response_get_notice_profile")) {
                    // The profile reply is used only when marked complete and non-empty; the
                    // parsed count is stored and a check broadcast tells listeners to read it.
                    boolean complete = intent.getBooleanExtra("isComplete", false);
                    if (complete) {
                        String result = intent.getStringExtra("result");
                        if (!result.isEmpty()) {
                            analyseJson(result);
                            lbm.sendBroadcast(new Intent("date_response_check_sp_notice_profile"));
                        }
                    }
                } else if (intent.getAction().equals("request_company_anno")) {
                    // Unbinding or approval by the company both show a dialog that cannot be
                    // cancelled; dismissing it with confirm broadcasts logout. Other cType values
                    // do nothing.
                    String type = intent.getStringExtra("cType");
                    if (type.equals("unbind")) {
                        new MaterialDialog.Builder(NewMainNotifyActivity.this)
                                .content("你被公司解除绑定，请重新登录")
                                .positiveText(com.dorremex.basemoudle.R.string.confirm)
                                .negativeText("")
                                .dismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        lbm.sendBroadcast(new Intent("logout"));
                                    }
                                })
                                .cancelable(false)
                                .show();

                    } else if (type.equals("approve")) {
                        new MaterialDialog.Builder(NewMainNotifyActivity.this)
                                .content("您已通过公司申请，请重新登录")
                                .positiveText(com.dorremex.basemoudle.R.string.confirm)
                                .negativeText("")
                                .dismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        lbm.sendBroadcast(new Intent("logout"));
                                    }
                                })
                                .cancelable(false)
                                .show();
                    }
                }else if(intent.getAction().equals("response_get_to_do_count_all")){
                    // A missing count defaults to 0, which hides the dot on the more tab.
                    int count = intent.getIntExtra("count",0);
                    showMoreNum(count);
                }else if(intent.getAction().equals("response_get_home_data_all") || intent.getAction().equals("new_contact_badge")){
                    try {
                        lbm.sendBroadcast(new Intent("request_get_to_do_count_all"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(intent.getAction().equals("chatlistrefresh")) {
                    try {
                        lbm.sendBroadcast(new Intent("request_get_to_do_count_all"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(intent.getAction().equals("request_update_discovery_num")){
                    try{
                        // A missing discovery extra defaults to 0, which hides the badge.
                        int discovery = intent.getIntExtra("discovery",0);
                        showDiscoveryNum(discovery);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
        // Each action has its own filter on the same receiver; mReceiver is not registered for
        // chatlistrefresh, which mMsgReceiver handles.
        lbm.registerReceiver(mReceiver, new IntentFilter(
                "logout_rslt_global"));
        lbm.registerReceiver(mReceiver, new IntentFilter(
                "request_view_show_dot"));
        lbm.registerReceiver(mReceiver, new IntentFilter(
                "date_response_get_notice_profile"));
        lbm.registerReceiver(mReceiver, new IntentFilter(
                "request_company_anno"));
        lbm.registerReceiver(mReceiver, new IntentFilter(
                "response_get_to_do_count_all"));
        lbm.registerReceiver(mReceiver, new IntentFilter(
                "response_get_home_data_all"));
        lbm.registerReceiver(mReceiver, new IntentFilter(
                "request_update_discovery_num"));
        lbm.registerReceiver(mReceiver, new IntentFilter("new_contact_badge"));
    }

    //添加地址监听
    private void locationController() {
        // The listener is registered before the location request so it is in place when a result
        // arrives.
        EditSharePrefListener edpl = new EditSharePrefListener();
        edpl.setLocalResultAddr(new EditSharePrefListener.LocationResult() {
            @Override
            public void getResult() {
                // Shows the location-permission dialog once per set flag, only when location is
                // reported closed.
                if (isFirstYue){
                    isFirstYue = false;
                    if (!GlobalVar.isLocationOpen){
                        new MaterialDialog.Builder(NewMainNotifyActivity.this)
                                .content("请打开定位权限,\n或将影响约企功能使用")
                                .positiveText(com.dorremex.basemoudle.R.string.confirm)
                                .negativeText("")
                                .dismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                    }
                                })
                                .show();
                    }
                }
            }
        });
        LocationManager.getInstence().registerListener(edpl);
        LocationManager.getInstence().requestLocation();
    }


    /**
     * Starts SystemService only if no running service's class name contains "SystemService";
     * called on each resume and on logout.
     */
    private void startSystemService() {
        boolean isService = isServiceRunning("SystemService");
        if (!isService){
            startService(new Intent(this, SystemService.class));
        }

    }

    public boolean isServiceRunning(String serviceClassName) {
        // Scans every running service the platform reports, asking for up to Integer.MAX_VALUE
        // entries.
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            // A substring match, so "com.welvano.bsnhelper.sc.SystemService" matches the argument
            // "SystemService"; the first match returns true and an empty list returns false.
            if (runningServiceInfo.service.getClassName().contains(
                    serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在指定tab上显示红点
     * @param position
     */
    private void showDot(int position) {
        // Guards against calls before initView has set the tab bar.
        if(ctl_buttom!=null)ctl_buttom.showDot(position);
    }

    /**
     * Shows the unread count on tab 2, or hides it at 0. Counts above 99 get a plus sign, for
     * example 150 becomes "150+" and 42 stays "42"; any tab-bar error is only logged.
     */
    public void showDiscoveryNum(int unReadNum){
        try {
            if (unReadNum == 0){
                ctl_buttom.hideMsg(2);
            }else{
                ctl_buttom.showMsg(2,unReadNum);

                MsgView msgView = ctl_buttom.getMsgView(2);
                // The badge gets a horizontal padding of 3 sp converted to pixels on each side,
                // with none vertically.
                msgView.setPadding(PublicUtils.sp2px(this, 3), 0, PublicUtils.sp2px(this, 3), 0);
                if(unReadNum > 99){
                    msgView.setText(unReadNum+"+");
                }else{
                    msgView.setText(String.valueOf(unReadNum));
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same badge logic as showDiscoveryNum but on the chat tab (3); it is called only while the
     * chat fragment has not been created.
     */
    public void showUnReadMsg(int unReadNum) {
        try {
            if (unReadNum == 0){
                ctl_buttom.hideMsg(3);
            }else{
                ctl_buttom.showMsg(3,unReadNum);

                MsgView msgView = ctl_buttom.getMsgView(3);
                msgView.setPadding(PublicUtils.sp2px(this, 3), 0, PublicUtils.sp2px(this, 3), 0);
                if(unReadNum > 99){
                    msgView.setText(unReadNum+"+");
                }else{
                    msgView.setText(String.valueOf(unReadNum));
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
     }

    /**
     * The more tab shows a plain dot rather than a number: any non-zero count shows the dot and 0
     * hides it.
     */
    public void showMoreNum(int unReadNum){
        try{
            if(unReadNum == 0){
                ctl_buttom.hideMsg(4);
            }else{
                ctl_buttom.showDot(4);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void startDateProfile() {
        Intent i = new Intent("date_request_get_notice_profile");
        // The request carries the current business id as assistId, so it needs the user info to be
        // present.
        i.putExtra("assistId", GlobalVar.getUserInfo().getRefBusinessId());
        lbm.sendBroadcast(i);
    }

    private void analyseJson(String result) {
        try {
            // Stores the unReadReminderNum string under circle_dynamic_count; malformed JSON or a
            // missing key throws JSONException, which is only logged, leaving the stored count
            // unchanged.
            org.json.JSONObject ob = new org.json.JSONObject(result);
            //1.将好友圈数量 夹带着到我的那里去
            badgeCountDB2.updateBadge("circle_dynamic_count",ob.getString("unReadReminderNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 根据传入的index参数来设置选中的tab页。
     *
     * @param index
     *            每个tab页对应的下标。0表示首页，1表示发现，2表示需求，3表示聊天，4表示更多。
     */
    public void setTabSelection(int index) {

        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // The bar is moved to the index too, so programmatic calls from onResume keep the bar and
        // the visible fragment in step.
        ctl_buttom.setCurrentTab(index);
        switch (index) {
            case 0:
                // Each tab's fragment is created and added on first use, then only shown later;
                // nulling a field elsewhere makes the next selection create a new instance.
                if (mPostMainFragment == null) {
                    mPostMainFragment = new PostMainFragment();
                    transaction.add(R.id.content, mPostMainFragment);
                } else {
                    transaction.show(mPostMainFragment);
                }
                break;
            case 1:
                if (mDiscoveryFragment == null) {
                    mDiscoveryFragment = new DiscoveryFragment();
                    transaction.add(R.id.content, mDiscoveryFragment);
                } else {
                    transaction.show(mDiscoveryFragment);
                }
                break;
            case 2:

                if (mDemandFragment == null) {
                    mDemandFragment = new DemandFragment();
                    transaction.add(R.id.content, mDemandFragment);
                } else {
                    transaction.show(mDemandFragment);
                }

                break;
            case 3:
                if (mChatMainFragment == null) {
                    // Only the chat fragment is added with a tag, so an instance already in the
                    // fragment manager is found by that tag and reused instead of being added a
                    // second time.
                    android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("ChatMainFragment");
                    if (fragment != null && fragment instanceof ChatMainFragment) {
                        mChatMainFragment = (ChatMainFragment) fragment;
                        transaction.show(mChatMainFragment);
                    } else {
                        // 不存在则添加到Fragment中
                        mChatMainFragment = new ChatMainFragment();
                        transaction.add(R.id.content, mChatMainFragment, "ChatMainFragment");
                    }

                } else {
                    // 如果ChatMainFragment不为空，则直接将它显示出来
                    transaction.show(mChatMainFragment);
                }

                break;

            case 4:
                if (mNewMoreFragment == null) {
                    mNewMoreFragment = new NewMoreFragment();
                    transaction.add(R.id.content, mNewMoreFragment);
                } else {
                    transaction.show(mNewMoreFragment);
                }
                break;

        }
        
        // Committed allowing state loss so it can run from onResume and the broadcast callbacks
        // without throwing after state has been saved.
        transaction.commitAllowingStateLoss();
        // Selecting a tab clears its badge, except on chat, which keeps its unread count visible.
        if (index != 3){
            ctl_buttom.hideMsg(index);
        }
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Hides every fragment that has been created; fragments still null are skipped, so the
        // call works before all tabs have been opened.
        if (mPostMainFragment != null) {
            transaction.hide(mPostMainFragment);
        }
        if (mChatMainFragment != null) {
            transaction.hide(mChatMainFragment);
        }
        if (mNewMoreFragment != null) {
            transaction.hide(mNewMoreFragment);
        }
        if (mDiscoveryFragment != null){
            transaction.hide(mDiscoveryFragment);
        } if(mDemandFragment != null){
            transaction.hide(mDemandFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to every non-null fragment in the manager, hidden ones included, so
        // each tab can pick out its own request codes.
        List<Fragment> targetFragment = getSupportFragmentManager().getFragments();
        for (Fragment fragment:targetFragment){
            if (fragment != null){
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }
}
