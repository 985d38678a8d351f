/*
 * Turns epoch-millisecond times into Chinese display labels, and converts "yyyy-MM-dd HH:mm:ss"
 * strings to and from milliseconds and date fields. The relative labels compare a time with
 * today's start from getDayBegin or with System.currentTimeMillis, then pass the chosen case to a
 * fixed-pattern formatter. getTimespan picks its patterns from the first field that judgeOnOneDay
 * finds different. toStringTime, GetDateMillisByStr and getTimeByString share one layout and a
 * zero-based month, so they round-trip. No state is kept, and every formatter builds its own
 * SimpleDateFormat in the default time zone, so no formatter instance is shared between calls.
 */
package com.dorremex.appcontroller.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 时间类
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {

    /**
     * 一天ms数
     */
    public static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * 获取今天之前的前缀 《昨天 hh:mm》 今天 今天时间前缀 24小时
     */
    public static String getPrefix2(long time) {
        String timeStr = "";
        long timeBegin = getDayBegin();
        // The gap is measured from 1 ms past today's midnight, so any later time, even one on a
        // future day, is 今天, and a gap above minus one day is 昨天. For example, 23:30 yesterday
        // gives about -1,800,001 ms and reads "昨天 23:30", while older times get "yy-MM-dd HH:mm".
        long timeGap = time - timeBegin;
        if (timeGap > 0) {
            timeStr = "今天 " + getMinTime2(time);
        } else if (timeGap > -ONE_DAY_MILLIS) {
            timeStr = "昨天 " + getMinTime2(time);
        } else {
            timeStr = getDayTime(time) + " " + getMinTime2(time);
        }
        return timeStr;
    }

    /**
     * 获取今天之前的前缀 《昨天 hh:mm》
     */
    public static String getPrefix3(long time) {
        String timeStr = "";
        long timeBegin = getDayBegin();
        long timeGap = time - timeBegin;
        if (timeGap > 0) {
            timeStr = "今天 " + getMinTime2(time);
        } else if (timeGap > -ONE_DAY_MILLIS) {
            timeStr = "昨天 " + getMinTime2(time);
        } else {
            // Times before yesterday show the date only, without the time.
            timeStr = getDayTime(time);
        }
        return timeStr;
    }

    /**
     * 获取今天之前的前缀 《昨天 hh:mm》
     */
    public static String getPrefix4(long time) {
        String timeStr = "";
        long timeBegin = getDayBegin();
        long timeGap = time - timeBegin;
        if (timeGap > 0) {
            // Today's times get no word prefix, and times before yesterday show just "MM-dd".
            timeStr = "" +getMinTime2(time);
        } else if (timeGap > -ONE_DAY_MILLIS) {
            timeStr = "昨天 " + getMinTime2(time);
        } else {
            timeStr = getDayTime3(time);
        }
        return timeStr;
    }


    /**
     * A month here is a flat 30 days and a year is 12 of those, 360 days, so the labels switch
     * units on fixed spans, not on calendar months or years.
     */
    public static final long ONE_MINUTE = 60 * 1000;// 1分钟
    public static final long ONE_HOUR = 60 * ONE_MINUTE;// 1小时
    public static final long ONE_DAY = 24 * ONE_HOUR;// 1天
    public static final long ONE_MONTH = 30 * ONE_DAY;// 1月
    public static final long ONE_YEAR = 12 * ONE_MONTH;// 1年

    /**
     * 距当前时间tagTime的时间前
     */
    public static String passTimeBefore(long tagTime) {
        String updateAtValue = "";
        long curTime = System.currentTimeMillis();
        long time = curTime - tagTime;
        // Integer division cuts each unit: 90 minutes is 5,400,000 / 3,600,000 = "1小时前". A future
        // tagTime gives a negative span and falls into "刚刚".
        if (time < ONE_MINUTE) {
            updateAtValue = "刚刚";
        } else if (time < ONE_HOUR) {
            updateAtValue = time / ONE_MINUTE + "分钟前";
        } else if (time < ONE_DAY) {
            updateAtValue = time / ONE_HOUR + "小时前";
        } else if (time < ONE_MONTH) {
            updateAtValue = time / ONE_DAY + "天前";
        } else if (time < ONE_YEAR) {
            // From 30 up to 360 days the year is left out; older times get a two-digit year.
            updateAtValue = getDayTime3(tagTime);
        } else {
            updateAtValue = getDayTime(tagTime);
        }
        return updateAtValue;
    }

    /**
     * 字符串转时间毫秒数
     *
     * @param sDate
     */
    public static long GetDateMillisByStr(String sDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Unparseable text leaves 0, the same value as the epoch itself.
        long longTime = 0;
        try {
            longTime = sdf.parse(sDate).getTime();
        } catch (ParseException e) {
        }
        return longTime;
    }

    /**
     * 把毫秒数转日期
     *
     * @param time 传入毫秒
     * @return 转换之后日期
     */
    public static String getDayTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");
        return format.format(new Date(time));
    }

    /**
     * 把毫秒数转日期
     *
     * @param time 传入毫秒
     * @return 转换之后日期
     */
    public static String getDayTime3(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(new Date(time));
    }

    public static String getMinTime2(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /**
     * 得到年月日 时分
     */
    public static String getMinTime4(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(time));
    }

    /**
     * 得到时间 年-月-日 时:分
     *
     * @return 返回时间 形如 14-12-10 20:00
     */
    public static String getMinTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm");
        return format.format(new Date(time));
    }

    /**
     * 得到时间 年月日 时:分
     *
     * @return 返回时间 形如 14年12月10日 20:00
     */
    public static String getMinTime_1(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yy年MM月dd日 HH:mm");
        return format.format(new Date(time));
    }

    public static String getMinTime1(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm");
        return format.format(new Date(time));
    }

    public static String getMinTime1_1(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(new Date(time));
    }

    /**
     * 获得当天0点时间
     */
    public static long getDayBegin() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        // The millisecond is set to 1, giving 00:00:00.001 today in the default zone. With the
        // callers' timeGap > 0 tests, a time of exactly midnight gives -1 and counts as yesterday.
        cal.set(Calendar.MILLISECOND, 1);
        return cal.getTimeInMillis();
    }

    /**
     * 重置一个时间
     */
    public static String toStringTime(int year, int month, int day, int hour, int minute) {
        StringBuffer time = new StringBuffer(year + "");
        // month is zero-based like Calendar.MONTH and is shifted by one, while the other fields
        // are written as given; each is padded to two digits. For example, (2014, 11, 10, 20, 5)
        // gives "2014-12-10 20:05:00".
        if (month + 1 < 10) {
            time.append("-0").append(month + 1);
        } else {
            time.append("-").append(month + 1);
        }
        if (day < 10) {
            time.append("-0").append(day);
        } else {
            time.append("-").append(day);
        }
        if (hour < 10) {
            time.append(" 0").append(hour);
        } else {
            time.append(" ").append(hour);
        }
        if (minute < 10) {
            time.append(":0").append(minute);
        } else {
            time.append(":").append(minute);
        }
        time.append(":00");
        return time.toString();
    }

    /**
     * 从String 里面获得 time
     *
     * @param timeString
     */
    public static Map<String, Integer> getTimeByString(String timeString) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        // Unparseable text gives 0 ms, so the map then holds the epoch's fields in the default
        // zone. "month" stays zero-based, as toStringTime expects it back.
        long l = GetDateMillisByStr(timeString);
        Date date = new Date(l);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        map.put("year", calendar.get(Calendar.YEAR));
        map.put("month", calendar.get(Calendar.MONTH));
        map.put("day", calendar.get(Calendar.DAY_OF_MONTH));
        map.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
        map.put("minute", calendar.get(Calendar.MINUTE));
        return map;
    }

    /**
     * Returns the index of the first differing yyyy-MM-dd field: 0 for year, 1 for month, 2 for
     * day, or 3 when both fall on the same calendar day. For example, 2014-12-10 against
     * 2014-12-11 gives 2.
     */
    public static int judgeOnOneDay(long time1, long time2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String day1 = format.format(new Date(time1));
        String day2 = format.format(new Date(time2));
        String[] split1 = day1.split("-");
        String[] split2 = day2.split("-");
        for (int i = 0; i < split1.length; i++) {
            if (split1[i] == null || split1[i].isEmpty() || !split1[i].equals(split2[i])) {
                return i;
            }
        }
        return 3;
    }

    public static String getTimespan(long startTime, long endTime) {
        int firstDifference = judgeOnOneDay(startTime, endTime);
        StringBuffer res = new StringBuffer();
        // A different year keeps the year on both ends, and a month or day difference drops it. A
        // same-day span writes the end as time only, e.g. "12月10日 20:00~22:00".
        switch (firstDifference) {
            case 0:
                res.append(getMinTime_1(startTime)).append("~").append(getMinTime_1(endTime));
                break;
            case 1:
            case 2:
                res.append(getMinTime1_1(startTime)).append("~").append(getMinTime1_1(endTime));
                break;
            case 3:
                res.append(getMinTime1_1(startTime)).append("~").append(getMinTime2(endTime));
                break;
            default:
                break;
        }
        return res.toString();
    }

    public static String passTime(long tagTime) {
        long currentTime = System.currentTimeMillis();
        String s;
        // A future tagTime also reads "刚刚".
        if (tagTime - currentTime > 0) {
            s = "刚刚";
        } else {
            long difference = currentTime - tagTime;
            if (difference < ONE_MINUTE) {
                s = "刚刚";
            } else if (difference < ONE_HOUR) {
                s = (int) (difference / ONE_MINUTE) + "分钟前";
            } else if (difference < ONE_DAY) {
                s = (int) (difference / ONE_HOUR) + "小时前";
            } else if (difference < ONE_YEAR) {
                // Unlike passTimeBefore there is no day count: from one day up to 360 days the
                // label is "MM-dd", and beyond that it is a date with a four-digit year.
                s = getDayTime3(tagTime);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                s = format.format(new Date(tagTime));
            }
        }
        return s;
    }

}
