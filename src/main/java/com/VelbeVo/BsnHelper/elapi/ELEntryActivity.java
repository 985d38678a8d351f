/*
 * Shows an authorization page for another app that opened it with its package name and a content
 * string. The page displays the caller's name and icon, and a stored login flag chooses between a
 * not-logged-in panel and a login panel. getDate reads the extras, loads the stored settings map
 * and sets the panels; bindEvent attaches the click handlers, and the login handler reuses that
 * map. Pressing login sends an explicit reply intent to the caller with the stored user and
 * company fields, then closes the page; back, finish and pausing also close it.
 */
package com.VelbeVo.BsnHelper.elapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.base.view.BaseAppCompatActivity;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.view.CustomToolBar;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.XLog;

import java.util.List;
import java.util.Map;

/**
 * 以微信授权样式开发的，基于Easylinking开放平台的授权页面【对外要求固定】
 */
public class ELEntryActivity extends BaseAppCompatActivity {

    /**
     * ELinkApp appPackage标识
     */
    public static final String ELINK_APPPACKAGE = "elink_appPackage";

    /**
     * ELinkApp commandType标识
     */
    public static final String ELINK_COMMANDTYPE = "elink_commandType";




    /**
     * ELinkApp content命令
     */
    public static final String ELINK_CONTENT = "elink_content";

    /**
     * Package name of the calling app, taken from the extras; it chooses the label and icon shown
     * and the target component of the reply.
     */
    private String elink_apppackage;
    /**
     * Content string from the caller; it is only checked for emptiness and logged.
     */
    private String elink_content;
    /**
     * Stored settings loaded in getDate; the login click reads the user and company values from
     * it, so a click depends on getDate having run.
     */
    private Map<String, String> map;

    @BindView(R.id.ctb_title)
    CustomToolBar mCtbTitle;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;

    @BindView(R.id.ll_no_login)
    LinearLayout mLlNoLogin;

    @BindView(R.id.iv_icon)
    ImageView mIvIcon;

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.ll_login)
    LinearLayout mLlLogin;


    /**
     * Closes the page as soon as it is paused, so the request is answered only while the page
     * stays in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        exit();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_elentry;
    }

    @Override
    protected void destoryPre() {

    }

    @Override
    protected void initDate() {


    }

    @Override
    protected void getDate() {
        Intent intent = this.getIntent();
        if (null == intent) {
            exit();
        }

        elink_apppackage = "";
        try {
            elink_apppackage = intent.getStringExtra(ELINK_APPPACKAGE);
        } catch (Exception e) {
            exit();
        }

        if (StringUtil.isEmpty(elink_apppackage)) {
            exit();
        }

        elink_content = "";
        try {
            elink_content = intent.getStringExtra(ELINK_CONTENT);
        } catch (Exception e) {
           e.printStackTrace();
        }

        if (StringUtil.isEmpty(elink_content)) {
            exit();
        }
        XLog.e(elink_apppackage + "--------------------" + elink_content);

        // All stored settings are read at once; both the login flag below and the user fields sent
        // on login come from this map.
        map = new YL_SettingDB(getApplicationContext()).selectAllMap();
        boolean isLogin;

        String loginStatus = StringUtil.removeEmpty(map.get("LoginStatus"), "");//登录状态 1：登陆
        // Only the stored value "1" counts as logged in; any other value shows the not-logged-in
        // panel.
        if (loginStatus.equals("1")) {
            isLogin = true;
        } else {
            isLogin = false;
        }

        if(isLogin){
            mLlNoLogin.setVisibility(View.GONE);
            mLlLogin.setVisibility(View.VISIBLE);
        }else{
            mLlNoLogin.setVisibility(View.VISIBLE);
            mLlLogin.setVisibility(View.GONE);
        }

        // If the package is not among the installed packages, the name shown is "" and the icon
        // view keeps its layout default.
        mTvName.setText(getAppName(getActivity(), elink_apppackage));
        Drawable icon = getAppIcon(getActivity(), elink_apppackage);
        if (icon != null) {
            mIvIcon.setImageDrawable(icon);
        }

    }

    @Override
    protected void initCustomFunction() {

    }

    @Override
    protected void bindEvent() {
        mCtbTitle.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String companyName = StringUtil.removeEmpty(map.get("CompanyName"), "");        //企业名称
                String companyCode = StringUtil.removeEmpty(map.get("CompanyId"), "");        //企业代码
                String user_nickname = StringUtil.removeEmpty(map.get("RegName"), "");        //用户姓名
                String user_real_code = StringUtil.removeEmpty(map.get("RefBusinessId"), ""); //员工帐号
                String user_img = StringUtil.removeEmpty(map.get("ImgUrl"), "");               //头像地址

                // Joins the five values with ";:" in the order name, account, image, company name,
                // company code. With the values A to E the result is "A;:B;:C;:D;:E"; an empty
                // value leaves two separators next to each other.
                String userInfoContent = user_nickname+";:"+user_real_code+";:"+user_img+";:"+companyName+";:"+companyCode;

                Intent resultIntent = new Intent();
                // For a caller package p, the explicit target is p.elapi.ELEntryActivity;
                // startActivity throws if the caller has no such activity.
                resultIntent.setClassName(elink_apppackage, (new StringBuilder()).append(elink_apppackage).append(".elapi.ELEntryActivity").toString());
                resultIntent.putExtra("elink_token_key", "com.dorremex.elinkauth.openapi.token");
                // Tells the caller which app replied, using this app's own package name.
                resultIntent.putExtra(ELINK_APPPACKAGE, (getPackageName()));
                resultIntent.putExtra(ELINK_COMMANDTYPE, 0);
                resultIntent.putExtra("base_resp_errcode", 1);
                resultIntent.putExtra("base_resp_errstr", "successed");
                resultIntent.putExtra("base_resp_command", 0);
                resultIntent.putExtra("base_resp_content", (userInfoContent));
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(resultIntent);

                // The page closes right after the reply is sent.
                exit();
            }
        });
    }

    // 得到应用程序的名称
    private String getAppName(Context context, String packagename) {
        // Scans every installed package for an exact package-name match and returns its label.
        // Returns "" if nothing matches or the lookup throws.
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfos = packageManager
                    .getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                if (packageInfo.packageName.equals(packagename)) {
                    appName = packageInfo.applicationInfo.loadLabel(
                            packageManager).toString();
                    return appName;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    // 得到应用程序的图标
    private Drawable getAppIcon(Context context, String packagename) {
        // Uses the same scan as getAppName but returns the matched package's icon, or null if
        // nothing matches or the lookup throws.
        Drawable appIcon = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfos = packageManager
                    .getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                if (packageInfo.packageName.equals(packagename)) {
                    appIcon = packageInfo.applicationInfo
                            .loadIcon(packageManager);
                    return appIcon;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appIcon;
    }

    /**
     * Every close path on this page goes through here; it only calls finish.
     */
    private void exit(){
        finish();
    }
}
