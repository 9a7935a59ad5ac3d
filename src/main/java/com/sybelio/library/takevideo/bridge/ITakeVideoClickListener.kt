/*
 * Listener for next, last, play-state toggle and error-message events.
 */
package com.sybelio.library.takevideo.bridge

interface ITakeVideoClickListener {
    fun onNext()
    fun onLast()
    fun onPlay(isPlaying: Boolean)
    fun onError(text: String)
}
