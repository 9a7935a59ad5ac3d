/*
 * Builds statistics events and hands them to LogHandlerManager. Each event carries a map with the
 * server type, an etc payload, a fixed info level and a placeholder ktwelve value. The varargs
 * entry points copy their arguments into a list and call the four-argument onEventInfo. That
 * method fills slots s0 to s4 of a JSONObject and picks the real-time or regular log call. The
 * three-argument onEvent sends etc as a plain string instead. Every event method returns early
 * when the stored visitor flag is true.
 */
package com.sybelio.mediaaudio;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.logger.upload.LogHandlerManager;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaAudioStatisticsManager {

	public static final String MODULE_FLASH_SCREEN = "splash_screen";

	public static final String OPERATION_UPLOAD_DATA_FAILED = "upload_data_failed";
	/**
	 * These are the slot names for etc values, in order. Only the first five values passed are
	 * kept.
	 */
	public static final String[] ETC_S = { "s0", "s1", "s2", "s3", "s4" };

	private static final String KTWELVE = "ktwelve";

	private static final String SERVER_TYPE = "server_type";

	private static final String INFO = "info";
	/** 错误信息 */
	private static final String ERROR_CODE = "err_code";

	private static final String LEVEL = "_lv";

	private static final String ETC = "etc";

	/**
	 * Of these levels, only INFO_LEVEL (6) is put into events in this class.
	 */
	private static final int EMERG_LEVEL = 0;

	private static final int ALERT_LEVEL = 1;

	private static final int CRIT_LEVEL = 2;

	private static final int ERR_LEVEL = 3;

	private static final int WARNING_LEVEL = 4;

	private static final int NOTICE_LEVEL = 5;

	private static final int INFO_LEVEL = 6;

	private static final int DEBUG_LEVEL = 7;

	/**
	 * A true value here makes each event method return without logging anything.
	 */
	private static boolean hasPermissionUpload() {
		return SharedPreferencesManager.getBoolean("shared_preferences_set",
				"shared_preferences_in_visitor", false);
	}

	/**
	 * Starts from the configured server type and overrides it with the stored setting. 0 gives
	 * prod, 1 gives test and 2 gives staging. The default -1 or any other number keeps the
	 * configured value.
	 */
	private static String judgeType() {
		String serverType = BaseAppInfoConfig.getAppServerType();
		int serverNum = SharedPreferencesManager.getInt("shared_preferences_set", "setting_server",
				-1);
		switch (serverNum) {
		case 0:
			serverType = "prod";
			break;
		case 1:
			serverType = "test";
			break;
		case 2:
			serverType = "staging";
			break;
		default:
			break;
		}
		return serverType;
	}

	public static void onEvent(String moduleName, String operationName) {
		// Delegates with an empty etc string.
		onEvent(moduleName, operationName, "");
	}

	/**
	 * 携带参数信息，通过etc传递参数，string类型
	 * 
	 * @param etc
	 *            参数可以为多个，依次对应 s0 到 s4
	 */
	public static void onEventInfo(String moduleName, String operationName, String... etc) {
		try {
			// If the varargs array itself is null, etc.length throws, and the catch below only
			// prints the stack trace.
			int etcLength = etc.length;
			ArrayList<String> etcList = new ArrayList<String>();
			for (int i = 0; i < etcLength; i++) {
				etcList.add(etc[i]);
			}
			onEventInfo(moduleName, operationName, false, etcList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 携带参数信息，实时上传，通过etc传递参数，string类型
	 * 
	 * @param etc
	 *            参数可以为多个，依次对应 s0 到 s4
	 */
	public static void onEventInfoRealTime(String moduleName, String operationName, String... etc) {
		try {
			int etcLength = etc.length;
			ArrayList<String> etcList = new ArrayList<String>();
			for (int i = 0; i < etcLength; i++) {
				etcList.add(etc[i]);
			}
			onEventInfo(moduleName, operationName, true, etcList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 精简的统计
	 */
	@Deprecated
	public static void onEvent(String moduleName, String operationName, String etc) {
		if (hasPermissionUpload()) {
			return;
		}
		Map<String, Object> info = new HashMap<String, Object>();
		info.put(SERVER_TYPE, judgeType());
		info.put(ETC, etc);
		info.put(LEVEL, INFO_LEVEL);
		info.put(KTWELVE, "UNKNOW");
		LogHandlerManager.onEvent(moduleName, operationName, info);
	}

	/**
	 * 描述：onEventInfo或onEventInfoRealTime方法，通过etc传递参数，string类型
	 *
	 * @param moduleName
	 *            模块名称
	 * @param operationName
	 *            操作名称
	 * @param realTime
	 *            是否是实时
	 * @param etcList
	 *            参数可以为多个，依次对应 s0 到 s4，不足的补空字符串
	 */
	public static void onEventInfo(String moduleName, String operationName, boolean realTime, ArrayList<String> etcList) {
		if (hasPermissionUpload()) {
			return;
		}
		JSONObject info = new JSONObject();
		try {
			ArrayList<String> arrayList = etcList;
			int arrayListSize = arrayList.size();
			int etc_S_Length = ETC_S.length;
			// Example: values ["a", "b"] give s0="a" and s1="b", and the next loop sets s2 to s4
			// to "". A sixth value would be dropped. Values that Utils.isStringEmpty treats as
			// empty are stored as "".
			for (int i = 0; i < arrayListSize; i++) {
				if (i < etc_S_Length) {
					info.put(ETC_S[i], Utils.isStringEmpty(arrayList.get(i)) ? "" : arrayList.get(i));
				}
			}
			if (arrayListSize < etc_S_Length) {
				for (int i = arrayListSize; i < etc_S_Length; i++) {
					info.put(ETC_S[i], "");
				}
			}
			Map<String, Object> data = new HashMap<String, Object>();
			data.put(SERVER_TYPE, judgeType());
			// Here etc is a nested JSON object, unlike the plain string sent by the three-argument
			// onEvent.
			data.put(ETC, info);
			data.put(LEVEL, INFO_LEVEL);
			data.put(KTWELVE, "UNKNOW");
			if (realTime) {
				LogHandlerManager.onEventRealTime(moduleName, operationName, data);
			} else {
				LogHandlerManager.onEvent(moduleName, operationName, data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
