package com.sybelio.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration formatting.
 */
public final class DateUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private DateUtil() {
    }

    /** Whole seconds as zero-padded minutes and seconds: 125 gives "02:05". */
    public static String showRecordTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** True when the time (ms) lies more than a day before now. */
    public static boolean isOutOneDay(long time) {
        return System.currentTimeMillis() - time > ONE_DAY;
    }

    public static String getStringToday(String format) {
        return longTimetoString(System.currentTimeMillis(), format);
    }

    public static String longTimetoString(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }
}
