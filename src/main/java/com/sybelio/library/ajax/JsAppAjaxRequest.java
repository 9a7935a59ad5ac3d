/*
 * Sends a request built by ApiRequest to a URL fixed per instance. The same URL supplies both the
 * base URI and the cookies that are attached to the request. Only the three-argument constructor
 * sets that URL, so requests meant to reach a real endpoint must use it.
 */
package com.sybelio.library.ajax;

import android.net.Uri;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.network.NetworkUtils;
import com.sybelio.network.YrCookieManager;
import com.sybelio.network.api.ApiDataParser;
import com.sybelio.network.api.ApiListener;
import com.sybelio.network.api.ApiParameter;
import com.sybelio.network.api.ApiRequest;
import com.sybelio.network.api.ApiResponseData;
import com.sybelio.network.api.NetworkError;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.Utils;

public class JsAppAjaxRequest<P extends ApiParameter, R extends ApiResponseData> extends ApiRequest<P, R> {
    /**
     * Kept at its initial value when the single-argument constructor is used, so the base URI and
     * the cookie lookup both work from that value.
     */
    private String mUrl = "";

    public JsAppAjaxRequest(ApiDataParser<R> dataParser) {
        super(dataParser);
    }

    @Override
    protected Uri getBaseReqUri() {
        return Uri.parse(mUrl).buildUpon().build();
    }

    @Override
    protected String getCookies() {
        // Cookies are looked up by the same URL the request is sent to, so they match the target
        // host.
        return YrCookieManager.getCookiesByUrl(mUrl);
    }

    @Override
    protected void parseErrorInfo(String url, NetworkError error) {
        // Builds a diagnostic line of network type, URL, cause and message. It catches both
        // Exception and Error, so a failure while gathering this text, for example in the
        // network-type lookup, is printed rather than thrown out of the error path.
        try {
            StringBuilder commonInfoSb = new StringBuilder();
            commonInfoSb.append("|| network=").append(NetworkUtils.getCurrentNetType(ContextProvider.getApplicationContext()));
            commonInfoSb.append("|| url=").append(url);

            // With a null error, only the network type and URL are appended.
            if (error != null) {
                commonInfoSb.append("|| error_exception=").append(Utils.getMessageInfoFromThrowable(error.getCause()));
                commonInfoSb.append("|| error_message=").append(error.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public JsAppAjaxRequest(ApiDataParser<R> dataParser, ApiListener listener, String url) {
        super(dataParser, listener);
        this.mUrl = url;
    }
}
