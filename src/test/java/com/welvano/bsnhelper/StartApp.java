package com.welvano.bsnhelper;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): Robolectric as the app's host. Launches the manifest's launcher
 * activity with the backend stand-in running, then runs the main looper for a while, starting
 * each activity and service the app asks for and printing each screen. Not part of the normal
 * test run (the POM excludes it); run it with -Dtest=StartApp.
 */
public class StartApp extends AppTestBase {

    /**
     * How long each start runs, in seconds of the main looper's clock
     */
    private static final int RUN_SECONDS = Integer.getInteger("start.seconds", 6);

    private final List<String> shown = new ArrayList<>();
    private final Map<String, ServiceController<?>> services = new HashMap<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("start: launcher " + launch.getComponent().getClassName());
        run(app, launch, RUN_SECONDS);
        // a second start, as a user would, once the first has cached what it fetched
        System.out.println("start: launcher again");
        run(app, launch, RUN_SECONDS);
        System.out.println("start: stopped");
    }

    private void run(Application app, Intent launch, int seconds) throws Exception {
        Activity current = open(launch);
        for (int tick = 0; tick < seconds * 4; tick++) {
            // real time for the network, then the looper's clock for timers
            waitFor("the main looper", () -> true);
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                Activity opened = open(next);
                if (opened != null) {
                    current = opened;
                }
            }
            if (current != null) {
                print(current);
            }
        }
    }

    private Activity open(Intent intent) {
        String name = intent.getComponent() == null ? String.valueOf(intent) : intent.getComponent().getClassName();
        System.out.println("start: open " + name);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
            // services asked for in onCreate start before the screen goes on, as on a device
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                startService(service);
            }
            Activity activity = controller.start().postCreate(null).resume().visible().get();
            print(activity);
            return activity;
        } catch (Exception e) {
            System.out.println("start: cannot open " + name + ": " + e);
            return null;
        }
    }

    private void startService(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null ? info.serviceInfo.name : null;
        if (name == null) {
            System.out.println("start: service " + intent.getAction() + " (not in the manifest)");
            return;
        }
        try {
            ServiceController<?> running = services.get(name);
            if (running == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                running = Robolectric.buildService(cls, intent).create();
                services.put(name, running);
                System.out.println("start: service " + name);
            }
            running.startCommand(0, 1);
        } catch (Exception e) {
            System.out.println("start: cannot start service " + name + ": " + e);
        }
    }

    /**
     * Prints the screen when what it shows has changed
     */
    private void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        String screen = activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "")
                + " | " + texts;
        if (!shown.contains(screen)) {
            shown.add(screen);
            System.out.println("screen: " + screen);
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append("<image ").append(view.getResources().getResourceEntryName(view.getId() == View.NO_ID
                    ? android.R.id.content : view.getId())).append("> ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
