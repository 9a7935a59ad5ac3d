/*
 * Course-session lifecycle manager whose onDestroy is empty and does not call the base
 * implementation.
 */
package com.sybelio.library.liveroom.os.session

import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleManager

class CourseSessionManager : CourseLifeCycleManager() {

    override fun onDestroy() {
    }

}
