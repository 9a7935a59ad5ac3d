/*
 * Performs one JSON request against ApiConstant.URL and turns the reply into a RespBody. The
 * public doRequest calls processRequest, which hands the body to the private doRequest with a
 * listener that copies NetworkErrors into a shared XueError. That method calls httpReq, which
 * executes the request through HttpManager, rejects non-200 statuses and reads the body via read.
 * The returned text is then parsed by the public doRequest.
 */
package com.sybelio.library.os.sdk.ai.image.network;

import com.sybelio.network.HttpManager;
import com.sybelio.network.HttpUtils;
import com.sybelio.network.YrCookieManager;
import com.sybelio.network.api.NetworkError;
import com.sybelio.network.api.NetworkResponse;
import com.sybelio.network.api.ResponseListener;
import com.sybelio.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RequestUtils {
    private static final String REQ_RESP_TAG = "net_req_resp";
    private static final String RESP_TAG = "net_resp";


    /**
     * Wraps the JSON text as an application/json request body; the URI itself is left unchanged.
     */
    private static RequestBody addParameterToUri(String jsonStr) {
        // 1.添加jsonstr
        return RequestBody.create(MediaType.parse("application/json"), jsonStr);
    }


    /**
     * Text that is empty or not a JSON object yields code 9999. A JSON object whose code field is
     * not 200 yields that code and its message. Only code 200 returns the parsed object as the
     * first part. A missing code field reads as 0 through optInt, so it counts as an error.
     */
    public static <T> RespBody doRequest(final String urlPath, final String httpBody,
                                                 final Class<T> cls, HttpUtils.HttpMethod method) {
        // The listener in processRequest may also fill this on transport errors; any error branch
        // below replaces both fields.
        final XueError xueError = new XueError();
        String response = processRequest(urlPath, xueError, httpBody, method);
        JSONObject jsonObject = null;

        if (com.sybelio.utils.Utils.isStringEmpty(response)) {
            xueError.mErrorCode = 9999;
            xueError.mErrorMessage = "网络连接错误，请检查后重试";
        } else {
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject == null) {
                xueError.mErrorCode = 9999;
                xueError.mErrorMessage = "网络连接错误，请检查后重试";
            } else {
                int code = jsonObject.optInt("code");
                if (code != 200) {
                    xueError.mErrorCode = jsonObject.optInt("code");
                    xueError.mErrorMessage = jsonObject.optString("message");
                } else {
                    return new RespBody(jsonObject, null);
                }
            }
        }

        return new RespBody(null, xueError);
    }

    /**
     * Builds a GET or POST with Connection: close and a JSON content type, adding a Cookie header
     * when one is given. A 200 status returns the body text and headers, while other statuses
     * throw a NetworkError with code 30001. An IOException, including one from reading the body,
     * is not thrown but returned as a 503 response.
     */
    private static NetworkResponse httpReq(HttpUtils.HttpMethod httpMethod, String url, RequestBody body,
                                           String httpCookie) throws Exception {
        try {
            Request.Builder requestBuilder;
            switch (httpMethod) {
                case HTTP_METHOD_GET:
                    requestBuilder = new Request.Builder().url(url);
                    requestBuilder.header("Connection", "close");
                    break;
                case HTTP_METHOD_POST:
                    requestBuilder = new Request.Builder().url(url);
                    requestBuilder.header("Connection", "close");
                    requestBuilder.post(body);
                    break;
                default:
                    requestBuilder = new Request.Builder();
                    break;
            }
            if (!com.sybelio.utils.Utils.isStringEmpty(httpCookie)) {
                requestBuilder.header("Cookie", httpCookie);
            }
            requestBuilder.header("Content-Type", "application/json");
            StringBuilder postData = new StringBuilder();
            postData.append("HTTP Cookie: ").append(httpCookie);

            Response response = HttpManager.execute(requestBuilder);
            int respCode = response.code();
            HashMap<String, String> headerMap = new HashMap<>();
            // Fills headerMap for the NetworkResponse; the returned text is used only in the error
            // message.
            String header = parseHeader(response, headerMap);

            StringBuilder info = new StringBuilder();
            info.append("HTTP METHOD：").append(httpMethod.getValue());
            info.append("HTTP respCode：").append(respCode);

            if (respCode != HttpURLConnection.HTTP_OK) {
                StringBuilder errorLog = new StringBuilder();
                errorLog.append("HTTP error: ").append(response.toString());
                NetworkResponse resp = new NetworkResponse(respCode, "", null, headerMap, false);
                response.close();
                throw new NetworkError(resp, "RequestPath = " + url + " HTTP error: statuscode=" +
                        response.code() + " reason=" + response.message() + "  header=" + header,
                        30001);
            }
            String result = read(response, url);
            return new NetworkResponse(result, headerMap);
        } catch (NetworkError e) {
            throw e;
        } catch (IllegalArgumentException e) {
            String detail = e.getMessage();
            e.printStackTrace();
            throw new NetworkError(e.getMessage(), 3002);
        } catch (IOException e) {
            String detail = e.getMessage();
            e.printStackTrace();
            return new NetworkResponse(HttpURLConnection.HTTP_UNAVAILABLE, "", null, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            throw new NetworkError(e.getMessage(), 3001);
        }
    }

    /**
     * Returns the headers as a JSON array of [name, value] pairs and copies them into headerMap,
     * where a repeated name keeps its last value. A header that fails to convert is skipped. A
     * null response or header set gives an empty string.
     */
    private static String parseHeader(Response response, Map<String, String> headerMap) {
        if (response == null) {
            return "";
        }
        Headers header = response.headers();
        JSONArray headerReceiveJson = new JSONArray();
        if (header == null) {
            return "";
        }
        for (int i = 0; i < header.size(); i++) {
            try {
                JSONArray jsonArr = new JSONArray();
                String headerName = header.name(i);
                String headerValue = header.value(i);
                jsonArr.put(0, headerName);
                jsonArr.put(1, headerValue);
                headerReceiveJson.put(jsonArr);
                headerMap.put(headerName, headerValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(headerReceiveJson.toString());
        return builder.toString();
    }

    /**
     * The URL is built from the current ApiConstant.URL on every call. The listener's completion
     * callback does nothing because the body text is returned directly; only its error callback
     * matters, writing into xueError.
     */
    private static String processRequest(String urlPath,
                                         final XueError xueError, String httpBody, HttpUtils.HttpMethod method) {
        RequestBody body = addParameterToUri(httpBody);
        return RequestUtils.doRequest(ApiConstant.URL + urlPath, method, new ResponseListener() {
            @Override
            public void onApiCompleted(NetworkResponse response) {
            }

            @Override
            public void onApiError(NetworkError error) {
                xueError.mErrorCode = error.getErrorCode();
                xueError.mErrorMessage = error.getLocalizedMessage();
            }
        }, body, "");
    }

    /**
     * Detects Content-Encoding: gzip without regard to case and passes all headers to
     * YrCookieManager with the URL, then reads the body as text. The body is consumed and the
     * stream closed in finally. An IllegalStateException becomes an IOException, so httpReq
     * handles both alike.
     */
    private static String read(Response response, String url) throws IOException {
        Headers header = response.headers();
        boolean isGzip = false;
        JSONArray headerJson = new JSONArray();
        if (header != null) {
            for (int i = 0; i < header.size(); i++) {
                try {
                    JSONArray jsonArr = new JSONArray();
                    String headerName = header.name(i);
                    String headerValue = header.value(i);
                    jsonArr.put(0, headerName);
                    jsonArr.put(1, headerValue);
                    if (!isGzip && !com.sybelio.utils.Utils.isStringEmpty(headerName)
                            && !com.sybelio.utils.Utils.isStringEmpty(headerValue)
                            && headerName.equalsIgnoreCase("Content-Encoding")
                            && headerValue.equalsIgnoreCase("gzip")) {
                        isGzip = true;
                    }
                    headerJson.put(jsonArr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        YrCookieManager.processHttpHeader(headerJson.toString(), url);
        String result;
        ResponseBody body = response.body();
        InputStream in = null;
        try {
            in = body.byteStream();
            in = new BufferedInputStream(in);
            // Mark and reset let the decoder or text reader see the two peeked bytes again; the
            // BufferedInputStream wrapper provides mark support.
            in.mark(2);
            // peek the first two bytes to decide the stream format
            byte[] headbuf = new byte[2];
            int length = in.read(headbuf);
            in.reset();
            // check gzip header
            int header16 = (headbuf[0] & 0xFF) | ((headbuf[1] & 0xFF) << 8);
            if (isGzip && length != -1 && header16 == 0x8b1f) {
                in = new GZIPInputStream(in);
            }
            result = com.sybelio.utils.Utils.convertStreamToString(in);
        } catch (IllegalStateException e) {
            throw new IOException(e.getMessage());
        } catch (IOException e) {
            throw new IOException(e.getMessage());
        } finally {
            HttpManager.consumeContent(body);
            IOUtils.closeStream(in);
        }
        return result;
    }

    /**
     * Returns the body text on success and an empty string on a non-200 status, including the 503
     * built for an IOException. It returns null when httpReq throws. Each failure is also passed
     * to the listener, where a NetworkError keeps its own code and other exceptions become code
     * 3001.
     */
    private static String doRequest(String urlPath, HttpUtils.HttpMethod method,
                                    ResponseListener listener, RequestBody body, String data) {
        String result = null;
        NetworkResponse networkResponse;
        try {

            networkResponse = httpReq(method, urlPath, body, data);
            int respCode = networkResponse.getStatusCode();
            if (respCode != HttpURLConnection.HTTP_OK) {
                if (listener != null) {
                    listener.onApiError(new NetworkError("服务器异常，请稍后重试", 3001));
                }
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                if (e instanceof NetworkError) {
                    listener.onApiError((NetworkError) e);
                } else {
                    listener.onApiError(new NetworkError(e.getMessage(), 3001));
                }
            }
            return null;
        }

        if (listener != null) {
            result = networkResponse.getData();
            // A 200 response with null data is reported as code 2004, and null is returned.
            if (result == null) {
                listener.onApiError(new NetworkError("服务器异常，请稍后重试", 2004));
            } else {
                listener.onApiCompleted(networkResponse);
            }
        }
        return result;
    }

}
