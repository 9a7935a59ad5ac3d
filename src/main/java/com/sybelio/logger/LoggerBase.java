package com.sybelio.logger;

import com.sybelio.logger.internal.FlushInfo;
import com.sybelio.logger.internal.LogLevel;

/**
 * A log sink registered with YrLogger. Each logger has an on/off switch and a lowest level;
 * YrLogger hands it only the lines of enabled loggers.
 */
public abstract class LoggerBase {

    private volatile boolean mEnabled = true;
    private volatile LogLevel mEnableLevel = LogLevel.verbose;

    public LoggerBase() {
    }

    public void setEnable(boolean enable) {
        mEnabled = enable;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnableLevel(LogLevel level) {
        mEnableLevel = level == null ? LogLevel.verbose : level;
    }

    public LogLevel getEnableLevel() {
        return mEnableLevel;
    }

    /** Writes one line, stamping it with the time. */
    protected abstract void write(LogLevel level, String tag, String message);

    /** Writes one line whose time is given. */
    protected abstract void write(LogLevel level, String time, String tag, String message);

    /** Writes out what is buffered; returns 1 when written, 0 when nothing was waiting, -1 on failure. */
    public abstract int flush(FlushInfo flushInfo);

    public int flush() {
        return flush(null);
    }
}
