/*
 * Agent that places a ThreeTagView in the main area as soon as it is built and adds another one
 * each time a PlaybackToastHideNotify message arrives.
 */
package com.sybelio.library.liveroom.os.three.feature.threetag

import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.os.feature.playbacktoast.PlaybackToastHideNotify
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class ThreeTagLogic(feature: ThreeTagFeature?) : AbstractLogicFeatureAgent<ThreeTagFeature, ThreeTagModel>(feature), CourseNotifyObserver {
    override fun handleMessage(what: Class<out MessageNotify?>?, data: Any?, messageData: MessageData<Class<out MessageNotify?>?>?) {
        if (what == PlaybackToastHideNotify::class.java) {
            try {
                // Any failure while building or adding this view is swallowed, so the message then
                // has no effect.
                val view: ThreeTagView = ThreeTagView(feature)
                addMainView(view)
            } catch (e: Throwable) {
            }
        }
    }

    init {
        val presentView: ThreeTagView = ThreeTagView(this.feature)
        addMainView(presentView)
    }
}
