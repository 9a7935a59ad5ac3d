/*
 * Handles ExoPlayer events for StudyLessonPlayerActivityViewModel by reading and writing its
 * LiveData and flags directly. Loading start and stop keep at most one seekJob alive and hide the
 * loading indicator when loading ends. The first READY state publishes the duration. ENDED
 * rewinds, then pauses, offers to continue, or moves to the next section. Errors only show a
 * toast.
 */
package com.sybenor.sybenor.study.viewmodel

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.sybelio.logger.YrLogger
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.study.model.StudyLessonVideoData
import kotlin.collections.getOrNull

class StudyLessonPlayerListener(private val model: StudyLessonPlayerActivityViewModel) :
    Player.EventListener {

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {
        super.onPlaybackParametersChanged(playbackParameters)
    }

    override fun onSeekProcessed() {
        super.onSeekProcessed()
    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray?,
        trackSelections: TrackSelectionArray?
    ) {
        super.onTracksChanged(trackGroups, trackSelections)
    }

    override fun onPlayerError(error: ExoPlaybackException?) {
        super.onPlayerError(error)
        ToastUtils.showToast("加载失败，请退出重试")
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        super.onLoadingChanged(isLoading)
        if (isLoading) {
            // Cancelling first keeps a single job, so repeated loading=true callbacks replace the
            // pending loadingChangedBlock run instead of stacking.
            model.seekJob?.cancel()
            model.seekJob = model.launchInViewModel({
                loadingChangedBlock(model)
            })
        } else {
            model.seekJob?.cancel()
            model.isShowLoading.value = false
        }
    }


    override fun onPositionDiscontinuity(reason: Int) {
        super.onPositionDiscontinuity(reason)
    }

    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {
        super.onTimelineChanged(timeline, manifest, reason)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        when (playbackState) {
            Player.STATE_IDLE -> {

            }

            Player.STATE_BUFFERING -> {

            }

            Player.STATE_READY -> {
                // 该状态表示已准备好自播放，获取持续时间
                YrLogger.d(
                    model.logTag, "onPlayerStateChanged" + " playbackState=" + playbackState
                            + " playWhenReady=" + playWhenReady + " mIsFirstLoad=" + model.isInitialLoad
                )
                // Clearing isInitialLoad publishes the duration only on the first READY state, not
                // after later rebuffering.
                if (model.isInitialLoad) {
                    model.isInitialLoad = false
                    // Duration is milliseconds truncated to Int; with no player the posted value
                    // is null.
                    var videoDuration = model.player?.duration?.toInt()
                    model.voiceTotalProgress.value = videoDuration

                    YrLogger.d(
                        model.logTag, "Video duration: $videoDuration ms"
                    )
                }

            }

            Player.STATE_ENDED -> {
                // 播放结束
                if (model.voiceCurProgress.value != 0) {
                    model.seekTo(0, true, true)
                    model.updatePlayingState()
                    var nextSection: StudyLessonVideoData.Section? = null
                    // While the seek bar is touched the player only pauses and no next section is
                    // looked up.
                    if (model.isTouchOn) {
                        model.pausePlayer()
                    } else {
                        // Picks the lesson after currentSection: index 2 of 4 gives index 3, the
                        // last index gives null, and a section missing from the list (indexOf -1)
                        // picks the first lesson.
                        model.lessonVideoData.value?.lessons?.getOrNull(((model.lessonVideoData.value?.lessons?.indexOf(model.currentSection)) ?: 0) + 1)
                            ?.let {
                                nextSection = it
                            }
                        // 30 * 60 * 1000 = 1,800,000 ms; past that since the last interaction, the
                        // continue tip replaces auto-advance, and the timestamp resets so the next
                        // ending counts from now.
                        if (System.currentTimeMillis() - model.lastInteractionTime >= 30 * 60 * 1000) {
                            model.lastInteractionTime = System.currentTimeMillis()
                            model.pausePlayer()
                            if (nextSection != null) {
                                model.isShowContinueTipLayout.value = true
                            }
                        } else {
                            model.pausePlayer()
                            if (nextSection != null) {
                                // 自动播放下一节
                                model.playNextSection(false)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        super.onShuffleModeEnabledChanged(shuffleModeEnabled)
    }


}
