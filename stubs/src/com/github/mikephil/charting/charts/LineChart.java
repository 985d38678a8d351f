// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.LineChart): a plain View that
// keeps the LineData and its axis/legend/description settings and draws simple lines: the grid
// background, the left/right Y axis with five labels, the X axis with up to six labels from its
// formatter, and each data set as a polyline (smoothed for CUBIC_BEZIER). No touch, zoom or
// animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Line chart view.
 */
public class LineChart extends View {

    private LineData mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private String mNoDataText = "No chart data available.";
    private boolean mDrawGridBackground = false;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private final Paint mBgPaint = new Paint();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(1.5f));
        mGridPaint.setStrokeWidth(1f);
        mBgPaint.setColor(Color.rgb(240, 240, 240));
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * The stand-in has no touch zoom to turn off.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    /**
     * Call after the data's values changed.
     */
    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
        invalidate();
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * The legend and description are kept as settings but never drawn, unlike the library, which
     * draws both by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, w / 2f, h / 2f, mTextPaint);
            return;
        }

        // The Y range is exactly the data's minimum and maximum, split into five even levels, so
        // labels are unrounded fractions of that range; the library pads the range and picks
        // rounded label steps.
        float yMin = mData.getYMin(), yMax = mData.getYMax();
        if (yMax - yMin < 1e-6f) {
            yMin -= 1f;
            yMax += 1f;
        }
        float xMin = mData.getXMin(), xMax = mData.getXMax();
        if (xMax - xMin < 1e-6f) {
            xMin -= 1f;
            xMax += 1f;
        }

        // content rectangle
        float pad = dp(8);
        float left = pad, right = w - pad, top = pad, bottom = h - pad;
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        if (mAxisLeft.isEnabled()) {
            left += Math.max(mTextPaint.measureText(mAxisLeft.getFormattedLabel(yMax)),
                    mTextPaint.measureText(mAxisLeft.getFormattedLabel(yMin))) + dp(4);
        }
        if (mAxisRight.isEnabled()) {
            mTextPaint.setTextSize(dp(mAxisRight.getTextSize()));
            right -= Math.max(mTextPaint.measureText(mAxisRight.getFormattedLabel(yMax)),
                    mTextPaint.measureText(mAxisRight.getFormattedLabel(yMin))) + dp(4);
        }
        float xTextSize = dp(mXAxis.getTextSize());
        if (mXAxis.isEnabled()) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                top += xTextSize + dp(4);
            } else {
                bottom -= xTextSize + dp(4);
            }
        }
        if (right <= left || bottom <= top) return;

        if (mDrawGridBackground) {
            canvas.drawRect(left, top, right, bottom, mBgPaint);
        }

        // Y axes: five levels
        for (int i = 0; i <= 4; i++) {
            float v = yMin + (yMax - yMin) * i / 4f;
            float y = bottom - (bottom - top) * i / 4f;
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                mGridPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(left, y, right, y, mGridPaint);
            }
            if (mAxisLeft.isEnabled()) {
                mTextPaint.setColor(mAxisLeft.getTextColor());
                mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mAxisLeft.getFormattedLabel(v), left - dp(2), y - mAxisLeft.getYOffset(), mTextPaint);
            }
            if (mAxisRight.isEnabled()) {
                mTextPaint.setColor(mAxisRight.getTextColor());
                mTextPaint.setTextSize(dp(mAxisRight.getTextSize()));
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mAxisRight.getFormattedLabel(v), right + dp(2), y - mAxisRight.getYOffset(), mTextPaint);
            }
        }
        mGridPaint.setColor(Color.BLACK);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, mGridPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(right, top, right, bottom, mGridPaint);
        }

        // X axis: up to six labels at the first set's entry x values
        if (mXAxis.isEnabled()) {
            boolean atTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
            float axisY = atTop ? top : bottom;
            if (mXAxis.isDrawAxisLineEnabled()) {
                mGridPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(left, axisY, right, axisY, mGridPaint);
            }
            LineDataSet first = mData.getDataSetByIndex(0);
            int n = first == null ? 0 : first.getEntryCount();
            if (n > 0) {
                int step = Math.max(1, (int) Math.ceil(n / 6.0));
                mTextPaint.setColor(mXAxis.getTextColor());
                mTextPaint.setTextSize(xTextSize);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < n; i += step) {
                    float xv = first.getEntryForIndex(i).getX();
                    float x = left + (right - left) * (xv - xMin) / (xMax - xMin);
                    String label;
                    // A formatter that throws leaves the label blank in this stub, whereas the
                    // library does not catch the exception.
                    try {
                        label = mXAxis.getFormattedLabel(xv);
                    } catch (RuntimeException e) {
                        label = "";
                    }
                    float ty = atTop ? axisY - dp(4) : axisY + xTextSize + dp(2);
                    canvas.drawText(label == null ? "" : label, x, ty, mTextPaint);
                }
            }
        }

        // lines
        for (LineDataSet set : mData.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) continue;
            mLinePaint.setColor(set.getColor());
            Path path = new Path();
            float px = 0, py = 0;
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (right - left) * (e.getX() - xMin) / (xMax - xMin);
                float y = bottom - (bottom - top) * (e.getY() - yMin) / (yMax - yMin);
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float cx = (px + x) / 2f;
                    // The curve uses midpoint control points rather than the library's
                    // cubic-intensity curve, so smoothed shapes differ.
                    path.cubicTo(cx, py, cx, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                if (set.isDrawCirclesEnabled()) {
                    mTextPaint.setColor(set.getColor());
                    canvas.drawCircle(x, y, dp(3), mTextPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    mTextPaint.setColor(Color.DKGRAY);
                    mTextPaint.setTextSize(dp(9));
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    // Value labels go through the left axis formatter here, not the data set's own
                    // value formatter as in the library.
                    canvas.drawText(mAxisLeft.getFormattedLabel(e.getY()), x, y - dp(5), mTextPaint);
                }
                px = x;
                py = y;
            }
            canvas.drawPath(path, mLinePaint);
        }
    }
}
