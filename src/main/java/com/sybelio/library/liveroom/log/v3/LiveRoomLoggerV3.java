/*
 * The v3 live-room logger: events are kept per log key (module, user, product line) in memory and
 * in a JSON file (JSONFileAndMemoryLoggerAdapter, under live_log_v3). A forced package, or a push
 * package whose key holds 50 events, is uploaded at once; flushAllLogToServer uploads every key.
 * An upload that succeeds marks its folder done and deletes it; one that fails leaves the folder,
 * and checkLocalHistory (at start and every few minutes) uploads the folders left behind.
 */
package com.sybelio.library.liveroom.log.v3;

import android.os.Build;

import com.sybelio.library.liveroom.common.config.LiveRoomEnvConfig;
import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.log.LiveLogPackage;
import com.sybelio.library.liveroom.log.LiveRoomLog;
import com.sybelio.library.liveroom.log.LiveRoomLoggerHandler;
import com.sybelio.library.liveroom.log.adapter.JSONFileAndMemoryLoggerAdapter;
import com.sybelio.library.liveroom.service.LiveRoomService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Events reach addLog, which routes each package to the adapter for its key in LOG_MAP; upload
 * turns one adapter into a single report for LiveRoomLoggerHandler.Default and finishes the
 * adapter only on success. LOG_MAP and the uploading set are the state that upload and
 * checkLocalHistory share: a folder in either one is skipped by the history scan, so it is neither
 * sent twice nor taken while it still fills.
 */
public class LiveRoomLoggerV3 {

    private static final String TAG = "EVENT_LOG_V3";

    /**
     * Holds only the adapters still collecting; an adapter leaves the map before its upload, so
     * the next event for that key starts a new adapter and folder.
     */
    private final Map<String, JSONFileAndMemoryLoggerAdapter> LOG_MAP = new HashMap<>();
    /** Folders whose upload is under way, so the history check does not send them twice. */
    private final Set<String> uploading = Collections.synchronizedSet(new HashSet<String>());

    /**
     * A null package, an empty module or a package with neither jsonObject nor jsonArray is
     * dropped without creating an adapter.
     */
    public void addLog(LiveLogPackage logPackage) {
        if (logPackage == null || isEmpty(logPackage.module)) {
            return;
        }
        if (logPackage.jsonArray == null && logPackage.jsonObject == null) {
            return;
        }
        String logKey = logPackage.logKey();
        JSONFileAndMemoryLoggerAdapter adapter = LOG_MAP.get(logKey);
        if (adapter == null) {
            adapter = new JSONFileAndMemoryLoggerAdapter(logPackage.module, logPackage.clientIp, logPackage.sdkVersion, logPackage.userId, logPackage.productLine);
            LOG_MAP.put(logKey, adapter);
        }
        // Runs for an existing adapter too, so the latest client IP, SDK version and user
        // overwrite what the adapter was built with.
        adapter.flushBaseInfo(logPackage.clientIp, logPackage.sdkVersion, logPackage.userId);
        if (logPackage.jsonObject != null) {
            adapter.add(logPackage.jsonObject);
        }
        if (logPackage.jsonArray != null) {
            adapter.add(logPackage.jsonArray);
        }
        // A count alone never triggers a non-push package; with push set, the package that brings
        // the key to MAX_COUNT events sends it, and force sends at any count.
        if (logPackage.force || (logPackage.push && adapter.count() >= LiveRoomLoggerHandler.MAX_COUNT)) {
            LOG_MAP.remove(logKey);
            upload(adapter);
        }
    }

    public void flushAllLogToServer() {
        // Works from a copy and clears the map first, so every adapter is uploaded once and new
        // events start new adapters.
        List<JSONFileAndMemoryLoggerAdapter> all = new ArrayList<>(LOG_MAP.values());
        LOG_MAP.clear();
        for (JSONFileAndMemoryLoggerAdapter adapter : all) {
            upload(adapter);
        }
    }

    public void checkAgainLocalHistory() {
        checkLocalHistory();
    }

