/*
 * Holds the process-wide state of one live or playback course room: login course data, the current
 * layout, chat mode, RTC stream mode and gray flags. Most of it delegates to the session, setting
 * and env objects from LiveRoomLibraryConfig. init first tears down the previous room through
 * onDestroy, chooses live or playback from playMode, copies the login data, loads the HTTP config,
 * injects the activity (which measures the screen and rebuilds the layout) and restores the saved
 * stream mode. Layout, immersive and fullscreen switches update COURSE_LAYOUT_DATA or the setting
 * config first, then post dispatch messages so views react asynchronously. Preference keys built
 * from userId and liveId depend on COURSE_DATA, so init must have run before they are used.
 */
package com.sybelio.library.liveroom.os.common.config

import android.app.Activity
import android.os.Build
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.sybelio.library.liveroom.common.config.LiveRoomEnvConfig
import com.sybelio.library.liveroom.common.config.LiveRoomSessionConfig
import com.sybelio.library.liveroom.common.config.LiveRoomSettingConfig
import com.sybelio.library.liveroom.common.config.LiveRoomSocketDnsConfig
import com.sybelio.library.liveroom.common.config.LiveRoomSupportConfig
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil
import com.sybelio.library.liveroom.common.utils.system.SharedPreferencesUtils
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.entity.CommonExtendData
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.entity.LiveCourseExtendData
import com.sybelio.library.liveroom.entity.LoginCourseData
import com.sybelio.library.liveroom.entity.meta.ChatType
import com.sybelio.library.liveroom.entity.meta.CourseLayout
import com.sybelio.library.liveroom.entity.meta.CoursePlayerType
import com.sybelio.library.liveroom.entity.meta.CourseVideoLayout
import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.entity.meta.FlipEvent
import com.sybelio.library.liveroom.entity.meta.FlipEventSource
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.entity.meta.LiveRoomLayoutType
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.manager.LiveRoomStatisticsManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.chat.EmojiHelper
import com.sybelio.library.liveroom.os.common.exitroom.LiveRoomExitRoomConfig
import com.sybelio.library.liveroom.os.common.utils.CpuMemoryChecker
import com.sybelio.library.liveroom.os.entity.OsCommonExtendData
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo
import com.sybelio.library.liveroom.os.entity.course.PaybackCourseInfo
import com.sybelio.library.liveroom.os.entity.layout.normal.CourseNormalLayout
import com.sybelio.library.liveroom.os.entity.layout.normal.CourseSmallClassLayout
import com.sybelio.library.liveroom.os.entity.layout.normal.CourseSmallClassPadLayout
import com.sybelio.library.liveroom.os.feature.model.ConnectMicModel
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomChatSwitchNotify
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomLayoutSwitchNotify
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.autoswitchline.ConcreteAutomaticSwitchLineWatched
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.helper.FeatureHelper
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.VideoSourceType
import com.sybelio.library.liveroom.os.support.activity.BaseLiveFragmentActivity
import com.sybelio.library.liveroom.player.log.MediaPlayerLog
import com.sybelio.service.IService
import com.sybelio.service.PostMan
import com.sybelio.service.ServiceCenterManager

import java.text.SimpleDateFormat
import java.util.Date

object LiveCourseGlobalConfig {
    /**
     * confirmActiveUserBack posts message REPEATEDLY_IN_OUT_BOUND only when the recorded count
     * equals exactly this value, so the seventh and later returns do not post it again.
     */
    private const val SHOW_TIP_COUNT = 6

    /**
     * These fields hold the library-level objects themselves, so a change made through either name
     * is seen through both.
     */
    @JvmField
    val DNS_CONFIG: LiveRoomSocketDnsConfig = LiveRoomLibraryConfig.DNS_CONFIG

    @JvmField
    val HTTP_CONFIG = CourseHttpConfig()

    @JvmField
    val SUPPORT_CONFIG: LiveRoomSupportConfig = LiveRoomLibraryConfig.SUPPORT_CONFIG

    @JvmField
    val SESSION_CONFIG: LiveRoomSessionConfig = LiveRoomLibraryConfig.SESSION_CONFIG

    @JvmField
    val SETTING_CONFIG: LiveRoomSettingConfig = LiveRoomLibraryConfig.SETTING_CONFIG

    @JvmField
    val GRADING_CONFIG = GradingConfig()

    /**
     * The as? cast only checks the LoginCourseData type, because the generic argument is erased at
     * runtime. When the cast fails, a separate instance is created, and commonExtendData still
     * reads the library's own COURSE_DATA rather than this one.
     */
    @JvmField
    val COURSE_DATA: LoginCourseData<CommonExtendData> =
        LiveRoomLibraryConfig.COURSE_DATA as? LoginCourseData<CommonExtendData> ?: LoginCourseData(OsCommonExtendData())

    @JvmField
    val SHARED_REFERENCES: SharedPreferencesUtils = LiveRoomLibraryConfig.SHARED_REFERENCES

    @JvmField
    val ENV: LiveRoomEnvConfig = LiveRoomLibraryConfig.ENV

