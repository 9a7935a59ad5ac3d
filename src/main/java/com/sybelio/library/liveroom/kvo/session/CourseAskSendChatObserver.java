/*
 * Session callback: a request to send the typed chat (event 2004).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseAskSendChatObserver extends CourseSessionObserver {

    void onAskSendChat();
}
