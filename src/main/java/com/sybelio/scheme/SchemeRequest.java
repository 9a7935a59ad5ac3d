/*
 * Requests the fetch-scheme endpoint on the configured host, sending the cookies stored for that
 * host. The reply is parsed with SchemeDataParser and passed to the given listener.
 */
package com.sybelio.scheme;

import android.net.Uri;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.network.YrCookieManager;
import com.sybelio.network.api.ApiParameter;
import com.sybelio.network.api.ApiRequest;
import com.sybelio.network.api.ResponseListener;

public class SchemeRequest<P extends ApiParameter, R extends SchemeApiResponseData> extends ApiRequest<P, R> {

	public static final String FETCH_SCHEME_API_PATH = "v1/user/fetchschema.vpage";

	
	/**
	 * 构造方法
	 * 
	 * @param listener
	 *            回调函数，用于返回结果
	 */
	public SchemeRequest(ResponseListener listener) {
		// 设置解析类
		super(new SchemeDataParser<R>());
		setParams(new SchemeDataParser<R>(), listener);
	}

	@Override
	protected String getCookies() {
		// Cookies are looked up by the host root, not by the full endpoint URL.
		return YrCookieManager.getCookiesByUrl(BaseAppInfoConfig.getHost());
	}

	@Override
	protected Uri getBaseReqUri() {
		// 设置请求路径
		return Uri.parse(BaseAppInfoConfig.getHost() + FETCH_SCHEME_API_PATH);
	}
}
