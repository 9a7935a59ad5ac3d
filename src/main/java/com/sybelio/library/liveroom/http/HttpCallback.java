/*
 * The result of one live-room HTTP request: onSuccess with the parsed body, or onFailure with the
 * error (a timeout or a failed call arrives as an HttpException).
 */
package com.sybelio.library.liveroom.http;

public interface HttpCallback<T> {

    void onSuccess(T t);

    void onFailure(Exception e);
}
