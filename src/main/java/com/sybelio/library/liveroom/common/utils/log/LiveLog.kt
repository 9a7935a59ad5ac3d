/*
 * Routes live-room logging: each message gets a tag prefix carrying the configured version, then
 * passes a global switch and a per-tag disable list kept by LiveRoomLog. It reaches YrLogger
 * unless the app runs in production with prod log disabling supported. Error and info messages
 * also go to LoggerWriter when debug logging is enabled, checked before and independently of the
 * switch.
 */
package com.sybelio.library.liveroom.common.utils.log

import com.sybelio.library.liveroom.common.utils.system.ContextUtil
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.log.LiveRoomLog
import com.sybelio.library.liveroom.log.LoggerWriter
import com.sybelio.logger.YrLogger

import kotlin.jvm.JvmStatic

/**
 * 课堂日志工具，日志开关默认开启
 */
object LiveLog {
    /**
     * 日志开关，默认开启
     */
    private var enableLog = true

    /**
     * 日志中添加上版本号
     */
    private var SDK_VERSION = "1.0.0"

    /**
     * 设置版本号
     *
     * @param version 版本号
     */
    @JvmStatic
    fun setVersion(version: String) {
        SDK_VERSION = version
    }

    /**
     * 设置日志开关
     *
     * @param enableLog 是否打开
     */
    @JvmStatic
    fun setEnableLog(enableLog: Boolean) {
        LiveLog.enableLog = enableLog
    }

    /**
     * 没有DEBUG包也是可以打印debug log,正式环境且配置支持关闭日志时不输出
     */
    @JvmStatic
    fun d(tag: String, msg: String?) {
        // Tags muted through disables() return quietly. In production with prod disabling
        // supported, the prefixed tag is built but nothing is written.
        if (enableLog) {
            if (LiveRoomLog.isDisable(tag)) {
                return
            }
            if(ContextUtil.isProdEnv() && LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportProdDisableLog){
                "LIVE(v$SDK_VERSION)::$tag"
            }else{
                // With the default version, tag "A" is written as "LIVE(v1.0.0)::A".
                YrLogger.d("LIVE(v$SDK_VERSION)::$tag", msg)
            }
        }
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        // This check runs first, so LoggerWriter still receives the message when the switch is off
        // or the tag is disabled.
        if (LiveRoomLog.isEnableDebugLog()) {
            LoggerWriter.e("LIVE(v$SDK_VERSION)::$tag", msg)
        }
        if (enableLog) {
            if (LiveRoomLog.isDisable(tag)) {
                return
            }
            if(ContextUtil.isProdEnv() && LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportProdDisableLog){
                "LIVE(v$SDK_VERSION)::$tag"
            }else{
                YrLogger.e("LIVE(v$SDK_VERSION)::$tag", msg)
            }
        }
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        if (LiveRoomLog.isEnableDebugLog()) {
            LoggerWriter.i("LIVE(v$SDK_VERSION)::$tag", msg)
        }
        if (enableLog) {
            if (LiveRoomLog.isDisable(tag)) {
                return
            }
            if(ContextUtil.isProdEnv() && LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportProdDisableLog){
                "LIVE(v$SDK_VERSION)::$tag"
            }else{
                YrLogger.i("LIVE(v$SDK_VERSION)::$tag", msg)
            }
        }
    }

    @JvmStatic
    fun isEnableLog(): Boolean {
        if (ContextUtil.isProdEnv() && LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportProdDisableLog) {
            return false
        }
        return enableLog
    }

    @JvmStatic
    fun disables(vararg tag: String) {
        // Delegates to LiveRoomLog, the same list that d, e and i consult through isDisable.
        LiveRoomLog.disables(*tag)
    }

    @JvmStatic
    fun reset() {
        LiveRoomLog.reset()
    }
}
