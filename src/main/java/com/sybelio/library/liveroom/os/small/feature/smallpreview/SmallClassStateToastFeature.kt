/*
 * Turns the student's invisibility and visibility notifications into on-screen text by re-sending
 * them as event 5001. initialFeature must run first: it subscribes this observer to the two notify
 * classes. Each arriving notification then reaches handleMessage, which picks the matching
 * two-line message and sends it on the event channel to whatever listens for 5001. The feature
 * also keeps an optional SmallClassVideoStateToastView, which dismissFeatureView removes before
 * the base teardown.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.content.Context
import android.view.ViewGroup
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.SmallClassStateInvisibilityNotify
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.SmallClassStateVisibilityNotify

class SmallClassStateToastFeature : AbstractFeature, CourseNotifyObserver {

    constructor(context: Context?, parentEnum: String?) : super(context, parentEnum)
    constructor(viewGroup: ViewGroup?, parent: IFeature?, level: Int) : super(viewGroup, parent, level)
    constructor(parent: IFeature?, level: Int) : super(parent, level)
    constructor(context: Context?, parentFeature: String?, level: Int) : super(context, parentFeature, level)
    private var toastView: SmallClassVideoStateToastView? = null

    override fun dismissFeatureView(exclusivePrivate: Boolean) {
        dismissToastView()
        super.dismissFeatureView(exclusivePrivate)
    }

    /**
     * Clearing the field after removal makes repeat calls no-ops.
     */
    fun dismissToastView() {
        if (toastView != null) {
            removeView(toastView)
            toastView = null
        }
    }

    override fun handleMessage(what: Class<out MessageNotify>?, data: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        // Matching is by exact notify class; any other class is ignored.
        if (what == SmallClassStateInvisibilityNotify::class.java) {
            CourseMessageDispatch
                    .withEvent()
                    .sendMessage(CourseMessageEvent.SHOW_TOAST, "隐身啦\n现在只有老师能看到你")
        } else if (what == SmallClassStateVisibilityNotify::class.java) {
            CourseMessageDispatch
                    .withEvent()
                    .sendMessage(CourseMessageEvent.SHOW_TOAST, "解除隐身啦\n现在所有人都可以看到你")
        }
    }

    override fun initialFeature(pParent: ViewGroup?) {
        super.initialFeature(pParent)
        // Subscribes after the base setup; without this call handleMessage is never reached for
        // either state.
        CourseMessageDispatch.withNotify().subscribe(
                this, SmallClassStateInvisibilityNotify::class.java,
                SmallClassStateVisibilityNotify::class.java
        )
    }

}
