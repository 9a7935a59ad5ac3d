package com.sybelio.library.audioplayer1.bridge;

/**
 * What AudioPlay1Bridge reports to the page: {url, state or error code, position s, duration s}.
 */
public interface IAudioPlayer1BridgeCallBack {

    void onPlayProgressCallBack(Object[] value);

    void onLoadProgressCallBack(Object[] value);

    /** The media volume is below 30 % when playing starts. */
    void onVolumeTooSmall();
}
