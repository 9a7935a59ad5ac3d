package com.sybenor.sybenor.robot.smartsdk.core.log

/**
 * Output sink for BKSmartLog; assign an implementation to BKSmartLog.logWriter to redirect output.
 */
interface LogWriter {
    /**
     * 输出日志
     *
     * @param logLevel 日志级别
     * @param tag 标签
     * @param msg 日志消息
     */
    fun log(logLevel: LogLevel, tag: String, msg: String)
}
