/*
 * A ViewPager that shows a subclass-supplied emoticon set as seven-column GridViews of up to 20
 * emoticons each, sized from the screen width. The constructor calls initEmotion and then builds
 * every page at once, so initEmotion runs before any subclass field initializers and must not
 * depend on them. Grid clicks go to an OnEmoticonClickListener, with each grid's last position
 * reported as delete.
 */
package com.dravolin.expressionselector.view;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorremex.easylinkingutils.utils.ScreenUtils;
import com.dorremex.easylinkingutils.utils.SizeUtils;
import com.dravolin.expressionselector.adapter.ExpressionPlanGridViewAdapter;
import com.dravolin.expressionselector.adapter.ExpressionPlanVPAdapter;
import com.dravolin.expressionselector.emotionsource.BaseEmoticon;
import com.dravolin.expressionselector.emotionsource.EmoticonUtil;
import com.dravolin.expressionselector.listener.OnEmoticonClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseExpressionPlanView<Emo extends BaseEmoticon> extends ViewPager {
    private Context mContext;
    private Emo emotion;

    public BaseExpressionPlanView(Context context) {
        this(context, null);
    }

    public BaseExpressionPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        emotion = initEmotion();
        initEmotions();
    }

    private int emotionPageCount = 0;

    /**
     * here init emotions to show
     */
    protected abstract Emo initEmotion();

    private void initEmotions() {
        if (emotion != null) {
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            int spacing = SizeUtils.dp2px(mContext, 12f);
            // Seven columns share the width with eight gaps, two from padding and six between
            // columns: a 1080-pixel screen with 36-pixel spacing gives (1080-288)/7 = 113.
            int item_width = (screenWidth - spacing * 8) / 7;
            // Three rows plus six spacing units, two from top and bottom padding and four from two
            // vertical gaps of spacing*2; the numbers above give 113*3+216 = 555.
            int gvHeight = item_width * 3 + spacing * 6;
            ArrayMap<String, Integer> tempEmotion = new ArrayMap<>();
            final List<GridView> emotionViews = new ArrayList<>();
            for (Map.Entry<String, Integer> integerEntry : EmoticonUtil.getEmotionData(emotion).entrySet()) {
                tempEmotion.put(integerEntry.getKey(), integerEntry.getValue());
                // 20 emotions per page
                if (tempEmotion.size() == 20) {
                    // gvHeight fits three rows of seven, 21 cells, one more than a full page; the
                    // click handler reports the last adapter position as delete.
                    emotionPageCount++;
                    GridView gv = createEmotionGridView(tempEmotion, screenWidth, spacing, item_width, gvHeight);
                    emotionViews.add(gv);
                    tempEmotion = new ArrayMap<>();
                }
            }
            // Leftover entries make a shorter last page; an empty set yields no pages and a count
            // of 0.
            if (tempEmotion.size() > 0) {
                emotionPageCount++;
                final GridView gv = createEmotionGridView(tempEmotion, screenWidth, spacing, item_width, gvHeight);
                emotionViews.add(gv);
            }
            // Goes to super because this class's own setAdapter ignores its argument.
            super.setAdapter(new ExpressionPlanVPAdapter(emotionViews));
            // The pager is given one grid's size; BindEditExpressionShowView adds it with addView,
            // which keeps these params.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, gvHeight);
            setLayoutParams(layoutParams);
        }
    }

    /**
     * create emotion gridView
     * @param tempEmotion emotion data
     * @param screenWidth root width
     * @param spacing spacing
     * @param item_width item width
     * @param gvHeight height
     * @return gridView
     */
    private GridView createEmotionGridView(ArrayMap<String, Integer> tempEmotion, int screenWidth, int spacing, int item_width, int gvHeight) {
        final GridView gv = new GridView(mContext);
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(7);
        gv.setPadding(spacing, spacing, spacing, spacing);
        gv.setHorizontalSpacing(spacing);
        gv.setVerticalSpacing(spacing * 2);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, gvHeight);
        gv.setLayoutParams(layoutParams);
        // The page's map is wrapped in an anonymous BaseEmoticon so the adapter sees only that
        // page. The map is captured here, which is why the loop starts a new map after each page
        // instead of clearing the old one.
        final ExpressionPlanGridViewAdapter adapter = new ExpressionPlanGridViewAdapter(mContext, new BaseEmoticon() {
            @Override
            protected ArrayMap<String, Integer> initEmotionData() {
                return tempEmotion;
            }
        }, item_width);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (emoticonClickListener != null) {
                    Adapter adapter = parent.getAdapter();
                    if (adapter instanceof ExpressionPlanGridViewAdapter){
                        ExpressionPlanGridViewAdapter expressionPlanGridViewAdapter = (ExpressionPlanGridViewAdapter) adapter;
                        // The last position is the delete cell; any other position gives a name,
                        // and its drawable id is read from this page's map.
                        if (position == expressionPlanGridViewAdapter.getCount() - 1) {
                            emoticonClickListener.onDeleteClick();
                        } else {
                            final String info = expressionPlanGridViewAdapter.getItem(position);
                            emoticonClickListener.onEmoticonClick(info, tempEmotion.get(info));
                        }
                    }
                }
            }
        });
        return gv;
    }

    /**
     * @return get expression page count
     */
    public int getEmotionPageCount() {
        return emotionPageCount;
    }

    /**
     * Outside callers cannot replace the pages built in initEmotions, since this override ignores
     * its argument.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
    }

    /**
     * Read when a click happens, so a listener set after construction applies to every page.
     */
    private OnEmoticonClickListener emoticonClickListener;

    /**
     * set emotion click listener
     * @param onEmoticonClickListener {@link OnEmoticonClickListener}
     */
    public void setOnEmoticonClickListener(OnEmoticonClickListener onEmoticonClickListener) {
        emoticonClickListener = onEmoticonClickListener;
    }
}
