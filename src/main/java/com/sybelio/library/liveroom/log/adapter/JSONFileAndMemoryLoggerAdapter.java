/*
 * Buffers log entries in a JSON array nested inside a header object and rewrites the whole object,
 * entries included, to log.json on every add, so the file always holds one complete JSON document.
 * An instance built from identity values gets its own folder (a day folder, then the creation
 * millis). The one-argument constructor instead points at an existing folder, and restore()
 * reloads header and entries from its log.json. A log.uploaded marker in the same folder ends the
 * file's active life: once finish() creates it, check() turns false and flush and restore do
 * nothing. release() deletes both files and the folder.
 */
package com.sybelio.library.liveroom.log.adapter;

import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.log.LiveLogPackage;
import com.sybelio.library.liveroom.log.LiveRoomLog;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.IOUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 缓存至内存，再写入到Json文件中
 */
public class JSONFileAndMemoryLoggerAdapter extends LoggerAdapter {
    public static final String LIVE_LOG_PATH = "live_log_v3";
    public String fileName = null;
    /**
     * Folder that holds log.json and the log.uploaded marker.
     */
    public String fieDir = null;
    private String statusFileName = null;

    /**
     * Top-level object written to the file; log_content holds the entries and the other keys the
     * identity values.
     */
    private JSONObject jsonObject = new JSONObject();
    private JSONArray jsonArray = new JSONArray();


    // existing log dir
    public JSONFileAndMemoryLoggerAdapter(String fieDir) {
        // Only the paths are set here; the header and entries stay empty, and the base identity
        // fields stay null, until restore() reads them from the file.
        this.fieDir = fieDir;
        fileName = fieDir + File.separator + "log.json";
        statusFileName = fieDir + File.separator + "log.uploaded";

    }

    public JSONFileAndMemoryLoggerAdapter(String module, String clientIp, String sdkVersion, String userId, String productLine) {
        super(module, clientIp, sdkVersion, userId, productLine);
        try {
            jsonObject.put("module", module);
            jsonObject.put("pl", productLine);
            jsonObject.put("client_ip", clientIp);
            jsonObject.put("log_content", jsonArray);
            jsonObject.put("versionName", versionName);
            jsonObject.put("sdkVersion", sdkVersion);
            jsonObject.put("appName", appName);
            jsonObject.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Failures while creating the folder or file are swallowed, leaving an adapter whose
            // check() may be false so later flushes skip the disk.
            init();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    private void flush() {
        // Skips writing when log.json is missing or the uploaded marker exists.
        if (!check()) {
            if (!ContextUtil.isProdEnv()) {
                LiveRoomLog.d("EVENT_LOG", "", "flush check file:" + fileName);
            }
            return;
        }

        Writer writer = null;
        try {
            // Re-linked before each write because restore() can replace jsonArray with a different
            // instance.
            jsonObject.put("log_content", jsonArray);
            // Append false: each flush overwrites the file with the full document, so the work per
            // add grows with the number of entries.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, false)));
            writer.write(jsonObject.toString());
        } catch (Exception e) {
            if (!ContextUtil.isProdEnv()) {
                LiveRoomLog.d("EVENT_LOG", "", "flush fail:" + e.getMessage());
            }
            if (LiveRoomLibraryConfig.isTest())
                e.printStackTrace();
        } finally {
            IOUtils.closeStream(writer);
        }
    }

    /**
     * 日志的固定存储路径
     *
     * @return path
     */
    public static String getLogPathDir() {
        // Created on demand; the returned path ends with a slash.
        String path = LiveRoomCacheUtil.getPrivateDir() + "/" + LIVE_LOG_PATH + "/";
        File logDir = new File(path);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        return path;
    }

    private void init() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date());
        // Per-instance folder: a yyyy-MM-dd folder under live_log_v3, then the current millis,
        // holding log.json and later log.uploaded.
        fieDir = getLogPathDir()
                + File.separator + date + File.separator + System.currentTimeMillis();
        File dir = new File(fieDir);
        if (!dir.exists())
            dir.mkdirs();
        fileName = fieDir + File.separator + "log.json";
        statusFileName = fieDir + File.separator + "log.uploaded";

        File file = new File(fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Throwable e) {
                if (LiveRoomLibraryConfig.isTest())
                    e.printStackTrace();
            }
        }

