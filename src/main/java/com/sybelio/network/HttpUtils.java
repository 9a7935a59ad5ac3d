/*
 * Sends form, JSON or compressed JSON requests through HttpManager and turns the outcome into a
 * NetworkResponse or a NetworkError. httpReq builds the request for the chosen HttpMethod,
 * executes it on the HTTPS-mode client and collects the response headers through parseHeader. A
 * 200 is passed to read, which wraps the body text and headers in one JSON string. Every other
 * status and every exception becomes a NetworkError carrying a numeric code.
 */
package com.sybelio.network;

import com.sybelio.logger.YrLogger;
import com.sybelio.network.api.NetworkError;
import com.sybelio.network.api.NetworkResponse;
import com.sybelio.utils.IOUtils;
import com.sybelio.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertPathValidatorException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    public enum HttpMethod {
        HTTP_METHOD_NULL(
                "null"), HTTP_METHOD_GET("get"), HTTP_METHOD_POST("post"), HTTP_METHOD_POST_COMPRESS(
                "post_compress");

        String mVaule;

        HttpMethod(String vaule) {
            this.mVaule = vaule;
        }

        public String getValue() {
            return this.mVaule;
        }
    }

    public static final String HEADER_COOKIE_REQUEST = "Cookie";
    public static final String HEADER_COOKIE_RESPONSE = "Set-Cookie";
    public static final String HEADER = "header";
    public static final String BODY = "body";

    private static YrLogger sLogger = new YrLogger("HttpUtils");

    public static NetworkResponse httpReq(HttpMethod httpMethod, String httpUri) throws Exception {
        return httpReq(httpMethod, httpUri, null, null);
    }

    public static NetworkResponse httpReq(HttpMethod httpMethod, String httpUri,
            FormBody nameValuePair) throws Exception {
        return httpReq(httpMethod, httpUri, nameValuePair, null);
    }

    public static NetworkResponse httpReq(HttpMethod httpMethod, String httpUri, FormBody nameValuePair,
                                          String cookieStr) throws Exception {
        return httpReq(httpMethod, httpUri, nameValuePair, cookieStr, 0);
    }

    /**
     * The shorter overloads pass a null form, a null cookie and timeout 0, which keeps the
     * client's default timeouts. cookieStr is used only in the masked log line below. POST and
     * POST_COMPRESS need a non-null form; a null one throws NullPointerException, reported as
     * NetworkError 3001.
     */
    public static NetworkResponse httpReq(HttpMethod httpMethod, String httpUri,
            FormBody nameValuePair,final String cookieStr, int timeout) throws Exception {

        sLogger.e("HttpUtils httpMethod :" + httpMethod);
        // cookie values are secrets and are not written to the log
        sLogger.e("HttpUtils cookies:" + (cookieStr == null ? "null" : "***"));

        Request.Builder hmr = null;

        try {
            // A null httpMethod, or HTTP_METHOD_NULL, which matches no case and leaves hmr null,
            // ends in a NullPointerException reported as NetworkError 3001.
            switch (httpMethod) {
                case HTTP_METHOD_GET:
                    hmr = new Request.Builder().url(httpUri);
                    // Connection: close asks the server to drop the connection after this response
                    // instead of keeping it for reuse.
                    hmr.header("Connection", "close");
                    break;
                case HTTP_METHOD_POST:
                    hmr = new Request.Builder().url(httpUri);
                    hmr.header("Connection", "close");

                    // a single "raw_data" field is sent as a JSON body
                    if (nameValuePair.size() == 1 && "raw_data".equals(nameValuePair.name(0))) {
                        byte[] bytes = nameValuePair.value(0).getBytes("UTF-8");
                        hmr.post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), bytes));
                    } else {
                        // Any other form, including an empty one or one with several fields, is
                        // sent form-encoded.
                        hmr.post(nameValuePair);
                    }

                    break;
                case HTTP_METHOD_POST_COMPRESS:
                    hmr = new Request.Builder().url(httpUri);
                    hmr.header("Content-Type", "application/json; charset=UTF-8");
                    hmr.header("Content-Encoding", "gzip");
                    hmr.header("Connection", "close");
                    // Only the first form value is compressed and sent, and other fields are left
                    // out. An empty form throws IndexOutOfBoundsException, reported as 3001.
                    byte[] bytes = Utils.GZipCompress(nameValuePair.value(0));
                    hmr.post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), bytes));
                    break;
            }

            sLogger.e("HTTP HttpUriRequest: " + hmr);
            // Goes through the HTTPS-mode client, so a certificate change reported by
            // UpdateCertManager takes effect on this call.
            final Response response = HttpManager.execute(hmr, true, timeout);
            final int statucCode = response.code();
            HashMap<String, String> requestMap = new HashMap<String, String>();
            final String header = parseHeader(response, requestMap);
            sLogger.e("status.getStatusCode():" + response.code());
            // Only 200 counts as success, so 201 or 204 also become NetworkError 30001. The error
            // carries the status, the reason, the header JSON and the header map. The body is
            // closed first so the connection is released.
            if (statucCode != 200) {
                sLogger.e("HTTP error: " + response.toString());
                response.body().close();
                NetworkResponse networkResponse = new NetworkResponse(response.code(), "", null,
                        requestMap, false);
                throw new NetworkError(networkResponse, "HTTP error: statuscode="
                        + response.code() + " reason=" + response.message() + "  header=" + header,
                        30001);
            }

            // read consumes and closes the body, so the response needs no further cleanup here.
            final String result = read(response,httpUri);
            final String logResult = result;
            sLogger.i(logResult);

            return new NetworkResponse(result, requestMap);
        } catch (NetworkError e) {
            throw e;
        } catch (IllegalArgumentException e) {
            // OkHttp's Request.Builder, for example, rejects a malformed URL with
            // IllegalArgumentException, which is mapped to 3002.
            sLogger.i(e.getMessage());
            e.printStackTrace();
            throw new NetworkError(e.getMessage(), 3002);
        } catch (IOException e) {
            sLogger.i(e.getMessage());
            e.printStackTrace();
            // A failed TLS handshake gets code 3006 with a message asking the user to check the
            // device's system time. Other I/O failures, including those rethrown by read, get
            // 3004.
            if (e instanceof SSLHandshakeException) {
                throw new NetworkError("证书校验失败,请先校验设备系统时间",
                        3006);
            } else {
                throw new NetworkError(e.getMessage(), 3004);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A certificate path failure that is not an IOException also maps to 3006; anything
            // else gets 3001 with the exception's message.
            if (e instanceof CertPathValidatorException) {
                throw new NetworkError("证书校验失败,请先校验设备系统时间",
                        3006);
            } else {
                throw new NetworkError(e.getMessage(), 3001);
            }
        }

    }

    /**
     * Fills requestMap with one entry per header name and returns all headers as a JSON array of
     * [name, value] pairs. With two Set-Cookie headers, the array holds both while the map keeps
     * only the second. A null response returns "" and leaves the map untouched.
     */
    private static String parseHeader(Response response, Map<String, String> requestMap) {
        if (response == null) {
            return "";
        }
        Headers headers = response.headers();

        JSONArray jsonHeadersArray = new JSONArray();
        if (headers != null) {
            for (int i = 0; i < headers.size(); ++i) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    String name = headers.name(i);
                    String value = headers.value(i);
                    jsonArray.put(0, name);
                    jsonArray.put(1, value);
                    jsonHeadersArray.put(jsonArray);
                    requestMap.put(name, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return jsonHeadersArray.toString();
        }

        return "";

    }

    /**
     * Convert a Input Stream to String.
     *
     * @param is
     *            the InputStream to convert. This parameter can be null.
     * @return this Input Stream content coded in String (might be null).
     */
    private static String convertStreamToString(InputStream is){
        if (is == null) {
            return null;
        }

        // Buffers the whole body in memory, and ByteArrayOutputStream.toString() decodes it with
        // the platform default charset. A copy failure returns null, which read turns into an
        // IOException.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            IOUtils.copy(is, out);
        } catch (IOException e) {
            IOUtils.closeStream(out);
            return null;
        }
        String result = out.toString();
        sLogger.e("Http read data length = " + Integer.toString(result.length()));
        IOUtils.closeStream(out);
        return result;
    }


    /**
     * Builds the header array as parseHeader does, reads the whole body as text and returns one
     * JSON object holding both. For example, body "ok" with Content-Type text/plain gives body
     * "ok" and header [["Content-Type","text/plain"]].
     */
    public static String read(final Response response,String httpUri) throws IOException {
        final Headers headers= response.headers();

        JSONArray jsonHeadersArray = new JSONArray();
        if(headers != null){	
	        for (int i = 0; i < headers.size(); ++i) {
	            try {
	                JSONArray jsonArray = new JSONArray();
	                String name = headers.name(i);
	                String value = headers.value(i);
	                jsonArray.put(0, name);
	                jsonArray.put(1, value);
	                jsonHeadersArray.put(jsonArray); 
	            } catch (Exception e) {
	                e.printStackTrace();
	            } 
	        }
        }

        final ResponseBody entity = response.body();
        InputStream inStream = null;
        try {
            inStream = entity.byteStream();

            BufferedInputStream bufferedInputStream = new BufferedInputStream(
                    inStream);
            byte[] b = new byte[2];
            // mark(2) and then reset() rewind to the start, so the two bytes read here are still
            // part of the string below.
            bufferedInputStream.mark(2);
            bufferedInputStream.read(b);
            bufferedInputStream.reset();
            sLogger.e("HTTP response is not gzip");

            final String resultString = convertStreamToString(bufferedInputStream);
            if (resultString == null) {
                throw new IOException("Could not read http response body");
            }

            JSONObject resultObject = new JSONObject();
            try {
                resultObject.put("body", resultString);
                resultObject.put("header", jsonHeadersArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            return resultObject.toString();
        } catch (IllegalStateException e) {
            sLogger.d("Could not read http response" + e);
            throw new IOException(e.getMessage());
        } catch (IOException e) {
            sLogger.d("Could not read http response" + e);
            throw new IOException(e.getMessage());
        } finally {
            // Runs on every path, so the body and its stream are closed whether reading succeeded
            // or not.
            HttpManager.consumeContent(entity);
            IOUtils.closeStream(inStream);
        }
    }

}