    /**
     * Uploads each folder left under live_log_v3 that is not in use; folders already marked done
     * are deleted.
     */
    public void checkLocalHistory() {
        Set<String> inUse;
        // Iterating a synchronized set needs its lock, so the in-flight folders are copied under
        // it and the scan runs on the copy.
        synchronized (uploading) {
            inUse = new HashSet<>(uploading);
        }
        for (JSONFileAndMemoryLoggerAdapter adapter : LOG_MAP.values()) {
            inUse.add(new File(adapter.fieDir).getAbsolutePath());
        }
        // A null listing (no log directory yet) means nothing to scan.
        File[] days = new File(JSONFileAndMemoryLoggerAdapter.getLogPathDir()).listFiles();
        if (days == null) {
            return;
        }
        for (File day : days) {
            File[] dirs = day.listFiles();
            if (dirs == null) {
                continue;
            }
            for (File dir : dirs) {
                if (!dir.isDirectory() || inUse.contains(dir.getAbsolutePath())) {
                    continue;
                }
                JSONFileAndMemoryLoggerAdapter adapter = new JSONFileAndMemoryLoggerAdapter(dir.getAbsolutePath());
                // check() decides between restoring and resending the folder or releasing it.
                if (adapter.check()) {
                    adapter.restore();
                    upload(adapter);
                } else {
                    adapter.release();
                }
            }
            // File.delete fails on a non-empty directory, so a day folder goes only once every
            // folder in it has been removed.
            day.delete();
        }
    }

    private void upload(final JSONFileAndMemoryLoggerAdapter adapter) {
        LiveLogPackage logPackage = adapter.toLiveLogPackage();
        List<JSONObject> events = new ArrayList<>();
        if (logPackage.jsonArray != null) {
            for (JSONObject event : logPackage.jsonArray) {
                if (event != null) {
                    events.add(event);
                }
            }
        }
        // Null events are dropped; a package with no events, user or module is finished and
        // released without sending, so its folder is not retried.
        if (events.isEmpty() || isEmpty(logPackage.userId) || isEmpty(logPackage.module)) {
            adapter.finish();
            adapter.release();
            return;
        }
        final String dir = new File(adapter.fieDir).getAbsolutePath();
        try {
            JSONArray content = new JSONArray();
            for (JSONObject event : events) {
                // Adds the tag to the adapter's own event objects, not to copies.
                event.put("log_version_str", "v3");
                content.put(event);
            }
            // The environment is loaded first, since app type, resolution and pad flag below are
            // read from it.
            if (!LiveRoomLibraryConfig.ENV.isLoaded()) {
                LiveRoomService.checkEnv();
            }
            LiveRoomEnvConfig config = LiveRoomLibraryConfig.ENV;
            JSONObject clientInfo = new JSONObject();
            clientInfo.put("app_type", "" + config.getAppType());
            clientInfo.put("client_version", logPackage.versionName);
            clientInfo.put("os_version", Build.VERSION.RELEASE);
            clientInfo.put("os_name", Build.MODEL);
            clientInfo.put("sdk_version", logPackage.sdkVersion);
            clientInfo.put("brand_name", Build.BRAND);
            clientInfo.put("resolution", config.getResolutionWidth() + "x" + config.getResolutionHeight());
            JSONObject logJson = new JSONObject();
            logJson.put("module", logPackage.module);
            logJson.put("client_ip", logPackage.clientIp);
            logJson.put("client_info", clientInfo);
            logJson.put("client_time", System.currentTimeMillis());
            logJson.put("client_type", 2);
            // Pads report device type "8", other devices "2".
            logJson.put("device_type", config.isPadDevice() ? "8" : "2");
            logJson.put("log_content", content);
            logJson.put("pl", logPackage.productLine);
            // Marked before the request so a history scan during the upload skips this folder.
            uploading.add(dir);
            LiveRoomLoggerHandler.Default.reportLog(logJson, "", new LiveRoomLoggerHandler.HttpLogCallback() {
                @Override
                public void onFailure(Exception exception, String token) {
                    // The adapter is left unfinished, so its folder stays on disk and a later
                    // checkLocalHistory sends it again.
                    uploading.remove(dir);
                    LiveRoomLog.e(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, exception != null ? exception.getMessage() : "upload failed");
                }

                @Override
                public void onSuccess(String response, String token) {
                    uploading.remove(dir);
                    adapter.finish();
                    adapter.release();
                    if (!ContextUtil.isProdEnv()) {
                        LiveRoomLog.d(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, response);
                    }
                }
            });
        } catch (Exception e) {
            // Also covers a failure before the folder was marked; removing an absent entry does
            // nothing.
            uploading.remove(dir);
            LiveRoomLog.e(TAG, LiveRoomLibraryConfig.ENV.SDK_VERSION, e.getMessage());
        }
    }

    /**
     * Both null and "" count as empty.
     */
    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
