package com.sybelio.mix.library.util;

public class CommonLogFunction {

	public static final String COMMON_LOG_TAG = "CommonLogFunction";
	/**
	 * 是否输出日志
	 */
	public static boolean mCurrentIsTest = false;

	/**
	 * 设置全局
	 */
	public static void setTest(boolean isTest) {
		// Static and shared by every caller, so one call switches the isTest check for the whole
		// process.
		mCurrentIsTest = isTest;
	}
	
	public static boolean isTest() {
		return mCurrentIsTest;
	}
	
	/**
	 * 日志输出
	 * @param tag -> 标签
	 * @param message -> 内容
	 */
	public static void log(String tag, String message) {
		if (isTest()) {
			String totalMessage = "beginMergeMp4All：" + message;
		}
	}
	
	/**
	 * 默认的日志输出
	 * @param message -> 内容
	 */
	public static void log(String message) {
		log(COMMON_LOG_TAG, message);
	}
	
	/**
	 * 错误日志输出
	 * @param tag -> 标签
	 * @param message -> 内容
	 */
	public static void error(String tag, String message) {
		if (isTest()) {
			String totalMessage = "beginMergeMp4All：" + message;
		}
	}
	
	/**
	 * 错误信息输出
	 * @param tag -> 标签
	 * @param t  -> 错误信息
	 */
	public static void error(String tag, Exception t) {
		if (isTest()) {
			// Only reached when isTest is true; a null t throws NullPointerException here.
			String totalMessage = "beginMergeMp4All：" + t.getMessage();
		}
	}
}
