/*
 * Starts the application in a fixed order. Settings from the assets are written into GlobalVar's
 * public fields, GlobalVar.initUrls runs, and the service names are chosen by run mode. Then the
 * shared HTTP client, image loader, location, keyboard and crash handler are set up. Settings and
 * certificate failures are logged, and start-up carries on with whatever values GlobalVar already
 * holds.
 */
package com.welvano.bsnhelper.base;

import android.content.Intent;

import com.VelbeVo.BsnHelper.BuildConfig;
import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.appcontroller.http.SSLParam;
import com.dorremex.appcontroller.image.UILImageUrlHeadHelper;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.keyboard.manager.KeyboardManager;
import com.dorremex.locationmodule.manager.LocationManager;
import com.dorremex.opensdk.image.ImageLoaderHelper;
import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.welvano.bsnhelper.activity.setting.CrashErrorActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;

/**
 * 应用类：读服务器设置，拼接口地址，再初始化 HTTP 客户端、图片加载、定位、表情键盘的高度和崩溃页。
 */
public class BsnApp extends BaseApplication {

    /**
     * 服务器设置，键即 GlobalVar 的字段名
     */
    private static final String SERVER_SETTING = "server.properties";
    /**
     * HTTPS 服务器的证书（与 RadioSave 用的相同）
     */
    private static final String[] CERTS = {"elinkpay.cer", "elink_test.cer", "welvano.crt"};

    @Override
    public void onCreate() {
        super.onCreate();
        loadServerSetting();
        // 接口地址在第一次读取时固定，所以必须先于任何接口
        HttpInterface.ServiceName.init(getRunTimeGlobal(BuildConfig.APP_SERVICE_DEBUG) == GlobalVar.RunTimeHttp.RELEASE);
        initHttpClient();
        ImageLoaderHelper.init(this, new UILImageUrlHeadHelper());
        LocationManager.newInstence(this);
        KeyboardManager.init(this);
        CrashHandler.install(this);
    }

    /**
     * 按 assets/server.properties 改写 GlobalVar 的主机与端口
     */
    private void loadServerSetting() {
        Properties setting = new Properties();
        try (InputStream in = getAssets().open(SERVER_SETTING)) {
            setting.load(in);
            // Each key is handled on its own: an unknown name or a bad value logs that key, and
            // the loop moves to the next one.
            for (String key : setting.stringPropertyNames()) {
                try {
                    // getField finds only public fields, so each key must match a public field
                    // name of GlobalVar exactly.
                    Field field = GlobalVar.class.getField(key);
                    String value = setting.getProperty(key).trim();
                    // An int field gets the parsed number, so " 8080 " becomes 8080 after trim.
                    // Any other field receives the string, which fails and is logged when the
                    // field cannot hold a String.
                    if (field.getType() == int.class) {
                        field.setInt(null, Integer.parseInt(value));
                    } else {
                        field.set(null, value);
                    }
                } catch (Exception e) {
                    XLog.e("BsnApp", "server setting " + key + ": " + e);
                }
            }
        } catch (Exception e) {
            XLog.e("BsnApp", "server setting: " + e);
        }
        // Runs even when the file is missing or unreadable, so the URLs are still built from the
        // existing values.
        GlobalVar.initUrls();
    }

    /**
     * HTTP 客户端：信任随应用发布的服务器证书
     */
    private void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS);
        try {
            InputStream[] certs = new InputStream[CERTS.length];
            for (int i = 0; i < CERTS.length; i++) {
                certs[i] = getAssets().open(CERTS[i]);
            }
            // If opening any certificate or building the factory throws, neither OkHttp nor
            // HttpsURLConnection gets the custom factory, and both keep their defaults.
            SSLParam.SSLParams ssl = SSLParam.getSslSocketFactory(certs, null, null);
            builder.sslSocketFactory(ssl.sSLSocketFactory, ssl.trustManager);
            // the file downloads (DownloadFileRunnable) open their own HttpURLConnection
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.sSLSocketFactory);
        } catch (Exception e) {
            XLog.e("BsnApp", "certificates: " + e);
        }
        // Always installed with the 10 s connect and 20 s read timeouts, even when the
        // certificates failed.
        OkHttpUtils.initClient(builder.build());
    }

    /**
     * 崩溃时打开 CrashErrorActivity（可重启应用），再交给原来的处理（结束进程）
     */
    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final BsnApp app;
        private final Thread.UncaughtExceptionHandler previous;

        private CrashHandler(BsnApp app, Thread.UncaughtExceptionHandler previous) {
            this.app = app;
            this.previous = previous;
        }

        static void install(BsnApp app) {
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            // Installing twice wraps the first handler's previous handler instead of chaining two
            // CrashHandlers.
            if (previous instanceof CrashHandler) {
                previous = ((CrashHandler) previous).previous;
            }
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(app, previous));
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            XLog.e("BsnApp", e);
            Intent intent = new Intent(app, CrashErrorActivity.class);
            // NEW_TASK is required to start an activity from the application context; CLEAR_TASK
            // drops the crashed task's activities.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            app.startActivity(intent);
            // With no earlier handler, starting the crash page is the last step.
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }
    }
}
