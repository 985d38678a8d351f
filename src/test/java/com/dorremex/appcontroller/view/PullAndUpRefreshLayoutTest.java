/*
 * Puts a 30-row ListView in a PullAndUpRefreshLayout and checks both gestures with synthetic
 * drags. Pulling down starts the inherited refresh. Pulling up loads more only when the list is at
 * its last row and no load is already running.
 */
package com.dorremex.appcontroller.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorremex.appcontroller.LibTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PullAndUpRefreshLayoutTest extends LibTestBase {

    private int loads;

    /**
     * Sends a down, ten evenly spaced moves 20 ms apart and an up, all at one x, then runs the
     * main looper for two seconds so animations and posted callbacks complete.
     */
    private static void drag(PullAndUpRefreshLayout layout, float from, float to) {
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 100, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pullDownRefreshesPullUpAtBottomLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullAndUpRefreshLayout layout = new PullAndUpRefreshLayout(activity);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(30, "row")));
        layout.addView(list);
        layout.setChildView(list);
        layout.setOnLoadListener(() -> loads++);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();

        // the platform layout's pull to refresh still works (its call back comes after an animation)
        drag(layout, 100, 400);
        assertTrue(layout.isRefreshing());
        layout.setRefreshing(false);

        // An upward drag at the top of the list, and a drag that does not move, even at the last
        // row, must not load.
        drag(layout, 400, 100);
        drag(layout, 400, 400);
        list.setSelection(29);
        drag(layout, 400, 400);
        assertEquals(0, loads);
        drag(layout, 400, 100);
        assertEquals(1, loads);
        // A second pull up while loading is still set does nothing until setLoading(false) clears
        // it.
        drag(layout, 400, 100);
        assertEquals(1, loads);
        layout.setLoading(false);
        drag(layout, 400, 100);
        assertEquals(2, loads);
    }
}
