/*
 * Rebuilds the live-room layout when a layout switch notification arrives. startLogic subscribes
 * to LiveRoomLayoutSwitchNotify, and stopLogic removes every subscription of this object.
 * handleMessage compares the configured layout type with the current adapter's type. Only when
 * they differ does it destroy the old adapter, turn master full screen off, and build and init the
 * adapter for the new type.
 */
package com.sybelio.library.liveroom.os.activity.live.logic

import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.activity.base.logic.BaseActivityLogic
import com.sybelio.library.liveroom.os.activity.live.LiveOsRoomActivity
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.green.layout.GreenScreenLiveLayoutAdapter
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomLayoutSwitchNotify
import com.sybelio.library.liveroom.os.small.layout.SmallClassLiveLayoutAdapter
import com.sybelio.library.liveroom.os.support.layout.LiveRoomCourseLayoutAdapter
import com.sybelio.library.liveroom.os.three.layout.ThreeScreenDunDunLiveLayoutAdapter
import com.sybelio.library.liveroom.os.three.layout.ThreeScreenLiveLayoutAdapter

class LiveLayoutLogic(activity: LiveOsRoomActivity?) : BaseActivityLogic<LiveOsRoomActivity>(activity),
    CourseNotifyObserver {
    /**
     * This is null until the first switch notification, and it is the only adapter this class
     * keeps.
     */
    private var layoutAdapter: LiveRoomCourseLayoutAdapter? = null

    override fun startLogic() {
        // 增加通知类
        CourseMessageDispatch.withNotify().subscribe(this, LiveRoomLayoutSwitchNotify::class.java)
    }

    override fun handleMessage(what: Class<out MessageNotify>?, data: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        if (what == LiveRoomLayoutSwitchNotify::class.java) {
            // On the first notification the adapter is null, so the comparison fails and an
            // adapter is always built. Later notifications for an unchanged type do nothing.
            if (!LiveCourseGlobalConfig.layoutType.equals(layoutAdapter?.type())) {
                layoutAdapter?.onDestroy()
                layoutAdapter = null
                //-- preset master full = false
                LiveCourseGlobalConfig.switchMasterFullScreen(false)

                // print feature info
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportInjectLog) {
                    CourseFeatureManager.with(activity).printFeatureInfos()
                }
                // Any type other than green screen or small class falls through to a three-screen
                // adapter, with DunDun rooms getting their own variant.
                layoutAdapter = when (LiveCourseGlobalConfig.layoutType) {
                    LiveRoomLayoutType.GREEN_SCREEN -> {
                        GreenScreenLiveLayoutAdapter(activity, true)
                    }
                    LiveRoomLayoutType.SMALL_CLASS -> {
                        SmallClassLiveLayoutAdapter(activity, true)
                    }

                    else -> {
                        // 三分屏
                        if (LiveCourseGlobalConfig.isThreeScreenDunDun) {
                            ThreeScreenDunDunLiveLayoutAdapter(activity, true)
                        } else {
                            ThreeScreenLiveLayoutAdapter(activity, true)
                        }
                    }

                }
                // init is called only after construction and assignment, so the new adapter
                // becomes the current one before it sets itself up.
                layoutAdapter?.init()

            }
        }
    }

    override fun stopLogic() {
        super.stopLogic()
        // 移除通知类
        CourseMessageDispatch.withNotify().unsubscribe(this)
        layoutAdapter?.onDestroy()
        layoutAdapter = null
    }
}
