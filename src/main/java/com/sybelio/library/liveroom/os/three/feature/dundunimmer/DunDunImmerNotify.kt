/*
 * Marker interface that adds nothing to MessageNotify's own members.
 */
package com.sybelio.library.liveroom.os.three.feature.dundunimmer

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface DunDunImmerNotify : MessageNotify {

}
