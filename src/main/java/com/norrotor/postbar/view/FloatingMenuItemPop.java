/*
 * A popup holding two floating action buttons. showPopWindow toggles it. When opening, it places
 * the popup so its bottom sits on the anchor's top edge, then slides it up while fading it in. A
 * later dismiss plays a slide down and fade out, and the window closes only when that animation
 * ends. A button tap reports 1 or 2 to the item listener and closes at once without animation. The
 * state listener hears true when the popup opens and false when it closes.
 */
package com.norrotor.postbar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.norrotor.postbar.R;

public class FloatingMenuItemPop extends PopupWindow {

    private Context mContext;
    private View contentView;

    /**
     * Duration in milliseconds for both the move and the fade, when showing and when hiding.
     */
    long ANIMATION_OUT_TIME=500;

    private FloatingActionButton videoPostBtn;
    private FloatingActionButton textPostBtn;

    /**
     * Measured once with UNSPECIFIED specs, so these are the content's natural size. The height
     * sets both the placement offset and the slide distance.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    private OnItemClickListener mItemClickListener;
    private OnStateChangeListener onStateChangeListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public FloatingMenuItemPop(Context context) {
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.postbar_pop_menu_floating, null);
        // Buttons are looked up and the content measured first, because initData and bindEvent use
        // them.
        initView(contentView);
        initData();
        bindEvent();
    }

    private void initData() {
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        update();
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView(View contentView) {
        textPostBtn = contentView.findViewById(R.id.fab_send_text_pic_post_btn);
        videoPostBtn = contentView.findViewById(R.id.fab_send_video_post_btn);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        contentView.measure(w, h);
        viewWidth = contentView.getMeasuredWidth();
        viewHeight = contentView.getMeasuredHeight();
    }

    private void bindEvent() {
        // This fires when the window really closes. After an animated dismiss the state listener
        // therefore hears false twice: once when the animation starts and again here.
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                if(onStateChangeListener!=null){
                    onStateChangeListener.onCallbak(false);
                }
            }
        });
        textPostBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Position 1 is the text-and-picture button and position 2 is the video button.
                sendClickListener(1);
            }
        });
        videoPostBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendClickListener(2);
            }
        });

    }

    private void sendClickListener(int position) {
        if (mItemClickListener != null) {
            mItemClickListener.onClick(position);
        }
        // Closes straight away, skipping the closing animation.
        superDismiss();
    }

    @Override
    public void dismiss() {
        // Only starts the animation; the window closes in onAnimationEnd through superDismiss.
        dismissAnimation();
        if(onStateChangeListener!=null){
            onStateChangeListener.onCallbak(false);
        }
    }

    public void showPopWindow(View parent) {
        if (!this.isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // Coordinates are absolute screen positions. If the anchor's top is at y=1500 and the
            // popup is 300 tall, the popup is drawn from y=1200.
            this.showAtLocation(parent, Gravity.NO_GRAVITY, x, y - viewHeight);
            showAnimation();
            if(onStateChangeListener!=null){
                onStateChangeListener.onCallbak(true);
            }
        } else {
            this.dismiss();
        }
    }

    private void showAnimation() {
        contentView.clearAnimation();
        // The content starts one full height lower and slides into place while alpha goes from 0.5
        // to 1.
        Animation showAnimation = transAnimation(0, 0, viewHeight, 0, 0.5f, 1f);
        contentView.startAnimation(showAnimation);
    }

    private void dismissAnimation() {
        contentView.clearAnimation();
        Animation dismissAnimation = transAnimation(0, 0, 0, viewHeight, 1f, 0.5f);
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                superDismiss();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(dismissAnimation);
    }

    private Animation transAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, float fromAlphaId, float toAlphaId) {
        AnimationSet set = new AnimationSet(mContext, null);
        // fillAfter holds the final offset and alpha, so the hidden content does not jump back
        // before the window closes.
        set.setFillAfter(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        translateAnimation.setDuration(ANIMATION_OUT_TIME);
        set.addAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlphaId, toAlphaId);
        alphaAnimation.setDuration(ANIMATION_OUT_TIME);
        set.addAnimation(alphaAnimation);
        return set;
    }

    private void superDismiss() {
        // Calls PopupWindow's own dismiss, bypassing the animated override above.
        super.dismiss();
    }

    public interface OnItemClickListener {

        void onClick(int position);
    }

    public interface OnStateChangeListener{
        void onCallbak(boolean isShow);
    }


}
