/*
 * Mirrors a CourseKeyBoard's enabled state into LiveRoomLibraryConfig.SESSION_CONFIG under the
 * instance's hashCode. A disabled keyboard adds its key to the disable-keyboard entries, and an
 * enabled one removes it.
 */
package com.sybelio.library.liveroom.support.keyboard;

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;

public class CourseKeyBoardSupport {

    @Deprecated
    public static void switchKeyBoard(CourseKeyBoard courseKeyBoard) {
        if (courseKeyBoard == null) {
            return;
        }

        // This checks the state at call time, so the method must be called again whenever
        // isEnableKeyBoard changes.
        if (courseKeyBoard.isEnableKeyBoard()) {
            LiveRoomLibraryConfig.SESSION_CONFIG.removeDisableKeyBoard(courseKeyBoard.hashCode());
        } else {
            LiveRoomLibraryConfig.SESSION_CONFIG.addDisableKeyBoard(courseKeyBoard.hashCode());
        }
    }

    @Deprecated
    public static void removeKeyBoard(CourseKeyBoard courseKeyBoard) {
        if (courseKeyBoard == null) {
            return;
        }

        // Removes the key whatever isEnableKeyBoard currently reports.
        LiveRoomLibraryConfig.SESSION_CONFIG.removeDisableKeyBoard(courseKeyBoard.hashCode());
    }
}
