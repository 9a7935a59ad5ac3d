/*
 * Buffers live-room log entries per log key in adapters and uploads them as one JSON envelope.
 * addLog either sends a forced package at once or appends to the adapter for its key, sending when
 * a push package brings the count to 50 or more. flushLog checks the package, stamps each entry,
 * wraps the entries with module, device and environment data, and hands the result to
 * LiveRoomLoggerHandler.Default. checkLocalHistory reads leftover log files from two livelog
 * directories, uploads what parses, and then deletes each directory. LOG_MAP and liveSdkVersion
 * are the state shared by these calls.
 */
package com.sybelio.library.liveroom.log.v1;

import android.os.Build;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.common.config.LiveRoomEnvConfig;
import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.log.LiveLogPackage;
import com.sybelio.library.liveroom.log.LiveRoomLog;
import com.sybelio.library.liveroom.log.LiveRoomLoggerHandler;
import com.sybelio.library.liveroom.log.LoggerWriter;
import com.sybelio.library.liveroom.log.adapter.FileAndMemoryLoggerAdapter;
import com.sybelio.library.liveroom.log.adapter.LoggerAdapter;
import com.sybelio.library.liveroom.log.adapter.MemoryLoggerAdapter;
import com.sybelio.library.liveroom.service.LiveRoomService;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomLoggerV1 {

    private static final String TAG = "EVENT_LOG_V1";

    /**
     * Last non-empty sdkVersion passed to addLog; it is used only as the tag for addLog's debug
     * messages.
     */
    private String liveSdkVersion = "";
    /**
     * One adapter per logKey; no method here removes entries, so each adapter lives as long as
     * this logger.
     */
    private final Map<String, LoggerAdapter> LOG_MAP = new HashMap<>();

    /**
     * A package is dropped when it is null, has an empty module, or has neither jsonObject nor
     * jsonArray.
     */
    public void addLog(LiveLogPackage logPackage) {
        if(logPackage == null) {
            if(!ContextUtil.isProdEnv()) {LiveRoomLog.d(TAG, liveSdkVersion, "logPackage == null");}
            return;
        }
        if(logPackage.module == null || logPackage.module.length() == 0) {
            if(!ContextUtil.isProdEnv()) {LiveRoomLog.d(TAG, liveSdkVersion, "module:" + logPackage.module);}
            return;
        }
        if(logPackage.sdkVersion.length() > 0) {
            this.liveSdkVersion = logPackage.sdkVersion;
        }
        if(logPackage.jsonArray == null && logPackage.jsonObject == null) {
            if(!ContextUtil.isProdEnv()) {
                if(logPackage.jsonArray == null) {LiveRoomLog.d(TAG, liveSdkVersion, "logPackage.jsonArray == null");}
                if(logPackage.jsonObject == null) {LiveRoomLog.d(TAG, liveSdkVersion, "logPackage.jsonObject == null");}
            }
            return;
        }

        // Forced packages skip the adapters. A lone jsonObject is wrapped in a one-element list
        // because flushLog only uploads jsonArray. When both are set, only jsonArray is sent.
        if(logPackage.force) {
            if(logPackage.jsonObject != null && logPackage.jsonArray == null) {
                logPackage.jsonArray = new ArrayList<>();
                logPackage.jsonArray.add(logPackage.jsonObject);
            }

            flushLog(logPackage);
            return;
        }

        final String logKey = logPackage.logKey();
        LoggerAdapter adapter = LOG_MAP.get(logKey);
        // The adapter is built from the first package for this key. If the file-and-memory adapter
        // fails check(), a memory-only adapter is stored in its place.
        if(adapter == null) {
            adapter = new FileAndMemoryLoggerAdapter(logPackage.module, logPackage.clientIp, logPackage.sdkVersion, logPackage.userId, logPackage.productLine);
            if(!adapter.check()) {
                adapter = new MemoryLoggerAdapter(logPackage.module, logPackage.clientIp, logPackage.sdkVersion, logPackage.userId, logPackage.productLine);
            }

            LOG_MAP.put(logKey, adapter);
        }
        // Runs on every call, so the latest package's ip, sdk version and user id replace those
        // stored in the adapter.
        adapter.flushBaseInfo(logPackage.clientIp, logPackage.sdkVersion, logPackage.userId);

        if(logPackage.jsonObject != null) {
            adapter.add(logPackage.jsonObject);
        }
        if(logPackage.jsonArray != null) {
            adapter.add(logPackage.jsonArray);
        }

        // Both conditions are needed. For example, 49 stored entries plus a pushed array of 3
        // gives 52, so the adapter's package is sent. The same growth without push only buffers.
        if(logPackage.push && adapter.count() >= 50) {
            flushLog(adapter.toLiveLogPackage());
        }
    }

    /**
     * Re-runs the same scan of both directories.
     */
    public void checkAgainLocalHistory() {
        checkLocalHistory();
    }

    /**
     * The storage directory is processed before the cache directory, and each is deleted after its
     * scan.
     */
    public void checkLocalHistory() {
        final String storageDir = LiveRoomCacheUtil.getStorageDir() + "/livelog/";
        checkLocalHistory(storageDir);

        final String cacheDir = LiveRoomCacheUtil.getCacheDir() + "/livelog/";
        checkLocalHistory(cacheDir);
    }

    /**
     * Sends every adapter's package whatever its count, working on a copy of the map's values.
     */
    public void flushAllLogToServer() {
        if(!ContextUtil.isProdEnv()) {LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, "flushAllLogToServer");}

        List<LoggerAdapter> allAdapter = new ArrayList<>(LOG_MAP.values());
        Iterator<LoggerAdapter> iterator = allAdapter.iterator();
        while (iterator.hasNext()) {
            LoggerAdapter item = iterator.next();
            flushLog(item.toLiveLogPackage());
        }
    }

    private static String fixValue(String value) {
        if(value == null) {
            return value;
        }

        if(value.contains(":") || value.contains("{") || value.contains("}") || value.contains("\"")) {
            return "";
        }

        return value;
    }

    /**
     * Nothing is sent unless the package has at least one entry, a non-empty userId and a
     * non-empty module. In that case only a debug line is written.
     */
    private void flushLog(final LiveLogPackage logPackage) {
        if(logPackage == null) {
            return;
        }

        try {
            if(!ContextUtil.isProdEnv()) {LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, "flushLog ====>");}
            if(logPackage.jsonArray == null
                    || logPackage.jsonArray.size() <= 0
                    || isEmpty(logPackage.userId)
                    || isEmpty(logPackage.module)) {
                if(!ContextUtil.isProdEnv()) {
                    int logCount = logPackage.jsonArray != null? logPackage.jsonArray.size():0;
                    LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION,
                            "module:" + logPackage.module + " userId:" + logPackage.userId + " size:" + logCount);
                }
                return;
            }

            String brand = Build.BRAND;//手机品牌;
            String version = Build.VERSION.RELEASE;//系统版本;
            String modelVersion = Build.MODEL;//系统型号;
            JSONArray arrayList = new JSONArray();
            Iterator<JSONObject> iterator = logPackage.jsonArray.iterator();
            while (iterator.hasNext()) {
                JSONObject item = iterator.next();
                // This edits the caller's JSONObject instances in place, so a second flush of the
                // same list overwrites the same key.
                item.put("log_version_str", "v1");
                arrayList.put(item);
            }

            JSONObject logJson = new JSONObject();
            logJson.put("module", logPackage.module);
            logJson.put("client_ip", logPackage.clientIp);

            JSONObject logInfo = new JSONObject();
            LiveRoomEnvConfig config = LiveRoomLibraryConfig.ENV;
            // The env config is checked when it is not yet loaded, before any of it is read.
            if(!config.isLoaded()) {
                // Runs before app type, resolution and pad flag are read below.
                LiveRoomService.checkEnv();
            }
            logInfo.put("app_type", "" + config.getAppType());
            logInfo.put("client_version", logPackage.versionName);
            logInfo.put("os_version",version);
            logInfo.put("os_name",modelVersion);
            logInfo.put("sdk_version", logPackage.sdkVersion);
            logInfo.put("brand_name",brand);//手机品牌
            // Formatted as width "x" height, for example 1080 and 1920 give "1080x1920".
            logInfo.put("resolution", config.getResolutionWidth() + "x" + config.getResolutionHeight());

            logJson.put("client_info", logInfo);

            boolean padDevice = config.isPadDevice();
            logJson.put("client_time", System.currentTimeMillis());
            // client_type is fixed at 2. device_type is "8" for a pad and "2" otherwise.
            logJson.put("client_type", 2);
            if (padDevice) {
                logJson.put("device_type", "8");
            } else {
                logJson.put("device_type", "2");
            }

            logJson.put("log_content",arrayList);
            logJson.put("pl", logPackage.productLine);
            if(!ContextUtil.isProdEnv()) {LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, "upload " + logPackage.module + " log count:"+ logPackage.jsonArray.size());}

            // An empty token is passed. Both callbacks only log, so a failed upload is not retried
            // here.
            LiveRoomLoggerHandler.Default.reportLog(logJson, "", new LiveRoomLoggerHandler.HttpLogCallback() {

                @Override
                public void onFailure(@Nullable Exception exception, @Nullable String token) {
                    LiveRoomLog.e(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, exception.getMessage());
                }

                @Override
                public void onSuccess(@Nullable String response, @Nullable String token) {
                    if(!ContextUtil.isProdEnv()) {LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, response);}
                }
            });

        } catch (Exception ex) {
            LiveRoomLog.e(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, ex.getMessage());

        } catch (Error err) {
            LiveRoomLog.e(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, err.getMessage());
        }
    }

    private boolean isEmpty(String str) {
        if(str == null || str.length() == 0) {
            return true;
        }

        return false;
    }

    /**
     * listFiles() returns null for a missing or unreadable directory, in which case nothing is
     * uploaded. The finally block deletes the whole directory in every case, including files that
     * failed to parse or whose package was rejected.
     */
    private void checkLocalHistory(final String path) {
        try {
            File file = new File(path);
            File[] fileList = file.listFiles();
            if(fileList != null) {
                for (File item : fileList) {
                    LiveLogPackage logPackage = readLogPackage(item);
                    if(logPackage != null) {
                        flushLog(logPackage);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } catch (Error err) {
            err.printStackTrace();

        } finally {
            try {
                if(!ContextUtil.isProdEnv()) {LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, "deleteDirectory");}
                FileUtils.deleteDirectory(new File(path));
            } catch (Exception ex) {
                ex.printStackTrace();

            } catch (Error err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Marks the header line of a saved log file. The JSON after it holds the package's base
     * fields.
     */
    private static final String LIVE_LOG_PREFIX = "===live_log===";
    /**
     * A file is a header line plus one JSON object per line. Returns null when the header is
     * missing, incomplete, or has a userId that is not a positive integer. If a later header
     * appears, its fields replace the earlier ones.
     */
    private static LiveLogPackage readLogPackage(File file) {
        FileReader fileReader = null;
        BufferedReader reader = null;
        List<JSONObject> jsonArray = new ArrayList<>();

        String module = "";
        String clientIp = "";
        String sdkVersion = "";
        String userId = "";
        String clientVersion = "";
        String versionName = "";
        String productLine = "";
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            String line = null;
            while ((line = reader.readLine()) != null) {
                if(line.startsWith(LIVE_LOG_PREFIX)) {
                    // replace() removes every occurrence of the marker in the line, not only the
                    // leading one.
                    String jsonStr = line.replace(LIVE_LOG_PREFIX, "");
                    JSONObject json = new JSONObject(jsonStr);
                    module = json.optString("module");
                    productLine = json.optString("productLine");
                    userId = json.optString("userId");
                    clientVersion = json.optString("appName");
                    versionName = json.optString("versionName");
                    sdkVersion = json.optString("sdkVersion");

                    clientIp = json.optString("clientIp");

                    // For example, "0", "-5" or "abc" all end the read with null, so that file is
                    // not uploaded.
                    try {
                        int userIdValue = Integer.parseInt(userId);
                        if (userIdValue <= 0) {
                            return null;
                        }
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                        return null;
                    }
                } else if(line.startsWith("{") && line.endsWith("}")) {
                    try {
                        JSONObject obj = new JSONObject(line);
                        jsonArray.add(obj);
                    } catch (Throwable e) {}

                    // Reading stops once the list holds more than 2000 entries, that is at 2001.
                    if(jsonArray.size() > 2000) {
                        break;
                    }
                }
            }

            // A file with no header keeps module as "" and is rejected here. versionName must also
            // be present.
            if(module == null || module.length() == 0) {
                return null;
            }

            if(userId == null || userId.length() == 0) {
                return null;
            }

            if(versionName == null || versionName.length() == 0) {
                return null;
            }

        } catch (Exception ex) {
            // In production the error goes to LoggerWriter instead of the debug log.
            if(!ContextUtil.isProdEnv()) {LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, "readLogPackage err:" + ex.getMessage());}
            else {LoggerWriter.e(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, "readLogPackage err:" + ex.getMessage());}
            ex.printStackTrace();

        } finally {
            // The BufferedReader is closed before the FileReader it wraps.
            IOUtils.closeStream(reader);
            IOUtils.closeStream(fileReader);
        }

        // A read error still yields a package with whatever was read so far
        LiveLogPackage logPackage = new LiveLogPackage(module, clientIp, sdkVersion, userId, clientVersion, versionName, productLine);
        logPackage.jsonArray = new ArrayList<>(jsonArray);
        return logPackage;
    }
}
