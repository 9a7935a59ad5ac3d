/*
 * Extends MessageNotify without adding any members; its body is empty.
 */
package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface LiveRoomChatCtrlNotify:MessageNotify{

}
