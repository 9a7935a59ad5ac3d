/*
 * Drives a focus-mode feature from socket messages and numbered events. Reward query responses and
 * reward-count notifications both refresh the star count on the feature's focus view from global
 * live info. Event ENTER_MASTER_FULL_SCREEN shows the focus view, and event EXIT_MASTER_FULL_SCREEN
 * dismisses it. When the gray focus-mode flag is on and the stream is not SMOOTH, entering switches
 * the stream mode to LIMIT and exiting switches it back to NORMAL. In classes that are not small
 * classes, both events dismiss the view instead.
 */
package com.sybelio.library.liveroom.feature.focusmode

import android.content.Context
import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.GrayConfigMessageNotify
import com.sybelio.library.liveroom.os.small.feature.focusmode.FocusModeFeature
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

/**
 * 专注模式
 *
 */
class FocusModeObserver(iSubject: FocusModeFeature)
    : AbstractCourseObserverAll<FocusModeFeature, MsgType>(iSubject) {


    override fun bindingObserver(context: Context?) {
        // The two types subscribed here are the ones matched by the MsgType handleMessage
        // branches.
        CourseMessageDispatch.withMsg().subscribe(this,
                MsgType.REWARD_QUERY_RES,
                MsgType.NOTIFY_STUDENT_REWARD_COUNT_P2P)


        // These IDs must match the branches of the Int-keyed handleMessage.
        bindingEvent(
                CourseMessageEvent.ENTER_MASTER_FULL_SCREEN,
                CourseMessageEvent.EXIT_MASTER_FULL_SCREEN)
        bindingNotify(GrayConfigMessageNotify::class.java)
    }

    /**
     * This uses the subject passed in, and does nothing if the subject or its focusView is null.
     */
    fun refreshStar(iSubject: FocusModeFeature?) {
        // 更新奖励次数
        iSubject?.focusView?.updateStar(LiveCourseGlobalConfig.LIVE_INFO.classmateStar)
    }

    override fun handleMessage(what: MsgType?, response: Message<*, *>?, messageData: MessageData<MsgType>?) {
        super.handleMessage(what, response, messageData)

        when(what) {
            MsgType.REWARD_QUERY_RES -> {
                LiveLog.i("KVO::FocusModeObserver", "REWARD_QUERY_RES Handler")
                refreshStar(iSubject)
            }
            MsgType.NOTIFY_STUDENT_REWARD_COUNT_P2P -> {
                LiveLog.i("KVO::FocusModeObserver", "NOTIFY_STUDENT_REWARD_COUNT_P2P Handler")
                refreshStar(iSubject)
            }
            else -> {}
        }
    }

    override fun handleMessage(what: Int, iSubject: FocusModeFeature?, message: Any?, messageData: MessageData<Int>?) {
        when(what) {
            CourseMessageEvent.ENTER_MASTER_FULL_SCREEN -> {
                LiveLog.i("KVO::FocusModeObserver", "ENTER_MASTER_FULL_SCREEN Handler")

                // 只支持小课
                if (!LiveCourseGlobalConfig.isSmallClass) {
                    iSubject?.dismissView()
                    return
                }

                // 处理灰度开关
                if (LiveCourseGlobalConfig.grayConfig.small_class_focus_mode != true) {
                    return
                }

                if (true == LiveCourseGlobalConfig.grayConfig.small_class_focus_mode){
                    // SMOOTH is never overridden. For example, NORMAL becomes LIMIT, and SMOOTH
                    // stays SMOOTH.
                    if (!LiveCourseGlobalConfig.streamMode.isSmoothStreamMode()) {
                        LiveCourseGlobalConfig.switchStreamMode(RtcStreamMode.LIMIT)
                    }
                }

                // The focus view is shown only after any mode switch.
                iSubject?.showFocusView()
            }
            CourseMessageEvent.EXIT_MASTER_FULL_SCREEN -> {
                LiveLog.i("KVO::FocusModeObserver", "EXIT_MASTER_FULL_SCREEN Handler")

                // 只支持小课
                if (!LiveCourseGlobalConfig.isSmallClass) {
                    iSubject?.dismissView()
                    return
                }

                // Exit has no early return on the flag. With the flag null, the mode stays as it
                // is, but dismissView still runs.
                if (true == LiveCourseGlobalConfig.grayConfig.small_class_focus_mode){
                    if (!LiveCourseGlobalConfig.streamMode.isSmoothStreamMode()) {
                        // This undoes the LIMIT set on entry and again leaves SMOOTH alone.
                        LiveCourseGlobalConfig.switchStreamMode(RtcStreamMode.NORMAL)
                    }
                }

                iSubject?.dismissView()
            }
        }
    }

    override fun handleMessage(what: Class<out MessageNotify>?, data: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        super.handleMessage(what, data, messageData)

        when (what) {
            GrayConfigMessageNotify::class.java -> {

            }
        }
    }


}
