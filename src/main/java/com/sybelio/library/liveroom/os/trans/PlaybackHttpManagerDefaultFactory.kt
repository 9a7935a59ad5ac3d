/*
 * Creates a new PlaybackHttpManager each time this function object is invoked.
 */
package com.sybelio.library.liveroom.os.trans

object PlaybackHttpManagerDefaultFactory : () -> PlaybackHttpManager {

    override fun invoke(): PlaybackHttpManager {
        return PlaybackHttpManager()
    }
}
