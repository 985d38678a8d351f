/*
 * Shows a four-row WheelSelPopWindow, turns its WheelView with slow synthetic drags and checks
 * both endings. The confirm button reports the row turned to and closes the window. A tap on the
 * outside view reports a cancel and leaves the wheel on the row confirmed before.
 */
package com.dorremex.appcontroller.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorremex.appcontroller.LibTestBase;
import com.dorremex.appcontroller.R;
import com.dorremex.appcontroller.view.rollerview.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WheelSelPopWindowTest extends LibTestBase {

    private int chosen = -1;
    private boolean cancelled;

    /**
     * Advances the main looper's clock so the wheel's scrolling and settling run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A finger drags the wheel up by the given pixels, slowly, and lets go.
     */
    private static void drag(WheelView wheel, int dy) {
        long down = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        for (int i = 0; i <= 12; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Steps 1 to 10 move to the full distance, then step 11 and the up at step 12 stay
            // there. The 300 ms pause after step 10 lets the finger stop before it lifts.
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10, y - dy * Math.min(i, 10) / 10f, 0));
            idle(i == 10 ? 300 : 50);
        }
        idle(1000);
    }

    @Test
    public void confirmReturnsTheRowTurnedToAndOutsideTapCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelSelPopWindow window = new WheelSelPopWindow.Builder(activity).title("学历")
                .data(Arrays.asList("大专", "本科", "硕士", "博士"))
                .onItemClickListener(new MenuPopWindow.OnItemClickListener() {
                    public void onItemClick(View view, int position) { chosen = position; }
                    public void onCancelClick(View view) { cancelled = true; }
                }).build();
        View content = window.getContentView();
        WheelView wheel = (WheelView) content.findViewById(R.id.wheel_sel_view);

        window.showPopWindow(activity.getWindow().getDecorView());
        idle(100);
        // One row's height in pixels is the view height over the visible row count. A drag of 2.25
        // rows settles on row 2, so the extra quarter row is dropped.
        int row = wheel.getHeight() / wheel.getVisibleItems();
        drag(wheel, 2 * row + row / 4);
        content.findViewById(R.id.tv_sel_confirm_btn).performClick();
        assertEquals(2, chosen);
        assertFalse(window.isShowing());

        // turned again but left by a tap outside: cancelled, the wheel goes back to 硕士
        window.showPopWindow(activity.getWindow().getDecorView());
        idle(100);
        drag(wheel, row);
        content.findViewById(R.id.tv_sel_out_view).performClick();
        assertTrue(cancelled);
        assertEquals(2, wheel.getCurrentItem());
    }
}
