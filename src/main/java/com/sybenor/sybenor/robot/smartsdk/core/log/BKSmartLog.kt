/*
 * Acts as the central logging switch. Each level method checks the global enabled flag and the set
 * of active levels, then sends the message to the pluggable writer and appends it to LogBuffer.
 * The level set starts with all five levels and is replaced by setLevel or setLevels. Nothing is
 * emitted until enabled is set to true.
 */
package com.sybenor.sybenor.robot.smartsdk.core.log

object BKSmartLog {

    /**
     * Holds every level that is currently allowed. The list is built lazily, and setLevels clears
     * and refills this same list in place.
     */
    private val levelList: MutableList<LogLevel> by lazy {
        mutableListOf(
            LogLevel.VERBOSE,
            LogLevel.DEBUG,
            LogLevel.INFO,
            LogLevel.WARN,
            LogLevel.ERROR,
        )
    }
    /**
     * Setting this to null stops output to the writer, but messages still go into LogBuffer.
     */
    var logWriter: LogWriter? = AndroidLogWriter()

    var enabled: Boolean = false

    var verboseEnabled: Boolean = false

    fun debug(tag :String,msg: String) {
        if (enabled && LogLevel.DEBUG in levelList) {
            logWriter?.log(LogLevel.DEBUG, tag, msg)
            LogBuffer.append(LogLevel.DEBUG, tag, msg)
        }
    }

    /**
     * Needs verboseEnabled as well as enabled, and writes only to logWriter, never to LogBuffer.
     */
    fun debugWhenVerbose(tag: String, msg: String) {
        if (verboseEnabled && enabled && LogLevel.DEBUG in levelList) {
            logWriter?.log(LogLevel.DEBUG, tag, msg)
        }
    }

    fun error(tag: String,msg: String?) {
        // A null message is dropped before the enabled and level checks run.
        if (msg == null) return
        if (enabled && LogLevel.ERROR in levelList) {
            logWriter?.log(LogLevel.ERROR, tag, msg)
            LogBuffer.append(LogLevel.ERROR, tag, msg)
        }
    }

    fun info(tag: String,msg: String) {
        if (enabled && LogLevel.INFO in levelList) {
            logWriter?.log(LogLevel.INFO, tag, msg)
            LogBuffer.append(LogLevel.INFO, tag, msg)
        }
    }

    /**
     * Enables the given level and every more severe one. For example, setLevel(INFO) leaves INFO,
     * WARN and ERROR, so debug and verbose calls are skipped.
     */
    fun setLevel(logLevel: LogLevel) {
        when (logLevel) {
            LogLevel.VERBOSE -> {
                setLevels(LogLevel.VERBOSE, LogLevel.DEBUG, LogLevel.INFO, LogLevel.WARN, LogLevel.ERROR)
            }

            LogLevel.DEBUG -> {
                setLevels(LogLevel.DEBUG, LogLevel.INFO, LogLevel.WARN, LogLevel.ERROR)
            }

            LogLevel.INFO -> {
                setLevels(LogLevel.INFO, LogLevel.WARN, LogLevel.ERROR)
            }

            LogLevel.WARN -> {
                setLevels(LogLevel.WARN, LogLevel.ERROR)
            }

            LogLevel.ERROR -> {
                setLevels(LogLevel.ERROR)
            }

            else                   -> {}
        }
    }

    /**
     * Replaces the whole set rather than adding to it. Calling it with no arguments turns off
     * every level.
     */
    fun setLevels(vararg logLevel: LogLevel) {
        levelList.clear()
        logLevel.iterator().forEach { l ->
            levelList.add(l)
        }
    }

    fun verbose(tag: String,msg: String) {
        if (enabled && LogLevel.VERBOSE in levelList) {
            logWriter?.log(LogLevel.VERBOSE, tag, msg)
            LogBuffer.append(LogLevel.VERBOSE, tag, msg)
        }
    }

    fun warn(tag: String,msg: String) {
        if (enabled && LogLevel.WARN in levelList) {
            logWriter?.log(LogLevel.WARN, tag, msg)
            LogBuffer.append(LogLevel.WARN, tag, msg)
        }
    }
}
