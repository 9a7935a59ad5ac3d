package com.sybelio.download;

/**
 * Caps how fast a cache download reads.
 */
public interface ILimitDownloadSpeedInterface {

    /** The highest speed in bytes per second; 0 or less means no cap. */
    long getLimitSpeed();
}
