/*
 * Builds the chat input bar from one layout: an EditText, buttons that toggle three mutually
 * exclusive panels (emotion pages, function pages and hold-to-talk), and send buttons. onCreate
 * reads the arguments. onCreateView finds the views, sizes the panels from the stored
 * soft-keyboard height, builds both pagers and wires the events, in that order. Each panel switch
 * pins the bound content view's height, swaps panel and keyboard, and restores the content view's
 * weight after 200 ms. Text changes, deletes, sends, function clicks and touches on the talk
 * button are reported through OnEmotionKeyboardEventsListener.
 */
package com.dorremex.keyboard.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.easylinkingutils.utils.KeyboardUtils;
import com.dorremex.easylinkingutils.utils.SizeUtils;
import com.dorremex.keyboard.R;
import com.dorremex.keyboard.adapter.EmotionGridAdapter;
import com.dorremex.keyboard.adapter.FunctionGridAdapter;
import com.dorremex.keyboard.adapter.HorizontalRecyclerviewAdapter;
import com.dorremex.keyboard.adapter.KeyboardPagerAdapter;
import com.dorremex.keyboard.model.ImageModel;
import com.dorremex.keyboard.model.KeyboardFunctionBean;
import com.dorremex.keyboard.utils.EmotionUtils;
import com.dorremex.keyboard.utils.KeyBoardSpanStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入栏：输入框 + 表情面板 + 功能面板 + 按住说话面板。
 * 参数 bind_to_edittext：表情是否写入本输入框；view_show_type_key：1 为聊天模式（显示语音、功能、发送按钮），
 * 其它只有输入框和表情。面板和软键盘互斥，切换时锁住内容区高度防止跳动。
 */
public class EmotionMainFragment extends Fragment {
    /**
     * Argument keys read in onCreate. When the arguments are missing, the field defaults below
     * stay in effect.
     */
    public static final String BIND_TO_EDITTEXT = "bind_to_edittext";
    public static final String VIEW_SHOW_TYPE_KEY = "view_show_type_key";
    /**
     * Any other show type hides the voice and function buttons, which leaves only the input box,
     * emotions and the send button.
     */
    public static final int SHOW_TYPE_CHAT = 1;

    /**
     * KeyboardManager 存的软键盘高度
     */
    private static final String SP_NAME = "EmotionKeyboard";
    /**
     * Key of the stored keyboard height in pixels. A missing or non-positive value means no height
     * has been recorded, and the panels keep their layout heights.
     */
    private static final String SP_SOFT_INPUT_HEIGHT = "soft_input_height";

    /**
     * Emotion pages hold 7 × 3 = 21 cells (20 emotions plus the delete key). Function pages hold 4
     * × 2 = 8 items.
     */
    private static final int EMOTION_COLUMNS = 7;
    private static final int EMOTION_ROWS = 3;
    private static final int FUNCTION_COLUMNS = 4;
    private static final int FUNCTION_ROWS = 2;

    private boolean bindToEditText = true;
    private int showType = SHOW_TYPE_CHAT;
    private int emotionType = EmotionUtils.EMOTION_CLASSIC_TYPE;

    /**
     * Content area above the bar. It may be null, in which case locking and unlocking its height
     * does nothing.
     */
    private View contentView;
    /**
     * Never null, because bindToFunctionView replaces null with an empty list. It may be set
     * before the view exists, and onCreateView then builds from it.
     */
    private List<KeyboardFunctionBean> functionList = new ArrayList<>();
    /**
     * Optional. Every callback site checks it for null first.
     */
    private OnEmotionKeyboardEventsListener eventsListener;

    /**
     * The view fields are set in onCreateView. rootView and barEditText are cleared again in
     * onDestroyView.
     */
    private View rootView;
    private EditText barEditText;
    private ImageView emotionButton;
    private ImageView ivFunction;
    private ImageView ivVedio;
    private TextView tvMsgSendBtn;
    private LinearLayout llEmotionLayout;
    private LinearLayout llFunctionLayout;
    private LinearLayout llVedioLayout;
    private ViewPager vpEmotionviewLayout;
    private ViewPager vpFunctionLayout;

    /**
     * 文字变化前的长度，用来判断是输入还是删除
     */
    private int lengthBefore;

