/*
 * Decides whether playback may proceed by reading the global course info. Before the class starts
 * or after it stops, the assistant teacher must be online; while it is live, the main teacher must
 * be online. Any other status returns false.
 */
package com.sybelio.library.liveroom.os.three.feature.control.utils;

import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

public class TripleScreenUtils {
    public static boolean isReadyPlay() {
        LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
        if (LiveStatus.LIVE_STATUS_NOT_START.equals(info.liveStatus) || LiveStatus.LIVE_STATUS_STOP.equals(info.liveStatus)) {
            return LiveTeacherState.ONLINE.equals(info.asistantTeacherState);

        } else if (LiveStatus.LIVE_STATUS_START.equals(info.liveStatus)) {
            return LiveTeacherState.ONLINE.equals(info.teacherState);
        }
        return false;
    }
}
