/*
 * Runs attention-result uploads off the caller's thread. A lazily created singleton owns a cached
 * thread pool, and each reportAttentionResults call queues one task. That task builds the upload
 * object, signs it, posts its JSON through RequestUtils and hands the outcome to the optional
 * callback. Callbacks therefore arrive on a pool thread.
 */
package com.sybelio.library.os.sdk.ai.image.network;

import com.sybelio.library.os.sdk.ai.image.model.AttentionResult;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.network.HttpUtils;
import com.sybelio.utils.GsonUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestManager {

    /**
     * Cached pool: each queued upload starts at once on an idle or new thread, so concurrent
     * reports are not serialised.
     */
    private final ExecutorService threadPoolExecutor;

    private RequestManager() {
        threadPoolExecutor = Executors.newCachedThreadPool();
    }

    private static volatile RequestManager sInstance = null;

    /**
     * Double-checked locking; the volatile field ensures that a thread seeing a non-null instance
     * also sees its constructed pool.
     */
    public static RequestManager getInstance() {
        if (null == sInstance) {
            synchronized (RequestManager.class) {
                if (null == sInstance) {
                    sInstance = new RequestManager();
                }
            }
        }
        return sInstance;
    }


    public void reportAttentionResults(final String Id, final String userId, final String appKey, final String secretKey, final String version, final AttentionResult attentionResult,
                                       final CallBack callBack) {
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AttentionResultUpload uploadObj = new AttentionResultUpload(attentionResult);
                    // 数据组织
                    uploadObj.version = version;
                    uploadObj.system = "Android";
                    uploadObj.deviceId = DeviceInfoManager.getDeviceInfo().getDeviceId();
                    uploadObj.deviceModel = DeviceInfoManager.getDeviceInfo().getDeviceName();
                    uploadObj.appkey = appKey;
                    uploadObj.userId = userId;
                    // The same timestamp goes into the body and into the signed string, so both
                    // must come from this one value.
                    uploadObj.timestamp = System.currentTimeMillis();
                    uploadObj.Id = Id;

                    // Builds the signed text in the form appkey=K&user-id=U&timestamp=T; the names
                    // and order here define what Utils.sign covers.
                    StringBuilder builder = new StringBuilder();
                    builder.append("appkey=")
                            .append(appKey)
                            .append("&")
                            .append("user-id=")
                            .append(userId)
                            .append("&")
                            .append("timestamp=")
                            .append(uploadObj.timestamp);

                    // 签名
                    uploadObj.sign = Utils.sign(secretKey, builder.toString());
                    String jsonStr = GsonUtils.getGsson().toJson(uploadObj);
                    // 网络请求
                    RespBody<XueError, Object> resp = RequestUtils.doRequest("/api/offline/data", jsonStr,
                            Object.class,
                            HttpUtils.HttpMethod.HTTP_METHOD_POST);
                    // RespBody is non-null on server and network errors too; in those cases its
                    // second part carries the XueError.
                    if (null != callBack) {
                        callBack.onRequestResult(resp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != callBack) {
                        callBack.onRequestResult(null);
                    }
                }
            }
        });
    }


    public interface CallBack {
        void onRequestResult(RespBody<XueError, Object> resultResp);
    }
}
