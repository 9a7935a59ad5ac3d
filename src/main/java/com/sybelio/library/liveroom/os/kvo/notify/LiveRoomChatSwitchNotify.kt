/*
 * Bodiless interface that only inherits MessageNotify and adds no members.
 */
package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface LiveRoomChatSwitchNotify: MessageNotify
