/*
 * Logs in 13800000001 through the shared logIn helper on a bare activity, then checks the global
 * state it leaves: business id 1001, BOSS permission and a connected socket. tearDown closes the
 * socket so the connection does not reach the next test.
 */
package com.welvano.bsnhelper.util;

import android.app.Activity;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.LevelUtl;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The password login and the setup after it: user stored, socket logged in, profile fetched.
 */
public class LoginUtilTest extends AppTestBase {

    @After
    public void tearDown() {
        closeSocket();
    }

    @Test
    public void passwordLoginStoresTheUserAndConnectsTheSocket() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        logIn(screen, "13800000001", "123456");

        assertEquals("1001", GlobalVar.getUserInfo().getRefBusinessId());
        assertEquals(LevelUtl.LevelPermission.BOSS, GlobalVar.getUserInfo().getLevelPermission());
        assertTrue(GlobalVar.sockect_conn);
    }
}
