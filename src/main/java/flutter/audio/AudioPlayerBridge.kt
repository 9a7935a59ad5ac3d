/*
 * Immutable record of one playback event sent to Flutter.
 */
package flutter.audio

data class AudioPlayerBridge(val url: String, val status: Int, val progress: Int? = 0, val duration: Int? = 0)
