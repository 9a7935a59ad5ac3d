package com.sybelio.network.interceptors;

import com.sybelio.logger.YrLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Logs answers whose status is an error (400 and up) with their url, and passes every answer on.
 */
public class BaseResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() >= 400) {
            YrLogger.w("HttpResponse", response.code() + " " + response.message() + " " + chain.request().url());
        }
        return response;
    }
}
