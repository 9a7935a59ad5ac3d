/*
 * The state of the local camera in an RTC session.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.meta;

public enum CameraState {
    NONE,
    RUNNING,
    LOADING,
    ERROR
}
