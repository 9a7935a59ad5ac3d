/*
 * Scans the pen log directory for point files whose names mark them as not yet uploaded. Each such
 * file is gzipped and sent through the upload API, and the source is renamed once the server
 * replies with success. One lazily created instance holds an AtomicInteger that counts the running
 * scan plus every upload still waiting for a callback, and a new scan is refused while that count
 * is above zero. Scanning runs on the save-task executor, while savePoint appends text lines to a
 * file under a lock on the application context. Files whose upload fails keep their names and are
 * picked up again by the next scan.
 */
package com.sybelio.library.yqpensdk.cache;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.core.YQPenSaveTaskHelper;
import com.sybelio.library.yqpensdk.request.PDotUploadApiManager;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.library.yqpensdk.utils.YQPenGZipUtil;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传笔迹点日志文件的缓存
 */
public class YQPenUploadLogCache {
    private static final String TAG = "YQPenUploadLogCache_PG";
    private File cacheFile;
    private int uploadFileDbLineNum = 500;
    private AtomicInteger uploadIngNum;//正在上传文件的数量
    private long uploadId;
    private int umsVer = 2;//上传版本
    /**
     * 上传完成
     */
    private final int TAG_DB_COMMIT_FINISH = 240118;
    /**
     * 上传成功
     */
    private final int TAG_DB_COMMIT_SUCCESS = 240117;
    /**
     * 上传失败
     */
    private final int TAG_DB_COMMIT_FAIL = 240116;
    public static volatile YQPenUploadLogCache sInstance;

    /**
     * Double-checked locking on the volatile field makes sure only one instance is created, even
     * when several threads call this at once.
     */
    public static YQPenUploadLogCache getInstance() {
        if (sInstance == null) {
            synchronized (YQPenUploadLogCache.class) {
                if (sInstance == null) {
                    sInstance = new YQPenUploadLogCache();
                }
            }
        }
        return sInstance;
    }

    private void sendFail(String msg) {
        PenLog.i(TAG, "上传报错:" + msg);
    }

    /**
     * Only called for a success reply; the rename is what stops later scans from sending the file
     * again.
     */
    private void sendSuccess(File file) {
        PenLog.i(TAG, "恢复原始文件成功:" + file.getName());

        // 将文件名第二段的状态位标为已上传，并追加时间戳
        String[] array = file.getName().split("_");
        // Example: "point_a0_mac_tsd" splits into [point, a0, mac, tsd], the second part becomes
        // "a1", and the file becomes "point_a1_mac_tsd_" plus the current milliseconds; any
        // characters after the second one in that part are dropped.
        array[1] = array[1].substring(0, 1) + "1";
        String join = String.join("_", array);
        YQPenFileUtils.reNameFile(file, join + "_" + System.currentTimeMillis());
    }

    /**
     * 检查是否需要上传文件
     */
    public void checkAndUpload() {
        PenLog.i(TAG, "开始上传 checkAndUpload");
        // The counter is created only here, so the upload callbacks that decrement it need this
        // method to have run first.
        if (uploadIngNum == null) {
            uploadIngNum = new AtomicInteger();
        }
        // Skips the scan while a scan or any upload is still pending. The count rises for the scan
        // itself and once per file sent, and falls when the scan ends and in either callback.
        if (uploadIngNum.getAndIncrement() > 0) {//保证前面的上传完成后在上传
            uploadIngNum.decrementAndGet();
            return;
        }
        // The scan runs on the save-task executor, and the finally below removes the scan's own
        // count whether it returns early, throws or finishes.
        YQPenSaveTaskHelper.getInstance().execute(() -> {
            try {
                File file = new File(YQPenPointCache.getPENLogPath());
                if (!file.exists()) {
                    return;
                }
                if (!file.isDirectory()) {
                    return;
                }
                if (file.listFiles() == null || file.listFiles().length == 0) {
                    return;
                }
                for (File listFile : file.listFiles()) {
                    if (listFile.getName().startsWith("point")) {
                        String[] array = listFile.getName().split("_");
                        String s = array[1];
                        // Only names starting with "point" whose second underscore-separated part
                        // has '0' as its second character are sent, e.g. "point_a0_mac" is sent
                        // but "point_a1_mac_..." is skipped.
                        if (s != null && s.length() > 1 && array[1].charAt(1) == '0') {
                            // Counted before the call so that the scan's finally cannot bring the
                            // count to zero while this upload is still outstanding.
                            uploadIngNum.incrementAndGet();
                            // The fourth name part, when present and non-empty, is passed as the
                            // pen type, defaulting to "tsd"; the third part is passed as the
                            // identifier argument.
                            String brand = array.length > 3 ? array[3] : "tsd";
                            if (Utils.isStringEmpty(brand)) {
                                brand = "tsd";
                            }
                            upLoadPointFile(listFile, array[2], brand);
                        }

                    }
                }
            } catch (Exception e) {
                sendFail(e.toString());
            } finally {
                uploadIngNum.decrementAndGet();
            }
        });
    }

