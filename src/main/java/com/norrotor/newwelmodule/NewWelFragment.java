/*
 * Runs the welcome screen. It fetches the ad configuration for the current user and keeps only ads
 * whose image is already cached on disk at the expected size. It then shows one of those ads
 * during a three-second countdown before opening the main screen. getDate builds the cache path
 * and the handler before requesting, so the response handling and the timer can rely on both. Ads
 * whose images are missing are not shown now; their full URLs go out in a local broadcast together
 * with the cache path. Any request failure, parse failure or empty ad list goes straight to the
 * main screen, and every exit path finishes the hosting activity.
 */
package com.norrotor.newwelmodule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dorremex.appcontroller.base.view.BaseAppFragment;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.router.RouterService;
import com.dorremex.appcontroller.utils.MPrefer;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;
import com.dorremex.templib.bean.Advertisement;
import com.dorremex.templib.utils.EasyLinkFileUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewWelFragment extends BaseAppFragment {

    /**
     * Shows the chosen ad; its tag holds that Advertisement so the click handler can read where to
     * go.
     */
    private ImageView adImageView;
    /**
     * Preferences file "adConfig", which remembers the local URL of the last shown ad so the next
     * launch can pick a different one.
     */
    private MPrefer adShowPrefer;
    private ImageLoader mLoader;
    private DisplayImageOptions ad_options;
    /**
     * Directory of cached ad images, always ending in "/AdvImage/" so image names can be appended
     * directly.
     */
    private String advCachePath;
    private LocalBroadcastManager lmc;
    /**
     * Seconds left in the countdown; cutTime lowers it once per second, and finishActivity sets it
     * to -1 so a later startTime call, which ignores values below 1, cannot restart it.
     */
    private int time = 3;//显示图片时间3秒
    private MHandler mHandler;
    /**
     * Set once an ad is displayed, so onResume only restarts the countdown while an ad is on
     * screen.
     */
    private boolean isTimeStart = false;

    @Override
    protected int setLayout() {
        return R.layout.newwel_fragment_new_wel;
    }

    @Override
    protected void destoryPre() {
        // Removes pending countdown ticks and cancels the request tagged "ad", so neither can fire
        // after teardown.
        stopTime();
        OkHttpUtils.getInstance().cancelTag("ad");
    }

    @Override
    protected void initDate() {
        adImageView = (ImageView) getCurrentView().findViewById(R.id.welcome_img_ad);
        lmc = LocalBroadcastManager.getInstance(getContext());
        mLoader = ImageLoader.getInstance();
        // The loading icon stands in for an empty or failed URI, and images are cached in memory
        // and on disk, scaled exactly and decoded as RGB_565.
        ad_options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.newwel_icon_loading)
                .showImageOnFail(R.drawable.newwel_icon_loading)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void getDate() {
        adShowPrefer = new MPrefer(getActivity(), "adConfig");
        advCachePath = EasyLinkFileUtil.singleton().getEasyLinkDirPath();
        // Falls back to the app cache directory when the shared directory is unavailable; a shared
        // directory /x gives /x/AdvImage/.
        if (advCachePath == null) {
            advCachePath = getActivity().getCacheDir().getPath() + "/AdvImage/";
        } else {
            advCachePath = advCachePath + "/AdvImage/";
        }
        // Created before requestAd because a successful response starts the countdown, which posts
        // to this handler.
        mHandler = new MHandler(this);
        requestAd();
    }

    @Override
    protected void initCustomer() {

    }

    @Override
    protected void initBroadCast() {

    }

    @Override
    protected void bindEvent() {
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set only after an ad is shown, so a tap before that does nothing.
                Advertisement ad = (Advertisement) adImageView.getTag();
                if (ad != null) {
                    String adLinkTypeStr = ad.getAdvLinkType();
                    // A missing link type or link is mapped to 4, which lands in the default case
                    // and leaves the screen as it is.
                    if (StringUtil.isEmpty(adLinkTypeStr) || StringUtil.isEmpty(ad.getAdvLink())) {
                        adLinkTypeStr = "4";
                    }
                    int adLinkTypeInt = Integer.parseInt(adLinkTypeStr);
                    // Cases 0 to 2 each open the linked screen with the ad link and then finish
                    // this activity, which also stops the countdown; any other value does nothing
                    // and the countdown keeps running.
                    switch (adLinkTypeInt) {
                        case 0://邦店详情页
                            RouterService.goToBSNPersonCenter(getActivity(), ad.getAdvLink());
                            finishActivity();
                            break;
                        case 1://活动详情页
                            Bundle bundle = new Bundle();
                            bundle.putString("activityId", ad.getAdvLink());
                            RouterService.goToDateContentActivity(getActivity(), bundle);
                            finishActivity();
                            break;
                        case 2://链接跳转
                            RouterService.goToBSNWebview(getActivity(), ad.getAdvTitle(), ad.getAdvLink(), true);
                            finishActivity();
                            break;
                        default:
                    }
                }
            }
        });

    }

    /**
     * 获取服务器广告资源配置 ★
     */
    private void requestAd() {
        // Asks for ads of type "0" for the current user's business id; the "ad" tag lets
        // destoryPre cancel the call.
        OkHttpUtils.get().url(HttpInterface.Welvano.GET_ADVERTI_MGURL)
                .addParams("refOwnerId", GlobalVar.getUserInfo().getRefBusinessId())
                .addParams("advType", "0")
                .tag("ad")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The callback can arrive after the fragment is detached; with no activity there
                // is nothing to route to or finish.
                if (getActivity() == null) {
                    return;
                }
                jumpMainActivity();
            }

            @Override
            public void onResponse(String response, int id) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status 10001 leads on to parsing the data array; any other status or
                    // malformed JSON goes to the main screen.
                    if (jsonObject.getInt("status") == 10001) {
                        analyseAdvertisement(jsonObject.getJSONArray("data").toString());
                    } else {
                        jumpMainActivity();
                    }
                } catch (JSONException e) {
                    jumpMainActivity();
                }
            }
        });
    }

    /**
     * □解析网页广告资源
     */
    private void analyseAdvertisement(String result) {
        List<Advertisement> adList;
        try {
            // A fastjson parse error is treated the same as having no ads.
            adList = JSON.parseArray(result, Advertisement.class);
        } catch (Exception e) {
            jumpMainActivity();
            return;
        }

        if (adList == null || adList.size() == 0) {
            jumpMainActivity();
            return;
        }

        ArrayList<String> missImgs = new ArrayList<>();
        File adChatDirFile = new File(advCachePath);//保存的广告文件夹
        String[] adImgNames = adChatDirFile.list();//找到广告文件夹保存的图片 ★
        // With files in the cache directory each ad is checked on its own; walking backwards lets
        // remove(i) drop an ad without shifting the indexes still to visit.
        if (adImgNames != null && adImgNames.length > 0) {//遍历广告文件夹图片数据 ★
            for (int i = adList.size() - 1; i >= 0; i--) {
                boolean have = false;
                Advertisement ad = adList.get(i);
                // A non-numeric size, or any other exception, leaves have false, so the ad counts
                // as missing.
                try {
                    long expectedImgSize = Long.parseLong(ad.getAdvImgSize());
                    have = isLocalHasIntactPic(ad.getAdvImgUrl(), expectedImgSize);//判断广告图片是否完好 ★
                } catch (Exception ignored) {
                }
                if (have) {
                    ad.setAdvLocalImgUrl("file://" + advCachePath + ad.getAdvImgUrl());//记录广告的图片URL ★
                } else {
                    // The download URL joins the two GlobalVar prefixes, a slash and the image
                    // name.
                    missImgs.add(GlobalVar.DATEPICIP + GlobalVar.DATEPICIP_FILE_YUE + "/" + ad.getAdvImgUrl());
                    adList.remove(i);
                }
            }
        } else {
            // With an empty or unreadable cache directory every ad is missing, so all URLs are
            // queued and no ad is shown on this launch.
            for (Advertisement a : adList) {
                missImgs.add(GlobalVar.DATEPICIP + GlobalVar.DATEPICIP_FILE_YUE + "/" + a.getAdvImgUrl());
            }
            adList.clear();
        }
        //拿到缺失的图片的地址，发送广播，后台开启服务下载图片 ★
        if (missImgs.size() > 0) {
            // Receivers get the full list of missing URLs and the directory to store them in.
            Intent intent = new Intent("request_store_image");
            intent.putExtra("urls", missImgs);
            intent.putExtra("storePath", advCachePath);
            lmc.sendBroadcast(intent);
        }

        // Shows one cached ad and starts the countdown; with none cached, it goes straight to the
        // main screen.
        if (adList.size() > 0) {
            Advertisement ad = getShowAd(adList);
            adImageView.setVisibility(View.VISIBLE);
            mLoader.displayImage(ad.getAdvLocalImgUrl(), adImageView, ad_options);//显示广告图片 ★
            adImageView.setTag(ad);
            startTime(time);//开始3秒倒计时后进入主页面 ★
            isTimeStart = true;
        } else {
            jumpMainActivity();
        }
    }

    /**
     * 检测本地广告图片是否完好
     */
    private boolean isLocalHasIntactPic(String advImgName, long advImgSize) {
        // A file counts as intact when its length is within 9 bytes of the server's size. For
        // example, 20480 against 20475 passes but 20480 against 20470 fails. A mismatched file is
        // deleted, so it is reported as missing and fetched again.
        boolean intact = false;
        File localAdvPic = new File(advCachePath + advImgName);
        if (localAdvPic.isFile() && localAdvPic.exists()) {
            long size = localAdvPic.length();
            if (Math.abs(size - advImgSize) < 10) {
                intact = true;
            } else {
                localAdvPic.delete();
            }
        }
        return intact;
    }

    /**
     * 获取当前需要展示的广告
     */
    private Advertisement getShowAd(List<Advertisement> ads) {
        Advertisement ad = null;
        // A single ad is used directly. Otherwise the list is shuffled and the first ad whose
        // local URL differs from the saved one is taken. The code falls back to the first shuffled
        // ad when every ad matches or nothing was saved; "null" is the default read when the key
        // is absent.
        if (ads.size() == 1) {
            ad = ads.get(0);
        }
        //打乱广告
        else {
            Collections.shuffle(ads);
            //获取上一个显示的广告
            String adName = adShowPrefer.readString("lastShowAdName", "null");
            if (!adName.equals("null")) {//存在
                for (Advertisement mad : ads) {
                    if (!mad.getAdvLocalImgUrl().equals(adName)) {
                        ad = mad;
                        break;
                    }
                }
                if (ad == null) {//所有广告都与上一个相同的情况下
                    ad = ads.get(0);
                }
            } else {//不存在就随便取一个
                ad = ads.get(0);
            }
        }
        // Saving the choice lets the next launch avoid showing the same ad.
        adShowPrefer.save("lastShowAdName", ad.getAdvLocalImgUrl());//保存广告的名字 ★
        return ad;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isTimeStart){
            startTime(time);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending ticks are removed so the countdown pauses while hidden; onResume restarts it
        // from the seconds still left.
        stopTime();
    }

    //跳转到登陆页
    private void jumpLoginActivity() {
        RouterService.goToNewLoginActivity(getActivity());
        finishActivity();

    }

    //跳转到主页
    private void jumpMainActivity(){
        // Every failure path and the end of the countdown arrive here.
        RouterService.goToNewMainNotifyActivity(getActivity());
        finishActivity();

    }

    private void finishActivity() {
        // Setting time to -1 keeps a later onResume from restarting the countdown, since startTime
        // ignores values below 1.
        time = -1;
        getActivity().finish();
    }

    /**
     * Holds the fragment weakly so queued delayed messages do not keep it alive; each TIME_CUT
     * message is one second of the countdown.
     */
    private static class MHandler extends Handler {
        static final int TIME_CUT = 0;

        private WeakReference<NewWelFragment> fragment;

        MHandler(NewWelFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME_CUT:
                    cutTime();
                    break;
                default:
            }
        }

        void cutTime() {
            NewWelFragment temp = fragment.get();
            // Each tick lowers time by one and re-posts itself 1000 ms later until time reaches 0.
            // Starting from 3, the main screen opens about three seconds after startTime.
            if (temp != null){
                //计时减1
                temp.time--;
                if(temp.time == 0){
                    temp.jumpMainActivity();
                }else{
                    //发送延迟1000ms的消息，实现计时
                    temp.mHandler.sendEmptyMessageDelayed(TIME_CUT, 1000);
                }
            }
        }
    }

    public void stopTime() {
        XLog.e("stopTime");
        // A null token clears every pending message and callback; mHandler stays null until
        // getDate runs.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void startTime(int time) {
        XLog.e("startTime");
        // Values of 0 or below are ignored. Otherwise any pending tick is cleared first so only
        // one chain of ticks runs, and the first tick is posted one second later.
        if (time > 0) {
            stopTime();
            this.time = time;
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MHandler.TIME_CUT, 1000);
            }
        }
    }

}
