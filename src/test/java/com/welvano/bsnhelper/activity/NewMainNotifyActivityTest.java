package com.welvano.bsnhelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.VelbeVo.BsnHelper.R;
import com.bsnhelper.standin.ShellApis;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.db.BadgeCountDB2;
import com.dorremex.appcontroller.db.HttpCacheDB2;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.flyco.tablayout.CommonTabLayout;
import com.norrotor.postbar.activity.main.PostMainFragment;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.activity.chat.ChatMainFragment;
import com.welvano.bsnhelper.activity.demand.DemandFragment;
import com.welvano.bsnhelper.activity.discovery.DiscoveryFragment;
import com.welvano.bsnhelper.activity.login.NewLoginActivity;
import com.welvano.bsnhelper.activity.more.NewMoreFragment;
import com.welvano.bsnhelper.sc.SystemService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's tabs and badges, session upkeep, the forced re-login and logout.
 */
public class NewMainNotifyActivityTest extends AppTestBase {

    /**
     * Built and created in setUp for every test, and destroyed in tearDown after the activity.
     */
    private ServiceController<SystemService> service;
    /**
     * Stays null in any test that never calls open(); tearDown checks it before tearing the
     * activity down.
     */
    private ActivityController<NewMainNotifyActivity> main;

    @Before
    public void setUp() {
        service = Robolectric.buildService(SystemService.class).create();
    }

    @After
    public void tearDown() {
        if (main != null) {
            // the post bar's first load is posted 100 ms after its view is made
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The activity's lifecycle is closed in device order before its service is destroyed.
            main.pause().stop().destroy();
        }
        service.destroy();
        // Tests that never logged in still call this, so logout must tolerate having no open
        // socket.
        closeSocket();
    }

    private CommonTabLayout open() {
        // setup() carries the activity through create, start, postCreate, resume and visible, so
        // the tabs and the first fragment exist on return.
        main = Robolectric.buildActivity(NewMainNotifyActivity.class).setup();
        return main.get().findViewById(R.id.ctl_buttom);
    }

    /**
     * Clicks the tab's view two levels above its title, the way a finger on the tab would.
     */
    private static void tap(CommonTabLayout tabs, int i) {
        ((View) tabs.getTitleView(i).getParent().getParent()).performClick();
    }

    /**
     * The tab switch hides fragments instead of removing them, so the visible tab is the first
     * fragment that is not hidden; returns null if every fragment is hidden.
     */
    private Fragment shown() {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        return null;
    }

