/*
 * Builds the voice game's microphone widget: a left wave, a looping SVGA microphone animation and
 * a right wave, laid out in a row and centred vertically. Only the constructor that takes
 * isSingleMode builds these children. The two other constructors leave the view empty, so every
 * public method then does nothing. Volume calls go to both waves identically. resumeSvga restarts
 * the microphone animation when it has stopped.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.voicegame

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.opensource.svgaplayer.SVGAImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.support.svga.SvgaBuilder
import com.sybelio.library.liveroom.support.widget.CourseLinearLayout

class MicrophoneView : CourseLinearLayout {

    private var svga: SVGAImageView? = null
    private var waveLeft: WaveView? = null
    private var waveRight: WaveView? = null
    /**
     * Null when the view is built from XML attributes; initView treats only an explicit true as
     * single mode.
     */
    private var isSingleMode: Boolean? = null

    /**
     * Reloads the same asset into the existing SVGAImageView only when it is not animating, so
     * calling this during playback has no effect.
     */
    fun resumeSvga() {
        svga?.let {
            LiveLog.d("VoiceGame", "resumeSvga() ${it.isAnimating}")
            if (!it.isAnimating) {
                SvgaBuilder.create(context, getSvgaName()).into(it)
            }
        }
    }

    constructor(context: Context, isSingleMode: Boolean) : super(context) {
        LiveLog.d("voiceGame", "MicrophoneView constructor")
        this.isSingleMode = isSingleMode
        initView(context)
    }

    /**
     * These constructors skip initView, so svga and both waves stay null.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Both initView and resumeSvga choose the asset here, so a resumed animation matches the one
     * first loaded.
     */
    private fun getSvgaName(): String {
        return if (LiveCourseGlobalConfig.isSmallClass) "liveroom_voice_score_mic_smallclass.svga" else "liveroom_voice_score_mic_3s.svga"
    }

    private fun initView(context: Context) {
        init(context)
        gravity = Gravity.CENTER_VERTICAL
        // OopsView's layout params anchor above this id, so the oops badge finds the microphone
        // through it.
        id = R.id.live_os_small_id_voice_game_mic_view

        LiveLog.d("voiceGame", "MicrophoneView init() pad:${LiveCourseGlobalConfig.isPadLayout} singleMode:$isSingleMode")
        val micWidth: Int // 麦克风的宽
        val micHeight: Int // 麦克风的高
        val waveLineWidthInterval: Int // 波纹线宽和间隔
        // Only pad layout in single mode gets the larger size, and every dimension there is 1.5
        // times the default: 65 by 80 dp becomes 97.5 by 120 dp, and 3 dp lines and gaps become
        // 4.5 dp.
        if (LiveCourseGlobalConfig.isPadLayout && isSingleMode == true) {
            micWidth = ScreenUtils.dp2px(context, 97.5f)
            micHeight = ScreenUtils.dp2px(context, 120f)
            waveLineWidthInterval = ScreenUtils.dp2px(context, 4.5f)
        } else {
            micWidth = ScreenUtils.dp2px(context, 65f)
            micHeight = ScreenUtils.dp2px(context, 80f)
            waveLineWidthInterval = ScreenUtils.dp2px(context, 3f)
        }

        // The left wave is reversed and the right one is not; all other settings match, so the two
        // waves mirror each other around the microphone.
        waveLeft = WaveView(context).apply {
            setLineCount(7)
            setReverse(true)
            setMaxValue(100f)
            setDefaultValue(10f)
            setLineWidth(waveLineWidthInterval)
            setLineInterval(waveLineWidthInterval)
        }

        waveRight = WaveView(context).apply {
            setLineCount(7)
            setReverse(false)
            setMaxValue(100f)
            setDefaultValue(10f)
            setLineWidth(waveLineWidthInterval)
            setLineInterval(waveLineWidthInterval)
        }

        svga = SVGAImageView(context).apply {
            // Zero loops makes SVGAPlayer repeat the animation indefinitely.
            loops = 0
            SvgaBuilder.create(context, getSvgaName()).into(this)
        }

        // The order of addView sets the on-screen order, which puts the microphone between the two
        // waves.
        addView(waveLeft, LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)
        )
        addView(svga, LinearLayout.LayoutParams(
                micWidth, micHeight)
        )
        addView(waveRight, LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT)
        )
    }

    /**
     * Both waves always receive the same value so the two sides stay in step.
     */
    fun maxVolume(volume: Float) {
        waveLeft?.setMaxValue(volume)
        waveRight?.setMaxValue(volume)
    }

    fun refreshVolume(volume: Float) {
        waveLeft?.updateThreshold(volume)
        waveRight?.updateThreshold(volume)
    }
}
