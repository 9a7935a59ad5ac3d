/*
 * Static logging front end that prefixes each tag as "LIVE_ROOM(v<version>)::tag". Info and error
 * messages can go to both YrLogger and LoggerWriter; debug messages go only to YrLogger. enableLog
 * gates YrLogger output and honors the disabled-tag set. enableDebugLog gates LoggerWriter, which
 * ignores that set. All state is static, so settings apply process-wide.
 */
package com.sybelio.library.liveroom.log;

import com.sybelio.logger.YrLogger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LiveRoomLog {

    /**
     * Version used by the two-argument overloads; it is replaced through setVersion.
     */
    public static String SDK_VERSION = "2.3.105-SNAPSHOT";

    private static boolean enableDebugLog = true;

    private static boolean enableLog = true;

    /**
     * Tags listed here are suppressed only for YrLogger output. reset empties the set.
     */
    private static Set<String> disableTags = new HashSet<String>();

    public static void reset() {
        disableTags.clear();
    }

    public static void d(String tag, String msg) {
        d(tag, SDK_VERSION, msg);
    }

    /**
     * Writes nothing to LoggerWriter whatever enableDebugLog is.
     */
    public static void d(String tag, String version, String msg) {
        if (enableLog) {
            if (isDisable(tag)) {
                return;
            }
            YrLogger.d("LIVE_ROOM(v" + version+ ")::" + tag, msg);
        }
    }

    /**
     * Adding a tag that is already present has no effect, since the tags are kept in a set.
     */
    public static void disables(String... tags) {
        disableTags.addAll(Arrays.asList(tags));
    }

    public static void e(String tag, String msg) {
        e(tag, SDK_VERSION, msg);
    }

    public static void e(String tag, String version,String msg) {
        // The LoggerWriter write comes before the disabled-tag check, so disabled tags still reach
        // LoggerWriter.
        if (enableDebugLog) {
            LoggerWriter.writeError("LIVE_ROOM(v" + version + ")::" + tag, msg);
        }
        if (enableLog) {
            if (isDisable(tag)) {
                return;
            }
            YrLogger.e("LIVE_ROOM(v" + version + ")::" + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        i(tag, SDK_VERSION, msg);
    }

    public static void i(String tag, String version, String msg) {
        // Same order as in e: the LoggerWriter write happens regardless of disabled tags.
        if (enableDebugLog) {
            LoggerWriter.writeInfo("LIVE_ROOM(v" + version + ")::" + tag, msg);
        }
        if (enableLog) {
            if (isDisable(tag)) {
                return;
            }
            YrLogger.i("LIVE_ROOM(v" + version + ")::" + tag, msg);
        }
    }

    public static boolean isDisable(String tag) {
        return disableTags.contains(tag);
    }

    /**
     * 是否开启调试log
     */
    public static boolean isEnableDebugLog() {
        return enableDebugLog;
    }

    /**
     * 是否开启log
     */
    public static boolean isEnableLog() {
        return enableLog;
    }

    public static void setEnableDebugLog(boolean enableDebugLog) {
        LiveRoomLog.enableDebugLog = enableDebugLog;
    }

    public static void setEnableLog(boolean enableLog) {
        LiveRoomLog.enableLog = enableLog;
    }

    public static void setVersion(String version) {
        LiveRoomLog.SDK_VERSION = version;
    }
}
