package app.pay.callback;

/**
 * Result of a payment handed back to the page or screen that started it: type 1 WeChat, 2 Alipay;
 * code is the SDK's status (WeChat errCode, Alipay resultStatus).
 */
public interface PayCallback {
    void onPayResult(int type, String msg, int code);
}
