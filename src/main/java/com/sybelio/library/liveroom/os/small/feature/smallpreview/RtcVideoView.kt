/*
 * Shows one student's video tile in the small-class preview. It inflates its own layout, binds to
 * a student through updateItemInfo, and hands the video surface to that student's RtcVideoModel,
 * found through RtcFactory by the bound RtcItemInfo. Most actions take a user id and act only when
 * it equals the bound channelUserId, so one event can be sent to every tile and only the matching
 * tile reacts. Decisions that need wider room state go out through Callback. Global course config
 * flags also decide whether the leader badge and state dot show.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.RtcItemInfo
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.small.feature.speaktogether.view.SpeakerHornView
import com.sybelio.library.liveroom.os.webrtc.v2.IRtcAudioFrameObserver
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.os.webrtc.v2.model.RtcVideoModel
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

/**
 * 视频预览Item
 */
class RtcVideoView : CourseRelativeLayout, RtcVideoModel.Callback {

    /**
     * Receives visibility and state-refresh requests together with the bound item; while null,
     * those requests are dropped.
     */
    var callback: Callback? = null
    /**
     * Set only by updateItemInfo. It is the key for RtcFactory.getVideoModel, and its
     * channelUserId filters incoming user ids.
     */
    private var liveItemInfo: RtcItemInfo? = null

    /**
     * Parent container the video model attaches its surface to.
     */
    private var preview_layout: FrameLayout? = null
    private var rl_content: RelativeLayout? = null
    var tv_content: TextView? = null
    private var liveroom_open_smallpreview_team_leader_img: ImageView? = null
    private var stateInfo: LinearLayout? = null
    private var speakerHornView: SpeakerHornView? = null
    var liveroom_small_class_state_point: View? = null
    var liveroom_os_shadle_rtc_view: View? = null
    /**
     * Exists only while the voice game animation is shown: it is built on show and cleared,
     * detached and nulled on hide.
     */
    private var voiceGameSpeaker: SVGAImageView? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Builds the animation view in code, sized by layout type: 60x26 dp with an 11 dp bottom
     * margin on pad, otherwise 32x14 dp with 4 dp. It is centered horizontally and bottom-aligned
     * to the shade view. It depends on rl_content from init; if that is null, the view is never
     * attached.
     */
    private fun initVoiceGameSpeaker() {
        voiceGameSpeaker = SVGAImageView(context)

        val width: Int
        val height: Int
        val margin: Int
        if (LiveCourseGlobalConfig.isPadLayout){
            width = ScreenUtils.dp2px(context, 60f)
            height = ScreenUtils.dp2px(context, 26f)
            margin = ScreenUtils.dp2px(context, 11f)
        }else{
            width = ScreenUtils.dp2px(context, 32f)
            height = ScreenUtils.dp2px(context, 14f)
            margin = ScreenUtils.dp2px(context, 4f)
        }

        voiceGameSpeaker?.layoutParams = RelativeLayout.LayoutParams(
            width,
            height
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            addRule(RelativeLayout.ALIGN_BOTTOM, R.id.liveroom_os_shadle_rtc_view)
            bottomMargin = margin
        }
        // A loop count of 0 makes the SVGA animation repeat until it is cleared.
        voiceGameSpeaker?.loops = 0
        rl_content?.addView(voiceGameSpeaker)


        SvgaBuilder.create(context, "liveroom_voice_game_mini_mac.svga").into(voiceGameSpeaker)
    }

    /**
     * Dropping the reference makes the next show build a fresh view instead of reusing a cleared
     * one.
     */
    private fun releaseVoiceGameSpeaker() {
        if (voiceGameSpeaker != null) {
            voiceGameSpeaker?.clear()
            rl_content?.removeView(voiceGameSpeaker)
            voiceGameSpeaker = null
        }
    }

    @Deprecated(message = "使用 RtcFactory.getVideoModel(liveItemInfo)?.isRtcValid()")
    fun checkIsShow(): Boolean {
        return RtcFactory.getVideoModel(liveItemInfo)?.isRtcValid() == true
    }

    /**
     * Forwards only when the id equals the bound channelUserId; a null id, or a non-null id before
     * any student is bound, returns early. muteVideo, showAudio, showVideo, stageUp and stageDown
     * filter the same way.
     */
    fun checkStage(userId: String?) {
        if (userId?.equals(liveItemInfo?.channelUserId) != true) {
            return
        }
        RtcFactory.getVideoModel(liveItemInfo)?.checkStage()
    }

    /**
     * Does no id filtering; the callback decides what the id means for this item.
     */
    fun checkVisibility(userId: String?) {
        callback?.checkVisibility(userId, liveItemInfo)
    }

