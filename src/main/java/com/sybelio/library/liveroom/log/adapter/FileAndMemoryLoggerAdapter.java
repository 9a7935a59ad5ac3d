/*
 * Keeps recent log entries in a capped in-memory list and mirrors each one into a per-user text
 * file under the app's file storage dir. The constructor creates the file and calls reset, which
 * truncates it and writes a tagged header line. add then appends records separated by "\n\r".
 * toLiveLogPackage hands the buffered entries to a package, empties the list and truncates the
 * file again, so memory and file restart together. fileExits gates every file write and is cleared
 * if the header cannot be written.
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * desc:内存存储，同时写入文件
 */
public class FileAndMemoryLoggerAdapter extends LoggerAdapter {

    public static final String LIVE_LOG_PATH = "livelog";
    private String fileName = null;

    /**
     * In-memory copy of the entries since the last toLiveLogPackage; add trims it from the front
     * so it holds at most 2001 items.
     */
    private List<JSONObject> jsonArray = new ArrayList<>();
    /**
     * Set only when the log file exists after construction; reset clears it again if the header
     * write fails, and write and reset return without touching disk while it is false.
     */
    private boolean fileExits = false;

    public FileAndMemoryLoggerAdapter(String module, String clientIp, String sdkVersion, String userId, String productLine) {
        super(module, clientIp, sdkVersion, userId, productLine);
        String logDirPath = LiveRoomCacheUtil.getFileStorageDir() + "/" + LIVE_LOG_PATH + "/";
        File logDir = new File(logDirPath);
        if (!logDir.exists())
            logDir.mkdirs();
        // The same userId, sdkVersion, module and clientIp give the same path, so a new adapter
        // reuses that file, and the reset below truncates whatever an earlier instance left there.
        fileName = logDirPath + "/" + userId + "-" + sdkVersion + "-" + module + "-" + clientIp;

        File file = new File(fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                if (LiveRoomLibraryConfig.isTest())
                    e.printStackTrace();
            }
        }
        if (file.exists())
            fileExits = true;
        reset();
    }

    private void reset() {
        if (!ContextUtil.isProdEnv()) {
            LiveRoomLog.d("EVENT_LOG", "", "reset file");
        }
        if (!fileExits)
            return;
        Writer writer = null;
        try {
            // Opened with append false, so every reset wipes the file before the header goes in.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, false)));
            JSONObject jsObj = new JSONObject();
            jsObj.put("productLine", productLine);
            jsObj.put("userId", userId);
            jsObj.put("appName", appName);
            jsObj.put("versionName", versionName);
            jsObj.put("sdkVersion", sdkVersion);
            jsObj.put("module", module);
            jsObj.put("clientIp", clientIp);

            // No newline follows the header; each later write starts with "\n\r", which puts the
            // first record on its own line.
            writer.write(LIVE_LOG_TAG + jsObj.toString());
        } catch (Exception e) {
            if (LiveRoomLibraryConfig.isTest())
                e.printStackTrace();
            if (!ContextUtil.isProdEnv()) {
                LiveRoomLog.d("EVENT_LOG", "", "reset fail:" + e.getMessage());
            }
            // After a failed header write the file is deleted and further writes are skipped, so
            // check() then reports false.
            fileExits = false;
            try {
                FileUtils.delFile(fileName);
            } catch (Throwable e2) {
                if (LiveRoomLibraryConfig.isTest())
                    e2.printStackTrace();
            }
        } finally {
            IOUtils.closeStream(writer);
        }
    }

    private void write(final String data) {
        if (!ContextUtil.isProdEnv()) {
            LiveRoomLog.d("EVENT_LOG", "", "write:" + data);
        }
        if (!fileExits)
            return;
        BufferedWriter writer = null;
        try {
            // Opens the file in append mode on every call and closes it in finally, so nothing
            // stays buffered between calls.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, true)));
            writer.write("\n\r" + data);
        } catch (Exception e) {
            if (!ContextUtil.isProdEnv()) {
                LiveRoomLog.d("EVENT_LOG", "", "write fail:" + e.getMessage());
            }
            if (LiveRoomLibraryConfig.isTest())
                e.printStackTrace();
        } finally {
            IOUtils.closeStream(writer);
        }
    }

    public static final String LIVE_LOG_TAG = "===live_log===";


    @Override
    public void add(JSONObject o) {
        // The check runs before adding: at 2001 entries the oldest is removed (2000) and the new
        // one added (2001), so the size never grows past 2001.
        if (jsonArray.size() > 2000) {
            jsonArray.remove(0);
        }

        jsonArray.add(o);
        write(o.toString());
    }

    @Override
    public boolean check() {
        return new File(fileName).exists();
    }

    @Override
    public int count() {
        return jsonArray.size();
    }


    @Override
    public LiveLogPackage toLiveLogPackage() {
        LiveLogPackage llp = new LiveLogPackage(module, clientIp, sdkVersion, userId, appName, versionName, productLine);
        // Copy first, then swap in a fresh list and truncate the file, so entries handed to the
        // package are not left in memory or on disk.
        llp.jsonArray = new ArrayList<>(jsonArray);
        jsonArray = new ArrayList<>();
        reset();

        return llp;
    }


    @Override
    public void add(List<JSONObject> array) {

        // Builds one block so the file is opened once for the whole batch; separators go only
        // between entries, and write supplies the one before the first.
        StringBuffer sbBuffer = new StringBuffer();

        for (int i = 0; i < array.size(); i++) {
            JSONObject js = array.get(i);
            if (i != 0)
                sbBuffer.append("\n\r");
            sbBuffer.append(js.toString());

            // Same front-trimming cap as the single add, applied once per entry.
            if (jsonArray.size() > 2000) {
                jsonArray.remove(0);
            }
            jsonArray.add(js);
        }
        write(sbBuffer.toString());
    }
}
