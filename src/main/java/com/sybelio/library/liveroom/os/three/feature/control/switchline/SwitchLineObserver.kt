/*
 * Subscribes to SwitchLineRefreshUINotify and, on each such notify, calls notifyList() on the
 * bound SwitchLineViewNew.
 */
package com.sybelio.library.liveroom.os.three.feature.control.switchline

import android.content.Context

import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverNotify
import com.sybelio.library.liveroom.os.notify.SwitchLineRefreshUINotify

class SwitchLineObserver : AbstractCourseObserverNotify<SwitchLineViewNew>() {

    override fun bindingObserver(context: Context?) {
        bindingNotify(SwitchLineRefreshUINotify::class.java)
    }

    /**
     * Other notify classes and a null view are ignored, and data and messageData are never read.
     */
    override fun handleMessage(notifyClass: Class<out MessageNotify>?, view: SwitchLineViewNew?, data: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        when (notifyClass) {
            SwitchLineRefreshUINotify::class.java -> {
                view?.notifyList()
            }
        }
    }


}
