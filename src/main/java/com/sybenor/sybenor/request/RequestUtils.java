/*
 * Builds, sends and parses the app's HTTP API calls synchronously through OkHttp. A call starts
 * from one of the request helpers, which fill a RequestConfig and pass it to executeRequest.
 * sendRequest then adds the common and signed parameters, and buildRequest turns the config into a
 * full URL plus body. requestRaw and sendHttpRequest perform the call and read the body, unzipping
 * gzip when needed. executeRequest parses the text into a RawRespBody, either as generic JSON or
 * with Gson into the requested class, wraps the outcome in a RespBody with an XueError, reports
 * failures through RequestErrorReporter, and logs the user out on the token-expired codes; the
 * whole chain blocks the calling thread.
 */
package com.sybenor.sybenor.request;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import app.prefs.AppConfigStore;
import app.urls.AppConfig;

import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.network.HttpManager;
import com.sybelio.network.HttpUtils;
import com.sybelio.network.NetworkUtils;
import com.sybelio.network.YrCookieManager;
import com.sybelio.network.api.NetworkError;
import com.sybelio.network.api.NetworkResponse;
import com.sybelio.network.api.ResponseListener;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.IOUtils;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.helper.ActivityStack;
import com.sybenor.sybenor.helper.KickOffDialogHelper;
import com.sybenor.sybenor.helper.UmengHelper;
import com.sybenor.sybenor.request.body.RawRespBody;
import com.sybenor.sybenor.request.body.RespBody;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.utils.NetworkUtil;
import com.sybenor.sybenor.utils.SensitiveDataUtil;
import com.sybenor.sybenor.utils.AppLogger;
import com.sybenor.sybenor.utils.StringUtils;
import com.sybenor.sybenor.utils.SelectedQuestion;
import com.sybenor.sybenor.vmp.QVMProtect;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>description: 统一封装网络请求 </p>
 */
@QVMProtect
public class RequestUtils {

    /**
     * Log tags: TAG_REQ_RESP is used for the request/response dump written only in the test
     * environment, and TAG_RESP for HTTP-level and token-timeout logging.
     */
    private static final String TAG_REQ_RESP = "net_req_resp";
    private static final String TAG_RESP = "net_resp";

    /**
     * Mutable description of one request, filled by the helpers below and then changed in place
     * along the send path. sendRequest adds the common fields and sig into params, and
     * buildRequest may replace a null params map and sets useBaseUrl to true for complete URLs.
     */
    public static class RequestConfig<T> {
        public String api;
        public Class<T> responseClass;
        /**
         * Values may be File objects; any File switches buildRequest to a multipart body. Other
         * values are sent as their String.valueOf text.
         */
        public HashMap<String, Serializable> params;
        public HttpUtils.HttpMethod method;
        /**
         * When set on a POST, buildRequest returns this body as is and does not put params into
         * the URL.
         */
        public RequestBody postBody;
        public HashMap<String, Serializable> headers;
        public boolean useBaseUrl;//true表示在api前加上baseUrl, false表示api为完整的uri
        /**
         * Optional. When the caller sets it, the listener in sendRequest writes the transport
         * error code and message into it; executeRequest does not read it.
         */
        public XueError error;
    }

