/*
 * Marks an object that can be subscribed to the live room's message channels (msg type, event and
 * notify) through CourseMessageDispatch.
 */
package com.sybelio.library.liveroom.kvo.message;

public interface MessageObserver {
}