        // Writes the header with an empty log_content at once, so the file is valid JSON before
        // any entry arrives.
        flush();
    }

    @Override
    public void add(JSONObject o) {
        jsonArray.put(o);
        flush();
    }

    @Override
    public boolean check() {
        boolean hasDone = false;
        try {
            File file = new File(fileName);
            File fileDone = new File(statusFileName);
            // Active means log.json exists and log.uploaded does not; after release() the null
            // paths make the File constructor throw, which is caught here and yields false.
            hasDone = file.exists() && !fileDone.exists();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return hasDone;
    }

    @Override
    public int count() {
        return jsonArray.length();
    }

    @Override
    public void finish() {
        // Once this marker exists, add still fills memory but nothing more is written to disk.
        File _fileDone = new File(statusFileName);
        if (!_fileDone.exists()) {
            try {
                _fileDone.createNewFile();
            } catch (Throwable e) {
                if (LiveRoomLibraryConfig.isTest())
                    e.printStackTrace();
            }
        }

    }

    @Override
    public void flushBaseInfo(String clientIp, String sdkVersion, String userId) {
        // The base call fills only empty fields, and the header is then refreshed from those
        // fields; the new values reach disk on the next flush, not here.
        super.flushBaseInfo(clientIp, sdkVersion, userId);

        if (isEmpty(this.clientIp))
            this.clientIp = clientIp;

        if (isEmpty(this.sdkVersion))
            this.sdkVersion = sdkVersion;

        if (isEmpty(this.userId))
            this.userId = userId;

        try {
            jsonObject.put("client_ip", this.clientIp);
            jsonObject.put("sdkVersion", this.sdkVersion);
            jsonObject.put("user_id", this.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        try {
            new File(fileName).delete();
            new File(statusFileName).delete();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Runs after both files are deleted; File.delete removes a directory only when it is
            // empty.
            new File(fieDir).delete();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        fileName = null;
        statusFileName = null;
    }

    public void restore() {
        if (!check()) {
            if (!ContextUtil.isProdEnv()) {
                LiveRoomLog.d("EVENT_LOG", "", " restore check fail:" + fileName);
            }
            return;
        }
        // restore from file
        try {
            // Replaces the header and every base field with the file's values; optString returns
            // an empty string for a missing key, so absent values become empty rather than null.
            jsonObject = new JSONObject(FileUtils.read(fileName));
            module = jsonObject.optString("module");
            productLine = jsonObject.optString("pl");
            clientIp = jsonObject.optString("client_ip");
            versionName = jsonObject.optString("versionName");
            sdkVersion = jsonObject.optString("sdkVersion");
            appName = jsonObject.optString("appName");
            userId = jsonObject.optString("user_id");
            jsonArray = jsonObject.optJSONArray("log_content");
            // A file without log_content restores with an empty entry list instead of null.
            if (jsonArray == null)
                jsonArray = new JSONArray();


        } catch (Exception e) {
            if (!ContextUtil.isProdEnv()) {
                LiveRoomLog.d("EVENT_LOG", "", "restore fail:" + e.getMessage());

            }
            if (LiveRoomLibraryConfig.isTest()) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public LiveLogPackage toLiveLogPackage() {

        LiveLogPackage llp = new LiveLogPackage(module, clientIp, sdkVersion, userId, appName, versionName, productLine);
        // Copies the entries into a new list but leaves jsonArray and the file untouched;
        // optJSONObject yields null for any item that is not an object.
        llp.jsonArray = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            llp.jsonArray.add(jsonArray.optJSONObject(i));
        }

        return llp;
    }

    @Override
    public void add(List<JSONObject> array) {
        // Appends the whole batch before a single flush, so the file is rewritten once per call.
        for (JSONObject o : array) {
            jsonArray.put(o);
        }
        flush();
    }
}
