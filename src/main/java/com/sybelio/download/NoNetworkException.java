package com.sybelio.download;

/**
 * Thrown when a download starts while the device is offline.
 */
public class NoNetworkException extends Exception {

    public NoNetworkException(String message) {
        super(message);
    }
}
