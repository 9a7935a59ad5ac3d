/*
 * Holds a status code with an optional message, Exception and Error, all settable after
 * construction; the shorter constructors fill whatever they don't take with code 1000, an empty
 * message and null for both throwables.
 */
package com.sybelio.statuscode;

public class StatusMessage {

	private int mStatusCode;
	private String mStatusMessage;
	private Exception mException;
	private Error mError;

	/**
	 * Stores every argument as given, nulls included, with no checks.
	 */
	public StatusMessage(int mStatusCode, String mStatusMessage, Exception err, Error error) {
		super();
		this.mStatusCode = mStatusCode;
		this.mStatusMessage = mStatusMessage;
		this.mException = err;
		this.mError = error;
	}

	public Error getError() {
		return mError;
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

	public void setError(Error error) {
		this.mError = error;
	}

	public void setException(Exception err) {
		this.mException = err;
	}

	public void setStatusCode(int mStatusCode) {
		this.mStatusCode = mStatusCode;
	}

	public void setStatusMessage(String mStatusMessage) {
		this.mStatusMessage = mStatusMessage;
	}

	/**
	 * Same state as StatusMessage(1000, "", null, null).
	 */
	public StatusMessage() {
		super();
		this.mStatusCode = 1000;
		this.mStatusMessage = "";
		this.mException = null;
		this.mError = null;
	}

	public StatusMessage(int mStatusCode) {
		super();
		this.mStatusCode = mStatusCode;
		this.mStatusMessage = "";
		this.mException = null;
		this.mError = null;
	}

	/**
	 * Keeps code 1000, so only the message differs from the no-argument form.
	 */
	public StatusMessage(String mStatusMessage) {
		super();
		this.mStatusCode = 1000;
		this.mStatusMessage = mStatusMessage;
		this.mException = null;
		this.mError = null;
	}
}
