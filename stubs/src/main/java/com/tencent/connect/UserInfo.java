// Stand-in for the QQ OpenSDK's UserInfo, written for this app: the QQ profile query, which cannot reach QQ
// here and so answers the listener with an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import android.os.Handler;
import android.os.Looper;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(-6, "QQ is not available", "getUserInfo: the QQ SDK is not part of this build")));
    }
}
