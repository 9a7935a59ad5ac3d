/*
 * Builds one OkHttpClient lazily from HttpManager.getNotHttpsClient() and adds an interceptor that
 * puts the app's common parameters on each request. These are the app key, session key from shared
 * preferences, version name, channel from manifest metadata, device id and product id. For POST
 * requests with form or empty bodies, the parameters are appended to a form-encoded body. Other
 * POST bodies pass through unchanged, and other methods get the parameters, plus sys=android, as
 * query parameters. Every request also gets JSON and language Accept headers. addCommonParams puts
 * the same six fields into a JSON object.
 */
package com.sybelio.library.yqpensdk.update;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.download.update.config.AppBaseLayoutConfig;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.network.HttpManager;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpClientUtil {
    public static final String POST_JSON_PARAM = "post_json_param";
    private static volatile OkHttpClient client;

    /**
     * Runs on each call through the shared client and reads the session key and channel again each
     * time, so a changed login session is used without rebuilding the client.
     */
    private static Interceptor netCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String session_key = SharedPreferencesManager.getString("shared_preferences_set", "login_session_key", "");
            String channel = Utils.getMetaData(ContextProvider.getApplicationContext(), "UMENG_CHANNEL");
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            if ("POST".equals(request.method())) {
                // Form bodies and empty bodies are rebuilt as form-encoded text with the common
                // fields appended; for example, body a=1 becomes a=1&app_key=...&session_key=...
                // and so on. An empty body yields the common fields alone, with no leading
                // ampersand. Other bodies, such as JSON, are sent unchanged.
                if (request.body() instanceof FormBody || request.body().contentLength() <= 0) {
                    FormBody.Builder bodyBuild = new FormBody.Builder();
                    bodyBuild.add("app_key", "" + BaseAppInfoConfig.getAppKey());
                    bodyBuild.add("session_key", session_key);
                    bodyBuild.add("ver", Utils.getVersionName(ContextProvider.getApplicationContext()));
                    bodyBuild.add("channel", channel);
                    bodyBuild.add("uuid", DeviceInfoManager.getDeviceInfo().getDeviceId());
                    bodyBuild.add("app_product_id", AppBaseLayoutConfig.getProductId());

                    FormBody commoBody = bodyBuild.build();
                    String postBodyString = bodyToString(request.body());
                    postBodyString += ((postBodyString.length() > 0) ? "&" : "") + bodyToString(commoBody);
                    builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), postBodyString));
                } else {
                    builder.post(request.body());

                }
            } else {
                // Non-POST requests keep their own query and get the common fields appended as
                // extra query parameters, including sys=android, which the POST branch does not
                // add.
                HttpUrl.Builder urlBuilder = request.url().newBuilder().scheme(request.url().scheme())
                        .host(request.url().host())
                        .addQueryParameter("app_key", BaseAppInfoConfig.getAppKey())
                        .addQueryParameter("session_key", session_key)
                        .addQueryParameter("sys", "android")
                        .addQueryParameter("ver", Utils.getVersionName(ContextProvider.getApplicationContext()))
                        .addQueryParameter("channel", channel)
                        .addQueryParameter("uuid", DeviceInfoManager.getDeviceInfo().getDeviceId())
                        .addQueryParameter("app_product_id", AppBaseLayoutConfig.getProductId());
                builder.method(request.method(), request.body())
                        .url(urlBuilder.build());

            }
            builder.addHeader("Accept", "application/json");
            builder.addHeader("Accept-Language", "zh");
            request = builder.build();


            // The whole body is read into a string and wrapped in a fresh ResponseBody with the
            // same content type, so the caller still gets a readable body.
            Response response = chain.proceed(request);
            MediaType contentType = response.body().contentType();
            String bodyString = response.body().string();
            return response.newBuilder()
                    .body(ResponseBody.create(contentType, bodyString))
                    .build();

        }
    };

    /**
     * 增加手机系统公共参数
     *
     * @param jsonRequest
     * @throws JSONException
     */
    public static void addCommonParams(JSONObject jsonRequest) throws JSONException {
        String session_key = SharedPreferencesManager.getString("shared_preferences_set", "login_session_key", "");
        String channel = Utils.getMetaData(ContextProvider.getApplicationContext(), "UMENG_CHANNEL");
        jsonRequest.put("app_key", "" + BaseAppInfoConfig.getAppKey());
        jsonRequest.put("session_key", session_key);
        jsonRequest.put("ver", Utils.getVersionName(ContextProvider.getApplicationContext()));
        jsonRequest.put("channel", channel);
        jsonRequest.put("uuid", DeviceInfoManager.getDeviceInfo().getDeviceId());
        jsonRequest.put("app_product_id", AppBaseLayoutConfig.getProductId());
    }

    /**
     * Serializes a request body to UTF-8 text. Null gives an empty string, and an IOException
     * gives a fixed marker text instead of throwing.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Double-checked locking on the volatile field builds the client only once, even when the
     * first calls arrive concurrently.
     */
    public static OkHttpClient getInstance() {
        if (client == null) {
            synchronized (OkhttpClientUtil.class) {
                if (client == null) {
                    client = HttpManager.getNotHttpsClient().addInterceptor(netCacheInterceptor).build();
                }
            }
        }
        return client;
    }
}
