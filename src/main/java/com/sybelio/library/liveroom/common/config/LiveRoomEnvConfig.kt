/*
 * Collects environment facts for the live room: an app type code from the app key, app name and
 * version, whether the screen counts as a pad and which layout fits, camera presence, display
 * resolution, and an HTTP user agent handed to RequestHelper. checkEnv fills most of this and
 * needs a live Activity; with a null activity only loadUserAgent runs. Support flags start true
 * and are only lowered by checkEnv or the disable methods, and onDestroy puts them and the layout
 * flags back. loadUserAgent reads SDK_VERSION from LiveRoomLibraryConfig.ENV, so setSekVersion on
 * that instance must run before checkEnv for the version to appear.
 */
package com.sybelio.library.liveroom.common.config

import android.app.Activity
import android.graphics.Point
import android.os.Build
import com.sybelio.config.BaseAppInfoConfig
import com.sybelio.config.YrConfig
import com.sybelio.library.liveroom.common.utils.ExceptionExecute
import com.sybelio.library.liveroom.common.utils.system.ContextUtil
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.http.RequestHelper
import com.sybelio.utils.ContextProvider
import com.sybelio.utils.Utils
import kotlin.jvm.JvmField

class LiveRoomEnvConfig {
    /**
     * Set by checkAppType; 0 until then, and 4 when the app key matches none of the keys below.
     */
    var appType: Int = 0
    var deviceType = 2
    var version = 1

    var isPadDevice: Boolean = false
        private set
    var isPadLayout: Boolean = false
        private set
    var isStandardPadLayout: Boolean = false
        private set
    var isLoaded: Boolean = false
        private set
    /**
     * Long and short side of the default display in pixels, so width is always the larger; 0 until
     * checkEnv runs with an activity.
     */
    var resolutionWidth: Int = 0
    var resolutionHeight: Int = 0
    var isEnvSupportMic: Boolean = true
        private set
    var isEnvSupportCamera: Boolean = true
        private set
    /**
     * checkEnv also forces this false when no camera is found.
     */
    var isEnvSupportWebRtc: Boolean = true
        private set
    var isEnvSupportGles: Boolean = true
        private set
    var isEnvSupportMobileNetwork: Boolean = true
        private set
    var isEnvSupportExternalStorage: Boolean = true
        private set
    @JvmField
    var APP_NAME = ""
    @JvmField
    var APP_VERSION = ""
    @JvmField
    var APP_VERSION_CODE: Long = 0
    //sdk版本
    @JvmField
    var SDK_VERSION= ""

    /**
     * App keys that checkAppType compares, in order, to choose appType.
     */
    private val  YUNKETANG_APP_KEY = "17Yunketang"
    private val  JZT_APP_KEY = "17Parent"
    private val  XIAOXUE_APP_KEY = "17Student"
    private val  JUNIORPAR_APP_KEY = "17JuniorPar"
    private val  JUNIORTEA_APP_KEY = "17JuniorTea"
    private val  JUNIORSTUE_APP_KEY = "17JuniorStu"
    private val  JUNIORAI_APP_KEY = "17JuniorAi"

