package com.sybenor.sybenor.utils;

import android.content.Context;

import com.sybelio.logger.YrLogger;

/**
 * Catches uncaught exceptions of the app, writes them to the app log, then hands them on to the
 * handler that was installed before (which ends the process as usual).
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        YrLogger.e("CrashHandler", "crash in " + thread.getName() + ": " + android.util.Log.getStackTraceString(throwable));
        YrLogger.flush(null);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
