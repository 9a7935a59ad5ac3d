/*
 * Drives the corner ad from socket messages and one local notify. Start and check-response
 * messages reset the model, remove any current NewAdvView, fill the model, then add a new view and
 * call showAdv. A change message only updates collapse and re-shows the view that is already
 * attached. Stop and close destroy the model state and remove the view. In playback, start is
 * skipped when the same ad is already attached, and stop and change apply only when their ad id
 * matches the stored adId. The model is the state the view reads when it shows.
 */
package com.sybelio.library.liveroom.os.feature.newadv

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.socket.kodec.CheckCornerAdRes
import com.sybelio.library.liveroom.os.socket.kodec.CornerAdChangeBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.CornerAdStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.CornerAdStatus
import com.sybelio.library.liveroom.os.socket.kodec.CornerAdStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

/**
 *
 *
 * 角标广告功能逻辑类
 *
 */
class NewAdvLogicAgent(feature: NewAdvFeature?) :
        AbstractLogicFeatureAgent<NewAdvFeature, NewAdvModel>(feature),
        CourseMsgObserver<MsgType>, CourseNotifyObserver {
    /**
     * Subscribing in init means messages and the close notify can reach this agent as soon as it
     * is constructed.
     */
    init {
        // Msg
        CourseMessageDispatch.withMsg()
                .subscribe(this,
                        MsgType.CORNER_AD_START_BROADCAST,
                        MsgType.CORNER_AD_STOP_BROADCAST,
                        MsgType.CORNER_AD_CHANGE_BROADCAST,
                        MsgType.CHECK_CORNER_AD_RES)

        // Notify
        CourseMessageDispatch.withNotify().subscribe(this,
                NewAdvCloseNotify::class.java)
    }

    /**
     * The ad view is removed before the base dismissal runs, whatever the exclusive flag is.
     */
    override fun dismissFeatureView(exclusive: Boolean): Boolean {
        dismissMainView()
        return super.dismissFeatureView(exclusive)
    }

    override fun handleMessage(msgType: MsgType?, message: Message<*, *>?, messageData: MessageData<MsgType>?) {
        when (msgType) {
            MsgType.CORNER_AD_START_BROADCAST -> {
                LiveLog.i("KVO::NewAdvLogicAgent", "CORNER_AD_START_BROADCAST Handler")
                // A message of another type or a null ad_id ends handling and leaves the current
                // ad untouched.
                val startMsg = message as? CornerAdStartBroadcast?
                val adId = startMsg?.ad_id ?: return

                // In playback, a replayed start for the ad already shown (same id and its view
                // still attached) is ignored, so the ad is not rebuilt.
                val isPlaybackValidAd = LiveCourseGlobalConfig.isPlayback &&
                        (adId == model?.adId) &&
                        (findMainView() as? NewAdvView)?.parent != null
                if (isPlaybackValidAd) {
                    return
                }

                // Resetting before filling keeps fields of the previous ad, such as collapse, from
                // carrying over.
                model?.reset()

                // 移除当前界面
                dismissMainView()

                model?.adInfo = startMsg?.ad_info
                model?.adId = adId
                // collapse is true only for AD_COLLAPSE; a null or any other status means
                // expanded.
                model?.collapse = startMsg?.status == CornerAdStatus.AD_COLLAPSE

                // 添加到父布局中
                val newAdv = NewAdvView(feature)
                // Small-class rooms add the view without an index, while other rooms pass 1 as the
                // position.
                if (LiveCourseGlobalConfig.isSmallClass) {
                    addMainView(newAdv)
                } else {
                    addMainView(newAdv, 1)
                }
                // 展示广告
                newAdv.showAdv()
            }

            MsgType.CHECK_CORNER_AD_RES -> {
                LiveLog.i("KVO::NewAdvLogicAgent", "CHECK_CORNER_AD_RES Handler")

                // The old ad is always cleared first, so a response with no ad leaves nothing on
                // screen.
                model?.reset()

                // 移除当前界面
                dismissMainView()

                // check 到的逻辑
                val checkMsg = message as? CheckCornerAdRes?
                if (checkMsg?.ad_id == null || checkMsg.ad_info == null) {
                    return
                }

                // After the null check above, ad_info is non-null here, so the view below is added
                // whenever the model exists.
                model?.adInfo = checkMsg.ad_info
                model?.adId = checkMsg.ad_id
                model?.collapse = checkMsg.status == CornerAdStatus.AD_COLLAPSE

                if (model?.adInfo != null) {
                    // 添加到父布局中
                    val newAdv = NewAdvView(feature)
                    if (LiveCourseGlobalConfig.isSmallClass) {
                        addMainView(newAdv)
                    } else {
                        addMainView(newAdv, 1)
                    }
                    // 展示广告
                    newAdv.showAdv()
                }
            }

            MsgType.CORNER_AD_STOP_BROADCAST -> {
                LiveLog.i("KVO::NewAdvLogicAgent", "CORNER_AD_STOP_BROADCAST Handler")
                // In playback, a stop applies only when the message's ad_id equals the stored
                // adId. A message that is not a CornerAdStopBroadcast yields a null id and is
                // dropped unless adId is also null. Outside playback every stop applies.
                val isPlaybackInvalidStop = LiveCourseGlobalConfig.isPlayback &&
                        ((message as? CornerAdStopBroadcast)?.ad_id != model?.adId)
                if (isPlaybackInvalidStop) {
                    return
                }
                // onDestroy clears collapse, adInfo and adId, so later playback stop or change
                // messages for that ad no longer match.
                model?.onDestroy()

                // 移除当前界面
                dismissMainView()
            }

            MsgType.CORNER_AD_CHANGE_BROADCAST -> {
                LiveLog.i("KVO::NewAdvLogicAgent", "CORNER_AD_CHANGE_BROADCAST Handler")
                val isPlaybackInvalidChange = LiveCourseGlobalConfig.isPlayback &&
                        ((message as? CornerAdChangeBroadcast)?.ad_id != model?.adId)
                if (isPlaybackInvalidChange) {
                    return
                }
                // Only collapse changes; an attached view reads it again through showAdv, and no
                // view is created if none is attached.
                model?.collapse = (message as? CornerAdChangeBroadcast)?.status == CornerAdStatus.AD_COLLAPSE
                (findMainView() as? NewAdvView)?.showAdv()
            }

            else -> {}
        }
    }

    override fun handleMessage(msgType: Class<out MessageNotify>?, message: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        // The close notify acts like a stop without the playback id check.
        if (msgType == NewAdvCloseNotify::class.java) {
            model?.onDestroy()

            // 移除当前界面
            dismissMainView()
        }
    }

    /**
     * Any Throwable from finding or removing the view is swallowed, so the handlers always go on
     * to their remaining steps.
     */
    private fun dismissMainView() {
        try {
            removeView(findMainView() as? NewAdvView)
        } catch (e: Throwable) {
        }
    }
}
