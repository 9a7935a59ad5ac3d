/*
 * Builds the shared OkHttp clients and runs blocking calls on them. Every client comes from
 * initClient, which sets timeouts, turns off connection retry, adds a fixed interceptor chain, a
 * persistent cookie jar, an SSL setup chosen by useHttps and UpdateCertManager, and a proxy
 * selector. The initOkClient overloads only call it and build. Two static clients are kept:
 * sClient for HTTPS-mode calls and sNotHttpClient for the rest. execute picks one, rebuilds
 * sClient when UpdateCertManager reports a different certificate mode or a pending change, and can
 * derive a one-off client with its own timeouts.
 */
package com.sybelio.network;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.logger.YrLogger;
import com.sybelio.network.cookie.PersistentCookieJar;
import com.sybelio.network.https.UpdateCertManager;
import com.sybelio.network.interceptors.BaseResponseInterceptor;
import com.sybelio.network.interceptors.HttpLoggingInterceptor;
import com.sybelio.network.interceptors.UserAgentInterceptor;
import com.sybelio.network.proxy.ProxyPolicySelector;
import com.sybelio.utils.Utils;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpManager {

    private static final int DEFAULT_HTTP_PORT   = 80;
    private static final int DEFAULT_SECURE_PORT = 443;
    private static final int SOCKET_BUFFER_SIZE  = 4096;

    private static YrLogger sLogger = new YrLogger("HttpManager");

    /**
     * The timeout in milliseconds until a connection is established.
     */
    private static final int CONNECTION_TIMEOUT = 20000;

    /**
     * The read and write timeout in milliseconds.
     */
    private static final int SOCKET_TIMEOUT = 30000;
    private static final int MAX_REDIRECTS = 5;
    private static final int MAX_TOTAL_CONNECTION = 40;
    private static final int MAX_CONNECTION_PER_ROUTE = 30;

    /** HTTP client */
    private static OkHttpClient sClient = initOkClient();
    private static OkHttpClient sNotHttpClient = initOkClient(false);
    /**
     * Records the certificate mode sClient was last built with, so execute can tell when to
     * rebuild. Static fields initialise in textual order, so this true overwrites the value
     * initOkClient() above stored while building sClient. If UpdateCertManager then reports false,
     * the first HTTPS execute rebuilds sClient.
     */
    private static Boolean isOpen = true;

    private HttpManager() {

    }

    @Deprecated
    public static OkHttpClient.Builder initClient() {
    	return initClient(null);
    }

    /**
     * 初始化HTTP/HTTPS通用配置
     * @param useHttps true 支持https请求 false 不支持https请求
     */
    public static OkHttpClient initOkClient(boolean useHttps) {

        return initOkClient(null, useHttps);
    }

    /**
     * Sends a HEAD request on the HTTPS-mode client and reads Content-Length. A 200 with "1024"
     * returns 1024, and a 200 without the header returns -1. Any other status throws IOException,
     * and a non-numeric length makes Long.parseLong throw NumberFormatException.
     */
    public static long queryRemoteSize(String url) throws IOException {

        sLogger.d("Query remote size: " + url);

        final Response response = execute(new Request.Builder().url(url).head());
        // Code and headers stay readable after close, which frees the connection.
        response.close();

        if (response.code() == 200) {
            String len = response.header("Content-Length");
            if (!Utils.isStringEmpty(len)) {
                return Long.parseLong(len);
            } else {
                return -1;
            }
        } else {
            throw new IOException("Unexpected Http status code " + response.code());
        }
    }

    public static Response execute(Request.Builder requestFactory) throws IOException {

        return execute(requestFactory, true);
    }

    public static OkHttpClient.Builder getHttpClient() {
        // Returns a builder seeded from the current sClient. As with OkHttp's newBuilder, clients
        // built from it share sClient's connection pool, and a later rebuild of sClient does not
        // change them.
        return sClient.newBuilder();
    }

    public static OkHttpClient.Builder getNotHttpsClient() {
        return sNotHttpClient.newBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return sClient;
    }

    public static Response execute(Request.Builder requestFactory, boolean useHttps) throws IOException {

        return execute(requestFactory, useHttps, 0);
    }

    public static Response execute(Request.Builder requestFactory, boolean useHttps, int timeout) throws IOException {
        //https证书配置变化时，重新初始化https客户端
        OkHttpClient client;
        if (useHttps) {
            // Rebuilds when the mode stored in isOpen no longer matches UpdateCertManager, or when
            // it flags a change. For example, isOpen true with isHttpsCert() false calls
            // initOkClient(), which stores false and clears the flag, so later calls reuse the new
            // client.
            if (!isOpen.equals(UpdateCertManager.INSTANCE.isHttpsCert())
                    || UpdateCertManager.INSTANCE.isCertChange()) {
                sClient = initOkClient();
            }
            client = sClient;
        } else {
            client = sNotHttpClient;
        }

        // A positive timeout replaces all three defaults for this call only. For example, 5000
        // gives 5 s each for connect, read and write instead of 20 s and 30 s. Zero or negative
        // keeps the client's values.
        if (timeout > 0) {
            client = client.newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        Request request = requestFactory.build();
        return client.newCall(request).execute();
    }


    public static void consumeContent(ResponseBody entity) {
        if (entity != null) {
            entity.close();
        }
    }

    public static OkHttpClient.Builder initClient(Set<Interceptor> interceptors) {
        return initClient(interceptors, true);
    }

    public static OkHttpClient initOkClient() {
        return initOkClient(null, true);
    }

    public static OkHttpClient initOkClient(Set<Interceptor> interceptors) {
        return initOkClient(interceptors, true);
    }

    public static OkHttpClient initOkClient(Set<Interceptor> interceptors, boolean useHttps) {

        return initClient(interceptors, useHttps).build();
    }

    /**
     * Returns the unbuilt builder so callers can add more before build(). Application interceptors
     * run in the order added, so the two base interceptors see each call first, then the caller's
     * set in its iteration order, then the logger.
     */
    public static OkHttpClient.Builder initClient(Set<Interceptor> interceptors, boolean useHttps) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);
        // A failed connection is not retried by OkHttp, so the failure reaches the caller at once.
        builder.retryOnConnectionFailure(false);

        builder.addInterceptor(new BaseResponseInterceptor());
        builder.addInterceptor(new UserAgentInterceptor());

        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();

        // Bodies are logged only in the test environment or when the environment switch is on;
        // otherwise logging is off.
        if (BaseAppInfoConfig.isTestEnv() || BaseAppInfoConfig.isEnvSwitch()) {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        // Added last, so it logs the request after every earlier interceptor has changed it, and
        // the response before they see it.
        builder.addInterceptor(logInterceptor);
        builder.cookieJar(PersistentCookieJar.getsIntance());

        try {
            // Host names go unchecked only where certificates do; the checking factory keeps OkHttp's host check.
            if (useHttps) {
                isOpen = UpdateCertManager.INSTANCE.isHttpsCert();
                if (isOpen) {
                    builder.sslSocketFactory(SSLSocketFactoryEx.createHttpsSSLSocketFactory(),
                            new SSLSocketFactoryEx.TrustAllManager());
                } else {
                    builder.hostnameVerifier(new SSLSocketFactoryEx.TrustAllHostnameVerifier());
                    builder.sslSocketFactory(SSLSocketFactoryEx.createCerSSLSocketFactory(),
                            new SSLSocketFactoryEx.TrustAllManager());
                }
                // Cleared only after the factory calls succeed. If one throws, the flag stays set
                // and the next HTTPS execute rebuilds again.
                UpdateCertManager.INSTANCE.setCertChange(false);
            } else {
                builder.hostnameVerifier(new SSLSocketFactoryEx.TrustAllHostnameVerifier());
                builder.sslSocketFactory(SSLSocketFactoryEx.createSSLSocketFactory(),
                        new SSLSocketFactoryEx.TrustAllManager());
            }
        } catch (Exception e) {
            // SSL setup failures are printed and swallowed, so the builder is still returned with
            // whatever settings were applied before the throw.
            e.printStackTrace();
        }
        builder.proxySelector(new ProxyPolicySelector());
        return builder;
    }
}
