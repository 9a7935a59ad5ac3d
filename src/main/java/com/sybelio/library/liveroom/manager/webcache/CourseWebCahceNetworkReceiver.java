/*
 * Restarts the courseware pre-download when the device gets a network again (the service holds it
 * back while a live room is open).
 */
package com.sybelio.library.liveroom.manager.webcache;

import com.sybelio.library.liveroom.http.CourseNetworkChangedObserver;
import com.sybelio.library.liveroom.service.LiveRoomService;

public class CourseWebCahceNetworkReceiver implements CourseNetworkChangedObserver {

    @Override
    public void networkStateChange(int type, String info) {
        if (type != -1) {
            LiveRoomService.startCourseDownLoadWithNet();
        }
    }
}
