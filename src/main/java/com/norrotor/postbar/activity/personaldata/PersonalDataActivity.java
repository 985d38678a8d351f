/*
 * Shows another user's or the current user's profile page and lets the viewer act on it: approve
 * or withdraw approval, contact, delete a friend, and share the profile to WeChat as a mini
 * program card. The presenter created in getDate fetches a SpaceModel for targetId and calls back
 * loadDataSucceed, deleteApproveSucceed, deleteFriendSucceed or failed. loadDataSucceed fills
 * every section and stores the model in mBean, which the click handlers read afterwards. Each
 * successful change ends by asking the presenter to load the profile again, so the screen always
 * redraws from a fresh model. initDate must run before bindEvent, because bindEvent attaches a
 * listener to the popup view that initDate inflates.
 */
package com.norrotor.postbar.activity.personaldata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chenenyu.router.annotation.Route;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.bean.PopMenuModel;
import com.dorremex.appcontroller.db.ChatListDB2;
import com.dorremex.appcontroller.db.FriendshipListDB2;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.usermanager.UserInfoObserver;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.ScreenUtil;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.appcontroller.view.MenuPopWindow;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.appcontroller.view.SnbExpandableTextView;
import com.dorremex.easylinkingutils.listener.OnSubMultipleClickListener;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.locationmodule.addr.MapShowLocationActivity;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.templib.bean.ChatList;
import com.dorremex.templib.bean.PraiseModel;
import com.dorremex.templib.bean.ProductModel;
import com.dorremex.templib.bean.SpaceModel;
import com.dorremex.templib.bean.TagModel;
import com.cyrovo.flowtag.FlowTagLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norrotor.postbar.R;
import com.norrotor.postbar.adapter.ApproveListAdapter;
import com.norrotor.postbar.adapter.FlowTagAdapter;
import com.norrotor.postbar.adapter.FourPicAdapter;
import com.norrotor.postbar.adapter.ProductListAdapter;
import com.norrotor.postbar.standard.c.PersonalDataContract;
import com.norrotor.postbar.standard.m.PersonalDataModel;
import com.norrotor.postbar.standard.p.PersonalDataImpl;
import com.tencent.mm.opensdk.constants.Build;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reached through the router under this key; callers pass the profile owner's id as the "targetId"
 * string extra, which initDate reads.
 */
