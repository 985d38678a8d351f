/*
 * Checks that LoadMoreRecycleView calls its load-more listener once on reaching the end of the
 * list. It asks again only after setCanLoadMore(true), and not after setCanLoadMore(false). The
 * list has 30 rows of 100 px each. Scrolling is driven by hand, and nudges produce extra scroll
 * events at the bottom.
 */
package com.dorremex.appcontroller.base.adapter.recycle;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorremex.appcontroller.LibTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LoadMoreRecycleViewTest extends LibTestBase {

    /**
     * Counts listener calls. It is an instance field so the lambda can change it.
     */
    private int loads;

    /**
     * Runs queued main-thread work, such as the layout pass, before scrolling.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls up 10 px and back down, which leaves the position unchanged but fires two scroll
     * events for the end-of-list check.
     */
    private static void nudge(RecyclerView list) {
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
    }

    @Test
    public void recycleViewAsksOncePerPageAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreRecycleView list = new LoadMoreRecycleView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView view = new TextView(parent.getContext());
                view.setHeight(100);
                return new RecyclerView.ViewHolder(view) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 30; }
        });
        list.setOnLoadMoreListener(() -> loads++);
        activity.setContentView(list);
        idle();

        // 1000 px of the 3000 px content is not the end, so no load is asked for.
        list.scrollBy(0, 1000);
        assertEquals(0, loads);
        // This overshoots and stops at the bottom. The nudge then confirms that the end was
        // reached and that exactly one load was asked for.
        list.scrollBy(0, 5000);
        nudge(list);
        assertEquals(1, loads);
        // the page came, the next may be asked for; then the last page came
        list.setCanLoadMore(true);
        nudge(list);
        assertEquals(2, loads);
        // After the last page, later nudges at the end add no calls.
        list.setCanLoadMore(false);
        nudge(list);
        assertEquals(2, loads);
    }
}
