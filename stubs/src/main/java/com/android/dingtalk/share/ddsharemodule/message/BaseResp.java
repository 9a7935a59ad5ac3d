// Stand-in for the DingTalk share SDK's BaseResp, written for this app: DingTalk's answer (0 is success).
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseResp {
    public int mErrCode;
    public String mErrStr;
    public String mTransaction;
}
