package com.quamelia.zbb.util;

/**
 * 两个时间点（毫秒）之间的整天、整小时、整分钟数
 */
public final class TimeDiffUtils {

    public static int getOffectDay(long fromTime, long endTime) {
        return (int) ((fromTime - endTime) / (24 * 60 * 60 * 1000L));
    }

    public static int getOffectHour(long fromTime, long endTime) {
        return (int) ((fromTime - endTime) / (60 * 60 * 1000L));
    }

    public static int getOffectMinutes(long fromTime, long endTime) {
        return (int) ((fromTime - endTime) / (60 * 1000L));
    }
}
