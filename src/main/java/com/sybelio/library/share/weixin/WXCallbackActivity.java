/*
 * Receives WeChat's callback intents, lets the OpenSDK parse them into responses, and turns each
 * auth or share answer into a call on a listener held by YQShareManager. The activity finishes
 * after each response, when the intent is not a WeChat callback, and when parsing fails, so it
 * closes itself after each answer.
 */
package com.sybelio.library.share.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sybelio.library.share.YQAuthListener;
import com.sybelio.library.share.YQShareConstant;
import com.sybelio.library.share.YQShareManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's wxapi.WXEntryActivity: takes WeChat's answer to a share or login and reports
 * it to YQShareManager's listeners, then closes.
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the shared WEIXIN_APPID without signature checking; handleIntent dispatches the
        // parsed callback to onReq or onResp.
        mApi = WXAPIFactory.createWXAPI(this, YQShareConstant.WEIXIN_APPID, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest callback when WeChat delivers it to this already
        // running activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            // False means the intent was not a WeChat callback, so onResp will not run to close
            // the activity.
            if (!mApi.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        YQShareManager manager;
        try {
            // When getInstance throws NullPointerException there is no manager to tell, so the
            // activity just closes.
            manager = YQShareManager.getInstance();
        } catch (NullPointerException e) {
            finish();
            return;
        }
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            YQAuthListener listener = manager.getAuthListener();
            if (listener != null) {
                // On success the auth code is the map's only entry, under "code"; a cancel goes to
                // onCancel, and any other error goes to onError with WeChat's code and message.
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    Map<String, String> result = new HashMap<>();
                    result.put("code", ((SendAuth.Resp) baseResp).code);
                    listener.onComplete(0, result);
                } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.onCancel(0);
                } else {
                    listener.onError(baseResp.errCode, new Throwable(baseResp.errStr));
                }
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            if (manager.getOnShareSuccessLinsenter() != null) {
                // Any code other than ERR_OK, a user cancel included, reports false, together with
                // the share type the manager holds.
                manager.getOnShareSuccessLinsenter().shareResult(baseResp.errCode == BaseResp.ErrCode.ERR_OK,
                        manager.getShareType());
            }
        }
        finish();
    }
}
