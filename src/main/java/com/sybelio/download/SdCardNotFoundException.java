package com.sybelio.download;

/**
 * Thrown when no external storage is mounted where a cache folder is needed.
 */
public class SdCardNotFoundException extends Exception {

    public SdCardNotFoundException() {
    }
}
