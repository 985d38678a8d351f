/*
 * Checks TimeUtil's formatting against the real clock and against fixed calendar times. Recent
 * times get labels relative to now, such as today, yesterday, minutes, hours or days ago, and
 * older ones get short dates. A formatted string and its milliseconds must convert back and forth,
 * and spans are checked within one day and across a new year.
 */
package com.dorremex.appcontroller.utils;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.*;

public class TimeUtilTest {

    /**
     * Builds local-time millis. The month is zero-based as in Calendar, so at(2014, 11, 10, 20, 5)
     * is 10 December 2014, shown as 14-12-10 20:05. clear() zeroes the seconds and millis, so
     * equal arguments give equal values.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void timesShowRelativeToNow() {
        long begin = TimeUtil.getDayBegin(), now = System.currentTimeMillis();
        assertTrue(TimeUtil.getPrefix2(begin + TimeUtil.ONE_MINUTE).startsWith("今天 "));
        assertTrue(TimeUtil.getPrefix2(begin - TimeUtil.ONE_HOUR).startsWith("昨天 "));
        assertEquals("14-12-10 20:05", TimeUtil.getPrefix2(at(2014, 11, 10, 20, 5)));
        assertEquals("刚刚", TimeUtil.passTimeBefore(now + 5000));
        assertEquals("5分钟前", TimeUtil.passTimeBefore(now - 5 * TimeUtil.ONE_MINUTE - 1000));
        assertEquals("1小时前", TimeUtil.passTimeBefore(now - 90 * TimeUtil.ONE_MINUTE));
        assertEquals("3天前", TimeUtil.passTimeBefore(now - 3 * TimeUtil.ONE_DAY - 1000));
        assertEquals("14-12-10", TimeUtil.passTimeBefore(at(2014, 11, 10, 20, 5)));
    }

    @Test
    public void spansAndStringsRoundTrip() {
        String text = TimeUtil.toStringTime(2014, 11, 10, 20, 5);
        assertEquals("2014-12-10 20:05:00", text);
        assertEquals(at(2014, 11, 10, 20, 5), TimeUtil.GetDateMillisByStr(text));
        assertEquals("12月10日 20:00~22:00", TimeUtil.getTimespan(at(2014, 11, 10, 20, 0), at(2014, 11, 10, 22, 0)));
        assertEquals("14年12月31日 20:00~15年01月01日 08:00",
                TimeUtil.getTimespan(at(2014, 11, 31, 20, 0), at(2015, 0, 1, 8, 0)));
    }
}
