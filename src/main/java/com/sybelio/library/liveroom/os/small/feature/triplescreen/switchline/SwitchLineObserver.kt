/*
 * Listens for SwitchLineRefreshUINotify on behalf of a SwitchLineViewNew. When that notify arrives
 * it calls notifyList() on the bound view.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline

import android.content.Context

import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverNotify
import com.sybelio.library.liveroom.os.notify.SwitchLineRefreshUINotify

/**
 * 切换线路弹窗的Observer
 */
class SwitchLineObserver: AbstractCourseObserverNotify<SwitchLineViewNew>() {
    override fun bindingObserver(ctx: Context?) {
        bindingNotify(SwitchLineRefreshUINotify::class.java)
    }

    /**
     * A null view or any other notify class does nothing.
     */
    override fun handleMessage(notifyClazz: Class<out MessageNotify>?, t: SwitchLineViewNew?, msgWhat: Any?, msgData: MessageData<Class<out MessageNotify>?>?) {
        when (notifyClazz) {
            SwitchLineRefreshUINotify::class.java -> {
                t?.notifyList()
            }
        }
    }
}
