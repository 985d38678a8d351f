/*
 * Draws a vertical picker wheel with the current item on the centre line. It builds a window of
 * item views from the adapter into a LinearLayout that is never attached, measures and lays that
 * layout out itself, and draws it shifted by the current item and a pixel offset. Drags feed
 * doScroll, which adds to scrollingOffset and moves currentItem whenever the offset passes half an
 * item. Flings run a Scroller through animationRunnable, and justify() then animates the leftover
 * offset back to zero. Adapter changes arrive through dataObserver and call invalidateWheel.
 */
package com.dorremex.appcontroller.view.rollerview.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dorremex.appcontroller.R;
import com.dorremex.appcontroller.view.rollerview.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：中间一行为当前项，上下滑动或惯性滚动后停在最近的一项。
 * 条目 View 由 {@link WheelViewAdapter} 提供。
 */
public class WheelView extends View {

    /**
     * Rows around the centre. When the height is not exact, the measured height is itemHeight
     * times this.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds for the snap-back scroll started by justify().
     */
    private static final int SCROLLING_DURATION = 400;
    /**
     * 小于这个像素的偏移视为已对齐
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    /**
     * Colours for both shadow gradients, from the edge inward.
     */
    private int[] shadowsColors = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached row height. Zero means not known yet, and getItemHeight then falls back to an
     * estimate.
     */
    private int itemHeight = 0;

    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private Paint linePaint;

    private WheelViewAdapter viewAdapter;
    /**
     * 当前排好的条目（只用来绘制，不作为子 View 挂载）
     */
    private LinearLayout itemsLayout;
    /**
     * Adapter index of itemsLayout's first child. It can be negative, and drawItems uses it to put
     * currentItem on the centre line.
     */
    private int firstItem;
    /**
     * Real and blank views are pooled apart, so the adapter only gets a convert view of the
     * matching kind.
     */
    private final List<View> recycledItems = new LinkedList<>();
    private final List<View> recycledEmptyItems = new LinkedList<>();

    /**
     * 当前项相对中线的偏移（像素，向下为正）
     */
    private int scrollingOffset;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Scroller Y from the previous frame; each frame scrolls by the difference. It is reset to 0
     * before every fling or startScroll, since both start at 0.
     */
    private int lastScrollY;
    /**
     * Y of the last move that scrolled, so fractions of a pixel add up instead of being dropped.
     */
    private float lastTouchedY;
    /**
     * True while the snap-back runs. animationRunnable then finishes instead of justifying again,
     * and skips the edge stop.
     */
    private boolean isJustifying;

    /**
     * onChanged keeps the pooled views; onInvalidated drops them and also resets the offset and
     * cached height.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The detector is used to catch flings. Drags are read directly in onTouchEvent.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, new DecelerateInterpolator());
        linePaint = new Paint();
        linePaint.setColor(0xFFDDDDDD);
        // Line width follows screen density but is never under 1 px.
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        initShadows();
    }

    // ---------------------------------------------------------------- 设置

    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Moves the observer from the old adapter to the new one. It starts again at item 0 and clears
     * the caches, because the pooled views came from the old adapter.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        currentItem = 0;
        invalidateWheel(true);
    }

    /**
     * 上下阴影的渐变色（从边缘到中间），如 {0xBDBDBD, 0, 0}
     */
    public void setShadows_colors(int[] colors) {
        // Arrays shorter than two colours are ignored.
        if (colors != null && colors.length >= 2) {
            shadowsColors = colors;
            initShadows();
            invalidate();
        }
    }

    private void initShadows() {
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowsColors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowsColors);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项；超出范围时忽略
     */
    public void setCurrentItem(int index) {
        // Out-of-range indexes and the current index are ignored, so with an empty adapter every
        // call returns here.
        int count = getItemsCount();
        if (index < 0 || index >= count || index == currentItem) {
            return;
        }
        // Zeroes the offset. doScroll saves the offset before calling this and writes its own
        // value back afterwards.
        scrollingOffset = 0;
        currentItem = index;
        invalidate();
    }

