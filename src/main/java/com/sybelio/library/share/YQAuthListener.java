package com.sybelio.library.share;

import java.util.Map;

/**
 * Result of a third-party login; type is the share target (0 WeChat, 3 QQ, ...).
 */
public interface YQAuthListener {

    /** The login's result, e.g. {"openid", "name"} for QQ or {"code"} for WeChat. */
    void onComplete(int type, Map<String, String> result);

    void onError(int errorCode, Throwable error);

    void onCancel(int type);
}
