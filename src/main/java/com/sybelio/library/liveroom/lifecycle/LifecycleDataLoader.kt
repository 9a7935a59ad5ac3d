/*
 * Implemented by an Activity so that LifecycleDataHelper can fetch its session manager and data.
 */
package com.sybelio.library.liveroom.lifecycle

interface LifecycleDataLoader {

    fun <M: CourseLifeCycleManager?> courseSessionManager(): M?

    fun <S: CourseLifeCycleData?> courseSessionData(): S?

}
