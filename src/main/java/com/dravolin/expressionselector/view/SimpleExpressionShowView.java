/*
 * Fragment that inflates a layout holding a frame and a dot indicator, puts a
 * GoldenExpressionPlanView into the frame and keeps the dots in step with its pages. onCreateView
 * must run initView before initData, because initData uses both dotCursor and emotionShowPlan.
 * Page changes reach the indicator through onPageSelected, which calls changeDot. Emoticon clicks
 * and delete clicks are received but do nothing.
 */
package com.dravolin.expressionselector.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dravolin.expressionselector.R;
import com.dravolin.expressionselector.emotionsource.GoldenEmoticon;
import com.dravolin.expressionselector.listener.OnEmoticonClickListener;

/**
 * Description：表情展示资源文件
 */
public class SimpleExpressionShowView extends Fragment {
    private FrameLayout emotionShowPlan;
    private DotCursor dotCursor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expression_plan_view, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        BaseExpressionPlanView<GoldenEmoticon> planView = new GoldenExpressionPlanView(getContext());
        planView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // changeDot ignores positions outside the dot count, so this is harmless when the
                // indicator is hidden for a single page.
                dotCursor.changeDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        planView.setOnEmoticonClickListener(new OnEmoticonClickListener() {
            @Override
            public void onEmoticonClick(String name, int resourcesID) {

            }

            @Override
            public void onDeleteClick() {

            }
        });
        // The indicator is sized from the plan view's page count; a count of 1 or less hides it.
        dotCursor.setDotSize(planView.getEmotionPageCount());
        emotionShowPlan.addView(planView);
    }

    private void initView(View view) {
        emotionShowPlan = (FrameLayout) view.findViewById(R.id.fl_emotion_show_plan);
        dotCursor = (DotCursor) view.findViewById(R.id.dot_plan_cursor);
    }

}
