/*
 * Implements LogWriter for Android by sending each LogLevel to its own private handler. The WARN
 * handler passes the tag and message to Android's Log.w. Any level other than the five listed
 * falls into the empty else branch and is ignored.
 */
package com.sybenor.sybenor.robot.smartsdk.core.log

import android.util.Log

class AndroidLogWriter : LogWriter {
    override fun log(logLevel: LogLevel, tag: String, msg: String) {
        when (logLevel) {
            LogLevel.VERBOSE -> verbose(tag, msg)
            LogLevel.DEBUG -> debug(tag, msg)
            LogLevel.INFO -> info(tag, msg)
            LogLevel.WARN -> warn(tag, msg)
            LogLevel.ERROR -> error(tag, msg)
            else -> {}
        }
    }

    private fun verbose(tag: String, msg: String) {
    }

    private fun debug(tag: String, msg: String) {
    }

    private fun info(tag: String, msg: String) {
    }

    private fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    private fun error(tag: String, msg: String) {
    }
}
