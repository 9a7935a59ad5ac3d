package com.sybelio.logger;

import android.os.Environment;

import com.sybelio.config.YrConfig;
import com.sybelio.logger.internal.FlushInfo;
import com.sybelio.logger.internal.LogLevel;
import com.sybelio.utils.ContextProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's log front: static calls take a tag, instances carry one. Each line goes to every
 * registered and enabled logger (console, files, behaviour records, the catch window). Extra
 * arguments are appended: a Throwable as its stack trace, anything else as text.
 */
public class YrLogger {

    private static final List<LoggerBase> sLoggers = new CopyOnWriteArrayList<LoggerBase>();

    private final String mTag;

    public YrLogger(String tag) {
        mTag = tag;
    }

    public YrLogger(Class<?> cls) {
        this(cls == null ? "" : cls.getSimpleName());
    }

    /** Adds a logger; the same instance is registered once. */
    public static void registerLogger(LoggerBase logger) {
        if (logger != null && !sLoggers.contains(logger)) {
            sLoggers.add(logger);
        }
    }

    /** Switches every registered logger of that class on or off. */
    public static void isEnable(Class<? extends LoggerBase> cls, boolean enable) {
        for (LoggerBase l : sLoggers) {
            if (cls != null && cls.isInstance(l)) {
                l.setEnable(enable);
            }
        }
    }

    public static void flush(FlushInfo flushInfo) {
        for (LoggerBase l : sLoggers) {
            if (l.isEnabled()) {
                l.flush(flushInfo);
            }
        }
    }

    private static void log(LogLevel level, String tag, String msg, Object... args) {
        String text = msg == null ? "null" : msg;
        if (args != null && args.length > 0) {
            StringBuilder sb = new StringBuilder(text);
            for (Object a : args) {
                sb.append(' ');
                if (a instanceof Throwable) {
                    StringWriter sw = new StringWriter();
                    ((Throwable) a).printStackTrace(new PrintWriter(sw));
                    sb.append(sw);
                } else {
                    sb.append(a);
                }
            }
            text = sb.toString();
        }
        for (LoggerBase l : sLoggers) {
            if (l.isEnabled()) {
                try {
                    l.write(level, tag, text);
                } catch (RuntimeException ignore) {
                }
            }
        }
    }

    public static void v(String tag, String msg, Object... args) {
        log(LogLevel.verbose, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        log(LogLevel.debug, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        log(LogLevel.info, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        log(LogLevel.warn, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        log(LogLevel.error, tag, msg, args);
    }

    /** A behaviour record (a JSON object as text), kept by BehaviourLogger until uploaded. */
    public static void b(String tag, String msg) {
        log(LogLevel.special, tag, msg);
    }

    /**
     * Logs a web page's script error and appends it to js_crash.log in the crash log folder under the storage root,
     * which the log tool (LogCallBackManager) zips, and under the app's external files folder, which the queued
     * uploader (StatReportLogBase) reads.
     */
    public static void saveJsCrash(String info) {
        log(LogLevel.error, "JsCrash", info);
        for (File root : new File[] {Environment.getExternalStorageDirectory(), ContextProvider.getApplicationContext().getExternalFilesDir(null)}) {
            File dir = new File(root + YrConfig.getCrashLogPath());
            if (!dir.exists() && !dir.mkdirs()) {
                continue;
            }
            try (FileWriter writer = new FileWriter(new File(dir, "js_crash.log"), true)) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                writer.write(time + " " + info + "\r\n");
            } catch (IOException ignore) {
            }
        }
    }

    public void d(String msg) {
        log(LogLevel.debug, mTag, msg);
    }

    public void i(String msg) {
        log(LogLevel.info, mTag, msg);
    }

    public void w(String msg) {
        log(LogLevel.warn, mTag, msg);
    }

    public void e(String msg) {
        log(LogLevel.error, mTag, msg);
    }

    public void e(String msg, Throwable t) {
        log(LogLevel.error, mTag, msg, t);
    }
}
