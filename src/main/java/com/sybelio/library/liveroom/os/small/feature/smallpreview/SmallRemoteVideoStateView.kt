/*
 * The remote-video version of the local state view. It sizes the button and label the same way,
 * but inflates its own layout and uses its own label texts. init finds both views and routes
 * button taps to onClick, which hands one tap to callback and then drops it. The owner picks the
 * look with switchInvisibilityState or switchVisibilityState and calls updatePreivewLayout once
 * the preview size is known.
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

class SmallRemoteVideoStateView : CourseRelativeLayout, View.OnClickListener {
    /**
     * These are the same ratio values as in the local view. The plain ones scale by baseWidth; the
     * PAD ones scale by baseHeight on pad layouts.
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

    }


    var liveroom_small_class_state_btn: ImageView? = null
    var liveroom_small_class_state_btn_text: TextView? = null


    interface Callback {
        fun onStateClick()
    }

    /**
     * The callback is cleared after each tap it receives, so it must be reassigned to receive the
     * next one.
     */
    var callback: Callback? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override fun init(context: Context?) {
        super.init(context)
        LayoutInflater.from(context).inflate(
            R.layout.live_os_small_emote_video_status,
            this,
            true
        ).apply {
            liveroom_small_class_state_btn = findViewById(R.id.liveroom_small_class_state_btn)
            liveroom_small_class_state_btn_text =
                findViewById(R.id.liveroom_small_class_state_btn_text)
        }
        liveroom_small_class_state_btn?.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        callback?.onStateClick()
        callback = null
    }

    /**
     * Sets both the image and the label, so whichever switch method was called last decides the
     * whole state.
     */
    fun switchInvisibilityState() {
        liveroom_small_class_state_btn?.setImageResource(R.drawable.live_os_small_state_btn_online_img)
        liveroom_small_class_state_btn_text?.text = "想看TA"
    }

    fun switchVisibilityState() {
        liveroom_small_class_state_btn?.setImageResource(R.drawable.live_os_small_state_btn_offline_img)
        liveroom_small_class_state_btn_text?.text = "不看TA"
    }


    /**
     * Example on a phone with baseWidth 200: the button is 122 x 80 px (122.5 truncated), with a
     * top margin of 30. The label top margin is -7, because toInt drops the fraction toward zero.
     * baseHeight is used only on pad layouts.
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
        // Requires init to have run and each view to have RelativeLayout.LayoutParams; otherwise
        // the cast throws.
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
        // The label gets the negative fixValue as its top margin, which pulls it up from where the
        // layout places it.
        param = liveroom_small_class_state_btn_text?.layoutParams as RelativeLayout.LayoutParams
        param.width = text_width.toInt()
        param.height = text_height.toInt()
        param.topMargin = fixValue.toInt()
        liveroom_small_class_state_btn_text?.layoutParams = param
        // Pixel units keep the text in proportion to the preview rather than following the system
        // font scale.
        liveroom_small_class_state_btn_text?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            text_txt_size
        )
    }
}
