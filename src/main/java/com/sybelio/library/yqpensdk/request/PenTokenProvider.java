package com.sybelio.library.yqpensdk.request;

import com.sybelio.library.yqpensdk.update.BBPenUpdateManager;

/**
 * 智慧笔Token提供者接口
 * 用于获取接口请求的token
 */
public interface PenTokenProvider {

    /**
     * 获取token
     *
     * @param callback token回调
     */
    void getToken(TokenCallback callback);

    /**
     * PenTokenManager.getToken parses the result given to onTokenReceived as JSON and reads its
     * token field, while getTokenResponse passes that result on raw.
     */
    boolean shouldValidatePenBinding();

    /**
     * 智慧笔是否绑定用户
     *
     * @param code 智慧笔mac
     */
    void checkBBPenValid(String code, BBPenUpdateManager.IBBPenValidListener listener);

    /**
     * Token回调接口
     */
    interface TokenCallback {
        /**
         * Token获取成功接口
         *
         * @param result 返回的result
         */
        void onTokenReceived(String result);

        /**
         * Token获取失败
         */
        void onTokenFailed();
    }
}
