/*
 * Session callbacks: the soft keyboard was shown (event 205) or hidden (event 206).
 */
package com.sybelio.library.liveroom.kvo.session;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;

public interface CourseKeyboardObserver extends CourseSessionObserver {

    void onShowKeyboard(CourseActivityLayoutData layoutData);

    void onHideKeyboard(CourseActivityLayoutData layoutData);
}
