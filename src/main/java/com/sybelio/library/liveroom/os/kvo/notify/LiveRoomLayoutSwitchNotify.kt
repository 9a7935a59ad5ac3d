/*
 * Interface with an empty body; everything it has comes from MessageNotify.
 */
package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface LiveRoomLayoutSwitchNotify: MessageNotify{

}
