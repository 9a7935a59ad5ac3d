/*
 * Polls the player about every 100 ms while it is set to play and is ready or buffering. On each
 * pass it re-seeks to the current position and adds elapsed wall-clock time to playedDuration.
 * Every exit path of the main-thread block clears the caller's BooleanRef, so the outer while runs
 * its body at most once. The inner loop stops only when playWhenReady turns false or the state
 * leaves READY/BUFFERING. A lastPlayStartTime of 0 marks a paused accumulator.
 */
package com.sybenor.sybenor.study.viewmodel

import com.google.android.exoplayer2.Player
import com.sybelio.logger.YrLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun StudyLessonPlayerActivityViewModel.playOrPauseLoop(
    shouldContinue: Ref.BooleanRef
) {
    while (shouldContinue.element) {
        withContext(Dispatchers.Main) {
            // 验证播放状态
            if (player?.playWhenReady != true) {
                shouldContinue.element = false
                return@withContext
            }
            when (player?.playbackState) {
                Player.STATE_READY, Player.STATE_BUFFERING -> Unit
                else -> {
                    shouldContinue.element = false
                    return@withContext
                }
            }

            // 播放循环
            while (player?.playWhenReady == true) {
                when (player?.playbackState) {
                    Player.STATE_READY, Player.STATE_BUFFERING -> Unit
                    else -> break
                }

                // Position in milliseconds, truncated to Int; 0 when there is no player.
                val currentTime = player?.currentPosition?.toInt() ?: 0
                seekTo(currentTime, false, true)

                val playbackState = player?.playbackState
                // 累加播放时长
                if (playbackState == Player.STATE_READY && !isTouchOn) {
                    // A null start skips accumulation entirely; 0 means this tick only records a
                    // start time.
                    lastPlayStartTime?.let { lastStart ->
                        if (lastStart == 0L) {
                            lastPlayStartTime = System.currentTimeMillis()
                        } else {
                            val currentTime = System.currentTimeMillis()
                            val actualPlayTime = currentTime - lastStart
                            // Gaps outside 1–2999 ms are dropped but the start still moves to now:
                            // ticks 104 ms apart add 104, while a 5000 ms stall adds nothing.
                            if (actualPlayTime > 0 && actualPlayTime < 3000) {
                                playedDuration += actualPlayTime
                                YrLogger.d(
                                    logTag,
                                    "onPlaying mPlayTime=${playedDuration}, actualPlayTime=$actualPlayTime"
                                )
                            }
                            lastPlayStartTime = currentTime
                        }
                    }
                } else {
                    // A null start also differs from 0L, so it is reset to 0 here too.
                    if (lastPlayStartTime != 0L) {
                        YrLogger.d(
                            logTag,
                            "暂停累加时长: playbackState=$playbackState, isSeekBarTouching=$isTouchOn"
                        )
                        lastPlayStartTime = 0
                    }
                }

                withContext(Dispatchers.Default) {
                    // currentTime here is the playback position read above, not the wall clock.
                    YrLogger.d(logTag, "onPlayClick currentTime $currentTime")
                    delay(100)
                }
            }

            YrLogger.d(
                logTag, "onPlayClick finish ${player?.playWhenReady} ${player?.playbackState}"
            )
            shouldContinue.element = false
        }
    }
}
