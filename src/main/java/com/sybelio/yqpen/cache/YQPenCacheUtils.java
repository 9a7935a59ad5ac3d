/*
 * Helpers for pen strokes kept locally: one reports whether the database holds local data, the
 * other starts uploading it and relays the outcome to a caller. Both send statistics events under
 * the same event id, and the upload path uses a static flag so only the first success or error of
 * a run reaches the caller.
 */
package com.sybelio.yqpen.cache;

import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.cache.YQPenUploadDBCache;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.db.YQPenDatabase;
import com.sybelio.yqpen.YQPenProxy;

import java.util.HashMap;
import java.util.Map;

public class YQPenCacheUtils {

    private static int uploadNum = 0;
    /**
     * Reset at the start of each upload and set by the first callback, so later callbacks for the
     * same run are ignored.
     */
    private static boolean hasUploadLocalFinish = false;

    /**
     * 是否有本地笔迹
     */
    public static boolean checkHasLocalPenData() {
        boolean hasLocalData = YQPenDatabase.Companion.getInstance().hasLocalData;
        Map<String, Object> map = new HashMap<>();
        map.put("checkHasLocalPenData", hasLocalData);
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "start_upload_cache", map, true);
        return hasLocalData;
    }

    /**
     * 上传本地文件
     */
    public static void uploadLocalPenData(YQPenUploadListener listener) {
        YQPenUploadDBCache.getInstance().checkAndUpload();
        hasUploadLocalFinish = false;
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "start_upload_cache", null, true);
        // The wrapper is installed after the upload is started; with a null caller listener the
        // flag and failure statistics still update.
        YQPenProxy.getInstance().setUploadListener(new YQPenUploadListener() {
            @Override
            public void onUploadError(String msg) {
                if (hasUploadLocalFinish) {
                    return;
                }
                hasUploadLocalFinish = true;
                if (listener != null) {
                    listener.onUploadError(msg);
                }
                String isMqttTransfer_num = YQPenTools.isUploadByMqtt ? "1" : "0";//是否使用mqtt传输数据
                Map<String, Object> tmpV = new HashMap<>();
                tmpV.put("isMqttTransfer_num", isMqttTransfer_num);
                // Appending an empty string turns a null message into the text null.
                tmpV.put("msg", msg + "");
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "start_upload_cache_fiail", tmpV, true);
            }

            @Override
            public void onUploadSuccess() {
                if (hasUploadLocalFinish) {
                    return;
                }
                hasUploadLocalFinish = true;
                if (listener != null) {
                    listener.onUploadSuccess();
                }
            }
        });
    }

}
