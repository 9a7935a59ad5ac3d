/*
 * Filters messages by level before passing them to the subclass's log(), so subclasses only handle
 * output.
 */
package koin.logging

import org.koin.core.logger.Level

abstract class Logger(var level: Level = Level.INFO) {

    fun debug(msg: String) = logIfEnabled(Level.DEBUG, msg)

    fun error(msg: String) = logIfEnabled(Level.ERROR, msg)

    fun info(msg: String) = logIfEnabled(Level.INFO, msg)

    fun isEnabled(lvl: Level): Boolean {
        // Uses Koin's Level order: with level INFO, WARNING passes and DEBUG does not.
        return level <= lvl
    }

    fun logIfEnabled(lvl: Level, msg: String) {
        if (isEnabled(lvl)) log(lvl, msg)
    }

    fun logLazy(lvl: Level, msg: () -> String) {
        // The lambda runs only when the level is enabled.
        if (isEnabled(lvl)) log(lvl, msg())
    }

    fun warn(msg: String) = logIfEnabled(Level.WARNING, msg)

    abstract fun log(level: Level, msg: String)
}
