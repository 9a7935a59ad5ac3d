/*
 * Builds the request for the proxy policy endpoint. The URI is the configured host plus a fixed
 * path, and cookies come from that same host. buildParameter adds the app key and session key,
 * signs all parameters present at that point, and then appends client details that the signature
 * does not cover.
 */
package com.sybelio.network.proxy;

import android.net.Uri;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.download.update.config.AppBaseLayoutConfig;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.network.YrCookieManager;
import com.sybelio.network.api.ApiParamMap;
import com.sybelio.network.api.ApiParameter;
import com.sybelio.network.api.ApiRequest;
import com.sybelio.network.api.ResponseListener;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.NativeUtil;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProxyPolicyRequest<P extends ApiParameter, R extends ProxyPolicyApiResponseData> extends
		ApiRequest<P, R> {
	@Override
	protected Uri getBaseReqUri() {
		String url = new StringBuilder(BaseAppInfoConfig.getHost()).append(PATH_POST_PROXY_POLICY).toString();
		return Uri.parse(url);
	}

	@Override
	protected String getCookies() {
		// 加载Cookies
		String host = BaseAppInfoConfig.getHost();
		return YrCookieManager.getCookiesByUrl(host);
	}

	/**
	 * Example of the signature: with a=1 plus app_key=K and session_key=S, the keys are sorted
	 * into "a=1&app_key=K&session_key=S". The trailing "&" is dropped and the string is MD5-hashed
	 * into "sig". Parameters added after sig are not part of the hash.
	 */
	@Override
	protected ApiParamMap buildParameter(P params) {
		ApiParamMap param = params.buildParameter();
		String sign = "";

		final String token = SharedPreferencesManager.getString("shared_preferences_set",
				"login_session_key", "");
		final String app_key = BaseAppInfoConfig.getAppKey();

		param.put("app_key", new ApiParamMap.ParamData(app_key, true));
		param.put("session_key", new ApiParamMap.ParamData(token, true));

		List<String> list = new ArrayList<String>(param.keySet());
		Collections.sort(list); // sort
		StringBuilder sb = new StringBuilder();
		for (String k : list) {
			sb.append(k).append("=").append(param.get(k).value).append("&");
		}
		// 去掉末尾的 "&" 后计算签名
		CharSequence keyId = sb.toString();
		// The emptiness check keeps subSequence from being called with a negative end on an empty
		// builder.
		if (!Utils.isStringEmpty(keyId)) {
			keyId = sb.subSequence(0, sb.length() - 1);
		}
		sign = NativeUtil.md5(String.valueOf(keyId));

		param.put("sig", new ApiParamMap.ParamData(sign, true));

		// 附加客户端信息
		param.put("sys", new ApiParamMap.ParamData("android", true));
		String app_version = Utils.getVersionName(ContextProvider.getApplicationContext());
		param.put("ver", new ApiParamMap.ParamData(app_version, true));

		String channelFlag = "";
		channelFlag = Utils.getMetaData(ContextProvider.getApplicationContext(), "UMENG_CHANNEL");
		// A fixed channel value is used when the manifest meta-data is absent or empty.
		if (Utils.isStringEmpty(channelFlag)) {
			channelFlag = "100101";
		}
		param.put("channel", new ApiParamMap.ParamData(channelFlag, true));

		// yq_id
		String yq_id = DeviceInfoManager.getDeviceInfo().getDeviceId();
		param.put("yqid", new ApiParamMap.ParamData(yq_id, true));

		String productId = AppBaseLayoutConfig.getProductId();
		param.put("app_product_id", new ApiParamMap.ParamData(productId, true));


		return param;
	}

	public ProxyPolicyRequest(ResponseListener listener) {
		super(new ProxyPolicyDataParser());
		setParams(new ProxyPolicyDataParser(), listener);
	}

	private static final String PATH_POST_PROXY_POLICY = "v1/common/ac/" + "nppolicy.vpage";
}
