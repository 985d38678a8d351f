/*
 * Drives the main screen's React Native tabs under Robolectric. openTab builds
 * NewMainNotifyActivity, clicks a bottom tab and reads the tab fragment's ReactInstanceManager by
 * reflection. js() then unwraps that manager to the catalyst instance, and each test uses it to
 * call native module methods by name. setUp clears the stored login and installs a blank user
 * before every test, so the tests start logged out. tearDown shuts down whatever activity a test
 * opened and closes the socket.
 */
package com.welvano.bsnhelper.activity.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.bean.YL_User;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.flyco.tablayout.CommonTabLayout;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.activity.NewMainNotifyActivity;
import com.welvano.bsnhelper.activity.demand.DemandFragment;
import com.welvano.bsnhelper.activity.discovery.DiscoveryFragment;
import com.welvano.bsnhelper.view.ReactBaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discovery and demand tabs' native modules, called as their JavaScript calls them,
 * the login gate of goToJoinEasy, and the RN bundle update.
 */
public class ReactTabsTest extends AppTestBase {

    /**
     * Kept so tearDown can pause, stop and destroy the activity; it stays null if a test never
     * opened a tab, which the null check covers.
     */
    private ActivityController<NewMainNotifyActivity> main;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Emptying LOGIN_STATUS and installing a blank YL_User together make each test start
        // logged out, whatever an earlier test in the same process left behind.
        new YL_SettingDB(RuntimeEnvironment.getApplication()).add(YL_SettingDB.Key.LOGIN_STATUS, "");   // an earlier test's login
        GlobalVar.updateUserInfo(new YL_User());
    }

    @After
    public void tearDown() {
        if (main != null) {
            // Pause, stop, destroy is the order in which Android itself winds an activity down.
            main.pause().stop().destroy();
        }
        closeSocket();
    }

    /** Opens the main screen on a React tab and returns the tab's React instance. */
    private ReactInstanceManager openTab(int tab, Class<? extends Fragment> kind) throws Exception {
        main = Robolectric.buildActivity(NewMainNotifyActivity.class).setup();
        CommonTabLayout tabs = main.get().findViewById(R.id.ctl_buttom);
        ((View) tabs.getTitleView(tab).getParent().getParent()).performClick();
        // Idling runs the posted fragment work, so the tab's fragment is attached before the
        // search below.
        ShadowLooper.idleMainLooper();
        // Clearing started activities means later next() and nextScreen() checks see only what the
        // module calls launch, not what the main screen opened while starting.
        shadowOf(app).clearNextStartedActivities();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                // The field is private to ReactBaseFragment, so it is looked up on that declaring
                // class; getDeclaredField on the concrete fragment class would not find it.
                Field field = ReactBaseFragment.class.getDeclaredField("mReactInstanceManager");
                field.setAccessible(true);
                return (ReactInstanceManager) field.get(f);
            }
        }
        // Reached when no attached fragment is of the requested kind, for example when the tab
        // index does not show that fragment.
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private static CatalystInstanceImpl js(ReactInstanceManager manager) {
        // Needs the tab's React context to exist already; the cast assumes the catalyst instance
        // is the CatalystInstanceImpl implementation.
        return (CatalystInstanceImpl) manager.getCurrentReactContext().getCatalystInstance();
    }

    @Test
    public void discoveryModuleOpensItsScreens() throws Exception {
        CatalystInstanceImpl js = js(openTab(1, DiscoveryFragment.class));
        // got[0] receives what the promise resolves with and got[1] what it rejects with, so a
        // null got[1] afterwards means there was no rejection.
        final Object[] got = new Object[2];
        js.callFunction("ReactDiscoveryHomeModule", "getUrl",
                new PromiseImpl(args -> got[0] = args[0], args -> got[1] = args[0]));
        ReadableMap urls = (ReadableMap) got[0];
        // The home URL must be the advertisement endpoint with refOwnerId as the first query
        // parameter and advType=1 as the last.
        assertTrue(urls.getString("home").startsWith(HttpInterface.Welvano.GET_ADVERTI_MGURL + "?refOwnerId="));
        assertTrue(urls.getString("home").endsWith("&advType=1"));
        assertEquals(GlobalVar.DATEPICIP + GlobalVar.DATEPICIP_FILE_YUE + "/", urls.getString("pic"));
        assertNull(got[1]);

        js.callFunction("ReactDiscoveryHomeModule", "goToDaJiang");
        assertEquals("ExpertMainActivity", nextScreen());
        js.callFunction("ReactDiscoveryHomeModule", "goToTechnicalFQ");
        assertEquals("TechnicalExchangeActivity", nextScreen());
        // goToAD with type 0 treats its second argument as a user id for a personal card page;
        // type 2 opens the given URL with the given title.
        js.callFunction("ReactDiscoveryHomeModule", "goToAD", 0, "1002", "");
        assertTrue(next().getStringExtra("Url").startsWith(HttpInterface.ElinkMobile.PERSONAL_CARD_INDEX + "?userId=1002&myUserId="));
        js.callFunction("ReactDiscoveryHomeModule", "goToAD", 2, "http://127.0.0.1/a.html", "活动");
        Intent page = next();
        assertEquals("活动", page.getStringExtra("Title"));
        assertEquals("http://127.0.0.1/a.html", page.getStringExtra("Url"));
        // Type 1 and goToWV with an empty argument are checked together: the single assertNull
        // after both shows that neither started a screen.
        js.callFunction("ReactDiscoveryHomeModule", "goToAD", 1, "http://127.0.0.1/a.html", "");
        js.callFunction("ReactDiscoveryHomeModule", "goToWV", "");
        assertNull(next());
        js.callFunction("ReactDiscoveryHomeModule", "goToTechnicalPatent", "");
        assertEquals("该功能暂无法使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void demandModuleOpensItsScreensAndJoinEasyNeedsALogin() throws Exception {
        CatalystInstanceImpl js = js(openTab(2, DemandFragment.class));
        js.callFunction("ReactDemandHomeModule", "goToPublishDemand", "false", "http://127.0.0.1/x");
        assertEquals(GlobalVar.PUBLISH_DEMAND_URL, next().getStringExtra("Url"));
        js.callFunction("ReactDemandHomeModule", "goToPublishDemand", "true", "http://127.0.0.1/x");
        assertEquals("http://127.0.0.1/x", next().getStringExtra("Url"));
        js.callFunction("ReactDemandHomeModule", "goToPublishDemand", "", "http://127.0.0.1/x");
        assertNull(next());
        assertEquals("该功能暂无法正常使用", ShadowToast.getTextOfLatestToast());
        js.callFunction("ReactDemandHomeModule", "goToSonFunction", "http://127.0.0.1/son");
        assertEquals("MsgWebActivity", nextScreen());
        js.callFunction("ReactDemandHomeModule", "goToDiscoveryInfo", "7", 1);
        // goToDiscoveryInfo starts PostActivity for a result, and the request code 2100 is read
        // from the activity's for-result record.
        assertEquals(2100, shadowOf(main.get()).getNextStartedActivityForResult().requestCode);
        assertEquals("PostActivity", nextScreen());

        // logged out: a dialog offers the login screen
        js.callFunction("ReactDemandHomeModule", "goToJoinEasy");
        // While logged out, goToJoinEasy starts no screen itself; only the dialog's positive
        // button leads to NewLoginActivity.
        assertNull(next());
        MaterialDialog gate = (MaterialDialog) ShadowDialog.getLatestDialog();
        gate.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("NewLoginActivity", nextScreen());

        // logged in: the order-intention report opens
        logIn(main.get(), "13800000001", "123456");
        // The same call after logIn skips the dialog and opens the report screen directly.
        js.callFunction("ReactDemandHomeModule", "goToJoinEasy");
        assertEquals("DemandReportDetailActivity", nextScreen());
    }

    @Test
    public void newerPatchIsDownloadedUnzippedAndLoaded() throws Exception {
        final ReactInstanceManager manager = openTab(1, DiscoveryFragment.class);
        // Advances the main looper by one second, so that posted and delayed work from opening the
        // tab can run before polling starts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final BadgeCountDB2 badges = new BadgeCountDB2();
        // waitFor polls until BadgeCountDB2 records patch version "2" under the discovery path
        // key.
        waitFor("the patch", () -> "2".equals(badges.getValueByKey("react_discovery_path_version")));
        // After the patch is applied, the instance's source URL is a local file path ending in
        // index.android.bundle, and the next check confirms that file is not empty.
        assertTrue(js(manager).getSourceURL().endsWith("/index.android.bundle"));
        assertTrue(new java.io.File(js(manager).getSourceURL()).length() > 0);
    }
}