    /**
     * In-memory quality mode. init restores it from preferences and switchStreamMode changes and
     * persists it.
     */
    @JvmField
    var streamMode: RtcStreamMode = RtcStreamMode.NORMAL
    /**
     * Set to true by every switchStreamMode call, reset to false by init, and exposed through
     * getStreamModeChange and setStreamModeChange.
     */
    private var streamModeChange = false
    /**
     * Returned by dnsUserId in place of the user id when public test network support is on.
     */
    private const val TEST = "test"

    @JvmField
    val PAYBACK_INFO = PaybackCourseInfo()

    @JvmField
    val LIVE_INFO = LiveCourseInfo()

    @JvmField
    val EXIT_ROOM_CONFIG = LiveRoomExitRoomConfig()

    @JvmStatic
    var chatType: ChatType = ChatType.GROUP_CHAT
        set(value) {
            field = value
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(
                LiveRoomChatSwitchNotify::class.java
            )
        }

    /**
     * Change this through setCurrentLayout so the layout object is rebuilt and
     * LiveRoomLayoutSwitchNotify is posted. finish writes NONE directly and therefore does
     * neither.
     */
    @JvmField
    var currentLayout = CourseLayout.NONE

    @JvmField
    var isHeaddressConfig = HeadAddressConfig()

    @JvmField
    var grayConfig = GrayConfig()

    @JvmField
    var isPermissionGuide = false

    @JvmStatic
    var isSpeakTogetherUsingRtc = false

    @JvmStatic
    var isVoiceGameUsingRtc = false

    /**
     * Green screen takes priority over small class. For example, a green-screen live course whose
     * currentLayout is SMALL_CLASS yields GREEN_SCREEN, and every other case falls to
     * THREE_SCREEN.
     */
    @JvmStatic
    val layoutType: LiveRoomLayoutType
        get() = if (LiveCourseGlobalConfig.isGreenScreen) {
            LiveRoomLayoutType.GREEN_SCREEN
        } else if (LiveCourseGlobalConfig.isSmallClass) {
            LiveRoomLayoutType.SMALL_CLASS
        } else {
            LiveRoomLayoutType.THREE_SCREEN
        }

    @JvmStatic
    var coursePlayerType: CoursePlayerType
        get() = LiveRoomLibraryConfig.coursePlayerType
        set(coursePlayerType) {
            LiveRoomLibraryConfig.coursePlayerType = coursePlayerType
        }

    @JvmStatic
    var courseVideoType: CourseVideoType
        get() = LiveRoomLibraryConfig.courseVideoType
        set(courseVideoType) {
            LiveRoomLibraryConfig.courseVideoType = courseVideoType
        }

    @JvmStatic
    var deviceType: Int
        get() = ENV.deviceType
        set(deviceType) {
            ENV.deviceType = deviceType
        }

    @JvmStatic
    var version: Int
        get() = ENV.version
        set(version) {
            ENV.version = version
        }

    @JvmStatic
    var appType: Int
        get() = ENV.appType
        set(appType) {
            ENV.appType = appType
        }

    @JvmStatic
    val isTest: Boolean
        get() = LiveRoomLibraryConfig.isTest()

    @JvmStatic
    val isProd: Boolean
        get() = LiveRoomLibraryConfig.isProd()

    @JvmStatic
    val isPhoneLayout: Boolean
        get() = !ENV.isPadLayout

    @JvmStatic
    val isPadLayout: Boolean
        get() = ENV.isPadLayout

    @JvmStatic
    val isThreeScreen: Boolean
        get() = currentLayout == CourseLayout.THREE_SCREEN_NORMAL

    @JvmStatic
    val isNormalScreen: Boolean
        get() = currentLayout == CourseLayout.NORMAL

    @JvmStatic
    val isFullScreen: Boolean
        get() = currentLayout == CourseLayout.FULL_SCREEN

    @JvmStatic
    val isSmallClass: Boolean
        get() = currentLayout == CourseLayout.SMALL_CLASS

    @JvmStatic
    val isSmallStoveVideoSource: Boolean
        get() = VideoSourceType.VIDEO_SOURCE_SMALL_STOVE_CLASS.equals(LIVE_INFO.videoSourceType)

    @JvmStatic
    val isThreeScreenDunDun: Boolean
        get() = VideoSourceType.VIDEO_SOURCE_DUNDUN_LIVE.equals(LIVE_INFO.videoSourceType)

    @JvmStatic
    val isSmallClassVideoSource: Boolean
        get() = VideoSourceType.VIDEO_SOURCE_HALF_LIVE_SMALL_CLASS.equals(
            LIVE_INFO.videoSourceType
        )

    @JvmStatic
    val isLiving: Boolean
        get() = CourseVideoType.OPEN_CLASS_LIVE == courseVideoType

    @JvmStatic
    val isPlayback: Boolean
        get() = CourseVideoType.OPEN_CLASS_PLAYBACK == courseVideoType

    @JvmStatic
    val isPlaybackNewApi: Boolean
        get() = PAYBACK_INFO.isNewApi

