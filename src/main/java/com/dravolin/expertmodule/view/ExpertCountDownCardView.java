/*
 * Inflates a card layout holding a title, a countdown, a hint text and a bottom button, and
 * exposes setters that forward to those child views. The constructor inflates the layout, looks up
 * the children, and then applies XML attributes through the same public setters that callers use.
 * As a result, a blank title or blank button text hides that view from the start. Countdown
 * control (end time, start, end listener and stop) is delegated to the embedded CountdownView.
 */
package com.dravolin.expertmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravolin.expertmodule.R;
import com.dravolin.expertmodule.view.countdown.CountdownView;

public class ExpertCountDownCardView extends LinearLayout {
    private TextView titleView;
    private CountdownView countdownView;
    private TextView hintView;
    private TextView bottomBtn;

    private boolean isCountdownShow;

    public ExpertCountDownCardView(Context context) {
        this(context, null);
    }

    public ExpertCountDownCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpertCountDownCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initView, because findViewById only finds children once the
        // layout is attached to this view; initAttrs runs last because its setters dereference
        // those children.
        View.inflate(context, R.layout.expert_view_count_down_card, this);
        initView();
        initAttrs(context, attrs);
    }

    private void initView() {
        titleView = findViewById(R.id.tv_count_title);
        countdownView = findViewById(R.id.view_count_down);
        hintView = findViewById(R.id.tv_hint_content_view);
        bottomBtn = findViewById(R.id.tv_bottom_btn);
    }

    /**
     * With no attrs, as for a view created in code, every text stays null and the countdown
     * defaults to shown, so the title and bottom button start hidden while the countdown stays
     * visible.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        String title = null;
        String hint = null;
        String bottomBtnText = null;
        boolean countdownShow = true;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpertCountDownCardView);
            title = typedArray.getString(R.styleable.ExpertCountDownCardView_expert_title);
            hint = typedArray.getString(R.styleable.ExpertCountDownCardView_expert_hint);
            bottomBtnText = typedArray.getString(R.styleable.ExpertCountDownCardView_expert_bottom_btn_title);
            countdownShow = typedArray.getBoolean(R.styleable.ExpertCountDownCardView_expert_countdown_show, true);
            // Recycling returns the TypedArray to the pool; the values already copied into locals
            // remain valid.
            typedArray.recycle();
        }
        setTitle(title);
        setHint(hint);
        setBottomBtnText(bottomBtnText);
        setCountdownShow(countdownShow);
    }

    public void setTitle(String title) {
        // Whitespace-only text counts as empty: "  " is still set as the text, but the title
        // becomes GONE and takes no layout space.
        boolean isShow = title != null && !title.trim().isEmpty();
        titleView.setText(title);
        titleView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Unlike the title and button, the hint never changes visibility; null or empty text just
     * leaves it blank, and the CharSequence overload accepts styled text.
     */
    public void setHint(String hintText) {
        hintView.setText(hintText);
    }

    public void setHint(CharSequence hintText) {
        hintView.setText(hintText);
    }

    public void setBottomBtnText(String text) {
        boolean isShow = text != null && !text.trim().isEmpty();
        bottomBtn.setText(text);
        bottomBtn.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setBottomBtnClickListener(OnClickListener listener) {
        bottomBtn.setOnClickListener(listener);
    }

    public void setCountdownShow(boolean show) {
        countdownView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setEndTime(long endTime) {
        countdownView.setEndTime(endTime);
    }

    public void startCountDown() {
        countdownView.start();
    }

    public void setOnCountdownEndListener(CountdownView.OnCountdownEndListener listener) {
        countdownView.setOnCountdownEndListener(listener);
    }

    /**
     * Only stops the countdown; nothing here releases views or clears the listeners set earlier.
     */
    public void destroy() {
        countdownView.stop();
    }
}
