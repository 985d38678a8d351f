/*
 * Gives BaseExpressionPlanView a GoldenEmoticon source through initEmotion; both constructors only
 * pass their arguments to the base class.
 */
package com.dravolin.expressionselector.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dravolin.expressionselector.emotionsource.GoldenEmoticon;

public class GoldenExpressionPlanView extends BaseExpressionPlanView<GoldenEmoticon> {

    public GoldenExpressionPlanView(Context context) {
        super(context);
    }

    public GoldenExpressionPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The base class calls this to get its emoticon source; a new instance is returned on each
     * call.
     */
    @Override
    protected GoldenEmoticon initEmotion() {
        return new GoldenEmoticon();
    }
}
