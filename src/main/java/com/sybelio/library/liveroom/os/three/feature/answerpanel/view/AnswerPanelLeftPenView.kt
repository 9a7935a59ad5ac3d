/*
 * Shows a handwritten answer image for the pen answer view. The layout is inflated without
 * attaching and then added as the only child, after which the ImageView is looked up inside it.
 * showImage() loads only the first picture's pic_url; a null or empty list passes a null URL to
 * ImageSupport.loadURL.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardDotMatrixPenP2P
import com.sybelio.library.liveroom.support.image.ImageSupport

/**
 * @Description:     板笔答题view
 */
class AnswerPanelLeftPenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var mImageView: ImageView? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.live_os_three_answer_panel_pen_view, this, false)
        // Inflating with attachToRoot false returns the layout root itself, so findViewById can
        // search it directly after addView.
        this.addView(root)
        mImageView = root.findViewById(R.id.iv_pen_image)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    private fun release() {

    }

    fun showImage(handwritingPics: MutableList<StudentDashboardDotMatrixPenP2P.HandwritingPicData>?) {
        ImageSupport.loadURL(
            mImageView,
            handwritingPics?.firstOrNull()?.pic_url,
            0,
            0
        )
    }
}
