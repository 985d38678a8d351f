package com.welvano.bsnhelper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bsnhelper.standin.StandInServer;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.chatmodule.socket.message.ConnectionManager;
import com.welvano.bsnhelper.util.LoginUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app (BsnApp) runs in Robolectric and talks to the backend
 * stand-in on loopback. The stand-in's HTTPS runs in this JVM on the JDK's TLS, which Robolectric's
 * Conscrypt provider would take over, so Conscrypt stays off.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestBase {

    public interface Condition {
        boolean holds();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * A pull-to-refresh header scrolls by re-posting itself until its scroller's time is up, and the
     * test's main looper clock stands still while it idles: every header scrolls in no time here.
     */
    @Before
    public void refreshHeadersScrollAtOnce() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                final View decor = activity.getWindow().getDecorView();
                decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> scrollAtOnce(decor));
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void scrollAtOnce(View view) {
        if (view instanceof PtrFrameLayout) {
            ((PtrFrameLayout) view).setDurationToClose(0);
            ((PtrFrameLayout) view).setDurationToCloseHeader(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollAtOnce(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Logs in a seeded user (stubs/server/data/seed.json) the way the password login screen does,
     * from the given screen; the chat socket connects as part of it.
     */
    public static void logIn(Activity from, String phone, String password) {
        final String[] result = new String[1];
        // the app's screens read the user on the main thread first (UserInfoManger's handler)
        GlobalVar.getUserInfo();
        LoginUtil.LoginBySystem(from, phone, password, new LoginUtil.LoginCallBack() {
            @Override
            public void call(boolean isSuccess, String message) {
                result[0] = isSuccess + " " + message;
            }
        });
        waitFor("login", new Condition() {
            @Override
            public boolean holds() {
                return result[0] != null;
            }
        });
        assertEquals("true 登录成功", result[0]);
        // the profile (LoginUtil.requestMore) arrives after the login's answer
        waitFor("the profile", new Condition() {
            @Override
            public boolean holds() {
                return new YL_SettingDB(RuntimeEnvironment.getApplication()).select("companyStatus") != null;
            }
        });
    }

    /**
     * Closes the chat socket that a login opened (its threads are static and outlive a test).
     */
    public static void closeSocket() {
        ConnectionManager.logout();
    }

    /**
     * Drops the app's user holder (UserInfoManger), which keeps the settings table of the test that
     * first used it; the next read opens this test's table.
     */
    public static void forgetUserHolder() throws Exception {
        java.lang.reflect.Field holder = com.dorremex.appcontroller.global.usermanager.UserInfoManger.class.getDeclaredField("manger");
        holder.setAccessible(true);
        holder.set(null, null);
    }

    /**
     * The last SMS code the stand-in made for this phone (its text is printed, not sent), or null.
     */
    @SuppressWarnings("unchecked")
    public static String smsCode(String phone) {
        return ((java.util.Map<String, String>) System.getProperties().get("com.bsnhelper.standin.sms")).get(phone);
    }

    /**
     * From now on, the address of each request the app sends (query included) is added to the list.
     */
    public static java.util.List<String> recordAddresses() {
        final java.util.List<String> addresses = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
        com.dorremex.opensdk.okhttp.OkHttpUtils.initClient(com.dorremex.opensdk.okhttp.OkHttpUtils.getInstance().getOkHttpClient()
                .newBuilder().addInterceptor(chain -> {
                    addresses.add(chain.request().url().toString());
                    return chain.proceed(chain.request());
                }).build());
        return addresses;
    }

    /**
     * The next activity the app started, or null.
     */
    protected static android.content.Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The simple class name of the next activity the app started, or null.
     */
    protected static String nextScreen() {
        android.content.Intent i = next();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive on other threads).
     */
    public static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }
}
