/*
 * Queues live-room log records onto a dedicated background HandlerThread. Each record is wrapped
 * in a JSON envelope carrying device and environment details and handed to JSONFileCacheLogger,
 * which also does the flush to the server and the local-history check. The static write and
 * flushLog post to the shared Default instance. handleMessage dispatches by message code, so
 * addLog, flushLogToServer and checkLocalHistory all run on that one thread in posting order.
 */
package com.sybelio.library.liveroom.log;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sybelio.library.liveroom.common.config.LiveRoomEnvConfig;
import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.log.LiveLogPackage;
import com.sybelio.library.liveroom.log.adapter.JSONFileCacheLogger;
import com.sybelio.library.liveroom.log.proxy.LoggerProxyLoader;
import com.sybelio.library.liveroom.service.LiveRoomService;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import annotations.Nullable2;

public class LiveRoomLoggerCache {

    /**
     * Codes dispatched in handleMessage. MSG_ALL_FLUSH_LOG and MSG_FLUSH_LOG lead to the same
     * flush.
     */
    public static final int MSG_ADD_LOG = 200001;
    public static final int MSG_FLUSH_LOG = 200002;
    public static final int MSG_ALL_FLUSH_LOG = 200003;

    public static final int MSG_CHECK_HISTORY = 200004;

    /**
     * Created when the class loads. Its constructor starts the background thread, so the first use
     * of this class starts it.
     */
    public static LiveRoomLoggerCache Default = new LiveRoomLoggerCache();

    public JSONFileCacheLogger logger = new JSONFileCacheLogger();
    public LoggerProxyLoader loggerProxyLoader = null;

    private boolean hasReportSQLException = false;
    private LiveRoomLoggerHandlerExt handler;

    /**
     * Holds the cache only through a WeakReference, and drops messages once it is gone. Each
     * Throwable is printed and swallowed, so one failing message does not end the looper thread.
     */
    private static class LiveRoomLoggerHandlerExt extends Handler {
        private WeakReference<LiveRoomLoggerCache> weakReference;

