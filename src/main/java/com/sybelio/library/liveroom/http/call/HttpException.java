/*
 * Why a live-room HTTP call failed: a code ("-100" for local failures such as a timeout) and a
 * message.
 */
package com.sybelio.library.liveroom.http.call;

public class HttpException extends Exception {

    private final String code;

    public HttpException(String code, String message) {
        super(message);
        this.code = code;
    }
}
