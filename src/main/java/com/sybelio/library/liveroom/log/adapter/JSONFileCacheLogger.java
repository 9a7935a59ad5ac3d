/*
 * Caches log entries in memory and rewrites them as a JSON array into files named by creation
 * millis inside a per-day folder under the private dir. Each add appends to the array, and flush
 * overwrites the current file with the whole array. Once the array reaches MAX_CACHE_NUM it is
 * emptied and init starts a fresh file, so entries are split across files of at most 200.
 * checkLocalHistory and clearLog remove day folders outside the kept window, and logPathDir
 * exposes the root folder.
 */
package com.sybelio.library.liveroom.log.adapter;

import androidx.annotation.NonNull;

import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.log.LiveRoomLog;
import com.sybelio.library.liveroom.log.callback.LiveLogCallBackManager;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.IOUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc: 缓存至内存，再写入到Json文件中
 */
public class JSONFileCacheLogger implements LiveLogCallBackManager.LogCallbackData {
    /**
     * Entries per file; reaching it rotates to a new array and file right after the write.
     */
    public static final int MAX_CACHE_NUM = 200;
    public static final String LIVE_LOG_PATH = "live_log_cache";
    public String fileName = null;
    public String fieDir = null;
    private JSONArray jsonArray = new JSONArray();

    public JSONFileCacheLogger() {

        try {
            init();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void flush() {
        if (!check()) {
            if (!ContextUtil.isProdEnv()) {
                LiveRoomLog.d("EVENT_LOG_CACHE", "", "flush check file:" + fileName);
            }
            // Recreates a file when the current one has been deleted, so the write below has a
            // target.
            init();
        }

        Writer writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, false)));
            writer.write(jsonArray.toString());

            // Checked after the write: the 200th entry lands in the old file, then array and file
            // are replaced, so the 201st entry is the first in the new file.
            if (jsonArray.length() >= MAX_CACHE_NUM) {
                if (!ContextUtil.isProdEnv()) {
                    LiveRoomLog.d("EVENT_LOG_CACHE", "", "data more than " + MAX_CACHE_NUM + " , create new file");
                }
                jsonArray = new JSONArray();
                init();
            }

        } catch (Exception e) {
            if (!ContextUtil.isProdEnv()) {
                LiveRoomLog.d("EVENT_LOG_CACHE", "", "flush fail:" + e.getMessage());
            }
            if (LiveRoomLibraryConfig.isTest())
                e.printStackTrace();
        } finally {
            IOUtils.closeStream(writer);
        }
    }


    /**
     * Returns today plus the interval previous days as yyyy-MM-dd strings, interval+1 in all;
     * interval 1 gives today and yesterday, interval 0 only today.
     */
    private List<String> getDays(int interval) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();

        List<String> days = new ArrayList<>();
        days.add(sdf.format(ca.getTime()));

        for (int i = 0; i < interval; i++) {
            ca.add(Calendar.DAY_OF_YEAR, -1);
            days.add(sdf.format(ca.getTime()));
        }

        return days;
    }


    /**
     * 日志的固定存储路径
     *
     * @return path
     */
    public static String getLogPathDir() {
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
        fieDir = getLogPathDir()
                + File.separator + date;
        File dir = new File(fieDir);
        if (!dir.exists())
            dir.mkdirs();
        // Each init starts a new file in today's folder; earlier files of the same day stay on
        // disk.
        fileName = fieDir + File.separator + System.currentTimeMillis() + ".json";

        File file = new File(fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Throwable e) {
                if (LiveRoomLibraryConfig.isTest())
                    e.printStackTrace();
            }
        }


        if (!ContextUtil.isProdEnv()) {
            LiveRoomLog.d("EVENT_LOG_CACHE", "", "init file:" + fileName);
        }
    }

    public void add(JSONObject o) {
        try {
            jsonArray.put(o);
        } catch (OutOfMemoryError e) {
            if (!ContextUtil.isProdEnv()) {
                LiveRoomLog.d("EVENT_LOG_CACHE", "", "out memory~");
            }
            jsonArray = new JSONArray();
            init();
            jsonArray.put(o);
        }

        if (!ContextUtil.isProdEnv()) {
            LiveRoomLog.d("EVENT_LOG_CACHE", "", "data count:" + jsonArray.length());
        }

        flush();

    }

    public boolean check() {
        return new File(fileName).exists();
    }


    /**
     * Deletes every entry directly under the root folder whose name is not one of the kept days,
     * stray files included; each deletion has its own catch so one failure does not stop the rest.
     */
    public void checkLocalHistory(int dayInterval) {
        try {
            File logPathDir = new File(getLogPathDir());

            File[] files = logPathDir.listFiles();
            List<String> days = getDays(dayInterval);
            if (files != null && files.length > 0) {
                LiveRoomLog.d("EVENT_LOG_CACHE", "", "history dir count:" + files.length);
                for (File f : files) {
                    if (!days.contains(f.getName())) {
                        try {
                            if (!ContextUtil.isProdEnv()) {
                                LiveRoomLog.d("EVENT_LOG_CACHE", "", "delete dir:" + f.getAbsolutePath());
                            }
                            FileUtils.deleteDirectory(f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (!ContextUtil.isProdEnv()) {
                    LiveRoomLog.d("EVENT_LOG_CACHE", "", "history dir empty~");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();

        }

    }

    @NonNull
    @Override
    public File logPathDir() {
        // Root cache folder, created if absent.
        return new File(getLogPathDir());
    }

    public void flushAllLogToServer() {

    }

    @Override
    public void clearLog() {
        // Keeps today's and yesterday's folders and removes all others.
        checkLocalHistory(1);
    }


}