    /**
     * 以 clazz 建一个 Fragment 并带上参数
     */
    public static Fragment newInstance(Class<? extends Fragment> clazz, Bundle args) {
        // clazz must have a public no-argument constructor. Any creation failure is rethrown as
        // IllegalArgumentException carrying the cause.
        try {
            Fragment fragment = clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("can not create fragment " + clazz, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            bindToEditText = args.getBoolean(BIND_TO_EDITTEXT, true);
            showType = args.getInt(VIEW_SHOW_TYPE_KEY, SHOW_TYPE_CHAT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.keyboard_fragment_main_emotion, container, false);
        barEditText = (EditText) rootView.findViewById(R.id.bar_edit_text);
        emotionButton = (ImageView) rootView.findViewById(R.id.emotion_button);
        ivFunction = (ImageView) rootView.findViewById(R.id.iv_function);
        ivVedio = (ImageView) rootView.findViewById(R.id.iv_vedio);
        tvMsgSendBtn = (TextView) rootView.findViewById(R.id.tv_msg_send_btn);
        llEmotionLayout = (LinearLayout) rootView.findViewById(R.id.ll_emotion_layout);
        llFunctionLayout = (LinearLayout) rootView.findViewById(R.id.ll_function_layout);
        llVedioLayout = (LinearLayout) rootView.findViewById(R.id.ll_vedio_layout);
        vpEmotionviewLayout = (ViewPager) rootView.findViewById(R.id.vp_emotionview_layout);
        vpFunctionLayout = (ViewPager) rootView.findViewById(R.id.vp_function_layout);

        // In non-chat mode the voice and function buttons are gone, so their panels cannot be
        // opened from the bar.
        if (showType != SHOW_TYPE_CHAT) {
            ivVedio.setVisibility(View.GONE);
            ivFunction.setVisibility(View.GONE);
        }
        // Must run before initEmotionPanel, because createEmotionTypeView reads the emotion
        // pager's layout height to size the emotion cells.
        applyPanelHeight();
        initEmotionPanel();
        initFunctionPanel();
        // Runs last, because it ends with refreshSendButton, which reads the EditText and both
        // buttons.
        bindEvent();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With rootView null, hideKeyBorad returns false and bindToFunctionView only stores its
        // list until the next onCreateView.
        rootView = null;
        barEditText = null;
    }

    // ---------------------------------------------------------------- 对外接口

    /**
     * 绑定内容区，切换面板时锁定它的高度
     */
    public void bindToContentView(View contentView) {
        // Its height is pinned only when its layout params are LinearLayout.LayoutParams.
        this.contentView = contentView;
    }

    /**
     * 功能面板的功能列表
     */
    public void bindToFunctionView(List<KeyboardFunctionBean> list) {
        functionList = list == null ? new ArrayList<KeyboardFunctionBean>() : list;
        // When the view already exists the function pager is rebuilt now; otherwise onCreateView
        // builds it later.
        if (rootView != null) {
            initFunctionPanel();
        }
    }

    public void setOnEmotionKeyboardEventsListener(OnEmotionKeyboardEventsListener listener) {
        this.eventsListener = listener;
    }

    /**
     * 收起所有面板和软键盘
     *
     * @return 之前是否有面板打开
     */
    public boolean hideKeyBorad() {
        // Before the view is created, or after it is destroyed, nothing is hidden and false is
        // returned.
        if (rootView == null) {
            return false;
        }
        // Read before hidePanels, which makes every panel GONE and would always turn this false.
        boolean panelShown = isPanelShown();
        hidePanels();
        KeyboardUtils.hideSoftInput(getContext(), barEditText);
        return panelShown;
    }

    public void clearFocus() {
        if (barEditText != null) {
            barEditText.clearFocus();
        }
    }

    /**
     * getEditable, getSelectionStart, setSelection and setText use barEditText directly, so they
     * may only be called while the view exists.
     */
    public Editable getEditable() {
        return barEditText.getText();
    }

    public int getSelectionStart() {
        return barEditText.getSelectionStart();
    }

    public void setSelection(int index) {
        // The index is clamped into [0, length]. With 5 characters, setSelection(9) puts the
        // cursor at 5 and setSelection(-2) puts it at 0.
        barEditText.setSelection(Math.max(0, Math.min(index, barEditText.length())));
    }

    public void setText(CharSequence text) {
        barEditText.setText(text);
    }

    // ---------------------------------------------------------------- 初始化

    /**
     * 有记录的软键盘高度时，面板与软键盘等高
     */
    private void applyPanelHeight() {
        SharedPreferences sp = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int height = sp.getInt(SP_SOFT_INPUT_HEIGHT, 0);
        if (height <= 0) {
            return;
        }
        // 40 dp is taken off for the category bar below the emotion pager.
        int barHeight = SizeUtils.dp2px(getContext(), 40);
        // The emotion pager is the keyboard height minus the bar, but never less than the bar
        // height. For example, a stored 700 px with a 120 px bar gives 580 px, and a stored 100 px
        // gives 120 px.
        vpEmotionviewLayout.getLayoutParams().height = Math.max(height - barHeight, barHeight);
        // The function and talk panels have no category bar, so they take the full keyboard
        // height.
        vpFunctionLayout.getLayoutParams().height = height;
        llVedioLayout.getLayoutParams().height = height;
    }

    /**
     * 表情面板：每类表情一页（页内再分成若干格子页），底部是类别栏
     */
    private void initEmotionPanel() {
        // typeViews and typeModels are parallel lists, one entry per emotion type. Only the
        // current emotionType is added, so the bar holds a single item.
        final List<View> typeViews = new ArrayList<>();
        List<ImageModel> typeModels = new ArrayList<>();

        typeViews.add(createEmotionTypeView(emotionType));
        ImageModel model = new ImageModel();
        model.flag = String.valueOf(emotionType);
        model.icon = ContextCompat.getDrawable(getContext(), R.drawable.keyboard_icon_emotion);
        // The one category starts selected to match page 0 of the pager.
        model.isSelected = true;
        typeModels.add(model);

        vpEmotionviewLayout.setAdapter(new KeyboardPagerAdapter(typeViews));

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_horizontal);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        HorizontalRecyclerviewAdapter typeAdapter = new HorizontalRecyclerviewAdapter(getContext(), typeModels);
        typeAdapter.setOnClickItemListener(new HorizontalRecyclerviewAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(View view, int position, List<ImageModel> datas) {
                // Bar positions match typeViews indices one to one. false jumps to the page
                // without a scroll animation.
                vpEmotionviewLayout.setCurrentItem(position, false);
            }
        });
        recyclerView.setAdapter(typeAdapter);
    }

