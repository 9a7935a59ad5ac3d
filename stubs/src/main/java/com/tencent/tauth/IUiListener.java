// Stand-in for the QQ OpenSDK's IUiListener, written for this app: the outcome of a QQ login, share or query.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}
