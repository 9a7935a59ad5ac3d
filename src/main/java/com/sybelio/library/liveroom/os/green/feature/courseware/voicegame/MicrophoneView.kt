/*
 * Lays out a row holding two WaveView bars with a looping SVGA microphone animation between them.
 * Only the (Context, Boolean) constructor runs initView. The attribute-set constructors leave the
 * wave and animation fields null, so maxVolume, refreshVolume and resumeSvga do nothing on such a
 * view. Callers set a shared maximum with maxVolume and then push live levels with refreshVolume,
 * and both waves receive the same value. resumeSvga reloads the animation only when it is not
 * already running.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.voicegame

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
     * This stays null for the attribute-set constructors, and the pad check below treats null the
     * same as false.
     */
    private var isSingleMode: Boolean? = null

    constructor(context: Context, isSingleMode: Boolean) : super(context) {
        LiveLog.d("voiceGame", "MicrophoneView constructor")
        this.isSingleMode = isSingleMode
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    private fun getSvgaName() = when {
        LiveCourseGlobalConfig.isSmallClass -> {
            "liveroom_voice_score_mic_smallclass.svga"
        }
        else -> {
            "liveroom_voice_score_mic_3s.svga"
        }
    }

    private fun initView(context: Context) {
        super.init(context)

        gravity = Gravity.CENTER_VERTICAL
        // The fixed id lets OopsView's layout params place its bubble above this view in a
        // RelativeLayout.
        id = R.id.live_os_green_id_voice_game_mic_view

        val svgaWidth: Int
        val svgaHeight: Int
        val lineWidth: Int
        LiveLog.d("voiceGame", "MicrophoneView init() pad:${LiveCourseGlobalConfig.isPadLayout} singleMode:$isSingleMode")

        // On a pad in single mode the animation is 97.5 by 120 dp and each wave line is 4.5 dp,
        // which is 1.5 times the 65 by 80 dp and 3 dp used in every other case.
        if (LiveCourseGlobalConfig.isPadLayout&&isSingleMode==true){
            svgaWidth = ScreenUtils.dp2px(context, 97.5f)
            svgaHeight = ScreenUtils.dp2px(context, 120f)
            lineWidth = ScreenUtils.dp2px(context,4.5f)
        }else{
            svgaWidth = ScreenUtils.dp2px(context, 65f)
            svgaHeight = ScreenUtils.dp2px(context, 80f)
            lineWidth = ScreenUtils.dp2px(context,3f)
        }

        waveLeft = WaveView(context).apply {
            setLineCount(7)
            // Only the left wave is reversed. Both waves otherwise share seven lines, a maximum of
            // 100, a default of 10, and a gap equal to the line width.
            setReverse(true)
            setMaxValue(100f)
            setDefaultValue(10f)
            setLineWidth(lineWidth)
            setLineInterval(lineWidth)
        }

        waveRight = WaveView(context).apply {
            setLineCount(7)
            setReverse(false)
            setMaxValue(100f)
            setDefaultValue(10f)
            setLineWidth(lineWidth)
            setLineInterval(lineWidth)
        }

        svga = SVGAImageView(context).apply {
            // In the SVGA player a loop count of 0 repeats the animation without end.
            loops = 0
        }
        SvgaBuilder.create(context, getSvgaName()).into(svga)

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
            // Reloading only while stopped keeps a running animation from restarting from its
            // first frame.
            if (!it.isAnimating) {
                SvgaBuilder.create(context, getSvgaName()).into(svga)
            }
        }
    }

}
