/*
 * Base for a request that turns a typed parameter object into a URL plus form body, sends it
 * through TransactionManager, parses the reply and reports to a listener. getUri resets the shared
 * form builder and asks the subclass for the base Uri, then addParameterToUri splits the
 * parameters: POST-flagged ones go to the form body under a POST method, the rest become query
 * parameters. request runs on the pool and answers through ResListener on the main thread, while
 * synchronizedRequest runs on the calling thread and returns the parsed result. mHttpMethod must
 * be set before getUri, since the split depends on it.
 */
package com.sybelio.network.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sybelio.logger.YrLogger;
import com.sybelio.network.HttpUtils.HttpMethod;
import com.sybelio.utils.Utils;

import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONObject;

@Deprecated
public abstract class ApiRequest<P extends ApiParameter, R extends ApiResponseData> {
	private static YrLogger sLogger = new YrLogger(ApiRequest.class);
	protected ApiListener mListener;
	protected ApiDataParser<R> mParser;
	private TransactionManager sManager = TransactionManager.getInstance();
	private ResponseListener mResponseListener = null;
	/**
	 * Holds the callback of the latest async request on this object; an older ResListener compares
	 * unequal and drops its result.
	 */
	private ResListener mResListener = null;
	private String mRequestUrl = "";
	private final Object mLocker = new Object();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private HttpMethod mHttpMethod = HttpMethod.HTTP_METHOD_POST;
	/**
	 * Written by the blocking call's listener and reset to 0 before each blocking request, so a
	 * code from an earlier call is not applied to a new response.
	 */
	private int mSynErrorCode;
	/**
	 * One builder serves the whole object. Every addParameterToUri call adds to it, and getUri
	 * replaces it with an empty one first.
	 */
	private FormBody.Builder mPostDataBuilder = new FormBody.Builder();

