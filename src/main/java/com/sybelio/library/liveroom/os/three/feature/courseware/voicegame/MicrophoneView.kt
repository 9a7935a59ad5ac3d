/*
 * Builds the voice game's microphone widget. It adds three children in order: a wave bar, a
 * looping SVGA microphone animation, and a second wave bar. maxVolume() and refreshVolume()
 * forward each value to both wave bars. resumeSvga() reloads the animation only when it is not
 * running.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.voicegame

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

    private var waveLeft: WaveView? = null
    private var waveRight: WaveView? = null
    private var svga: SVGAImageView? = null
    /**
     * Only the (Context, Boolean) constructor sets this flag and calls initView(). The XML
     * constructors leave it null and add no children.
     */
    private var isSingleMode: Boolean? = null

    constructor(context: Context, isSingleMode: Boolean) : super(context) {
        LiveLog.d("voiceGame", "MicrophoneView constructor")
        this.isSingleMode = isSingleMode
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Small-class courses get their own animation asset. Every other layout uses the default one.
     */
    private fun getSvgaName(): String {
        return if (LiveCourseGlobalConfig.isSmallClass) {
            "liveroom_voice_score_mic_smallclass.svga"
        } else {
            "liveroom_voice_score_mic_3s.svga"
        }
    }

    private fun initView(context: Context) {
        super.init(context)

        gravity = Gravity.CENTER_VERTICAL
        // The fixed id lets OopsView.getLayoutParams() place its badge ABOVE this view inside a
        // RelativeLayout parent.
        id = R.id.live_os_three_id_voice_game_mic_view

        var svgaWidth: Int
        var svgaHeight: Int
        var waveWidth: Int

        LiveLog.d("voiceGame", "MicrophoneView init() pad:${LiveCourseGlobalConfig.isPadLayout} singleMode:$isSingleMode")

        // Only pad layout with isSingleMode == true gets the 1.5× sizes: a 97.5×120 dp animation
        // (from 65×80) and 4.5 dp bars (from 3). A null or false flag uses the smaller sizes.
        if (LiveCourseGlobalConfig.isPadLayout && this.isSingleMode == true) {
            svgaWidth = ScreenUtils.dp2px(context, 97.5f)
            svgaHeight = ScreenUtils.dp2px(context, 120f)
            waveWidth = ScreenUtils.dp2px(context, 4.5f)

        } else {
            svgaWidth = ScreenUtils.dp2px(context, 65f)
            svgaHeight = ScreenUtils.dp2px(context, 80f)
            waveWidth = ScreenUtils.dp2px(context, 3f)
        }

        // Both bars share seven lines, maximum 100, default 10, and a line gap equal to the line
        // width. Only isReverse differs between them.
        waveLeft = WaveView(context).apply {
            setLineCount(7)
            setReverse(true)
            setMaxValue(100f)
            setDefaultValue(10f)
            setLineWidth(waveWidth)
            setLineInterval(waveWidth)
        }

        waveRight = WaveView(context).apply {
            setLineCount(7)
            setReverse(false)
            setMaxValue(100f)
            setDefaultValue(10f)
            setLineWidth(waveWidth)
            setLineInterval(waveWidth)
        }

        svga = SVGAImageView(context).apply {
            // In the SVGA player, loops = 0 repeats the animation without end.
            loops = 0
        }
        SvgaBuilder.create(context, getSvgaName()).into(svga)

        // The wave bars use their own measured size. Only the animation gets fixed pixel
        // dimensions.
        addView(waveLeft, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(svga, LinearLayout.LayoutParams(svgaWidth, svgaHeight))
        addView(waveRight, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    fun maxVolume(volume: Float) {
        waveLeft?.setMaxValue(volume)
        waveRight?.setMaxValue(volume)
    }

    fun refreshVolume(volume: Float) {
        waveLeft?.updateThreshold(volume)
        waveRight?.updateThreshold(volume)
    }

    fun resumeSvga() {
        svga?.let {
            LiveLog.d("VoiceGame", "resumeSvga() ${it.isAnimating}")
            // Reloading only when stopped keeps a running animation from restarting.
            if (!it.isAnimating) {
                SvgaBuilder.create(context, getSvgaName()).into(svga)
            }
        }
    }

}
