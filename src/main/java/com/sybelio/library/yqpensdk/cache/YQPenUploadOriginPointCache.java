/*
 * Uploads one original point file on request. It gzips the file into a timestamped sibling, sends
 * it through the upload API with the caller's identifier, pen type, scene and version, and reports
 * the outcome to the statistics proxy. Unlike the log cache there is no scan, no in-flight counter
 * and no rename, so the source file is left as it is whatever the reply. The gzip copy is deleted
 * in both callbacks once the server answers.
 */
package com.sybelio.library.yqpensdk.cache;

import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.request.PDotUploadApiManager;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.library.yqpensdk.utils.YQPenGZipUtil;
import com.sybelio.statuscode.StatusMessage;
import com.sybelio.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原始点数据文件的上传
 */
public class YQPenUploadOriginPointCache {
    private static final String TAG = "ZhangSan_PG";

    public static volatile YQPenUploadOriginPointCache sInstance;

    /**
     * Double-checked locking on the volatile field makes sure only one instance is created, even
     * under concurrent first calls.
     */
    public static YQPenUploadOriginPointCache getInstance() {
        if (sInstance == null) {
            synchronized (YQPenUploadOriginPointCache.class) {
                if (sInstance == null) {
                    sInstance = new YQPenUploadOriginPointCache();
                }
            }
        }
        return sInstance;
    }

    private void sendFail(String msg) {
        PenLog.i(TAG, "上传报错:" + msg);
    }

    /**
     * Logs the gzip copy's name rather than the source's, and changes no file.
     */
    private void sendSuccess(File file) {
        PenLog.i(TAG, "上传文件成功:" + file.getName());
    }


    /**
     * An empty randId becomes "default_mac" and an empty penType becomes "default_brand". The pen
     * type is lower-cased with the root locale, so the result does not depend on the device
     * language. The scene is sent as its decimal string, e.g. 3 becomes "3".
     */
    public void upLoadPointFile(File file, String randId, String penType, int scene, int umsVer) {
        try {
            PenLog.i(TAG, "检测文件并上传");
            String name = file.getName();
            File zip = new File(file.getParent(), name + "_" + System.currentTimeMillis() + ".gzip");
            YQPenGZipUtil.zip(file, zip);

            randId = Utils.isStringEmpty(randId) ? "default_mac" : randId;
            penType = Utils.isStringEmpty(penType) ? "default_brand" : penType;
            PDotUploadApiManager.INSTANCE.uploadPDotFile(penType.toLowerCase(Locale.ROOT), "1", zip.getPath(), randId, scene + "", "", umsVer, new GetResourcesObserver() {
                @Override
                public void onProgress(int percent, String percentStr) {

                }

                @Override
                public void onResourcesCompleted(String url, CompletedResource data) {
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put("pen_fileName_str", zip.getName());
                        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "data_commit_succ", map, true);

                        if (!Utils.isStringEmpty(data.getData())) {
                            // Success needs a JSON body with "success" true; an empty body only
                            // logs and sends the commit statistic, with no success or failure
                            // report.
                            boolean success = new JSONObject(data.getData()).optBoolean("success", false);
                            if (success) {
                                sendSuccess(zip);
                            } else {
                                sendFail("" + data.getData());
                                map.put("pen_response_str", "" + data.getData());
                                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "data_result_fail", map, true);
                            }
                        }
                        PenLog.i(TAG, "上传文件完成" + data.getData());
                    } catch (JSONException e) {
                        sendFail(e.toString());
                    }
                    // Placed after the try so that the gzip copy is removed even when the body
                    // fails to parse as JSON.
                    zip.delete();
                }

                @Override
                public void onResourcesError(String url, StatusMessage error) {
                    sendFail(error.getStatusMessage());
                    PenLog.i(TAG, "上传文件失败:" + url);
                    Map map = new HashMap<>();
                    map.put("pen_fileName_str", zip.getName());
                    map.put("pen_url_str", url);
                    map.put("pen_errorMsg_str", error.getStatusCode());
                    map.put("pen_errorMsg", error.getStatusMessage());
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "data_result_fail", map, true);
                    zip.delete();
                }
            });
        } catch (Exception e) {
            // If compressing or starting the upload throws, the error is only logged and neither
            // callback runs.
            sendFail(e.toString());
        }
    }


}
