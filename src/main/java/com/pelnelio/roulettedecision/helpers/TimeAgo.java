package com.pelnelio.roulettedecision.helpers;

/**
 * Turns a past time into a short "time ago" text.
 */
public class TimeAgo {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Under a minute gives "just now"; then whole minutes, hours or days, e.g. 90 minutes ago gives
     * "1 hour ago".
     */
    public static String DateDifference(long timeInMillis) {
        long diff = System.currentTimeMillis() - timeInMillis;
        if (diff < MINUTE) {
            return "just now";
        }
        if (diff < HOUR) {
            return plural(diff / MINUTE, "minute");
        }
        if (diff < DAY) {
            return plural(diff / HOUR, "hour");
        }
        return plural(diff / DAY, "day");
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }
}
