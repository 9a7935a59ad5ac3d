/*
 * Keeps pen point data as appended text lines in a YQPenLogs folder under the app's files
 * directory and ages those files out. savePoint builds a name of the form
 * point_00_<mac>_<type>_dptp, and writePointData creates the file, reports the creation as a
 * statistics event and appends through savePointFile. A second name field beginning with "0" marks
 * a file still being written. Cleanup flips that digit to "1" and adds a timestamp, so the next
 * savePoint starts a fresh file. checkAndCleanCache stores a start time in shared preferences;
 * once the interval has passed, delete marks the live files and removes the rest, while
 * deleteBigFile marks oversize live files on every call.
 */
package com.sybelio.library.yqpensdk.cache;

import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class YQPenPointCache {
    private static final String TAG = "YQPenLogCache";

    public static final String LOG_FILE_POINT_START = "point";

    public static final String LOG_FILE_LOGGER = "log";

    private static final String COMPANY_PATH = "/example-company/";

    private static final String LOG_FILE = "/YQPenLogs";

    public static void checkAndCleanCache() {
        // 604800000 ms is 7 × 24 × 3600 × 1000, so the default interval is seven days.
        checkAndCleanCache(604800000);
    }

    public static void copyDbData() {
    }

    /**
     * For a live entry such as point_00_AABB_tsd_dptp, the second field "00" becomes "10" and
     * logTime is appended, giving point_10_AABB_tsd_dptp_<logTime>. Entries already marked, and
     * any name not starting with point or log, are deleted. A marked file therefore survives one
     * cleanup and is removed at the next.
     */
    private static void delete(long logTime) {
        try {
            String penLogPath = getPENLogPath();
            File lF = new File(penLogPath);

            if (!lF.exists()) {
                return;
            }

            if (lF.isDirectory()) {
                File[] fs = lF.listFiles();
                for (File f : fs) {
                    String name = f.getName();
                    if (name.startsWith(LOG_FILE_POINT_START) || name.startsWith(LOG_FILE_LOGGER)) {
                        String[] cs = name.split("_");
                        if (cs[1].startsWith("0")) {
                            cs[1] = "1" + cs[1].substring(1);
                            YQPenFileUtils.reNameFile(f, join("_", cs) + "_" + logTime);
                        } else {
                            YQPenFileUtils.deleteFile(f);
                        }
                    } else {
                        YQPenFileUtils.deleteFile(f);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks live files longer than 10 MB (length / 1048576 > 10) the same way as delete but stamps
     * them with the current time. Later writes then go to a new point_00 file while the big one
     * waits for the next timed cleanup.
     */
    private static void deleteBigFile(File file, long logTime) {
        try {
            if (file.isDirectory()) {
                File[] fs = file.listFiles();
                for (File f : fs) {
                    String name = f.getName();
                    if (name.startsWith(LOG_FILE_POINT_START) || name.startsWith(LOG_FILE_LOGGER)) {
                        String[] cs = name.split("_");
                        if (cs[1].startsWith("0")) {
                            if (f.exists()) {
                                double size = f.length() / (double) (1024 * 1024);
                                if (size > 10) {
                                    cs[1] = "1" + cs[1].substring(1);
                                    YQPenFileUtils.reNameFile(f, join("_", cs) + "_" + System.currentTimeMillis());
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPENLogPath() {
        return ContextProvider.getApplicationContext().getFilesDir() + LOG_FILE;
    }

    /**
     * Puts the delimiter only between elements, e.g. {"point","10","AABB"} with "_" gives
     * "point_10_AABB"; null or empty input gives "".
     */
    private static String join(String delimiter, String[] arr) {
        if (null == arr || arr.length == 0) {
            return "";
        }
        StringBuilder res = new StringBuilder();
        for (String s : arr) {
            if (res.length() > 0) {
                res.append(delimiter);
            }
            res.append(s);
        }
        return res.toString();
    }

    /**
     * Renames a plain file into the log folder with "_" and the current time appended. An existing
     * target is left alone, and directories and any exception produce no result.
     */
    public static void moveFileToLog(File sFile) {
        try {
            String xml = sFile.getPath();
            String penLogPath = getPENLogPath();
            File lF = new File(penLogPath);
            YQPenFileUtils.createFile(lF);

            PenLog.i(TAG, "移动文件：从路径 " + xml + " 移动到路径 " + penLogPath);

            File file = new File(xml);
            if (file.isFile()) {
                File fu = new File(penLogPath, file.getName() + "_" + System.currentTimeMillis());
                if (fu.exists()) {
                    PenLog.i(TAG, "文件已存在");
                } else {
                    if (file.renameTo(fu)) {
                        PenLog.i(TAG, "移动文件成功");
                    } else {
                        PenLog.i(TAG, "移动文件失败");
                    }
                }
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * An empty mac is only logged, then replaced by "000000000001"; an empty type is replaced by
     * "tsd". For example, mac "AA:BB:CC:DD:EE:FF" and type "TSD" give
     * point_00_AABBCCDDEEFF_tsd_dptp.
     */
    public static void savePoint(String mac, String type, String point) {
        try {
            if (Utils.isStringEmpty(mac)) {
                PenLog.i(TAG, "mac 为空 :" + YQPenTools.connect_mac);
            }

            String penLogPath = getPENLogPath();
            File lF = new File(penLogPath);
            YQPenFileUtils.createFile(lF);


            mac = Utils.isStringEmpty(mac) ? "000000000001" : mac;
            type = Utils.isStringEmpty(type) ? "tsd" : type;
            File file = new File(lF.getAbsolutePath(), LOG_FILE_POINT_START + "_" + "00" + "_" + mac.replaceAll(":", "") + "_" + type.toLowerCase() + "_" + "dptp");
            writePointData(point, file);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 0 for null or empty content, 1 after appending the content and "\r\n", and -1 on a
     * write error. A failing close also gives -1, because a return in finally replaces the earlier
     * one. The lock is the File instance, so only callers holding the same object are serialised.
     */
    public static int savePointFile(File file, String content) {
        if (content == null || content.length() == 0) {
            return 0;
        }
        synchronized (file) {
            Writer writer = null;
            try {
                writer = new FileWriter(file, true);
                writer.write(content);
                writer.write("\r\n");
                writer.flush();
                return 1;
            } catch (FileNotFoundException e) {
                PenLog.i(TAG, "4");
                return -1;
            } catch (IOException e) {
                PenLog.i(TAG, "5");
                return -1;
            } finally {
                if (writer != null) {
                    try {
                        writer.close();

                    } catch (IOException e) {
                        PenLog.i(TAG, "6");
                        e.printStackTrace();
                        return -1;
                    }
                }
            }
        }
    }

    public static void writePointData(String content, File file) {
        // A failed createNewFile is reported and logged, but the append below still runs, since
        // FileWriter in append mode creates the file itself when the folder exists.
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("pen_filePath_str", file.getName());
            try {
                file.createNewFile();
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "origin_file_create_succ", params);
            } catch (Exception e) {
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "origin_file_create_fail", params);
                PenLog.e(TAG, "error on creat dirs:" + e.getStackTrace());
            }
        }
        try {
            savePointFile(file, content);
        } catch (Exception e) {
            PenLog.i(TAG, "write " + file.getAbsolutePath() + " data failed!");
            e.printStackTrace();
        }
    }

    /**
     * 检测删除缓存
     *
     * @param time
     */
    public static void checkAndCleanCache(long time) {
        try {
            // Nothing happens while the log folder is missing or empty.
            String penLogPath = getPENLogPath();
            File lF = new File(penLogPath);
            PenLog.i(TAG, lF.getAbsolutePath());
            if (!lF.exists() || lF.list() == null || lF.list().length == 0) {
                PenLog.i(TAG, "缓存文件不存在，不处理");
                return;
            }


            long timeLong = SharedPreferencesManager.getLong("shared_preferences_set",
                    "bbpen_cache_log_time", 0);

            long nowTime = System.currentTimeMillis();

            // The first run only stores the current time as the start of the interval; nothing is
            // marked or deleted until a later call finds that more than time milliseconds have
            // passed.
            if (timeLong == 0) {

                SharedPreferencesManager.putLong("shared_preferences_set",
                        "bbpen_cache_log_time", nowTime);

                PenLog.i(TAG, "保存记录缓存时间");

            } else if (nowTime - timeLong > time && lF.list().length != 0) {
                PenLog.i(TAG, "超时删除缓存文件:" + time);
                // The stored time is reset before delete runs, and the previous start time is what
                // delete appends to marked names.
                SharedPreferencesManager.putLong("shared_preferences_set",
                        "bbpen_cache_log_time", nowTime);

                delete(timeLong);

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("pen_clearTime_long", nowTime);
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "clear_pen_log_cache", params, true);
            }

            // Runs on every call that gets past the empty-folder check, including the first, so
            // oversize files are marked independently of the timed cleanup.
            deleteBigFile(lF, timeLong);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
