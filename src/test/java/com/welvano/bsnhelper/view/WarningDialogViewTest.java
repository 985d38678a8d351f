/*
 * Builds WarningDialogView the way a socket-connect kick starts it, with from set to
 * socketconnect. It checks that Back is consumed, that the dialog shows the connection-failed
 * text, and that the positive button sends the local logout broadcast, caught by a receiver
 * registered beforehand.
 */
package com.welvano.bsnhelper.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The forced-logout warning: Back is blocked, confirming logs out.
 */
public class WarningDialogViewTest extends AppTestBase {

    @Test
    public void confirmLogsOut() {
        // Set by the receiver when logout arrives. The final wait passes only then.
        final boolean[] logout = new boolean[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logout[0] = true;
            }
        }, new IntentFilter("logout"));
        Intent kicked = new Intent(RuntimeEnvironment.getApplication(), WarningDialogView.class).putExtra("from", "socketconnect");
        WarningDialogView warning = Robolectric.buildActivity(WarningDialogView.class, kicked).setup().get();
        // onKeyDown returns true for Back, meaning the key is consumed and the warning stays open.
        assertTrue(warning.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The exact message text expected for the socketconnect case.
        assertEquals("消息服务连接失败,请重新登录", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("logout", () -> logout[0]);
    }
}
