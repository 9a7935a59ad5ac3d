/*
 * Marker callback type for three-screen PK messages, adding nothing to MessageNotify.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppk3screen.callback

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface I3ScreenPKNotify : MessageNotify {
}
