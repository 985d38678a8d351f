/*
 * Checks where a clicked push notification leads. The receiver's click callback gets a
 * custom-content JSON, and the next activity the application started shows the result. Logged out,
 * an applyFriend push opens the first screen. After a login with isHomeAlive set, the type picks
 * the screen and its extras, and an unknown type starts nothing.
 */
package com.welvano.bsnhelper.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.chatmodule.activity.friends.NewCardActivity;
import com.dorremex.companymodule.activity.MyCompanyManagerActivity;
import com.tencent.android.tpush.XGPushClickedResult;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.activity.NewWelActivity;
import com.welvano.bsnhelper.activity.webview.MsgWebActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TXPushReceiverTest extends AppTestBase {

    @After
    public void tearDown() {
        // isHomeAlive is static and set during the test, so it is reset here along with the
        // socket, keeping it from reaching other tests.
        closeSocket();
        GlobalVar.isHomeAlive = false;
    }

    /**
     * Only the custom JSON varies, while title and content stay fixed. Returns null when the
     * receiver started no activity.
     */
    private static Intent click(String custom) {
        Application app = RuntimeEnvironment.getApplication();
        new TXPushReceiver().onNotifactionClickedResult(app, new XGPushClickedResult("title", "content", custom));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void clickedPushOpensTheScreenOfItsType() {
        // logged out: the app starts from its first screen
        assertEquals(NewWelActivity.class.getName(), click("{\"type\":\"applyFriend\",\"userId\":\"1004\"}").getComponent().getClassName());

        logIn(Robolectric.buildActivity(Activity.class).setup().get(), "13800000002", "123456");
        // With the home screen marked alive, each push type below routes to its own screen instead
        // of the first screen.
        GlobalVar.isHomeAlive = true;
        Intent apply = click("{\"type\":\"applyFriend\",\"userId\":\"1004\"}");
        assertEquals(NewCardActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("1004", apply.getStringExtra("uid"));
        Intent issues = click("{\"type\":\"companyIssues\"}");
        assertEquals(MyCompanyManagerActivity.class.getName(), issues.getComponent().getClassName());
        assertEquals("company_manager", issues.getStringExtra("type"));
        Intent news = click("{\"type\":\"news\",\"value\":\"http://127.0.0.1/news/1\"}");
        assertEquals(MsgWebActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news/1", news.getStringExtra("Url"));
        // An unknown type must start nothing, so the next started activity is null.
        assertNull(click("{\"type\":\"unknownType\"}"));
    }
}
