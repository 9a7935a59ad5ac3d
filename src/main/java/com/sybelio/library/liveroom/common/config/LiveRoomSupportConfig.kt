/*
 * Holds the live-room library's feature and logging switches as flags, many of them with private
 * setters that change only through the enable, disable and support methods. loadConfig applies the
 * environment rules. In production, with isSupportProdDisableLog on, it turns off the log flags
 * and dev config. It always resets assistant-up state, fragment session, render type and split
 * screen, then hands the HTTP log flag to RequestHelper. Switches set before loadConfig can be
 * overridden by it, while those set after it stay as set.
 */
package com.sybelio.library.liveroom.common.config

import com.sybelio.library.liveroom.common.utils.system.ContextUtil
import com.sybelio.library.liveroom.http.RequestHelper
import com.sybelio.library.liveroom.player.YQTextureRenderType
import com.sybelio.library.liveroom.player.texture.TextureLog

class LiveRoomSupportConfig {

    /**
     * 内测环境是否支持开发者模式的配置
     * 内测环境默认不支持切换环境
     * true 支持
     */
    var isSupportDevConfig = false
        /**
         * supportDevConfig and disableSupportDevConfig change this flag; loadConfig forces it
         * false in production when production log disabling is on.
         */
        private set

    /**
     * 是否支持 fragmentSession
     * 默认不支持
     */
    var isSupportFragmentSession = false

    /**
     * 是否支持通过Socket做助教上台状态的同步
     * 老版使用Http
     */
    var isSupportAssistandUpState = true

    /**
     * 是否支持本地视频采集和替换
     */
    var isSupportLocalVideoCapture = false

    /**
     * 是否支持Rtc视频采集和替换
     */
    var isSupportRtcVideoCapture = true


    /**
     * 是否支持布局文件的配置
     * 默认不支持
     * 支持真正做动态布局使用
     */
    var isSupportLayoutConfig = false

    /**
     * 是否支持Pad的相关配置
     */
    var isSupportPadConfig = true
        /**
         * disableSupportPadConfig is the only way to change this.
         */
        private set

    /**
     * 是否支持PublicTestNetwork
     */
    var isSupportPublicTestNetwork = false

    /**
     * 是否支持Camera1
     */
    var isSupportCamera1 = false

    /**
     * 是否支持LoggerV2
     */
    var isSupportLogV2 = true

    /**
     * 在禁用LoggerV2的情况下 忽略这次配置
     */
    var isForceWhenDisableLogV2 = true

    /**
     * 是否支持LoggerV3
     */
    var isSupportLogV3 = true


    /**
     * 是否支持Http的日志输出
     */
    var isSupportHttpLog = true
        private set

    /**
     * The getter returns the stored value only in production or after setDisableHttpsSupport has
     * been called. Otherwise it reports true; for example, outside production with no user call it
     * reads true even though the field is false.
     */
    var isDisableHttpsSupport = false
        get() {
            return if (ContextUtil.isProdEnv() || userConfigHttpsSupport) {
                field
            } else {
                //非生产环境且未手动配置时默认禁用https
                true
            }
        }
        private set

    /**
     * setDisableHttpsSupport sets this once, and nothing here sets it back to false.
     */
    private var userConfigHttpsSupport = false

    /**
     * 是否支持Socket的日志输出
     */
    var isSupportSocketLog = true
        private set

    /**
     * 是否支持Player的日志输出
     */
    var isSupportPlayerLog = true
        private set

    /**
     * 是否支持 消息监听分发的日志输出
     */
    var isSupportEventListenerLog = true
        private set

    /**
     * 是否支持 编辑SurfaceView/TextureView的日志输出
     */
    var isSupportViewEditLog = true
        private set

    /**
     * 是否支持 消息注入的日志输出
     */
    var isSupportInjectLog = true
        private set


    /**
     * 是否支持生产环境禁用log
     */
    var isSupportProdDisableLog = true
        private set

    /**
     * Unlike the other log flags this defaults to false, and only supportMessageDispatchLog turns
     * it on.
     */
    var isSupportMessageDispatchLog = false
        private set

    /**
     * 是否支持loading的日志输出
     */
    var isSupportLoadingLog = true
        private set

    @Deprecated("废弃掉这个参数")
    private var sdkSupportVideoRenderType: YQTextureRenderType? = YQTextureRenderType.INNER

    /**
     * 是否支持GlesRender
     */
    @Deprecated("废弃掉这个参数")
    val videoRenderType: YQTextureRenderType
        get() {
            // This repairs a null to INNER, and the `!!` below depends on this repair.
            if (sdkSupportVideoRenderType == null) {
                sdkSupportVideoRenderType = YQTextureRenderType.INNER
            }

            return sdkSupportVideoRenderType!!
        }

    @Deprecated("废弃掉这个方法")
    fun supportGlesRender() {
        sdkSupportVideoRenderType = YQTextureRenderType.GLES
    }

