/*
 * Handles session events for the playback screen: exit requests, immersive-mode requests, player
 * start failure, and the next-lesson notification it subscribes to in startLogic. Each event maps
 * to one action on the fragment, its activity or the global config.
 */
package com.sybelio.library.liveroom.os.activity.playback2.logic

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.kvo.session.CourseAskExitRoomObserver
import com.sybelio.library.liveroom.kvo.session.CourseAskImmersiveObserver
import com.sybelio.library.liveroom.kvo.session.CoursePlayerInitFailObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.activity.base.logic.BaseFragmentLogic
import com.sybelio.library.liveroom.os.activity.playback2.PlaybackOsRoomActivity
import com.sybelio.library.liveroom.os.activity.playback2.PlaybackOsRoomFragment
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.notify.TransformNextLessionNotify
import com.sybelio.view.toast.YQZYToast

class PlaybackStateLogic(activity: PlaybackOsRoomFragment?) :
    BaseFragmentLogic<PlaybackOsRoomFragment>(activity),
    CourseAskExitRoomObserver, CourseAskImmersiveObserver, CoursePlayerInitFailObserver,
    CourseNotifyObserver {
    override fun handleMessage(
        what: Class<out MessageNotify>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        // The host is cast to PlaybackOsRoomActivity; any other host ignores the notification.
        if (what == TransformNextLessionNotify::class.java) {
            (fragment?.activity as? PlaybackOsRoomActivity)?.showSwitchDialog()
        }
    }

    override fun onAskExitRoom() {
        LiveLog.d("LiveStateLogic", "onAskExitRoom")
        // Each registered interceptor may veto the exit. The first one that returns true stops the
        // loop, and the fragment's back action is skipped.
        for (interrupt in LiveCourseGlobalConfig.EXIT_ROOM_CONFIG.list()) {
            if (interrupt.interruptExitRoom()) {
                return
            }
        }
        // Reached only when no interceptor vetoed, including when the list is empty.
        fragment?.onActivityBackAction()
    }

    override fun onAskImmersive() {
        LiveCourseGlobalConfig.switchImmersive(true)
    }

    override fun onPlayerInitFail() {
        // Shows a fixed failure toast, then finishes the host activity.
        YQZYToast.getCustomToast("播放器启动失败，请清理手机内存或者重装软件后重试").show()
        fragment?.activity?.finish()
    }

    override fun startLogic() {
        super.startLogic()
        CourseMessageDispatch.withNotify().subscribe(
            this, TransformNextLessionNotify::class.java
        )
    }

    override fun stopLogic() {
        super.stopLogic()
        // Drops every subscription this observer holds, matching the single subscribe in
        // startLogic.
        CourseMessageDispatch.withNotify().unsubscribe(this)
    }
}
