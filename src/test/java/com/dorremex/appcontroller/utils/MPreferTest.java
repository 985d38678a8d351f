/*
 * Checks that MPrefer reads and clears the same SharedPreferences file that other screens write
 * directly.
 */
package com.dorremex.appcontroller.utils;

import android.content.Context;

import com.dorremex.appcontroller.LibTestBase;

import org.junit.Test;

import static org.junit.Assert.*;

public class MPreferTest extends LibTestBase {

    /**
     * NotificationSettingActivity writes "configs" directly, NewWelActivity reads it through MPrefer.
     */
    @Test
    public void sharesTheFileWithPlainPreferences() {
        app.getSharedPreferences("configs", Context.MODE_PRIVATE).edit()
                .putBoolean("sound", true).putString("city", "宁波市").commit();
        MPrefer prefer = new MPrefer(app, "configs");
        assertTrue(prefer.readBoolean("sound"));
        assertEquals("宁波市", prefer.readString("city", null));
        // The default is returned when the key is missing.
        assertTrue(prefer.readBoolean("missing", true));

        prefer.removeAll();
        // removeAll clears the shared file itself, not just MPrefer's view of it.
        assertFalse(app.getSharedPreferences("configs", Context.MODE_PRIVATE).contains("sound"));
    }
}
