/*
 * Session callback: immersive mode was switched (event 203).
 */
package com.sybelio.library.liveroom.kvo.session;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;

public interface CourseImmersiveObserver extends CourseSessionObserver {

    void onSwitchImmersive(CourseActivityLayoutData layoutData);
}
