/*
 * The life-cycle state of an RTC engine.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.meta;

public enum RtcState {
    NONE,
    ERROR,
    STARTING,
    STARTED,
    MOCK,
    STOPING,
    STOPED,
    INITING,
    INITED,
    DESTORYED
}
