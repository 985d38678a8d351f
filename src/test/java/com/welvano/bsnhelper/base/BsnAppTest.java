/*
 * Checks the crash path from end to end. An exception passed to the process-wide default handler
 * must start the crash error screen, and that screen's restart button must start the first screen
 * again. The crash intent taken from the application shadow is reused to build the screen, so the
 * extras the handler put on it reach the screen.
 */
package com.welvano.bsnhelper.base;

import android.app.Application;
import android.content.Intent;

import com.VelbeVo.BsnHelper.R;
import com.welvano.bsnhelper.AppTestBase;
import com.welvano.bsnhelper.activity.NewWelActivity;
import com.welvano.bsnhelper.activity.setting.CrashErrorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BsnAppTest extends AppTestBase {

    @Test
    public void crashOpensTheErrorScreenWhoseButtonRestartsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Calls the installed default handler directly on a fresh thread instead of throwing, so
        // the JUnit thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread(), new IllegalStateException("crash"));

        Intent crash = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashErrorActivity.class.getName(), crash.getComponent().getClassName());
        CrashErrorActivity screen = Robolectric.buildActivity(CrashErrorActivity.class, crash).setup().get();
        screen.findViewById(R.id.customactivityoncrash_error_activity_restart_button).performClick();
        assertEquals(NewWelActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
