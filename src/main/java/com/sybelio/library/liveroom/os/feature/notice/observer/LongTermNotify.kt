/*
 * Bodiless marker type; dispatching it makes NoticeLogicAgent show the conflict-course reminder.
 */
package com.sybelio.library.liveroom.os.feature.notice.observer

import com.sybelio.library.liveroom.kvo.message.MessageNotify

class LongTermNotify : MessageNotify
