package com.sybelio.config;

/**
 * Names and log folders of the logging framework. The folders are relative, so each starts and ends
 * with a separator: the log tool (LogCallBackManager) collects them under the storage root, where the
 * behaviour and crash loggers write, as they also do under the app's external files folder for the queued
 * uploader (StatReportLogBase); FileLogger appends its folder to the app's external files folder.
 */
public class YrConfig {

    /** The app's name in log records and in the pen broadcasts' action names. */
    public static String sAppName = "aixue";

    /** The user agent sent with log records; empty until the app sets it. */
    public static String sUserAngent = "";

    private static final String FILE_LOGGER_PATH = "/logger/user/";
    private static final String BEHAVIOUR_LOG_PATH = "/logger/behaviour/";
    private static final String CRASH_LOG_PATH = "/logger/crash/";

    public static String getFileLoggerPath() {
        return FILE_LOGGER_PATH;
    }

    public static String getBehaviourLogPath() {
        return BEHAVIOUR_LOG_PATH;
    }

    public static String getCrashLogPath() {
        return CRASH_LOG_PATH;
    }
}