@Route("PersonalDataActivity")
public class PersonalDataActivity extends BaseAppCompatActivity implements PersonalDataContract.View, UserInfoObserver {
    @BindView(R.id.toolbar)
    CustomToolBar mToolBar;
    @BindView(R.id.iv_head)
    RoundImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.iv_auth_idcard)
    ImageView ivAuthIdcard;
    @BindView(R.id.iv_auth_company)
    ImageView ivAuthCompany;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.share_btn)
    ImageView shareBtn;
    @BindView(R.id.contact_btn)
    TextView contactBtn;
    @BindView(R.id.approve_btn)
    ImageView approveBtn;
    @BindView(R.id.approved_btn)
    ImageView approvedBtn;
    @BindView(R.id.rv_cur_dynamic)
    RecyclerView rvCurDynamic;
    @BindView(R.id.rl_cur_dynamic)
    RelativeLayout rlCurDynamic;
    @BindView(R.id.tv_company_two)
    TextView tvCompanyTwo;
    @BindView(R.id.tv_company_desc)
    SnbExpandableTextView tvCompanyDesc;

    @BindView(R.id.tag_layout)
    FlowTagLayout mTagLayout;
    @BindView(R.id.rv_company_photo)
    RecyclerView rvCompanyPhoto;
    @BindView(R.id.ll_company_photo)
    RelativeLayout llCompanyPhoto;
    @BindView(R.id.rv_product)
    RecyclerView rvProduct;
    @BindView(R.id.rv_approve)
    RecyclerView rvApprove;
    @BindView(R.id.ll_approve_he)
    LinearLayout llApproveHe;
    @BindView(R.id.approve_he_btn)
    TextView approveHeBtn;
    @BindView(R.id.bg_company_pic)
    TextView bgCompanyPic;     //企业文件
    @BindView(R.id.bg_dynamic)
    TextView bgDynamic;        //创业动态
    @BindView(R.id.tv_have_no_company_photo)
    TextView tvHaveNoCompanyPhoto;      //无企业文件提示语
    @BindView(R.id.tv_have_no_product)
    TextView tvHaveNoProduct;       //无产品提示语
    @BindView(R.id.tv_have_no_approve)
    TextView tvHaveNoApprove;       //无互赞列表提示语

    /**
     * Inflated once in initDate and reused as the content of every popup built by getPopWindow;
     * its delete button's listener is attached once in bindEvent.
     */
    private View mDeleteView;
    /**
     * Built lazily by getDeleteDialog and then reused, so approvedBtn and approveHeBtn show the
     * same withdrawal dialog instance.
     */
    private MaterialDialog mDialog;
    /**
     * 被赞人或别人的userId
     */
    private String targetId;
    /**
     * Current user's RefBusinessId, captured in initDate; compared with targetId to switch on
     * own-profile behaviour (edit title, no self-approval, hidden contact row).
     */
    private String userId;
    /**
     * Created in getDate; destoryPre checks it for null, because the activity can be torn down
     * before getDate runs.
     */
    private PersonalDataImpl mImpl;
    private FriendshipListDB2 mFriendShipDB;
    /**
     * Request code for ApproveActivity; onActivityResult treats it and CODE_REFRESH the same way
     * and reloads on RESULT_OK.
     */
    private final static int RESULT_REFRESH = 6;
    /**
     * Request code for the user-info edit screen opened from the toolbar on the user's own
     * profile.
     */
    private final static int CODE_REFRESH = 7;

    /**
     * Replaced by a new PopupWindow on each toolbar tap; the delete button's listener dismisses
     * whichever one is current.
     */
    private PopupWindow mPopWindow;
    private FlowTagAdapter mTagAdapter;
    //动态九宫格
    private FourPicAdapter mPostAdapter;
    //企业文件
    private FourPicAdapter mCompanyPicAdapter;
    //在售产品
    private ProductListAdapter mProductAdapter;
    //彼此认可
    private ApproveListAdapter mApproveAdapter;
    /**
     * "latitude,longitude" text built in loadDataSucceed and handed to the map screen from the
     * contact menu.
     */
    private String location;
    /**
     * Local broadcast channel: it receives "chatlist_result" and this class sends "chatlistadd"
     * and "chatlistdelete" on it.
     */
    private LocalBroadcastManager lbm;
    /**
     * Last loaded profile; null until the first successful load, which is why the share,
     * company-picture and contact handlers check it first.
     */
    private SpaceModel mBean;

    @Override
    protected int setLayout() {
        return R.layout.postbar_activity_personal_data;
    }

    /**
     * Undoes what initDate registered: the presenter is released, the broadcast receiver removed
     * and the user-info observer unregistered.
     */
    @Override
    protected void destoryPre() {
        if(mImpl != null){
            mImpl.onDestory();
        }
        lbm.unregisterReceiver(mXReceiver);
        GlobalVar.getUserInfoManger().unRegisterObserver(this);
    }

    /**
     * Reads the target id, registers for user-info changes and chat broadcasts, and wires the tag
     * layout and the four lists to their adapters.
     */
    @Override
    protected void initDate() {
        if(getIntent() != null){
            targetId = getIntent().getStringExtra("targetId");
        }
        GlobalVar.getUserInfoManger().registerObserver(this);
        // Inflated with no parent, so the root's layout params are not applied; the popup gives it
        // WRAP_CONTENT sizes instead.
        mDeleteView = LayoutInflater.from(getActivity()).inflate(R.layout.postbar_delete_friend_pop, null);
        userId = GlobalVar.getUserInfo().getRefBusinessId();
        mFriendShipDB = new FriendshipListDB2(this);
        lbm = LocalBroadcastManager.getInstance(this);
        // Only the "chatlist_result" action reaches mXReceiver; this registration must stay paired
        // with the unregister call in destoryPre.
        lbm.registerReceiver(mXReceiver, new IntentFilter("chatlist_result"));

        mTagAdapter = new FlowTagAdapter(getActivity(),false);
        mTagLayout.setAdapter(mTagAdapter);

        // Recent-post pictures scroll horizontally, like the company pictures below.
        rvCurDynamic.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,false));
        // Tells RecyclerView that adapter changes never alter its own size, so updates skip
        // relayout of the list itself.
        rvCurDynamic.setHasFixedSize(true);
        mPostAdapter = new FourPicAdapter(getActivity(),true);
        rvCurDynamic.setAdapter(mPostAdapter);

        rvCompanyPhoto.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,false));
        rvCompanyPhoto.setHasFixedSize(true);
        mCompanyPicAdapter = new FourPicAdapter(getActivity(),false);
        rvCompanyPhoto.setAdapter(mCompanyPicAdapter);

        // Products and approvals use vertical lists.
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        rvProduct.setHasFixedSize(true);
        mProductAdapter = new ProductListAdapter(getActivity(),false);
        rvProduct.setAdapter(mProductAdapter);

        rvApprove.setLayoutManager(new LinearLayoutManager(this));
        rvApprove.setHasFixedSize(true);
        mApproveAdapter = new ApproveListAdapter(getActivity());
        rvApprove.setAdapter(mApproveAdapter);
    }


    /**
     * Binds this view and a new model to the presenter, then starts the first load; the answer
     * arrives in loadDataSucceed or failed.
     */
    @Override
    protected void getDate() {
        mImpl = new PersonalDataImpl();
        mImpl.setVM(this, new PersonalDataModel());
        mImpl.getDataInfo(targetId);
    }

    @Override
    protected void initCustomFunction() {

    }

    /**
     * All handlers use OnSubMultipleClickListener and most check targetId first, since the page is
     * meaningless without it.
     */
    @Override
    protected void bindEvent() {
        mToolBar.setRightTextBtnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                // loadDataSucceed sets the title to "更多" for a dual contact, "编辑" for the user's
                // own profile and "" otherwise, so an empty title makes the tap do nothing. With a
                // non-empty title, the user's own profile opens editing for a CODE_REFRESH result
                // and anyone else gets the delete-friend popup.
                if(!StringUtil.isEmpty(mToolBar.getRightTextTitle()) && !StringUtil.isEmpty(targetId)){
                    if(targetId.equals(userId)){
                        RouterService.goToUserInfoActivityForResult(getActivity(),CODE_REFRESH);
                    }else {
                        // getPopWindow already shows the popup below the toolbar button; update()
                        // reapplies its settings to the visible window.
                        getPopWindow(view).update();
                    }
                }
            }
        });
        mDeleteView.findViewById(R.id.tv_delete).setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                // The popup is closed before the confirmation dialog appears, so the two never
                // stack.
                mPopWindow.dismiss();
                new MaterialDialog.Builder(getActivity())
                        .content(String.format(getString(R.string.rolodex_delete_friend), mBean.getRegName()))
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if(!StringUtil.isEmpty(targetId)){
                                    // The presenter reports success through deleteFriendSucceed,
                                    // which then cleans up chat and friend records.
                                    mImpl.deleteFriend(targetId);
                                }
                            }
                        }).show();
            }
        });

        shareBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                // toShear reads the display name from mBean, so sharing waits until the profile
                // has loaded.
                if (!StringUtil.isEmpty(targetId) && mBean!=null) {
                    new MaterialDialog.Builder(getActivity())
                            .title("分享")
                            .content("是否将个人资料分享到微信?")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    toShear();
                                }
                            }).show();
                }
            }
        });

        // Visible only when the profile says the current user has already approved; tapping offers
        // to withdraw.
        approvedBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                if(!StringUtil.isEmpty(targetId)){
                    if(GlobalVar.isLogin()){
                        getDeleteDialog().show();
                    }else {
                        showLoginDialog("当前账号未登录无法取消认可\n是否去登录?");
                    }
                }
            }
        });

        // Opens ApproveActivity for a RESULT_REFRESH result; the self-check comes first so a user
        // cannot approve their own profile.
        approveBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                if(!StringUtil.isEmpty(targetId)){
                    if(GlobalVar.isLogin()){
                        if(targetId.equals(userId)){
                            ToastUtil.makeText("自己不能认可自己");
                            return;
                        }
                        startActivityForResult(ApproveActivity.getApproveIntent(getActivity(),targetId),RESULT_REFRESH);
                    }else {
                        showLoginDialog("当前账号未登录无法认可对方\n是否去登录?");
                    }
                }
            }
        });

        bgDynamic.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                startActivity(LatestNewsActivity.getLatestNewsIntent(getActivity(),targetId));
            }
        });

        bgCompanyPic.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View v) {
                if(mBean!=null){
                    // The company id comes from the loaded profile, so nothing happens before the
                    // first load.
                    RouterService.goToShowCompanyImageActivity(getActivity(),mBean.getCompanyId());
                }
            }
        });

        approveHeBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                if(!StringUtil.isEmpty(targetId)){
                    if(GlobalVar.isLogin()){
                        // The branch depends on the label that loadDataSucceed writes: "认可他" means
                        // not yet approved and opens approval, anything else opens withdrawal.
                        // Changing that label text in one place but not the other breaks this
                        // choice.
                        if(approveHeBtn.getText().toString().equals("认可他")){
                            startActivityForResult(ApproveActivity.getApproveIntent(getActivity(),targetId), RESULT_REFRESH);
                        }else {
                            getDeleteDialog().show();
                        }
                    }else {
                        showLoginDialog("当前账号未登录无法执行该操作\n是否去登录?");
                    }
                }
            }
        });

        // Three gates in order: logged in, account allowed to add friends, then dual status. Dual
        // contacts get the phone, address and message menu; others get the card-exchange popup;
        // accounts without permission are offered authentication.
        contactBtn.setOnClickListener(new OnSubMultipleClickListener() {
            @Override
            public void onSubClick(View view) {
                if(mBean!=null){
                    if(GlobalVar.isLogin()){
                        if(GlobalVar.getUserInfo().getLevelPermission().canAddFriend()){
                            if(mBean.getIsDual()==1){
                                showContractPop(mBean.getRegMobile(),mBean.getAddress());
                            }else {
                                showChangePop();
                            }
                        }else {
                            new MaterialDialog.Builder(getActivity())
                                    .content("当前账号未完成认证无法联系对方\n是否去认证?")
                                    .negativeText("取消")
                                    .positiveText("去认证")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                            RouterService.goToAuthenticationActivity(getActivity());
                                        }
                                    }).show();
                        }
                    }else {
                        showLoginDialog("当前账号未登录无法联系对方\n是否去登录?");
                    }
                }
            }
        });
    }

    /**
     * Shared login prompt; only the message text differs between callers, and the positive button
     * routes to the login screen.
     */
    private void showLoginDialog(String content){
        new MaterialDialog.Builder(getActivity())
                .content(content)
                .negativeText("取消")
                .positiveText("去登录")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        RouterService.goToNewLoginActivity(getActivity());
                    }
                }).show();
    }

    /**
     * 微信小程序分享
     */
    private void toShear(){
        String appId="YOUR_WECHAT_APP_ID";
        String originId = "YOUR_MINI_PROGRAM_ORIGIN_ID";
        // The target id travels as a query parameter so the mini program page opens this same
        // profile.
        String path = "/pages/businessCard/businessCard?targetId="+targetId;
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId);
        // Both checks return early with a toast, so no message is built when WeChat is missing or
        // too old for mini program sharing.
        if(!api.isWXAppInstalled()){
            ToastUtil.makeText(getActivity(),"您还没有安装微信");
            return;
        }
        if(api.getWXAppSupportAPI() < Build.MINIPROGRAM_SUPPORTED_SDK_INT){
            ToastUtil.makeText(getActivity(),"您的微信版本过低，不支持分享小程序功能");
            return;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = "http://www.company.example/"; // 兼容低版本的网页链接
        miniProgram.userName = originId;     // 小程序原始id
        miniProgram.path = path;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = mBean.getRegName()+"的个人资料";                    // 小程序消息title
        msg.description = "描述";               // 小程序消息desc
        // The capture region starts below the status bar and passes the screen width for both
        // remaining size arguments.
        Bitmap bmp = ScreenUtil.screenshot(getActivity(),
                0,
                ScreenUtil.getStatusHeight(getActivity()),
                ScreenUtil.getScreenWidth(getActivity()),
                ScreenUtil.getScreenWidth(getActivity()));
        //压缩截屏图
        int options = 100;
        byte[] result = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        //把压缩后的数据存放到baos中
        if (bmp != null) {
            // The first attempt is a full-quality PNG; if it is 128 KB or less the loop never runs
            // and the PNG bytes are sent. Otherwise each pass clears the buffer and re-encodes as
            // JPEG at qualities 100, 90, … 20; when options reaches 10 the loop stops, so the last
            // output is kept even if still above 128 KB.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            while (output.toByteArray().length > 128 * 1024) {    //循环判断如果压缩后图片是否大于128kb,大于继续压缩
                if (options <= 10) {
                    break;
                }
                XLog.e("bitmap size=" + output.toByteArray().length / 1024 + "KB");
                output.reset();//重置baos即清空baos
                bmp.compress(Bitmap.CompressFormat.JPEG, options, output);//这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;//每次都减少10
            }
            // The bitmap is no longer needed once encoded, so its pixel memory is released here.
            bmp.recycle();
        }
        // When the screenshot is null nothing was written, and the thumbnail becomes an empty
        // array.
        result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        msg.thumbData = result;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond timestamp serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        api.sendReq(req);
    }

    /**
     * Turns a "chatlist_result" broadcast carrying a ChatList into navigation to that chat, with
     * an empty image URL and the "chat" type.
     */
    private BroadcastReceiver mXReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("chatlist_result")) {
                // A broadcast without the "chatList" extra leaves chatList null and is ignored.
                ChatList chatList = (ChatList) intent.getExtras().getSerializable("chatList");
                if (chatList != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("chatId", chatList.chatId);
                    bundle.putString("chatName", chatList.chatName);
                    bundle.putString("assisToId", chatList.assisToId);
                    bundle.putString("chatImgUrl", "");
                    bundle.putString("chatType", "chat");
                    RouterService.goToMsgActivity(getActivity(),bundle);
                }
            }
        }
    };

    /**
     * Reloads only on RESULT_OK for one of the two request codes; cancelled results and other
     * codes leave the page as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case RESULT_REFRESH:
                case CODE_REFRESH:
                    mImpl.getDataInfo(targetId);
                    break;
            }
        }
    }

    /**
     * 创建popwindow
     */
    private PopupWindow getPopWindow(View v){
        // A new window is built on every call around the shared mDeleteView.
        mPopWindow = new PopupWindow(mDeleteView
                ,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Measuring with zero specs means UNSPECIFIED, giving the content its natural size before
        // it is shown.
        mPopWindow.getContentView().measure(0,0);
        mPopWindow.setFocusable(true);
        // Focus, a background drawable and outside touch together let a tap outside the popup
        // dismiss it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.showAsDropDown(v);
        return mPopWindow;
    }

    /**
     * The dialog's only action is deleteApprove; success comes back through deleteApproveSucceed,
     * which reloads the page.
     */
    private MaterialDialog getDeleteDialog(){
        if(mDialog == null){
            mDialog = new MaterialDialog.Builder(getActivity())
                    .content("你确认取消对该企业的认可吗？")
                    .positiveText("确认")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            mImpl.deleteApprove(targetId);
                        }
                    }).build();
        }
        return mDialog;
    }

    /**
     * Menu positions map to the items in the order added: 0 opens the dialer with the number
     * filled in (ACTION_DIAL does not place the call), 1 opens the map with the stored coordinates
     * and the address as label, 2 broadcasts "chatlistadd" with the target's id and name.
     */
    private void showContractPop(String tel,String address){
        new MenuPopWindow.Builder(getActivity())
                .addItem(new PopMenuModel("联系电话："+tel))
                .addItem(new PopMenuModel("地址："+address))
                .addItem(new PopMenuModel("发消息"))
                .onItemClickListener(new MenuPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        switch (position){
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                startActivity(intent);
                                break;
                            case 1:
                                intent = new Intent(getActivity(),MapShowLocationActivity.class);
                                intent.putExtra(MapShowLocationActivity.LOCATION,location);
                                intent.putExtra(MapShowLocationActivity.LOCATION_NAME,address);
                                startActivity(intent);
                                break;
                            case 2:
                                intent = new Intent("chatlistadd");
                                intent.putExtra("userId", targetId);
                                intent.putExtra("person_name", mBean.getRegName());
                                lbm.sendBroadcast(intent);
                                break;
                        }
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                }).build().showPopWindow(contactBtn,Gravity.BOTTOM);
    }

    /**
     * Holds a single custom-view item, so position 0 is the only case and leads to the
     * card-exchange screen.
     */
    private void showChangePop(){
        new MenuPopWindow.Builder(getActivity())
                .addItem(new PopMenuModel(View.inflate(getActivity(), R.layout.postbar_item_add_friend_pop, null)))
                .onItemClickListener(new MenuPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        switch (position){
                            case 0:
                                RouterService.goToExchangeCardActivity(getActivity(),
                                        targetId);
                                break;
                        }
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                }).build().showPopWindow(contactBtn, Gravity.BOTTOM);
    }


    /**
     * Central rendering step: stores the model, then sets the toolbar title, approval state,
     * header, posts, signature, tags, company files, products and approvals. The dual check comes
     * first, so a dual contact gets "更多" even when viewing their own profile.
     */
    @Override
    public void loadDataSucceed(SpaceModel bean) {
        mBean = bean;
        location = bean.getLatitude()+","+bean.getLongitude();
        shareBtn.setVisibility(View.VISIBLE);
        if(bean.getIsDual()==1){
            mToolBar.setRightTextTitle("更多");
        }else if(targetId.equals(userId)){
            mToolBar.setRightTextTitle("编辑");
        }else {
            mToolBar.setRightTextTitle("");
        }
        if(bean.getIsPraise() == 1){
            approveBtn.setVisibility(View.GONE);
            approvedBtn.setVisibility(View.VISIBLE);
            approveHeBtn.setText("已认可");
        }else {
            approveBtn.setVisibility(View.VISIBLE);
            approvedBtn.setVisibility(View.GONE);
            approveHeBtn.setText("认可他");
        }
        ImageLoaderHelper.displayHeadImage(bean.getHeadImage(),ivHead);
        tvName.setText(bean.getRegName());
        tvPost.setText(bean.getAliasName());
        // These badges are only ever switched on here; their hidden state comes from the layout.
        if(bean.getIsCIDValid() == 1){
            ivAuthIdcard.setVisibility(View.VISIBLE);
        }
        if(bean.getIsVerified() == 1){
            ivAuthCompany.setVisibility(View.VISIBLE);
        }
        tvCompany.setText(bean.getCompanyName());
        // Each stored entry may hold several comma-separated items, which are flattened into one
        // list: ["a,b", "c"] becomes [a, b, c], and "a,,b" gives a, an empty item, and b because
        // split keeps inner empty strings.
        List<String> posts = bean.getPosts();
        if(posts.size()>0){
            List<String> newPosts = new ArrayList<>();
            for (String s: posts){
                String[] split = s.split(",");
                for(int i = 0;i<split.length;i++){
                    newPosts.add(split[i]);
                }
            }
            rvCurDynamic.setVisibility(View.VISIBLE);
            mPostAdapter.update(newPosts);
        }else {
            rvCurDynamic.setVisibility(View.GONE);
        }
        tvCompanyTwo.setText(bean.getCompanyName());
        String signature = bean.getIgnature();
        // An empty signature hides the expandable text instead of showing a blank block.
        if(StringUtil.isEmpty(signature)){
            tvCompanyDesc.setVisibility(View.GONE);
        }else {
            tvCompanyDesc.setVisibility(View.VISIBLE);
            tvCompanyDesc.setText(signature);
        }
        List<TagModel> tag = bean.getTags();
        if(tag.size()>0){
            mTagLayout.setVisibility(View.VISIBLE);
            mTagAdapter.updateView(tag);
        }else {
            mTagLayout.setVisibility(View.GONE);
        }
        // Each section below follows one pattern: a non-empty list shows the list and hides its
        // "none" hint, an empty list does the reverse.
        List<String> files = bean.getCompanyFiles();
        if(files.size()>0){
            tvHaveNoCompanyPhoto.setVisibility(View.GONE);
            llCompanyPhoto.setVisibility(View.VISIBLE);
            mCompanyPicAdapter.update(files);
        }else {
            tvHaveNoCompanyPhoto.setVisibility(View.VISIBLE);
            llCompanyPhoto.setVisibility(View.GONE);
        }
        List<ProductModel> product = bean.getProducts();
        if(product.size()>0){
            tvHaveNoProduct.setVisibility(View.GONE);
            rvProduct.setVisibility(View.VISIBLE);
            mProductAdapter.update(product);
        }else {
            tvHaveNoProduct.setVisibility(View.VISIBLE);
            rvProduct.setVisibility(View.GONE);
        }
        List<PraiseModel> praise = bean.getPraises();
        if(praise.size()>0){
            tvHaveNoApprove.setVisibility(View.GONE);
            rvApprove.setVisibility(View.VISIBLE);
            mApproveAdapter.update(praise);
        }else {
            tvHaveNoApprove.setVisibility(View.VISIBLE);
            rvApprove.setVisibility(View.GONE);
        }
        // Approval and contact controls appear only on someone else's profile; on the user's own
        // profile they keep their layout state.
        if(!targetId.equals(userId)){
            llApproveHe.setVisibility(View.VISIBLE);
            contactBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteApproveSucceed() {
        mImpl.getDataInfo(targetId);
    }

    /**
     * Sets RESULT_OK so the calling screen learns the friend list changed, reloads this page, asks
     * the chat list to drop the matching chat if one exists, and removes the person from the local
     * friend store.
     */
    @Override
    public void deleteFriendSucceed() {
        ToastUtil.makeText("删除好友成功");
        setResult(RESULT_OK);
        mImpl.getDataInfo(targetId);
        // Looks up the private chat by the target's id with type "chat"; with no such chat, no
        // delete broadcast is sent.
        ChatList chat = new ChatListDB2(getActivity()).getChatByUserId(targetId, "chat");
        if (chat != null) {
            Intent intent = new Intent("chatlistdelete");
            intent.putExtra("chatId", chat.chatId);
            lbm.sendBroadcast(intent);
        }
        mFriendShipDB.deletePerson(targetId);
    }

    /**
     * Shows the presenter's failure text as a toast; the page keeps whatever it last displayed.
     */
    @Override
    public void failed(String msg) {
        ToastUtil.makeText(msg);
    }

    /**
     * Runs when the logged-in user changes. The id is read afresh from the settings store into a
     * local variable; the userId field keeps the value from initDate. If the viewed profile now
     * belongs to the current user the screen closes.
     */
    @Override
    public void userInfoChange() {
        YL_SettingDB settingDb =  new YL_SettingDB(getActivity());
        String userId = settingDb.selectAllMap().get("RefBusinessId");
        if (targetId.equals(userId)) {
            finish();
        }
        // finish() does not stop this method, so the reload request is still sent after a close.
        mImpl.getDataInfo(targetId);
    }
}
