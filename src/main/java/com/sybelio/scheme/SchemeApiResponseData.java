/*
 * Parses a successful fetch-scheme response. If its "schema" field is http or https, in any letter
 * case, the value is saved to shared preferences and applied app-wide through
 * BaseConfig.changeScheme. The class also carries the business error code and message that
 * SchemeDataParser fills in for failed results.
 */
package com.sybelio.scheme;

import com.sybelio.config.BaseConfig;
import com.sybelio.network.api.ApiResponseData;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeApiResponseData extends ApiResponseData {

	private String mErrorMsg = "";
	/**
	 * -1 means no business error code was set.
	 */
	private int mBusinessErrorCode = -1;

	public static SchemeApiResponseData parseRawData(String response) {

		// An invalid response yields null rather than a result object.
		if (!Utils.isStrValid(response)) {
			return null;
		}
		SchemeApiResponseData result = new SchemeApiResponseData();

		try {
			JSONObject jsonObj = new JSONObject(response);
			String schema = jsonObj.optString("schema");
			// The comparison ignores case, but the value is stored in its original casing. Other
			// schema values leave the scheme unchanged and still report error code 0.
			if (!Utils.isStringEmpty(schema)
					&& (Utils.isStringEquals(schema.toLowerCase(), "https") || Utils.isStringEquals(
							schema.toLowerCase(), "http"))) {
				SharedPreferencesManager.putString("shared_preferences_set", "shared_preferences_http_scheme", schema);
				BaseConfig.changeScheme(schema);
			}
			result.setErrorCode(0);
		} catch (JSONException e) {
			// Malformed JSON gives error code 2002, and the scheme stays as it was.
			result.setErrorCode(2002);
			e.printStackTrace();
		}

		return result;
	}

	public int getBusinessErrorCode() {
		return mBusinessErrorCode;
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}

	public void setBusinessErrorCode(int businessErrorCode) {
		mBusinessErrorCode = businessErrorCode;
	}

	public void setErrorMsg(String errorMsg) {
		mErrorMsg = errorMsg;
	}

}
