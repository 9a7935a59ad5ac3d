// Stand-in for the DingTalk share SDK's BaseReq, written for this app: a request sent to DingTalk.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
    public String mTransaction;
}
