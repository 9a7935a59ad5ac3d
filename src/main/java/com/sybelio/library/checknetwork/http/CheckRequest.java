/*
 * Requests the network-check config from the app server at a fixed path under the configured host,
 * sending no cookies. A nested parser turns the raw answer into CheckApiResponseData.
 */
package com.sybelio.library.checknetwork.http;

import android.net.Uri;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.network.api.ApiDataParser;
import com.sybelio.network.api.ApiException;
import com.sybelio.network.api.ApiParameter;
import com.sybelio.network.api.ApiRequest;
import com.sybelio.network.api.ResponseListener;

/**
 * Fetches the network-check config from the app server.
 */
public class CheckRequest<P extends ApiParameter, R extends CheckApiResponseData> extends ApiRequest<P, R> {

    private static final String PATH = "v1/network/check/config.vpage";

    public CheckRequest(ResponseListener listener) {
        super(new Parser<R>());
        setParams(new Parser<R>(), listener);
    }

    @Override
    protected Uri getBaseReqUri() {
        // The host and path are joined with no separator, so the configured host has to end with
        // "/" for the URL to be well formed.
        return Uri.parse(BaseAppInfoConfig.getHost() + PATH);
    }

    @Override
    protected String getCookies() {
        return "";
    }

    private static class Parser<R extends CheckApiResponseData> implements ApiDataParser<R> {
        @SuppressWarnings("unchecked")
        @Override
        public R parse(String rawData) throws ApiException {
            try {
                // Any parse error, such as invalid JSON, becomes an ApiException that carries only
                // the message.
                return (R) CheckApiResponseData.parse(rawData);
            } catch (Exception e) {
                throw new ApiException(e.getMessage());
            }
        }
    }
}
