/*
 * Mirrors a CourseInput's enabled state into LiveRoomLibraryConfig.SESSION_CONFIG, keyed by the
 * instance's hashCode. A disabled input adds its key to the disable-input entries, and an enabled
 * input removes it.
 */
package com.sybelio.library.liveroom.support.input;

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;

public class CourseInputSupport {

    @Deprecated
    public static void switchInput(CourseInput iCourseInput) {
        if (iCourseInput == null) {
            return;
        }

        // This checks the state at call time, so the method must be called again whenever
        // isEnableInput changes.
        if (iCourseInput.isEnableInput()) {
            LiveRoomLibraryConfig.SESSION_CONFIG.removeDisableInput(iCourseInput.hashCode());
        } else {
            LiveRoomLibraryConfig.SESSION_CONFIG.addDisableInput(iCourseInput.hashCode());
        }
    }

    @Deprecated
    public static void removeInput(CourseInput iCourseInput) {
        if (iCourseInput == null) {
            return;
        }

        // Removes the key whatever isEnableInput reports.
        LiveRoomLibraryConfig.SESSION_CONFIG.removeDisableInput(iCourseInput.hashCode());
    }
}
