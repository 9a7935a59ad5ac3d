/*
 * Bodiless subtype of MessageNotify that declares nothing beyond what it inherits.
 */
package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface LiveRoomPausePlayerNotify: MessageNotify
