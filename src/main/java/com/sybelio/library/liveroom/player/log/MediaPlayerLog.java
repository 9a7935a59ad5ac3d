/*
 * Static logger for the player that sends every message to one shared YQFileStore, which
 * setLogFileDir creates and reset releases. Until a directory is set, or after reset, every call
 * drops its message. The enableLog and test flags start true and can only be switched off. Tag
 * arguments never reach the file; only the message text does.
 */
package com.sybelio.library.liveroom.player.log;

import com.sybelio.library.liveroom.player.utils.YQFileStore;

/**
 * 日志记录
 */
public class MediaPlayerLog {

    private static boolean test = true;//是否开启测试
    private static boolean enableLog = true;//是否开启日志
    private static String version = "1.0";
    /**
     * Time in milliseconds of the last d or e call made while logging was enabled, starting at
     * class load; i never updates it.
     */
    private static long time = System.currentTimeMillis();
    /**
     * Held only around the 2 ms sleep, so concurrent callers in the same millisecond sleep one
     * after another; time itself is read and written outside it.
     */
    private static final Object lock = new Object();
    /**
     * Null until setLogFileDir runs and again after reset; every write path checks it first.
     */
    private static YQFileStore fileStore;

    /**
     * 设置日志存放目录
     *
     * @param logFileDir dir
     */
    public static synchronized void setLogFileDir(String logFileDir) {
        // Closing the old store before creating the new one keeps at most one open when the
        // directory changes.
        if (fileStore != null) {
            fileStore.onDestory();
            fileStore = null;
        }
        fileStore = new YQFileStore(logFileDir);
    }

    /**
     * log记录
     *
     * @param log
     */
    public static synchronized void log(String log) {
        if (fileStore != null) {
            fileStore.write(log);
        }
    }

    /**
     * 普通日志
     *
     * @param showMsg 显示日志
     */
    public static void d(String showMsg) {
        if (enableLog) {
            // If this call lands in the same millisecond as the previous one, the 2 ms sleep moves
            // the stored time forward; two calls at 1000 leave time at 1002 or later.
            if (System.currentTimeMillis() - time == 0) {
                try {
                    synchronized (lock) {
                        Thread.sleep(2);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            time = System.currentTimeMillis();
            String result = "YQPlayer(" + "v" + version + ")::view";
        }
        // The file write sits outside the enableLog block, so disableLog does not stop messages
        // from reaching the store.
        log(showMsg);
    }

    /**
     * 错误日志
     *
     * @param showMsg 显示日志
     */
    public static void e(String showMsg) {
        if (enableLog) {
            if (System.currentTimeMillis() - time == 0) {
                try {
                    synchronized (lock) {
                        Thread.sleep(2);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            time = System.currentTimeMillis();
            String result = "YQPlayer(" + "v" + version + ")::view";
        }
        log(showMsg);
    }

    /**
     * 普通日志
     *
     * @param tag     TAG
     * @param showMsg 显示日志
     */
    public static void i(String tag, String showMsg) {
        // Unlike the other methods, i has no same-millisecond sleep and leaves time unchanged.
        if (enableLog) {

            String result = "YQPlayer(" + "v" + version + ")::view-" + tag;

        }
        log(showMsg);
    }

    /**
     * 是否测试
     */
    public static boolean isTest() {
        return test;
    }

    /**
     * 是否开启日志
     */
    public static boolean isEnableLog() {
        return enableLog;
    }

    /**
     * 关闭日志
     */
    public static void disableLog() {
        enableLog = false;
    }

    /**
     * 关闭测试
     */
    public static void disableTest() {
        test = false;
    }

    /**
     * 清理历史记录
     *
     * @param week
     */
    public static synchronized void clearWeekHistory(String week) {
        if (fileStore != null) {
            // The week value is passed through unchanged, and nothing happens when no store is
            // set.
            fileStore.clearWeekHistory(week);
        }
    }

    /**
     * 释放日志
     */
    public static synchronized void reset() {
        // After this, messages are dropped until setLogFileDir is called again.
        if (fileStore != null) {
            fileStore.onDestory();
            fileStore = null;
        }
    }

    /**
     * debug with tag
     *
     * @param tag
     * @param format
     */
    public static void d(String tag, String format) {
        if (enableLog) {
            if (System.currentTimeMillis() - time == 0) {
                try {
                    synchronized (lock) {
                        Thread.sleep(2);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            time = System.currentTimeMillis();
            String result = "YQPlayer(" + "v" + version + ")::view-" + tag;

        }
        // Only format is written, without the tag.
        log(format);
    }

    /**
     * error with tag
     *
     * @param tag
     * @param format
     */
    public static void e(String tag, String format) {
        if (enableLog) {
            if (System.currentTimeMillis() - time == 0) {
                try {
                    synchronized (lock) {
                        Thread.sleep(2);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            time = System.currentTimeMillis();
            String result = "YQPlayer(" + "v" + version + ")::view-" + tag;

        }
        log(format);
    }
}