    /**
     * 一类表情的页面：表情格子翻页 + 页码圆点
     */
    private View createEmotionTypeView(int type) {
        // Inflated with the pager as parent to get fitting layout params, but not attached.
        // KeyboardPagerAdapter adds it when the page is shown.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.keyboard_fragment_complate_emotion, vpEmotionviewLayout, false);
        ViewPager vpEmotion = (ViewPager) view.findViewById(R.id.vp_complate_emotion_layout);
        final LinearLayout pointGroup = (LinearLayout) view.findViewById(R.id.ll_point_group);

        int spacing = SizeUtils.dp2px(getContext(), 8);
        // Normally this is the height set in applyPanelHeight. A non-positive layout value, such
        // as MATCH_PARENT or WRAP_CONTENT, falls back to 200 dp.
        int pagerHeight = vpEmotionviewLayout.getLayoutParams().height;
        if (pagerHeight <= 0) {
            pagerHeight = SizeUtils.dp2px(getContext(), 200);
        }
        // 圆点区高 20dp
        int gridHeight = pagerHeight - SizeUtils.dp2px(getContext(), 20);
        // Three rows share the grid height minus four gaps (top padding, two between rows, bottom
        // padding). For example, a 560 px grid with 24 px spacing gives (560 - 96) / 3 = 154 px
        // per cell. The result is kept at 1 px or more.
        int itemHeight = Math.max((gridHeight - spacing * (EMOTION_ROWS + 1)) / EMOTION_ROWS, 1);

        ArrayMap<String, Integer> emojiMap = EmotionUtils.getEmojiMap(type);
        // One cell of every page is left for the delete key, which EmotionGridAdapter appends
        // itself.
        int pageSize = EMOTION_COLUMNS * EMOTION_ROWS - 1;
        List<GridView> pages = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Names are taken in the map's index order and cut into pages of 20, so 45 names make
        // pages of 20, 20 and 5. A new list starts after each cut because the grid adapter keeps
        // the list it was given.
        for (int i = 0; i < emojiMap.size(); i++) {
            names.add(emojiMap.keyAt(i));
            if (names.size() == pageSize) {
                pages.add(createEmotionGrid(names, type, spacing, itemHeight));
                names = new ArrayList<>();
            }
        }
        // The remainder becomes the last page. An empty map yields no pages and no dots.
        if (names.size() > 0) {
            pages.add(createEmotionGrid(names, type, spacing, itemHeight));
        }
        vpEmotion.setAdapter(new KeyboardPagerAdapter(pages));

        // 页码圆点
        int dotSize = SizeUtils.dp2px(getContext(), 6);
        // One dot per page, with the first drawn as selected to match the pager's starting page.
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Half a dot of margin on each side leaves one dot width between neighbouring dots.
            lp.leftMargin = dotSize / 2;
            lp.rightMargin = dotSize / 2;
            dot.setLayoutParams(lp);
            dot.setImageResource(i == 0 ? R.drawable.keyboard_shape_bg_indicator_point_select
                    : R.drawable.keyboard_shape_bg_indicator_point_nomal);
            pointGroup.addView(dot);
        }
        vpEmotion.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every dot is repainted, which relies on the dots being added in the same order
                // as the pages.
                for (int i = 0; i < pointGroup.getChildCount(); i++) {
                    ((ImageView) pointGroup.getChildAt(i)).setImageResource(i == position
                            ? R.drawable.keyboard_shape_bg_indicator_point_select
                            : R.drawable.keyboard_shape_bg_indicator_point_nomal);
                }
            }
        });
        return view;
    }

    private GridView createEmotionGrid(List<String> names, int type, int spacing, int itemHeight) {
        GridView gv = new GridView(getContext());
        gv.setNumColumns(EMOTION_COLUMNS);
        // A transparent selector removes the default highlight drawn behind a touched cell.
        gv.setSelector(android.R.color.transparent);
        gv.setPadding(spacing, spacing, spacing, spacing);
        gv.setHorizontalSpacing(spacing);
        gv.setVerticalSpacing(spacing);
        final EmotionGridAdapter adapter = new EmotionGridAdapter(getContext(), names, type, itemHeight);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On the delete cell, deleteWord first lets the listener act and then removes a
                // whole emotion. Only if it handles nothing is a single character before the
                // cursor deleted.
                if (adapter.isDelete(position)) {
                    if (!deleteWord()) {
                        // 普通字符删一个
                        Editable editable = barEditText.getText();
                        int index = barEditText.getSelectionStart();
                        // A cursor at 0, or -1 when there is no selection, deletes nothing.
                        if (index > 0) {
                            editable.delete(index - 1, index);
                        }
                    }
                } else {
                    // The delete cell took the other branch, so getItem returns a name here.
                    inputEmotion(adapter.getItem(position));
                }
            }
        });
        return gv;
    }

    /**
     * 功能面板：每页 4 x 2
     */
    private void initFunctionPanel() {
        // functionList is cut into pages of 8, so 10 functions make pages of 8 and 2. An empty
        // list gives a pager with no pages.
        List<GridView> pages = new ArrayList<>();
        int pageSize = FUNCTION_COLUMNS * FUNCTION_ROWS;
        for (int start = 0; start < functionList.size(); start += pageSize) {
            // The sublist is copied, so the page does not depend on later changes to functionList.
            List<KeyboardFunctionBean> pageList = new ArrayList<>(
                    functionList.subList(start, Math.min(start + pageSize, functionList.size())));
            GridView gv = new GridView(getContext());
            gv.setNumColumns(FUNCTION_COLUMNS);
            gv.setSelector(android.R.color.transparent);
            int spacing = SizeUtils.dp2px(getContext(), 10);
            gv.setPadding(spacing, spacing, spacing, spacing);
            gv.setVerticalSpacing(spacing);
            final FunctionGridAdapter adapter = new FunctionGridAdapter(getContext(), pageList);
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (eventsListener != null) {
                        // The item comes from this page's own list, because position counts from 0
                        // within the page.
                        eventsListener.onFunctionEventKey(adapter.getItem(position));
                    }
                }
            });
            pages.add(gv);
        }
        vpFunctionLayout.setAdapter(new KeyboardPagerAdapter(pages));
    }

    private void bindEvent() {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(llEmotionLayout);
            }
        });
        ivFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(llFunctionLayout);
            }
        });
        ivVedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(llVedioLayout);
            }
        });

        // 点输入框时收起面板，交给软键盘
        barEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on finger-up while a panel is open: the content height is pinned, the
                // panels are hidden and then unpinned after a delay. Returning false lets the
                // EditText handle the touch as usual (focus and cursor placement).
                if (event.getAction() == MotionEvent.ACTION_UP && isPanelShown()) {
                    lockContentHeight();
                    hidePanels();
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        barEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (eventsListener != null) {
                    eventsListener.onEditViewFocus(hasFocus);
                }
            }
        });
        barEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // DEL is consumed only when deleteWord removed something. Otherwise the
                    // EditText's own single-character delete runs.
                    return deleteWord();
                }
                return false;
            }
        });
        barEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lengthBefore = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSendButton();
                if (eventsListener != null) {
                    // add is true only when the text grew. A replacement of the same length, or
                    // any deletion, reports false.
                    eventsListener.onEditViewInput(s.length() > lengthBefore, s.toString());
                }
            }
        });

        View.OnClickListener sendListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the text before it is cleared, and it is called even when
                // the text is empty.
                String msg = barEditText.getText().toString();
                if (eventsListener != null) {
                    eventsListener.onEmotionSendEventKey(msg);
                }
                // The box is cleared only when it held text. Clearing triggers the text watcher,
                // which switches the send button back to the function button.
                if (msg.length() > 0) {
                    barEditText.setText("");
                }
            }
        };
        // The bar's send button and tv_emotion_send share this one handler.
        tvMsgSendBtn.setOnClickListener(sendListener);
        rootView.findViewById(R.id.tv_emotion_send).setOnClickListener(sendListener);

        rootView.findViewById(R.id.iv_vedio_press).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pressed state is set by hand because this listener consumes every event, so
                // the view gets no click handling of its own.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        break;
                    default:
                        break;
                }
                if (eventsListener != null) {
                    eventsListener.onSoundEventKey(event);
                }
                // Consuming the ACTION_DOWN keeps the rest of the gesture coming here, so the
                // listener receives the whole press from down to up or cancel.
                return true;
            }
        });
        // Sets the initial send and function button visibility for the current text.
        refreshSendButton();
    }

    // ---------------------------------------------------------------- 面板切换

    private boolean isPanelShown() {
        // isShown also requires every ancestor to be visible, so a panel inside a hidden bar
        // counts as not shown.
        return llEmotionLayout.isShown() || llFunctionLayout.isShown() || llVedioLayout.isShown();
    }

    /**
     * 打开 panel；它已打开时收起它并弹出软键盘
     */
    private void togglePanel(View panel) {
        // An open panel is closed, and the soft keyboard is raised in its place, except for the
        // talk panel, where the keyboard stays down.
        if (panel.getVisibility() == View.VISIBLE) {
            lockContentHeight();
            hidePanels();
            if (panel != llVedioLayout) {
                KeyboardUtils.showSoftInput(getContext(), barEditText);
            }
            unlockContentHeightDelayed();
        } else {
            // Opening a panel pins the content height, hides the keyboard, closes every panel,
            // shows this one and selects only its button, then unpins after the delay.
            lockContentHeight();
            KeyboardUtils.hideSoftInput(getContext(), barEditText);
            hidePanels();
            panel.setVisibility(View.VISIBLE);
            emotionButton.setSelected(panel == llEmotionLayout);
            ivFunction.setSelected(panel == llFunctionLayout);
            ivVedio.setSelected(panel == llVedioLayout);
            unlockContentHeightDelayed();
        }
    }

    /**
     * Closes all three panels and deselects all three buttons, so at most one panel is ever open.
     */
    private void hidePanels() {
        llEmotionLayout.setVisibility(View.GONE);
        llFunctionLayout.setVisibility(View.GONE);
        llVedioLayout.setVisibility(View.GONE);
        emotionButton.setSelected(false);
        ivFunction.setSelected(false);
        ivVedio.setSelected(false);
    }

    /**
     * 聊天模式下有文字时显示发送键，否则显示功能键
     */
    private void refreshSendButton() {
        // In non-chat mode the function button is already GONE, so only the send button follows
        // the text.
        if (showType != SHOW_TYPE_CHAT) {
            tvMsgSendBtn.setVisibility(barEditText.length() > 0 ? View.VISIBLE : View.GONE);
            return;
        }
        boolean hasText = barEditText.length() > 0;
        tvMsgSendBtn.setVisibility(hasText ? View.VISIBLE : View.GONE);
        // In chat mode the send and function buttons swap: typing one character shows send and
        // hides function, and clearing the text reverses it.
        ivFunction.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }

    /**
     * 固定内容区当前高度（LinearLayout 中按权重分配高度的内容区）
     */
    private void lockContentHeight() {
        // Only LinearLayout params are handled, because pinning switches the content view between
        // a weighted height and a fixed one.
        if (contentView == null || !(contentView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // A view that has not been laid out yet reports height 0 and is left weighted.
        if (contentView.getHeight() > 0) {
            params.height = contentView.getHeight();
            // Weight 0 makes the fixed pixel height take effect instead of the weighted share.
            params.weight = 0.0F;
            contentView.setLayoutParams(params);
        }
    }

    private void unlockContentHeightDelayed() {
        // Without a view there is no handler to post to, so nothing is scheduled.
        if (barEditText == null) {
            return;
        }
        // After 200 ms the content view goes back to height 0 with weight 1, so it again fills the
        // space left by the bar and any open panel or keyboard.
        barEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (contentView != null && contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                    // Weight 0 marks a height pinned by lockContentHeight. Any other state is left
                    // unchanged.
                    if (params.weight == 0.0F) {
                        params.height = 0;
                        params.weight = 1.0F;
                        contentView.setLayoutParams(params);
                    }
                }
            }
        }, 200L);
    }

    // ---------------------------------------------------------------- 输入

    /**
     * 在光标处插入表情（带图片的表情文字）
     */
    private void inputEmotion(String name) {
        if (!bindToEditText || name == null) {
            return;
        }
        // getSelectionStart is -1 when there is no selection, so the emotion is inserted at
        // position 0.
        int index = Math.max(barEditText.getSelectionStart(), 0);
        SpannableString span = KeyBoardSpanStringUtils.getEmotionContent(emotionType, getContext(), barEditText, name);
        barEditText.getText().insert(index, span);
        // The cursor moves past the inserted text, so a second emotion goes after the first.
        barEditText.setSelection(index + span.length());
    }

    /**
     * 删除光标前的内容：先交给监听（如整段删除 @某人），再整体删除表情。
     *
     * @return 已处理返回true；false 时由调用方按普通字符删除
     */
    private boolean deleteWord() {
        Editable editable = barEditText.getText();
        int index = barEditText.getSelectionStart();
        // The listener gets the first chance to delete, for example to remove a longer token in
        // one step.
        if (eventsListener != null && eventsListener.onEditViewDeletWord(editable, index)) {
            return true;
        }
        // 表情是反斜杠加两个字
        if (index >= 3) {
            String tail = editable.subSequence(index - 3, index).toString();
            if (tail.charAt(0) == '\\' && EmotionUtils.getImgByName(emotionType, tail) >= 0) {
                editable.delete(index - 3, index);
                return true;
            }
        }
        // false tells the caller to delete a single character instead.
        return false;
    }

    /**
     * 键盘事件回调
     */
    public interface OnEmotionKeyboardEventsListener {
        /**
         * 输入框获得/失去焦点
         */
        void onEditViewFocus(boolean bool);

        /**
         * 输入框文字变化
         *
         * @param add 是否是增加文字
         * @param msg 当前全部文字
         */
        void onEditViewInput(boolean add, String msg);

        /**
         * 删除光标前的文字
         *
         * @param editable 输入框内容
         * @param index    光标位置
         * @return 已自行删除返回true
         */
        boolean onEditViewDeletWord(Editable editable, int index);

        /**
         * 点击发送
         */
        void onEmotionSendEventKey(String msg);

        /**
         * 点击功能面板中的某项
         */
        void onFunctionEventKey(KeyboardFunctionBean type);

        /**
         * 按住说话按钮的触摸事件
         */
        void onSoundEventKey(MotionEvent event);
    }
}
