/*
 * Marks the one common session observer a view keeps (CourseCommonSessionObserver): the base views
 * bind at most one observer of this kind.
 */
package com.sybelio.library.liveroom.kvo.session;

public interface BaseCommonSessionObserver {
}
