/*
 * Turns a raw response body into a StaticResourceApiResonseData by checking its result field. A
 * value of success passes the whole body to parseRawData to read the domain list. Any other value
 * is read as an integer business code and stored with the message field, while the transport error
 * code is set to 0. A body that is not valid JSON yields null.
 */
package com.sybelio.library.whitepage;

import com.sybelio.network.api.ApiDataParser;
import com.sybelio.network.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析静态资源
 */
public class StaticResourceDataParse<R extends StaticResourceApiResonseData> implements ApiDataParser<R> {

    private static final String RESULT_STATE_SUCCESS = "success";

    enum CommonResponse {
        RES_RESULT_CODE("result"), RES_ERROR_ERROR_CODE("error_code"), RES_ERROR_MESSAGE(
            "message");

        public String mText;

        CommonResponse(String key) {
            mText = key;
        }
    }

    @Override
    public final R parse(String rawData) throws ApiException {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(rawData);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        String result = jsonObject.optString(CommonResponse.RES_RESULT_CODE.mText);
        StaticResourceApiResonseData responseData = new StaticResourceApiResonseData();
        if (result.equals(RESULT_STATE_SUCCESS))
            responseData = StaticResourceApiResonseData.parseRawData(rawData);
        else {
            int errno = -1;
            try {
                // A non-numeric result, such as the empty string optString returns when the field
                // is missing, leaves errno at -1.
                errno = Integer.valueOf(result);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            responseData.setErrorCode(0);
            responseData.setmBusinessErrorCode(errno);
            responseData.setmErrorMsg(jsonObject.optString(CommonResponse.RES_ERROR_MESSAGE.mText));
        }

        return (R) responseData;
    }
}
