/*
 * Empty interface extending MessageNotify that declares no members of its own.
 */
package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface LiveRoomAutoPkNotify:MessageNotify{

}
