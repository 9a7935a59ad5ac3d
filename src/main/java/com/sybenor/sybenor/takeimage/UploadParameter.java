/*
 * Builds the form fields and file parts for an upload request. First it adds every key and value
 * from the caller's JSON as strings, then fixed client and account fields, and then optional
 * values only when they are non-empty. Device details are added only after the licence has been
 * shown, and the audio activity only for audio uploads. The stored session key comes next, and
 * each local path last as a "files" part. buildParameter reads preferences and the login state at
 * call time, so each call reflects the current session.
 */
package com.sybenor.sybenor.takeimage;

import android.text.TextUtils;

import com.google.gson.ToNumberPolicy;
import com.sybelio.download.UploadResourceParams;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.network.api.UploadApiParameter;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import app.prefs.AppConfigStore;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.utils.DeviceStateUtils;
import com.sybenor.sybenor.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UploadParameter implements UploadApiParameter {
	private String paramJson;
	private List<String> localPaths = new ArrayList<String>();
	private String fileInfo;
	/**
	 * Both constructors overwrite this default with their argument.
	 */
	private String type = MediaRecordInfo.TYPE_IMAGE;

	/**
	 * Sent only for audio uploads; it stays null with the four-argument constructor.
	 */
	private String activity;

	/**
	 * Keeps the caller's list itself, so changes made to it before buildParameter runs are
	 * uploaded.
	 */
	public UploadParameter(String paramJson, List<String> localPaths,
						   String fileInfo, String type) {
		this.paramJson = paramJson;
		this.localPaths = localPaths;
		this.fileInfo = fileInfo;
		this.type = type;
	}

	public UploadParameter(String paramJson, List<String> localPaths,
						   String fileInfo, String type, String activity) {
		this.paramJson = paramJson;
		this.localPaths = localPaths;
		this.fileInfo = fileInfo;
		this.type = type;
		this.activity = activity;
	}

	@Override
	public UploadResourceParams buildParameter() {
		UploadResourceParams params = new UploadResourceParams();

		// 获取基本参数
		if (!Utils.isStringEmpty(paramJson)) {
			// Parsed as a generic Map whose numbers keep the JSON's text: 3 is sent as "3", not
			// "3.0".
			Map<?, ?> paramsJson = GsonUtils.getGsson().newBuilder()
					.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create().fromJson(paramJson, Map.class);
			// Each key and value is turned into text with String.valueOf, so a JSON string, number
			// or boolean becomes its plain text form.
			Set<? extends Map.Entry<?, ?>> entrySet = paramsJson.entrySet();
		    for (Map.Entry<?, ?> entry : entrySet)
				params.addStringPair(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		}

		params.addStringPair("app_key", "YOUR_APP_ID");


		// Called directly, so fileInfo must not be null; an empty string just omits the field.
		if (!fileInfo.isEmpty())
			params.addStringPair("file_info", fileInfo);
		params.addStringPair("sys", "android");
		String version = Utils.getVersionName(ContextProvider.getApplicationContext());
		// These isEmpty checks skip empty values but require the helpers to return non-null
		// strings.
		if (!version.isEmpty())
			params.addStringPair("ver", version);
		String channelName = Utils.getMetaData(ContextProvider.getApplicationContext(), "UMENG_CHANNEL");
		if (!channelName.isEmpty())
			params.addStringPair("channel", channelName);
		// Also sent later as "deviceid", but only once the licence has been shown.
		String yqid = DeviceInfoManager.getDeviceInfo().getDeviceId();
		if (!yqid.isEmpty())
			params.addStringPair("yqid", yqid);
		String token = LoginUtils.INSTANCE.getToken();
		if(TextUtils.isEmpty(token) == false) {
			params.addStringPair("token",token);
		}

		//加入账户系统中需要的参数
		params.addStringPair("appid", "YOUR_APP_ID");
		String appVersion = Utils.getVersionName(SybeNorApp.getInstance());
		if (!appVersion.isEmpty())
			params.addStringPair("version", appVersion);
		// Milliseconds since the epoch, as decimal text.
		params.addStringPair("timestamp", "" + System.currentTimeMillis());
		params.addStringPair("channelNum", "5E");
		params.addStringPair("appType", "JIN_SHU");
		// Sent as "1" or "0" rather than a boolean.
		params.addStringPair("isPad", DisplayUtils.isPad(SybeNorApp.getInstance()) ? "1" : "0");

		//只有在显示了协议之后才能上传个人信息
		if(AppConfigStore.isLicenceShown()){
			// All device-identifying fields below depend on the licence check around this block.
			if (!yqid.isEmpty())
				params.addStringPair("deviceid", yqid);
			String deviceName = DeviceStateUtils.Companion.getAndroidId();
			if (!deviceName.isEmpty())
				params.addStringPair("device_id", deviceName);
			String deviceMode = DeviceInfoManager.getDeviceInfo().getDeviceName();
			if (!deviceMode.isEmpty())
				params.addStringPair("model", deviceMode.replaceAll(" ", ""));
			String osVersion = DeviceInfoManager.getDeviceInfo().getAndroidVersion();
			if (!osVersion.isEmpty())
				params.addStringPair("os", osVersion);
			String netType = NetworkUtil.getActiveNetworkType(SybeNorApp.getInstance());
			if (!netType.isEmpty())
				params.addStringPair("net", netType);
			params.addStringPair("osType", "android");
		}

		// Requires both an audio type and a non-empty activity; any other type drops the activity.
		if(Utils.isStringEquals(MediaRecordInfo.TYPE_AUDIO, type) && !TextUtils.isEmpty(activity))
			params.addStringPair("activity", activity);

		// session key
		String sessionKey = SharedPreferencesManager.getString(
				"shared_preferences_set", "login_session_key", "");
		// Read with an empty default, so a missing key leaves the field out.
		if (!Utils.isStringEmpty(sessionKey)) {
			params.addStringPair("session_key", sessionKey);
		}
		// 文件路径。
		for (int i = 0; i < localPaths.size(); i++) {
			// Every path uses the same field name "files", giving one file part per path in list
			// order.
			params.addFilePair("files", localPaths.get(i));
		}

		return params;
	}

}
