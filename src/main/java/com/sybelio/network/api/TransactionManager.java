/*
 * Runs HTTP calls either on the caller's thread through the static doRequest or on a shared pool
 * through createTransactionAndExecute, which wraps the same call in a RequestRunnable. doRequest
 * checks connectivity, calls HttpUtils.httpReq and reports through the listener: no connection, a
 * thrown exception or null data becomes an error, any other response a completion. It also returns
 * the raw body string, or null on every error path.
 */
package com.sybelio.network.api;

import androidx.annotation.NonNull;

import com.sybelio.logger.YrLogger;
import com.sybelio.network.HttpUtils;
import com.sybelio.network.HttpUtils.HttpMethod;
import com.sybelio.network.NetworkUtils;
import com.sybelio.utils.ContextProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

@Deprecated
public class TransactionManager {

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * With 8 CPUs the core is min(7,4)=4 and the maximum 17; with 1 or 2 CPUs the core is still 2.
	 */
	private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
	private static final int THREAD_MAX_SIZE = CPU_COUNT * 2 + 1;
	private static TransactionManager sInstance;
	/**
	 * Threads past the core start only once the 1024-slot queue is full; when those are busy too,
	 * DiscardOldestPolicy drops the oldest queued task, whose listener is then never called.
	 */
	private final ExecutorService mPool = new ThreadPoolExecutor(CORE_POOL_SIZE, THREAD_MAX_SIZE, 0L,
			TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1024), new ThreadFactory() {

				@Override
				public Thread newThread(@NonNull Runnable r) {
					return new Thread(r, "netThread");
				}
			}, new ThreadPoolExecutor.DiscardOldestPolicy());

	private TransactionManager() {
	}

	public static String doRequest(String url, HttpMethod method, ResponseListener listener, FormBody postData,
			String cookies) {
		return doRequest(url, method, listener, postData, cookies, 0);
	}
	
	public static TransactionManager getInstance() {
		if (null == sInstance) {
			sInstance = new TransactionManager();
		}
		return sInstance;
	}

	public void createTransactionAndExecute(String url, HttpMethod method, ResponseListener listener,
			FormBody postData, String cookies) {
		createTransactionAndExecute(url, method, listener, postData, cookies, 0);
	}
	
	public static String doRequest(String url, HttpMethod method, ResponseListener listener, FormBody postData,
			String cookies, final int timeout) {
		String result = null;
		if (!NetworkUtils.isNetworkAvailable(ContextProvider.getApplicationContext())) {
			if (listener != null) {
				// Code 30000 marks no network; the listener runs on the current thread, a pool
				// thread for queued requests.
				listener.onApiError(new NetworkError("网络未连接，请检查后重试", 30000));
			}
			return null;
		}
		NetworkResponse response = null;
		try {
			response = HttpUtils.httpReq(method, url, postData, cookies, timeout);
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				// A thrown NetworkError is passed on as is; any other exception is wrapped with
				// its message under 3001.
				if (e instanceof NetworkError) {
					listener.onApiError((NetworkError) e);
				} else {
					listener.onApiError(new NetworkError(e.getMessage(), 3001));
				}
			}
			return null;
		}
		// The body is read only when a listener is given, so with a null listener this returns
		// null even after a successful call.
		if (listener != null) {
			YrLogger.i("TransactionManager", "Do callback");
			result = response.getData();
			// A response with null data counts as a server error, code 2004.
			if (result == null) {
				listener.onApiError(new NetworkError("服务器异常，请稍后重试", 2004));
			} else {
				listener.onApiCompleted(response);
			}
		} else {
			YrLogger.e("TransactionManager", "Have no callback");
		}
		return result;
	}

	public void createTransactionAndExecute(String url, HttpMethod method, ResponseListener listener,
			FormBody postData, String cookies, final int timeout) {
		// Returns immediately; the listener is called later on a pool thread, or never if the task
		// is discarded.
		mPool.execute(new RequestRunnable(url, method, listener, postData, cookies, timeout));
	}

	/**
	 * Sends no form body and no cookies, with the default timeout of 0.
	 */
	public void createTransactionAndExecute(String url, HttpMethod method, ResponseListener listener) {
		createTransactionAndExecute(url, method, listener, null, null, 0);
	}

	private class RequestRunnable implements Runnable {

		private final HttpMethod mHttpMethod;
		private final String mUri;
		private final ResponseListener mListener;
		private final FormBody mPostData;
		private final String mCookies;
		private final int mTimeout;

		public RequestRunnable(String uri, HttpMethod httpMethod, ResponseListener listener, FormBody postData,
				String cookies, final int timeout) {
			mUri = uri;
			mHttpMethod = httpMethod;
			mListener = listener;
			mPostData = postData;
			mCookies = cookies;
			mTimeout = timeout;
		}

		@Override
		public void run() {
			doRequest(mUri, mHttpMethod, mListener, mPostData, mCookies, mTimeout);
		}

	}
}
