/*
 * Starts at level NONE, so the helpers pass nothing on, and log() discards anything that reaches
 * it.
 */
package koin.logging

import org.koin.core.logger.Level

class SilentLogger : Logger(Level.NONE) {

    override fun log(level: Level, msg: String) = Unit

}
