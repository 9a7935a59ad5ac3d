package com.sybelio.download;

/**
 * Thrown when a download is asked for without a url.
 */
public class DownloadUrlEmptyException extends Exception {

    public DownloadUrlEmptyException(String message) {
        super(message);
    }
}
