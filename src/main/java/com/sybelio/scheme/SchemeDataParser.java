/*
 * Turns a raw response into a SchemeApiResponseData by reading its "result" field. "success" hands
 * the whole response to parseRawData. Any other value is read as an integer business error code,
 * and the "message" text is copied alongside it.
 */
package com.sybelio.scheme;

import com.sybelio.network.api.ApiDataParser;
import com.sybelio.network.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeDataParser<R extends SchemeApiResponseData> implements ApiDataParser<R> {

	private static final String RESULT_STATE_SUCCESS = "success";

	@SuppressWarnings("unchecked")
	@Override
	public final R parse(String rawResponse) throws ApiException {

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(rawResponse);
		} catch (JSONException e) {
			e.printStackTrace();
			// Unparseable JSON produces a null result instead of an ApiException.
			return null;
		}
		// optString returns "" for a missing field. That value goes to the failure branch, where
		// Integer.valueOf fails and the business code stays -1.
		String result = jsonObject.optString(CommonResponse.RES_RESULT_CODE.mText);
		SchemeApiResponseData responseData = new SchemeApiResponseData();
		if (result.equals(RESULT_STATE_SUCCESS)) {//请求成功
			responseData = SchemeApiResponseData.parseRawData(rawResponse);

		} else {
			int errorCode = -1;
			try {
				errorCode = Integer.valueOf(result);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// The transport-level code stays 0, and the failure is carried by the business code.
			// For example, result "401" gives business code 401.
			responseData.setErrorCode(0);
			responseData.setBusinessErrorCode(errorCode);
			responseData.setErrorMsg(jsonObject.optString(CommonResponse.RES_ERROR_MESSAGE.mText));
			
		}
		return (R) responseData;
	}

	enum CommonResponse {

		RES_RESULT_CODE("result"), RES_ERROR_ERROR_CODE("error_code"), RES_ERROR_MESSAGE("message");

		CommonResponse(String text) {
			this.mText = text;
		}

		public String mText;
	}
}
