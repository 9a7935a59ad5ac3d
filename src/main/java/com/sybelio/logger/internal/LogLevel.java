package com.sybelio.logger.internal;

/**
 * Log levels from the lowest (verbose) to the highest (special: behaviour records). Each has the
 * one-letter tag written in log lines.
 */
public enum LogLevel {
    verbose("V"), debug("D"), info("I"), warn("W"), error("E"), special("S");

    private final String mTag;

    LogLevel(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    /** True when this level ranks above the other one. */
    public boolean isBigThan(LogLevel other) {
        return other != null && ordinal() > other.ordinal();
    }

    /** The level with that tag; an unknown tag gives verbose. */
    public static LogLevel getLogLevelByTag(String tag) {
        for (LogLevel l : values()) {
            if (l.mTag.equals(tag)) {
                return l;
            }
        }
        return verbose;
    }
}
