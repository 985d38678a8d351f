/*
 * Builds a horizontal row of step items, one per title, colored by how far the process has
 * reached. setProcessTitle stores the titles and the current index and then rebuilds the row.
 */
package com.dravolin.expertmodule.view.process;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MeetProcessView extends LinearLayout {
    private String[] processTitle;
    private int index;

    public MeetProcessView(Context context) {
        this(context, null);
    }

    public MeetProcessView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    private void toAddView() {
        // Rebuilding from empty keeps repeated calls from stacking items.
        removeAllViews();
        // processTitle must be non-null, so setProcessTitle has to run first.
        for (int i = 0; i < processTitle.length; i++) {
            ProcessItemView view = new ProcessItemView(getContext());
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 on each item shares the row's spare width equally.
            params.weight = 1;
            // For three titles and index 1: item 0 is COMPLETE, item 1 is PROCESS and item 2 is
            // WAIT. An index past the end marks all items complete, and a negative one leaves all
            // waiting.
            if (i < index)
                view.setStatus(ProcessItemView.ProcessStatus.COMPLETE);
            else if (i == index)
                view.setStatus(ProcessItemView.ProcessStatus.PROCESS);
            else
                view.setStatus(ProcessItemView.ProcessStatus.WAIT);
            view.setTitle(processTitle[i]);
            view.setLayoutParams(params);
            addView(view);
        }
    }

    public void setProcessTitle(String[] processTitle, int index) {
        this.processTitle = processTitle;
        this.index = index;

        toAddView();
    }
}
