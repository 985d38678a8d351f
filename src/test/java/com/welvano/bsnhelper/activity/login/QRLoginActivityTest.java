/*
 * Confirms one QR code with a logged-in user. It then opens the same code in a new activity and
 * checks that the second confirm is refused with a toast and that the screen stays open.
 */
package com.welvano.bsnhelper.activity.login;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Confirming the login that another device's QR code shows; a code is confirmed once.
 */
public class QRLoginActivityTest extends AppTestBase {

    @After
    public void tearDown() {
        closeSocket();
    }

    @Test
    public void confirmsAQrCodeOnce() {
        QRLoginActivity first = Robolectric.buildActivity(QRLoginActivity.class,
                QRLoginActivity.newIntent(RuntimeEnvironment.getApplication(), "qr-7f3a")).setup().get();
        // The login happens after the activity is built, so the confirm uses the session made
        // here.
        logIn(first, "13800000002", "123456");
        first.findViewById(R.id.tv_login).performClick();
        waitFor("confirmed", () -> first.isFinishing());
        assertTrue(ShadowToast.showedToast("登录成功"));

        QRLoginActivity again = Robolectric.buildActivity(QRLoginActivity.class,
                QRLoginActivity.newIntent(RuntimeEnvironment.getApplication(), "qr-7f3a")).setup().get();
        // The code string is the same as the first activity's, so the refusal can only come from
        // the server remembering that it was used.
        again.findViewById(R.id.tv_login).performClick();
        waitFor("refused", () -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