    /**
     * Inflating with attachToRoot true returns this tile itself, so the lookups below search its
     * newly added children.
     */
    override fun init(context: Context?) {
        super.init(context)
        val view =
            LayoutInflater.from(context).inflate(R.layout.live_os_small_open_rtc_video_view, this, true)
        preview_layout = view.findViewById(R.id.preview_layout)

        rl_content = view.findViewById(R.id.liveroom_rtc_video_rl)
        tv_content = view.findViewById(R.id.liveroom_rtc_video_content)
        liveroom_open_smallpreview_team_leader_img =
            view.findViewById(R.id.liveroom_open_smallpreview_team_leader_img)
        stateInfo = view.findViewById(R.id.liveroom_small_class_state_info)
        speakerHornView = view.findViewById(R.id.liveroom_speaker_horn_view)
        speakerHornView = view.findViewById(R.id.liveroom_speaker_horn_view)
        liveroom_os_shadle_rtc_view = view.findViewById(R.id.liveroom_os_shadle_rtc_view)
        liveroom_small_class_state_point = view.findViewById(R.id.liveroom_small_class_state_point)


    }

    /**
     * Stops only the bound student's video through its model.
     */
    fun muteVideo(userId: String?) {
        if (userId?.equals(liveItemInfo?.channelUserId) != true) {
            return
        }
        RtcFactory.getVideoModel(liveItemInfo)?.stopVideo()
    }

    /**
     * Hook from RtcVideoModel.Callback. The null-safe String? equals makes a null id match an
     * unbound view, because null equals null; for example, updateItemInfo(null) leads to
     * callback.refreshState(null, null).
     */
    override fun refreshState(userId: String?) {
        if (userId.equals(liveItemInfo?.channelUserId) != true) {
            return
        }
        callback?.refreshState(userId, liveItemInfo)
    }


