/*
 * Checked exception for API request failures that carries an integer status code alongside the
 * usual message and cause. The nested enum pairs fixed negative codes with messages, and its
 * constructor unpacks both into the message-and-code constructor. Any constructor that takes no
 * code leaves the status at -1.
 */
package com.sybelio.network.api;

public class ApiException extends Exception {

	private static final long serialVersionUID = 6887054417921564883L;

	public enum StatusCode {
		API_ERR_PARSE_DEV(-1, "API error parse device info error"), 
		API_ERR_PARSE_HEADER(-2, "API error parse header error"),
		API_ERR_PARSE_UPDATE_REQUIRED(-3, "API error update required");

		public int mStatusCode;
		public String mStatusMsg;

		StatusCode(int statusCode, String statusMsg) {
			mStatusCode = statusCode;
			mStatusMsg = statusMsg;
		}
	}

	/**
	 * Defaults to -1, the same number API_ERR_PARSE_DEV carries, so getStatusCode alone cannot
	 * tell that constant apart from a constructor that took no code.
	 */
	private int statusCode = -1;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	public ApiException(int statusCode) {
		this.statusCode = statusCode;
	}
	
	public ApiException(String detailMessage) {
		super(detailMessage);
	}

	public ApiException(StatusCode statusCode) {
		// Delegates to the (String, int) constructor, so getMessage returns the constant's text
		// and getStatusCode its number; API_ERR_PARSE_HEADER, for example, gives -2.
		this(statusCode.mStatusMsg, statusCode.mStatusCode);
	}

	public ApiException(Exception ex) {
		super(ex);
	}
	
	public ApiException(String detailMessage, int statusCode) {
		super(detailMessage);
		this.statusCode = statusCode;
	}
	
	public ApiException(String detailMessage, Exception e) {
		super(detailMessage, e);
	}
	
	public ApiException(String detailMessage, Exception e, int statusCode) {
		super(detailMessage, e);
		this.statusCode = statusCode;
	}

	public ApiException() {
		super();
	}

	public ApiException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ApiException(Throwable throwable) {
		super(throwable);
	}

}
