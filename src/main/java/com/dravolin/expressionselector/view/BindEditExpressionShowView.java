/*
 * Inflates a layout holding a frame and a DotCursor, puts a GoldenExpressionPlanView into the
 * frame and keeps the dots in step with the selected page. Once bingEdit attaches an EditText, a
 * picked emoticon is inserted at its cursor as an image span and the delete cell sends a DEL key
 * press to that field. bingEdit must be called before the first click, because bindEdit is null
 * until then; the field is held weakly.
 */
package com.dravolin.expressionselector.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dravolin.expressionselector.R;
import com.dravolin.expressionselector.emotionsource.GoldenEmoticon;
import com.dravolin.expressionselector.listener.OnEmoticonClickListener;

import java.lang.ref.WeakReference;

public class BindEditExpressionShowView extends LinearLayout {
    private WeakReference<EditText> bindEdit;
    private FrameLayout emotionShowPlan;
    private DotCursor dotCursor;
    /**
     * Rebuilt from the field's text on each pick. Each pick inserts into this copy and
     * writes it back with setText. The DEL key listener trims it.
     */
    private SpannableStringBuilder spannableStringBuilder;
    /**
     * Cursor positions captured across one DEL press by the key listener; a delStart of 0 also
     * means no capture is pending.
     */
    private int delStart = 0;
    private int delEnd = 0;

    public BindEditExpressionShowView(Context context) {
        this(context, null);
    }

    public BindEditExpressionShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BindEditExpressionShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come first: initView finds children of this layout and initData adds
        // the pager into them.
        View.inflate(context, R.layout.expression_plan_view, this);
        initView(this);
        initData();

    }

    private void initView(View view) {
        emotionShowPlan = (FrameLayout) view.findViewById(R.id.fl_emotion_show_plan);
        dotCursor = (DotCursor) view.findViewById(R.id.dot_plan_cursor);
    }

    private void initData() {
        BaseExpressionPlanView<GoldenEmoticon> goldenExpressionPlanView = new GoldenExpressionPlanView(getContext());
        goldenExpressionPlanView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //ignore
            }

            @Override
            public void onPageSelected(int position) {
                // The pager's zero-based page index goes straight to the dot indicator.
                dotCursor.changeDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //ignore
            }
        });
        goldenExpressionPlanView.setOnEmoticonClickListener(new OnEmoticonClickListener() {
            @Override
            public void onEmoticonClick(String name, int resourcesID) {
                final EditText editText = bindEdit.get();
                if (editText != null){
                    int curPosition = editText.getSelectionStart();
                    // Copies the field's current text together with spans from earlier picks, so
                    // the whole content can be written back with setText.
                    spannableStringBuilder = new SpannableStringBuilder(editText.getText());
                    // The image is 1.3 times the text size in pixels: a text size of 42.0 gives
                    // 54.
                    int size = (int) (editText.getTextSize() * 13f / 10);
                    Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resourcesID), size, size, true);
                    ImageSpan span = new ImageSpan(getContext(), bitmap);
                    spannableStringBuilder.insert(curPosition, name, 0, name.length());
                    // The span covers exactly the inserted name, so the text still holds the name
                    // and only its drawing changes: cursor 5 and a three-character name give span
                    // 5..8, and the cursor moves to 8 below.
                    spannableStringBuilder.setSpan(span, curPosition, name.length() +
                            curPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // setText replaces the content, so the cursor is restored just after it.
                    editText.setText(spannableStringBuilder);
                    editText.setSelection(name.length() + curPosition);
                }
            }

            @Override
            public void onDeleteClick() {
                final EditText editText = bindEdit.get();
                if (editText != null){
                    // A full down and up pair goes through the field's own key handling, including
                    // the listener set in bingEdit, so the delete cell acts like the keyboard's
                    // delete key.
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
            }

        });
        // The pager built all its pages in its constructor, so the page count is final here and
        // the dots match it.
        dotCursor.setDotSize(goldenExpressionPlanView.getEmotionPageCount());
        emotionShowPlan.addView(goldenExpressionPlanView);
    }

    /**
     * bindEdit
     * @param edit bind edit
     * @param keyListener set high level edit.onKeyListener
     */
    public void bingEdit(EditText edit, final View.OnKeyListener keyListener) {
        // A null edit still replaces the reference, so later picks and deletes do nothing and no
        // key listener is set.
        this.bindEdit = new WeakReference<>(edit);
        if (edit != null) {
            edit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    Log.e("key", v.getClass().getSimpleName() + ";" + "keyCode:" + keyCode + ";" + "Action" + event.getAction());
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (spannableStringBuilder != null) {
                            // Action 0 is ACTION_DOWN and 1 is ACTION_UP: the cursor is read on
                            // down, before the field deletes, and again on up, after it.
                            if (event.getAction() == 0) {
                                delStart = bindEdit.get().getSelectionStart();
                            }
                            if (event.getAction() == 1) {
                                if (delStart != 0) {
                                    delEnd = bindEdit.get().getSelectionStart();
                                    // Removes from the builder the range the field just deleted:
                                    // cursor 8 on down and 5 on up removes 5..8.
                                    spannableStringBuilder.delete(delEnd, delStart);
                                    delStart = 0;
                                }
                            }
                        }
                    }
                    // The caller's listener gets every key event after this bookkeeping and
                    // decides whether it is consumed; with no listener, false lets the field
                    // handle the key.
                    return keyListener != null && keyListener.onKey(v, keyCode, event);
                }
            });
        }
    }
}
