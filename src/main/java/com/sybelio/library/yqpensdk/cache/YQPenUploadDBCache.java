/*
 * Uploads pen stroke lines that the local SQLite store holds with status 1, in batches of up to
 * uploadFileDbLineNum. checkAndUpload runs on the YQPenSaveTaskHelper executor. It writes each
 * line of a batch as one JSON text line into a cache file, then hands the file to upLoadPointFile,
 * which gzips and posts it. When the server replies with success, both files are deleted, the
 * batch is marked with status 2, and sendSuccess calls checkAndUpload again. Batches repeat until
 * no status-1 lines remain, and then sendFinish notifies the Bluetooth delegate. uploadId is
 * written by the worker and read later in the network callback, so it must still belong to the
 * batch that was sent.
 */
package com.sybelio.library.yqpensdk.cache;

import com.googlecode.protobuf.format.JsonFormat;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.core.MsgPb;
import com.sybelio.library.yqpensdk.core.YQPenSaveTaskHelper;
import com.sybelio.library.yqpensdk.db.SQLiteUtils;
import com.sybelio.library.yqpensdk.db.YQPenDatabase;
import com.sybelio.library.yqpensdk.db.entity.YQDbLineEntity;
import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate;
import com.sybelio.library.yqpensdk.request.PDotUploadApiManager;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.library.yqpensdk.utils.YQPenGZipUtil;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YQPenUploadDBCache {
    private static final String TAG = "YQPenUploadDBCache_PG";

    /**
     * Id of the last line in the current batch. Set in checkAndUpload and passed to
     * updateLineStatusByTime once the upload succeeds.
     */
    private long uploadId;
    /**
     * Maximum number of lines read from the database into one upload file.
     */
    private int uploadFileDbLineNum = 500;
    /**
     * Passed unchanged to uploadPDotFile on every upload.
     */
    private int umsVer = 2;
    private File cacheFile;
    private final int TAG_DB_COMMIT_FINISH = 240118;
    private final int TAG_DB_COMMIT_SUCCESS = 240117;
    private final int TAG_DB_COMMIT_FAIL = 240116;

    /**
     * Double-checked locking: the volatile sInstance lets the unsynchronized first check see a
     * fully built instance.
     */
    public static YQPenUploadDBCache getInstance() {
        if (sInstance == null) {
            synchronized (YQPenUploadDBCache.class) {
                if (sInstance == null) {
                    sInstance = new YQPenUploadDBCache();
                }
            }
        }
        return sInstance;
    }

    public static volatile YQPenUploadDBCache sInstance;

    /**
     * msg reaches only the log; the delegate is given an empty string.
     */
    private void sendFail(String msg) {
        PenLog.i(TAG, "上传报错:" + msg);
        YQBlueToothDelegate.getInstance().uploadPenDataError("");
    }

    private void sendFinish() {
        PenLog.i(TAG, "上传完成");
        YQBlueToothDelegate.getInstance().uploadPenDataFinish();
    }

    /**
     * Calling checkAndUpload here chains the batches: each success queues the next batch until the
     * queue is empty.
     */
    private void sendSuccess(File zipFile) {
        PenLog.i(TAG, "上传文件成功:" + zipFile.getName());
        checkAndUpload();
    }

    /**
     * Runs only after the server reported success, so lines are moved to status 2 only once their
     * data was accepted.
     */
    private void updateDbState() {
        SQLiteUtils.INSTANCE.updateLineStatusByTime(2, this.uploadId);
        YQPenDatabase.Companion.getInstance().freshLocalState();
    }

    public void checkAndUpload() {
        checkAndUpload(false, null);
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

    /**
     * 上传数据
     *
     * @param file 需要上传的文件
     */
    public void upLoadPointFile(final File file, final String mac, final String supplier, YQPenUploadCallback callback) {
        try {
            PenLog.i(TAG, "检测文件并上传");
            String fileName = file.getName();
            // The gzip sits next to the source file with a time suffix, e.g. "abc" becomes
            // "abc_<millis>.gzip".
            final File zipFile = new File(file.getParent(), fileName + "_" + System.currentTimeMillis() + ".gzip");
            YQPenGZipUtil.zip(file, zipFile);
            String mac_flag = Utils.isStringEmpty(mac) ? "default_mac" : mac;
            // Gives "default_brand" when supplier is empty and mac_flag otherwise.
            String brand_flag = Utils.isStringEmpty(supplier) ? "default_brand" : mac_flag;
            PDotUploadApiManager.INSTANCE.uploadPDotFile(supplier.toLowerCase(Locale.ROOT), "2", zipFile.getPath(), brand_flag, YQPenTools.userMode.getUploadScene(), "", umsVer, new GetResourcesObserver() {
                @Override
                public void onProgress(int i, String s) {

                }

                @Override
                public void onResourcesCompleted(String s, CompletedResource resources) {
                    try {
                        Map<String, String> logMap = new HashMap<>();
                        logMap.put("pen_fileName_str", zipFile.getName());
                        logMap.put("pen_fileName_type", "数据库文件");
                        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "data_commit_succ", logMap, true);

                        // An empty body skips both branches: no files are deleted and no status
                        // changes, so the lines stay at status 1.
                        if (!Utils.isStringEmpty(resources.getData())) {
                            JSONObject jsonObject = new JSONObject(resources.getData());
                            boolean success = jsonObject.optBoolean("success", false);
                            // The order matters: the files are deleted and the DB is updated
                            // before sendSuccess queues the next batch, so that batch does not
                            // pick up these lines again.
                            if (success) {
                                YQPenFileUtils.deleteFile(zipFile);
                                YQPenFileUtils.deleteFile(file);
                                updateDbState();
                                sendSuccess(zipFile);
                            } else {
                                sendFail("" + resources.getData());
                                logMap.put("pen_response_str", "" + resources.getData());
                                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "data_result_fail", logMap, true);
                            }
                        }
                        PenLog.i(TAG, "上传文件完成" + resources.getData());
                        if (callback != null) {
                            callback.onUploadFinished(true);
                        }
                    } catch (JSONException e) {
                        sendFail(e.toString());
                        if (callback != null) {
                            callback.onUploadFinished(false);
                        }
                    }
                }

                @Override
                public void onResourcesError(String s, StatusMessage statueMessage) {
                    // The files and line status are left as they are, so the next checkAndUpload
                    // picks the same status-1 lines into a new file.
                    sendFail(statueMessage.getStatusMessage());
                    PenLog.i(TAG, "上传文件失败:" + s);
                    Map logMap = new HashMap<>();
                    logMap.put("pen_fileName_str", zipFile.getName());
                    logMap.put("pen_url_str", s);
                    logMap.put("pen_errorMsg_str", statueMessage.getStatusCode());
                    logMap.put("pen_errorMsg", statueMessage.getStatusMessage());
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "data_result_fail", logMap, true);
                    if (callback != null) {
                        callback.onUploadFinished(false);
                    }
                }
            });
        } catch (Throwable e) {
            sendFail(e.toString());
            if (callback != null) {
                callback.onUploadFinished(false);
            }
        }
    }

    /**
     * Reports an upload success rate over the last 7 days (7*24*60*60*1000 = 604,800,000 ms).
     * Example: all = 200 and line = 50 give 100 - 25 = 75.00, rounded half up to two places. all =
     * 0 gives 0, which avoids a division by zero.
     */
    public void uploadStatic() {
        try {
            SQLiteUtils SQLiteUtils = com.sybelio.library.yqpensdk.db.SQLiteUtils.INSTANCE;
            int hasLocalLine = SQLiteUtils.checkHasLocalLine(1);
            int line = SQLiteUtils.getUploadLine(7 * 24 * 60 * 60 * 1000L, 1);
            int all = SQLiteUtils.getAllLine(7 * 24 * 60 * 60 * 1000L);
            BigDecimal bigDecimal = all != 0 ? new BigDecimal(100 - (((double) line * 100) / (double) all)).setScale(2, RoundingMode.HALF_UP) : new BigDecimal(0);

            Map<String, Object> logMap = new HashMap<>();
            logMap.put("total", all);
            logMap.put("unUploadNum", line);
            logMap.put("success_rate", bigDecimal);
            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "dotnote_pen_db_data", logMap, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkAndUpload(YQPenUploadCallback callback) {
        checkAndUpload(false, callback);
    }

    /**
     * isSpontaneous only matters when the queue is empty: it adds the uploadStatic report before
     * the finish notice.
     */
    public void checkAndUpload(boolean isSpontaneous, YQPenUploadCallback callback) {
        PenLog.i(TAG, "开始上传 checkAndUpload");
        YQPenSaveTaskHelper
                .getInstance()
                .execute(() -> {
            try {
                SQLiteUtils SQLiteUtils = com.sybelio.library.yqpensdk.db.SQLiteUtils.INSTANCE;
                int hasLocalLine = SQLiteUtils.checkHasLocalLine(1);

                Map<String, String> logMap = new HashMap<>();
                logMap.put("pen_check_local_line", "" + hasLocalLine);
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "sdk_pen_check_local_line", logMap, true);
                // A positive count means status-1 lines remain to be uploaded.
                if (hasLocalLine > 0) {
                    List<YQDbLineEntity> lineList = SQLiteUtils.getLineList(uploadFileDbLineNum, 1);
                    //手写点最后一条，用于拿头中的参数，放在文件名里面
                    YQDbLineEntity handWritePoint = lineList.get(lineList.size() - 1);
                    MsgPb.Msg pointPb = MsgPb.Msg.parseFrom(handWritePoint.getData());
                    uploadId = handWritePoint.getId();
                    // Builds the name as millis_uploadId_messageId, e.g. "<millis>_42_7" for line
                    // id 42 whose message id is 7.
                    String rawPoint = System.currentTimeMillis() + "_" + uploadId + "_" + pointPb.getId();
                    cacheFile = new File(YQPenFileUtils.getBBPenCacheFile(false), rawPoint);
                    cacheFile.createNewFile();
                    long count[] = new long[lineList.size()];
                    int index = 0;
                    for (YQDbLineEntity db : lineList) {
                        try {
                            // The id is stored before parsing, so a line that fails to parse is
                            // still listed in the ids logged by saveIds.
                            count[index++] = db.getId();
                            MsgPb.Msg msg = MsgPb.Msg.parseFrom(db.getData());
                            savePoint(cacheFile, new JsonFormat().printToString(msg));
                        } catch (Throwable e) {
                            // A bad line is reported but does not stop the batch; the rest of the
                            // lines are still written.
                            sendFail(e.toString());
                        }
                    }
                    PenLog.saveIds("httpUploadIds", count);
                    // Appending "" turns the supplier value into a String for the upload call.
                    upLoadPointFile(cacheFile, pointPb.getMeta().getMac(), pointPb.getMeta().getSupplier() + "", callback);
                } else {
                    if (isSpontaneous) {
                        uploadStatic();
                    }
                    sendFinish();
                    if (callback != null) {
                        callback.onUploadFinished(false);
                    }
                }
            } catch (Throwable e) {
                sendFail(e.toString());
                if (callback != null) {
                    callback.onUploadFinished(false);
                }
            }
        });
    }

}