    @JvmStatic
    val isAccompanyLive: Boolean
        get() = LIVE_INFO.videoSourceType == VideoSourceType.VIDEO_SOURCE_ACCOMPANY_LIVE

    @JvmStatic
    val isSelected: Boolean
        get() {
            // The connect-mic state lives in the feature model. This returns false when that
            // feature is not registered or its model is not a ConnectMicModel; isOnStage and
            // isConnectingMic follow the same pattern.
            val featureModel = FeatureHelper.getFeatureModel(FeatureEnum.CONNECT_MIC_BOARD.name)
            val connectMicModel = if (featureModel is ConnectMicModel) featureModel else null
            return connectMicModel?.isSelected() ?: false
        }

    @JvmStatic
    val isOnStage: Boolean
        get() {
            val featureModel = FeatureHelper.getFeatureModel(FeatureEnum.CONNECT_MIC_BOARD.name)
            val connectMicModel = if (featureModel is ConnectMicModel) featureModel else null
            return connectMicModel?.isOnStage() ?: false
        }

    @JvmStatic
    fun isGroupChatType(): Boolean {
        return ChatType.GROUP_CHAT == chatType
    }

    @JvmStatic
    fun isPrivateChatType(): Boolean {
        return ChatType.PRIVATE_CHAT == chatType
    }

    /**
     * Small-class playback always counts as master full screen, whatever the saved video layout
     * setting is.
     */
    @JvmStatic
    val isMasterFullScreen: Boolean
        get() = CourseVideoLayout.FULL_SCREEN == SETTING_CONFIG.getCourseVideoLayout() || (isSmallClass && isPlayback)

    /**
     * The first call on a device below API 24 sets the gray flag low_performance. Later calls
     * therefore take the first branch, so the automatic switch to SMOOTH happens at most once, and
     * only when ModeSteamUtilSP reports that stream mode is not closed.
     */
    @JvmStatic
    fun isLowMobilePhone(): Boolean {
        var isLowMobilePhone = false
        val sdkInt = Build.VERSION.SDK_INT
        if (grayConfig.low_performance) {
            isLowMobilePhone = true
        } else if (sdkInt < 24) {
            isLowMobilePhone = true
            grayConfig.low_performance = true
            if (!ModeSteamUtilSP.getIsCloseStreamMode()) {
                if (grayConfig.low_performance) {
                    // switchStreamMode also persists the mode under a key built from COURSE_DATA,
                    // so this relies on the course data already being copied.
                    switchStreamMode(RtcStreamMode.SMOOTH)
                }
            }
        }
        return isLowMobilePhone
    }

    @JvmStatic
    val isGreenScreen: Boolean
        get() = if (isPlayback && PAYBACK_INFO.videoSourceType == VideoSourceType.VIDEO_SOURCE_GREEN_SCREEN) {
            true
        } else isLiving && LIVE_INFO.videoSourceType == VideoSourceType.VIDEO_SOURCE_GREEN_SCREEN

    @JvmStatic
    val isNewPk: Boolean
        get() = LIVE_INFO.isNewPk

    @JvmStatic
    val isNewPlayback: Boolean
        get() = isPlaybackNewApi && isPlayback

    @JvmStatic
    val isOldPlayback: Boolean
        get() = !isPlaybackNewApi && isPlayback

    @JvmStatic
    val isLowPrice: Boolean
        get() = COURSE_DATA.courseType == 4 || COURSE_DATA.courseType == 5

    @JvmStatic
    val isConnectingMic: Boolean
        get() {
            val featureModel = FeatureHelper.getFeatureModel(FeatureEnum.CONNECT_MIC_BOARD.name)
            val connectMicModel = if (featureModel is ConnectMicModel) featureModel else null
            return connectMicModel?.isConnectingMic() ?: false
        }

    @JvmStatic
    fun isShowDashBoard(): Boolean {
        // A gray flag that is null or missing counts as off; isUseNewVoiceScore treats
        // new_voice_test the same way.
        return grayConfig.student_question_dashboard ?: false
    }

    @JvmStatic
    fun isPlayerConfig(): Boolean {
        return false
    }

    @JvmStatic
    fun isUseM3u8Config(): Boolean {
        return true
    }

    @JvmStatic
    fun isUseM3u8(): Boolean {
        // Defaults to true until saveUserM3u8 has stored a value.
        return SHARED_REFERENCES.getBoolean("Live_Room_isUseM3u8", true)
    }

    @JvmStatic
    fun saveUserM3u8(isUseM3u8: Boolean) {
        SHARED_REFERENCES.putBoolean("Live_Room_isUseM3u8", isUseM3u8)
    }

    @JvmStatic
    fun isUseNewVoiceScore(): Boolean {
        return grayConfig.new_voice_test ?: false
    }

