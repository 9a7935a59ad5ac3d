/*
 * Inherits MessageNotify and declares nothing else, giving a separate named type.
 */
package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface LiveRoomTotalRightShowNotify: MessageNotify
