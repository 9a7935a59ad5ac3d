/*
 * Session callback: a chat text is sent (event 60000).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseSendChatObserver extends CourseSessionObserver {

    void onSendChat(String content);
}
