/*
 * The panel a flip (swipe) event starts from.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum FlipEventSource {
    MULTICHAT,
    PRIVATECHAT,
    PLAYBACK,
    LIVE
}
