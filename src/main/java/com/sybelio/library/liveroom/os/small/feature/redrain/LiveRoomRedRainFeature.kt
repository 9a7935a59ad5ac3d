/*
 * Runs a red-rain overlay: a start broadcast is validated, checked against playback records when
 * in new playback, and then shown as a LiveRoomRedRainView. While a rain is up the feature turns
 * off master full screen and avatar decoration, keeping their earlier state in two fields, and
 * removeSpecificView puts them back when a rain view goes away. Stop broadcasts and feature
 * dismissal release the rain views, and submit results go to every rain view still present.
 */
package com.sybelio.library.liveroom.os.small.feature.redrain

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoNotify
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainStopBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainSubmitResultBroadcast
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.callback.CheckSeaStarCallback

/**
 * 小班课红包雨
 */
class LiveRoomRedRainFeature : AbstractOpenFeature {

    // 是否是全屏状态
    private var isMasterFullScreen = false

    // 保存头像气泡开关
    private var mTempHeadAddressConfig = false

    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)

    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level)

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(LiveRoomRedRainObserver(this))
        exclusiveFeature(FeatureEnum.STAR_ANSWER_LINE_BOARD, FeatureEnum.RECOMMEND_BOARD)
    }

    override fun dismissFeatureView(exclusive: Boolean) {
        // Views are only released here, not passed through removeSpecificView, so the full-screen
        // and avatar restore is done here when a rain view was present.
        val hadRedRain = currents.any { it is LiveRoomRedRainView }
        recycleAll()
        if (hadRedRain) {
            if (mTempHeadAddressConfig) {
                LiveCourseGlobalConfig.isHeaddressConfig.isEnableAvatarDecoration = true
            }
            showFullScreen()
        }
        super.dismissFeatureView(exclusive)
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.RED_RAIN
    }

    /**
     * 判断红包雨不合法的条件
     */
    private fun isIllegal(startBean: SmallClassRedRainStartBroadcast): Boolean {
        // Any missing id or config, or a non-positive time or limit, rejects the broadcast; for
        // example red_rain_time 0, or a user config with max_star_num 0, returns true before the
        // envelope config is read.
        if (startBean.red_rain_id == null) {
            return true
        }
        if (startBean.red_rain_time <= 0) {
            return true
        }
        val bean = startBean.red_rain_user_config
        if (bean == null) {
            return true
        } else {
            if (bean.max_red_envelop_num <= 0) {
                return true
            }
            if (bean.max_star_num <= 0) {
                return true
            }
        }
        val config = startBean.red_rain_red_envelope_config
        if (config == null) {
            return true
        } else {
            if (config.max_star_num <= 0) {
                return true
            }
        }
        return false
    }

    /**
     * [startBean]开始红包雨的广播
     */
    fun showRed(startBean: SmallClassRedRainStartBroadcast) {
        // 如果是非法的条件，直接不显示红包雨
        if (isIllegal(startBean)) {
            return
        }
        // 如果是回放，先进行海星的联网校验
        if (LiveCourseGlobalConfig.isNewPlayback) {
            // The callback does not read grant; doShowRed makes its own PAYBACK_INFO.checkSeaStar
            // test once the request finishes.
            PlaybackHttpManager.checkSeaStar(startBean.red_rain_id
                    ?: "", object : CheckSeaStarCallback {
                override fun onFinished(grant: Boolean) {
                    doShowRed(startBean)
                }
            })
        } else {
            doShowRed(startBean)
        }

    }

    fun doShowRed(startBean: SmallClassRedRainStartBroadcast) {
        // 如果是回放，校验过海星之后如果不可领取，直接toast
        if (LiveCourseGlobalConfig.isNewPlayback && LiveCourseGlobalConfig.PAYBACK_INFO.checkSeaStar(startBean.red_rain_id)) {
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST,
                    "红包雨已领取过")
            return
        }
        // 关闭所有视图
        closeAllRedRainView()
        // 是否全屏变量置换
        isMasterFullScreen = LiveCourseGlobalConfig.isMasterFullScreen
        closeFullScreen()
        // 头像气泡配置替换
        mTempHeadAddressConfig = LiveCourseGlobalConfig.isHeaddressConfig.isEnableAvatarDecoration ?: false
        LiveCourseGlobalConfig.isHeaddressConfig.isEnableAvatarDecoration = false
        val redRainView = LiveRoomRedRainView(parent?.context, this)
        // Setting a listener makes the view clickable, so taps on the overlay are consumed instead
        // of reaching views beneath it.
        redRainView.setOnClickListener {
            // 这里也拦截点击判断
        }
        addView(redRainView)
        redRainView.startCountdown(startBean)
    }

    fun closeAllRedRainView() {
        // Walks a copy of currents so removals made inside removeSpecificView do not disturb the
        // loop.
        for (view in this@LiveRoomRedRainFeature.currents.toMutableList()) {
            if (view is LiveRoomRedRainView) {
                view.releaseView()
                removeSpecificView(view)
            }
        }
    }

    private fun recycleAll() {
        for (view in this.currents) {
            if (view is LiveRoomRedRainView) {
                view.releaseView()
            }
        }
    }

    /**
     * 收到图片挂件的广播
     */
    fun updateAvatarDecorationConfig(enable: Boolean) {
        // Only the saved value changes; the global setting stays off while a rain is shown and
        // takes this value when removeSpecificView runs.
        mTempHeadAddressConfig = enable
    }

    /**
     * 收起双视频压缩视频
     */
    private fun closeFullScreen() {
        if (isMasterFullScreen) {
            LiveCourseGlobalConfig.switchMasterFullScreen(false)
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(ControlRtcVideoNotify::class.java)
        }
    }

    /**
     * 但红包消失时，还原双视频全屏
     */
    private fun showFullScreen() {
        // Acts only when master full screen was on at doShowRed, switching it back and posting the
        // same ControlRtcVideoNotify as closeFullScreen.
        if (isMasterFullScreen) {
            LiveCourseGlobalConfig.switchMasterFullScreen(true)
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(ControlRtcVideoNotify::class.java)
        }
    }

    /**
     * 收到红包雨结果回调
     */
    fun onReceiveResult(data: SmallClassRedRainSubmitResultBroadcast, petRewward: Int) {
        // With no rain view attached the result is dropped.
        currents.forEach {
            if (it is LiveRoomRedRainView) {
                it.receiveResult(data, petRewward)
            }
        }
    }

    // 销毁红包雨
    fun removeSpecificView(view: LiveRoomRedRainView) {
        view.releaseView()
        removeView(view)
        // 头像气泡配置还原
        if (mTempHeadAddressConfig) {
            LiveCourseGlobalConfig.isHeaddressConfig.isEnableAvatarDecoration = true
        }
        showFullScreen()
    }

    /**
     * 收到停止红包雨广播
     */
    fun receiveStopRedRainBroadcast(bean: SmallClassRedRainStopBroadcast) {
        // The bean is not read, so every rain view closes whatever its red_rain_id.
        closeAllRedRainView()
    }


}
