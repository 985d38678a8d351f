/*
 * Checks routing by screen name. A known route starts its activity with the given extras. A
 * for-result route keeps its request code. An unknown name starts no activity.
 */
package com.dorremex.appcontroller.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorremex.chatmodule.activity.chat.MsgActivity;
import com.dorremex.locationmodule.addr.MapSearchActivity;
import com.welvano.bsnhelper.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Routes are looked up in the route tables named by RouterBuildInfo.
 */
public class RouterServiceTest extends AppTestBase {

    @Test
    public void knownRouteStartsItsActivityWithTheExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", "c1");
        // The route starts from the application context, so the started intent is recorded on the
        // application.
        RouterService.goToMsgActivity(RuntimeEnvironment.getApplication(), bundle);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MsgActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c1", started.getStringExtra("chatId"));
    }

    @Test
    public void forResultRouteKeepsItsRequestCode() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A null bundle is accepted. The request code must reach startActivityForResult unchanged.
        RouterService.goToMapSearchActivityForResult(from, null, 4098);

        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(MapSearchActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4098, started.requestCode);
    }

    @Test
    public void unknownRouteStartsNothing() {
        // A name in no route table is built and sent directly.
        com.chenenyu.router.Router.build("NoSuchScreen").go(RuntimeEnvironment.getApplication());

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
