/*
 * A View that, on every draw, asks the middle view to paint a tinted overlay with excludeArea cut
 * out of it. Assigning excludeArea does not trigger a redraw, so the caller must call
 * invalidate().
 */
package com.sybelio.yqpen.jinshu.extension

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.sybelio.yqpen.jinshu.JinshuMiddleView

/**
 * 示例：使用扩展函数实现自定义遮罩视图
 */
class ExcludeMaskView @JvmOverloads constructor(
    context: Context,
    private val middleView: JinshuMiddleView,
    var excludeArea: RectF = RectF(100f, 200f, 600f, 800f),
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * 重写onDraw方法，绘制遮罩
     */
    override fun onDraw(canvas: Canvas) {
        // The default View drawing runs first, so the overlay is painted on top of it.
        super.onDraw(canvas)
        
        // 调用扩展函数绘制遮罩
        middleView.drawExcludeAreaHighlight(canvas, excludeArea)
    }
}
