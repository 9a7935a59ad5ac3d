/*
 * Distinct MessageNotify subtype with no body and no members of its own.
 */
package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

interface LiveRoomTeacherTypeNotify: MessageNotify
