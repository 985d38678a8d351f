/*
 * Changes the password on ChangePasswordActivity while logged in, with SystemService running and a
 * local receiver listening for "logout_rslt_global". tap() fills the three fields and clicks the
 * change button. Three input triples are rejected on the screen with toasts, one is refused
 * because the old password is wrong, and one is accepted. After acceptance a dialog shows, the
 * logout broadcast arrives, and a final login with the new password proves the change took effect.
 */
package com.welvano.bsnhelper.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.VelbeVo.BsnHelper.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.sc.SystemService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Change password through the app's service: the input rules, a wrong old password, success
 * then the logout.
 */
public class ChangePasswordActivityTest extends AppTestBase {

    /**
     * Created only after login and destroyed in tearDown; still null if the test failed before
     * creating it.
     */
    private ServiceController<SystemService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        closeSocket();
    }

    @Test
    public void changePassword() throws Exception {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        logIn(screen, "13800000008", "123456");
        service = Robolectric.buildService(SystemService.class).create();
        // A one-element array lets the anonymous receiver set a flag that waitFor reads from the
        // test thread.
        final boolean[] logout = new boolean[1];
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logout[0] = true;
            }
        }, new IntentFilter("logout_rslt_global"));
        EditText new2 = screen.findViewById(R.id.et_new_password_2);

        tap(screen, "", "abcdef", "abcdef");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        tap(screen, "123456", "abcdef", "abcdeg");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // A mismatch also clears the second new-password field, which the test reads back.
        assertEquals("", new2.getText().toString());
        tap(screen, "123456", "123456", "123456");
        assertEquals("新密码不能与原密码相同", ShadowToast.getTextOfLatestToast());

        // A wrong old password passes the screen's own checks and is refused by the backend, so
        // the test polls for the failure toast instead of asserting at once.
        tap(screen, "654321", "abcdef", "abcdef");
        waitFor("refused", () -> "密码修改失败，请检查原密码".equals(ShadowToast.getTextOfLatestToast()));

        tap(screen, "123456", "abcdef", "abcdef");
        waitFor("changed", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The logout broadcast is awaited only after this dialog is dismissed.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor("logout", () -> logout[0]);
        // Logging in with "abcdef" shows that the new password was stored.
        logIn(screen, "13800000008", "abcdef");
    }

    private static void tap(ChangePasswordActivity screen, String old, String new1, String new2) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_password_1)).setText(new1);
        ((EditText) screen.findViewById(R.id.et_new_password_2)).setText(new2);
        // the button lets one tap through per 1.8 s
        Thread.sleep(1900);
        // The click follows the sleep so the button's throttle accepts it; a quicker tap would be
        // swallowed and leave the previous toast in place.
        screen.findViewById(R.id.btn_change).performClick();
    }
}
