/*
 * Builds OkHttp Call objects for GET, POST, PUT, DELETE and gzip-compressed POST requests. Every
 * public build method forwards to buildCall. buildCall copies the caller's headers, then either
 * appends parameters to the URL (GET and any unrecognized method sign) or turns them into a form
 * or JSON body. It then sets fixed headers and takes a client builder from getOkHttpBuilder. That
 * client is chosen through HttpManager: a non-HTTPS client is tried first when config disables
 * HTTPS or the caller passes false, and the regular client is used otherwise. The static userAgent
 * and isLog settings are shared by all instances and shape every call built after they change.
 */
package com.sybelio.library.liveroom.http.call;

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.http.RequestHelper;
import com.sybelio.library.liveroom.log.LiveRoomLog;
import com.sybelio.network.HttpManager;
import com.sybelio.network.interceptors.HttpLoggingInterceptor;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class OkHttpClientContainer {

    /**
     * Sent as the User-Agent header on every built request, but only when it is non-null and
     * non-empty. It is shared by all instances and set through setUserAgent.
     */
    public static String userAgent;
    /**
     * When true, getOkHttpBuilder gives each builder it returns a body-level logging interceptor.
     * Set by setDebugLog.
     */
    private static boolean isLog;

    /**
     * Reuses the first HttpLoggingInterceptor found in the application interceptor list. Only when
     * none is there does it add a new one, to the network interceptor list instead. Either way the
     * level ends at BODY, so requests and responses are logged with their bodies.
     */
    public static void addHttpLoggingInterceptor(OkHttpClient.Builder builder) {

        HttpLoggingInterceptor loggingInterceptor = null;

        List<Interceptor> interceptors = builder.interceptors();
        for (Interceptor interceptor : interceptors) {
            if (interceptor instanceof HttpLoggingInterceptor) {
                loggingInterceptor = (HttpLoggingInterceptor) interceptor;
                break;
            }
        }

        if (loggingInterceptor == null) {
            loggingInterceptor = new HttpLoggingInterceptor();
            builder.addNetworkInterceptor(loggingInterceptor);
        }
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Strips null entries from the application interceptor list, because OkHttp refuses to
        // build a client whose interceptor list contains null.
        builder.interceptors().removeAll(Collections.singleton(null));

    }

    /**
     * Silences logging without removing anything: each HttpLoggingInterceptor in the application
     * list is set to NONE. Network interceptors are not visited. Any exception is printed and
     * swallowed.
     */
    public static void clearHttpLoggingInterceptor(OkHttpClient.Builder builder) {
        try {
            for (Interceptor interceptor : builder.interceptors()) {
                if (interceptor instanceof HttpLoggingInterceptor) {
                    ((HttpLoggingInterceptor) interceptor).setLevel(HttpLoggingInterceptor.Level.NONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trace with isSupportHttps true and HTTPS not disabled in config: the try block does nothing,
     * builder stays null, and the regular client from getHttpClient or initClient is used. With
     * false, getNotHttpsClient is tried first, then initClient(null, false).
     */
    private static OkHttpClient.Builder getOkHttpBuilder(boolean isSupportHttps) {

        OkHttpClient.Builder builder = null;

        try {

            // 如果不支持 https  优先使用 无证书  或者 不支持 https 的httpclient  如果没有的话  才直接使用 https 证书
            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isDisableHttpsSupport() || !isSupportHttps) {

                builder = HttpManager.getNotHttpsClient();
                if (builder == null) {
                    builder = HttpManager.initClient(null, false);
                }
            }
        } catch (Throwable throwable) {
            // When the non-HTTPS lookup throws, builder stays null and the HTTPS path below takes
            // over. RequestHelper.checkHttpManagerNotHttpsMethod decides whether the throwable is
            // printed or a warning is logged instead.
            if (RequestHelper.checkHttpManagerNotHttpsMethod()) {
                throwable.printStackTrace();
            } else {
                if (LiveRoomLog.isEnableLog()) {
                    LiveRoomLog.d("HttpCall","WARNING==未找到 HttpManager.getNotHttpsClient() 方法！！！");
                }
            }
        }

        // 如果没有可用的无证书httpClient 或者是 不支持无证书  再使用https
        if (builder == null) {
            // Reached when HTTPS is wanted or the non-HTTPS attempt produced nothing. initClient
            // is the fallback when no shared client exists yet.
            builder = HttpManager.getHttpClient();
            if (builder == null) {
                builder = HttpManager.initClient();
            }
        }

        // Applied after the builder is chosen, so both the HTTPS and the non-HTTPS paths get
        // logging.
        if (isLog) {
            addHttpLoggingInterceptor(builder);
        }

        return builder;

    }


    /**
     * Only builders obtained after this call are affected; Call objects already built keep their
     * client.
     */
    public static void setDebugLog(boolean isDebugLog) {
        isLog = isDebugLog;
    }

    /**
     * Method signs compared by buildCall. POST_COMPRESS is not an HTTP verb; it selects a POST
     * whose body is gzip-compressed.
     */
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";
    public static final String POST_COMPRESS = "POST_COMPRESS";

    public static final MediaType CONTENT_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType CONTENT_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded");


    /**
     * These overloads pass isSupportHttps as true, so they use the regular client unless config
     * disables HTTPS.
     */
    public Call buildDeleteCall(String path, Map<String, Object> params, Map<String, String> headers) {
        return buildCall(path, DELETE, CONTENT_TYPE_FORM, params, null, headers, true);
    }

    public Call buildGetCall(String path, Map<String, Object> params, Map<String, String> headers) {
        return buildCall(path, GET, CONTENT_TYPE_FORM, params, null, headers, true);
    }

    public Call buildPostFormCall(String path, Map<String, Object> params, Map<String, String> headers) {
        return buildCall(path, POST, CONTENT_TYPE_FORM, params, null, headers, true);
    }

    /**
     * The JSON text is gzipped here before buildCall runs, and buildCall then adds
     * Content-Encoding: gzip for POST_COMPRESS.
     */
    public Call buildPostGzipJsonCall(String path, String json, Map<String, String> headers) {
        byte[] gzipRequestObjeect = Utils.GZipCompress(json);
        return buildCall(path, POST_COMPRESS, CONTENT_TYPE_JSON, null, RequestBody.create(CONTENT_TYPE_JSON, gzipRequestObjeect), headers, true);
    }


    @Deprecated
    public Call buildPostJsonCall(String path, JSONObject json, Map<String, String> headers) {
        // The JSONObject is serialized with toString and sent as a plain JSON body.
        return buildCall(path, POST, CONTENT_TYPE_JSON, null, RequestBody.create(CONTENT_TYPE_JSON, json.toString()), headers, true);
    }

    public Call buildPostJsonCall(String path, String json, Map<String, String> headers) {
        return buildCall(path, POST, CONTENT_TYPE_JSON, null, RequestBody.create(CONTENT_TYPE_JSON, json), headers, true);
    }

    public Call buildPutFormCall(String path, Map<String, Object> params, Map<String, String> headers) {
        return buildCall(path, PUT, CONTENT_TYPE_FORM, params, null, headers, true);
    }

    public Call buildPutJsonCall(String path, String json, Map<String, String> headers) {
        return buildCall(path, PUT, CONTENT_TYPE_JSON, null, RequestBody.create(CONTENT_TYPE_JSON, json), headers, true);
    }


    /**
     * 带一个参数  为  isSupportHttps  对应的方法有不带该参数的  默认为 true
     */
    public Call buildDeleteCall(String path, Map<String, Object> params, Map<String, String> headers, boolean isSupportHttps) {
        return buildCall(path, DELETE, CONTENT_TYPE_FORM, params, null, headers, isSupportHttps);
    }

    public Call buildGetCall(String path, Map<String, Object> params, Map<String, String> headers, boolean isSupportHttps) {
        return buildCall(path, GET, CONTENT_TYPE_FORM, params, null, headers, isSupportHttps);
    }

    public Call buildPostFormCall(String path, Map<String, Object> params, Map<String, String> headers, boolean isSupportHttps) {
        return buildCall(path, POST, CONTENT_TYPE_FORM, params, null, headers, isSupportHttps);
    }

    public Call buildPutFormCall(String path, Map<String, Object> params, Map<String, String> headers, boolean isSupportHttps) {
        return buildCall(path, PUT, CONTENT_TYPE_FORM, params, null, headers, isSupportHttps);
    }

    public Call buildPutJsonCall(String path, String json, Map<String, String> headers, boolean isSupportHttps) {
        return buildCall(path, PUT, CONTENT_TYPE_JSON, null, RequestBody.create(CONTENT_TYPE_JSON, json), headers, isSupportHttps);
    }

    public Call buildPostGzipJsonCall(String path, String json, Map<String, String> headers, boolean isSupportHttps) {
        return buildCall(path, POST_COMPRESS, CONTENT_TYPE_JSON, null, RequestBody.create(CONTENT_TYPE_JSON, Utils.GZipCompress(json)), headers, isSupportHttps);
    }

    @Deprecated
    public Call buildPostJsonCall(String path, JSONObject json, Map<String, String> headers, boolean isSupportHttps) {
        return buildCall(path, POST, CONTENT_TYPE_JSON, null, RequestBody.create(CONTENT_TYPE_JSON, json.toString()), headers, isSupportHttps);
    }

    public Call buildPostJsonCall(String path, String json, Map<String, String> headers, boolean isSupportHttps) {
        return buildCall(path, POST, CONTENT_TYPE_JSON, null, RequestBody.create(CONTENT_TYPE_JSON, json), headers, isSupportHttps);
    }



    /**
     * @param paramsMap 为 null 表示  已经不是 表单请求
     */
    public Call buildCall(String path, String methodSign, MediaType contentType,
                             Map<String, Object> paramsMap, RequestBody requestBody,
                             Map<String, String> headers, boolean isSupportHttps) {
        // A null header value becomes the text "null" through String.valueOf. Caller headers named
        // Connection, Content-Type or User-Agent are replaced by the header calls further down.
        Request.Builder builder = new Request.Builder();
        if (headers != null && headers.size() > 0) {
            Set<String> strings = headers.keySet();
            for (String headerKey : strings) {
                String headerValue = headers.get(headerKey);
                builder.addHeader(headerKey, String.valueOf(headerValue));
            }
        }

        // 除 POST / PUT / DELETE / POST_COMPRESS 之外的方法都按 GET 处理
        if (!POST.equals(methodSign) && !PUT.equals(methodSign) && !DELETE.equals(methodSign) && !POST_COMPRESS.equals(methodSign)) {
            if (paramsMap != null && paramsMap.size() > 0) {
                String end;//判断url是否需要拼接 ?
                if (path.indexOf("?") != -1) {
                    end = path + (path.endsWith("?") || path.endsWith("&") ? "" : "&") + getUrlParamsByMap(paramsMap);
                } else {
                    end = path + "?" + getUrlParamsByMap(paramsMap);
                }
                path = end;
            }
            // Returns null instead of a Call when HttpUrl cannot parse the final URL, for example
            // when it has no http or https scheme. Callers must check for null.
            HttpUrl httpUrl = HttpUrl.parse(path);
            if (httpUrl == null) return null;
            builder.url(httpUrl).get();
        } else {
            // A body supplied by the caller wins and paramsMap is ignored. When both are null,
            // requestBody stays null.
            if (requestBody == null && paramsMap != null) {
                // Form bodies add each value as String.valueOf(value). Any other content type
                // serializes the whole map with Gson, and that JSON is gzipped for POST_COMPRESS.
                if (contentType.equals(CONTENT_TYPE_FORM)) {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    Set<String> strings = paramsMap.keySet();
                    for (String key : strings) {
                        Object value = paramsMap.get(key);
                        formBuilder.add(key, String.valueOf(value));
                    }
                    requestBody = formBuilder.build();
                } else {
                    String json = GsonUtils.getGsson().toJson(paramsMap);
                    if(methodSign.equals(POST_COMPRESS)){
                        //压缩
                        requestBody=RequestBody.create(CONTENT_TYPE_JSON,Utils.GZipCompress(json));
                    }else{
                        requestBody = RequestBody.create(CONTENT_TYPE_JSON, json);
                    }

                }

            }

            // The Content-Type set here is replaced later by contentType.toString();
            // Content-Encoding: gzip tells the server the body is compressed.
            if(methodSign.equals(POST_COMPRESS)){
                builder.header("Content-Type", "application/json; charset=UTF-8");
                builder.header("Content-Encoding", "gzip");
                builder.header("Connection", "close");
                builder.post(requestBody);
            }
            else if (methodSign.equals(POST)) {
                // POST and PUT need a non-null body: OkHttp's post and put throw
                // IllegalArgumentException on null.
                builder.post(requestBody);
            } else if (methodSign.equals(DELETE)) {
                // DELETE is the only method sign here that may go out without a body.
                if (requestBody != null) {
                    builder.delete(requestBody);
                } else {
                    builder.delete();
                }
            } else {
                // Any method sign reaching this branch is PUT.
                builder.put(requestBody);
            }

            // For body methods, parameters never go into the URL. The same null return applies
            // when the path cannot be parsed.
            HttpUrl httpUrl = HttpUrl.parse(path);
            if (httpUrl == null) return null;
            builder.url(httpUrl);
        }

        // header() replaces any value of the same name, so these always win over caller headers.
        // Content-Type is set even on GET requests.
        builder.header("Connection", "close");
        builder.header("Content-Type", contentType.toString());

        if(userAgent!=null&&userAgent.length()>0){
            builder.header("User-Agent", userAgent);
        }

        Request request = builder.build();

        OkHttpClient.Builder okHttpBuilder = getOkHttpBuilder(isSupportHttps);
        // A new OkHttpClient is built from the chosen builder for every call.
        return okHttpBuilder.build().newCall(request);
    }

    /**
     * Joins entries as key=value pairs separated by "&", with keys and values inserted as their
     * plain string text. Order follows the map's iteration order. Example: {a=1, b=x} gives
     * "a=1&b=x". A null or empty map gives "".
     */
    public static String getUrlParamsByMap(Map<String, Object> map) {
        if (map == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry entry : map.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue());
            sb.append("&");
        }
        String query = sb.toString();
        // Removes the trailing "&" left by the loop.
        if (query.endsWith("&")) {
            query = query.substring(0, query.length() - 1);
        }
        return query;
    }

    /**
     * Affects only requests built after this call, in every instance.
     */
    public static void setUserAgent(String userAgent){
        OkHttpClientContainer.userAgent=userAgent;
    }

}
