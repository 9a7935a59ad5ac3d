/*
 * Builds the common request parameters and signs part of them. The app key and the stored login
 * session key are added first, and an MD5 signature is taken over those two. The signature is
 * added, then the version name and channel. The platform and device id are added only when log
 * upload is enabled.
 */
package com.sybelio.scheme;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.network.api.ApiParamMap;
import com.sybelio.network.api.ApiParameter;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.NativeUtil;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SchemeApiParameter implements ApiParameter {

	@Override
	public ApiParamMap buildParameter() {

		// 构造参数对象
		ApiParamMap parameter = new ApiParamMap();

		// With no stored login the session key is an empty string, so the signature is still
		// computed over an empty session value.
		String sessionKey = SharedPreferencesManager.getString(
				"shared_preferences_set", "login_session_key", "");
		parameter.put("app_key", new ApiParamMap.ParamData(BaseAppInfoConfig.getAppKey(), true));
		parameter.put("session_key", new ApiParamMap.ParamData(sessionKey, true));
		// Keys are sorted so the signed string does not depend on map iteration order: with app
		// key A and session S it becomes "app_key=A&session_key=S".
		List<String> rawParamskeys = new ArrayList<String>(parameter.keySet());
		Collections.sort(rawParamskeys);
		String sig = "";
		for (String key : rawParamskeys) {
			sig += key + "=" + ((ApiParamMap.ParamData) parameter.get(key)).value + "&";
		}
		// Drops the trailing '&' left by the loop.
		if (!Utils.isStringEmpty(sig)) {
			sig = sig.substring(0, sig.length() - 1);
		}
		// The hash covers only app_key and session_key, because the remaining parameters are added
		// after this point.
		sig = NativeUtil.md5(sig);
		parameter.put("sig", new ApiParamMap.ParamData(sig, true));
		new StringBuilder().append(sig).append("___________").append(sessionKey);

		// add version
		parameter.put("ver", new ApiParamMap.ParamData(Utils.getVersionName(ContextProvider.getApplicationContext()), true));
		
		String channel=Utils.getMetaData(ContextProvider.getApplicationContext(), "UMENG_CHANNEL");
		// When the channel meta-data is missing or empty, a fixed default channel code is sent
		// instead.
		if (Utils.isStringEmpty(channel)) {
			channel="100101";
		}
		parameter.put("channel", new ApiParamMap.ParamData(channel, true));
		if (LogHandlerManager.mCanUploadLog) {
			parameter.put("sys", new ApiParamMap.ParamData("android", true));
			parameter.put("yqid", new ApiParamMap.ParamData(DeviceInfoManager.getDeviceInfo().getDeviceId(), true));
		}

		return parameter;
	}
}
