/*
 * Presenter for a quotation detail screen that loads metadata, info data and line-chart data
 * through the model and forwards each outcome to the view. The info and chart requests each take
 * two time windows, given as a base time in milliseconds plus a day offset. getDataStringFromNow
 * turns each window into a formatted date string before the model is called. A load starts only
 * while both mModel and mView are set. onDestory clears both, so calls made afterwards do nothing
 * and late callbacks are dropped by the mView check.
 */
package com.norrotor.postbar.standard.p;

import com.dorremex.appcontroller.base.model.BaseObjectBean;
import com.dorremex.appcontroller.base.mvp.BaseCallBack;
import com.dorremex.easylinkingutils.utils.TimeUtils;
import com.dorremex.templib.bean.InfoMetaDataBean;
import com.norrotor.postbar.standard.c.QuotationInfoContract;

import java.util.List;

/**
 * 行情详情实现类
 */
public class QutationInfoImpl extends QuotationInfoContract.Presenter {
    @Override
    public void loadMetaData(String infoId) {
        // Both references are checked because onDestory sets them to null. Without this check, a
        // call after destruction would throw on mModel.
        if (mModel != null && mView != null) {
            mModel.loadMetaData(infoId, new BaseCallBack<InfoMetaDataBean>() {
                @Override
                public void callBack(InfoMetaDataBean bean) {
                    if (mView != null) {
                        mView.loadMetaDataSucceed(bean);
                    }
                }

                @Override
                public void onError(String msg) {
                    if (mView != null) {
                        mView.loadMetaDataFailed(msg);
                    }
                }

                @Override
                public void onTaskIdOrTag(String tag, int taskID) {
                    addtak(tag, taskID);
                }
            });
        }
    }

    /**
     * Milliseconds in a day: 24*60*60*1000 = 86,400,000. The product is computed in int, where it
     * fits, and then widened to long.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000;

    @Override
    public void loadInfo(String infoId, String infoType, long currentTime, int currentDays, long timespanCurrent, int timespanDays) {
        if (mModel != null && mView != null) {
            // Each window is converted separately. For example, currentDays 0 gives the date of
            // currentTime itself, and timespanDays -30 gives the date 30 days before
            // timespanCurrent.
            mModel.loadInfo(infoId, infoType, getDataStringFromNow(currentTime, currentDays), getDataStringFromNow(timespanCurrent, timespanDays), new BaseCallBack<BaseObjectBean<List<String>>>() {
                @Override
                public void callBack(BaseObjectBean<List<String>> bean) {
                    if (mView != null) {
                        mView.loadInfoSucceed(bean);
                    }
                }

                @Override
                public void onError(String msg) {
                    if (mView != null) {
                        mView.loadInfoDataFailed(msg);
                    }
                }

                @Override
                public void onTaskIdOrTag(String tag, int taskID) {
                    addtak(tag, taskID);
                }
            });
        }
    }

    @Override
    public void loadLineChart(String infoId, long currentTime, int currentDays, long timespanCurrent, int timespanDays) {
        if (mModel != null && mView != null) {
            mModel.loadLineChart(infoId, getDataStringFromNow(currentTime, currentDays), getDataStringFromNow(timespanCurrent, timespanDays), new BaseCallBack<List<String>>() {
                @Override
                public void callBack(List<String> bean) {
                    if (mView != null) {
                        mView.loadLineChartSucceed(bean);
                    }
                }

                @Override
                public void onError(String msg) {
                    if (mView != null) {
                        mView.loadLineChartFailed(msg);
                    }
                }

                @Override
                public void onTaskIdOrTag(String tag, int taskID) {
                    addtak(tag, taskID);
                }
            });
        }
    }

    @Override
    public void onDestory() {
        // The references are cleared before calling super, so guarded loads and pending callbacks
        // see null and stop.
        mView = null;
        mModel = null;
        super.onDestory();
    }

    private String getDataStringFromNow(long currentTime, int currentDays) {
        // ONE_DAY is a long, so ONE_DAY * currentDays is computed in long and a large day count
        // cannot overflow int. A negative day count moves the date backwards.
        long date = currentTime + ONE_DAY * currentDays;
        return TimeUtils.milliseconds2String(date, TimeUtils.DEFAULT_SDF2);
    }

    public static String getDataString(long time) {
        // Formats with DEFAULT_SDF12, a different pattern from the DEFAULT_SDF2 used for the
        // request dates.
        return TimeUtils.milliseconds2String(time, TimeUtils.DEFAULT_SDF12);
    }
}
