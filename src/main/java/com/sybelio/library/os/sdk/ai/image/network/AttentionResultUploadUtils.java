package com.sybelio.library.os.sdk.ai.image.network;

import android.content.Context;

import com.sybelio.library.os.sdk.ai.image.model.AttentionResult;

/**
 * Uploads attention results for one lesson and user to the AI service.
 */
public class AttentionResultUploadUtils {

    /** Signing key of the AI service. */
    private static final String SECRET_KEY = "YOUR_AI_SECRET_KEY";
    private static final String VERSION = "1.1.5";

    private static String sId;
    private static String sUserId;
    private static String sAppKey;

    /**
     * @param id     the caller's id sent with each result (the live lesson)
     * @param appKey the caller's key at the AI service
     */
    public static void init(Context context, String id, String userId, String appKey, ApiConstant.EnvType env) {
        sId = id;
        sUserId = userId;
        sAppKey = appKey;
        ApiConstant.switchEnv(env);
    }

    public static void reportResults(AttentionResult result, RequestManager.CallBack callBack) {
        RequestManager.getInstance().reportAttentionResults(sId, sUserId, sAppKey, SECRET_KEY, VERSION, result, callBack);
    }
}
