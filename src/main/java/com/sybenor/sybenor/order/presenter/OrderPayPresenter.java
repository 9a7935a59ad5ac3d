/*
 * Drives order payment from the UI. showPayDialog checks which of WeChat and Alipay are installed,
 * opens OrderPayDialogFragment, and starts the matching flow for the chosen code. The Alipay flow
 * makes two background requests, one for a signed link and one that turns that link into an order
 * string, then launches the Alipay SDK, whose result comes back to payHandler. The WeChat flow
 * requests a prepay order and hands its fields to the WeChat API registered in the constructor.
 * Each request shows a loading dialog that its callback dismisses, and errors surface as toasts.
 */
package com.sybenor.sybenor.order.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sybelio.manager.EventCenterManager;
import annotations.NotNull;
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.helper.ActivityStack;
import com.sybenor.sybenor.model.MyOrderInfo.Order;
import com.sybenor.sybenor.order.dialog.OrderPayDialogFragment;
import com.sybenor.sybenor.order.model.RespGenerateLink;
import com.sybenor.sybenor.order.model.RespGenerateOrder;
import com.sybenor.sybenor.order.model.RespPreOrder;
import com.sybenor.sybenor.pay.PayUtils;
import com.sybenor.sybenor.pay.PayManager;
import com.sybenor.sybenor.pay.alipay.AlipayResult;
import com.sybenor.sybenor.pay.model.WeChatPayRes;
import com.sybenor.sybenor.request.XueError;
import com.sybenor.sybenor.request.body.RespBody;
import com.sybenor.sybenor.request.ApiRequests;
import com.sybenor.sybenor.utils.TaskExecutor;

import java.util.Map;

public class OrderPayPresenter {
    /**
     * Must be a FragmentActivity for the cast in showPayDialog; it is also used for the loading
     * dialogs and the Alipay install check.
     */
    private Context context;
    /**
     * Created and registered once per presenter and reused both for the install check and for
     * WeChat payments.
     */
    private IWXAPI wxApi;
    /**
     * Replaced on each showPayDialog call.
     */
    OrderPayDialogFragment payDialog;

