/*
 * Checks that starting the launcher activity again after a login logs the stored user in afresh:
 * the random session string read after the first login must differ from the one seen once the
 * socket is connected again.
 */
package com.welvano.bsnhelper.activity;

import android.app.Activity;

import com.dorremex.appcontroller.global.GlobalVar;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotEquals;

/**
 * On the next start the launcher logs the stored user in again, silently (a new session).
 */
public class NewWelActivityLoginTest extends AppTestBase {

    @After
    public void tearDown() {
        closeSocket();
    }

    @Test
    public void nextStartLogsInAgain() {
        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000003", "123456");
        String session = GlobalVar.getUserInfo().getRandomStr();
        // Closing the socket here is what makes the wait meaningful, since sockect_conn must come
        // back true through the launcher's own login.
        closeSocket();

        Robolectric.buildActivity(NewWelActivity.class).setup();
        waitFor("new session", () -> GlobalVar.sockect_conn && !session.equals(GlobalVar.getUserInfo().getRandomStr()));
        assertNotEquals(session, GlobalVar.getUserInfo().getRandomStr());
    }
}
