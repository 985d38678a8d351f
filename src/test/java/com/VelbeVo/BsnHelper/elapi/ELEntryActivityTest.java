/*
 * Tests the login hand-off requested by another app. First it asks with no user and sees the
 * logged-out panel. Then it logs in, waits for the profile to be stored, and asks again. Finally
 * it taps the login button and checks the intent sent back to the other app's entry activity. Each
 * call to ask() builds a new activity, so each one reads the login state at that moment.
 */
package com.VelbeVo.BsnHelper.elapi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.VelbeVo.BsnHelper.R;
import com.dorremex.appcontroller.db.YL_SettingDB;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another app asks for the Easylinking login: the logged-out panel, then the user's card
 * handed to that app's ELEntryActivity.
 */
public class ELEntryActivityTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        // The first assertion of the test expects the logged-out panel, so no user may be left
        // over from an earlier test.
        forgetUserHolder();
    }

    @After
    public void tearDown() {
        closeSocket();
    }

    /**
     * The two extras name the asking package and the request content. setup() runs the activity
     * through its start-up lifecycle before it is returned.
     */
    private static ELEntryActivity ask() {
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), ELEntryActivity.class);
        ask.putExtra(ELEntryActivity.ELINK_APPPACKAGE, "com.example.partner");
        ask.putExtra(ELEntryActivity.ELINK_CONTENT, "auth");
        return Robolectric.buildActivity(ELEntryActivity.class, ask).setup().get();
    }

    @Test
    public void handsTheLoggedInUserToTheAskingApp() {
        assertEquals(View.VISIBLE, ask().findViewById(R.id.ll_no_login).getVisibility());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        logIn(from, "13800000001", "123456");
        YL_SettingDB db = new YL_SettingDB(from);
        // Login finishes in the background. Asking before the company name reaches the settings
        // store would still show the logged-out panel.
        waitFor("profile", () -> "Hengda Machinery".equals(db.select("CompanyName")));
        ELEntryActivity entry = ask();
        assertEquals(View.VISIBLE, entry.findViewById(R.id.ll_login).getVisibility());
        entry.findViewById(R.id.tv_login).performClick();
        Intent answer = shadowOf(entry).getNextStartedActivity();
        // The reply is addressed to the asking package's own ".elapi.ELEntryActivity" class.
        assertEquals("com.example.partner.elapi.ELEntryActivity", answer.getComponent().getClassName());
        // The user's card travels as one string of five fields joined by ";:", and the third field
        // is empty.
        assertEquals("Zhang Wei;:1001;:;:Hengda Machinery;:501", answer.getStringExtra("base_resp_content"));
    }
}
