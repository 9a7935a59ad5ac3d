/*
 * Sends WeChat pay requests through the WeChat open SDK and passes results that arrive as app-wide
 * events back to a PayCallback. When the singleton is created, it subscribes to event 5007 on
 * EventCenterManager. pay stores the callback and sends a PayReq built from the WeChatPayRes
 * fields. A later 5007 event carrying a JSON string is parsed into an error code and message for
 * that callback. release unsubscribes and drops the singleton, so the next getInstance builds and
 * registers a new one.
 */
package app.pay;

import app.pay.callback.PayCallback;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.sybelio.manager.EventCenterManager;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.pay.model.WeChatPayRes;
import com.sybenor.sybenor.vmp.QVMProtect;

import org.json.JSONObject;

/**
 * 微信支付工具类
 *
 */
public class WeChatPayManager implements EventCenterManager.OnHandleEventListener {
    private static volatile WeChatPayManager instance;
    /**
     * Set only by pay, and only after both the install check and the version check pass; a
     * rejected call keeps the previous callback.
     */
    private PayCallback listener;

    // 单例
    public static WeChatPayManager getInstance() {
        if (instance == null) {
            instance = new WeChatPayManager();
        }
        return instance;
    }

    private WeChatPayManager() {
        // Registration happens here, once per instance, and only release undoes it.
        EventCenterManager.addEventListener(5007, this);
    }

    /**
     * 调用微信SDK支付
     *
     * @param api           微信api
     * @param weChatPayData WeChatPayRes
     */
    @QVMProtect
    public static void sendPay(IWXAPI api, WeChatPayRes weChatPayData) {
        // 判断客户端是否安装微信App
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您未安装微信");
            return;
        }
        // 判断 微信是否支持Api WXAPPSupportAPI = 0x21020001
        if (api.getWXAppSupportAPI() < 0x21020001) {
            ToastUtils.show("您的微信版本过低");
            return;
        }

        // 调起sdk
        PayReq req = new PayReq();
        req.appId = weChatPayData.getAppid();
        req.partnerId = weChatPayData.getPartnerId();
        req.prepayId = weChatPayData.getPrepayId();
        // packageValue is a fixed literal; every other field is copied unchanged from
        // weChatPayData.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = weChatPayData.getNonceStr();
        req.timeStamp = weChatPayData.getTimestamp();
        req.sign = weChatPayData.getSign();

        // This static path stores no callback, so a 5007 result reaches only a listener left by an
        // earlier pay call, if there is one.
        api.sendReq(req);
    }

    /**
     * 普通返回错误回调
     *
     * @param errorCode errorCode
     * @param reason    失败原因
     */
    private void notifyError(int errorCode, String reason) {
        if (listener != null) {
            // The first argument is always 1 on this path. Because the JSON is read with opt
            // defaults, a missing errorCode arrives as 0 and a missing errorMsg as an empty
            // string.
            listener.onPayResult(1, reason, errorCode);
        }
    }

    /**
     * 调用微信SDK支付
     *
     * @param api           微信api
     * @param weChatPayData WeChatPayRes
     */
    @QVMProtect
    public void pay(IWXAPI api, WeChatPayRes weChatPayData, PayCallback listener) {
        // 判断客户端是否安装微信App
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您未安装微信");
            return;
        }
        // 判断 微信是否支持Api WXAPPSupportAPI = 0x21020001
        if (api.getWXAppSupportAPI() < 0x21020001) {
            ToastUtils.show("您的微信版本过低");
            return;
        }

        this.listener = listener;

        // 调起sdk
        PayReq req = new PayReq();
        req.appId = weChatPayData.getAppid();
        req.partnerId = weChatPayData.getPartnerId();
        req.prepayId = weChatPayData.getPrepayId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = weChatPayData.getNonceStr();
        req.timeStamp = weChatPayData.getTimestamp();
        req.sign = weChatPayData.getSign();

        api.sendReq(req);
    }

    public void release() {
        // A second release is harmless: instance is already null, so unregistering is skipped.
        if (null != instance) {
            EventCenterManager.deleteEventListener(5007, this);
        }
        instance = null;
    }

    @Override
    @QVMProtect
    public void onHandleEvent(EventCenterManager.EventMessage message) {
        if (message == null) {
            return;
        }
        if (message.mEvent == 5007) {
            // Only String payloads are handled, so String.valueOf below yields the same text.
            // Malformed JSON is swallowed by the empty catch and no callback fires.
            if (!(message.mObject instanceof String)) {
                return;
            }
            String obj = String.valueOf(message.mObject);
            try {
                JSONObject jsonObject = new JSONObject(obj);
                int errorCode = jsonObject.optInt("errorCode");
                String errorMsg = jsonObject.optString("errorMsg");
                notifyError(errorCode, errorMsg);
            } catch (Exception e) {
            }
        }
    }
}
