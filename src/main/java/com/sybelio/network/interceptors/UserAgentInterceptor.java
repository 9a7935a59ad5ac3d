package com.sybelio.network.interceptors;

import com.sybelio.config.YrConfig;
import com.sybelio.utils.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's user agent (YrConfig.sUserAngent) with requests that carry none of their own.
 */
public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String ua = YrConfig.sUserAngent;
        if (!Utils.isStringEmpty(ua) && request.header("User-Agent") == null) {
            request = request.newBuilder().header("User-Agent", ua).build();
        }
        return chain.proceed(request);
    }
}
