/*
 * Sends a log payload for every log type other than "br", including null and the empty string.
 * producer() picks a test or production host by environment, appends the report path, posts the
 * JSON text gzipped, and passes the outcome to the callback.
 */
package com.sybelio.library.liveroom.log.proxy;

import app.urls.AppConfig;
import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.http.HttpCallback;
import com.sybelio.library.liveroom.http.RequestHelper;
import com.sybelio.library.liveroom.log.LiveRoomLog;
import com.sybelio.library.liveroom.log.LiveRoomLoggerHandler;

import org.json.JSONObject;

public class CommonLoggerProxy implements LoggerProxy {

    private static final String TAG = "EVENT_LOG_COMMON";

    @Override
    public boolean check(String logType) {
        // Exact complement of BrLoggerProxy.check, so each type matches exactly one of the two.
        return !"br".equals(logType);
    }

    @Override
    public void producer(final String token, final JSONObject object, final LiveRoomLoggerHandler.HttpLogCallback httpCallback) {
        String url = AppConfig.serverOr(BaseAppInfoConfig.isTestEnv()? "https://log-report.test.example":"https://log-report.example") + "/i/data/report";
        if(!ContextUtil.isProdEnv()) {LiveRoomLog.d(TAG, "", "url == " + url);}
        // The token is not sent; it is only handed back on both callback paths.
        RequestHelper.postGzip(url, object.toString(), null, new HttpCallback<String>() {

            @Override
            public void onFailure(Exception e) {
                httpCallback.onFailure(e, token);
            }

            @Override
            public void onSuccess(String response) {
                httpCallback.onSuccess(response, token);
            }
        }, 5000L);
    }
}
