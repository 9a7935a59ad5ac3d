/*
 * Routes praise list socket messages and internal events to the praise rank feature.
 * bindingObserver subscribes to three message types and three numeric events. The MsgType handler
 * checks the payload's class and then shows the rank, updates the like count or dismisses the
 * feature. The Int handler reacts only to event 109, which removes the view. A payload of the
 * wrong class or a null feature is ignored.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank3screen

import android.content.Context

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PraiseListBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.PraiseListLikeCountBroadcast

class LiveRoomScoreRank3ScreenObserver constructor(iSubject: LiveRoomScoreRank3ScreenFeature) : AbstractCourseObserverAll<LiveRoomScoreRank3ScreenFeature?, MsgType?>(iSubject) {
    override fun bindingObserver(context: Context?) {
        // Each of these three message types has its own branch in the MsgType handler below.
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.PRAISE_LIST_BROADCAST, MsgType.PRAISE_LIST_LIKE_COUNT_BROADCAST, MsgType.PRAISE_LIST_STOP_BROADCAST)
        // Only 109 has a branch in the Int handler; 60201 and 60202 reach its empty else branch.
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND, CourseMessageEvent.ENTER_MASTER_FULL_SCREEN, CourseMessageEvent.EXIT_MASTER_FULL_SCREEN)
    }

    override fun handleMessage(what: MsgType?, iSubject: LiveRoomScoreRank3ScreenFeature?, response: Message<*,*>?, messageData: MessageData<MsgType?>?) {
        when (what) {
            MsgType.PRAISE_LIST_BROADCAST -> {
                LiveLog.i("KVO::LiveRoomScoreRank3ScreenObserver", "PRAISE_LIST_BROADCAST Handler")
                var msg: PraiseListBroadcast? = null
                // The type check leaves msg null for a payload of another class, so nothing is
                // shown.
                if (response is PraiseListBroadcast) {
                    msg = response
                }
                if (msg != null && iSubject != null) {
                    // Every broadcast passes the full lists again, so a repeated broadcast
                    // refreshes the same view.
                    iSubject.showPraiseRankView(msg.mvp_list, msg.up_list, msg.inspire_words)
                }
            }
            MsgType.PRAISE_LIST_LIKE_COUNT_BROADCAST -> {
                LiveLog.i("KVO::LiveRoomScoreRank3ScreenObserver", "PRAISE_LIST_LIKE_COUNT_BROADCAST Handler")
                var msg: PraiseListLikeCountBroadcast? = null
                if (response is PraiseListLikeCountBroadcast) {
                    msg = response
                }
                if (msg != null && iSubject != null) {
                    // like_count is passed on as it arrives, including null.
                    iSubject.updateLikeCount(msg.like_count)
                }
            }
            MsgType.PRAISE_LIST_STOP_BROADCAST -> {
                LiveLog.i("KVO::LiveRoomScoreRank3ScreenObserver", "PRAISE_LIST_STOP_BROADCAST Handler")
                if (iSubject != null) {
                    // This goes through the feature's dismissal entry point, while event 109 below
                    // calls dismissView directly.
                    iSubject.dismissFeatureView()
                }
            }
            else -> {
            }
        }
    }

    override fun handleMessage(what: Int, iSubject: LiveRoomScoreRank3ScreenFeature?, data: Any?, messageData: MessageData<Int?>?) {
        when (what) {
            CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND -> if (iSubject != null) {
                // Only the view is removed; the feature stays bound and can show again on the next
                // broadcast.
                iSubject.dismissView()
            }
            else -> {
            }
        }
    }
}
