/*
 * Receives the video player's user actions as integer type codes and turns them into window
 * changes, statistics reports and progress events. Codes 7 and 8 switch a CommonWebViewActivity
 * between immersive and normal windows. Most playback codes first call updateProgressInfo, which
 * snapshots position and duration in whole seconds from the shared JCMediaManager player. They
 * then build a VideoProgress with a state label, stamp it with playUrl and post it asynchronously
 * as event 1309. playerReady carries over between calls, so periodic code 109 sends progress only
 * after an earlier snapshot found a player.
 */
package com.sybenor.sybenor.media

import androidx.fragment.app.FragmentActivity
import com.sybelio.exoplayer.JCMediaManager
import com.sybelio.exoplayer.JCUserActionStandard
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.media.video.JztWebVideoPlayerView
import com.sybenor.sybenor.media.video.VideoProgress
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity

/***
 * 监听播放器事件，上报统计并发送播放进度
 */
class VideoPlayEventListener : JCUserActionStandard {
    val videoPlayerView : JztWebVideoPlayerView
    val activity : FragmentActivity

    val playUrl : String
    val playId : String
    val trackId : String
    /**
     * True only if the latest snapshot found a player.
     */
    private var playerReady : Boolean = false
    private var durationSeconds: Long =0
    private var positionSeconds: Long=0
    /**
     * Construction time; code 108 reports the whole seconds elapsed since then.
     */
    private var startTimeMillis = System.currentTimeMillis()

    constructor(jztVideoPlayerView: JztWebVideoPlayerView, activity: FragmentActivity, mPlayId : String, mTrackId: String, currentPlayUrl : String) {
        videoPlayerView = jztVideoPlayerView
        this.activity = activity
        playId = mPlayId
        trackId = mTrackId
        playUrl = currentPlayUrl
    }

    /**
     * Fields are reset first, so with no player they stay zero and playerReady stays false.
     * Milliseconds are truncated to seconds, for example 65400 becomes 65. If an exception is
     * thrown after the position is read, duration stays 0 and playerReady stays false.
     */
    private fun updateProgressInfo() {
        try {
            positionSeconds =0L
            durationSeconds = 0L
            playerReady = false
            if(JCMediaManager.getInstance().simpleExoPlayer !=null) {
                positionSeconds = (JCMediaManager.getInstance().simpleExoPlayer.currentPosition.toInt() / 1000).toLong()
                durationSeconds = (JCMediaManager.getInstance().simpleExoPlayer.duration.toInt() / 1000).toLong()
                playerReady = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onEvent(type: Int, url: String?, screen: Int, vararg objects: Any) {
        // Stays null for codes that post no progress: 7, 8, 106, 107, unlisted codes, and 109 when
        // not ready.
        var videoProgress : VideoProgress ?= null
        val currentTime = System.currentTimeMillis()
        when (type) {
            // 进入全屏
            7 -> {
                if (activity is CommonWebViewActivity) {
                    (activity as CommonWebViewActivity).setImmersiveWindow()
                }
            }
            // 退出全屏
            8 -> {
                if (activity is CommonWebViewActivity) {
                    (activity as CommonWebViewActivity).setNormalWindow()
                }
            }

            // Sends the "init" state and reports the seconds elapsed since construction. The
            // duration is sent in seconds, or as an empty string when there is no player.
            108 -> {
                updateProgressInfo()
                videoProgress = VideoProgress("init",  positionSeconds, durationSeconds)

                //播放器初始化
                StatsHelper.reportKibanaEvent("m_65zlpO9I", "o_2nWdzFiT", false,
                        playId, trackId, "" + (currentTime - startTimeMillis) / 1000,
                        JCMediaManager.getInstance()?.simpleExoPlayer?.duration?.div(1000)?.toString() ?: "")
            }
            109 -> {
                // Each accepted tick takes a new snapshot; if that finds no player, later ticks
                // send nothing until another code sets playerReady again.
                if(playerReady) {
                    updateProgressInfo()
                    videoProgress = VideoProgress("playing",  positionSeconds, durationSeconds)
                }
            }
            3 -> {
                updateProgressInfo()
                videoProgress = VideoProgress("paused",  positionSeconds, durationSeconds)

                // 暂停点击视频
                StatsHelper.reportKibanaEvent("m_65zlpO9I", "o_yn5mGSW0", false,
                        playId, trackId, "pause")
            }
            4 -> {
                updateProgressInfo()
                videoProgress = VideoProgress("start",  positionSeconds, durationSeconds)

                // 播放点击视频
                StatsHelper.reportKibanaEvent("m_65zlpO9I", "o_yn5mGSW0", false,
                        playId, trackId, "play")
            }
            //播放结束
            6 -> {
                updateProgressInfo()
                videoProgress = VideoProgress("ended",  positionSeconds, durationSeconds)
            }
            103 -> {
                updateProgressInfo()
                videoProgress = VideoProgress("unload",  positionSeconds, durationSeconds)
            }
            105 -> {

                updateProgressInfo()
                videoProgress = VideoProgress("error",  positionSeconds, durationSeconds)

                // The first extra argument, if any, is cast to String? as the error reason; a null
                // reason is reported as an empty string.
                var reason: String? = ""
                if (objects.isNotEmpty()) {
                    reason = objects[0] as String?
                }

                //播放错误
                StatsHelper.reportKibanaEvent("m_65zlpO9I", "o_GQZL97lb", false,
                        playId, trackId, reason ?: "")
            }
            // 仅上报统计
            106 -> {
                // Codes 106 and 107 only report statistics and post no progress.
                StatsHelper.reportKibanaEvent("m_65zlpO9I", "o_M6vnkkzQ", false,
                        playId, trackId)
            }
            107 -> {
                StatsHelper.reportKibanaEvent("m_65zlpO9I", "o_7mUZV06s", false,
                        playId, trackId)
            }
        }

        // The URL is set on every progress object before it is posted.
        if(videoProgress != null) {
            videoProgress.url = playUrl
            EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(1309, videoProgress))
        }
    }
}
