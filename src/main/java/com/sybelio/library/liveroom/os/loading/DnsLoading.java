/*
 * Queries every HTTP DNS host at once and stores the first answer that parses: the socket address
 * list, the first socket host and the client IP, all written to the global DNS config. The
 * callback is then told once. Requests start from the constructor. One handler timeout, one cancel
 * flag and one success flag are shared by all hosts. Any reply, success or failure, removes the
 * timeout; if the timeout fires first, it marks the load canceled and reports finished.
 */
package com.sybelio.library.liveroom.os.loading;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.http.HttpCallback;
import com.sybelio.library.liveroom.http.RequestManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DnsLoading {

    /**
     * Set by cancelLoading or by the timeout; later successful replies are then ignored without
     * notifying the callback.
     */
    private boolean isCanceled = false;
    private List<String> errorList = new ArrayList<>();
    /**
     * Turns true after the first reply parses without an exception, so later replies cannot
     * overwrite the config.
     */
    private boolean success = false;
    private List<String> dnsList;
    private String uid;
    private DnsLoadingCallBack callBack;

    public DnsLoading(DnsLoadingCallBack callBack, String uid, List<String> dnsList) {
        this.callBack = callBack;
        this.uid = uid;
        this.dnsList = dnsList;
        startLoading();
    }

    public void cancelLoading() {
        isCanceled = true;
    }

    public void startLoading() {
        // With an empty list, no timeout is armed and no request is sent, so onFinished is never
        // called.
        if (dnsList.size() > 0) {
            // MSG_TIMEOUT serves as both the message code and the delay, so the timeout fires 5000
            // ms after start.
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, MSG_TIMEOUT);
        }
        for (final String host : dnsList) {
            Map params = new HashMap<>();
            params.put("q", LiveCourseGlobalConfig.DNS_CONFIG.HTTPDNS_DOMAIN);
            params.put("uid", uid);
            RequestManager.getCommonRecvJSONObject(host + "/dns", params, new HttpCallback<JSONObject>() {
                @Override
                public void onFailure(Exception e) {
                    // One host's reply, even a failure, removes the shared timeout for all hosts.
                    handler.removeMessages(MSG_TIMEOUT);
                    errorList.add(host);
                    checkFinished();
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    handler.removeMessages(MSG_TIMEOUT);
                    // These early returns skip checkFinished, so only the first parsed reply, a
                    // failure or the timeout reaches the callback.
                    if (success) {
                        return;
                    }
                    if (isCanceled) {
                        return;
                    }
                    try {
                        LiveLog.d("DnsLoading", jsonObject.toString());
                        JSONArray array = (JSONArray) jsonObject.get("addressList");
                        String clientIp = (String) jsonObject.get("ip");
                        // The shared list is cleared before it is filled, so it holds only this
                        // reply's non-empty addresses.
                        LiveCourseGlobalConfig.DNS_CONFIG.SOCKET_ADDRESS_LIST.clear();
                        for (int i = 0; i < array.length(); i++) {
                            String address = array.getString(i);
                            if (StringUtil.isNotEmpty(address)) {
                                LiveCourseGlobalConfig.DNS_CONFIG.SOCKET_ADDRESS_LIST.add(address);
                            }
                            // SOCKET_HOST takes index 0 even when that entry was left out of the
                            // list as empty.
                            if (i == 0) {
                                LiveCourseGlobalConfig.DNS_CONFIG.SOCKET_HOST = address;
                            }
                        }
                        LiveCourseGlobalConfig.DNS_CONFIG.USER_IP = clientIp;
                        LiveCourseGlobalConfig.DNS_CONFIG.USER_INT_IP = CourseToolSupport.getIpInteger(clientIp);
                        // success is set only after every field is written. A missing key or a
                        // wrong type throws first, which leaves success false while the address
                        // list may already be cleared or partly filled.
                        success = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        errorList.add(host);
                    } finally {
                        // finally makes a parse failure still reach checkFinished.
                        checkFinished();
                    }
                }
            });
        }
    }

    private void checkFinished() {
        if (success || isCanceled || (errorList.size() >= dnsList.size())) {
            // callBack is nulled after the first call, so onFinished runs at most once however
            // many hosts answer.
            if (callBack != null) {
                callBack.onFinished();
                callBack = null;
            }
        }
    }

    private void cancelRequest() {
        // An earlier cancelLoading makes the timeout report nothing.
        if (isCanceled) {
            return;
        }
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportHttpLog()) {
            LiveLog.d("DnsLoading", "Timeout cancelRequest !!!!!!!!!!!!!!!!");
        }
        isCanceled = true;
        checkFinished();
    }

    private static final int MSG_TIMEOUT = 5000;
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancelRequest();

        }

        ;
    };


    public interface DnsLoadingCallBack {
        void onFinished();
    }
}
