/*
 * Provides a search bar that reports its text to a SearchActionListener in three ways. Pressing
 * the keyboard's search action sets isSearch and clears focus, and the focus listener then calls
 * onSoftInputSearch. Losing focus any other way calls onLostFocusSearch; both of these paths
 * report trimmed text. When setAutoSearch(true) is on, each text change goes to AutoSearchOption,
 * which calls onAutoSearch once typing has paused for 1.5 seconds. Touching the bar or calling
 * focusObtain brings up the keyboard, and losing focus hides it.
 */
package com.dorremex.appcontroller.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.appcontroller.R;

import java.lang.ref.WeakReference;

/**
 * 用于搜索功能的自定义导航条
 */
public class SearchNavigationBar extends LinearLayout {
    // State
    // 标记获取焦点时状态（是处于键盘触发状态 或 键盘收起状态）
    private boolean isSearch = false;
    // 是否启动input输入中模式
    private boolean autoSearch = false;

    // Fields
    private EditText editText;
    private View clearBtn;
    private InputMethodManager imm;
    /**
     * May be null; every call site checks it before use.
     */
    private SearchActionListener searchActionListener;
    private AutoSearchOption autoSearchOption;

    public SearchActionListener getSearchActionListener() {
        return searchActionListener;
    }

    public void setSearchActionListener(SearchActionListener searchActionListener) {
        this.searchActionListener = searchActionListener;
    }

    public interface SearchActionListener {
        /**
         * 获得焦点-->键盘触发使用搜索功能
         */
        void onSoftInputSearch(String keywords);

        /**
         * 失去焦点并没点键盘的搜索按键
         */
        void onLostFocusSearch(String keywords);

        /**
         * 供给使用，自动正在输入模式
         */
        void onAutoSearch(String keywords);
    }

    public SearchNavigationBar(Context context) {
        super(context);
        init(context);
    }

    public SearchNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.navigation_search, this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        editText = (EditText)findViewById(R.id.fl_et_search);
        clearBtn = findViewById(R.id.img_clear_btn);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The handler runs on the looper of the thread that builds the view, so auto-search
        // callbacks arrive on that thread.
        autoSearchOption = new AutoSearchOption(Looper.myLooper());
        bindEvent();
    }

    private void bindEvent() {
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                } else {
                    // isSearch is true only when focus was lost through the keyboard's search
                    // action.
                    if(!isSearch){
                        if (searchActionListener != null) {
                            searchActionListener.onLostFocusSearch(getText());
                        }
                    }else{
                        if (searchActionListener != null) {
                            searchActionListener.onSoftInputSearch(getText());
                        }
                    }
                    // Reset so that the next loss of focus counts as a plain focus loss unless
                    // search is pressed again.
                    isSearch = false;
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // 当按了搜索之后关闭软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isSearch = true;
                    // Clearing focus is what fires the callback: the focus listener sees the loss
                    // with isSearch already true and calls onSoftInputSearch.
                    editText.clearFocus();
                    // Only the search action is consumed; any other action returns false and gets
                    // default handling.
                    result = true;
                }

                return result;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearBtn.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                // auto
                if (autoSearch) {
                    // Passes the untrimmed text, unlike the focus-based callbacks.
                    autoSearchOption.check(s.toString());
                }
            }
        });

        clearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" runs afterTextChanged, which hides this button and, with auto search
                // on, schedules a check of "".
                editText.setText("");
            }
        });
    }

    private String getText() {
        return editText.getText().toString().trim();
    }

    public void focusObtain() {
    	if(!editText.isFocused())
    	{
    		// Cleared so that a later focus loss is reported as a plain focus loss.
    		isSearch = false;
        	editText.requestFocus();
    	}else{
    		// Already focused, so no focus change will fire; the keyboard is requested directly
    		// instead.
    		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    	}
    }

    public void focusLost() {
    	if(editText.isFocused())
    	{
    		isSearch = false;
    		editText.clearFocus();
    	}
    }

    /**
     * 是否开启关键词变更马上触发
     */
    public void setAutoSearch(boolean open) {
        autoSearch = open;
    }

    /**
     * 自动搜索功能
     */
    private class AutoSearchOption {
        private Handler mHandler;
        private MRunnable mRunnable;
        private String currentWords = "";
        /**
         * Delay in milliseconds that typing must pause before onAutoSearch is called.
         */
        private int INTERVAL_TIME = 1500;// 1.5秒间隔

        AutoSearchOption(Looper looper){
            mHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    String keyWord = (String) msg.obj;
                    toCallBack(keyWord);
                }
            };
            mRunnable = new MRunnable(this);
        }

        private void toCallBack(String keyWord) {
            // Only a word that differs from the last one delivered is reported. currentWords
            // starts as "", so empty text is reported only after some other word has been
            // delivered.
            if (!currentWords.equals(keyWord)) {
                currentWords = keyWord;
                if (searchActionListener != null) {
                    searchActionListener.onAutoSearch(currentWords);
                }
            }
        }

        void check(String searchWord) {
            if (mHandler != null) {
                // Debounce: typing "a", "ab" and "abc" less than 1.5 s apart removes each pending
                // run, so only "abc" is delivered, 1.5 s after the last keystroke.
                mHandler.removeCallbacks(mRunnable);
                // A single runnable is reused, so its keyword is overwritten with the latest text.
                mRunnable.setKeyWord(searchWord);
                mHandler.postDelayed(mRunnable, INTERVAL_TIME);// 1.5秒后执行Runnable;
            }
        }

        private class MRunnable implements Runnable {
            private WeakReference<AutoSearchOption> weakReference;
            private String keyWord;

            public void setKeyWord(String keyWord) {
                this.keyWord = keyWord;
            }

            MRunnable(AutoSearchOption option) {
                weakReference = new WeakReference<>(option);
            }

            @Override
            public void run() {
                AutoSearchOption option = weakReference.get();
                if (option != null && option.mHandler != null) {
                    // The runnable does not call back directly; it sends a message, so toCallBack
                    // runs from handleMessage on the same looper.
                    Message msg = new Message();
                    msg.obj = keyWord;
                    option.mHandler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Any touch that reaches the bar's own onTouchEvent focuses the field or requests the
    	// keyboard again.
    	focusObtain();
        return super.onTouchEvent(event);
    }
}
