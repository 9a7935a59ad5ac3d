/*
 * Routes incoming speak-together messages to the feature. Two message pairs map onto the same
 * start and stop calls, so both formats drive one view.
 */
package com.sybelio.library.liveroom.os.small.feature.speaktogether

private const val TAG = "SpeakAllObserver"

internal class SpeakAllObserver(private val v: SpeakTogetherFeature) {

    fun onReceive(info: VoiceSpeakTogetherInfo) {
        // random_time is passed as the view's remaining voice time.
        v.startSpeakTogether(info.speak_together_id, info.random_time)
    }

    fun onReceive(info: OverVoiceSpeakTogether) {
        v.stopSpeakTogether(info.speak_together_id, info.random_time)
    }

    fun onReceive(info: SpeakTogetherModel) {
        v.startSpeakTogether(info.speakTogetherId, info.speakTogetherSeconds)
    }

    fun onReceive(info: StopSpeakTogetherModel) {
        v.stopSpeakTogether(info.speakTogetherId, info.speakTogetherSeconds)
    }
}
