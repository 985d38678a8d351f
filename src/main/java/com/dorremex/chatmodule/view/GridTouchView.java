/*
 * GridView that measures tall enough to show all of its rows, so an enclosing scroll container
 * does the scrolling.
 */
package com.dorremex.chatmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView中的成员头像表格：按内容全部展开，不自己滚动
 */
public class GridTouchView extends GridView {

    public GridTouchView(Context context) {
        super(context);
    }

    public GridTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridTouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度取最大值，使所有行都显示出来
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, and AT_MOST lets
        // GridView settle on its full content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
