/*
 * Funnels live-room log events through one background HandlerThread, so storing, uploading,
 * history checks and SQL-error records run one at a time off the caller's thread. Static entry
 * points post coded messages to the shared Default instance, and the nested handler sends each
 * code to one instance method. addLog stores to the database logger (v2) only when config allows
 * it, SQLite is usable and the package asks for it; otherwise, or when v2 throws a SQLException,
 * the package goes to v3. checkOnInit starts an immediate history scan and a five-minute check
 * that re-posts itself, and reportLog hands a package to a proxy chosen by product line.
 */
package com.sybelio.library.liveroom.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.log.LiveLogPackage;
import com.sybelio.library.liveroom.log.proxy.LoggerProxy;
import com.sybelio.library.liveroom.log.proxy.LoggerProxyLoader;
import com.sybelio.library.liveroom.log.v1.LiveRoomLoggerV1;
import com.sybelio.library.liveroom.log.v2.LiveRoomLoggerV2;
import com.sybelio.library.liveroom.log.v2.db.LogManager;
import com.sybelio.library.liveroom.log.v2.db.exception.LiveSQLException;
import com.sybelio.library.liveroom.log.v3.LiveRoomLoggerV3;
import com.sybelio.library.liveroom.manager.LiveRoomStatisticsManager;
import com.sybelio.library.liveroom.service.LiveRoomService;
import com.sybelio.utils.IOUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

import net.sqlcipher.SQLException;

import org.json.JSONObject;

import annotations.Nullable2;

/**
 * 直播打点处理类（v1、数据库版本v2 或 v3）
 */
public class LiveRoomLoggerHandler {

    /**
     * Created when the class loads; its constructor starts the worker thread, so every static
     * helper below posts to this one queue.
     */
    public static LiveRoomLoggerHandler Default = new LiveRoomLoggerHandler();

    /**
     * Message codes the handler's switch dispatches on; they only need to be distinct within this
     * handler.
     */
    public static final int MSG_ERROR_LOG = 200000;
    public static final int MSG_ADD_LOG = 200001;
    public static final int MSG_FLUSH_LOG = 200002;
    public static final int MSG_ALL_FLUSH_LOG = 200003;
    public static final int MSG_CHECK_HISTORY = 200004;
    public static final int MSG_CHECK_TIMEOUT = 200005;

    /**
     * 5 * 60 * 1000 = 300000 ms, the delay before the first timeout check and between later ones.
     */
    public static final int MSG_CHECK_TIMEOUT_TIME = 5 * 60 * 1000; //滞回检查时间戳

    /**
     * All queued work runs on this handler's looper, so the loggers and hasReportSQLException are
     * used from one thread when reached through messages.
     */
    private LiveRoomLoggerHandlerExt handler;

    private LiveRoomLoggerV1 loggerV1 = new LiveRoomLoggerV1();
    private LiveRoomLoggerV2 loggerV2 = new LiveRoomLoggerV2();
    private LiveRoomLoggerV3 loggerV3 = new LiveRoomLoggerV3();

    public LoggerProxyLoader loggerProxyLoader = null;

    /**
     * Each instance starts its own named thread, and no code in this class quits it; the handler
     * is bound to that thread's looper.
     */
    public LiveRoomLoggerHandler() {
        HandlerThread handlerThread = new HandlerThread("---LiveRoomLoggerHandler---");
        handlerThread.start();
        handler = new LiveRoomLoggerHandlerExt(this, handlerThread.getLooper());
    }

