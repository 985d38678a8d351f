/*
 * ImageView that clips its drawing to a chat-bubble outline. The outline is a rounded rectangle
 * narrowed by arrowWidth on one side, with a triangular arrow in the freed strip. Sizes default to
 * dp values in the constructor and can be overridden by XML attributes. onDraw rebuilds the path
 * from the current size on each draw, clips the canvas to it and lets ImageView draw the image
 * inside.
 */
package com.dorremex.chatmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorremex.chatmodule.R;

/**
 * 聊天气泡形状的图片：圆角矩形，左侧或右侧带一个小三角箭头，图片按此形状裁剪。
 * 属性 bubble_arrowLocation（left 收到的消息 / right 发出的消息）、bubble_angle 圆角、
 * bubble_arrowWidth/bubble_arrowHeight 箭头大小、bubble_arrowTop 箭头距顶部的距离。
 */
public class BubbleImageView extends ImageView {
    public static final int LOCATION_LEFT = 0;
    public static final int LOCATION_RIGHT = 1;

    /**
     * Any value other than LOCATION_RIGHT is drawn as a left arrow.
     */
    private int arrowLocation = LOCATION_LEFT;
    private float angle;
    private float arrowWidth;
    private float arrowHeight;
    private float arrowTop;

    private final Path path = new Path();
    private final RectF rect = new RectF();

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults in pixels; at density 2 this gives a 12px corner radius, a 12x20px arrow and an
        // arrow top 24px down.
        angle = 6 * density;
        arrowWidth = 6 * density;
        arrowHeight = 10 * density;
        arrowTop = 12 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleImageView);
            arrowLocation = a.getInt(R.styleable.BubbleImageView_bubble_arrowLocation, LOCATION_LEFT);
            angle = a.getDimension(R.styleable.BubbleImageView_bubble_angle, angle);
            arrowWidth = a.getDimension(R.styleable.BubbleImageView_bubble_arrowWidth, arrowWidth);
            arrowHeight = a.getDimension(R.styleable.BubbleImageView_bubble_arrowHeight, arrowHeight);
            arrowTop = a.getDimension(R.styleable.BubbleImageView_bubble_arrowTop, arrowTop);
            // Returns the TypedArray; it must not be read after this.
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable, or a width that can't fit the arrow, the image is drawn unclipped.
        if (getDrawable() == null || getWidth() <= arrowWidth || getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        buildPath(getWidth(), getHeight());
        // save and restoreToCount undo the clip, so drawing after super.onDraw is not clipped.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * 气泡轮廓：箭头一侧让出 arrowWidth，其余为圆角矩形
     */
    private void buildPath(int width, int height) {
        path.reset();
        // Clamps the arrow so it ends above the bottom corner radius. For example, height 30px,
        // arrowHeight 20px and angle 12px give max(-2, 0) = 0, so top becomes 0 instead of 24.
        float top = Math.min(arrowTop, Math.max(height - arrowHeight - angle, 0));
        if (arrowLocation == LOCATION_RIGHT) {
            rect.set(0, 0, width - arrowWidth, height);
            // The triangle lies in the strip beside the rectangle, so the clip covers the union of
            // the two contours.
            path.addRoundRect(rect, angle, angle, Path.Direction.CW);
            path.moveTo(width - arrowWidth, top);
            path.lineTo(width, top + arrowHeight / 2);
            path.lineTo(width - arrowWidth, top + arrowHeight);
            path.close();
        } else {
            rect.set(arrowWidth, 0, width, height);
            path.addRoundRect(rect, angle, angle, Path.Direction.CW);
            path.moveTo(arrowWidth, top);
            path.lineTo(0, top + arrowHeight / 2);
            path.lineTo(arrowWidth, top + arrowHeight);
            path.close();
        }
    }
}
