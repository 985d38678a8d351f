package com.dravolin.walletmodule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dravolin.walletmodule.common.userdetail.WalletDetailController;
import com.dravolin.walletmodule.common.userdetail.WalletDetailObserver;
import com.dravolin.walletmodule.model.WalletUserDetailBean;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallet tests: a seeded user logged in, the wallet loaded into the shared detail cache, screens
 * opened the way the app opens them, dialogs and toasts read as shown.
 */
public abstract class WalletTestBase extends AppTestBase {
    protected Activity home;

    @After
    public void tearDown() {
        closeSocket();
    }

    protected WalletUserDetailBean logInWallet(String phone, String password) {
        home = Robolectric.buildActivity(Activity.class).setup().get();
        logIn(home, phone, password);
        return reloadWallet();
    }

    /**
     * Asks the shared controller for the wallet and waits for its observers to be told.
     */
    protected static WalletUserDetailBean reloadWallet() {
        final WalletDetailController c = WalletDetailController.getSingleton();
        final Object[] told = new Object[1];
        WalletDetailObserver o = bean -> told[0] = bean == null ? "none" : bean;
        c.registerObserver(o);
        c.requestWalletDetail();
        waitFor("wallet detail", () -> told[0] != null);
        c.unRegisterObserver(o);
        return c.getUserDetailBean();
    }

    /**
     * Builds the screen that `by` (or the app, for a start from another thread) asked for last.
     */
    protected static <T extends Activity> T started(Activity by, Class<T> type) {
        Intent i = shadowOf(by).getNextStartedActivity();
        assertNotNull("nothing started, wanted " + type.getSimpleName(), i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    protected static void later(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    protected static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected static String dialogText() {
        TextView content = dialog().getContentView();
        return content != null && content.getText().length() > 0 ? content.getText().toString()
                : String.valueOf(dialog().getTitleView().getText());
    }

    protected static void press(DialogAction which) {
        dialog().getActionButton(which).performClick();
    }

    /**
     * Types into the dialog's input and presses its positive button.
     */
    protected static void enter(String text) {
        dialog().getInputEditText().setText(text);
        press(DialogAction.POSITIVE);
    }

    protected static void waitForDialog(final String text) {
        try {
            waitFor("dialog " + text, () -> dialog() != null && dialog().isShowing() && dialogText().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", shown: " + (dialog() == null ? null : dialogText()));
        }
    }

    /**
     * Waits for the dialog and closes it, so the next one can be told apart.
     */
    protected static void seen(String text) {
        waitForDialog(text);
        dialog().dismiss();
    }

    protected static void waitForToast(final String text) {
        waitFor("toast " + text, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    /**
     * The edit field of a WalletStyleTwoItem, typed into key by key so its input filter applies.
     */
    protected static EditText type(View item, String keys) {
        EditText edit = item.findViewById(R.id.edit_content);
        for (char c : keys.toCharArray()) {
            edit.getText().append(c);
        }
        return edit;
    }

    protected static String hint(View item) {
        return ((TextView) item.findViewById(R.id.tv_hint_title)).getText().toString();
    }
}