    // ---------------------------------------------------------------- 数据

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * 数据变化后重排；clearCaches 时丢弃复用的 View
     */
    public void invalidateWheel(boolean clearCaches) {
        // Pooled views and the cached height are dropped, so the next rebuild measures fresh
        // views.
        if (clearCaches) {
            recycledItems.clear();
            recycledEmptyItems.clear();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
            itemHeight = 0;
        }
        int count = getItemsCount();
        // If the data shrank, the current item is clamped to the last item, or to 0 when the data
        // is empty.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
            scrollingOffset = 0;
        }
        // Requests layout as well as a redraw, because the measured size depends on item width and
        // height.
        rebuildItems();
        requestLayout();
        invalidate();
    }

    private boolean isValidItemIndex(int index) {
        int count = getItemsCount();
        return index >= 0 && index < count;
    }

    /**
     * Uses the cached height, then the first child's measured height (cached if non-zero), then
     * view height divided by visibleItems, then 1. For example, a 500 px view with 5 rows gives
     * 100. It never returns 0, and doScroll and rebuildItems divide by it.
     */
    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            if (itemHeight != 0) {
                return itemHeight;
            }
        }
        return getHeight() > 0 ? Math.max(1, getHeight() / visibleItems) : 1;
    }

    /**
     * 按当前项和偏移重建要画的条目
     */
    private void rebuildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        // Children are removed from the end and returned to the pool matching their blank tag, so
        // getItemView can reuse them straight away.
        for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
            View child = itemsLayout.getChildAt(i);
            itemsLayout.removeViewAt(i);
            if (child.getTag(R.id.wheel_view_empty_item) != null) {
                recycledEmptyItems.add(child);
            } else {
                recycledItems.add(child);
            }
        }
        // With no adapter or no items the layout stays empty, and onDraw skips drawing items.
        if (viewAdapter == null || getItemsCount() == 0) {
            return;
        }
        int ih = Math.max(1, getItemHeight());
        int half = visibleItems / 2;
        // Extra rows are added on the side the offset uncovers. For example, with ih 100, offset
        // 250, currentItem 5 and 5 visible rows: extraTop 3, first 5-2-1-3 = -1 and last 8. Index
        // -1 becomes a blank view.
        int extraTop = scrollingOffset > 0 ? scrollingOffset / ih + 1 : 0;
        int extraBottom = scrollingOffset < 0 ? -scrollingOffset / ih + 1 : 0;
        int first = currentItem - half - 1 - extraTop;
        int last = currentItem + half + 1 + extraBottom;
        firstItem = first;
        for (int i = first; i <= last; i++) {
            itemsLayout.addView(getItemView(i));
        }
        // Before the first layout the width is 0 or less, and the items are then measured with an
        // unspecified width.
        measureAndLayoutItems(getWidth() - getPaddingLeft() - getPaddingRight());
    }

    /**
     * In-range indexes go to the adapter's getItem with a pooled real view. Other indexes ask for
     * a blank item; if the adapter returns null, a pooled or new plain View is sized to full width
     * and itemHeight, or 1 px while the height is unknown. The tag marks the view for pooling and
     * for height fixing.
     */
    private View getItemView(int index) {
        if (isValidItemIndex(index)) {
            View convert = recycledItems.isEmpty() ? null : recycledItems.remove(0);
            return viewAdapter.getItem(index, convert, itemsLayout);
        }
        View convert = recycledEmptyItems.isEmpty() ? null : recycledEmptyItems.remove(0);
        View empty = viewAdapter.getEmptyItem(convert, itemsLayout);
        if (empty == null) {
            empty = convert != null ? convert : new View(getContext());
            empty.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight > 0 ? itemHeight : 1));
        }
        empty.setTag(R.id.wheel_view_empty_item, Boolean.TRUE);
        return empty;
    }

    private void measureAndLayoutItems(int width) {
        int widthSpec = width > 0
                ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // 空白项与普通项等高
        if (itemHeight == 0) {
            // The first real child with a non-zero measured height sets itemHeight.
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                View child = itemsLayout.getChildAt(i);
                if (child.getTag(R.id.wheel_view_empty_item) == null && child.getMeasuredHeight() > 0) {
                    itemHeight = child.getMeasuredHeight();
                    break;
                }
            }
            // Blank children then take that height and the column is measured again, so every row
            // is the same height.
            if (itemHeight > 0) {
                for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                    View child = itemsLayout.getChildAt(i);
                    if (child.getTag(R.id.wheel_view_empty_item) != null) {
                        child.getLayoutParams().height = itemHeight;
                    }
                }
                itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        // Laid out at the origin; drawItems places the column with a canvas translate.
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    // ---------------------------------------------------------------- 测量与绘制

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Rebuilds before measuring, so wrap-content sizes can use the items' measured width and
        // height.
        rebuildItems();
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            int itemsWidth = itemsLayout == null ? 0 : itemsLayout.getMeasuredWidth();
            // Non-exact width comes from the widest item plus padding, capped by the AT_MOST size.
            width = Math.max(itemsWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Non-exact height is visibleItems rows, capped by the AT_MOST size.
            height = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measures the items again with the final width, which may differ from the one used in
        // onMeasure.
        if (itemsLayout != null) {
            measureAndLayoutItems(r - l - getPaddingLeft() - getPaddingRight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Items are rebuilt on every draw, since currentItem and the offset change during
        // scrolling. Shadows are drawn even with no items.
        if (getItemsCount() > 0) {
            rebuildItems();
            drawItems(canvas);
            drawCenterLines(canvas);
        }
        drawShadows(canvas);
    }

    private void drawItems(Canvas canvas) {
        int ih = getItemHeight();
        canvas.save();
        // Moves the current row to the centre. For example, with ih 100, view height 500,
        // currentItem 5 and firstItem 2: top = 300 + (100-500)/2 = 100. Row 5 then spans 200 to
        // 300 around the centre line at 250, before scrollingOffset is added.
        int top = (currentItem - firstItem) * ih + (ih - getHeight()) / 2;
        canvas.translate(getPaddingLeft(), -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    private void drawCenterLines(Canvas canvas) {
        int center = getHeight() / 2;
        // The two lines bound the centre row, half an item above and below the middle.
        int offset = getItemHeight() / 2;
        canvas.drawLine(0, center - offset, getWidth(), center - offset, linePaint);
        canvas.drawLine(0, center + offset, getWidth(), center + offset, linePaint);
    }

    private void drawShadows(Canvas canvas) {
        // Each shadow covers one and a half rows from its edge.
        int height = (int) (1.5 * getItemHeight());
        topShadow.setBounds(0, 0, getWidth(), height);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    // ---------------------------------------------------------------- 触摸与滚动

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed when disabled or empty, so nothing below this view receives
        // the gesture.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                // A new touch stops any fling or snap-back in progress and keeps the parent from
                // taking the gesture.
                scroller.forceFinished(true);
                removeCallbacks(animationRunnable);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The int cast drops fractions; lastTouchedY moves only when a whole pixel was
                // scrolled, so the rest carries over to the next move.
                int delta = (int) (event.getY() - lastTouchedY);
                if (delta != 0) {
                    doScroll(delta);
                    lastTouchedY = event.getY();
                }
                break;
            default:
                break;
        }
        // On up or cancel the wheel justifies unless the detector handled the event. A fling is
        // handled there, and animationRunnable justifies once the fling ends.
        if (!gestureDetector.onTouchEvent(event)
                && (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 拖动在 onTouchEvent 里处理
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The fling starts at 0 with negated velocity and practically no bounds. The runnable
            // turns each Y change into a doScroll delta, and ends are handled there.
            lastScrollY = 0;
            isJustifying = false;
            scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
            postOnAnimation(animationRunnable);
            return true;
        }
    };

    private final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Previous minus current, so a downward fling (positive velocity, negative scroller Y)
            // gives a positive delta that moves the content down.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // 滚出两端就停下，回弹对齐
            boolean atEdge = !isJustifying && Math.abs(scrollingOffset) >= getItemHeight()
                    && ((scrollingOffset > 0 && currentItem == 0)
                    || (scrollingOffset < 0 && currentItem == getItemsCount() - 1));
            // A fling is cut once the offset is a full row past the first or last item.
            if (atEdge) {
                scroller.forceFinished(true);
            }
            // Posts another frame while the scroller runs. After a fling it justifies; after a
            // snap-back it finishes.
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!isJustifying) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    /**
     * 回到最近一项的中线
     */
    private void justify() {
        // Pending frames are cancelled so two animations never drive doScroll at once.
        removeCallbacks(animationRunnable);
        if (Math.abs(scrollingOffset) > MIN_DELTA_FOR_SCROLLING) {
            isJustifying = true;
            lastScrollY = 0;
            scroller.forceFinished(true);
            // Scrolls from 0 to +offset, so the frame deltas (previous minus current) add up to
            // -offset. For example, an offset of 40 brings the offset back to 0.
            scroller.startScroll(0, 0, 0, scrollingOffset, SCROLLING_DURATION);
            postOnAnimation(animationRunnable);
        } else {
            // An offset of 1 px or less is snapped directly without animation.
            if (scrollingOffset != 0) {
                scrollingOffset = 0;
                invalidate();
            }
            finishScrolling();
        }
    }

    private void finishScrolling() {
        isJustifying = false;
        if (Math.abs(scrollingOffset) <= MIN_DELTA_FOR_SCROLLING) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    /**
     * 按像素滚动，跨过半项就换当前项
     */
    private void doScroll(int delta) {
        // Adds delta, then moves whole rows out of the offset. For example, with ih 100,
        // currentItem 5, offset 0 and delta 160: count 1, pos 4, fixPos 60 > 50, so pos 3 and
        // count 2. The current item becomes 3 and the offset 160 - 200 = -40.
        scrollingOffset += delta;
        int ih = getItemHeight();
        int count = scrollingOffset / ih;
        int pos = currentItem - count;
        int itemCount = getItemsCount();
        int fixPos = scrollingOffset % ih;
        if (Math.abs(fixPos) <= ih / 2) {
            fixPos = 0;
        }
        // At either end the item is pinned to the first or last index. The count is taken so the
        // rest of the offset stays as overscroll.
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            count++;
        } else if (pos < itemCount - 1 && fixPos < 0) {
            pos++;
            count--;
        }
        // Kept because setCurrentItem zeroes scrollingOffset.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * ih;
        // 两端最多拉出一屏
        if (getHeight() > 0 && Math.abs(scrollingOffset) > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + (scrollingOffset > 0 ? getHeight() : -getHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame callback and the scroller, so no scrolling continues once the view
        // leaves the window.
        removeCallbacks(animationRunnable);
        scroller.forceFinished(true);
        isJustifying = false;
    }
}