    @Deprecated("废弃掉这个方法")
    fun disableSupportGlesRender() {
        sdkSupportVideoRenderType = YQTextureRenderType.INNER
    }


    @Deprecated("废弃掉这个参数")
    private var sdkSupportSplitVideoScreenConfig = false

    @Deprecated("废弃掉这个参数")
    private var sdkSupportSplitVideoScreen = false

    @Deprecated("废弃掉这个参数")
    val isSupportSplitVideoScreen: Boolean
        get() = sdkSupportSplitVideoScreen

    /**
     * 一些列配置 开关
     */
    fun disableSupportEventListenerLog() {
        isSupportEventListenerLog = false
    }

    fun disableSupportViewEditLog() {
        isSupportViewEditLog = false
    }

    fun disableSupportHttpLog() {
        isSupportHttpLog = false
    }

    fun disableSupportSocketLog() {
        isSupportSocketLog = false
    }

    fun disableSocketDnsHost() {
        isDisabledSocketDnsHost = true
    }

    fun disableSupportPlayerLog() {
        isSupportPlayerLog = false
    }

    fun disableSupportInjectLog() {
        isSupportInjectLog = false
    }

    fun disableSupportLoadingLog() {
        isSupportLoadingLog = false
    }

    fun disableSupportPadConfig() {
        isSupportPadConfig = false
    }

    /**
     * This must be called before loadConfig to keep the debug logs in production.
     */
    fun disableSupportProdDisablLog() {
        isSupportProdDisableLog = false
    }

    /**
     * 始终禁用掉LoggerV2
     */
    fun onlySupportLogV3() {
        // isForceWhenDisableLogV2 is cleared as well, so LoggerV2 stays off.
        isSupportLogV2 = false
        isForceWhenDisableLogV2 = false
    }

    var isDisabledSocketDnsHost = false
        private set

    fun supportDevConfig() {
        isSupportDevConfig = true
    }

    fun supportMessageDispatchLog() {
        isSupportMessageDispatchLog = true
    }

    fun supportPublicTestNetwork() {
        isSupportPublicTestNetwork = true
    }

    fun supportRtcVideoCapture() {
        isSupportRtcVideoCapture = true
    }

    fun disableSupportDevConfig() {
        isSupportDevConfig = false
    }

    fun setSupportSplitVideoScreen(sdkSupportSplitVideoScreen: Boolean) {
        // Turning split screen on takes effect only when sdkSupportSplitVideoScreenConfig is true
        // and the render type is GLES. Turning it off is always applied by the next check.
        if (sdkSupportSplitVideoScreenConfig && YQTextureRenderType.GLES == sdkSupportVideoRenderType) {
            this.sdkSupportSplitVideoScreen = sdkSupportSplitVideoScreen
        }
        if (!sdkSupportSplitVideoScreen) {
            this.sdkSupportSplitVideoScreen = false
        }
    }

    fun disableSupportAssistandUpState() {
        isSupportAssistandUpState = false
    }

    fun disableSupportRtcVideoCapture() {
        isSupportRtcVideoCapture = false
    }

    fun enableSupportAssistandUpState() {
        isSupportAssistandUpState = true
    }

    /**
     * sdk is open
     */
    val isSupportOpen: Boolean
        get() = true

    fun setDisableHttpsSupport(disableHttpsSupport: Boolean) {
        // The user-set mark is set first, so the getter then returns the stored value in every
        // environment.
        userConfigHttpsSupport = true
        isDisableHttpsSupport = disableHttpsSupport
    }

    @Deprecated("废弃掉这个方法")
    fun disableGlesAndVideoSplit() {
        sdkSupportVideoRenderType = YQTextureRenderType.INNER
        sdkSupportSplitVideoScreen = false
    }

    fun loadConfig() {
        // Both conditions are needed: outside production, or after disableSupportProdDisablLog,
        // the log flags stay as configured.
        if (ContextUtil.isProdEnv() && isSupportProdDisableLog) {
            isSupportHttpLog = false
            isSupportSocketLog = false
            isSupportPlayerLog = false
            isSupportEventListenerLog = false
            isSupportViewEditLog = false
            isSupportDevConfig = false
            isSupportInjectLog = false
            isSupportLoadingLog = false
            isSupportMessageDispatchLog = false
        }

        // These resets run in every environment and override any earlier calls such as
        // disableSupportAssistandUpState or supportGlesRender.
        isSupportAssistandUpState = true
        isSupportFragmentSession = false
        sdkSupportVideoRenderType = YQTextureRenderType.INNER
        sdkSupportSplitVideoScreen = false

        if (ContextUtil.isProdEnv()) {
            // TextureLog is disabled in production whatever isSupportProdDisableLog says.
            TextureLog.disableLog()
        }

        // This runs after the production block, so RequestHelper receives the final HTTP log flag.
        RequestHelper.setDebugLog(isSupportHttpLog)
    }
}
