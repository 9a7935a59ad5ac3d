package com.sybelio.config;

import com.sybelio.utils.NativeUtil;
import com.sybelio.utils.Utils;

/**
 * Process-wide app settings held in static fields. Nothing is set until one of the init overloads
 * runs.
 */
public class BaseAppInfoConfig {

	/**
	 * App的完整名字
	 */
	private static String mAppChineseName;

	/**
	 * 用于统计的APPKEY
	 */
	private static String mAppKey;

	/**
	 * App的密钥
	 */
	private static String mAppSecretKey;

	/**
	 * HttpAPI 服务器URL
	 */
	private static String mHost;

	/**
	 * 服务器线上或者测试环境标示
	 */
	private static String mAppServerType;

	/**
	 * 开始统计打开App的时间
	 */
	private static long startAppTime = -1;

	private static boolean sEnvSwitch = false;

	/**
	 * 标注Sdk是否为引擎工程(only text book using)
	 */
	private static boolean markMain = false;
	
	/**
	 * so库授权鉴权标示
	 */
	private static boolean authLicence = false;

	public static String getAppChineseName() {
		return mAppChineseName;
	}

	public static String getAppKey() {
		return mAppKey;
	}

	public static String getAppServerType() {
		return mAppServerType;
	}

	/**
	 * 获取APPServer Host 地址
	 * 
	 */
	public static String getHost() {
		return mHost;
	}

	public static long getStartAppTime() {
		return startAppTime;
	}

	/**
	 * 初始化AppConfig， AppConfig类使用前必须调用该方法。<br>
	 * native 层按生产环境初始化，Host 使用默认地址，服务器类型不设置。<br>
	 * 
	 * @param appKey
	 *            ，App的KEY，用于公司管理Error日志上。<br>
	 * @param appSecretKey
	 *            ，App的密钥<br>
	 * @param chineseName
	 *            ，App的名字，用于Log日志里标注当前是哪个App<br>
	 */
	public static void init(String appKey, String appSecretKey, String chineseName) {
		mAppKey = appKey;
		mAppSecretKey = appSecretKey;
		mAppChineseName = chineseName;
		startAppTime = System.currentTimeMillis();
		// The native layer is set up as "prod", but mAppServerType is not assigned here.
		// getAppServerType(), isProd() and isTestEnv() therefore still reflect any earlier value
		// rather than "prod".
		NativeUtil.init(mAppKey, "prod");
		mHost = "https://api.learnapp.example/";
	}
	
	/**
	 * 初始化AppConfig， AppConfig类使用前必须调用该方法。<br>
	 * 
	 * @param appKey
	 *            ，App的KEY，用于公司管理Error日志上。<br>
	 * @param appchin
	 *            ，App中文名字 <br>
	 * @param host
	 *            ，App服务器URL <br>
	 * @param appServerType
	 *            ，App服务器类型 线上，测试等 <br>
	 * 
	 */
	public static void init(String appKey, String appchin, String host, String appServerType) {
		mAppKey = appKey;
		mAppChineseName = appchin;
		mHost = host;
		mAppServerType=appServerType;
		// Until an init overload runs, startAppTime stays at its initial -1.
		startAppTime = System.currentTimeMillis();
		NativeUtil.init(mAppKey, mAppServerType);
	}

	public static boolean isAuthLicence() {
		return authLicence;
	}

	public static boolean isEnvSwitch() {
		return sEnvSwitch;
	}

	/**
	 * 返回sdk 是否为引擎工程(only text book using)
	 * 
	 */
	public static boolean isMarkMain() {
		return markMain;
	}

	public static boolean isProd() {
		// This compares the stored server type, not the value that was passed to NativeUtil.
		return Utils.isStringEquals(mAppServerType, "prod");
	}

	public static boolean isTestEnv() {
		return Utils.isStringEquals(mAppServerType, "test");
	}

	public static void setAppChineseName(String chineseName) {
		mAppChineseName = chineseName;
	}

	public static void setAppServerType(String appServerType) {
		mAppServerType = appServerType;
		// This re-initialises the native layer with the current mAppKey, so it needs init to have
		// set the key first.
		NativeUtil.init(mAppKey, mAppServerType);
	}

	public static void setAuthLicence(boolean authLicence) {
		BaseAppInfoConfig.authLicence = authLicence;
	}

	public static void setEnvSwitch(boolean sEnvSwitch) {
		BaseAppInfoConfig.sEnvSwitch = sEnvSwitch;
	}

	/**
	 * 设置APPServer Host 地址
	 * 
	 */
	public static void setHost(String host) {
		mHost = host;
	}

	/**
	 * 设置sdk 是否为引擎工程(only text book using)
	 * 
	 * @param markSdk
	 *            ,为true 的时候为教材工程
	 */
	public static void setMarkMain(boolean markSdk) {
		markMain = markSdk;
	}
}
