/*
 * Receives either a call id with raw response text, or an error code and message.
 */
package com.sybenor.sybenor.pen.oss.base;

public interface RequestCallback {

  void requestSuccess(String callId, String httpResult);

  void requestError(int statusCode, String errMsg);
}
