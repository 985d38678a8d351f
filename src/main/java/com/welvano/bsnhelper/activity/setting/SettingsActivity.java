/*
 * Shows the settings screen: links to the notification, about, password and upload screens, a
 * cache size readout with a clean action, logout, and unbinding of a linked WeChat account.
 * initDate reads the user name and the stored WeChat binding from YL_SettingDB, initView finds the
 * views, and bindEvent wires each row, so the first two must run before bindEvent. onResume
 * recomputes the cache size and the WeChat row each time the screen comes to the front. Unbinding
 * sends a request to the server and, on a success status, clears the stored union id and hides the
 * row.
 */
package com.welvano.bsnhelper.activity.setting;

import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.utils.ToastUtil;
import com.dorremex.appcontroller.view.RoundImageView;
import com.dorremex.easylinkingutils.utils.DataCleanUtils;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseAppCompatActivity {

    private TextView settings_notification;
    private TextView settings_about;
    private TextView settings_change_password;
    private TextView upload_set;
    /**
     * Local key-value settings store; it is read in initDate and updated when an unbind succeeds.
     */
    private YL_SettingDB _YL_SettingDB;
    @BindView(R.id.tv_logout)
    View loginOutBtn;

    private TextView tv_cache_size;
    private RelativeLayout rl_clearn_cache;
    /**
     * Root of the app's folders on external storage; both the cache readout and the cleaning work
     * on subfolders of it.
     */
    private String PATH = Environment.getExternalStorageDirectory() + "/welvano";

    private String userName;
    private LinearLayout ll_unbind_wx;
    /**
     * Union id of the bound WeChat account; when it is blank the unbind row is hidden.
     */
    private String mUnionid;
    private String mWXImg;
    private String mWXName;

    private TextView tv_wx_name;
    private RoundImageView riv_wx_hwad;
    /**
     * Created lazily by getUnBindWeChatDialog and reused afterwards.
     */
    private MaterialDialog unBindWeChatDialog;


    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the size and the binding row reflect changes
        // made elsewhere.
        super.onResume();
        caculateCache();
        caculateWXBindView();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_settings;
    }

    @Override
    protected void destoryPre() {
    }

    @Override
    protected void initDate() {
        _YL_SettingDB = new YL_SettingDB(this);
        // Sent as regMobile in the unbind request.
        userName = _YL_SettingDB.select("UserName");

        mUnionid = _YL_SettingDB.select("unionId");
        mWXName = _YL_SettingDB.select("weixinName");
        mWXImg = _YL_SettingDB.select("weixinImg");
    }

    @Override
    protected void initView() {
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        settings_notification = (TextView) findViewById(R.id.layout_settings_notification);
        settings_about = (TextView) findViewById(R.id.layout_settings_about);
        settings_change_password = (TextView) findViewById(R.id.layout_settings_change_password);
        settings_change_password = (TextView) findViewById(R.id.layout_settings_change_password);
        upload_set = (TextView) findViewById(R.id.upload_set);
        rl_clearn_cache = (RelativeLayout) findViewById(R.id.rl_clearn_cache);


        ll_unbind_wx = (LinearLayout) findViewById(R.id.ll_unbind_wx);
        tv_wx_name = (TextView) findViewById(R.id.tv_wx_name);
        riv_wx_hwad = (RoundImageView) findViewById(R.id.riv_wx_hwad);
    }

    @Override
    protected void getDate() {

    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        settings_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, NotificationSettingActivity.class);
                startActivity(intent);
            }
        });

        ll_unbind_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first call to getUnBindWeChatDialog builds the dialog and already shows it,
                // so the isShowing check stops a second show; later clicks reuse the same dialog.
                if (!getUnBindWeChatDialog().isShowing()) {
                    getUnBindWeChatDialog().show();
                }
            }
        });

        settings_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsActivity.this, AboutActivity.class);
                startActivity(i);
            }
        });

        settings_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent changePassword = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                startActivity(changePassword);
            }
        });

        upload_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, UploadSetActivity.class));
            }
        });

        rl_clearn_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failure while building or showing the confirmation dialog reaches this
                // catch; cleanCache runs later, in the button callback.
                try {
                    new com.afollestad.materialdialogs.MaterialDialog.Builder(SettingsActivity.this)
                            .content(getString(com.norrotor.postbar.R.string.setting_clean_memory_msg))
                            .iconRes(R.drawable.icon_bsn_warm)
                            .positiveText(com.dorremex.basemoudle.R.string.confirm)
                            .negativeText(com.dorremex.basemoudle.R.string.cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    cleanCache();
                                }
                            })
                            .show();
                } catch (Exception e) {
                    ToastUtil.makeText("清除缓存失败");
                }
            }
        });

        loginOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(getActivity())
                        .content("您确定退出登录吗?")
                        .positiveText(com.dorremex.basemoudle.R.string.confirm)
                        .negativeText(com.dorremex.basemoudle.R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Sends a local broadcast with the logout action to receivers in
                                // this process, then closes this screen; no logout work is done
                                // here.
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("logout"));
                                finish();
                            }
                        })
                        .show();
            }
        });
    }


    /**
     * Clears the internal cache, files and external cache, then the WebView databases and
     * directory, and finally the image loader cache.
     */
    private void cleanCache() {
        DataCleanUtils.cleanInternalCache(this);
        DataCleanUtils.cleanFiles(this);
        DataCleanUtils.cleanExternalCache(this);
        // The folders under PATH are cleaned only while external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            DataCleanUtils.deleteFolderFile(PATH + "/Camera", false, this);
            DataCleanUtils.deleteFolderFile(PATH + "/msgcache", false, this);
            DataCleanUtils.deleteFolderFile(PATH + "/Record", false, this);
            DataCleanUtils.deleteFolderFile(PATH + "/UserImage", false, this);
        }

        // 清除数据库缓存
        DataCleanUtils.cleanDatabaseByName(this, "WebView.settingDb");
        DataCleanUtils.cleanDatabaseByName(this, "WebViewCache.settingDb");


        // 清除WebView缓存
        DataCleanUtils.cleanWebDir(this);
        // Created only to reach clearCache; true also removes cached files on disk. It is paused
        // and destroyed right after, so it holds no resources.
        WebView wb = new WebView(this);
        wb.clearCache(true); // Clears the resource cache. Note that the cache is
        // per-application, so this will clear the cache for all
        // WebViews used.
        wb.onPause();
        wb.destroy();

        // 清除图片缓存
        ImageLoaderHelper.cleanCacheLoader();
        try {
            // After cleaning, the readout shows only the cache directory's size, and the next
            // onResume recomputes the full total; any failure blanks the text.
            tv_cache_size.setText(DataCleanUtils.getCacheSize(getCacheDir()));
        }catch (Exception e){
            tv_cache_size.setText("");
        }
        ToastUtil.makeText(getString(com.norrotor.postbar.R.string.setting_activity_clean_success));
    }

    private void caculateCache() {
        try {
            // Sums msgcache, Record and UserImage under PATH plus the app's cache and files
            // directories; Camera is cleaned but not counted. Any exception leaves the previous
            // text in place.
            long msgcacheSize = DataCleanUtils.getFolderSize(new File(PATH + "/msgcache"));
            long recordSize = DataCleanUtils.getFolderSize(new File(PATH + "/Record"));
            long userImageSize = DataCleanUtils.getFolderSize(new File(PATH + "/UserImage"));
            long cacheDirSize = DataCleanUtils.getFolderSize(getCacheDir());
            long filesDirSize = DataCleanUtils.getFolderSize(getFilesDir());
            String size = DataCleanUtils.getFormatSize(msgcacheSize + recordSize + userImageSize + cacheDirSize + filesDirSize);
            tv_cache_size.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算微信的view
     */
    private void caculateWXBindView() {

        // A union id that is null or blank after removeEmpty hides the row; otherwise the name and
        // avatar are shown.
        if (StringUtil.isEmpty(StringUtil.removeEmpty(mUnionid))) {
            ll_unbind_wx.setVisibility(View.GONE);
        } else {
            ll_unbind_wx.setVisibility(View.VISIBLE);
            tv_wx_name.setText(StringUtil.removeEmpty(mWXName));
            ImageLoaderHelper.display(mWXImg, riv_wx_hwad, 0);
        }
    }

    private MaterialDialog getUnBindWeChatDialog() {

        // On first use the builder's show() both creates and displays the dialog; later calls
        // return the same instance without showing it.
        if (unBindWeChatDialog == null) {
            unBindWeChatDialog = new MaterialDialog.Builder(this)
                    .title("微信解绑")
                    .content("是否解绑微信")
                    .negativeText("是")
                    .positiveText("否")
                    .cancelable(false)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            unbindWXWeb(userName);
                        }
                    })
                    .show();
        }
        return unBindWeChatDialog;
    }

    private void unbindWXWeb(String userName) {
        // Calls the register endpoint with an empty unionid, sending the registered name from
        // GlobalVar and the stored user name as the mobile number.
        OkHttpUtils.get().url(HttpInterface.Welvano.REGISTER_WECHAT)
                .addParams("regName", GlobalVar.getUserInfo().getRegName())
                .addParams("regMobile", userName)
                .addParams("unionid", "")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the question dialog closes and a failure notice is
                        // shown; local state is unchanged.
                        getUnBindWeChatDialog().dismiss();
                        new MaterialDialog.Builder(SettingsActivity.this)
                                .title("提示")
                                .content("解绑失败")
                                .negativeText("确定")
                                .show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            getUnBindWeChatDialog().dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String content = "解绑失败";
                            // Only status 10001 counts as success; the stored union id, the field
                            // and the row are then all cleared, so the screen and the database
                            // agree.
                            if (jsonObject.getInt("status") == 10001) {
                                content = "解绑成功";
                                _YL_SettingDB.update("unionId", "");
                                mUnionid = "";
                                caculateWXBindView();
                            }
                            new MaterialDialog.Builder(SettingsActivity.this)
                                    .title("提示")
                                    .content(content)
                                    .negativeText("确定")
                                    .show();
                        } catch (JSONException e) {
                            // A body that cannot be parsed, or one with no status key, ends up
                            // here and is reported as a failure; the question dialog was already
                            // dismissed above.
                            new MaterialDialog.Builder(SettingsActivity.this)
                                    .title("提示")
                                    .content("解绑失败")
                                    .negativeText("确定")
                                    .show();
                        }
                    }
                });

    }
}
