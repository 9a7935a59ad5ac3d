package com.sybelio.logger.upload;

import com.sybelio.network.api.ApiDataParser;
import com.sybelio.network.api.ApiException;
import com.sybelio.network.api.ApiResponseData;

import org.json.JSONObject;

/**
 * Reads the log server's answer: a JSON object whose "result" is "success" (or that has no
 * "result") means the logs were taken; another result is an error (2002). No answer at all gives
 * null, which the request reports as a parse error.
 */
public class UpLoadLogApiDataParser implements ApiDataParser<ApiResponseData> {

    @Override
    public ApiResponseData parse(String rawResponse) throws ApiException {
        if (rawResponse == null || rawResponse.trim().isEmpty()) {
            return null;
        }
        ApiResponseData data = new ApiResponseData();
        try {
            JSONObject json = new JSONObject(rawResponse);
            String result = json.optString("result", "success");
            data.setErrorCode("success".equals(result) ? 0 : 2002);
        } catch (Exception e) {
            data.setErrorCode(2002);
        }
        return data;
    }
}
