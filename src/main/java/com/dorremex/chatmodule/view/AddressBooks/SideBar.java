/*
 * Vertical A–Z plus # index drawn as evenly spaced letters. A touch is mapped to a letter by its
 * share of the view height. While a finger is down or moving, the bar gets a translucent
 * background and the touched letter turns bold and highlighted. The listener and the optional
 * TextView get the letter once per change. Up or cancel clears the highlight, the background and
 * the TextView. The choose field links touch handling to drawing.
 */
package com.dorremex.chatmodule.view.AddressBooks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条。手指按下或滑动到某个字母时回调该字母，并在绑定的TextView中放大显示。
 */
public class SideBar extends View {
    /**
     * 索引字母，与列表的排序字母（A-Z，其余为#）一致
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private static final int COLOR_TEXT = 0xFF666666;
    private static final int COLOR_CHOOSE = 0xFFB82231;
    private static final int COLOR_TOUCH_BG = 0x33000000;

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index into LETTERS of the highlighted letter, or -1 when nothing is touched; callbacks fire
     * only when the touched index differs from it.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 触摸时显示当前字母的TextView
     */
    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (height == 0) {
            return;
        }
        // Each letter gets an equal slot; for example, a height of 540px gives 20px per slot. The
        // text is 80% of a slot, capped at 12sp.
        float singleHeight = height * 1f / LETTERS.length;
        float textSize = Math.min(singleHeight * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        for (int i = 0; i < LETTERS.length; i++) {
            // Reset for each letter, because only the chosen one sets a bold typeface.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            paint.setColor(i == choose ? COLOR_CHOOSE : COLOR_TEXT);
            if (i == choose) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            }
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // Subtracting (descent + ascent) / 2 from the slot's middle centers the glyph
            // vertically in the slot.
            float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // 按高度比例换算出被点中的字母
        final int c = (int) (y / getHeight() * LETTERS.length);

        // Every action other than up or cancel, including down and move, counts as an active
        // touch.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackgroundDrawable(new ColorDrawable(COLOR_TOUCH_BG));
                // Only a change of letter fires callbacks, so sliding inside one slot reports
                // once.
                if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Every event is consumed here without calling super, so any OnTouchListener or
        // onTouchEvent on this view never runs.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
