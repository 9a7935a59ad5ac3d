/*
 * Session callbacks: requests to show (2000), hide (2001) or reset (2003) the keyboard.
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseAskKeyboardObserver extends CourseSessionObserver {

    void onAskShowKeyboard();

    void onAskHideKeyboard();

    void onAskResetKeyboard();
}