    /**
     * Both values are raw pixels, and the text size is applied as PX, not SP. The content text's
     * params must be LinearLayout.LayoutParams for the cast to succeed.
     */
    fun setContentSize(textHeight: Int, textSize: Float) {
        val layoutParams = tv_content?.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = textHeight
        tv_content?.layoutParams = layoutParams
        tv_content?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    fun setContentText(text: String) {
        tv_content?.text = text
    }

    /**
     * Installs an audio frame observer on the RTC engine from RtcFactory.getRtc(). The engine is
     * shared and not per tile. The observer's callbacks defer to the interface defaults, and
     * onAudioFrame also writes a debug log. Then the bound student's model plays audio.
     */
    fun showAudio(userId: String?) {
        if (userId?.equals(liveItemInfo?.channelUserId) != true) {
            return
        }
        RtcFactory.getRtc()?.apply {
            this.setAudioFrameObserver(object : IRtcAudioFrameObserver {
                override fun onPlaybackFrame(
                    samples: ByteArray?,
                    numOfSamples: Int,
                    bytesPerSample: Int,
                    channels: Int,
                    samplesPerSec: Int
                ): Boolean {
                    return super.onPlaybackFrame(
                        samples,
                        numOfSamples,
                        bytesPerSample,
                        channels,
                        samplesPerSec
                    )
                }

                override fun onAudioFrame(
                    samples: ByteArray?,
                    numOfSamples: Int,
                    bytesPerSample: Int,
                    channels: Int,
                    samplesPerSec: Int
                ) {
                    super.onAudioFrame(
                        samples,
                        numOfSamples,
                        bytesPerSample,
                        channels,
                        samplesPerSec
                    )
                    LiveLog.d("debugRtc", "onAudioFrame()")
                }

                override fun onRecordFrame(
                    samples: ByteArray?,
                    numOfSamples: Int,
                    bytesPerSample: Int,
                    channels: Int,
                    samplesPerSec: Int
                ): Boolean {
                    return super.onRecordFrame(
                        samples,
                        numOfSamples,
                        bytesPerSample,
                        channels,
                        samplesPerSec
                    )
                }

            })
        }
        RtcFactory.getVideoModel(liveItemInfo)?.playAudio()
    }

    /**
     * Hiding uses INVISIBLE, so the content area keeps its space in the layout.
     */
    fun showContentText(show: Boolean) {
        rl_content?.visibility = if (show) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    /**
     * While a video PK or a gesture session runs, the badge stays GONE whatever show says.
     */
    fun showLeader(show: Boolean) {
        if (LiveCourseGlobalConfig.LIVE_INFO.startvideoPk || LiveCourseGlobalConfig.LIVE_INFO.isStartGesture) {
            liveroom_open_smallpreview_team_leader_img?.visibility = View.GONE
        } else {
            liveroom_open_smallpreview_team_leader_img?.visibility = if (show) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Sizes are in pixels, and the badge's params must be LinearLayout.LayoutParams.
     */
    fun showLeaderSize(width: Int, height: Int) {
        val layoutParams = liveroom_open_smallpreview_team_leader_img?.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = width
        layoutParams.height = height
        liveroom_open_smallpreview_team_leader_img?.layoutParams = layoutParams
    }

    /**
     * INVISIBLE keeps the dot's space so nearby views don't shift.
     */
    fun showPoint(show: Boolean) {
        liveroom_small_class_state_point?.visibility = if (show) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    /**
     * Plays only the bound student's video through its model.
     */
    fun showVideo(userId: String?) {
        if (userId?.equals(liveItemInfo?.channelUserId) != true) {
            return
        }
        RtcFactory.getVideoModel(liveItemInfo)?.playVideo()
    }

    /**
     * Showing swaps the state info row for the animation, and the row goes INVISIBLE so it keeps
     * its space. Hiding restores the row and fully releases the animation. Repeated shows reuse
     * one view, while every hide forces a rebuild on the next show.
     */
    fun showVoiceGameSpeaker(show: Boolean) {
        if (show) {
            if (voiceGameSpeaker == null) {
                initVoiceGameSpeaker()
            }
            voiceGameSpeaker?.visibility = View.VISIBLE
            stateInfo?.visibility = View.INVISIBLE
        } else {
            voiceGameSpeaker?.visibility = View.GONE
            stateInfo?.visibility = View.VISIBLE
            releaseVoiceGameSpeaker()
        }
    }

    /**
     * Takes the bound student off stage through the model.
     */
    fun stageDown(userId: String?) {
        if (userId?.equals(liveItemInfo?.channelUserId) != true) {
            return
        }
        RtcFactory.getVideoModel(liveItemInfo)?.stageDown()
    }

    /**
     * Puts the bound student on stage through the model.
     */
    fun stageUp(userId: String?) {
        if (userId?.equals(liveItemInfo?.channelUserId) != true) {
            return
        }
        RtcFactory.getVideoModel(liveItemInfo)?.stageUp()
    }

    /**
     * Returns null when no model exists for the bound item, where checkIsShow turns that case into
     * false.
     */
    fun surefaceViewIsShow(): Boolean? {
        return RtcFactory.getVideoModel(liveItemInfo)?.isRtcValid()
    }

    /**
     * The dot shows, with the offline drawable, only in NORMAL stream mode; for example, LIMIT
     * hides it.
     */
    fun switchInvisibilityState() {
        if (LiveCourseGlobalConfig.streamMode != RtcStreamMode.NORMAL) {
            liveroom_small_class_state_point?.visibility = View.GONE
        } else {
            liveroom_small_class_state_point?.visibility = View.VISIBLE
            liveroom_small_class_state_point?.setBackgroundResource(R.drawable.live_os_small_video_state_offline)
        }
    }

    /**
     * The online dot shows unless the mode is LIMIT or a video PK runs. NORMAL without PK shows
     * it, and NORMAL with PK hides it. So this shows in every mode but LIMIT, while
     * switchInvisibilityState shows only in NORMAL.
     */
    fun switchVisibilityState() {
        if (LiveCourseGlobalConfig.streamMode != RtcStreamMode.LIMIT && !LiveCourseGlobalConfig.LIVE_INFO.startvideoPk) {
            liveroom_small_class_state_point?.visibility = View.VISIBLE
            liveroom_small_class_state_point?.setBackgroundResource(R.drawable.live_os_small_video_state_online)
        } else {
            liveroom_small_class_state_point?.visibility = View.GONE
        }
    }

    /**
     * Binds the tile to a student and asks the callback to refresh state. The user id also goes to
     * the horn view. A null student leaves liveItemInfo null, so later filtered calls with a
     * non-null id return early.
     */
    fun updateItemInfo(studentInfo: ChannelUserInfo?) {
        liveItemInfo = studentInfo?.rtcItemInfo
        // Must come after the assignment above, because the model is looked up by the new item.
        RtcFactory.getVideoModel(liveItemInfo)?.setDefaultParentBy(preview_layout, this)

        refreshState(studentInfo?.user_id)
        studentInfo?.user_id?.let {
            speakerHornView?.userId = it
        }
    }

    /**
     * Implemented by the tile's owner; both methods get the bound item, so the owner needn't look
     * it up.
     */
    interface Callback {
        fun checkVisibility(userId: String?, liveItemInfo: RtcItemInfo?)
        fun refreshState(userId: String?, liveItemInfo: RtcItemInfo?)
    }

}
