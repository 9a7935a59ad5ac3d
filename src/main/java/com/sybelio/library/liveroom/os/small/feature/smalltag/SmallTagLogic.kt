/*
 * Adds a SmallTagView to the main area when it is constructed. It then adds another one each time
 * a PlaybackToastHideNotify message arrives. Other message types are ignored.
 */
package com.sybelio.library.liveroom.os.small.feature.smalltag

import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.os.feature.playbacktoast.PlaybackToastHideNotify
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

/**
 * 小班课老师标签Logic
 */
class SmallTagLogic(feature: SmallTagFeature?) : AbstractLogicFeatureAgent<SmallTagFeature, SmallTagModel>(feature), CourseNotifyObserver {

    override fun handleMessage(what: Class<out MessageNotify>?, data: Any?,
                               messageData: MessageData<Class<out MessageNotify>>?) {
        if (what == PlaybackToastHideNotify::class.java) {
            // Any Throwable from building or adding the view is swallowed, so a failure never
            // leaves this handler.
            try {
                addMainView(SmallTagView(feature))
            } catch (ignore: Throwable) {
            }
        }
    }

    /**
     * Runs during construction after the superclass has set feature, so the first view is added as
     * soon as the agent exists.
     */
    init {
        addMainView(SmallTagView(this.feature))
    }

}