    public OrderPayPresenter(Context context) {
        this.context = context;
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Any code other than 1 goes to WeChat, so both 2 and an unexpected value take the WeChat
     * path.
     */
    private void payByType(Order order, int orderType) {
        // 1 is Alipay as selected in OrderPayDialogFragment
        if (orderType == 1) {
            payByAlipay(order.payOrderId);
        } else {
            payByWechat(order.payOrderId);
        }

    }

    /**
     * First Alipay step: fetches a sign and a link for the order in the background, and on success
     * passes them with the same order id to payByAlipayLink.
     */
    private void payByAlipay(String orderId) {
        LoadingDialogHelper.showLoading(context);
        TaskExecutor.RequestTask<RespGenerateLink, XueError> requestTask = new TaskExecutor.RequestTask<RespGenerateLink, XueError>() {

            @Override
            @NotNull
            public RespBody<XueError, RespGenerateLink> execute() {
                return ApiRequests.getInstance().generateAliLink(orderId);
            }

            @Override
            public void onResult(RespGenerateLink respBody, XueError err) {
                LoadingDialogHelper.dismissLoading();
                // The response and the error are checked separately, so a null response with a
                // null error just closes the loading dialog without a message.
                if (respBody != null) {
                    payByAlipayLink(orderId, respBody.sign, respBody.link);
                }
                if (err != null) {
                    ToastUtils.showToast(err.mErrorMessage);
                }
            }
        };
        TaskExecutor.instance.exeGlobalCoroutine(requestTask);
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);
                    String resultStatus = result.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {

                        ToastUtils.showToast("支付成功");
                        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(4001));
                        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(4024));
                        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(4018));

                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast("支付确认中");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showToast("支付已取消");
                        } else if (TextUtils.equals(resultStatus, "6004")) {
                            ToastUtils.showToast("支付结果未知，请再次查询支付结果");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtils.showToast("网络连接出错");
                        } else {
                            // Any status not listed above, including null, lands here.
                            ToastUtils.showToast("支付失败或您未安装支付宝");
                        }
                        EventCenterManager.asynSendEvent(new EventCenterManager.EventMessage(4019));
                    }
                }
                break;
            }
        }
    };

    /**
     * Second Alipay step: exchanges the link, order id and sign for an order string, then starts
     * the Alipay SDK on the current top activity with payHandler receiving its result.
     */
    private void payByAlipayLink(String orderId, String sign, String link) {
        LoadingDialogHelper.showLoading(context);
        TaskExecutor.RequestTask<RespGenerateOrder, XueError> requestTask = new TaskExecutor.RequestTask<RespGenerateOrder, XueError>() {

            @Override
            @NotNull
            public RespBody<XueError, RespGenerateOrder> execute() {
                return ApiRequests.getInstance().getGenerateOrder(link, orderId, sign);
            }

            @Override
            public void onResult(RespGenerateOrder respBody, XueError err) {
                LoadingDialogHelper.dismissLoading();
                if (respBody != null) {
                    PayManager.payAlipay(ActivityStack.getInstance().currentActivity(), respBody.order, payHandler);
                }
                if (err != null) {
                    ToastUtils.showToast(err.mErrorMessage);
                }
            }
        };
        TaskExecutor.instance.exeGlobalCoroutine(requestTask);
    }

    /**
     * Requests a WeChat prepay order for the id and copies its seven fields into a WeChatPayRes
     * for PayManager.payWechat; nothing is sent when the response is null.
     */
    private void payByWechat(String orderId) {
        LoadingDialogHelper.showLoading(context);
        TaskExecutor.RequestTask<RespPreOrder, XueError> requestTask = new TaskExecutor.RequestTask<RespPreOrder, XueError>() {

            @Override
            @NotNull
            public RespBody<XueError, RespPreOrder> execute() {
                return ApiRequests.getInstance().getWechatPreOrder(orderId);
            }

            @Override
            public void onResult(RespPreOrder respBody, XueError err) {
                LoadingDialogHelper.dismissLoading();
                if (respBody != null) {
                    WeChatPayRes wechatPayRes = new WeChatPayRes();
                    wechatPayRes.setAppid(respBody.appId);
                    wechatPayRes.setPartnerId(respBody.partnerid);
                    wechatPayRes.setPrepayId(respBody.prepayid);
                    wechatPayRes.setPackageName(respBody.payPackage);
                    wechatPayRes.setNonceStr(respBody.noncestr);
                    wechatPayRes.setSign(respBody.sign);
                    wechatPayRes.setTimestamp(respBody.timestamp);
                    PayManager.payWechat(wxApi, wechatPayRes);
                }
                if (err != null) {
                    ToastUtils.showToast(err.mErrorMessage);
                }
            }
        };
        TaskExecutor.instance.exeGlobalCoroutine(requestTask);
    }

    /**
     * Does nothing without a context and only shows a toast when neither app is installed;
     * otherwise the sheet offers only the installed apps.
     */
    public void showPayDialog(Order orderInfo) {
        if (context == null) {
            return;
        }
        if (!wxApi.isWXAppInstalled() && !PayUtils.isAlipayInstalled(context)) {
            ToastUtils.showToast("您未安装支付宝或微信");
            return;
        }
        payDialog = OrderPayDialogFragment.newInstance(orderInfo, wxApi.isWXAppInstalled(), PayUtils.isAlipayInstalled(context));
        // Set right after creation so it exists before the sheet checks for it in
        // onActivityCreated. The lambda captures orderInfo, so the chosen code is paid against the
        // order the sheet was opened for.
        payDialog.setPayTypeListener(orderType -> {
            payByType(orderInfo, orderType);
        });
        payDialog.showSafely((FragmentActivity) context, "OrderPayDialogFragment");
    }
}
