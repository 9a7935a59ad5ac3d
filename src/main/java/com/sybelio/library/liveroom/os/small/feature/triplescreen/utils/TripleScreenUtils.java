/*
 * Decides from the shared global course info whether playback counts as ready, using the room's
 * live status and which teacher is online.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.utils;

import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

public class TripleScreenUtils {

    public static boolean isReadyPlay(){
        LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
        // Before start or after stop only the assistant teacher's state counts, while live only
        // the teacher's does, and any other status returns false.
        if (LiveStatus.LIVE_STATUS_NOT_START.equals(liveInfo.liveStatus) ||
                LiveStatus.LIVE_STATUS_STOP.equals(liveInfo.liveStatus)) {
            return LiveTeacherState.ONLINE.equals(liveInfo.asistantTeacherState);
        } else if (LiveStatus.LIVE_STATUS_START.equals(liveInfo.liveStatus)) {
            return LiveTeacherState.ONLINE.equals(liveInfo.teacherState);
        }
        return false;
    }
}
