/*
 * Listens for LongTermNotify messages. For each one, it makes sure the feature shows a
 * LongTermNoticeView and refreshes that view's conflict-course reminder.
 */
package com.sybelio.library.liveroom.os.feature.notice

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.feature.notice.observer.LongTermNotify
import com.sybelio.library.liveroom.os.feature.notice.view.LongTermNoticeView
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent

class NoticeLogicAgent : AbstractLogicFeatureAgent<NoticeFeature, NoticeModel>, CourseNotifyObserver {

    /**
     * Subscription happens in the initializer, so every agent built by NoticeFeature receives
     * LongTermNotify from the moment it is constructed.
     */
    init {
        CourseMessageDispatch
                .withNotify()
                .subscribe(this, LongTermNotify::class.java)
    }

    constructor(iSubject: NoticeFeature) : super(iSubject)

    override fun handleMessage(what: Class<out MessageNotify?>?, data: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        if (what == LongTermNotify::class.java) {
            LiveLog.i("KVO::NoticeLogicAgent", "LongTermNotify Handler")
            val widget = findMainView()
            var longTermlView: LongTermNoticeView? = widget as? LongTermNoticeView
            // An existing main view is reused when it is already a LongTermNoticeView; otherwise a
            // new one is built and added. Repeated notifies therefore never stack views, and each
            // notify refreshes the text and restarts the countdown chain through
            // setLongTermLiveUI.
            if (longTermlView == null) {
                longTermlView = LongTermNoticeView(feature)
                addMainView(longTermlView)
            }
            longTermlView.setLongTermLiveUI()
        }
    }
}
