/*
 * Live-room helpers: isHttpUrl tells whether a text is an http(s) address; calculatorTimeInterval
 * gives the time from a start to now (both in ms) as a clock text, mm:ss, or h:mm:ss past an hour.
 */
package com.sybelio.library.liveroom.utils;

public class Utils {

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static String calculatorTimeInterval(long now, long start) {
        long seconds = Math.max(0, (now - start) / 1000);
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", minutes, secs);
    }
}
