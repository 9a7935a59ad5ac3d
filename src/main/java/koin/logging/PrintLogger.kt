/*
 * Prints enabled messages, with the level and prefix, to standard output or standard error.
 */
package koin.logging

import org.koin.core.logger.Level

class PrintLogger(level: Level = Level.INFO) : Logger(level) {

    /**
     * The stream depends on the logger's own level, not each message's level.
     */
    private val stream = if (level >= Level.WARNING) System.err else System.out

    override fun log(level: Level, msg: String) {
        stream.println("[$level] $PREFIX $msg")
    }
}