    private void send(Intent intent) {
        // Local broadcasts reach their receivers through a main-thread handler, so the looper is
        // idled before the caller asserts on badges.
        LocalBroadcastManager.getInstance(main.get()).sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsKeepTheirFragmentsAndBackReloadsOnReturn() {
        CommonTabLayout tabs = open();
        assertTrue(shown() instanceof PostMainFragment);
        Class<?>[] kinds = {PostMainFragment.class, DiscoveryFragment.class, DemandFragment.class,
                ChatMainFragment.class, NewMoreFragment.class};
        Fragment[] first = new Fragment[5];
        // Tab 0 is already shown, so this pass starts at 1 and records the instance each tab
        // creates first.
        for (int i = 1; i < 5; i++) {
            tap(tabs, i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            first[i] = shown();
            assertTrue(kinds[i].isInstance(first[i]));
        }
        // The second pass must see the same instances again, which shows that switching tabs keeps
        // each fragment.
        for (int i = 1; i < 5; i++) {
            tap(tabs, i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertSame(first[i], shown());
        }
        // Back goes home and keeps the screen; on return the RN tab is built again
        tap(tabs, 2);
        // Back returns false and starts the HOME activity instead of finishing the screen.
        assertFalse(main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.get().isFinishing());
        // Pausing and resuming stands in for coming back from Home; the demand tab must then hold
        // a new fragment instance.
        main.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof DemandFragment);
        assertFalse(first[2] == shown());
    }

    @Test
    public void badgesFollowTheirBroadcasts() {
        CommonTabLayout tabs = open();
        // Discovery's badge is tab 2: 5 shows "5", 120 shows "120+", and a broadcast without the
        // extra hides it.
        send(new Intent("request_update_discovery_num").putExtra("discovery", 5));
        assertEquals(View.VISIBLE, tabs.getMsgView(2).getVisibility());
        assertEquals("5", tabs.getMsgView(2).getText().toString());
        send(new Intent("request_update_discovery_num").putExtra("discovery", 120));
        assertEquals("120+", tabs.getMsgView(2).getText().toString());
        send(new Intent("request_update_discovery_num"));
        assertEquals(View.GONE, tabs.getMsgView(2).getVisibility());

        send(new Intent("response_get_unread_msg_count").putExtra("total", "7"));
        assertEquals("7", tabs.getMsgView(3).getText().toString());
        // A total that cannot be read as a number leaves the chat badge (tab 3) unchanged.
        send(new Intent("response_get_unread_msg_count").putExtra("total", "x"));
        assertEquals("7", tabs.getMsgView(3).getText().toString());   // unreadable: left as it was

        // The more tab (tab 4) shows an empty dot for a to-do count, and a broadcast without the
        // extra hides it.
        send(new Intent("response_get_to_do_count_all").putExtra("count", 3));
        assertEquals(View.VISIBLE, tabs.getMsgView(4).getVisibility());
        assertEquals("", tabs.getMsgView(4).getText().toString());      // a dot, no number
        send(new Intent("response_get_to_do_count_all"));
        assertEquals(View.GONE, tabs.getMsgView(4).getVisibility());

        // selecting a tab clears its badge, but not chat's
        send(new Intent("request_update_discovery_num").putExtra("discovery", 5));
        // Selecting tab 2 hides its badge, while selecting tab 3 leaves chat's unread count
        // visible.
        tap(tabs, 2);
        tap(tabs, 3);
        assertEquals(View.GONE, tabs.getMsgView(2).getVisibility());
        assertEquals(View.VISIBLE, tabs.getMsgView(3).getVisibility());
    }

    @Test
    public void loggedInTheSessionIsKeptAndTheToDoCountsArrive() {
        // A plain Activity is enough as the screen the login starts from.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        logIn(screen, "13800000002", "123456");
        BadgeCountDB2 badges = new BadgeCountDB2();
        // Badges are stored before the screen opens, so the more tab's dot must come from this
        // stored data.
        badges.updateBadge("newContact", "2");
        badges.updateBadge("circle_dynamic_count", "9");
        badges.updateBadge("apply_friend_count", "4");

        final CommonTabLayout tabs = open();
        // to-do count from the stored badges: the more tab's dot
        waitFor("the more dot", () -> tabs.getMsgView(4).getVisibility() == View.VISIBLE);
        // notice profile from the stand-in replaces the stored reminder count
        waitFor("the notice profile", () -> "0".equals(badges.getValueByKey("circle_dynamic_count")));
        // The login is expected to have opened the chat socket.
        assertNotNull(com.dorremex.chatmodule.socket.message.ConnectionManager.getSocket());

        // back from Home: the home data (to-do counts) is fetched, stored and cached
        // with 3 new demands for this user, the demand tab shows them
        ShellApis.COUNTERS.put("nnewNeedCount", user -> "1002".equals(user) ? 3 : 0);
        try {
            main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.pause().resume();
            waitFor("the home data", () -> "0".equals(badges.getValueByKey("apply_friend_count")));
            assertTrue(new HttpCacheDB2(main.get()).isExistUrl(HttpInterface.Waiter.PRETREATMENT_DATA));
            waitFor("the demand badge", () -> "3".equals(tabs.getMsgView(2).getText().toString())
                    && tabs.getMsgView(2).getVisibility() == View.VISIBLE);
        } finally {
            // Removed in finally so that a failing wait cannot leak the counter into later tests.
            ShellApis.COUNTERS.remove("nnewNeedCount");
        }
    }

    @Test
    public void companyChangeForcesANewLoginAndLogoutOpensTheLoginScreen() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        logIn(screen, "13800000003", "123456");
        open();
        // An "approve" company change must bring up a dialog that cannot be cancelled, so the user
        // has to log in again.
        send(new Intent("request_company_anno").putExtra("cType", "approve"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        // Cleared so that the wait below sees only activities started by the dialog's button.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the login screen", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && NewLoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // After the forced logout the user is logged out and the login screen was started, while
        // the main screen itself is not finishing.
        assertFalse(GlobalVar.isLogin());
        assertFalse(main.get().isFinishing());
    }
}
