/*
 * The state of the local microphone in an RTC session.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.meta;

public enum MicPhoneState {
    NONE,
    RUNNING,
    LOADING,
    ERROR
}