    /**
     * Nothing removes an earlier timeout message, so each extra call starts another independent
     * five-minute chain.
     */
    public static void checkOnInit() {
        Default.sendEmptyMessage(MSG_CHECK_HISTORY);
        Default.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, MSG_CHECK_TIMEOUT_TIME);
    }

    public static void flushLog() {
        if (!ContextUtil.isProdEnv()) {
            LiveRoomLog.d("EVENT_LOG", LiveRoomLibraryConfig.ENV.SDK_VERSION, "flushAllLog");
        }
        Message msg = Default.obtainMessage();
        msg.what = MSG_ALL_FLUSH_LOG;
        // Pending full and partial flushes are removed before scheduling a new full flush 400 ms
        // out, so a burst of calls within 400 ms produces a single flush.
        Default.removeMessages(MSG_ALL_FLUSH_LOG);
        Default.removeMessages(MSG_FLUSH_LOG);
        Default.sendEmptyMessageDelayed(MSG_ALL_FLUSH_LOG, 400);
    }

    /**
     * Renders the stack trace as text for the SQL error record, or returns "" if printing fails.
     */
    private String getErrorInfoFromException(Exception e) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return sw.toString();
        } catch (Throwable e2) {
            e2.printStackTrace();
        } finally {
            IOUtils.closeStream(sw);
            IOUtils.closeStream(pw);
        }
        return "";
    }

    public static void write(LiveLogPackage liveLog) {
        writeLogAsync(liveLog, true);
    }

    /**
     * Only queues the exception; the worker thread turns it into a record in addSQLExceptionLog.
     */
    public static void writeExceptionLog(LiveSQLException exception) {
        Message msg = Default.obtainMessage();
        msg.what = MSG_ERROR_LOG;
        msg.obj = exception;
        Default.sendMessage(msg);
    }

    /**
     * The flag passed in becomes liveLog.push: write passes true and flushLogError passes false.
     */
    private static void writeLogAsync(LiveLogPackage liveLog, boolean isSync) {
        liveLog.push = isSync;
        Message msg = Default.obtainMessage();
        msg.what = MSG_ADD_LOG;
        msg.obj = liveLog;
        Default.sendMessage(msg);
    }

    /**
     * Runs on the worker thread. Example: v2 is supported and SQLite is usable, but liveLog.isDb
     * is false, so the package still goes to v3. On every v3 path, force is set when
     * isForceWhenDisableLogV2 is on.
     */
    public void addLog(LiveLogPackage liveLog) {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportLogV2()) {
            if (LogManager.getLogManager().isSQliteCanUse() && liveLog.isDb) {
                try {
                    loggerV2.addLog(liveLog);
                    // Clearing the flag after a successful insert lets the next failure be
                    // reported again.
                    hasReportSQLException = false;
                } catch (SQLException sqlException) {
                    // Only the first SQLException in a run of consecutive failures posts an error
                    // record, and it is queued behind the current message.
                    if (!hasReportSQLException) {
                        writeExceptionLog(new LiveSQLException(sqlException, liveLog.userId, liveLog.productLine));
                        hasReportSQLException = true;
                    }
                    if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isForceWhenDisableLogV2()) {
                        liveLog.force = true;
                    }
                    // The package that failed in v2 goes to v3 so it is still kept.
                    loggerV3.addLog(liveLog);
                }
            } else {
                if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isForceWhenDisableLogV2()) {
                    liveLog.force = true;
                }
                loggerV3.addLog(liveLog);
            }
        } else {
            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isForceWhenDisableLogV2()) {
                liveLog.force = true;
            }
            loggerV3.addLog(liveLog);
        }
    }

    /**
     * Read and written only by addLog, which stops every failing insert from posting its own error
     * record.
     */
    private boolean hasReportSQLException = false;

    /**
     * Builds a record with category logger_sql_exception, whose content holds the exception's
     * message and trace, leaves live_id and live_name empty, and writes it through the v1 sync
     * path. Any failure is printed and the record is dropped.
     */
    public void addSQLExceptionLog(LiveSQLException exception) {
        String sdkVersion = LiveRoomLibraryConfig.ENV.SDK_VERSION;
        String userId = exception.userId;
        String productLine = exception.productLine;
        try {
            JSONObject logObj = new JSONObject();
            logObj.put("sql_exception_msg_str", exception.exception.getMessage());
            logObj.put("sql_exception_trace_str", getErrorInfoFromException(exception.exception));

            JSONObject msgObj = new JSONObject();
            msgObj.put("category", "logger_sql_exception");
            msgObj.put("content", logObj);
            msgObj.put("log_time", System.currentTimeMillis()); //日志时间
            msgObj.put("live_id", "");
            msgObj.put("user_id", userId);
            msgObj.put("live_name", "");

            LiveRoomStatisticsManager.writeSyncLogV1("livelog", "", sdkVersion, userId, productLine, msgObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-queues a package whose upload failed, with push false. An in-memory package holding 200
     * or more entries is not re-queued.
     */
    public void flushLogError(LiveLogPackage liveLog) {
        if (!liveLog.isMemory || liveLog.jsonArray.size() < 200) {
            writeLogAsync(liveLog, false);
        }
    }

    public static final int MAX_COUNT = 50;

    /**
     * Handles MSG_FLUSH_LOG. v2 does its own flush only when v2 is supported and SQLite is usable;
     * otherwise v3 runs its full flush.
     */
    public void flushLogToServer() {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportLogV2()) {
            if (LogManager.getLogManager().isSQliteCanUse()) {
                loggerV2.flushLogToServer();
            } else {
                loggerV3.flushAllLogToServer();
            }
        } else {
            loggerV3.flushAllLogToServer();
        }
    }

    /**
     * Handles MSG_ALL_FLUSH_LOG and uses the same v2/v3 choice as flushLogToServer.
     */
    public void flushAllLogToServer() {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportLogV2()) {
            if (LogManager.getLogManager().isSQliteCanUse()) {
                loggerV2.flushAllLogToServer();
            } else {
                loggerV3.flushAllLogToServer();
            }
        } else {
            loggerV3.flushAllLogToServer();
        }
    }

    /**
     * v1 always checks. v2 and v3 are gated by separate flags, so both, either or neither may run.
     */
    public void checkLocalHistory() {
        loggerV1.checkLocalHistory();
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportLogV2()) {
            loggerV2.checkLocalHistory();
        }
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportLogV3()) {
            loggerV3.checkLocalHistory();
        }
    }

    /**
     * Periodic form of checkLocalHistory, called on each MSG_CHECK_TIMEOUT.
     */
    public void checkAgainLocalHistory() {
        loggerV1.checkAgainLocalHistory();
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportLogV2()) {
            loggerV2.checkAgainLocalHistory();
        }
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportLogV3()) {
            loggerV3.checkAgainLocalHistory();
        }
    }

    /**
     * Receives a proxy upload's result; both arguments may be null.
     */
    public interface HttpLogCallback {
        void onFailure(@Nullable2 Exception exception, @Nullable2 String eventType);

        void onSuccess(@Nullable2 String response, @Nullable2 String eventType);
    }

    /**
     * When the loader is unset, initialization is requested, and the field is checked again
     * because that call may leave it null. The proxy is chosen by the package's "pl" value (""
     * when absent). With no loader or no proxy, nothing is sent and the callback is never called;
     * only non-production builds log this.
     */
    public void reportLog(JSONObject packageBody, String eventType, HttpLogCallback callback) {
        if (loggerProxyLoader == null) {
            LiveRoomService.initReportLoggerLoader();
        }
        if (loggerProxyLoader != null) {
            String productLine = packageBody.optString("pl");
            if (!ContextUtil.isProdEnv()) {
                LiveRoomLog.d("EVENT_LOG", "", "reportLog productLine == " + productLine);
            }
            LoggerProxy loggerProxy = loggerProxyLoader.getLoggerProxy(productLine);
            if (loggerProxy != null) {
                loggerProxy.producer(eventType, packageBody, callback);
            } else {
                if (!ContextUtil.isProdEnv()) {
                    LiveRoomLog.d("EVENT_LOG", "", "LoggerProxy is null");
                }
            }
        } else {
            if (!ContextUtil.isProdEnv()) {
                LiveRoomLog.d("EVENT_LOG", "", "LoggerProxyLoader is null");
            }
        }
    }

    /**
     * Holds its owner weakly; once the owner is collected, incoming messages are ignored.
     */
    private static class LiveRoomLoggerHandlerExt extends Handler {

        private WeakReference<LiveRoomLoggerHandler> weakReference;

        public LiveRoomLoggerHandlerExt(LiveRoomLoggerHandler handler, Looper looper) {
            super(looper);
            weakReference = new WeakReference<LiveRoomLoggerHandler>(handler);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any Throwable from a logger is caught and printed, so one bad message does not stop
            // the looper thread.
            try {
                LiveRoomLoggerHandler liveRoomLogger = weakReference.get();
                if (liveRoomLogger != null) {
                    switch (msg.what) {
                        case MSG_ERROR_LOG:
                            LiveSQLException exception = (LiveSQLException) msg.obj;
                            if (exception != null) {
                                liveRoomLogger.addSQLExceptionLog(exception);
                            }
                            break;
                        case MSG_ADD_LOG:
                            LiveLogPackage log = (LiveLogPackage) msg.obj;
                            if (log != null) {
                                liveRoomLogger.addLog(log);
                            }
                            break;
                        case MSG_FLUSH_LOG:
                            liveRoomLogger.flushLogToServer();
                            break;
                        case MSG_ALL_FLUSH_LOG:
                            liveRoomLogger.flushAllLogToServer();
                            break;
                        case MSG_CHECK_HISTORY:
                            liveRoomLogger.checkLocalHistory();
                            break;
                        case MSG_CHECK_TIMEOUT:
                            liveRoomLogger.checkAgainLocalHistory();
                            // Re-posting here keeps the five-minute cycle going. It is posted only
                            // after checkAgainLocalHistory returns normally, because a throw jumps
                            // to the catch.
                            sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, MSG_CHECK_TIMEOUT_TIME);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Thin delegates that let static code reach Default's handler; in the delayed variants the
     * second argument is a delay in milliseconds.
     */
    public final void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public final void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    public final void sendMessageDelayed(Message message, long msg) {
        handler.sendMessageDelayed(message, msg);
    }

    public final Message obtainMessage() {
        return handler.obtainMessage();
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void sendEmptyMessageDelayed(int what, long msg) {
        handler.sendEmptyMessageDelayed(what, msg);
    }
}
