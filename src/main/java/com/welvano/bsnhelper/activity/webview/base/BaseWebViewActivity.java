/*
 * Hosts a WebViewFragment and bridges it with native features. initDate creates the media player
 * and the JavaScriptInterface, initView adds the fragment with that interface, and getDate hands
 * it the normalized Url extra as its home page, so each step needs the one before it. Results from
 * the camera, image and map pickers and other screens return through onActivityResult, are
 * forwarded to the fragment, and then become javascript: calls on the page. Local broadcasts carry
 * voice upload results, QR codes, chat selections and refresh requests. The public methods pass
 * page requests on to BaseWebViewImpl along with this screen's state.
 */
package com.welvano.bsnhelper.activity.webview.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.model.LatLng;
import com.welvano.bsnhelper.activity.setting.ImageShower;
import com.welvano.bsnhelper.activity.webview.WebViewFragment;
import com.welvano.bsnhelper.activity.webview.js.JavaScriptInterface;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ImageCompress;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.utils.systembar.AppSystembar;
import com.dorremex.appcontroller.view.PickPhoto.PickConfig;
import com.dorremex.chatmodule.activity.chat.MsgActivity;
import com.dorremex.easylinkingutils.utils.PhoneUtils;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.locationmodule.addr.MapSearchImpl;
import com.dorremex.templib.bean.ChatList;
import com.norrotor.postbar.R;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseWebViewActivity extends BaseAppCompatActivity{

    /**
     * Camera folder under external storage, set in initDate; case 1 of onActivityResult reads the
     * photo at PHOTO_FOLDER + PHOTO_NAME.
     */
    private String PHOTO_FOLDER;// 头像文件

    /**
     * Request code whose result carries a "result" string that is passed to the page's updateAlias
     * function.
     */
    private static final int CHOOSE_JOB_RESULT = 11123;

    /**
     * Set to empty in initDate and not assigned anywhere in this class.
     */
    private String PHOTO_NAME;// 要保存的头像文件的名字

    /**
     * Created in initView and also found by its tag "webViewFragment" in onActivityResult, so the
     * tag in both places must match.
     */
    private WebViewFragment webViewFragment;
    // 声明一个javascript交互接口对象
    private JavaScriptInterface mJavaScriptInterface;

    /**
     * Registered in onResume and unregistered in onPause, so voice, QR and chat broadcasts are
     * handled only while the screen is in the foreground.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Registered once in initBroadcast and kept until onDestroy, so refresh requests reach the
     * page even while the screen is paused.
     */
    private BroadcastReceiver mRepeatReceiver;

    /**
     * Set in initBroadcast; onResume, onPause and onDestroy all rely on it already being set.
     */
    private LocalBroadcastManager lbm;

    private Bitmap imgQR;

    // 图片文件存放路径
    private String ALBUM_PATH = "";

    /**
     * Created in initDate and reused for every palyVideo request.
     */
    private MediaPlayer mPlayer;

    // 身份证图片是否保存
    private boolean isIdCradSave = true;

    /**
     * Request code whose return makes the page reload its data through refInfo().
     */
    private static final int EXHCNAGE_DEMAND_SET = 123;

    /**
     * Request code for the map place picker; its result is confirmed in a dialog before it reaches
     * the page.
     */
    private static final int SELECT_PLACE = 231;

    /**
     * View fields injected through ButterKnife annotations; getIntentData and bindEvent use them,
     * so binding must happen first.
     */
    @BindView(R.id.txtTitle1)
    TextView mTvTitle;
    @BindView(R.id.btnBack1)
    ImageButton mBack;

    @BindView(com.VelbeVo.BsnHelper.R.id.btnFin1)
    ImageView mFinish;

    @Override
    protected int setLayout() {
        return com.VelbeVo.BsnHelper.R.layout.activity_msg_web;
    }



    @Override
    protected void destoryPre() {
        // Passes teardown on to the JavaScriptInterface created in initDate.
        mJavaScriptInterface.onDestory();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        String title = getIntent().getStringExtra("Title");
        mTvTitle.setText(StringUtil.removeEmpty(title));
    }

    @Override
    protected void initDate() {
        mPlayer = new MediaPlayer();
        mJavaScriptInterface = new JavaScriptInterface(this);
        // The empty child name leaves the external storage root unchanged, so the path is the root
        // followed by /DCIM/Camera/.
        PHOTO_FOLDER = new File(Environment.getExternalStorageDirectory(),
                "").getPath()
                + "/DCIM/Camera/";
        PHOTO_NAME = "";
        ALBUM_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/VelbeVo/";
        File file = new File(PHOTO_FOLDER);
        // Creates the camera folder and any missing parents only when nothing exists at that path.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }

    }

    @Override
    protected void initView() {
        super.initView();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        webViewFragment = WebViewFragment.newInstance(false);
        // The interface is attached before the fragment is added; initDate must already have
        // created it, or a null would be registered under the name YLJsInterface.
        webViewFragment.addJavascriptInterface(mJavaScriptInterface,"YLJsInterface");
        // This tag is what onActivityResult uses to find the fragment again.
        transaction.add(com.VelbeVo.BsnHelper.R.id.webview_msg, webViewFragment, "webViewFragment");
        transaction.commit();
    }

    @Override
    protected void getDate() {
        String url = getIntent().getStringExtra("Url");
        if (url != null) {
            // Full-width question marks become ASCII ones so the query string parses; a missing
            // Url becomes an empty address.
            url = url.replace("？", "?");// 将所有的中文传入参改为英文
        } else {
            url = "";
        }
        // Consultation pages get the current user's business id added when the URL has no userId.
        // It is joined with &, so the URL is expected to already hold a query, e.g.
        // ...getConsultationInfo?id=5 becomes ...&userId= followed by that id.
        if (url != null && url.contains("consultation/getConsultationInfo") && !url.contains("userId")) {// 咨询问答的时候统一拼接用户id
            url += "&userId="+ GlobalVar.getUserInfo().getRefBusinessId();
        }
        XLog.e("url", url);
        webViewFragment.setHomePage(url);
    }

    @Override
    protected void initCustomFunction() {
        initBroadcast();
    }


    @Override
    protected void bindEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mFinish hands history navigation to BaseWebViewImpl.goBack with the fragment,
                // while mBack just closes the screen.
                BaseWebViewImpl.goBack(getActivity(),webViewFragment);
            }
        });

    }

    @Override
    protected void titleColor() {
        AppSystembar.setSystemBar( true,getActivity(), getWindow(), R.color.title_color_dark);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean code;
        // Here the back key always closes the screen and never walks page history, unlike the
        // page-level back button.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            code = true;
        } else {
            code = super.onKeyDown(keyCode, event);
        }
        return code;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result reaches the fragment first; any exception there is printed and does not
        // stop the switch below.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                Fragment webViewFragment = fragmentManager.findFragmentByTag("webViewFragment");
                if (webViewFragment != null)
                    webViewFragment.onActivityResult(requestCode, resultCode, data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        switch (requestCode) {
            case 1:
                // Camera result: the photo is loaded with bounds 960 and 1920, compressed with
                // 128, and Base64-encoded without line breaks, because a newline would break the
                // single-quoted JS string passed to generatePhoto.
                String imgurl = PHOTO_FOLDER + PHOTO_NAME;
                File imgFile = new File(imgurl);
                if (imgFile.exists()) {
                    Bitmap photo = ImageCompress.getOriginImage(imgurl, 960, 1920);
                    byte[] bytes = ImageCompress.compressImage(photo, 128);
                    if (bytes != null) {
                        String bitmapstr = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        webViewFragment.loadURL("javascript:generatePhoto('" + bitmapstr + "')");
                    }
                }
                break;
            case EXHCNAGE_DEMAND_SET:
                String js = "javascript:refInfo()";
                webViewFragment.loadURL(js);
                break;
            case WBConstant.ActivityRepuestCode.CODE_REFRESH:
                webViewFragment.refresh();
                break;
            case WBConstant.ActivityRepuestCode.CODE_POST_REFRESH:
                // Unlike CODE_REFRESH, which reloads for any result, this reloads only when the
                // caller returned RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    webViewFragment.refresh();
                }
                break;
            case CHOOSE_JOB_RESULT:
                if (data != null) {
                    String resultStr = data.getStringExtra("result");
                    if (null != resultStr && !resultStr.isEmpty() && !resultStr.equals("")) {
                        String aliasjs = "javascript:updateAlias(\"" + resultStr + "\")";
                        webViewFragment.loadURL(aliasjs);
                    }
                }
                break;
            case SELECT_PLACE:
                if (data != null) {
                    LatLng ll = MapSearchImpl.getLL(data);
                    final String placeName = MapSearchImpl.getPlaceName(data);
                    if (ll != null) {
                        // Example: latitude 30.5 and longitude 114.3 give "30.5,114.3", sent with
                        // the place name as the two arguments of updateAddress only if the user
                        // taps the positive button.
                        final String latLngText = ll.latitude + "," + ll.longitude;
                        new MaterialDialog.Builder(getActivity())
                                .content("修改地址为\n" + placeName)
                                .negativeText("取消")
                                .positiveText("确定")
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                })
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        String js = String.format("javascript:updateAddress('%s','%s')", latLngText, placeName);
                                        webViewFragment.loadURL(js);
                                    }
                                })
                                .show();
                    }
                }
                break;
            case PickConfig.PICK_REQUEST_CODE:
                if (data != null && data.hasExtra(PickConfig.EXTRA_STRING_ARRAYLIST)) {
                    ArrayList<String> pick = data.getStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST);
                    StringBuilder stringBuffer = new StringBuilder();
                    int i = 0;
                    String base64 = null;
                    // Each picked URI is resolved to a file path and compressed like the camera
                    // photo. The Base64 texts are joined with commas, so two images give "A,B",
                    // and the whole string goes to generatePhoto in one call.
                    for (String string : pick) {
                        i++;
                        String imgurl1 = ImageCompress.getRealFilePath(getApplicationContext(), Uri.parse(string));
                        Bitmap photo = ImageCompress.getOriginImage(imgurl1, 960, 1920);
                        byte[] bytes = ImageCompress.compressImage(photo, 128);
                        if (bytes != null) {
                            String bitmapstr = Base64.encodeToString(bytes, Base64.NO_WRAP);
                            if (i == 1) {
                                stringBuffer.append(bitmapstr);
                            } else {
                                stringBuffer.append(",").append(bitmapstr);
                            }
                        }
                    }
                    base64 = stringBuffer.toString();
                    webViewFragment.loadURL(String.format("javascript:generatePhoto('%s')", base64));
                }
                break;
            default:
                break;
        }


    }

    /***
     * function：初始化广播
     * param void
     * return void
     */

    private void initBroadcast() {
        lbm = LocalBroadcastManager.getInstance(this);
        // Handles three actions. A successful voice upload passes its url to generateAudio, a QR
        // bitmap opens ImageShower or shows a failure toast, and a chat selection opens
        // MsgActivity.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("voice_upload_rslt")) {
                    if (intent.getStringExtra("status").equals("success")) {
                        webViewFragment.loadURL(String.format("javascript:generateAudio(\"%s\")", intent.getStringExtra("url")));
                    }
                    intent.getStringExtra("url");
                } else if (intent.getAction().equals("qrcodecode_back")) { // 二维码扫码返回
                    imgQR = intent.getParcelableExtra("qrcode");
                    if (imgQR == null) {
                        ToastUtil.makeText("二维码获取失败");
                    } else {
                        Intent i = new Intent();
                        i.setClass(getActivity(), ImageShower.class);
                        i.putExtra("photo", imgQR);
                        i.putExtra("imgname", "");
                        startActivity(i);
                    }
                } else if (intent.getAction().equals("chatlist_result")) {
                    ChatList chatList = (ChatList) intent.getExtras().getSerializable("chatList");
                    if (chatList != null) {
                        // The received intent is reused as the launch intent, so its existing
                        // extras travel along with the chat fields added here.
                        intent.setClass(getActivity(),MsgActivity.class);
                        intent.putExtra("chatId", chatList.chatId);
                        intent.putExtra("chatName", chatList.chatName);
                        intent.putExtra("assisToId",chatList.assisToId);
                        intent.putExtra("chatImgUrl","");
                        intent.putExtra("chatType","chat");
                        startActivity(intent);
                    }
                }
            }
        };

        mRepeatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any request_wb_refresh broadcast reloads the page through the fragment.
                if(intent.getAction().equals("request_wb_refresh"))
                    webViewFragment.refresh();
            }
        };

        // 注册广播接受者
        lbm.registerReceiver(mRepeatReceiver, new IntentFilter("request_wb_refresh"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One receiver is registered under three filters. LocalBroadcastManager unregisters by
        // receiver, so the single call in onPause removes all three.
        lbm.registerReceiver(mReceiver, new IntentFilter("voice_upload_rslt"));
        lbm.registerReceiver(mReceiver, new IntentFilter("qrcodecode_back"));
        lbm.registerReceiver(mReceiver, new IntentFilter("chatlist_result"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        lbm.unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The refresh receiver lives until destruction, unlike mReceiver, which stops in onPause.
        lbm.unregisterReceiver(mRepeatReceiver);
    }

    public void savePhoto(String url) {
        // Images are saved into ALBUM_PATH, the DCIM/VelbeVo folder set in initDate.
        BaseWebViewImpl.savePhoto(this, ALBUM_PATH, url);
    }

    public void palyVideo(String radiofile) {
        // The player created in initDate is handed over each time, so playback shares one
        // MediaPlayer.
        BaseWebViewImpl.palyVideo(mPlayer,radiofile);
    }

    public void CallChatSession(String chatid, String chatName, String customerId, String imgurl) {
        BaseWebViewImpl.CallChatSession(getActivity(),lbm,chatid,chatName,customerId,imgurl);
    }

    public void pageJumps(String action, String param) {
        // The title view and broadcast manager are passed along so the helper can act on this
        // screen.
        BaseWebViewImpl.pageJumps(getActivity(),mTvTitle,lbm,action,param);
    }

    public void openWin(String type, String id, String name) {
        BaseWebViewImpl.openWin(getActivity(),lbm,type,id,name);
    }

    public void updatePage(String type) {
        // Gives the helper the fragment so the page can be updated in place.
        BaseWebViewImpl.updatePage(getActivity(),webViewFragment,type);
    }

    public void getConsultationInfo(String id) {
        // Builds the consultation URL from the given id and the current user's business id, then
        // loads it in the current fragment instead of opening a new screen.
        String url = HttpInterface.Waiter.GET_CONSULTATION_INFO + "?consultationId=" + id + "&userId=" + GlobalVar.getUserInfo().getRefBusinessId();
        webViewFragment.loadURL(url);
    }

    public void makeCall(String id, String name, String phone) {
        PhoneUtils.dial(getActivity(),phone);
    }

    public void uMengShareApp(String encodeP, String ptype, String title, String content, String logo, String url) {
        BaseWebViewImpl.uMengShareApp(getActivity(),encodeP,ptype,title,content,logo,url);
    }

    public void saveImage(final String stream) {
        // Saves only after cleanIDCardRestoreParam has cleared the flag. The Runnable is run
        // directly on the calling thread, and the save result becomes the new flag, so a
        // successful save blocks repeats until the flag is cleared again.
        if (!isIdCradSave) {
            new Runnable() {
                @Override
                public void run() {
                    isIdCradSave = true;
                    isIdCradSave = BaseWebViewImpl.saveImageByStr(getActivity(),ALBUM_PATH,stream);
                }
            }.run();
        }
    }

    public void cleanIDCardRestoreParam() {
        // Re-arms saveImage so the next image stream is saved.
        isIdCradSave = false;
    }

    /***
     * 支付订单
     */
    public void payDemand(String orderId, String title) {
        // The fragment is passed so the payment helper can act on the page.
        BaseWebViewImpl.payDemand(getActivity(),webViewFragment,orderId,title);
    }
}
