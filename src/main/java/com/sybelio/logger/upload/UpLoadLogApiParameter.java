/*
 * Wraps one log payload string as the request's parameter map, stored under the key "_log" with
 * its ParamData flag set to true.
 */
package com.sybelio.logger.upload;

import com.sybelio.network.api.ApiParamMap;
import com.sybelio.network.api.ApiParameter;

public class UpLoadLogApiParameter implements ApiParameter {
	
	private String mLog;
	public UpLoadLogApiParameter(String log){
		mLog = log;
	}
	
	@Override
	public ApiParamMap buildParameter() {
		ApiParamMap paramMap = new ApiParamMap();
		paramMap.put("_log", new ApiParamMap.ParamData(mLog,true));
		return paramMap;
	}
}
