/*
 * An SVGA image view that reacts to taps only inside a fixed square around a chosen point of its
 * content, which is fitted at 1334x750 proportions. onMeasure stores the blank margin that this
 * aspect-ratio fit leaves in mPointF. onTouchEvent maps the percentage point into the fitted
 * content area and builds the square around it. An ACTION_DOWN inside the square calls the
 * listener and consumes the event; every other event goes to SVGAImageView. A measure pass has to
 * run before any touch arrives, because onTouchEvent reads mPointF.
 */
package com.sybelio.library.liveroom.os.support.widget

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.opensource.svgaplayer.SVGAImageView

class TouchAreaSVGAImage : SVGAImageView {

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    constructor(context: Context) : super(context)

    companion object {
        private const val DEFAULT_WIDTH = 1334f
        private const val DEFAULT_HEIGHT = 750f

        // Half the side of the tap square, in raw pixels, so the square is always 400px wide and
        // does not scale with the view.
        private const val DEFAULT_PIX_OFFSET = 200f
    }

    /**
     * Fractions of the fitted content's width and height, not of the whole view; 0.5/0.5 is the
     * content centre.
     */
    data class BoxSVGAClickPercent(val perX: Float = 0.5f, val perY: Float = 0.5f)

    private var mClickAreaPercent = BoxSVGAClickPercent()
    private var mPointF: PointF? = null
    private var mClickAreaCallback: IClickAreaListener? = null

    /**
     * 按 1334x750 的设计尺寸等比缩放后，内容在控件中的留白偏移
     */
    private fun fitBound(): PointF {
        // Example: a 2000x750 view gives 2000/1334 ≈ 1.5 > 750/750 = 1, so the content is 1334
        // wide and the left and right margins are (2000-1334)/2 = 333.
        val horizontalFit = measuredWidth / DEFAULT_WIDTH > measuredHeight / DEFAULT_HEIGHT
        return if (horizontalFit) {
            val width = measuredHeight / DEFAULT_HEIGHT * DEFAULT_WIDTH
            PointF((measuredWidth - width) / 2f, 0f)
        } else {
            val height = measuredWidth / DEFAULT_WIDTH * DEFAULT_HEIGHT
            PointF(0f, (measuredHeight - height) / 2f)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mPointF = fitBound()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action = event!!.action
        // Width of the content area once both side margins are removed.
        val realX = width - 2 * mPointF!!.x
        // 点击中心点，按比例落在缩放后的内容区域内
        val x =
            realX * mClickAreaPercent.perX + mPointF!!.x
        val y =
            (height - 2 * mPointF!!.y) * mClickAreaPercent.perY + mPointF!!.y
        // Edges are truncated to Int, and the checks below are strict, so a tap exactly on an edge
        // does not count.
        val areaInX = (x - DEFAULT_PIX_OFFSET).toInt()
        val areaInY = (y - DEFAULT_PIX_OFFSET).toInt()
        val areaOutX = (x + DEFAULT_PIX_OFFSET).toInt()
        val areaOutY = (y + DEFAULT_PIX_OFFSET).toInt()
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                val pX = event.x
                val pY = event.y
                // Example: a 2000-wide view with a 333 margin and perX 0.5 gives x = 1334*0.5+333
                // = 1000, so taps with 800 < pX < 1200 match.
                if (pX > areaInX && pX < areaOutX && pY > areaInY && pY < areaOutY) {
                    mClickAreaCallback?.click(this)
                    return true
                }
            }
        }
        // Taps outside the square, and all non-DOWN events, get the normal SVGAImageView handling.
        return super.onTouchEvent(event)
    }

    fun setClickAreaCallback(callback: IClickAreaListener?) {
        this.mClickAreaCallback = callback;
    }

    fun setClickAreaPercent(clickAreaPercent: BoxSVGAClickPercent) {
        this.mClickAreaPercent = clickAreaPercent
    }

    interface IClickAreaListener {
        fun click(view: View)
    }

}