	/**
	 * Returns false without adding when the builder is null, the key is empty or the value is
	 * null; exceptions from add are printed and turned into false, so one bad pair is skipped
	 * instead of aborting the request.
	 */
	private static boolean addPairToList(FormBody.Builder builder, String key, String value) {
		if (builder == null || Utils.isStringEmpty(key) || value == null) {
			return false;
		}
		try {
			builder.add(key, value);
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
			return false;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Runs the subclass hook on the calling thread, then delivers on the main looper; an
	 * ApiListener takes precedence and gets only the int code, otherwise a ResponseListener gets
	 * the full NetworkError.
	 */
	private void callListenerError(final NetworkError error) {
		parseErrorInfo(mRequestUrl, error);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onApiError(error.getErrorCode());
				} else if (mResponseListener != null) {
					mResponseListener.onApiError(error);
				}
			}
		});
	}

	public ApiRequest(ApiDataParser<R> parser, ApiListener listener) {
		setParams(parser, listener);
	}

	public ApiRequest(ApiDataParser<R> parser) {
		this(parser, null);
	}

	protected abstract Uri getBaseReqUri();

	protected abstract String getCookies();

	protected ApiListener getCallbackListener() {
		return mListener;
	}

	protected ApiParamMap buildParameter(P parameter) {
		return parameter.buildParameter();
	}

	protected Uri generateUri(String protocol, String authority, String path) {
		Uri.Builder builder = Uri.parse(protocol + "://" + authority).buildUpon();
		builder.path(path);
		return builder.build();
	}

	public void setParams(ApiDataParser<R> parser, ApiListener listener) {
		mParser = parser;
		mListener = listener;
	}

	/**
	 * Neither overload clears the other listener field, so if both were set, the ApiListener wins
	 * in every callback.
	 */
	public void setParams(ApiDataParser<R> parser, ResponseListener listener) {
		mParser = parser;
		mResponseListener = listener;

	}

	protected String getUri(P parameter) throws ApiException {
		// A fresh builder keeps form pairs from an earlier call on this object out of the new
		// body.
		mPostDataBuilder = new FormBody.Builder();
		Uri baseUri = getBaseReqUri();
		// Scheme, authority and path must all be present; a null parameter skips addParameterToUri
		// and yields the base Uri with an empty form body.
		if (baseUri.getAuthority() != null && baseUri.getPath() != null && baseUri.getScheme() != null) {
			Uri uri = baseUri;
			if (parameter != null) {
				uri = addParameterToUri(baseUri, buildParameter(parameter));
			}
			return uri.toString();
		}
		throw new ApiException("Uri generate error!");
	}

	/**
	 * @param uri
	 * @param param
	 *            填入的参数可以为空,使用参数生成uri
	 */
	protected Uri addParameterToUri(Uri uri, ApiParamMap param) throws ApiException {
		// A blank authority is rejected as well as a null one; a null or empty map returns the Uri
		// untouched.
		if (uri == null || uri.getPath() == null || uri.getAuthority() == null || uri.getAuthority().trim().length() == 0) {
			throw new ApiException("Uri authority is empty");
		}
		if (param == null || param.isEmpty()) {
			return uri;
		}
		// Locking the map guards the iteration only against other code that also synchronizes on
		// this map.
		synchronized (param) {
			for (Map.Entry<String, ApiParamMap.ParamData> entry : param.entrySet()) {
				// post方式的对象加入个列表中
				if ((mHttpMethod == HttpMethod.HTTP_METHOD_POST || mHttpMethod == HttpMethod.HTTP_METHOD_POST_COMPRESS)
						&& entry.getValue().isPostData) {
					addPairToList(mPostDataBuilder, entry.getKey(), entry.getValue().value);
				} else {
					// Non-POST methods send every entry here, POST only those with isPostData
					// false; null or blank values are left out of the query, whereas the form path
					// keeps an empty string.
					final String value = entry.getValue().value;
					if (value != null && value.trim().length() != 0) {
						// android.net.Uri is immutable, so each entry builds a new Uri;
						// appendQueryParameter encodes key and value.
						uri = uri.buildUpon().appendQueryParameter(entry.getKey(), value).build();
					}
				}
			}
		}
		return uri;
	}

	public void request(P parameter) {
		request(parameter, true);
	}

	public void request(P parameter, boolean isNeedCookie) {
		request(parameter, isNeedCookie, HttpMethod.HTTP_METHOD_POST);
	}

	public R synchronizedRequest(P parameter) {
		return synchronizedRequest(parameter, true);
	}
	public R synchronizedRequest(P parameter, boolean isNeedCookie) {
		return synchronizedRequest(parameter, isNeedCookie, HttpMethod.HTTP_METHOD_POST);
	}

	public void request(P parameter, boolean isNeedCookie, HttpMethod httpMethod) {
		request(parameter, isNeedCookie, httpMethod, 0);
	}

	/**
	 * Runs the HTTP call on the calling thread through the static doRequest, bypassing the pool.
	 */
	public R synchronizedRequest(P parameter, boolean isNeedCookie, HttpMethod httpMethod) {
		String url = null;
		mHttpMethod = httpMethod;
		try {
			url = getUri(parameter);
			sLogger.i("request url = " + url);
		} catch (ApiException e) {
			e.printStackTrace();
			// A URL failure returns null without calling any listener, unlike the async path.
			return null;
		}
		final String mCookies = isNeedCookie ? getCookies() : null;
		mSynErrorCode = 0;
		ResponseListener listener = new ResponseListener() {

			@Override
			public void onApiError(NetworkError error) {
				parseErrorInfo(mRequestUrl, error);
				mSynErrorCode = error.getErrorCode();
			}

			@Override
			public void onApiCompleted(NetworkResponse response) {

			}

		};
		String result = TransactionManager
				.doRequest(url, mHttpMethod, listener, mPostDataBuilder.build(), mCookies);
		sLogger.i("synchronizedRequest rawData = " + result);

		try {
			if (mParser != null) {
				R response = null;
				// An empty or null result goes to the parser as is; a non-empty one must be a JSON
				// object whose "body" string is parsed, and a missing body becomes "" through
				// optString.
				if (Utils.isStringEmpty(result)) {
					response = mParser.parse(result);
				} else {
					JSONObject json = new JSONObject(result);
					response = mParser.parse(json.optString("body"));
				}
				// A recorded transport error code overrides the parsed object's code, but only
				// when the parser returned an object.
				if (response != null && mSynErrorCode != 0) {
					response.setErrorCode(mSynErrorCode);
				}
				return response;
			}
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when there is no parser or parsing threw, so callers get null in both cases.
		return null;
	}
	
	/**
	 * Stores the URL for error reporting, queues the request on the pool and returns at once; the
	 * shorter overloads pass a timeout of 0.
	 */
	public void request(P parameter, boolean isNeedCookie, HttpMethod httpMethod, final int timeout) {
		mHttpMethod = httpMethod;
		try {
			mRequestUrl = getUri(parameter);
			sLogger.i("request url = " + mRequestUrl);
		} catch (ApiException e) {
			e.printStackTrace();
			// Code 2001 marks a URL build failure and goes through the same main-thread path as
			// network errors.
			callListenerError(new NetworkError(null,"url error", e, 2001));
			return;
		}
		final String mCookies = isNeedCookie ? getCookies() : null;
		sLogger.i("request url isNeedCookie = " + mRequestUrl + isNeedCookie + " cookies : " + mCookies);
		// Replacing mResListener under the lock makes any earlier in-flight ResListener of this
		// object ignore its own callback.
		synchronized (mLocker) {
			mResListener = new ResListener();
			// getUri refilled the builder just above, so build() takes this call's form pairs.
			sManager.createTransactionAndExecute(mRequestUrl, mHttpMethod, mResListener, mPostDataBuilder.build(), mCookies, timeout);
		}
	}

	/**
	 * Empty hook for subclasses, called with the URL and error before any listener is notified.
	 */
	protected void parseErrorInfo(String url, NetworkError error) {

	}

	/**
	 * Invoked on the thread that ran the request, a pool thread for request; acts only while it is
	 * still the object's current mResListener.
	 */
	private class ResListener implements ResponseListener {

		@Override
		public void onApiError(final NetworkError error) {
			if (mResListener == this) {
				callListenerError(error);
			}
		}

		@Override
		public void onApiCompleted(final NetworkResponse response) {
			if (mResListener == this) {
				final R data;
				ApiResponseData mResponse;
				try {
					// The raw reply must be a JSON object whose "body" string is parsed; a JSON or
					// parser exception becomes error 2002.
					JSONObject json = new JSONObject(response.getData());
					mResponse = mParser.parse(json.optString("body"));
					data = (R) mResponse;
				} catch (Exception e) {
					callListenerError(new NetworkError(response,"parse error", e, 2002));
					return;
				}
				// A null parse also maps to 2002, with no cause attached.
				if (data == null) {
					callListenerError(new NetworkError(response,"parse error", 2002));
					return;
				}
				response.setApiResponseData(data);
				// A non-zero error code inside the parsed data is reported as an error with that
				// code; only zero counts as success and is posted to the main thread.
				if (data.getErrorCode() != 0) {
					callListenerError(new NetworkError(response,"parse error", data.getErrorCode()));
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mListener != null) {
								mListener.onApiCompleted(response.getApiResponseData());
							} else if (mResponseListener != null) {
								mResponseListener.onApiCompleted(response);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Clears only the ResponseListener and returns true once; a request started with an
	 * ApiListener still reports, and this returns false.
	 */
	public boolean cancelRequest() {
		synchronized (mLocker) {
			if (mResponseListener != null) {
				mResponseListener = null;
				return true;
			}
		}
		return false;
	}

}