    /**
     * Appends the line plus CRLF to targetFile and returns 1. It returns 0 without touching the
     * file when the line is null or empty, and -1 when opening, writing or closing fails. Locking
     * on the application context keeps two calls of this method from interleaving their writes.
     */
    public int savePoint(File targetFile, String line) {
        if (line == null || line.length() == 0) {
            return 0;
        }

        synchronized (ContextProvider.getApplicationContext()) {
            FileWriter pw = null;
            try {
                // 打开一个写文件器，构造函数中的第二个参数true表示以追加形式写文件
                pw = new FileWriter(targetFile, true);
                pw.write(line);
                pw.write("\r\n");
                pw.flush();
            } catch (FileNotFoundException e) {
                PenLog.i(TAG, "4");
                return -1;
            } catch (IOException e) {
                PenLog.i(TAG, "5");
                return -1;
            } finally {
                if (pw != null) {
                    try {
                        pw.close();
                    } catch (IOException e) {
                        PenLog.i(TAG, "6");
                        e.printStackTrace();
                        // A failed close returns -1 from the finally block, even after a
                        // successful write.
                        return -1;
                    }
                }
            }
            return 1;
        }
    }

    /**
     * Gzips the file to a sibling named "<name>_<millis>.gzip" and uploads it. The brand argument
     * is sent as the identifier ("default_mac" when empty), and pen_type as the lower-cased pen
     * type ("tsd" when empty). Each call is balanced by one decrement of the counter: in one of
     * the two callbacks, or in the catch below if setting up the upload throws.
     */
    public void upLoadPointFile(File file, String brand, String pen_type) {
        try {
            PenLog.i(TAG, "检测文件并上传");
            String name = file.getName();
            File zip = new File(file.getParent(), name + "_" + System.currentTimeMillis() + ".gzip");
            YQPenGZipUtil.zip(file, zip);

            String randId = Utils.isStringEmpty(brand) ? "default_mac" : brand;
            String penType = Utils.isStringEmpty(pen_type) ? "tsd" : pen_type;
            penType = penType.toLowerCase(Locale.ROOT);
            PDotUploadApiManager.INSTANCE.uploadPDotFile(penType, "2", zip.getPath(), randId, YQPenTools.userMode.getUploadScene(), "", umsVer, new GetResourcesObserver() {
                @Override
                public void onProgress(int percent, String percentStr) {

                }

                @Override
                public void onResourcesCompleted(String url, CompletedResource data) {
                    try {
                        // Decremented first, so the count check below treats this upload as done
                        // even when the reply body is empty.
                        uploadIngNum.decrementAndGet();
                        Map<String, String> map = new HashMap<>();
                        map.put("pen_fileName_str", zip.getName());
                        map.put("pen_fileName_type", "原始数据恢复成功");
                        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "data_commit_succ", map, true);

                        if (!Utils.isStringEmpty(data.getData())) {
                            // A reply counts as success only when its body parses as JSON with
                            // "success" true; a missing key gives false. An empty body neither
                            // renames the file nor reports a failure, so the file is sent again on
                            // the next scan.
                            boolean success = new JSONObject(data.getData()).optBoolean("success", false);
                            if (success) {
                                sendSuccess(file);
                            } else {
                                sendFail("" + data.getData());
                                map.put("pen_response_str", "" + data.getData());
                                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "data_result_fail", map, true);
                            }
                        }
                        // The toast shows only when no scan or other upload is still counted. With
                        // two files the count goes 1, 2, 3, drops to 2 when the scan ends, and the
                        // second upload to finish takes it to 0.
                        if (uploadIngNum.get() == 0) {
                            YQZYToast.getCustomToast("笔迹上传成功").show();
                        }
                        YQPenFileUtils.deleteFile(zip);
                        PenLog.i(TAG, "上传文件完成" + data.getData());
                    } catch (JSONException e) {
                        sendFail(e.toString());
                        YQPenFileUtils.deleteFile(zip);
                    }
                }

                @Override
                public void onResourcesError(String url, StatusMessage error) {
                    // A failed upload leaves the source file name unchanged, so the next scan
                    // sends it again; only the gzip copy is removed.
                    uploadIngNum.decrementAndGet();
                    sendFail(error.getStatusMessage());
                    YQPenFileUtils.deleteFile(zip);
                    PenLog.i(TAG, "上传文件失败:" + url);
                    Map map = new HashMap<>();
                    map.put("pen_fileName_type", "原始数据恢复失败");
                    map.put("pen_fileName_str", zip.getName());
                    map.put("pen_url_str", url);
                    map.put("pen_errorMsg_str", error.getStatusCode());
                    map.put("pen_errorMsg", error.getStatusMessage());
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "data_result_fail", map, true);
                }
            });
        } catch (Exception e) {
            uploadIngNum.decrementAndGet();
            sendFail(e.toString());
        }
    }

}
