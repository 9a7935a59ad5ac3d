/*
 * Extends MessageNotify only and adds no methods or properties of its own.
 */
package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface LiveRoomResumePlayerNotify: MessageNotify
