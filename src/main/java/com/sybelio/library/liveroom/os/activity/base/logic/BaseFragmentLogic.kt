/*
 * Fragment counterpart of the activity logic base. It stores the host AbstractFragment and, only
 * for the span between startLogic and stopLogic, keeps a CourseCommonSessionObserver bound to this
 * object, so subclasses get session callbacks through CourseSessionObserver.
 */
package com.sybelio.library.liveroom.os.activity.base.logic

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.session.CourseSessionObserver
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.support.fragment.AbstractFragment

open abstract class BaseFragmentLogic<T : AbstractFragment>(fragment: T?) : ActivityLogic, CourseSessionObserver {

    protected var fragment: T? = null
    protected var courseCommonSessionObserver: CourseCommonSessionObserver? = null

    init {
        this.fragment = fragment
        LiveLog.d("SESSION", "${javaClass.simpleName} 初始化逻辑代码 ")
    }

    //开始逻辑
    override fun startLogic() {
        courseCommonSessionObserver = CourseCommonSessionObserver(this).apply { binding(this@BaseFragmentLogic) }
    }

    //结束逻辑
    override fun stopLogic() {
        // Unbinding happens before the reference is dropped. A second stop, or a stop without a
        // start, sees null and skips the unbind.
        courseCommonSessionObserver?.unbinding()
        courseCommonSessionObserver = null
    }
}
