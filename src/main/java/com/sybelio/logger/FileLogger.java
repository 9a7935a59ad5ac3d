/*
 * Buffers formatted log lines in memory and appends them in batches to a timestamped .log file
 * under the app's external files folder. The three-argument write stamps the current time and
 * passes the line to the four-argument write, which filters by level, queues the line and calls
 * flush() once 100 lines are waiting. flush(FlushInfo) drains the queue under its monitor, then
 * appends the batch under mLock, so queueing and file I/O use separate locks. initFileName, run by
 * the constructor, fixes the target file name and creates the folder.
 */
package com.sybelio.logger;

import com.sybelio.logger.internal.FlushInfo;
import com.sybelio.logger.internal.LogLevel;
import com.sybelio.utils.ContextProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 日志文件记录 表现形式：级别 时间 标签 内容
 */
public class FileLogger extends LoggerBase {

    /**
     * 日志文件名后缀
     */
    private static final String FILE_LOGGER_SUFFIX = ".log";
    /**
     * 将日志看做消息队列 每次队列数到该值 将队列的消息写入文件
     */
    private static final int LOG_COUNT = 100;
    /**
     * 当前写入的日志文件路径
     */
    private String mFileName = "";
    /**
     * 日志文件名称的前缀
     */
    private String mPrefix = "";
    /**
     * 日志存储文件夹
     */
    private final String LOG_PATH;

    /**
     * 写入后不立即写文件， 每次调用flush的时候会将mLogList中的数据写入文件，然后清空list
     */
    private Queue<String> mLogList = new LinkedList<String>();
    /**
     * Guards only the file append in flush(FlushInfo), so concurrent flushes write their batches
     * one at a time while write() keeps queueing under the queue's own monitor.
     */
    private Object mLock = new Object();

    /**
     * Same as the two-argument constructor with an empty file-name prefix.
     */
    public FileLogger(String folderName) {
        this(folderName, "");
    }

    /**
     * 创建FileLogger类
     *
     * @param folderName 日志存在的文件夹名称
     * @param prefix     日志文件前缀
     */
    public FileLogger(String folderName, String prefix) {
        // folderName is appended to the external files path with no separator added, so it must
        // carry its own leading separator.
        LOG_PATH = ContextProvider.getApplicationContext().getExternalFilesDir(null) + folderName;
        mPrefix = prefix;
        setEnableLevel(LogLevel.debug);
        initFileName();
    }

    @Override
    public void write(LogLevel level, String time, String tag, String content) {
        // Drops the entry before any formatting when isBigThan reports the enabled level (debug
        // after construction) as bigger than this one.
        if (getEnableLevel().isBigThan(level)) {
            return;
        }

        // Fields are the level tag, time, log tag and content separated by spaces, ending in CRLF;
        // flush appends a second CRLF, so each entry is followed by a blank line.
        String logInfo = String.format("%s %s %s %s\r\n", level.getTag(), time, tag, content);
        synchronized (mLogList) {
            mLogList.add(logInfo);
        }
        // The 100th queued line triggers a flush, so the file is written in batches of about 100
        // rather than once per call.
        if (mLogList.size() >= LOG_COUNT) {
            flush();
        }
    }

    @Override
    protected void write(LogLevel level, String tag, String group) {

        // Time of day only, with milliseconds after a colon, for example 14:05:09:042.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss:SSS");
        Date time = new Date();
        String time_String = formatter.format(time);
        write(level, time_String.toString(), tag, group);
    }

    /**
     * @return 1：写入成功，0：无待写入日志，-1：失败
     */
    @Override
    public int flush(FlushInfo flushInfo) {
        // A missing folder returns -1 before the queue is touched, so pending entries stay queued.
        File file = new File(LOG_PATH);
        if (!file.exists()) {
            return -1;
        }
        Collection<String> list = new LinkedList<String>();
        // Snapshot-and-clear under the queue monitor keeps writers unblocked during file I/O;
        // entries taken here are not re-queued if the write fails.
        synchronized (mLogList) {
            list.addAll(mLogList);
            mLogList.clear();
        }

        if (list.isEmpty()) {
            return 0;
        }

        synchronized (mLock) {
            Writer writer = null;
            try {
                StringBuffer buffer = new StringBuffer();
                Iterator<String> iterator = list.iterator();
                while (iterator.hasNext()) {
                    buffer.append(iterator.next()).append("\r\n");
                }
                // Append mode, so each flush adds its batch to the end of the file chosen by the
                // last initFileName call.
                writer = new FileWriter(mFileName, true);
                writer.write(buffer.toString());
                writer.flush();
                return 1;
            } catch (FileNotFoundException e) {
                return -1;
            } catch (IOException e) {
                return -1;
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A return inside finally replaces the earlier result, so a failed close
                        // reports -1 even after a successful write.
                        return -1;
                    }
                }
            }
        }
    }

    /**
     * Builds the name as folder + prefix + month/day/hour/minute/second stamp + ".log" with no
     * separators, then creates the folder if absent and returns the mkdirs result; calling it
     * again switches later flushes to a new file.
     */
    public boolean initFileName() {
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
        Date time = new Date();
        String time_String = formatter.format(time);
        mFileName = LOG_PATH + mPrefix + time_String + FILE_LOGGER_SUFFIX;
        File file = new File(LOG_PATH);
        if (!file.exists()) {
            return file.mkdirs();
        } else {
            return true;
        }
    }
}
