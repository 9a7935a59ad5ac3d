/*
 * Routes PK traffic to GroupPk3ScreenFeature. bindingObserver subscribes to four socket message
 * types and two playback notify classes, and each kind arrives at its own handleMessage overload.
 * Socket broadcasts are cast to their decoded type and passed to the matching feature method.
 * Playback round results bypass the feature and are re-sent as ChatAreaPKScoreUpdate messages on
 * the I3ScreenPKNotify channel.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppk3screen

import android.content.Context

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.UserLiveDuration
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackPkRoundData
import com.sybelio.library.liveroom.os.kvo.notify.PLaybackPkRoundResultNoneNotify
import com.sybelio.library.liveroom.os.kvo.notify.PLaybackPkRoundResultNotify
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.StartPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.StopPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.UpdatePkResultBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.callback.I3ScreenPKNotify
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.eventbean.ChatAreaPKScoreUpdate

class GroupPk3ScreenObserver(isubject: GroupPk3ScreenFeature) :
    AbstractCourseObserverAll<GroupPk3ScreenFeature, MsgType>(isubject) {

    override fun bindingObserver(context: Context?) {
        // These are the socket message types handled by the MsgType overload of handleMessage.
        bindingMsgType(
            MsgType.START_PK_BROADCAST, MsgType.UPDATE_PK_RESULT_BROADCAST,
            MsgType.STOP_PK_BROADCAST, MsgType.PUSH_USER_AND_GROUP_INFO_P2P
        )

        // Playback notify classes handled by the class-keyed overload below.
        bindingNotify(PLaybackPkRoundResultNotify::class.java)

        bindingNotify(PLaybackPkRoundResultNoneNotify::class.java)
    }

    /**
     * Handles playback notifies. iSubject is not used here; scores go straight to the
     * I3ScreenPKNotify channel.
     */
    override fun handleMessage(
        what: Class<out MessageNotify?>?,
        iSubject: GroupPk3ScreenFeature?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify?>?>?
    ) {
        if (what == PLaybackPkRoundResultNotify::class.java) {
            LiveLog.i("KVO::GroupPk3ScreenObserver", "PLaybackPkRoundResultNotify Handler => $data")
            // Only a PlaybackPkRoundData payload is forwarded. Any other payload is logged and
            // dropped.
            if (data is PlaybackPkRoundData) {
                CourseMessageDispatch.withNotify()
                    .sendMessage(
                        I3ScreenPKNotify::class.java,
                        ChatAreaPKScoreUpdate(data.score, data.opponent_score).apply {
                            // Set only on this path, so receivers can tell a playback round result
                            // from the zero update below. For example, scores 3 and 5 arrive as
                            // ChatAreaPKScoreUpdate(3, 5) with seekRefresh true.
                            seekRefresh = true
                        }
                    )
            }
        } else if (what == PLaybackPkRoundResultNoneNotify::class.java) {
            LiveLog.i("KVO::GroupPk3ScreenObserver", "PLaybackPkRoundResultNoneNotify Handler")

            // Sends a 0 to 0 score with seekRefresh left at its default.
            CourseMessageDispatch.withNotify()
                .sendMessage(
                    I3ScreenPKNotify::class.java,
                    ChatAreaPKScoreUpdate(0, 0)
                )
        }
    }

    /**
     * Handles live socket broadcasts. Each response is cast to the class that matches its MsgType
     * before it reaches the feature, so the binding and the cast must agree.
     */
    override fun handleMessage(
        what: MsgType?,
        iSubject: GroupPk3ScreenFeature?,
        response: Message<out Message<*, *>?, out Message.Builder<*, *>?>?,
        messageData: MessageData<MsgType?>?
    ) {
        // With no feature there is nothing to animate, so every message type is ignored.
        iSubject ?: return
        when (what) {
            MsgType.START_PK_BROADCAST -> {
                LiveLog.i("KVO::GroupPk3ScreenObserver", "START_PK_BROADCAST Handler")
                // Start and stop both call exclusiveFeature with RECOMMEND_BOARD before any
                // animation.
                iSubject.exclusBoad()
                LiveRoomSdkStatisticsManager.onEventInfo("start_pk_broadcast")
                // A null response still records the statistics event but plays no animation.
                response?.also { iSubject.startPk(it as StartPkBroadcast) }
            }
            MsgType.UPDATE_PK_RESULT_BROADCAST -> {
                LiveLog.i("KVO::GroupPk3ScreenObserver", "UPDATE_PK_RESULT_BROADCAST Handler")
                LiveRoomSdkStatisticsManager.onEventInfo("update_pk_result_broadcast")
                response?.also { iSubject.showScoreProgress(it as UpdatePkResultBroadcast) }
            }
            MsgType.STOP_PK_BROADCAST -> {
                LiveLog.i("KVO::GroupPk3ScreenObserver", "STOP_PK_BROADCAST Handler")
                iSubject.exclusBoad()
                LiveRoomSdkStatisticsManager.onEventInfo("stop_pk_broadcast")
                // Stops the live duration count before the ending animation, whether or not a
                // response is present.
                UserLiveDuration.stopCountLiveDuration()
                response?.also { iSubject.pkOver(it as StopPkBroadcast) }
            }
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P -> {
                LiveLog.i("KVO::GroupPk3ScreenObserver", "PUSH_USER_AND_GROUP_INFO_P2P Handler")
                // initPreScoreResult checks pk_status. It stores the info for a PK that is
                // processing, or schedules the rejoin box for a finished PK whose reward was not
                // taken.
                response?.also { iSubject.initPreScoreResult(it as UserAndGroupInfo) }
            }
            else -> {}
        }
    }
}