    @JvmStatic
    fun <T : LiveCourseExtendData<T>> init(activity: Activity?, loginCourseData: LoginCourseData<T>?) {
        // Runs before the null checks, so the previous room's info, HTTP config, line switching
        // and gray config are cleared even when activity or loginCourseData is null.
        onDestroy()
        if (activity != null) {
            if (loginCourseData != null) {
                // playMode 2 selects playback and any other value selects live. Both branches
                // reset both info objects and differ only in reset order and in the video type
                // they set.
                if (2 == loginCourseData.playMode) {
                    LIVE_INFO.reset()
                    PAYBACK_INFO.reset()
                    courseVideoType = CourseVideoType.OPEN_CLASS_PLAYBACK
                } else {
                    PAYBACK_INFO.reset()
                    LIVE_INFO.reset()
                    courseVideoType = CourseVideoType.OPEN_CLASS_LIVE
                }

                EXIT_ROOM_CONFIG.reset()
                // COURSE_DATA must be filled before the stream mode key is built below, because
                // that key concatenates userId and liveId.
                COURSE_DATA.copyOf(loginCourseData, OsCommonExtendData())
                if (courseVideoType == CourseVideoType.OPEN_CLASS_LIVE) {
                    LIVE_INFO.loadStudentListInfo()
                }
                HTTP_CONFIG.loadConfig()
                // Failures while setting up the player log directory are swallowed so that room
                // initialisation still continues.
                try {
                    MediaPlayerLog.setLogFileDir("${LiveRoomCacheUtil.getStorageDir()}/yqplayer")
                    MediaPlayerLog.clearWeekHistory("${LiveRoomCacheUtil.getStorageDir()}/yqplayer")
                } catch (e: Throwable) {
                }

                // Stores the activity, measures the screen and, when the size changed, rebuilds
                // the layout and posts message STATE_REFRESH_LAYOUT, all before the library init
                // runs.
                injectActivity(activity)
                try {
                    LiveRoomLibraryConfig.init(activity, loginCourseData, OsCommonExtendData())
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // 初始化 流模式
                val cache = COURSE_DATA.userId + "_" + COURSE_DATA.liveId + "_" + "RtcStreamMode" + "_"
                val stremModeType = SHARED_REFERENCES.getString(cache, "普通")
                LiveLog.d("stremModeType---", "stremModeType=${stremModeType}")
                LiveLog.d("0123", "stremModeType=${stremModeType}")
                // Both "极速" and "专注" restore LIMIT; the distinction lives only in the saved label,
                // which switchStreamMode picks from small_class_focus_mode. A label not listed
                // here leaves streamMode at its current value.
                when (stremModeType) {
                    "普通" -> streamMode = RtcStreamMode.NORMAL
                    "流畅" -> streamMode = RtcStreamMode.SMOOTH
                    "极速" -> streamMode = RtcStreamMode.LIMIT
                    "专注" -> streamMode = RtcStreamMode.LIMIT

                }
                LiveLog.d("stremModeType---1", "streamMode=${streamMode}")
                streamModeChange = false
                // When course data was given, the emoji helper is torn down here and then
                // re-initialised below. EmojiHelper.init runs on every call either way.
                EmojiHelper.onDestroy()
            }
        }
        EmojiHelper.init()

        // The APM log intercept is installed on every init call and removed again by finish.
        LiveRoomStatisticsManager.setLiveRoomLogIntercept { logApmObj ->
            CpuMemoryChecker.default.fixLogApm(logApmObj)
        }
    }

    @JvmStatic
    fun finish() {
        // Detaches the activity and the log intercept but does not call onDestroy, so the course
        // info objects stay as they are until the next init.
        currentLayout = CourseLayout.NONE
        SESSION_CONFIG.injectActivity(null)
        LiveRoomStatisticsManager.setLiveRoomLogIntercept(null)
    }

    @JvmStatic
    fun injectFragment(fragment: Fragment?) {
        SESSION_CONFIG.injectFragment(fragment)
    }

    @JvmStatic
    fun onStop() {
        LIVE_INFO.onStop()
    }

    @JvmStatic
    fun onDestroy() {
        // Resets the per-room objects and the permission-guide flag. currentLayout, chatType and
        // streamMode are not touched here.
        PAYBACK_INFO.onDestroy()
        LIVE_INFO.onDestroy()
        HTTP_CONFIG.onDestroy()
        EXIT_ROOM_CONFIG.onDestroy()
        ConcreteAutomaticSwitchLineWatched.getInstance().clearAutomaticoSwitchLineWatcher()
        SwitchLineManager.instance.onDestroy()
        try {
            // Exceptions from the library teardown are ignored so the remaining resets still run.
            LiveRoomLibraryConfig.onDestroy()
        } catch (e: Throwable) {
        }
        GRADING_CONFIG.onDestroy()
        isHeaddressConfig.onDestroy()
        grayConfig.onDestroy()
        isPermissionGuide = false
    }

    @JvmStatic
    fun setScreenSize(
        _landscapeScreenWidth: Int,
        _landscapeScreenHeight: Int
    ) {
        // Nothing happens unless the size differs. Measuring 2340x1080 twice rebuilds the layout
        // and posts STATE_REFRESH_LAYOUT only the first time. Callers pass landscape values with
        // the width not smaller than the height, as injectActivity does.
        if (SESSION_CONFIG.COURSE_LAYOUT_DATA.getDeviceScreenWidth() != _landscapeScreenWidth || SESSION_CONFIG.COURSE_LAYOUT_DATA.getDeviceScreenHeight() != _landscapeScreenHeight) {
            SESSION_CONFIG.COURSE_LAYOUT_DATA.setDeviceScreenWidth(_landscapeScreenWidth)
            SESSION_CONFIG.COURSE_LAYOUT_DATA.setDeviceScreenHeight(_landscapeScreenHeight)
            // The size is stored before reloadLayout because the new layout object is built from
            // the stored device width and height.
            reloadLayout()
            CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.STATE_REFRESH_LAYOUT, false)
        }
    }

