/*
 * Builds a diagnostic dump in the pen log directory and then asks YQPenSDKProxy to upload the
 * logs. Each run first deletes earlier dumps. It then writes every line from the main table and
 * from the copy table as Gson JSON into two text files sharing one timestamp, and copies the raw
 * yq_pen_database and score_data database files next to them. All of this runs on the
 * YQPenSaveTaskHelper executor, and the log upload is placed in a finally block so it runs even
 * when the dump fails.
 */
package com.sybelio.library.yqpensdk.cache;

import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.core.YQPenSaveTaskHelper;
import com.sybelio.library.yqpensdk.db.SQLiteUtils;
import com.sybelio.library.yqpensdk.db.entity.YQDbLineEntity;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.GsonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class YQPenUploadDBLog {
    private static final String TAG = "YQPenUploadDBCache_PG";
    /**
     * Text dump of getAllLineList, one JSON object per line.
     */
    private File cacheFile;
    /**
     * Text dump of getAllCopyLineList, using the same timestamp as cacheFile.
     */
    private File cacheFileBK;

    public static YQPenUploadDBLog getInstance() {
        if (sInstance == null) {
            synchronized (YQPenUploadDBLog.class) {
                if (sInstance == null) {
                    sInstance = new YQPenUploadDBLog();
                }
            }
        }
        return sInstance;
    }

    public static volatile YQPenUploadDBLog sInstance;

    private void sendFail(String msg) {
        PenLog.i(TAG, "上传数据库日志报错:" + msg);
    }

    /**
     * 将一行追加写入文件
     *
     * @return 1 成功，-1 失败，0 内容为空
     */
    public int savePoint(File file, String line) {
        int iSave = -1;
        if (line == null || line.length() == 0) {
            return 0;
        }

        synchronized (ContextProvider.getApplicationContext()) {
            FileWriter fwWriter = null;

            try {
                fwWriter = new FileWriter(file, true);
                fwWriter.write(line);
                fwWriter.write("\r\n");
                fwWriter.flush();
                iSave = 1;
            } catch (FileNotFoundException e) {
                PenLog.i(TAG, "4");
                iSave = -1;
            } catch (IOException e) {
                PenLog.i(TAG, "5");
                iSave = -1;
            } finally {
                try {
                    if (fwWriter != null) {
                        fwWriter.close();
                    }
                } catch (IOException e) {
                    PenLog.i(TAG, "6");
                    e.printStackTrace();
                    return -1;
                }
            }
        }

        return iSave;
    }

    public void uploadDBAndLog() {
        writeDbData();
    }

    public void writeDbData() {
        PenLog.i(TAG, "开始上传 checkAndUpload");
        YQPenSaveTaskHelper
                .getInstance()
                .execute(() -> {
                    try {
                        //delete db file and backup_db
                        deleteCacheFile();

                        SQLiteUtils SQLiteUtils = com.sybelio.library.yqpensdk.db.SQLiteUtils.INSTANCE;

                        List<YQDbLineEntity> lineList = SQLiteUtils.getAllLineList();
                        List<YQDbLineEntity> copyLineList = SQLiteUtils.getAllCopyLineList();

                        long currentTimeMillis = System.currentTimeMillis();
                        // One timestamp names both files so they pair up, e.g. db_<t> and
                        // db_<t>_backup.
                        String fileName = "db_" + currentTimeMillis;
                        String fileBakName = "db_" + currentTimeMillis + "_backup";
                        cacheFile = new File(YQPenPointCache.getPENLogPath(), fileName);
                        cacheFile.createNewFile();

                        cacheFileBK = new File(YQPenPointCache.getPENLogPath(), fileBakName);
                        cacheFileBK.createNewFile();

                        //将线写入db_,准备上传
                        for (YQDbLineEntity db : lineList) {
                            try {
                                // A row that fails to serialize or write is logged and skipped;
                                // the remaining rows are still written.
                                savePoint(cacheFile, GsonUtils.getGsson().toJson(db));
                            } catch (Exception e) {
                                sendFail(e.toString());
                            }
                        }

                        //将线写入db_backup
                        for (YQDbLineEntity db : copyLineList) {
                            try {
                                savePoint(cacheFileBK, GsonUtils.getGsson().toJson(db));
                            } catch (Exception e) {
                                sendFail(e.toString());
                            }
                        }

                        // The copies end in ".db", so the next run's deleteCacheFile removes them
                        // too.
                        copyDatabaseToCache("yq_pen_database");
                        copyDatabaseToCache("score_data");
                    } catch (Exception e) {
                        sendFail(e.toString());
                    } finally {
                        // 上传日志
                        YQPenSDKProxy.getInstance().uploadLog();
                    }
                });
    }

    /**
     * Removes files whose name starts with "db_" or contains ".db". That covers both the text
     * dumps and database copies such as yq_pen_database_<t>.db. Any exception is printed and
     * swallowed, so the dump continues.
     */
    private void deleteCacheFile() {
        try {
            // 获取目标目录
            File targetDir = new File(YQPenPointCache.getPENLogPath());

            // 确保目标路径是一个目录
            if (targetDir.isDirectory()) {
                // 获取目录下的所有文件
                File[] files = targetDir.listFiles();

                // 删除文件名以 "db_" 开头或包含 ".db" 的文件
                for (File file : files) {
                    if ((file.getName().startsWith("db_") || file.getName().contains(".db")) && file.exists()) {
                        YQPenFileUtils.deleteFile(file);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks the database up through Context.getDatabasePath with a ".db" suffix. A missing
     * database only logs a warning, and any copy error is logged without being rethrown. The copy
     * name carries the current time, e.g. score_data_<millis>.db.
     */
    private void copyDatabaseToCache(String dbName) {
        try {
            // 获取应用内部数据库路径
            File dbFile = ContextProvider.getApplicationContext().getDatabasePath(dbName + ".db");
            if (dbFile.exists()) {
                File cacheDir = new File(YQPenPointCache.getPENLogPath());
                // Creates the log directory if needed, so the copy has a parent directory to write
                // into.
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

                String cacheFileName = dbName + "_" + System.currentTimeMillis() + ".db";
                File cacheFile = new File(cacheDir, cacheFileName);

                FileUtils.copyFile(dbFile, cacheFile);
                PenLog.i(TAG, "数据库文件复制成功: " + cacheFile.getAbsolutePath());
            } else {
                PenLog.w(TAG, "数据库文件不存在: " + dbFile.getAbsolutePath());
            }
        } catch (Exception e) {
            PenLog.e(TAG, "复制数据库文件时发生错误: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
