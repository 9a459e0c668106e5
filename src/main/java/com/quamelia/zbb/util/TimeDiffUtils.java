/*
 * Counts the whole days, hours or minutes from endTime to fromTime, truncating toward zero: 90
 * minutes gives 1 hour, and a later endTime gives negative counts.
 */
package com.quamelia.zbb.util;

/**
 * 两个时间点（毫秒）之间的整天、整小时、整分钟数
 */
public final class TimeDiffUtils {

    public static int getOffsetDay(long fromTime, long endTime) {
        return (int) ((fromTime - endTime) / (24 * 60 * 60 * 1000L));
    }

    public static int getOffsetHour(long fromTime, long endTime) {
        return (int) ((fromTime - endTime) / (60 * 60 * 1000L));
    }

    public static int getOffsetMinutes(long fromTime, long endTime) {
        return (int) ((fromTime - endTime) / (60 * 1000L));
    }
}
