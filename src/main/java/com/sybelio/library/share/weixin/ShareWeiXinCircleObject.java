/*
 * Sends every message share to WeChat moments instead of a chat by overriding getScene; mini
 * program shares still go to a chat.
 */
package com.sybelio.library.share.weixin;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Shares to WeChat moments.
 */
public class ShareWeiXinCircleObject extends ShareWeiXinObject {

    public ShareWeiXinCircleObject(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }

    @Override
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }
}
