/*
 * A transparent, non-interactive view that draws grading marks over a preview image. Callers pass
 * the image's pixel size and the question boxes to setOverlayData, which stores them and requests
 * a redraw. onDraw scales each box from image pixels to view pixels on each axis separately, hands
 * it to GradingMarkDrawer, and writes the box's duration label inside its top-right corner unless
 * the box is still being corrected.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.sybenor.sybenor.ixdavio.capture.homework.model.GradingStatus
import app.ixdavio.preview.IxdavioGradingQuestionBox as GradingQuestionBox

internal class IxdavioGradingResultOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var gradingBoxes: List<GradingQuestionBox> = emptyList()
    /**
     * With the initial zero sizes nothing is drawn until setOverlayData supplies positive ones.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    private val density = context.resources.displayMetrics.density
    private val boxRenderer = GradingMarkDrawer(density)
    private val timePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2196F3")
        textSize = 11 * density
        textAlign = Paint.Align.RIGHT
    }

    init {
        // Not clickable or focusable, so it does not take the touches meant for views beneath it.
        isEnabled = false
        isClickable = false
        isFocusable = false
    }

    fun setOverlayData(imageWidth: Int, imageHeight: Int, gradingBoxes: List<GradingQuestionBox>) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        this.gradingBoxes = gradingBoxes
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Avoids division by zero and skips drawing before layout has given the view a size.
        if (imageWidth <= 0 || imageHeight <= 0 || width == 0 || height == 0) {
            return
        }

        // Example: an image of 2000×1000 in a view of 1000×600 gives scaleX 0.5 and scaleY 0.6, so
        // a box at left 400, top 100 is drawn at 200, 60; differing aspect ratios stretch the
        // boxes.
        val scaleX = width.toFloat() / imageWidth
        val scaleY = height.toFloat() / imageHeight

        gradingBoxes.forEach { box ->
            val rect = RectF(
                box.imageRect.left * scaleX,
                box.imageRect.top * scaleY,
                box.imageRect.right * scaleX,
                box.imageRect.bottom * scaleY
            )

            boxRenderer.drawMark(canvas, rect, box.gradingStatus)

            // 框右上角内侧显示批改耗时：右对齐，距右边 4dp，距顶部 14dp
            if (box.gradingStatus != GradingStatus.CORRECTING) {
                // An empty label draws nothing.
                box.durationLabel.takeIf { it.isNotEmpty() }?.let { label ->
                    canvas.drawText(label, rect.right - 4 * density, rect.top + 14 * density, timePaint)
                }
            }
        }
    }
}