        public LiveRoomLoggerHandlerExt(LiveRoomLoggerCache iyxLoggerCache, Looper looper) {
            super(looper);
            this.weakReference = new WeakReference<>(iyxLoggerCache);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                LiveRoomLoggerCache iyxLoggerCache = weakReference.get();
                if (iyxLoggerCache == null) {
                    return;
                }
                switch (msg.what) {
                    case LiveRoomLoggerCache.MSG_ADD_LOG:
                        // msg.obj is expected to be a LiveLogPackage; a null payload is skipped.
                        LiveLogPackage llp = (LiveLogPackage) msg.obj;
                        if (llp != null) {
                            iyxLoggerCache.addLog(llp);
                        }
                        break;
                    case LiveRoomLoggerCache.MSG_ALL_FLUSH_LOG:
                    case LiveRoomLoggerCache.MSG_FLUSH_LOG:
                        iyxLoggerCache.flushLogToServer();
                        break;
                    case LiveRoomLoggerCache.MSG_CHECK_HISTORY:
                        iyxLoggerCache.checkLocalHistory();
                        break;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public LiveRoomLoggerCache() {
        // Each instance starts its own HandlerThread. getLooper blocks until that thread's looper
        // is ready, so the handler is usable as soon as the constructor returns.
        HandlerThread thread = new HandlerThread("---LiveRoomLoggerCacheHandler---");
        thread.start();
        handler = new LiveRoomLoggerHandlerExt(this, thread.getLooper());
    }

    /**
     * Debounces flushing: pending flush messages are removed and a single one is posted 400 ms
     * later. Example: three calls 100 ms apart give one flush, 400 ms after the last call.
     */
    public static void flushLog() {
        if (!ContextUtil.isProdEnv()) {
            LiveRoomLog.d("EVENT_LOG", LiveRoomLibraryConfig.ENV.SDK_VERSION, "flushAllLog");
        }
        Default.obtainMessage().what = MSG_ALL_FLUSH_LOG;
        Default.removeMessages(MSG_ALL_FLUSH_LOG);
        Default.removeMessages(MSG_FLUSH_LOG);
        Default.sendEmptyMessageDelayed(MSG_ALL_FLUSH_LOG, 400);
    }

    /**
     * Does no deduplication: every call posts one add message, and the messages are handled in
     * order on the logging thread.
     */
    public static void write(LiveLogPackage llp) {
        Message msg = Default.obtainMessage();
        msg.what = MSG_ADD_LOG;
        msg.obj = llp;
        Default.sendMessage(msg);
    }

    /**
     * 添加一条日志
     */
    public void addLog(LiveLogPackage llp) {
        // Device fields are read on the handler thread each time a record is wrapped.
        String brand = Build.BRAND;
        String osVersion = Build.VERSION.RELEASE;
        String osName = Build.MODEL;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", llp.module);
            jsonObject.put("client_ip", llp.clientIp);//客户端ip
            JSONObject client_info = new JSONObject();
            LiveRoomEnvConfig env = LiveRoomLibraryConfig.ENV;
            // The environment is loaded on demand before any of it is read.
            if (!env.isLoaded()) {
                LiveRoomService.checkEnv();
            }
            client_info.put("app_type", ""+env.getAppType());
            client_info.put("client_version", llp.versionName);
            client_info.put("os_version", osVersion);
            client_info.put("log_version_str", "v3");
            client_info.put("os_name", osName);
            client_info.put("sdk_version", llp.sdkVersion);
            client_info.put("brand_name", brand);
            // Example: width 1080 and height 1920 give "1080x1920".
            client_info.put("resolution", "" + env.getResolutionWidth() + "x" + env.getResolutionHeight());
            jsonObject.put("client_info", client_info);

            boolean isPad = env.isPadDevice();
            jsonObject.put("client_time", System.currentTimeMillis());
            // client_type is the number 2, while device_type is a string: "8" for pad devices and
            // "2" for all others.
            jsonObject.put("client_type", 2);
            if (isPad) {
                jsonObject.put("device_type", "8");
            } else {
                jsonObject.put("device_type", "2");
            }
            JSONArray array = new JSONArray();
            // log_content is an array holding exactly one entry, the package's own JSON object.
            array.put(llp.jsonObject);
            jsonObject.put("log_content", array);
            jsonObject.put("pl", llp.productLine);
        } catch (JSONException e) {
            // On JSONException the partly filled envelope is still passed to logger.add below.
            e.printStackTrace();
        }
        logger.add(jsonObject);
    }

    /**
     * 刷新日志到服务端
     */
    public void flushLogToServer() {
        logger.flushAllLogToServer();
    }

    public void checkLocalHistory() {
        // Runs on the handler thread when MSG_CHECK_HISTORY is handled, and always passes the
        // fixed argument 3.
        logger.checkLocalHistory(3);
    }


    public interface HttpLogCallback {

        void onSuccess(@Nullable2 String body, @Nullable2 String tag);

        void onFailure(@Nullable2 Exception e, @Nullable2 String tag);

    }

    /**
     * These wrappers delegate to the private handler, so anything sent through them is processed
     * on the logging thread.
     */
    public final Message obtainMessage() {
        return handler.obtainMessage();
    }

    public final void removeMessages(int msgId) {
        handler.removeMessages(msgId);
    }

    public final void sendEmptyMessageDelayed(int msgId, long delayed) {
        handler.sendEmptyMessageDelayed(msgId, delayed);
    }

    public final void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public final void sendEmptyMessage(int msgId) {
        handler.sendEmptyMessage(msgId);
    }

    public final void sendMessageDelayed(Message msg, long delayed) {
        handler.sendMessageDelayed(msg, delayed);
    }

}
