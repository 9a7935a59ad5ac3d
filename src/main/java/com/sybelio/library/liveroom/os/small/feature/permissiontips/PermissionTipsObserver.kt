/*
 * Connects the permission guide feature to course messages and notifies. It subscribes to four
 * socket message types, events 106 and 107, and two notifies. Only the notifies are acted on here:
 * each logs a statistics event and asks PermissionTipsFeatures to show its first or second guide.
 * Everything else is passed to the base class.
 */
package com.sybelio.library.liveroom.os.small.feature.permissiontips

import android.content.Context

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.PermissionviewShowNotify
import com.sybelio.library.liveroom.os.notify.PermissonTipsGuideFirstNotify
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

class PermissionTipsObserver : AbstractCourseObserverAll<PermissionTipsFeatures, MsgType> {

    constructor(iSubject: PermissionTipsFeatures) : super(iSubject)

    /**
     * The socket messages and events are subscribed but have no branch in this class, so only the
     * base class handles them.
     */
    override fun bindingObserver(context: Context?) {
        CourseMessageDispatch.withMsg().subscribe(this,
                MsgType.QUERY_SMALL_CLASS_TEAM_INFO_RES,
                MsgType.AVATAR_DECORATION_BROADCAST,
                MsgType.AVATAR_DECORATION_LIVE_INFO_P2P,
                MsgType.DECORATION_SUPPORT_BROADCAST,
                )
        bindingEvent(CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS, CourseMessageEvent.ACTIVITY_PREMISSION_FAIL)
        bindingNotify(
                PermissionviewShowNotify::class.java,
                PermissonTipsGuideFirstNotify::class.java
                )
    }

    /**
     * Delegates only; no socket message changes the guide views here.
     */
    override fun handleMessage(what: MsgType?, response: Message<out Message<*,*>,out Message.Builder<*,*>?>?, messageData: MessageData<MsgType>?) {
        super.handleMessage(what, response, messageData)
    }

    /**
     * The statistics event is logged before the show call, so "open_guide_b_show" is still
     * recorded when the second guide is suppressed by isShowGuide. Notify types other than the two
     * below do nothing here beyond the base handling.
     */
    override fun handleMessage(what: Class<out MessageNotify>?, data: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        super.handleMessage(what, data, messageData)
        when(what){
            PermissonTipsGuideFirstNotify::class.java->{
                LiveLog.i("KVO::PermissionTipsObserver", "PermissonTipsGuideFirstNotify Handler");
                LiveRoomSdkStatisticsManager.onEventInfo("open_guide_a_show");
                iSubject?.showPermissionTipsGuideFirstView()
            }
            PermissionviewShowNotify::class.java->{
                LiveLog.i("KVO::PermissionTipsObserver", "PermissionviewShowNotify Handler");
                LiveRoomSdkStatisticsManager.onEventInfo("open_guide_b_show");
                iSubject?.showPermissionTipsGuideTwoView()
            }
        }
    }
}
