/*
 * A tap-absorbing overlay that inflates its own layout into itself, shows a fixed assistant image
 * and displays one line of text that callers set through setToastTitle after construction.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

/**
 * 关闭视频提示浮层
 */
class SmallClassCloseVideoToastView : CourseRelativeLayout {

    private var tv_image_view: ImageView? = null
    private var tv_text_info: TextView? = null

    constructor(context: Context?) : super(context)

    override fun init(context: Context?) {
        super.init(context)

        val view = LayoutInflater.from(context)
                .inflate(R.layout.live_os_small_open_class_smallclass_close_video_toast_view, this, true)
        tv_text_info = view.findViewById<TextView>(R.id.tv_text_info)
        tv_image_view = view.findViewById<ImageView>(R.id.tv_image_view)
        ImageSupport.setImageResource(tv_image_view, R.drawable.live_os_small_liveroom_asistant_mind)

        // An empty click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching views underneath.
        setOnClickListener {  }
    }

    fun setToastTitle(content: String) {
        // Does nothing if the text view was not found in the inflated layout.
        if (tv_text_info != null) {
            tv_text_info!!.text = content
        }
    }
}