    @JvmStatic
    fun scheduleSwitchFlip(source: FlipEventSource?, flipEvent: FlipEvent) {
        // Green screen and small class react in opposite ways to the same flip. For a green-screen
        // course, a left flip posts GREEN_CHAT_HIDE and clears greenChatShowLock, while a right
        // flip posts GREEN_CHAT_SHOW and sets it. For a small class, left posts GREEN_CHAT_SHOW and
        // right posts GREEN_CHAT_HIDE. Both checks are independent, so both blocks run when both
        // flags are true.
        if (FlipEvent.LEFT.equals(flipEvent)) {
            LiveLog.d("scheduleSwitchFlip", flipEvent.name)
            if (isGreenScreen) {
                //绿幕课左翻
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.GREEN_CHAT_HIDE)
                LIVE_INFO.greenChatShowLock = false
            }
            if (isSmallClass) {//小班课 左翻
                // Elapsed milliseconds are converted to fractional seconds before being compared
                // with 1.5, so any gap below 1500 ms returns early. The green-screen right flip
                // shares the same lastShowChatTime throttle.
                if ((System.currentTimeMillis() - LIVE_INFO.lastShowChatTime) / 1000.0 < 1.5) {
                    return
                }
                LIVE_INFO.lastShowChatTime = System.currentTimeMillis()
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.GREEN_CHAT_SHOW)
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.BULLETCHAT_SHOW)
                LIVE_INFO.greenChatShowLock = false
            }
        } else if (FlipEvent.RIGHT.equals(flipEvent)) {
            LiveLog.d("scheduleSwitchFlip", flipEvent.name)
            if (isGreenScreen) {
                //绿幕课右翻
                if ((System.currentTimeMillis() - LIVE_INFO.lastShowChatTime) / 1000.0 < 1.5) {
                    return
                }
                LIVE_INFO.lastShowChatTime = System.currentTimeMillis()
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.GREEN_CHAT_SHOW)
                LIVE_INFO.greenChatShowLock = true
            }
            if (isSmallClass) {//小班课 右翻
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.GREEN_CHAT_HIDE)
                LIVE_INFO.greenChatShowLock = true
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.BULLETCHAT_HIDE)
            }
        }
    }

    @JvmStatic
    fun scheduleImmersiveTouch(activity: Activity?) {
        // Does nothing for an activity that SystemUtil reports as invalid. Otherwise it enters
        // immersive mode only if not already in it, and cancels any pending message ASK_IMMERSIVE.
        if (SystemUtil.isActivityInviladate(activity)) {
            return
        }
        if (!SESSION_CONFIG.COURSE_LAYOUT_DATA.immersive) {
            unschedulerDelayedTouch()
            switchImmersive(true)
        }
    }

    @JvmStatic
    fun scheduleUnImmersiveTouch(activity: Activity?) {
        if (SystemUtil.isActivityInviladate(activity)) {
            return
        }
        // Always cancels the pending message ASK_IMMERSIVE, even when immersive mode is already
        // off.
        unschedulerDelayedTouch()
        if (SESSION_CONFIG.COURSE_LAYOUT_DATA.immersive) {
            switchImmersive(false)
        }
    }

    @JvmStatic
    fun scheduleSwitchTouch(activity: Activity?) {
        if (SystemUtil.isActivityInviladate(activity)) {
            return
        }
        // Toggles immersive mode. Leaving it arms the 5-second message ASK_IMMERSIVE, while
        // entering it cancels that message.
        if (!SESSION_CONFIG.COURSE_LAYOUT_DATA.immersive) {
            unschedulerDelayedTouch()
            switchImmersive(true)
        } else {
            switchImmersive(false)
            scheduleDelayedTouch()
        }
    }

    @JvmStatic
    fun scheduleDelayedTouch() {
        // The pending ASK_IMMERSIVE is removed first, so repeated touches restart the 5000 ms
        // countdown instead of queueing several messages.
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.ASK_IMMERSIVE)
        CourseMessageDispatch.withEvent().sendEmptyMessageDelayed(CourseMessageEvent.ASK_IMMERSIVE, (5 * 1000).toLong())
    }

    @JvmStatic
    fun unschedulerDelayedTouch() {
        CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.ASK_IMMERSIVE)
    }

    @JvmStatic
    fun setCurrentLayout(currentLayout: CourseLayout?) {
        // A null layout is ignored, and passing the current layout is a no-op with no rebuild and
        // no notify.
        if (currentLayout == null) {
            return
        }
        if (currentLayout != LiveCourseGlobalConfig.currentLayout) {
            // The field is assigned before reloadLayout because reloadLayout chooses the layout
            // class from currentLayout.
            LiveCourseGlobalConfig.currentLayout = currentLayout
            reloadLayout()
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(
                LiveRoomLayoutSwitchNotify::class.java
            )
        }
    }

    //关闭 切回前台的 效果
    @JvmStatic
    fun confirmActiveUserBack(): Boolean {
        // Returns whether userActiveWillResume was set and always clears that flag through also.
        // Each true result appends a timestamp to backgroundData.
        return if (SESSION_CONFIG.userActiveWillResume) {
            // A new formatter is created on each call and uses the default locale.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val element = format.format(Date())
            SESSION_CONFIG.backgroundData.add(element)
            if (SESSION_CONFIG.backgroundData.size == SHOW_TIP_COUNT) {
                //弹提示
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.REPEATEDLY_IN_OUT_BOUND)
            }
            true
        } else {
            false
        }.also {
            SESSION_CONFIG.userActiveWillResume = false
        }
    }

    @JvmStatic
    fun switchFullscrean(fullscrean: Boolean) {
        // The flag is written before message STATE_SWITCH_FULLSCREEN is posted, so receivers read
        // the new value; switchImmersive does the same with message STATE_SWITCH_IMMERSIVE.
        SESSION_CONFIG.COURSE_LAYOUT_DATA.fullscrean = fullscrean
        LiveLog.d("switchFullscrean", "" + fullscrean)
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.STATE_SWITCH_FULLSCREEN)
    }

    @JvmStatic
    fun switchImmersive(immersive: Boolean) {
        SESSION_CONFIG.COURSE_LAYOUT_DATA.immersive = immersive
        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.STATE_SWITCH_IMMERSIVE)
    }

    @JvmStatic
    fun switchMasterFullScreen(fullscrean: Boolean) {
        val layout = if (fullscrean) {
            CourseVideoLayout.FULL_SCREEN
        } else {
            CourseVideoLayout.NORMAL
        }
        // Message STATE_REFRESH_LAYOUT is posted only when the video layout actually changes. The
        // choice is still saved and ENTER_MASTER_FULL_SCREEN or EXIT_MASTER_FULL_SCREEN is still
        // posted when it does not change.
        if (SETTING_CONFIG.getCourseVideoLayout() != layout) {
            SETTING_CONFIG.currentMainVideoLayout = layout
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.STATE_REFRESH_LAYOUT, false)
        }
        saveMasterisFullScreen(fullscrean)
        if (fullscrean) {
            //大窗全屏
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ENTER_MASTER_FULL_SCREEN)
        } else {
            //大窗退出全屏
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.EXIT_MASTER_FULL_SCREEN)
        }
    }

    @JvmStatic
    val isFirstLoadingFinished: Boolean
        get() {
            // Returns true when there is no activity, when the activity is not a
            // BaseLiveFragmentActivity, or when it has no courseLoading, so callers never wait in
            // those cases.
            val activcity = LiveCourseGlobalConfig.activcity
            if (activcity is BaseLiveFragmentActivity) {
                val courseLoading = activcity.courseLoading
                return courseLoading?.isFirstLoadingFinished() ?: true
            } else {
                return true
            }
        }

    @JvmStatic
    fun saveMasterisFullScreen(isFullScreen: Boolean) {
        // Example key: "u1_l9_isMasterFullScreen". getIsFullScreen reads the same key and defaults
        // to false.
        SHARED_REFERENCES.putBoolean(
            COURSE_DATA.userId + "_" + COURSE_DATA.liveId + "_isMasterFullScreen",
            isFullScreen
        )
    }

    @JvmStatic
    fun getIsFullScreen(): Boolean {
        return SHARED_REFERENCES.getBoolean(
            COURSE_DATA.userId + "_" + COURSE_DATA.liveId + "_isMasterFullScreen",
            false
        )
    }

    @JvmStatic
    fun fitBound(
        data: CourseActivityLayoutData,
        defaultWidth: Float,
        defaultHeight: Float
    ): BoundValue {
        // Fits the design size inside the landscape screen while keeping its aspect ratio, using
        // the smaller stretch as the scale and centring along the other axis.
        val landscapeScreenWidth: Float = data.getLandscapeScreenWidth().toFloat()
        val landscapeScreenHeight: Float = data.getLandscapeScreenHeight().toFloat()
        val stretchWidth = landscapeScreenWidth / defaultWidth
        val stretchHeight = landscapeScreenHeight / defaultHeight
        // Example: screen 2340x1080 with design 1920x1080 gives stretchWidth 1.21875 and
        // stretchHeight 1.0. The height fills, so scale is 1.0, left is (2340-1920)/2 = 210 and
        // top is 0. Equal ratios take the width branch with top 0.
        return if (stretchWidth > stretchHeight) {//用高填充
            val top = 0f
            val left = (landscapeScreenWidth - defaultWidth * stretchHeight) / 2
            BoundValue(left, top, stretchHeight)
        } else {//使用宽度填充
            val left = 0f
            val top = (landscapeScreenHeight - defaultHeight * stretchWidth) / 2
            BoundValue(left, top, stretchWidth)
        }
    }

    @JvmStatic
    fun fitBound(
        contentWidth: Int,
        contentHeight: Int,
        defaultWidth: Float,
        defaultHeight: Float
    ): BoundValue {
        // Same fit as the overload above, but for an arbitrary content size. Int divided by Float
        // gives a Float stretch.
        val stretchWidth = contentWidth / defaultWidth
        val stretchHeight = contentHeight / defaultHeight
        return if (stretchWidth > stretchHeight) {//用高填充
            val top = 0f
            val left = (contentWidth.toFloat() - defaultWidth * stretchHeight) / 2
            BoundValue(left, top, stretchHeight)
        } else {//使用宽度填充
            val left = 0f
            val top = (contentHeight.toFloat() - defaultHeight * stretchWidth) / 2
            BoundValue(left, top, stretchWidth)
        }
    }

    @JvmStatic
    val dnsUserId: String
        get() = if (SUPPORT_CONFIG.isSupportPublicTestNetwork) {
            TEST
        } else {
            COURSE_DATA.userId ?: ""
        }

    //唯一性的 漏斗码-playback
    @JvmStatic
    fun playBackCourseToken(): String {
        // When liveId, groupId or userId is null, the current millis make the token different on every
        // call. Otherwise it is stable for the same live, group, user and video type. The other
        // token methods below follow the same rule with their own suffixes.
        return if (COURSE_DATA.liveId == null || COURSE_DATA.groupId == null || COURSE_DATA.userId == null) {
            "${System.currentTimeMillis()}-palyback"
        } else "${COURSE_DATA.liveId}-${COURSE_DATA.groupId}-${COURSE_DATA.userId}-${courseVideoType.name}-palyback"
    }

    //唯一性的 漏斗码-绿幕课单点锁
    @JvmStatic
    fun userGreenScreenCourseToken(): String {
        // Only two values exist, so every course that is not green screen shares the same lock
        // token.
        return if (isGreenScreen) {
            "greenscreenlock"
        } else "smallscreenlock"
    }

    //唯一性的 漏斗码
    @JvmStatic
    fun userCourseToken(): String {
        return if (COURSE_DATA.liveId == null || COURSE_DATA.groupId == null || COURSE_DATA.userId == null) {
            "${System.currentTimeMillis()}"
        } else "${COURSE_DATA.liveId}-${COURSE_DATA.groupId}-${COURSE_DATA.userId}-${courseVideoType.name}"
    }
    @JvmStatic
    fun userMVPCourseToken(): String {
        return if (COURSE_DATA.liveId == null || COURSE_DATA.groupId == null || COURSE_DATA.userId == null) {
            "${System.currentTimeMillis()}"
        } else "${COURSE_DATA.liveId}-${COURSE_DATA.groupId}-${COURSE_DATA.userId}-${courseVideoType.name}mvp"
    }
    @JvmStatic
    fun userPetWelcomeViewToken(): String {
        return if (COURSE_DATA.liveId == null || COURSE_DATA.groupId == null || COURSE_DATA.userId == null) {
            "${System.currentTimeMillis()}"
        } else "${COURSE_DATA.liveId}-${COURSE_DATA.groupId}-${COURSE_DATA.userId}-${courseVideoType.name}pet"
    }

    //唯一性的 漏斗码
    @JvmStatic
    fun userShowPKStartToken(): String {
        // There is no fallback here; null ids are written into the string as "null".
        return "${COURSE_DATA.liveId}-${COURSE_DATA.groupId}-${COURSE_DATA.userId}"
    }

    @JvmStatic
    fun playerType(): CoursePlayerType {
        val playerType = SHARED_REFERENCES.getString("Live_Room_MediaType", "YQ_VIDEO")
        // Any stored value other than "EXO_VIDEO", including no value at all, gives YQ_VIDEO.
        return if ("EXO_VIDEO" == playerType) {
            CoursePlayerType.EXO_VIDEO
        } else {
            CoursePlayerType.YQ_VIDEO
        }

    }

    @JvmStatic
    fun savePlayerType(playerType: CoursePlayerType) {
        // Every type except EXO_VIDEO is stored as "YQ_VIDEO", matching how playerType reads it
        // back.
        when (playerType) {
            CoursePlayerType.EXO_VIDEO -> SHARED_REFERENCES.putString(
                "Live_Room_MediaType",
                "EXO_VIDEO"
            )
            else -> {
                SHARED_REFERENCES.putString("Live_Room_MediaType", "YQ_VIDEO")
            }
        }
    }

    fun getStreamModeChange(): Boolean {
        return streamModeChange
    }

    @JvmStatic
    fun onExitLiveSdk(activity: Activity?) {
        try {
            // Message USER_EXIT_ROOM is posted before the service lookup, so it goes out even when
            // the service or the activity is missing. Exceptions are only printed.
            CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.USER_EXIT_ROOM)
            val service = ServiceCenterManager.getService("live_sdk")
            if (service == null || activity == null) {
                return
            }
            val bundle = Bundle()
            val postMan = PostMan("live_sdk_exit", bundle)
            service.openActivity(activity, postMan)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun reinit(loginCourseData: LoginCourseData<*>?) {

        // Replaces only the course data and leaves the info objects, layout and stream mode
        // unchanged.
        COURSE_DATA.copyOf(loginCourseData, OsCommonExtendData())
    }

    @JvmStatic
    val activcity: Activity?
        get() = SESSION_CONFIG.getActivcity()

    fun injectActivity(activity: Activity?) {
        SESSION_CONFIG.injectActivity(activity)
        // The measured size is normalised to landscape. For example, a portrait reading of
        // 1080x2340 becomes setScreenSize(2340, 1080).
        val size = SystemUtil.getScreenSize(activity)
        val width: Int = size.x
        val height: Int = size.y
        val maxWidth: Int = if (width > height) width else height
        val maxHeight: Int = if (width > height) height else width
        setScreenSize(maxWidth, maxHeight)
    }

    fun reloadLayout() {
        LiveLog.e(
            "CourseActivityLayout",
            "deviceScreenWidth:${SESSION_CONFIG.COURSE_LAYOUT_DATA.getDeviceScreenWidth()} deviceScreenHeight:${SESSION_CONFIG.COURSE_LAYOUT_DATA.getDeviceScreenHeight()}"
        )
        // The small-class layouts are used only while living; small-class playback falls through
        // to CourseNormalLayout. initLayout runs on each new object right after it is assigned.
        if (CourseLayout.SMALL_CLASS == currentLayout && LiveCourseGlobalConfig.isLiving) {
            // The pad layout is chosen from the env pad flag, not from the screen size.
            if (LiveCourseGlobalConfig.isPadLayout) {
                SESSION_CONFIG.COURSE_LAYOUT_DATA.currentCourseLayout =
                    CourseSmallClassPadLayout(
                        SESSION_CONFIG.COURSE_LAYOUT_DATA.deviceScreenWidth,
                        SESSION_CONFIG.COURSE_LAYOUT_DATA.deviceScreenHeight
                    )
            } else {
                SESSION_CONFIG.COURSE_LAYOUT_DATA.currentCourseLayout =
                    CourseSmallClassLayout(
                        SESSION_CONFIG.COURSE_LAYOUT_DATA.deviceScreenWidth,
                        SESSION_CONFIG.COURSE_LAYOUT_DATA.deviceScreenHeight
                    )
            }
            SESSION_CONFIG.COURSE_LAYOUT_DATA.currentCourseLayout.initLayout()
        } else {
            SESSION_CONFIG.COURSE_LAYOUT_DATA.currentCourseLayout =
                CourseNormalLayout(
                    SESSION_CONFIG.COURSE_LAYOUT_DATA.deviceScreenWidth,
                    SESSION_CONFIG.COURSE_LAYOUT_DATA.deviceScreenHeight
                )
            SESSION_CONFIG.COURSE_LAYOUT_DATA.currentCourseLayout.initLayout()
        }
    }

    fun setStreamModeChange(streamModeChange: Boolean) {
        LiveCourseGlobalConfig.streamModeChange = streamModeChange
    }

    @JvmStatic
    val fragment: Fragment?
        get() = SESSION_CONFIG.getFragment()

    @JvmStatic
    val isSupportRtcCtrl: Boolean
        get() = grayConfig.rtc_channel_in_and_out_limit

    @JvmStatic
    val isSupportRtcReport: Boolean
        get() = grayConfig.rtc_event_report_limit

    @JvmStatic
    val commonExtendData: OsCommonExtendData?
        get() {
            // Returns null when the library's extended fields are not an OsCommonExtendData.
            val courseExtendData = LiveRoomLibraryConfig.COURSE_DATA.extendedFields
            return if (courseExtendData is OsCommonExtendData) {
                courseExtendData
            } else null
        }

    @JvmStatic
    fun switchStreamMode(_streamMode: RtcStreamMode) {
        streamMode = _streamMode
        LiveLog.d("0123--000", "----" + _streamMode.toString())
        // Example: LIMIT with small_class_focus_mode set to true is saved as "专注", while LIMIT
        // with that flag false or null is saved as "极速".
        val streamModeType =
            if (streamMode == RtcStreamMode.NORMAL) "普通" else if (streamMode == RtcStreamMode.SMOOTH) "流畅" else if (streamMode == RtcStreamMode.LIMIT && grayConfig.small_class_focus_mode == true) "专注" else if (streamMode == RtcStreamMode.LIMIT && grayConfig.small_class_focus_mode != true) "极速" else ""
        LiveLog.d("LiveCourseGlobalConfig", "----" + streamModeType)
        LiveLog.d("0123--22", "----" + streamModeType)
        // Set to true on every call, even when the mode has not changed.
        streamModeChange = true
        // This is the same key that init reads, so the choice is restored for this user and live
        // on the next entry.
        val cache = COURSE_DATA.userId + "_" + COURSE_DATA.liveId + "_" + "RtcStreamMode" + "_"
        SHARED_REFERENCES.putString(cache, streamModeType)
    }
}
