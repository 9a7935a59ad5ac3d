/*
 * Sends the app's log calls to YrLogger, except logBlock, which goes to LogBlockPrinter, under a
 * tag built from defaultTag. The level methods and the two register or enable helpers consult
 * isLogEnabled first, so at present they produce nothing. Only setLogEnabled, flush, initLogging
 * and registerBehaviourLogger act without that check. setLogEnabled writes a switch into
 * AppConfigStore that isLogEnabled reads back and then disregards, so toggling it does not turn
 * output on.
 */
package com.sybenor.sybenor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sybelio.catchlogger.CatchLogger;
import com.sybelio.config.YrConfig;
import com.sybelio.logger.BehaviourLogger;
import com.sybelio.logger.ConsoleLogger;
import com.sybelio.logger.YrLogger;

import logformat.LogBlockPrinter;
import app.prefs.AppConfigStore;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * Static facade over YrLogger that prefixes tags with "sybenor". Every method that checks
 * isLogEnabled returns before logging, because isLogEnabled returns false whatever the stored
 * switch holds.
 */
public final class AppLogger {
    private AppLogger() {
    }

    /**
     * Used unchanged by the untagged methods and as the prefix in buildTag; it is a mutable
     * static, so reassigning it would rename every tag written afterwards.
     */
    private static String defaultTag = "sybenor";

    public static boolean isLogEnabled() {
        // the stored switch is read, but logging always stays off
        AppConfigStore.isLogSwitchOn();
        return false;
    }

    /**
     * Only persists the choice through AppConfigStore; the stored value does not decide whether
     * this class logs.
     */
    public static void setLogEnabled(boolean openLog) {
        AppConfigStore.setLogSwitch(openLog);
    }

    /**
     * For example, "net" gives "sybenor_net", while a null or empty tag gives plain "sybenor".
     */
    private static String buildTag(String tag) {
        // TextUtils.isEmpty treats null and the empty string alike, so both get the bare prefix.
        if (!TextUtils.isEmpty(tag)) {
            tag = defaultTag + "_" + tag;
        } else {
            tag = defaultTag;
        }
        return tag;
    }

    public static void debug(String value) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.d(defaultTag, value);
    }

    public static void debugTagged(String tag, String value) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.d(buildTag(tag), value);
    }

    public static void verbose(String value) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.v(defaultTag, value);
    }

    public static void verboseTagged(String tag, String value) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.v(buildTag(tag), value);
    }

    public static void verboseWithThrowable(String tag, String value, Throwable throwable) {
        if (!isLogEnabled()) {
            return;
        }
        // The throwable is handed over as a one-element extra-argument array, not folded into the
        // message text.
        YrLogger.v(buildTag(tag), value, new Object[]{throwable});
    }

    public static void info(String value) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.i(defaultTag, value);
    }

    /**
     * Same body as infoTagged, so both give the same tagged info line.
     */
    public static void infoMessage(String tag, String value) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.i(buildTag(tag), value);
    }

    public static void infoTagged(String tag, String value) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.i(buildTag(tag), value);
    }

    public static void logBlock(String tag, String head, String value) {
        if (!isLogEnabled()) {
            return;
        }
        // Head and value go to LogBlockPrinter as separate arguments, so the block layout is up to
        // that printer.
        LogBlockPrinter.print(buildTag(tag), head, value);

    }

    public static void infoWithThrowable(String tag, String value, Throwable throwable) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.i(buildTag(tag), value, new Object[]{throwable});
    }

    public static void logInfoWithThrowable(String tag, String value, Throwable throwable) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.i(buildTag(tag), value, new Object[]{throwable});
    }

    public static void logMap(String tag, Map<String, Serializable> message) {
        if (!isLogEnabled()) {
            return;
        }
        // A null map logs nothing, while an empty map logs an empty message.
        if (message == null) {
            return;
        }
        Iterator<Map.Entry<String, Serializable>> it = message.entrySet().iterator();
        StringBuilder builder = new StringBuilder();
        while (it.hasNext()) {
            Map.Entry<String, Serializable> entry = it.next();
            // Entries are joined in the map's iteration order, each followed by a comma, for
            // example a map of a to 1 and b to x gives "a = 1,b = x,".
            builder.append(entry.getKey()).append(" = ").append(entry.getValue()).append(",");
        }
        YrLogger.i(buildTag(tag), builder.toString());
    }

    public static void warn(String value) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.w(defaultTag, value);
    }

    public static void warnTagged(String tag, String value) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.w(buildTag(tag), value);
    }

    public static void warnWithThrowable(String tag, String value, Throwable throwable) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.w(buildTag(tag), value, new Object[]{throwable});
    }

    public static void warnTaggedWithThrowable(String tag, String value, Throwable throwable) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.w(buildTag(tag), value, new Object[]{throwable});
    }

    public static void error(String value) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.e(defaultTag, value);
    }

    public static void errorTagged(String tag, String value) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.e(buildTag(tag), value);
    }

    public static void errorWithCauseMessage(String tag, String value, Throwable throwable) {
        if (!isLogEnabled()) {
            return;
        }
        // Value and cause message are joined with no separator, so "load failed: " plus "timeout"
        // gives "load failed: timeout"; throwable must be non-null because getMessage is called on
        // it, and a null message appends the text null.
        YrLogger.e(buildTag(tag), value + throwable.getMessage());
    }

    public static void flush() {
        // Not gated by isLogEnabled, so it always reaches YrLogger.flush, here with a null
        // argument.
        YrLogger.flush(null);
    }

    public static void initLogging() {
        // Unlike registerConsoleLogger and enableCatchLogger, these two steps run without the
        // isLogEnabled check, so the console logger and CatchLogger are set up on every call.
        YrLogger.registerLogger(new ConsoleLogger());
        YrLogger.isEnable(CatchLogger.class, true);
    }

    public static void registerConsoleLogger() {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.registerLogger(new ConsoleLogger());
    }

    public static void enableCatchLogger(Context context) {
        if (!isLogEnabled()) {
            return;
        }
        YrLogger.isEnable(CatchLogger.class, true);
    }

    public static void registerBehaviourLogger() {
        // Also unchecked, so the behaviour logger is registered whatever isLogEnabled says, built
        // with the path from YrConfig.getBehaviourLogPath().
        YrLogger.registerLogger(new BehaviourLogger(YrConfig.getBehaviourLogPath(), null));
    }
}
