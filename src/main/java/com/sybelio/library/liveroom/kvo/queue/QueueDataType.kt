/*
 * Chooses which CourseMessageDispatch channel fire sends a queued message through.
 */
package com.sybelio.library.liveroom.kvo.queue

enum class QueueDataType {
    MsgType, Event, Notify
}
