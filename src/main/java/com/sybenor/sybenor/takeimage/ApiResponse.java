/*
 * Gson-mapped response body holding the JSON fields error_code, message and result as strings,
 * each readable only through its getter.
 */
package com.sybenor.sybenor.takeimage;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {
	@SerializedName("error_code")
	private String errorCode;
	@SerializedName("message")
	private String message;
	@SerializedName("result")
	private String result;

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public String getResult() {
		return result;
	}

}
