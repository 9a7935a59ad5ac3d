package com.sybelio.yqpen.jinshu.extension

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

import com.sybelio.yqpen.jinshu.JinshuMiddleView

/**
 * JinshuMiddleView 扩展函数
 * 提供矩形绘制相关的便捷操作
 */

/**
 * 在Canvas上绘制镂空效果，用于排除区域
 * 先以画笔填充整个绘制视图区域，再清除排除区域
 *
 * @param canvas 要绘制的Canvas
 * @param excludeArea 要镂空的排除区域
 * @param paint 自定义Paint（可选），如果为null则使用默认的半透明粉色
 *
 * 示例：
 * ```
 * // 在自定义View中使用
 * override fun onDraw(canvas: Canvas) {
 *     super.onDraw(canvas)
 *
 *     middleView.drawExcludeAreaHighlight(canvas, excludeArea)
 * }
 * ```
 */
fun JinshuMiddleView.drawExcludeAreaHighlight(
        canvas: Canvas,
        excludeArea: RectF,
        paint: Paint? = null
) {
    val drawView = drawView
    // The fill always starts at the canvas origin and spans the draw view's size, whatever the
    // canvas size.
    val fullRect = RectF(0f, 0f, drawView.width.toFloat(), drawView.height.toFloat())

    val excludePaint =
            paint
                    ?: Paint().apply {
                        // ARGB with alpha 0x55, so the fill is about one-third opaque.
                        color = 0x55FF69B4 // 半透明粉色
                        style = Paint.Style.FILL
                        isAntiAlias = true
                    }

    val layerCount = canvas.saveLayer(fullRect, null)
    canvas.drawRect(fullRect, excludePaint)

    // 镂空
    val clearPaint =
            Paint().apply {
                set(excludePaint) // 复制画笔属性
                // CLEAR writes fully transparent pixels. This erases the fill inside excludeArea
                // within the offscreen layer.
                xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) // 核心绘制模式
            }
    canvas.drawRect(excludeArea, clearPaint)
    canvas.restoreToCount(layerCount)
}
