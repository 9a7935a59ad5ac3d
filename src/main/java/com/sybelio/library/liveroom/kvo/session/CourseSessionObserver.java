/*
 * Marks an object that takes live-room session callbacks. CourseCommonSessionObserver looks at
 * which CourseSessionObserver sub-interfaces a subject implements and subscribes it to their events.
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseSessionObserver {
}
