// Stand-in for Tencent Mars xlog's Log, written for this app: the static logging front. Messages at or above
// the level given to appenderOpen go to the installed LogImp (Xlog: a log file), and to logcat too while the
// console log is open.
package com.tencent.mars.xlog;

/**
 * Static logging front. Each v/d/i/w/e/f call drops a message below the installed LogImp's level
 * and passes the rest to that LogImp. It also prints to logcat when the console log is open or no
 * LogImp is set: verbose stays verbose, higher levels move up two, and fatal maps to assert.
 */
public class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;

    public interface LogImp {
        void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays);

        void log(int level, String tag, String msg);

        int getLogLevel();

        void appenderFlush();

        void appenderClose();
    }

    private static volatile LogImp logImp;
    private static volatile boolean consoleLogOpen;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        if (logImp != null) logImp.appenderOpen(level, mode, cacheDir, logDir, namePrefix, cacheDays);
    }

    public static void appenderFlush() {
        if (logImp != null) logImp.appenderFlush();
    }

    public static void appenderClose() {
        if (logImp != null) logImp.appenderClose();
    }

    public static void v(String tag, String msg) {
        log(LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LEVEL_ERROR, tag, msg);
    }

    public static void e(String tag, String format, Object... obj) {
        log(LEVEL_ERROR, tag, obj == null || obj.length == 0 ? format : String.format(format, obj));
    }

    public static void f(String tag, String msg) {
        log(LEVEL_FATAL, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null && level < imp.getLogLevel()) return;
        if (imp != null) imp.log(level, tag, msg);
        if (consoleLogOpen || imp == null) {
            int priority = level <= LEVEL_VERBOSE ? android.util.Log.VERBOSE : Math.min(android.util.Log.ASSERT, level + 2);
            android.util.Log.println(priority, tag, msg == null ? "" : msg);
        }
    }
}
