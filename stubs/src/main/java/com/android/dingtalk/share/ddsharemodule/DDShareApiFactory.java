// Stand-in for the DingTalk share SDK's DDShareApiFactory, written for this app. DingTalk cannot be reached
// here: isDDAppInstalled asks the package manager; sendReq delivers nothing and returns false, as the SDK does
// when DingTalk is absent; an answer handed to handleIntent reaches the handler as a failure (the error code
// the intent carries, else -2, cancelled). It never reports a success.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public final class DDShareApiFactory {
    private static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";
    private static final int ERR_USER_CANCEL = -2;

    private DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                try {
                    app.getPackageManager().getPackageInfo(DINGTALK_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                if (intent == null || handler == null) return false;
                SendMessageToDD.Resp resp = new SendMessageToDD.Resp();
                resp.mErrCode = intent.getIntExtra("_dd_errcode", ERR_USER_CANCEL);
                if (resp.mErrCode == 0) resp.mErrCode = ERR_USER_CANCEL;
                resp.mErrStr = intent.getStringExtra("_dd_errstr");
                if (resp.mErrStr == null) resp.mErrStr = "DingTalk is not available";
                handler.onResp(resp);
                return true;
            }
        };
    }
}
