/*
 * Appends timestamped debug lines to one text file per day under the app's private directory, on a
 * background HandlerThread. The static d/e/i helpers build a level, version and tag prefix, and
 * writeLog stamps the text with the current time and posts it. The handler thread's saveLog
 * formats the line and appends it to live_debug_log_cache/<yyyy-MM-dd>/log.txt, keeping one writer
 * open and reopening it when the date changes. History messages delete day folders older than a
 * cutoff, and the LogCallbackData methods expose the directory and clearing.
 */
package com.sybelio.library.liveroom.log;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.log.callback.LiveLogCallBackManager;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.IOUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志写入文件类
 */
public class LoggerWriter implements LiveLogCallBackManager.LogCallbackData {

    /**
     * Folder under the private directory; its day subfolders are named yyyy-MM-dd so clearLog can
     * parse their names back into dates.
     */
    public static final String LIVE_LOG_PATH = "live_debug_log_cache";

    /**
     * Codes for this class's own handler; matching numbers in other handlers do not collide.
     */
    public static final int MSG_CHECK_HISTORY = 200000;
    public static final int MSG_ADD_LOG = 200001;
    public static final int MSG_CLEAR_HISTORY = 200002;

    public static LoggerWriter instance = new LoggerWriter();
    /**
     * SimpleDateFormat is not thread-safe; both formatters are used only in saveLog and clearLog,
     * which run on the handler thread.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat formatterYMD = new SimpleDateFormat("yyyy-MM-dd");
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat formatterYMDHmsS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * The path and writer of the currently open day file, changed only in saveLog on the handler
     * thread.
     */
    private String logPath = null;
    private BufferedWriter out = null;

    private LoggerWriterHandler handler;

    public LoggerWriter() {
        HandlerThread handlerThread = new HandlerThread("---LoggerWriter---");
        handlerThread.start();
        handler = new LoggerWriterHandler(this, handlerThread.getLooper());
    }

    public static String getLogPathDir() {
        String logRootPath = LiveRoomCacheUtil.getPrivateDir() + "/" + LIVE_LOG_PATH + "/";
        File file = new File(logRootPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return logRootPath;
    }

    /**
     * Deletes day folders older than the three-day window, while clearHistory uses a one-day
     * window; both are queued, not done at once.
     */
    public static void checkHistory() {
        Message msg = Message.obtain();
        msg.what = MSG_CHECK_HISTORY;
        instance.handler.sendMessage(msg);
    }

    public static void clearHistory() {
        Message msg = Message.obtain();
        msg.what = MSG_CLEAR_HISTORY;
        instance.handler.sendMessage(msg);
    }

    /**
     * Example: tag "Room" with SDK_VERSION "1.2" becomes "v1.2::Room".
     */
    public static void d(String tag, String log) {
        writeDebug("v" + LiveRoomLog.SDK_VERSION + "::" + tag, log);
    }

    public static void e(String tag, String log) {
        writeError("v" + LiveRoomLog.SDK_VERSION + "::" + tag, log);
    }

    public static void i(String tag, String log) {
        writeInfo("v" + LiveRoomLog.SDK_VERSION + "::" + tag, log);
    }

    public static void d(String tag, String dv, String log) {
        writeDebug("v" + dv + "::" + tag, log);
    }

    public static void e(String tag, String dv, String log) {
        writeError("v" + dv + "::" + tag, log);
    }

    public static void i(String tag, String dv, String log) {
        writeInfo("v" + dv + "::" + tag, log);
    }

    /**
     * The day is taken in the default time zone, so the first line after local midnight gives a
     * new path: the old writer is flushed and closed, and the new file is opened in append mode.
     * If opening fails, logPath is reset to null so the next line retries, and this line is lost
     * when append throws in the second try.
     */
    private void saveLog(LogBean bean) {
        String dateString = formatterYMD.format(bean.time);
        String logString = formatterYMDHmsS.format(bean.time) + " " + bean.msg;
        String logPath = LiveRoomCacheUtil.getPrivateDir() + "/" + LIVE_LOG_PATH + "/" + dateString + "/" + "log.txt";
        if (!logPath.equals(this.logPath)) {
            try {
                if (out != null) {
                    out.flush();
                    IOUtils.closeStream(out);
                    out = null;
                }
                File file = new File(logPath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                this.logPath = logPath;
                out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logPath, true)));
            } catch (Throwable e) {
                e.printStackTrace();
                this.logPath = null;
            }
        }
        try {
            out.append(logString).append("\n");
            out.flush();
        } catch (Throwable e) {
            if (LiveRoomLibraryConfig.isTest()) {
                e.printStackTrace();
            }
        }
    }

    public static void writeDebug(String tag, String log) {
        try {
            instance.writeLog("[DEBUG] " + tag + " ==> " + log);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void writeError(String tag, String log) {
        try {
            instance.writeLog("[ERROR] " + tag + " ==> " + log);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void writeInfo(String tag, String log) {
        try {
            // Two spaces after "[INFO]" make it the same width as "[DEBUG] " and "[ERROR] ".
            instance.writeLog("[INFO]  " + tag + " ==> " + log);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The time is captured when the call is made, not when the line is written, so queued lines
     * keep their caller-side timestamps.
     */
    private void writeLog(String text) {
        Message msg = Message.obtain();
        msg.what = MSG_ADD_LOG;
        msg.obj = new LogBean(System.currentTimeMillis(), text);
        instance.handler.sendMessage(msg);
    }

    private static class LoggerWriterHandler extends Handler {

        private WeakReference<LoggerWriter> weakReference;

        public LoggerWriterHandler(LoggerWriter writer, Looper looper) {
            super(looper);
            weakReference = new WeakReference<LoggerWriter>(writer);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                LoggerWriter writer = weakReference.get();
                if (writer != null) {
                    if (msg.what == MSG_ADD_LOG) {
                        writer.saveLog((LogBean) msg.obj);
                    }
                    if (msg.what == MSG_CHECK_HISTORY) {
                        writer.clearLog(3);
                    }
                    if (msg.what == MSG_CLEAR_HISTORY) {
                        writer.clearLog(1);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static class LogBean {
        long time; //日志时间
        String msg;

        public LogBean(long time, String msg) {
            this.time = time;
            this.msg = msg;
        }
    }

    @Override
    public void clearLog() {
        clearHistory();
    }

    @NonNull
    @Override
    public File logPathDir() {
        return new File(getLogPathDir());
    }

    /**
     * Each folder name is parsed as local midnight and compared with now minus history days.
     * Example: history = 3 gives 259200000 ms, so the folders from today and the two days before
     * stay, and older ones are deleted; history = 1 keeps only today's folder.
     */
    private void clearLog(int history) {
        try {
            String storageDirectory = LiveRoomCacheUtil.getPrivateDir() + "/" + LIVE_LOG_PATH;
            File dir = new File(storageDirectory);
            File[] listFiles = dir.listFiles();
            long currentTime = System.currentTimeMillis();
            long filterTime = currentTime - history * 24 * 60 * 60 * 1000;
            if (null != listFiles) {
                for (File file: listFiles) {
                    // A name that is not a date makes parse throw, and because the catch is
                    // outside the loop, the remaining entries are skipped for this pass.
                    Date fileDate = formatterYMD.parse(file.getName());
                    if (fileDate.getTime() < filterTime) {
                        FileUtils.deleteDirectory(file);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
