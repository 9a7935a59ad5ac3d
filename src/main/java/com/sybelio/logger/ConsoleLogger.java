/*
 * Sends each line to the matching android.util.Log call and returns early when isBigThan finds the
 * enabled level above the line's level; nothing is buffered, so flush always returns 0.
 */
package com.sybelio.logger;

import android.util.Log;

import com.sybelio.logger.internal.FlushInfo;
import com.sybelio.logger.internal.LogLevel;

/**
 * Writes log lines to logcat.
 */
public class ConsoleLogger extends LoggerBase {

    @Override
    protected void write(LogLevel level, String tag, String message) {
        if (getEnableLevel().isBigThan(level)) {
            return;
        }
        // A null tag becomes empty and a null message becomes the text "null", so Log always
        // receives strings.
        String t = tag == null ? "" : tag;
        String m = message == null ? "null" : message;
        switch (level) {
            case verbose:
                Log.v(t, m);
                break;
            case debug:
                Log.d(t, m);
                break;
            case info:
            // Special lines, the level BehaviourLogger keeps, appear at info priority; error and
            // any other level fall through to Log.e.
            case special:
                Log.i(t, m);
                break;
            case warn:
                Log.w(t, m);
                break;
            default:
                Log.e(t, m);
                break;
        }
    }

    @Override
    protected void write(LogLevel level, String time, String tag, String message) {
        // The given time is dropped because logcat stamps each line itself.
        write(level, tag, message);
    }

    @Override
    public int flush(FlushInfo flushInfo) {
        return 0;
    }
}