    /**
     * Adds the shared fields to params in place, then encrypts and signs the map. Signing runs
     * last, so the signature covers the token, timestamp, device fields and the already encrypted
     * values, and sig is not part of its own input. A field added after this call would fall
     * outside the signature. The token is added only when non-empty, and the device fields only
     * while AppConfigStore.isLicenceShown() is true, so the signed set of keys depends on that
     * flag.
     */
    public static void fillCommonParams(HashMap<String, Serializable> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        String token = LoginUtils.INSTANCE.getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("appid", "AIXueStudent");
        params.put("version", Utils.getVersionName(SybeNorApp.getInstance()));
        // Millisecond wall-clock time as text, so two calls made a moment apart produce different
        // signatures.
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("channel", UmengHelper.getUmengChannel());
        params.put("channelNum", "5E");
        // Stored as the Integer 1 or 0, not as text; it becomes text only when buildRequest calls
        // String.valueOf.
        params.put("isPad", DisplayUtils.isPad(SybeNorApp.getInstance()) ? 1 : 0);
        params.put("appType", "JIN_SHU");

        if(AppConfigStore.isLicenceShown()) {
            params.put("deviceid", DeviceInfoManager.getDeviceInfo().getDeviceId());
            params.put("device_id", SelectedQuestion.Companion.resolveAndroidId());
            String deviceName = DeviceInfoManager.getDeviceInfo().getDeviceName();
            // Spaces are stripped from the device name, so "A B C" becomes "ABC"; a null or empty
            // name is sent as an empty string.
            params.put("model", TextUtils.isEmpty(deviceName) ? "" : deviceName.replaceAll(" ", ""));
            params.put("os", DeviceInfoManager.getDeviceInfo().getAndroidVersion());
            params.put("net", NetworkUtil.getActiveNetworkType(SybeNorApp.getInstance()));
            params.put("osType", "android");
        }
        //encrypt
        SensitiveDataUtil.encryptParams(params);

        //sign
        params.put("sig", SensitiveDataUtil.signParams(params));
    }

    //返回值first: 完整的url; second: okhttp的RequestBody子类
    public static Pair<String, ? extends RequestBody> buildRequest(RequestConfig<?> data) {

        // Returns the full URL as first and the body as second. The URL is AppConfig.appAxHost
        // plus api when useBaseUrl is true, and otherwise api is used as a complete URI. In both
        // cases useBaseUrl ends up true, so a config must not be built twice. A null params map is
        // replaced by an empty one, which the config then keeps.
        if (data.params == null) {
            data.params = new HashMap<>();
        }
        // One pass decides the body type: any File value makes the whole request multipart;
        // otherwise it is form or query based.
        boolean hasFile = false;
        for (Map.Entry<String, Serializable> entry : data.params.entrySet()) {
            if (entry.getValue() instanceof File) {
                hasFile = true;
                break;
            }
        }

        Uri completeUri = null;
        if (hasFile) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            if (data.useBaseUrl) {
                completeUri = Uri.parse(AppConfig.appAxHost + data.api);
            } else {
                completeUri = Uri.parse(data.api);
                data.useBaseUrl = true;
            }

            // When the URI has no path or no non-blank host, or there are no params, an empty
            // multipart body is returned. On the sendRequest path params always hold the common
            // fields, so this applies mainly to direct callers.
            if (completeUri == null || completeUri.getPath() == null ||
                    completeUri.getAuthority() == null || "".equals(completeUri.getAuthority().trim()) ||
                    data.params.isEmpty()) {
                return Pair.create(completeUri.toString(), multipartBuilder.build());
            }
            for (Map.Entry<String, Serializable> entry : data.params.entrySet()) {
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    // Each file part gets a MIME type from its extension via getMimeType and keeps
                    // the file's own name as the part filename; non-file values become plain text
                    // fields.
                    RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
                    multipartBuilder.addFormDataPart(entry.getKey(), file.getName(), fileBody);
                } else {
                    multipartBuilder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return Pair.create(completeUri.toString(), multipartBuilder.build());
        } else {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            if (data.useBaseUrl) {
                completeUri = Uri.parse(AppConfig.appAxHost + data.api);
            } else {
                completeUri = Uri.parse(data.api);
                data.useBaseUrl = true;
            }

            // Params are placed only when the URI has a path and a non-blank host and there is
            // something to add; otherwise the URL is returned as parsed.
            if (completeUri != null && completeUri.getPath() != null &&
                    completeUri.getAuthority() != null && !"".equals(completeUri.getAuthority().trim()) &&
                    !data.params.isEmpty()) {
                for (Map.Entry<String, Serializable> entry : data.params.entrySet()) {
                    if (data.method == HttpUtils.HttpMethod.HTTP_METHOD_POST && data.postBody != null) {
                        addFormField(formBodyBuilder, entry.getKey(), String.valueOf(entry.getValue()));
                    } else {
                        // Every request without its own postBody, including a POST, carries its
                        // params in the query string, and the returned form body stays empty.
                        // Blank values are skipped: params {a=1, b=" "} with api /x give /x?a=1.
                        // The parameter order follows HashMap iteration, so it is not fixed.
                        String value = String.valueOf(entry.getValue());
                        if (value.trim().length() != 0) {
                            Uri.Builder uriBuilder = completeUri.buildUpon();
                            completeUri = uriBuilder.appendQueryParameter(entry.getKey(), value).build();
                        }
                    }
                }
            }

            // A caller-supplied POST body takes precedence over the built form body.
            if (data.method == HttpUtils.HttpMethod.HTTP_METHOD_POST && data.postBody != null) {
                return Pair.create(completeUri.toString(), data.postBody);
            }
            return Pair.create(completeUri.toString(), formBodyBuilder.build());
        }
    }


