/*
 * Declares the single callback through which the session dispatcher reports a line change, with a
 * flag and an optional reason.
 */
package com.sybelio.library.liveroom.os.kvo.session;

import com.sybelio.library.liveroom.kvo.session.CourseSessionObserver;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;

public interface CourseNoticeChangeLineObserver extends CourseSessionObserver{

    /**
     * 被通知切换线路
     * @param reason 切换线路的原因
     */
    void onCourseNoticeLineChange(boolean isBackground, SwitchLineReason reason);
}
