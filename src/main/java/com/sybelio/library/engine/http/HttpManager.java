/*
 * Sends blocking OkHttp requests through one shared client builder with fixed connect, read and
 * write timeouts and a fixed User-Agent header. When VoiceInfoManager.isSelfPart is set, execute
 * passes the request to the other network module's HttpManager, and the local builder and agent
 * are skipped. queryRemoteSize uses execute with a HEAD request to read a remote resource's
 * length.
 */
package com.sybelio.library.engine.http;

import com.sybelio.library.engine.socket.VoiceInfoManager;
import com.sybelio.library.engine.utils.Utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpManager {
	private static final String USER_AGENT_DEFAULT = "17zuoye/1.1 Android";

	private static final int CONNECTION_TIMEOUT = 15 * 1000;
	private static final int SOCKET_TIMEOUT = 30 * 1000;

	/**
	 * Built once when the class loads. execute rebuilds it only if it has been set to null.
	 */
	private static OkHttpClient.Builder sClient = initClient();
	private static String sUserAgent = USER_AGENT_DEFAULT;

	private HttpManager() {

	}

	public static void consumeContent(ResponseBody mEntity) {
		if (mEntity != null) {
			mEntity.close();
		}
	}

	public static Response execute(Request.Builder builder) throws IOException {
		if (VoiceInfoManager.isSelfPart) {
			return com.sybelio.network.HttpManager.execute(builder);
		}
		
		if (sClient == null) {
			sClient = initClient();
		}
		builder.header("User-Agent", sUserAgent);
		// Each call builds a new client from the shared builder, so changes made to the builder
		// through getHttpClient apply to later calls.
		return sClient.build().newCall(builder.build()).execute();
	}

	public static OkHttpClient.Builder getHttpClient() {
		return sClient;
	}

	public static OkHttpClient.Builder initClient() {
		OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
		httpBuilder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);

		// set our read timeout
		httpBuilder.readTimeout(SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);

		// set our write timeout
		httpBuilder.writeTimeout(SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);

		// OkHttp does not retry failed connections, so connection errors reach the caller at once
		// as IOException.
		httpBuilder.retryOnConnectionFailure(false);

		return httpBuilder;
	}

	/**
	 * 获取远端资源的大小
	 * @param url string
	 * @return long >0 success, -1 没有Content-Length
	 * @throws IOException
	 */
	public static long queryRemoteSize(String url) throws IOException {
		Request.Builder builder = new Request.Builder().url(url).head();
		Response response = execute(builder);
		try {
			// Only status 200 reads the header. Any other code raises IOException, and the finally
			// block still closes the response.
			if (response.code() == 200) {
				String sizeStr = response.header("Content-Length");
				if (Utils.isStringEmpty(sizeStr)) {
					return -1;
				} else {
					return Long.parseLong(sizeStr);
				}
			} else {
				throw new IOException("Unexpected Http status code " + response.code());
			}
		} finally {
			response.close();
		}
	}
}
