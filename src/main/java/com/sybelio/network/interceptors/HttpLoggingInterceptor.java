/*
 * The level is read once per request: NONE forwards without timing, while BODY logs before
 * proceeding, times the call with nanoTime, and logs again after without consuming the body.
 */
package com.sybelio.network.interceptors;

import com.sybelio.logger.YrLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs requests and answers through YrLogger. NONE logs nothing; BODY logs the method, url,
 * status and the answer's text (up to 64 KB).
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BODY
    }

    /**
     * volatile so a level set on one thread is seen by the threads running requests.
     */
    private volatile Level mLevel = Level.NONE;

    public void setLevel(Level level) {
        mLevel = level == null ? Level.NONE : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mLevel == Level.NONE) {
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        YrLogger.d("OkHttp", "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        long ms = (System.nanoTime() - start) / 1000000;
        // peekBody copies up to 64 KB of the body, leaving the real body unread for the caller.
        ResponseBody peek = response.peekBody(64 * 1024);
        YrLogger.d("OkHttp", "<-- " + response.code() + " " + request.url() + " (" + ms + "ms) " + peek.string());
        return response;
    }
}
