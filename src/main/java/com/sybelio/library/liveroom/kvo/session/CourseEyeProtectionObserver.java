/*
 * Session callbacks: eye protection mode is switched on or off (event 70016, read from the setting).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseEyeProtectionObserver extends CourseSessionObserver {

    void onOpenEyeProtectionMode();

    void onCloseEyeProtectionMode();
}
