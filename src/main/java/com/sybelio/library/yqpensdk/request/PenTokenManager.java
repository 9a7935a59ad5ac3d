/*
 * Lazily created singleton that forwards token requests and binding checks to whichever
 * PenTokenProvider was last set. getToken parses the provider's raw result as JSON and passes on
 * only its token field, while getTokenResponse hands the raw string through unchanged. With no
 * provider set, both token methods report onTokenFailed, checkBBPenValid calls nothing, and
 * shouldValidatePenBinding returns false.
 */
package com.sybelio.library.yqpensdk.request;

import com.sybelio.library.yqpensdk.update.BBPenUpdateManager;

import org.json.JSONObject;

/**
 * 智慧笔Token管理器
 * 提供便捷的方法来设置和获取token
 */
public class PenTokenManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile PenTokenManager instance;
    private PenTokenProvider tokenProvider;

    /**
     * 获取单例实例
     */
    public static PenTokenManager getInstance() {
        if (instance == null) {
            synchronized (PenTokenManager.class) {
                if (instance == null) {
                    instance = new PenTokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * 校验智慧笔是否绑定身份信息
     * 如果未设置token提供者，则不进行校验
     *
     * @param mac 智慧笔mac
     */
    public void checkBBPenValid(String mac, BBPenUpdateManager.IBBPenValidListener listener) {
        // With no provider, the listener is never called, so callers cannot wait on it in that
        // case.
        if (tokenProvider != null) {
            tokenProvider.checkBBPenValid(mac, listener);
        }
    }

    /**
     * 获取token
     * 如果未设置token提供者，则直接回调失败
     *
     * @param callback token回调
     */
    public void getToken(final PenTokenProvider.TokenCallback callback) {
        if (tokenProvider != null) {
            tokenProvider.getToken(new PenTokenProvider.TokenCallback() {
                @Override
                public void onTokenReceived(String result) {
                    try {
                        // For example, {"token":"abc"} yields abc. In contrast, {"token":""}, a
                        // result without a token key, or text that is not a JSON object all end in
                        // onTokenFailed.
                        JSONObject obj = new JSONObject(result);
                        String token = obj.optString("token", "");
                        if (token.isEmpty()) {
                            callback.onTokenFailed();
                        } else {
                            callback.onTokenReceived(token);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onTokenFailed();
                    }
                }

                @Override
                public void onTokenFailed() {
                    callback.onTokenFailed();
                }
            });
        } else {
            // 如果没有设置token提供者，直接回调失败
            if (callback != null) {
                callback.onTokenFailed();
            }
        }
    }

    /**
     * 获取token 回调原始字符串
     *
     * @param callback token回调
     */
    public void getTokenResponse(PenTokenProvider.TokenCallback callback) {
        // The provider's result is delivered as-is, with no JSON parsing or empty check.
        if (tokenProvider != null) {
            tokenProvider.getToken(callback);
        } else {
            // 如果没有设置token提供者，直接回调失败
            if (callback != null) {
                callback.onTokenFailed();
            }
        }
    }

    /**
     * 设置token提供者
     *
     * @param provider token提供者
     */
    public void setTokenProvider(PenTokenProvider provider) {
        // Replaces any earlier provider; passing null returns the manager to its no-provider
        // behavior.
        this.tokenProvider = provider;
    }

    public boolean shouldValidatePenBinding() {
        return tokenProvider != null ? tokenProvider.shouldValidatePenBinding() : false;
    }
}
