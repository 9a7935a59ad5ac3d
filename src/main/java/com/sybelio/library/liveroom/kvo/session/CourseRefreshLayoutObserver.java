/*
 * Session callback: the layout is refreshed (event 201); refresh is the Boolean payload (null counts as false).
 */
package com.sybelio.library.liveroom.kvo.session;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;

public interface CourseRefreshLayoutObserver extends CourseSessionObserver {

    void onRefreshLayout(CourseActivityLayoutData layoutData, boolean refresh);
}
