/*
 * Shows a clickable state button with a text label over a local video preview and sizes both to
 * the preview. init inflates the layout and connects the button to onClick, which passes one tap
 * to callback and then clears it. The owner sets the look with switchInvisibilityState or
 * switchVisibilityState. Once init has found both views and the preview size is known, the owner
 * calls updatePreivewLayout.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class SmallLocalVideoStateView : CourseRelativeLayout, View.OnClickListener {

    /**
     * Ratios that are multiplied by a base size to give pixel values. The plain set scales by the
     * preview width. The PAD set scales by the preview height when
     * LiveCourseGlobalConfig.isPadLayout() is true.
     */
    companion object {
        const val BTN_WIDTH = 0.6125f
        const val BTN_HEIGHT = 0.4f
        const val BTN_TOP = 0.15f
        const val BTN_FIX_TOP = -0.0375f
        const val BTN_TEXT_WIDTH = 0.45f
        const val BTN_TEXT_HEIGHT = 0.1375f
        const val BTN_TEXT_SIZE = 0.1f


        const val BTN_PAD_WIDTH = 0.5833333f
        const val BTN_PAD_HEIGHT = 0.3809524f
        const val BTN_PAD_TOP = 0.2857143f
        const val BTN_PAD_FIX_TOP = -0.035714287f
        const val BTN_TEXT_PAD_WIDTH = 0.42857143f
        const val BTN_TEXT_PAD_HEIGHT = 0.13095239f
        const val BTN_TEXT_PAD_SIZE = 0.0952381f

        const val LEADER_WIDTH = 0.225f
        const val LEADER_PAD_WIDTH = 0.23809524f

        const val STETE_PAD_TEXT1 = 0.2857143f
        const val STETE_PAD_TEXT2 = 0.13095239f
        const val STETE_PAD_TEXT3 = 0.05952381f
        const val STETE_PAD_TEXT4 = 0.20238096f


        const val STETE_TEXT1 = 0.3f
        const val STETE_TEXT2 = 0.1125f
        const val STETE_TEXT3 = 0.0625f
        const val STETE_TEXT4 = 0.2125f
    }


    var liveroom_small_class_state_btn: ImageView? = null
    var liveroom_small_class_state_btn_text: TextView? = null


    interface Callback {
        fun onStateClick()
    }

    /**
     * This is a one-shot listener: onClick clears it after calling it, so the owner must assign it
     * again to hear the next tap.
     */
    var callback: Callback? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun init(context: Context?) {
        super.init(context)
        LayoutInflater.from(context).inflate(
            R.layout.live_os_small_local_video_status,
            this, true
        ).apply {
            liveroom_small_class_state_btn = findViewById(R.id.liveroom_small_class_state_btn)
            liveroom_small_class_state_btn_text =
                findViewById(R.id.liveroom_small_class_state_btn_text)
        }

        liveroom_small_class_state_btn?.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        callback?.onStateClick()
        // Because the callback is cleared here, repeated taps before the owner reassigns it reach
        // onStateClick at most once.
        callback = null
    }

    /**
     * Each switch method sets both the image and the label, so the last call decides the whole
     * state.
     */
    fun switchInvisibilityState() {
        liveroom_small_class_state_btn?.setImageResource(R.drawable.live_os_small_state_btn_online_img)
        liveroom_small_class_state_btn_text?.text = "解除隐身"
    }

    fun switchVisibilityState() {
        liveroom_small_class_state_btn?.setImageResource(R.drawable.live_os_small_state_btn_offline_img)
        liveroom_small_class_state_btn_text?.text = "点击隐身"
    }

    /**
     * Example on a phone with baseWidth 400: the button is 245 x 160 px with a top margin of 60,
     * the label top margin is -15, and the text size is 40 px. Each float is truncated by toInt,
     * not rounded. baseHeight is read only on pad layouts.
     */
    fun updatePreivewLayout(baseWidth: Int, baseHeight: Int) {
        var width = baseWidth * BTN_WIDTH
        var height = baseWidth * BTN_HEIGHT
        var top = baseWidth * BTN_TOP
        var fixValue = baseWidth * BTN_FIX_TOP
        if (LiveCourseGlobalConfig.isPadLayout) {
            width = baseHeight * BTN_PAD_WIDTH
            height = baseHeight * BTN_PAD_HEIGHT
            top = baseHeight * BTN_PAD_TOP
            fixValue = baseHeight * BTN_PAD_FIX_TOP
        }
        // Both casts need init to have run and each view to carry RelativeLayout.LayoutParams;
        // otherwise the cast throws.
        var param = liveroom_small_class_state_btn?.layoutParams as RelativeLayout.LayoutParams
        param.width = width.toInt()
        param.height = height.toInt()
        param.topMargin = top.toInt()
        liveroom_small_class_state_btn?.layoutParams = param

        var text_width = baseWidth * BTN_TEXT_WIDTH
        var text_height = baseWidth * BTN_TEXT_HEIGHT
        var text_txt_size = baseWidth * BTN_TEXT_SIZE
        if (LiveCourseGlobalConfig.isPadLayout) {
            text_width = baseHeight * BTN_TEXT_PAD_WIDTH
            text_height = baseHeight * BTN_TEXT_PAD_HEIGHT
            text_txt_size = baseHeight * BTN_TEXT_PAD_SIZE

        }
        param = liveroom_small_class_state_btn_text?.layoutParams as RelativeLayout.LayoutParams
        param.width = text_width.toInt()
        param.height = text_height.toInt()
        // The label takes the negative fixValue from the button step, which pulls it up from where
        // its layout rules place it.
        param.topMargin = fixValue.toInt()
        liveroom_small_class_state_btn_text?.layoutParams = param
        // Pixel units keep the text in proportion to the preview instead of following the system
        // font scale.
        liveroom_small_class_state_btn_text?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            text_txt_size
        )
    }
}
