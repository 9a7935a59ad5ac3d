/*
 * A mutable result record for a task. It holds a status code that defaults to 1000, a message that
 * defaults to empty, and the exception behind a failure. Callers set the fields and pass the whole
 * object to an observer.
 */
package com.sybelio.library.engine.http;

public class StatusMessage {
	private int mStatusCode = 1000;

	// 下载状态描述
	private String mStatusMessage = "";

	private Exception mException = null;

	private Error mError = null;

	public StatusMessage() {

	}

	public StatusMessage(int statusCode) {
		mStatusCode = statusCode;
	}

	public Exception getException() {
		return mException;

	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public String getStatusMessage() {
		return mStatusMessage;
	}

	public void setException(Exception mException) {
		this.mException = mException;
	}

	public void setStatusCode(int mStatusCode) {
		this.mStatusCode = mStatusCode;
	}

	public void setStatusMessage(String mStatusMessage) {
		this.mStatusMessage = mStatusMessage;
	}

}
