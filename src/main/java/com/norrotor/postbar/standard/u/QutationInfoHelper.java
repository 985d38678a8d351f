/*
 * Sets up line charts for time series and builds a two-level region picker. judgeLineChatData
 * turns JSON strings into entries sorted by time, with gaps filled forward. Each entry's x is its
 * index and its data is its timestamp. notifyDataSetChanged installs an x-axis formatter that
 * reads those timestamps back into labels, then puts the entries into the chart's first data set,
 * creating that set on first use. initChart only sets fixed styling and touches no data.
 */
package com.norrotor.postbar.standard.u;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.dorremex.easylinkingutils.utils.StringUtil;
import com.dorremex.easylinkingutils.utils.TimeUtils;
import com.dorremex.templib.bean.CitiesBean;
import com.dorremex.templib.bean.LineChartPoint;
import com.dorremex.templib.bean.RegionBean;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QutationInfoHelper {
    public static LineChart initChart(LineChart lineChart) {
        lineChart.getDescription().setEnabled(false);
        lineChart.setNoDataText("暂无数据");
        lineChart.setDrawGridBackground(true);
        // 不允许缩放
        lineChart.setScaleEnabled(false);

        lineChart.getAxisRight().setEnabled(false);

        Legend mLegend = lineChart.getLegend();
        mLegend.setEnabled(false);


        XAxis mXAxis = lineChart.getXAxis();
        mXAxis.setDrawAxisLine(true);
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxis.setTextColor(Color.BLACK);
        mXAxis.setTextSize(12f);
        mXAxis.setGridColor(Color.BLACK);

        YAxis mYAxisLeft = lineChart.getAxisLeft();
        mYAxisLeft.setDrawAxisLine(true);
        mYAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        mYAxisLeft.setDrawGridLines(true);
        mYAxisLeft.setTextColor(Color.BLACK);
        mYAxisLeft.setTextSize(12f);

        mYAxisLeft.setXOffset(30f);
        mYAxisLeft.setYOffset(-3f);
        lineChart.invalidate();
        return lineChart;
    }
    /**
     * The formatter keeps a reference to values and rebuilds the whole label array on every label
     * request. Labels therefore always follow whatever list was passed last. It relies on x
     * positions being 0..size-1, as judgeLineChatData assigns them.
     */
    public static void notifyDataSetChanged(final LineChart mLineChart, final List<Entry> values) {
        mLineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String[] xVal = xValuesProcess(values);
                // The axis position is truncated to an index, so 2.0 and 2.7 both label as entry
                // 2.
                return xVal[(int) value];
            }
        });
        mLineChart.invalidate();
        setChartData(mLineChart, values);
    }

    private static String[] xValuesProcess(List<Entry> values) {
        String[] xVal = new String[values.size()];
        for (int x = 0; x < values.size(); x++) {
            Entry entry = values.get(x);
            Object object = entry.getData();
            // Each entry's data must be a boxed Long, such as the timestamp judgeLineChatData
            // stores. Null data or another type fails on this cast.
            long time = (long) object;
            xVal[x] = TimeUtils.milliseconds2String(time, TimeUtils.DEFAULT_SDF13);
        }
        return xVal;
    }

    private static void setChartData(LineChart lineChart, List<Entry> values) {
        // When a data set already exists, it is reused so its styling is kept and only its values
        // are swapped. notifyDataChanged then recomputes the data bounds, and the chart's
        // notifyDataSetChanged recalculates the axes.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values, "");
            //设置线的颜色
            set1.setColor(Color.BLACK);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            // 设置点击后是否将点的值提示
            set1.setHighlightEnabled(true);


            // 创建线数据集的容器，在这里可以添加一条或多条线
            LineData data = new LineData(set1);
            // 将数据插入
            lineChart.setData(data);
            lineChart.invalidate();
        }
    }

    /**
     * Flattens the regions into two aligned columns. Index i of province_list names region i, and
     * index i of city_list holds that region's cities. The picker is returned unshown, and the
     * caller must display it.
     */
    public static OptionsPickerView showRegionDialog(Context context, List<RegionBean> regionBeans) {
        // 各省省会城市数据集合
        ArrayList<CitiesBean> province_list = new ArrayList<>();
        // 各省的省会城市联动数据
        ArrayList<ArrayList<CitiesBean>> city_list = new ArrayList<>();
        for (RegionBean regionBean : regionBeans) {
            CitiesBean province_data = new CitiesBean();
            province_data.setCity(regionBean.getPickerViewText());
            province_list.add(province_data);
            // Copies the region's city list into a new list, so the picker does not share the
            // bean's own list.
            city_list.add(new ArrayList(regionBean.getCities()));
        }

        OptionsPickerView<CitiesBean> mRegionPickerView = new OptionsPickerView<>(context);
        mRegionPickerView.setPicker(province_list, city_list, true);
        //选择器标题
        mRegionPickerView.setTitle("选择地区");
        //循环与否
        mRegionPickerView.setCyclic(false);
        return mRegionPickerView;
    }
    /**
     * Each string must be a JSON object with a numeric pty_e timestamp. The mHistory argument is
     * the key whose string value becomes the point's value, and a missing key gives null.
     */
    public static List<Entry> judgeLineChatData(List<String> data,String mHistory) {
        List<Entry> values = new ArrayList<>();
        List<LineChartPoint> pointList = new ArrayList<>();
        for (String dateStr : data) {
            JSONObject jo = JSON.parseObject(dateStr);
            // 判断是否有历史
            String tHistory = jo.getString(mHistory);
            long time = jo.getLong("pty_e");
            pointList.add(new LineChartPoint(time, tHistory));
        }
        // 从小到大 排序
        Collections.sort(pointList, new Comparator<LineChartPoint>() {
            @Override
            public int compare(LineChartPoint lhs, LineChartPoint rhs) {
                long lhsTime = lhs.getTime();
                long rhsTime = rhs.getTime();
                // Sorts in ascending time order. Collections.sort is stable, so points with equal
                // timestamps keep their input order.
                return (lhsTime > rhsTime) ? 1 : ((lhsTime == rhsTime) ? 0 : -1);
            }
        });

        // Fills gaps forward. A null first value becomes "0", and any later null copies the
        // previous point, which is already filled because the loop runs in order. For example,
        // [null, "5%", null] becomes ["0", "5%", "5%"].
        for (int i = 0; i < pointList.size(); i++) {
            LineChartPoint point = pointList.get(i);
            if (i == 0) {
                if (point.getValue() == null) {
                    point.setValue("0");
                }
            } else {
                if (point.getValue() == null) {
                    point.setValue(pointList.get(i > 0 ? i - 1 : i).getValue());
                }
            }
        }

        for (int i = 0; i < pointList.size(); i++) {
            LineChartPoint point = pointList.get(i);
            // Percent signs are stripped before parsing, so "12.5%" becomes 12.5f. A value that is
            // still not numeric makes Float.valueOf throw.
            String value = StringUtil.removeEmpty(point.getValue().replaceAll("\\%", ""), "0");
            // The x value is the sorted index rather than the time, which keeps points evenly
            // spaced. The time rides along as entry data for the axis labels.
            values.add(new Entry(i, Float.valueOf(value), point.getTime()));
        }
        return values;
    }
}
