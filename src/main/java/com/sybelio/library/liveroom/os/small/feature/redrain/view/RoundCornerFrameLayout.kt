/*
 * Clips this layout and all of its children to a pill shape. Each size change adds a rounded
 * rectangle to mPath with corner radius equal to half the measured height, so the short ends
 * become semicircles. draw() applies that path as a clip before any content is drawn.
 */
package com.sybelio.library.liveroom.os.small.feature.redrain.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.annotation.RequiresApi

class RoundCornerFrameLayout : FrameLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
        init(context)
    }

    private val mPath = Path()
    private val mRectF = RectF()

    private fun init(context: Context) {
        // Without this flag a ViewGroup can skip draw() and go straight to dispatchDraw, which
        // would bypass the clip.
        setWillNotDraw(false)
    }

    override fun draw(canvas: Canvas?) {
        canvas?.also {
            // Clipping before super.draw means the background and every child are cut to the path.
            it.clipPath(mPath)
        }
        super.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mRectF.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        mPath.reset()
        // Example: a view 100 px tall gets a corner radius of 50 px.
        mPath.addRoundRect(mRectF,measuredHeight/2f,measuredHeight/2f,Path.Direction.CCW)
    }

}
