/*
 * Holds shared date patterns and formats epoch milliseconds with them; the formats use the default
 * locale captured when the class loads, and the default time zone.
 */
package com.dorremex.easylinkingutils.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 默认格式，例如 2017-05-08 14:30:05
     */
    public static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * 日期，例如 2017-05-08（接口的日期参数）
     */
    public static final SimpleDateFormat DEFAULT_SDF2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * 例如 2017-05-08 14:30
     */
    public static final SimpleDateFormat DEFAULT_SDF3 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * 文件名用，例如 20170508143005
     */
    public static final SimpleDateFormat DEFAULT_SDF8 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    /**
     * 约见时间，例如 2017年05月08日 14:30
     */
    public static final SimpleDateFormat DEFAULT_SDF11 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
    /**
     * 例如 2017.05.08
     */
    public static final SimpleDateFormat DEFAULT_SDF12 = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    /**
     * 图表横轴，例如 05-08
     */
    public static final SimpleDateFormat DEFAULT_SDF13 = new SimpleDateFormat("MM-dd", Locale.getDefault());

    private TimeUtils() {
        throw new UnsupportedOperationException("You do not need to instantiate!");
    }

    /**
     * 毫秒时间戳按 DEFAULT_SDF 格式化
     */
    public static String milliseconds2String(long milliseconds) {
        // Milliseconds are counted from the Unix epoch and shown in the device's default time
        // zone, so the same value prints differently in different zones.
        return milliseconds2String(milliseconds, DEFAULT_SDF);
    }

    /**
     * 毫秒时间戳按给定格式格式化
     */
    public static String milliseconds2String(long milliseconds, SimpleDateFormat format) {
        // SimpleDateFormat 不是线程安全的，共用的格式要加锁
        synchronized (format) {
            // Any other code that uses these public formats directly, for example to parse, must
            // lock on the same instance for this lock to protect it.
            return format.format(new Date(milliseconds));
        }
    }
}
