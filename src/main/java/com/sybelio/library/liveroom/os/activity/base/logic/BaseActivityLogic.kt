/*
 * Base for per-activity logic units. It keeps the host activity and, between startLogic and
 * stopLogic, a CourseCommonSessionObserver bound to this object, so subclasses receive session
 * callbacks as a CourseSessionObserver.
 */
package com.sybelio.library.liveroom.os.activity.base.logic

import android.app.Activity
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.session.CourseSessionObserver
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver

open abstract class BaseActivityLogic<T : Activity>(activity: T?) : ActivityLogic, CourseSessionObserver {

    protected var activity: T? = null
    protected var courseCommonSessionObserver: CourseCommonSessionObserver? = null

    init {
        this.activity = activity
        LiveLog.d("SESSION", "${javaClass.simpleName} 初始化逻辑代码 ")
    }

    //开始逻辑
    override fun startLogic() {
        courseCommonSessionObserver = CourseCommonSessionObserver(this).apply { binding(this@BaseActivityLogic) }
    }

    //结束逻辑
    override fun stopLogic() {
        // The observer is unbound before the field is cleared. A repeated stop, or one with no
        // earlier start, finds null and does nothing.
        courseCommonSessionObserver?.unbinding()
        courseCommonSessionObserver = null
    }
}
