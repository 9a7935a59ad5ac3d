/*
 * Declares no members and simply extends MessageNotify as a distinct type.
 */
package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface LiveRoomContinueRightShowNotify: MessageNotify
