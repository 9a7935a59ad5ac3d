/*
 * Renderer type that is an Agora IVideoSink and adds no members.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

import io.agora.rtc.mediaio.IVideoSink

interface IRtcRender : IVideoSink {

}