    /**
     * Same File scan as buildRequest, exposed on its own. Like buildRequest, it replaces a null
     * params map in the config.
     */
    public static boolean hasFileParam(RequestConfig<?> data) {
        if (data.params == null) {
            data.params = new HashMap<>();
        }
        for (Map.Entry<String, Serializable> entry : data.params.entrySet()) {
            if (entry.getValue() instanceof File) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false instead of adding when the builder is null, the key is empty or the value is
     * null. It also returns false when FormBody.Builder throws one of the caught runtime
     * exceptions; buildRequest ignores the result.
     */
    private static boolean addFormField(FormBody.Builder builder, String keyName, String value) {
        if (builder == null || Utils.isStringEmpty(keyName) || value == null) {
            return false;
        }
        try {
            builder.add(keyName, value);
        } catch (UnsupportedOperationException e) {
            return false;
        } catch (ClassCastException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    //以json作为post body发送请求
    public static <T> RespBody<XueError, T> postJson(String api, String jsonData, Class<T> clazz) {
        // Sends jsonData as the raw POST body with a JSON content type and parses the reply into
        // clazz. Because postBody is set, buildRequest returns this body unchanged and puts no
        // params in the URL. The empty params map still receives the common fields in sendRequest.
        RequestConfig<T> requestHolder = new RequestConfig<>();
        requestHolder.api = api;
        requestHolder.params = new HashMap<>();
        requestHolder.responseClass = clazz;
        requestHolder.method = HttpUtils.HttpMethod.HTTP_METHOD_POST;
        requestHolder.postBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonData);
        HashMap<String, Serializable> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        requestHolder.headers = headers;
        requestHolder.useBaseUrl = true;
        return executeRequest(requestHolder);
    }

    /**
     * Generic JSON form: the null class makes parseRespBody keep data as org.json values, and the
     * result is cast to JSONObject. The default host prefix is always applied.
     */
    public static Pair<XueError, JSONObject> requestForJson(String api, HashMap<String, Serializable> params, HttpUtils.HttpMethod method) {
        RespBody resp = doRequest(api, params, null, method, true);
        return Pair.create((XueError) resp.error, (JSONObject) resp.result);
    }

    /**
     * As requestForJson, but useBaseUrl false treats api as a complete URL. In that case
     * executeRequest counts any parsable reply as success, whatever its success field says.
     */
    public static Pair<XueError, JSONObject> requestForJsonWithBase(String api, HashMap<String, Serializable> params, HttpUtils.HttpMethod method, boolean useBaseUrl) {
        RespBody resp = doRequest(api, params, null, method, useBaseUrl);
        return Pair.create((XueError) resp.error, (JSONObject) resp.result);
    }

    /**
     * No caller params are given, so only the common fields are sent; the reply's data is parsed
     * with Gson into clazz.
     */
    public static <T> RespBody requestWithClass(String api, Class<T> clazz, HttpUtils.HttpMethod method) {
        return doRequest(api, new HashMap<String, Serializable>(), clazz, method, true);
    }

    public static <T> RespBody requestWithClassAndBase(String api, Class<T> clazz, HttpUtils.HttpMethod method, boolean useBaseUrl) {
        return doRequest(api, new HashMap<String, Serializable>(), clazz, method, useBaseUrl);
    }

    public static <T> RespBody<XueError, T> requestWithParams(String api, HashMap<String, Serializable> params,
                                                              Class<T> clazz, HttpUtils.HttpMethod method) {
        return doRequest(api, params, clazz, method, true);
    }

    /**
     * Example: an absolute baseUrl plus api /list is requested exactly as written with useBaseUrl
     * false, while a relative baseUrl /v2 gives /v2/list behind the default host.
     */
    @NonNull
    public static <T> RespBody<XueError, T> requestWithBaseUrl(String api, HashMap<String, Serializable> params,
                                                               Class<T> clazz, HttpUtils.HttpMethod method, String baseUrl) {
        // With an absolute baseUrl, baseUrl + api is used as a complete URL without a prefix.
        // Otherwise baseUrl + api is passed and the default host prefix is applied.
        boolean isAbsUrl = StringUtils.isAbsoluteUrl(baseUrl);
        String completeUrl = baseUrl + api;
        return doRequest(completeUrl, params, clazz, method, !isAbsUrl);
    }

    /**
     * 带class参数,则返回result的类型是'T', 否则是解析出的json数据(JSONObject、JSONArray等)
     */
    @Deprecated
    public static <T> RespBody<XueError, T> doRequest(String api, HashMap<String, Serializable> params,
                                                      Class<T> clazz, HttpUtils.HttpMethod method, boolean isUseBaseUrl) {
        // The caller's own params map goes into the config, so the common fields and sig added
        // later by sendRequest are present in the caller's map after the call.
        RequestConfig<T> requestHolder = new RequestConfig<>();
        requestHolder.api = api;
        requestHolder.params = params;
        requestHolder.responseClass = clazz;
        requestHolder.method = method;
        requestHolder.useBaseUrl = isUseBaseUrl;

        return executeRequest(requestHolder);
    }

    /**
     * 发送请求并解析返回结果, 失败时上报错误
     */
    public static <T> RespBody<XueError, T> executeRequest(RequestConfig<T> dataHolder) {

        // Starts with a fresh XueError that is filled either from the parsed reply or with 9999.
        // Errors written by the sendRequest listener go only to RequestConfig.error, not here.
        XueError errorHolder = new XueError();
        // Must be read before sendRequest, because buildRequest sets useBaseUrl to true for
        // complete URLs. The saved value decides below whether the reply's success field is
        // checked.
        boolean useBaseUrl = dataHolder.useBaseUrl;
        String data = sendRequest(dataHolder);

        T result = null;
        boolean success = false;
        // A null body (no network or an exception) and an empty body (non-200 status) both land
        // here as code 9999 with a generic connection message.
        if (Utils.isStringEmpty(data)) {
            if (errorHolder.mErrorCode != 3006) {
                errorHolder.mErrorCode = 9999;
                errorHolder.mErrorMessage = "网络连接错误，请检查后重试";
            }
        } else {
            RawRespBody<T> respBody = parseRespBody(dataHolder.api, data, dataHolder.responseClass);
            if (respBody != null) {
                //请求是否成功
                if (respBody.success != null && respBody.success || !useBaseUrl) {
                    result = respBody.data;
                    success = true;
                    errorHolder = null;
                } else {
                    errorHolder = handleErrorResponse(dataHolder.api, errorHolder, respBody);
                }
            } else {
                // A null respBody comes only from a failure in the class-based Gson parse; the
                // generic path always returns an object.
                errorHolder.mErrorCode = 9999;
                errorHolder.mErrorMessage = "网络连接错误，请检查后重试";
            }
        }
        // Runs on both paths; on failure the result is still null here.
        SensitiveDataUtil.decryptResponseFields(result);

        //如果没有respBody, result为null, 同样上报错误
        if (!success) {
            // Every failure, including a success:false reply from the server, is reported with the
            // api, the request params as JSON and the raw body. By now params already hold the
            // common fields and sig.
            HashMap<String, Serializable> param = dataHolder.params == null ? new HashMap<>() : dataHolder.params;
            RequestErrorReporter.reportNativeError("接口错误，包含success:false " + errorHolder.mErrorMessage,
                    dataHolder.api + " --> " + GsonUtils.getGsson().toJson(param) + " >>>" + (data == null ? "" : data));
        }

        // The raw response text is passed through so callers can see the unparsed reply.
        return new RespBody<>(result, errorHolder, success, data);
    }

    /**
     * Copies code, message and errorData from the reply into the holder. The try guards only the
     * copy, so the token check still runs if the copy throws.
     */
    private static XueError handleErrorResponse(String api, XueError errorHolder, RawRespBody respBody) {
        try {
            errorHolder.mErrorCode = respBody.errorCode;
            errorHolder.mErrorMessage = respBody.info;
            errorHolder.errorData = respBody.errorData;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Token失效: 退出登录并弹出下线提示
        if ((errorHolder.mErrorCode == 10030)
                || (errorHolder.mErrorCode == 10031)) {
            if (AppConfig.isTestEnv()) {
                ToastUtils.showToast("[TEST环境才提示]接口返回Token过期：" + api);
                AppLogger.debugTagged(TAG_RESP, "*********token timeout, api=" + api + ", body =" + respBody);
            }

            // A message containing TOKEN is blanked, so for these codes the returned error carries
            // an empty message.
            if (!TextUtils.isEmpty(errorHolder.mErrorMessage)
                    && errorHolder.mErrorMessage.contains("TOKEN")) {
                errorHolder.mErrorMessage = "";
            }
            LoginUtils.INSTANCE.logout();
            KickOffDialogHelper.INSTANCE.showKickOffDialog(ActivityStack.getInstance().currentActivity());
        }
        return errorHolder;
    }

    /**
     * With a null class, the reply is read by hand with org.json: success, errorCode and info fall
     * back to false, 0 and empty when missing. data becomes a JSONObject, else a JSONArray, else
     * the raw value (such as a number or string) when the key exists, else it stays null. A
     * malformed body is reported, and a RawRespBody with untouched fields is returned, never null.
     */
    private static <T> RawRespBody<T> parseRespBody(String api, String json, Class clazz) {
        if (clazz == null) {
            RawRespBody<T> respBody = new RawRespBody<>();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                respBody.success = jsonObject.optBoolean("success");
                JSONObject objectData = jsonObject.optJSONObject("data");
                if (objectData != null) {
                    respBody.data = (T) objectData;
                } else {
                    JSONArray arrayData = jsonObject.optJSONArray("data");
                    if (arrayData != null) {
                        respBody.data = (T) arrayData;
                    } else if (jsonObject.has("data")) {
                        respBody.data = (T) jsonObject.opt("data");
                    }
                }
                respBody.errorCode = jsonObject.optInt("errorCode");
                respBody.info = jsonObject.optString("info");
                respBody.errorData = jsonObject.optJSONObject("errorData");
            } catch (Exception e) {
                RequestErrorReporter.reportNativeError("json格式错误 " + e.getMessage(), api + ">>>" + json);
            }
            return respBody;
        } else {
            try {
                // With a class, Gson parses the whole reply as RawRespBody<clazz> through a
                // hand-built parameterized type, so data is deserialized into clazz. Any Throwable
                // is reported and turns into null.
                RawRespBody.ParameterizedTypeImpl parameterizedType = new RawRespBody.ParameterizedTypeImpl(RawRespBody.class, new Class[]{clazz});
                return GsonUtils.getGsson().fromJson(json, parameterizedType);
            } catch (Throwable e) {
                e.printStackTrace();
                RequestErrorReporter.reportNativeError("Gson解析错误 " + e.getMessage(), api + ">>>" + json);
                return null;
            }
        }
    }

    /**
     * 需要错误提示时可塞入RequestConfig.error, 也可返回值判断
     *
     * @return json or null
     */
    public static String sendRequest(final RequestConfig dataHolder) {
        // Mutates the config: params receive the common fields and sig before buildRequest runs,
        // so the signature is computed before the URL or body is built from them. Returns null
        // when there is no network or the call throws, an empty string for a non-200 status, and
        // otherwise the body text.
        if (dataHolder.params == null) {
            dataHolder.params = new HashMap<>();
        }
        //填充公共参数
        fillCommonParams(dataHolder.params);

        Pair<String, ? extends RequestBody> reqData = buildRequest(dataHolder);

        // onApiCompleted does nothing; the body comes back as requestRaw's return value.
        ResponseListener apiListener = new ResponseListener() {
            @Override
            public void onApiCompleted(NetworkResponse response) {

            }

            // Acts only when the caller set RequestConfig.error; it then copies the NetworkError
            // code and message there and reports the failure. Without a preset error nothing is
            // reported here, though executeRequest still reports the empty reply.
            @Override
            public void onApiError(NetworkError error) {
                //记录错误信息并上报
                if (dataHolder.error != null && error != null) {
                    dataHolder.error.mErrorCode = error.getErrorCode();
                    dataHolder.error.mErrorMessage = error.getLocalizedMessage();

                    HashMap<String, Serializable> param = dataHolder.params == null ? new HashMap<>() : dataHolder.params;
                    RequestErrorReporter.reportNativeError("接口错误 onApiError " + dataHolder.error.mErrorCode + dataHolder.error.mErrorMessage,
                            dataHolder.api + " --> " + GsonUtils.getGsson().toJson(param) + " >>>");
                }
            }
        };
        // An empty cookie string is passed, so requestRaw adds no Cookie header of its own.
        String rawJsonStr = requestRaw(reqData.first, dataHolder.method, apiListener, reqData.second, "", dataHolder.headers);
        // In the test environment, the signed params, the URL and the raw reply are logged.
        if (AppConfig.isTestEnv()) {
            AppLogger.infoTagged(TAG_REQ_RESP, " request params = " + dataHolder.params);
            AppLogger.logBlock(TAG_REQ_RESP, reqData.first, rawJsonStr);
        }
        return rawJsonStr;
    }

    //直接发送请求
    public static String requestRaw(String url,
                                    HttpUtils.HttpMethod method,
                                    ResponseListener listener,
                                    RequestBody postData,
                                    String cookieString,
                                    HashMap<String, Serializable> header) {
        // Returns null when the device has no network, when sendHttpRequest throws, or when no
        // listener is given. Returns an empty string for a non-200 status and otherwise the body.
        // The listener is told of each failure through a NetworkError.
        String response = null;

        // Checked before any request is built, so an offline call returns at once with code 9999.
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(SybeNorApp.getInstance());

        if (!networkAvailable) {
            if (listener != null) {
                listener.onApiError(new NetworkError("网络未连接，请检查后重试", 9999));
            }
            return response;
        }
        NetworkResponse networkResponse;
        try {
            networkResponse = sendHttpRequest(method, url, postData,
                    cookieString, header);

            int respCode = networkResponse.getStatusCode();
            // Handles any returned response whose status is not 200. sendHttpRequest itself throws
            // on a non-200 HTTP code, but on an IOException it returns a built response instead.
            if (respCode != 200) {
                if (listener != null) {
                    listener.onApiError(new NetworkError("服务器异常，请稍后重试(" + networkResponse.getData() + ")", respCode));
                }
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // A NetworkError from sendHttpRequest keeps its own code (3002, 3006, 3001 or the
                // HTTP status); any other exception becomes 3001.
                if (e instanceof NetworkError) {
                    listener.onApiError((NetworkError) e);
                } else {
                    listener.onApiError(new NetworkError(e.getMessage(), 3001));
                }
            }
            return null;
        }

        // The body is read only when a listener is present; sendRequest always passes one.
        if (null != listener) {
            response = networkResponse.getData();
            if (null == response) {
                listener.onApiError(new NetworkError("服务器异常，请稍后重试", 9999));
            } else {
                listener.onApiCompleted(networkResponse);
            }
        }
        return response;
    }


    /**
     * Runs the call synchronously with Call.execute, blocking the thread until a response arrives
     * or an IOException is thrown. The caller owns the returned Response and must close it.
     */
    public static Response execute(OkHttpClient okHttpClient, Request.Builder request) throws IOException {
        okhttp3.Request req = request.build();
        Call call = okHttpClient.newCall(req);
        return call.execute();
    }

    /**
     * 按httpMethod发送http请求, 返回读取到的响应内容
     */
    private static NetworkResponse sendHttpRequest(HttpUtils.HttpMethod httpMethod, String url,
                                                   RequestBody postData, String cookieString, HashMap<String, Serializable> header) throws Exception {
        // Builds the OkHttp request for GET or POST, adds headers, and runs it on the shared
        // client. The outcome becomes either a NetworkResponse or a thrown NetworkError. The
        // headerMap handed to NetworkResponse is never filled.
        try {
            Request.Builder builder = null;

            switch (httpMethod) {
                case HTTP_METHOD_POST:
                    builder = new Request.Builder().url(url);
                    // Connection: close is set first, so a caller header of the same name replaces
                    // it, because Request.Builder.header overwrites earlier values.
                    builder.header("Connection", "close");
                    // postData must be non-null here; buildRequest always returns a body.
                    builder.post(postData);
                    break;
                case HTTP_METHOD_GET:
                    builder = new Request.Builder().url(url);
                    builder.header("Connection", "close");
                    break;
                default:
                    builder = new Request.Builder();
                    break;
            }

            if (header != null) {
                for (String key : header.keySet()) {
                    Serializable value = header.get(key);
                    if (value != null) {
                        builder.header(key, value.toString());
                    }
                }
            }

            if (!Utils.isStringEmpty(cookieString)) {
                builder.header("Cookie", cookieString);
            }
            //okhttp request和 response
            final okhttp3.Response response = execute(HttpManager.getOkHttpClient(), builder);
            //respCode 为httpCode
            int respCode = response.code();

            final HashMap<String, String> headerMap = new HashMap<>();

            AppLogger.infoTagged(TAG_RESP, "HTTP METHOD：" + httpMethod.getValue());
            AppLogger.infoTagged(TAG_RESP, "HTTP respCode：" + respCode);
            // Any status other than 200 closes the response and throws, with a toast for 503 and
            // 504. The NetworkError passes through the last catch unchanged, so the caller sees
            // the HTTP code as the error code.
            if (respCode != 200) {
                switch (respCode) {
                    case 503:
                        ToastUtils.showToast("错误码 503:该服务不可用");
                        break;
                    case 504:
                        ToastUtils.showToast("错误码 504:网关超时");
                        break;
                    default:
                        break;
                }
                response.close();
                throw new NetworkError(response.toString(), respCode);
            }

            String rawContent = readResponseBody(response, url);
            return new NetworkResponse(rawContent, headerMap);

        } catch (final IllegalArgumentException e) {
            // An IllegalArgumentException, for example from an invalid URL passed to
            // Request.Builder.url, becomes 3002.
            AppLogger.infoTagged(TAG_RESP, e.getMessage());
            e.printStackTrace();
            throw new NetworkError(e.getMessage(), 3002);
        } catch (final SSLHandshakeException e) {
            // SSLHandshakeException must be caught before IOException because it is a subclass of
            // it; it becomes 3006 with a generic message.
            e.printStackTrace();
            throw new NetworkError("网络异常，请检查后重试", 3006);
        } catch (final IOException e) {
            // Other I/O failures are not thrown but returned as a response holding the message and
            // stack trace, which requestRaw then passes through its status check.
            AppLogger.infoTagged(TAG_RESP, e.getMessage());
            e.printStackTrace();
            final String message = e.getMessage() + " \n" + android.util.Log.getStackTraceString(e);
            return new NetworkResponse(5003, message, null, null, false);
        } catch (final Exception e) {
            // A NetworkError thrown above is rethrown as is; anything else becomes 3001.
            if (e instanceof NetworkError) {
                throw (NetworkError) e;
            }
            e.printStackTrace();
            throw new NetworkError(e.getMessage(), 3001);
        }
    }

    /**
     * Passes all response headers to YrCookieManager as a JSON array of [name, value] pairs, such
     * as [["Content-Encoding","gzip"]]. It then reads the body as text, unzipping only when both
     * the header and the first bytes indicate gzip.
     */
    private static String readResponseBody(final Response response, final String url)
            throws IOException {
        InputStream inputStream = null;                 // 输入流，为BufferedInputStream 或 GZIPInputStream
        Headers headers = response.headers();

        boolean mIsGzip = false;
        JSONArray headerArr = new JSONArray();
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                try {
                    JSONArray httpHeader = new JSONArray();
                    String name = headers.name(i);
                    String value = headers.value(i);
                    httpHeader.put(0, name);
                    httpHeader.put(1, value);
                    // Only a Content-Encoding header equal to gzip, in any case, sets the flag;
                    // once set, it is not rechecked.
                    if (!mIsGzip && !Utils.isStringEmpty(name) && !Utils.isStringEmpty(value) &&
                            name.equalsIgnoreCase("Content-Encoding") && value.equalsIgnoreCase("gzip")) {
                        mIsGzip = true;
                    }
                    headerArr.put(httpHeader);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        YrCookieManager.processHttpHeader(headerArr.toString(), url);

        try {
            ResponseBody responseBody = response.body();
            inputStream = responseBody.byteStream();
            inputStream = new BufferedInputStream(inputStream);

            // mark and reset on the buffered stream let the first two bytes be peeked and then
            // read again as part of the content.
            inputStream.mark(2);
            byte[] buffer = new byte[2];
            int readSize;
            readSize = inputStream.read(buffer);
            inputStream.reset();

            boolean isGZipped = false;
            // The two bytes are combined low byte first, the order GZIPInputStream.GZIP_MAGIC
            // uses, so a stream starting 1f 8b matches. An empty body, where read returns -1, is
            // never unzipped.
            int getShort = (buffer[0] & 0xFF) | ((buffer[1] & 0xFF) << 8);
            if (mIsGzip && readSize != -1 && getShort == GZIPInputStream.GZIP_MAGIC) {
                isGZipped = true;
            }
            if (isGZipped) {
                inputStream = new GZIPInputStream(inputStream);
            }
            return Utils.convertStreamToString(inputStream);
        } catch (final IllegalStateException e) {
            // IllegalStateException is rethrown as an IOException, so sendHttpRequest handles it
            // like other I/O failures.
            throw new IOException(e.getMessage());
        } catch (final IOException e) {
            throw new IOException(e.getMessage());
        } finally {
            // Runs on every path, so the body is consumed and the stream closed even when reading
            // or unzipping fails.
            HttpManager.consumeContent(response.body());
            IOUtils.closeStream(inputStream);
        }
    }

    /**
     * The MIME type is looked up from the file extension of the absolute path. An unknown or
     * missing extension gives application/octet-stream.
     */
    private static String getMimeType(File file) {
        String suffix = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
        String mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(suffix);
        return mimeType != null ? mimeType : "application/octet-stream";
    }
}
