// Stand-in for com.yanzhenjie:recyclerview-swipe (1.0.x API; not served, 1.1.4 lacks it):
// SwipeMenuRecyclerView. A horizontal swipe on a row opens that row's menu on the side it came from
// (right-to-left: the right menu); a tap on a menu item calls the item click listener.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Opening and closing only switch a row's whole menu between visible and gone, with no animation,
 * unlike the library, whose rows slide the menu in following the finger and animate
 * smoothCloseMenu; here smoothCloseMenu hides the menu at once.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeMenuCreator creator;
    private OnSwipeMenuItemClickListener listener;
    private final int slop;
    private float downX, downY;
    private boolean swiping;
    private View openMenu;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The row: [left menu] content [right menu], both menus hidden.
     */
    View wrap(View content, int viewType) {
        SwipeMenu left = new SwipeMenu(), right = new SwipeMenu();
        if (creator != null) {
            creator.onCreateMenu(left, right, viewType);
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.addView(menu(left, 1, row));
        row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(menu(right, -1, row));
        return row;
    }

    private View menu(SwipeMenu menu, final int direction, final View row) {
        LinearLayout box = new LinearLayout(getContext());
        box.setVisibility(GONE);
        for (int i = 0; i < menu.items.size(); i++) {
            final int menuPosition = i;
            View item = menu.items.get(i).createView();
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(new Closeable() {
                            @Override
                            public void smoothCloseMenu() {
                                closeMenu();
                            }
                        }, getChildAdapterPosition(row), menuPosition, direction);
                    }
                }
            });
            box.addView(item);
        }
        return box;
    }

    private void closeMenu() {
        if (openMenu != null) {
            openMenu.setVisibility(GONE);
            openMenu = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            swiping = false;
        } else if (swiping) {
            return true;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = e.getX() - downX;
            if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                swiping = true;
                // The menu opens fully as soon as the swipe passes the touch slop. The library
                // instead tracks the drag distance and settles open or closed by it.
                open(findChildViewUnder(downX, downY), dx < 0 ? 2 : 0);
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    private void open(View row, int menuIndex) {
        closeMenu();
        if (row instanceof LinearLayout && ((LinearLayout) row).getChildCount() == 3) {
            View menu = ((LinearLayout) row).getChildAt(menuIndex);
            if (((LinearLayout) menu).getChildCount() > 0) {
                menu.setVisibility(VISIBLE);
                openMenu = menu;
            }
        }
    }
}
