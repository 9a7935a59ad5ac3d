package com.sybenor.sybenor.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sybenor.sybenor.pay.model.AliPayRes;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts an Alipay payment. The Alipay SDK cannot be had here, so no payment is ever made: every
 * call answers on the handler (what 1, obj the result map) with status 4000, payment failed.
 */
public class AlipayHelper {
    static final int SDK_PAY_FLAG = 1;

    /** Pays a signed order string from the server. */
    public static void payByOrderInfo(Activity activity, String orderInfo, Handler handler) {
        answerUnpaid(handler);
    }

    /** Pays with the order parameters from a web page's request. */
    public static void payByRes(Activity activity, AliPayRes payRes, Handler handler) {
        answerUnpaid(handler);
    }

    private static void answerUnpaid(Handler handler) {
        if (handler == null) {
            return;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付宝不可用，订单未支付");
        Message msg = Message.obtain(handler, SDK_PAY_FLAG, result);
        handler.sendMessage(msg);
    }
}