    /**
     * 加载user agent
     */
    private fun loadUserAgent() {
        val userAgent: String
        val builder = StringBuffer()
        try {
            // If the property is absent, reading its length throws; the catch leaves the builder
            // empty, which triggers the fallback below.
            val ua = System.getProperty("http.agent")
            var i = 0
            val length = ua.length
            while (i < length) {
                val c = ua[i]
                if (c > 31.toChar() && c < 127.toChar()) {
                    builder.append(c)
                } else {
                    builder.append(String.format("\\u%04x", c.toInt()))
                }
                i++
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }

        try {
            // Fallback when the system agent was empty or failed: OS release, brand and model.
            if (builder.length == 0) {
                builder.append("Linux (Android " + Build.VERSION.RELEASE + ";" + Build.BRAND + " " + Build.MODEL + ")")
            }
            // A non-empty YrConfig.sUserAngent becomes the app part; otherwise
            // packageName/versionName is used.
            if(!Utils.isStringEmpty(YrConfig.sUserAngent)) {
                builder.append(" " + if(!Utils.isStringEmpty(YrConfig.sUserAngent))  YrConfig.sUserAngent else "sampleapp/1.1 Android")
            } else {
                val context = ContextProvider.getApplicationContext()
                builder.append(" " + context.packageName + "/" + ContextUtil.getVersionName())
            }
            // Result has the form "<system agent> <app part> (LIVE SDK/<version>)".
            builder.append(" (LIVE SDK/"+LiveRoomLibraryConfig.ENV.SDK_VERSION + ")")
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }

        userAgent = builder.toString()
        // A failure in either try block still reaches here, and whatever was built so far is used.
        RequestHelper.setUserAgent(userAgent)
    }

    //检测appkey
    fun checkAppType() {
        // The first matching key wins, and any unknown key falls through to 4.
        when {
            Utils.isStringEquals(
                BaseAppInfoConfig.getAppKey(),
                JZT_APP_KEY
            ) -> {
                appType = 1
            }
            Utils.isStringEquals(
                BaseAppInfoConfig.getAppKey(),
                YUNKETANG_APP_KEY
            ) -> {
                appType = 2
            }

            Utils.isStringEquals(BaseAppInfoConfig.getAppKey(), XIAOXUE_APP_KEY) -> {
                appType = 3
            }

            Utils.isStringEquals(BaseAppInfoConfig.getAppKey(), JUNIORPAR_APP_KEY) -> {
                appType = 5
            }

            Utils.isStringEquals(BaseAppInfoConfig.getAppKey(), JUNIORTEA_APP_KEY) -> {
                appType = 6
            }

            Utils.isStringEquals(BaseAppInfoConfig.getAppKey(), JUNIORSTUE_APP_KEY) -> {
                appType = 7
            }

            Utils.isStringEquals(BaseAppInfoConfig.getAppKey(), JUNIORAI_APP_KEY) -> {
                appType = 8
            }
            else -> {
                appType = 4
            }
        }
    }

    /**
     * 检查环境条件包含设备本身与硬件相关
     */
    fun checkEnv(activity: Activity?) {
        try {
            if (activity != null) {
                // Set before the other steps, so it stays true even if a later step throws and the
                // catch swallows the error.
                isLoaded = true
                checkAppType()
                APP_NAME = ContextUtil.getAppName() ?: ""
                APP_VERSION = ContextUtil.getVersionName()
                APP_VERSION_CODE = ContextUtil.getVersionCode()

                var isMagic = false
                // The configuration's string form is searched for these markers; a match makes the
                // device count as a pad whatever its size.
                val configurationInfo = activity.resources.configuration.toString()
                if (configurationInfo.contains("hwMultiwindow-magic") || configurationInfo.contains("hw-magic-windows")) {
                    isMagic = true
                }

                // && binds tighter than ||, so this reads (over 6 inch and large screen) or
                // magic-window mode.
                if(ContextUtil.isMoreThan6Inch(activity) && ContextUtil.isScreenSizeLarge(activity) || isMagic) {
                    isPadDevice = true
                    // 短边与长边之比决定平板布局
                    var screenSize = ContextUtil.getScreenSize(activity)
                    val shortSide =  if (screenSize.x > screenSize.y) screenSize.y else screenSize.x
                    val longSide =  if (screenSize.x > screenSize.y) screenSize.x else screenSize.y
                    // For 1080x1920 the ratio is 0.5625, just over 0.56, so pad layout; 1536x2048
                    // gives 0.75, which also counts as standard pad layout.
                    val proportion = shortSide.toFloat() / longSide
                    isPadLayout = proportion > 0.56f
                    isStandardPadLayout = proportion > 0.72f && proportion < 0.78f

                } else {
                    isPadDevice = false
                    isPadLayout = false
                    isStandardPadLayout = false
                }

                //最新 目前判断环境支持摄像头 如果没有摄像头 一定不支持webrtc 反之不一定
                isEnvSupportCamera = ContextUtil.hasCamera(activity)
                // WebRtc support is only lowered here, never raised, so an earlier disable call
                // stays in effect.
                if (!isEnvSupportCamera) {
                    disableEnvSupportWebRtc()
                }

                val wm = activity.windowManager
                val display = wm.defaultDisplay
                val point = Point()
                // Either orientation gives the same pair: 1920x1080 and 1080x1920 both store 1920
                // wide and 1080 high.
                display.getSize(point)
                val width = point.x
                val height = point.y
                resolutionWidth = if (width > height) width else height
                resolutionHeight = if (width > height) height else width
            }
            // Runs even when activity is null.
            loadUserAgent()
        } catch (e: Exception) {
            // Errors go to ExceptionExecute instead of the caller, which can leave fields partly
            // updated.
            ExceptionExecute.process(e)
        }

    }

    fun disableEnvSupportWebRtc() {
        isEnvSupportWebRtc = false
    }

    fun disableEnvSupportGles() {
        isEnvSupportGles = false
    }

    /**
     * Restores the support and layout flags and isLoaded; isPadDevice, resolution, appType and app
     * info keep their values until the next checkEnv.
     */
    fun onDestroy() {
        isEnvSupportMic = true
        isEnvSupportCamera = true
        isEnvSupportWebRtc = true
        isEnvSupportGles = true
        isPadLayout = false
        isStandardPadLayout = false
        isEnvSupportMobileNetwork = true
        isEnvSupportExternalStorage = true
        isLoaded = false
    }

    fun setSekVersion(version: String) {
        SDK_VERSION = version
    }
}
