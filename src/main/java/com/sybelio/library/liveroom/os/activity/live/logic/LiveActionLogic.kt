/*
 * Turns dispatcher messages into actions on the live room activity. startLogic subscribes this
 * object to three integer event tags and to ImmersiveExitNotify. The two handleMessage overloads
 * then receive the tag-based events and the class-based notifications respectively. Every action
 * is skipped when the activity reference is null. stopLogic unsubscribes from both channels.
 */
package com.sybelio.library.liveroom.os.activity.live.logic

import com.sybelio.library.liveroom.common.utils.system.CourseUrlUtils
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.activity.base.logic.BaseActivityLogic
import com.sybelio.library.liveroom.os.activity.live.LiveOsRoomActivity
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.ImmersiveExitNotify

/**
 * 直播相关事件处理
 */
class LiveActionLogic(activity: LiveOsRoomActivity?) : BaseActivityLogic<LiveOsRoomActivity>(activity), CourseEventObserver, CourseNotifyObserver {
    override fun handleMessage(tag: Int, message: Any?, messageData: MessageData<Int>?) {

        when (tag) {

            //退出教室
            CourseMessageEvent.CLOSE_STUDENT_POP_WINDOW -> {
                activity?.buildExitDialog()
            }
            //退出当前页面 并且进入webview
            CourseMessageEvent.IMMEDIATE_EXIT_ROOM -> {
                // A message that is not a String becomes null, so no web view opens, but the
                // activity still finishes below.
                val url = message as? String
                if (StringUtil.isNotEmpty(url)) {
                    // The url is passed through addLandscape first and then through addHideBar
                    // before opening.
                    SystemUtil.openWebView(activity, CourseUrlUtils.addHideBar(CourseUrlUtils.addLandscape(url)), "")
                }
                activity?.finish()
            }

            CourseMessageEvent.KEY_BOARD_HIDE -> {
                activity?.hideNaviBar()
            }

        }
    }

    /**
     * Replaces the base start without calling super, so no session observer is bound here. As a
     * result, super.stopLogic later finds it null.
     */
    override fun startLogic() {
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.IMMEDIATE_EXIT_ROOM, CourseMessageEvent.CLOSE_STUDENT_POP_WINDOW, CourseMessageEvent.KEY_BOARD_HIDE)
        CourseMessageDispatch.withNotify().subscribe(this, ImmersiveExitNotify::class.java)
    }

    override fun stopLogic() {
        super.stopLogic()
        CourseMessageDispatch.withEvent().unsubscribe(this)
        CourseMessageDispatch.withNotify().unsubscribe(this)
    }

    override fun handleMessage(tag: Class<out MessageNotify>?, message: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        when (tag) {
            ImmersiveExitNotify::class.java -> {
                activity?.safeFinish()
            }
        }
    }
}
