/*
 * Marker callback type for PK score animation messages, adding no members to MessageNotify.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppk3screen.callback

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface I3ScreenPKScoreAnimNotify : MessageNotify {
}
