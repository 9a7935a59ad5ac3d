/*
 * Starts payments requested from web content and wraps direct SDK calls. startPay checks the
 * activity and the data, then moves to the UI thread. dispatchPay parses a JSON payload made of an
 * orderType code and a data string, and builds a WeChat or Alipay request from it. Payment results
 * reach a PayCallback, which startPayFromJs turns into a JSON message for the page's handler
 * function through JsCallback. Alipay results also raise events, chosen by whether the status is
 * 9000.
 */
package com.sybenor.sybenor.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.utils.GsonUtils;
import com.sybelio.webkit.NativeCallJsFunctionName;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.order.model.RespPreOrder;
import com.sybenor.sybenor.pay.alipay.AlipayHelper;
import com.sybenor.sybenor.pay.alipay.AlipayResult;
import com.sybenor.sybenor.pay.model.AliPayRes;
import com.sybenor.sybenor.pay.model.WeChatPayRes;
import com.sybenor.sybenor.utils.ActivityUtils;
import com.sybenor.sybenor.vmp.QVMProtect;
import app.pay.callback.PayCallback;
import app.pay.WeChatPayManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@QVMProtect
public class PayManager {
    /**
     * Codes read from the orderType field of web payloads; they differ from the codes
     * OrderPayDialogFragment uses, where 1 is Alipay and 2 is WeChat.
     */
    public static final int ORDER_TYPE_WECHAT = 1;
    public static final int ORDER_TYPE_ALIPAY = 2;
    public static final int ORDER_TYPE_THIRD = 3;
    public static final int ORDER_TYPE_ALIPAY_H5 = 6;

    private static final String ORDER_TYPE_KEY = "orderType";
    private static final String DATA_KEY = "data";

    /**
     * Lets the caller run a named JavaScript function with arguments; callbackJs passes a single
     * JSON string.
     */
    public interface JsCallback {
        void callJs(NativeCallJsFunctionName callFunction, Object[] args);
    }

    /**
     * OrderPayPresenter calls this with its own Handler, which receives the SDK result.
     */
    public static void payAlipay(Activity context, String payInfo, Handler mHandler) {
        AlipayHelper.payByOrderInfo(context, payInfo, mHandler);
    }

    public static void payWechat(IWXAPI api, WeChatPayRes payInfo) {
        WeChatPayManager.sendPay(api, payInfo);
    }

    /**
     * Expects data such as {"orderType":1,"data":"..."}, where data holds the provider payload as
     * JSON. Code 1 builds a WeChat request, 2 or 6 builds an Alipay request after an install
     * check, and any other code does nothing. A missing app returns without calling the callback,
     * and any parse or cast error ends in one generic toast.
     */
    private static void dispatchPay(Context mContext, String data, PayCallback onPayResultListener) {
        try {
            JSONObject json = new JSONObject(data);
            int payType = json.getInt(ORDER_TYPE_KEY);
            String details = json.getString(DATA_KEY);
            if (payType == ORDER_TYPE_WECHAT) {
                // A fresh API instance is created and registered for each WeChat payment started
                // from the web.
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                api.registerApp("YOUR_WECHAT_APP_ID");
                RespPreOrder weChatPrePayOrder = GsonUtils.getGsson().fromJson(details, RespPreOrder.class);
                WeChatPayRes wechatPayRes = new WeChatPayRes();
                wechatPayRes.setAppid(weChatPrePayOrder.appId);
                wechatPayRes.setPartnerId(weChatPrePayOrder.partnerid);
                wechatPayRes.setPrepayId(weChatPrePayOrder.prepayid);
                wechatPayRes.setPackageName(weChatPrePayOrder.payPackage);
                wechatPayRes.setNonceStr(weChatPrePayOrder.noncestr);
                wechatPayRes.setSign(weChatPrePayOrder.sign);
                wechatPayRes.setTimestamp(weChatPrePayOrder.timestamp);
                WeChatPayManager.getInstance().pay(api, wechatPayRes, onPayResultListener);
            } else if (payType == ORDER_TYPE_ALIPAY || payType == ORDER_TYPE_ALIPAY_H5) {
                if (!PayUtils.isAlipayInstalled(mContext)) {
                    ToastUtils.showToast("您未安装支付宝,不能支付");
                    return;
                }
                AliPayRes aliPrePayOrder = GsonUtils.getGsson().fromJson(details, AliPayRes.class);
                // The cast needs mContext to be an Activity; startPay supplies a FragmentActivity.
                AlipayHelper.payByRes((Activity) mContext, aliPrePayOrder, new AlipayHandler(onPayResultListener));
            }
        } catch (Exception e) {
            ToastUtils.showToast("订单参数有误！");
        }
    }

    /**
     * Reports the Alipay result to the callback as provider code 2 with the SDK message and the
     * status parsed as an integer, then sends the same events as payHandler in OrderPayPresenter,
     * without toasts.
     */
    static class AlipayHandler extends Handler {
        PayCallback listener;

        AlipayHandler(PayCallback payOrderListener) {
            this.listener = payOrderListener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);
                    if (listener != null) {
                        listener.onPayResult(2, result.getResultMessage(), Integer.valueOf(result.getResultStatus()));
                    }
                    String resultStatus = result.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(4001));
                        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(4024));
                        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(4018));
                    } else {
                        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(4019));
                    }
                }

                break;
            }
        }
    }

    /**
     * Reads the page's handler name from the original request and calls it with a JSON string of
     * the result, with status stored under the orderType key. For example, status 2, msg "ok" and
     * code 9000 give {"orderType":2,"msg":"ok","code":9000}. Nothing happens without a callback,
     * and JSON errors are only logged.
     */
    private static void callbackJs(JsCallback jsCallResult, String data, int status, String msg, int code) {
        if (jsCallResult != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject json = new JSONObject(data);
                String handler = json.optString("handler");
                NativeCallJsFunctionName nativeCallJsFunctionName =
                        new NativeCallJsFunctionName(handler, "");
                jsonObject.put(ORDER_TYPE_KEY, status);
                jsonObject.put("msg", msg);
                jsonObject.put("code", code);
                jsCallResult.callJs(nativeCallJsFunctionName, new String[]{jsonObject.toString()});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void startPayFromJs(FragmentActivity context, String data, JsCallback jsCallResult) {
        dispatchPay(context, data, (status, msg, code) -> {
            callbackJs(jsCallResult, data, status, msg, code);
        });
    }

    /**
     * Returns silently for a null or destroyed activity or for empty data. runOnUiThread runs the
     * payment at once when the call is already on the UI thread, and otherwise posts it there.
     */
    public static void startPay(final FragmentActivity context, final String data,
                               final JsCallback jsCallResult) {
        if (context == null || ActivityUtils.isActivityDestroyed(context) || TextUtils.isEmpty(data)) {
            return;
        }
        context.runOnUiThread(() -> startPayFromJs(context, data, jsCallResult));
    }
}
