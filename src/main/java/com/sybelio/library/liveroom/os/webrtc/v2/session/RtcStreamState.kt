/*
 * Pairs a stream type with a support flag that stays false until it is set.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.session

class RtcStreamState(val type: RtcStreamType) {
    var support: Boolean = false
}
