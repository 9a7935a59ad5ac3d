/*
 * Session callback: the input text changed (event 2002).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseNoticeInputTextChangeObserver extends CourseSessionObserver {

    void onInputTextChange(String text);
}
