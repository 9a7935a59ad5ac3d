/*
 * URL-encodes the course nickname with the platform default charset; any failure, including a null
 * nickname, leaves the empty string.
 */
package com.sybelio.library.liveroom.os.utils;

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;

import java.net.URLEncoder;

public class StringEncodeUtil {
	/**
	 * URLEncoder.encode编码昵称，出错时返回空串
	 */
	public static String getEncodeName() {
		String encodeName = "";
		try {
			encodeName = URLEncoder
					.encode(LiveCourseGlobalConfig.COURSE_DATA.nickname);

		} catch (Throwable e) {

		}
		return encodeName;
	}
}
