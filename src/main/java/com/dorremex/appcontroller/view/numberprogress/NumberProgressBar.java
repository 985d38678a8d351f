/*
 * Draws a horizontal progress bar with the percentage text riding at the progress point: a thicker
 * reached line left of the text, the text itself, and a thinner unreached line to its right, each
 * line kept a small gap from the text. Height is measured as the taller of the text and the bars
 * plus vertical padding. setProgress accepts values 0..max and redraws; mMaxProgress is never
 * reassigned, so max stays 100.
 */
package com.dorremex.appcontroller.view.numberprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带数字的横向进度条：左边已完成的线、中间“xx%”、右边未完成的线
 */
public class NumberProgressBar extends View {

    /**
     * Never changed, so getMax always returns 100.
     */
    private int mMaxProgress = 100;
    private int mCurrentProgress = 0;

    private int mReachedBarColor = Color.rgb(66, 145, 241);
    private int mUnreachedBarColor = Color.rgb(204, 204, 204);
    private int mTextColor = Color.rgb(66, 145, 241);
    private float mTextSize;
    private float mReachedBarHeight;
    private float mUnreachedBarHeight;
    private float mOffset;

    private Paint mReachedPaint;
    private Paint mUnreachedPaint;
    private Paint mTextPaint;
    private final RectF mReachedRect = new RectF();
    private final RectF mUnreachedRect = new RectF();

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and sp; e.g. density 3 gives a 4.5 px reached bar, 3 px unreached
        // bar and 9 px gap.
        float density = context.getResources().getDisplayMetrics().density;
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        mTextSize = 10 * scaled;
        mReachedBarHeight = 1.5f * density;
        mUnreachedBarHeight = 1.0f * density;
        mOffset = 3 * density;
        mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedPaint.setColor(mReachedBarColor);
        mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnreachedPaint.setColor(mUnreachedBarColor);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text height is descent minus ascent, the full line height of the text.
        int minHeight = (int) Math.max(mTextPaint.descent() - mTextPaint.ascent(),
                Math.max(mReachedBarHeight, mUnreachedBarHeight)) + getPaddingTop() + getPaddingBottom();
        // Width takes what the parent's spec offers; height asks for minHeight but resolveSize
        // lets an exact or smaller at-most spec limit it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer percentage, truncated; Math.max keeps a zero max from dividing by zero. e.g. 37
        // of 200 gives 3700 / 200 = 18, "18%".
        String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
        float textWidth = mTextPaint.measureText(text);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2.0f;
        // e.g. no padding, width 300 and progress 50 of 100 give reachedEnd 150.
        float reachedEnd = getPaddingLeft() + width * getProgress() / Math.max(1, getMax());

        float textStart;
        if (getProgress() == 0) {
            // At 0 the text sits at the left edge and no reached line is drawn.
            textStart = getPaddingLeft();
        } else {
            // 文字居中在进度处，且不超出左右边界
            textStart = reachedEnd - textWidth / 2;
            if (textStart + textWidth > getWidth() - getPaddingRight()) {
                textStart = getWidth() - getPaddingRight() - textWidth;
            }
            textStart = Math.max(getPaddingLeft(), textStart);
            // The reached line is drawn only if something remains after leaving the gap before the
            // text.
            if (textStart - mOffset > getPaddingLeft()) {
                mReachedRect.set(getPaddingLeft(), centerY - mReachedBarHeight / 2,
                        textStart - mOffset, centerY + mReachedBarHeight / 2);
                canvas.drawRect(mReachedRect, mReachedPaint);
            }
        }
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text's middle sits on centerY.
        float textY = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(text, textStart, textY, mTextPaint);

        float unreachedStart = textStart + textWidth + mOffset;
        // At 100% the text is pushed against the right edge, so the start lands past it and no
        // unreached line is drawn.
        if (unreachedStart < getWidth() - getPaddingRight()) {
            mUnreachedRect.set(unreachedStart, centerY - mUnreachedBarHeight / 2,
                    getWidth() - getPaddingRight(), centerY + mUnreachedBarHeight / 2);
            canvas.drawRect(mUnreachedRect, mUnreachedPaint);
        }
    }

    public int getProgress() {
        return mCurrentProgress;
    }

    public int getMax() {
        return mMaxProgress;
    }

    /**
     * 设置进度，取值 0..max，超出范围的值忽略
     */
    public void setProgress(int progress) {
        // Values outside 0..max, e.g. -1 or 150, are ignored: progress keeps its old value and
        // nothing is redrawn.
        if (progress <= getMax() && progress >= 0) {
            mCurrentProgress = progress;
            invalidate();
        }
    }
}
