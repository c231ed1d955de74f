/*
 * Turns an epoch-millisecond timestamp into a coarse Chinese relative-time label, choosing the
 * largest unit the elapsed time exceeds.
 */
package com.quatenor.gk.util;

public class TimeAgo {
    public static String format(long timestamp) {
        String prefix = "";
        long deltaTime = System.currentTimeMillis() - timestamp;

        // Months are fixed at 30 days and years at 365; the trailing L makes each product long, so
        // the year value does not overflow int.
        long AYear = 365 * 24 * 3600 * 1000L;
        long AMonth = 30 * 24 * 3600 * 1000L;
        long AWeek = 7 * 24 * 3600 * 1000L;
        long ADay = 24 * 3600 * 1000L;
        long AHour = 3600 * 1000L;
        long AHalfHour = 1800 * 1000L;

        // Strict greater-than with integer division: 10 days gives "1周前", while exactly 7 days
        // falls to the day branch as "7天前". A future timestamp gives a negative delta and ends in
        // the last branch.
        if (deltaTime > AYear) {
            int v = (int) (deltaTime / AYear);
            prefix = v + "年前";
        } else if (deltaTime > AMonth) {
            int v = (int) (deltaTime / AMonth);
            prefix = v + "个月前";
        } else if (deltaTime > AWeek) {
            int v = (int) (deltaTime / AWeek);
            prefix = v + "周前";
        } else if (deltaTime > ADay) {
            int v = (int) (deltaTime / ADay);
            prefix = v + "天前";
        } else if (deltaTime > AHour) {
            int v = (int) (deltaTime / AHour);
            prefix = v + "小时前";
        } else if (deltaTime > AHalfHour) {
            prefix = "半小时前";
        } else {
            prefix = "半小时内";
        }

        return prefix;
    }
}
