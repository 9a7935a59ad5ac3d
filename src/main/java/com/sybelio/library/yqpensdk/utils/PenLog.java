/*
 * Static wrapper over the Mars xlog library that writes log files under the app's files directory.
 * init creates the directory, loads the native libraries, opens an appender for files prefixed
 * "yqpen" and then prunes files older than 20 days. Every level method forwards to xlog only after
 * a successful init. Before that, v, d, i and the two-argument e drop the message, while w, f and
 * the throwable variants fall back to direct logging. Helper methods format crash, network,
 * user-action and performance records and send them through i or f. All state is static and
 * shared, and close clears the flag so a later init call opens the appender again.
 */
package com.sybelio.library.yqpensdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PenLog {
    private static final String TAG = "XLogUtils_PG";
    private static final String LOG_FILE_PREFIX = "yqpen";
    private static final String LOG_DIR_NAME = "yqpen_logs";
    /**
     * Gates every xlog call. It is set only once the appender is open, so an exception in init
     * leaves every level method dropping messages or using the fallback.
     */
    private static boolean isInitialized = false;
    private static File logDirFile;
    private static String logDirPath;
    private static boolean isDebug = true;

    public static void init(Context context, boolean isDebug, String version) {
        // A repeated call returns before anything is assigned, so the first call's isDebug,
        // directory and version are the ones that stay in effect.
        if (isInitialized) {
            return;
        }
        PenLog.isDebug = isDebug;
        try {
            logDirPath = getLogDirPath(context);
            logDirFile = new File(logDirPath);
            if (!logDirFile.exists()) {
                logDirFile.mkdirs();
            }
            // A missing native library throws UnsatisfiedLinkError. That is an Error rather than
            // an Exception, so the catch below does not handle it.
            System.loadLibrary("c++_shared");
            System.loadLibrary("marsxlog");
            int logLevel = isDebug ? 1 : 2;
            Log.setLogImp(new Xlog());
            Log.setConsoleLogOpen(isDebug);
            Log.appenderOpen(logLevel, 0, "", logDirPath,
                    LOG_FILE_PREFIX, 0);
            // The flag is set before the success message so that the message itself reaches xlog
            // instead of being dropped.
            isInitialized = true;
            i(TAG, "XLog initialized successfully. LogDir: " + logDirPath +
                    ", Version: " + version);
            // Pruning runs once logging is live, so the deletions it makes are recorded.
            cleanOldLogs(20);
        } catch (Exception e) {
            // initialization failure is ignored; logging stays disabled
        }
    }

    private static String getLogDirPath(Context context) {
        return context.getFilesDir() + File.separator + LOG_DIR_NAME;
    }


    /**
     * Does nothing until init has set logDirPath. It deletes regular files whose last-modified
     * time is older than now minus daysToKeep days. For 20, 20*24*60*60 is computed as the int
     * 1,728,000 and multiplied by 1000L to give 1,728,000,000 ms.
     */
    public static void cleanOldLogs(int daysToKeep) {
        if (TextUtils.isEmpty(logDirPath)) {
            return;
        }

        try {
            File logDir = new File(logDirPath);
            if (!logDir.exists()) {
                return;
            }
            long cutoffTime = System.currentTimeMillis() -
                    (daysToKeep * 24 * 60 * 60 * 1000L);

            // listFiles returns null on an I/O error. Subdirectories are skipped by the isFile
            // check below.
            File[] files = logDir.listFiles();

            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.lastModified() < cutoffTime) {
                        // Only successful deletions are logged; a failed delete is passed over
                        // silently.
                        if (file.delete()) {
                            i(TAG, "Deleted old log file: " + file.getName());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e(TAG, "Failed to clean old logs: " + e.getMessage(), e);
        }
    }

    /**
     * logCrash calls this so that a crash entry is written out to the file immediately.
     */
    public static void flush() {
        if (isInitialized) {
            Log.appenderFlush();
        }
    }

    /**
     * After close, level calls drop their messages or fall back to direct logging until init runs
     * again.
     */
    public static void close() {
        if (isInitialized) {
            Log.appenderClose();
            isInitialized = false;
        }
    }

    public static boolean isInitialized() {
        return isInitialized;
    }

    public static String getLogDirPath() {
        return logDirPath;
    }

    public static File getLogDirFile() {
        return logDirFile;
    }



    public static boolean isDebugMode() {
        return isDebug;
    }


    public static void enter(String tag, String methodName) {
        d(tag, ">>> " + methodName);
    }


    public static void exit(String tag, String methodName) {
        d(tag, "<<< " + methodName);
    }

    public static void logMethodTime(String tag, String methodName, long startTime) {
        long duration = System.currentTimeMillis() - startTime;
        d(tag, methodName + " executed in " + duration + "ms");
    }

    public static void v(String tag, String message) {
        if (isInitialized) {
            Log.v(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (isInitialized) {
            Log.d(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (isInitialized) {
            Log.i(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (isInitialized) {
            Log.w(tag, message);
        } else {
            android.util.Log.w(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (isInitialized) {
            Log.e(tag, message);
        }
    }

    public static void f(String tag, String message) {
        if (isInitialized) {
            Log.f(tag, message);
        } else {
            android.util.Log.wtf(tag, message);
        }
    }

    /**
     * When initialized, the stack trace is flattened into the message with getStackTraceString so
     * that xlog receives a single string.
     */
    public static void e(String tag, String message, Throwable throwable) {
        if (isInitialized) {
            Log.e(tag, message + "\n" + android.util.Log.getStackTraceString(throwable));
        } else {
            Log.e(tag, message, throwable);
        }
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (isInitialized) {
            Log.w(tag, message + "\n" + android.util.Log.getStackTraceString(throwable));
        } else {
            android.util.Log.w(tag, message, throwable);
        }
    }

    public static void f(String tag, String message, Throwable throwable) {
        if (isInitialized) {
            Log.f(tag, message + "\n" + android.util.Log.getStackTraceString(throwable));
        } else {
            android.util.Log.wtf(tag, message, throwable);
        }
    }

    /**
     * Stamps the record with the device-local time, logs it at the f level and flushes at once.
     */
    public static void logCrash(String tag, Throwable throwable) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String currentTime = sdf.format(new Date());
        String crashLog = String.format(
                "[CRASH] %s\n" +
                        "%s",
                currentTime,
                android.util.Log.getStackTraceString(throwable)
        );
        f(tag, crashLog);
        flush();
    }

    /**
     * String.format renders a null url, method or params as "null" rather than throwing.
     */
    public static void logNetworkRequest(String tag, String url, String method, String params) {
        i(tag, String.format(
                "[Network Request] %s %s\n" +
                        "Params: %s",
                method, url, params
        ));
    }

    public static void logNetworkResponse(String tag, String url, int statusCode,
                                            String response, long duration) {
        i(tag, String.format(
                "[Network Response] %s\n" +
                        "Code: %d, Duration: %dms\n" +
                        "Response: %s",
                url, statusCode, duration, response
        ));
    }

    public static void logUserAction(String tag, String action, String details) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String currentTime = sdf.format(new Date());
        i(tag, String.format(
                "[User Action] %s - %s\n" +
                        "Params: %s",
                currentTime, action, details
        ));
    }

    public static void logPerformance(String tag, String operation, long duration, String details) {
        i(tag, String.format(
                "[Performance] %s: %dms\n" +
                        "Details: %s",
                operation, duration, details
        ));
    }


    /**
     * Concatenates the ids with no separator, emitting one i line per 50 ids plus a final line for
     * any remainder. For 120 ids, lines are emitted after 50 and 100, and then 20 ids remain for
     * the last line. An empty array logs nothing. A null array throws inside the try and is
     * reported by the catch.
     */
    public static void saveIds(String tag, long[] a) {
        try {
            int size = a.length;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                sb.append(a[i]);
                if ((i + 1) % 50 == 0) {
                    PenLog.i(tag, sb.toString());
                    sb.setLength(0);
                }
            }
            if (sb.length() != 0) {
                PenLog.i(tag, sb.toString());
            }
        } catch (Exception e) {
            PenLog.i(tag, "存储失败"+e.getMessage());
        }
    }
}
