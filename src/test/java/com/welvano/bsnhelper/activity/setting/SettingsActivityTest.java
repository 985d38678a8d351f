/*
 * Covers three settings screens. The first test logs in and waits for the profile in YL_SettingDB.
 * It then unbinds WeChat from SettingsActivity and checks that a WeChat login with the old unionid
 * fails, then logs out and waits for the "logout" broadcast. The second test checks that a sound
 * toggle on NotificationSettingActivity updates both the global flag and the "configs"
 * preferences. The third taps the About logo five times, spaced past its throttle, to switch on
 * developer mode. setUp calls forgetUserHolder before every test.
 */
package com.welvano.bsnhelper.activity.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.util.LoginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Settings: unbind WeChat (the stand-in forgets the unionid), and log out. The
 * notification toggles. The about screen's developer mode.
 */
public class SettingsActivityTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        forgetUserHolder();
    }

    @After
    public void tearDown() {
        closeSocket();
    }

    @Test
    public void unbindWeChatThenLogOut() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        logIn(from, "13800000009", "123456");
        YL_SettingDB db = new YL_SettingDB(from);
        // Polls until the profile saved after login carries the phone number as UserName; the
        // unionId check after that relies on the same save.
        waitFor("profile", () -> "13800000009".equals(db.select("UserName")));
        assertEquals("union-1009", db.select("unionId"));

        // The unbind row is shown only because a unionId is stored, which is why it is checked for
        // VISIBLE before the click.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View unbind = settings.findViewById(R.id.ll_unbind_wx);
        assertEquals(View.VISIBLE, unbind.getVisibility());
        unbind.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // The row hides once the unbind succeeds, and the stored unionId is emptied as well.
        waitFor("unbound", () -> unbind.getVisibility() == View.GONE);
        assertEquals("", db.select("unionId"));
        final String[] wechat = new String[1];
        // The callback's success flag and message are joined into one string, so a single
        // assertion checks both.
        LoginUtil.LoginByWechat(from, "union-1009", "", "", (ok, msg) -> wechat[0] = ok + " " + msg);
        waitFor("WeChat login", () -> wechat[0] != null);
        assertEquals("false 用户名密码错误", wechat[0]);

        final boolean[] logout = new boolean[1];
        LocalBroadcastManager.getInstance(settings).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logout[0] = true;
            }
        }, new IntentFilter("logout"));
        // Logging out needs the dialog's positive button, and it announces itself with the
        // "logout" action rather than the one the password change uses.
        settings.findViewById(R.id.tv_logout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("logout", () -> logout[0]);
    }

    @Test
    public void notificationTogglesAreKept() {
        NotificationSettingActivity screen = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        android.widget.CheckBox sound = screen.findViewById(R.id.cb_notifi_sound);
        // Checking and then unchecking makes the box change state whatever it started as, so the
        // change handling runs and stores false.
        sound.setChecked(true);
        sound.setChecked(false);
        assertEquals(false, com.dorremex.appcontroller.global.GlobalVar.notification_sound);
        // The default is true, so only a stored false passes and a missing key fails.
        assertEquals(false, screen.getSharedPreferences("configs", Context.MODE_PRIVATE).getBoolean("notification_sound", true));
    }

    @Test
    public void fiveLogoTapsOpenTheDeveloperMode() throws InterruptedException {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (int tap = 0; tap < 5; tap++) {
            // the logo lets one tap through per 1.8 s
            Thread.sleep(tap == 0 ? 0 : 1900);
            about.findViewById(R.id.img_logo).performClick();
        }
        assertEquals("开发和模式已打开", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Developer mode is recorded in BadgeCountDB2 under the developer_mode key.
        assertTrue(new com.dorremex.appcontroller.db.BadgeCountDB2().getValueByKey("developer_mode") != null);
    }
}
