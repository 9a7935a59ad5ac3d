/*
 * Holds the same logging record as the HTTP one, but for a TCP request and with an extra local-IP
 * flag; buildJSON writes the parts that are set and reset clears them.
 */
package com.sybelio.library.engine.log;

import com.sybelio.utils.Utils;

import org.json.JSONObject;

/**
 * TCP请求的日志信息
 * 
 * 
 */
public class TcpLogInfo {
	public JSONObject tcpRequestParam; // tcp请求的参数

	public String tcpAddress = ""; // tcp请求的地址

	public boolean tcpIsSuccess; // tcp是否成功

	public long tcpSpendTime; // tcp请求时间

	public LogErrorResult tcpErrorResult; // tcp错误信息
	
	public boolean tcpIsLocalIp = true;//是不是本地ip
	
	/**
	 * 将log信息转成jsonobject
	 */
	public JSONObject buildJSON() {
		JSONObject rs = new JSONObject();

		try {
			// Written unconditionally, so even an empty record gives {"TcpIsLocalIp":true}.
			rs.put("TcpIsLocalIp", tcpIsLocalIp);
			if (tcpRequestParam != null) {
				rs.put("TcpRequestParam", tcpRequestParam);
			}

			if (!Utils.isStringEmpty(tcpAddress)) {
				rs.put("TcpAddress", tcpAddress);
				rs.put("TcpIsSuccess", tcpIsSuccess);
				rs.put("TcpSpendTime", tcpSpendTime);
			}

			if (tcpErrorResult != null) {
				rs.put("TcpErrorResult",
						tcpErrorResult.buildJson());
			}
		} catch (Exception e) {
			// 异常
			e.printStackTrace();
		}

		return rs;
	}

	/**
	 * tcpIsLocalIp is left as it is, so a reused record keeps its last value.
	 */
	public void reset() {
		tcpRequestParam = null;
		tcpAddress = "";
		tcpIsSuccess = false;
		tcpSpendTime = 0l;
		tcpErrorResult = null;
	}

}
