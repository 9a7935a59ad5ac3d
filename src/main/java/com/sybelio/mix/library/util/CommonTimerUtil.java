/*
 * Measures whole seconds elapsed since a millisecond timestamp and formats the current time with a
 * date pattern, falling back to a compact pattern when none is given.
 */
package com.sybelio.mix.library.util;

import java.text.SimpleDateFormat;

public class CommonTimerUtil {
	
	public static void getDistanceTime(long oldTime) {
		long currentTime = System.currentTimeMillis();
		// Integer division truncates toward zero, so 2,500 ms elapsed gives 2 seconds.
		long time = (currentTime - oldTime)/1000;
		String timerStr = time+"";
	}

	public static void getDistanceTime(long oldTime, String type) {
		long currentTime = System.currentTimeMillis();
		long time = (currentTime - oldTime)/1000;
		String timerStr = "mergeType:"+type+"time:"+time+"";
	}
	
	/**
	 * 时间戳
	 */
	public static String getDataTime(String formatStr) {
		
		// A null or empty pattern falls back to a digits-only timestamp.
		if(formatStr==null || "".equals(formatStr)){
			formatStr = "yyyyMMddHHmmss";
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		return sdf.format(System.currentTimeMillis());
	}
}
