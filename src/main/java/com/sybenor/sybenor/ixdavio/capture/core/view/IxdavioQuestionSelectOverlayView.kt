/*
 * Draws a translucent mask over the view with a hole for each question box, outlines each box,
 * and, while enabled, puts a plus or check badge in each box's top-left corner depending on
 * selection. Callers feed image size and boxes through setOverlayData and the selected set through
 * setSelectedIndexes. Touch handling does not change the selection; it only reports a tapped box
 * index to the listener. onDraw rebuilds viewRectList, which findHitIndex reads, so hit tests use
 * the rectangles from the last draw.
 */
package com.sybenor.sybenor.ixdavio.capture.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ixdavio.preview.IxdavioEditableQuestionBox as EditableQuestionBox
import kotlin.math.abs
import kotlin.math.min

class IxdavioQuestionSelectOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val density = context.resources.displayMetrics.density
    /**
     * Margin around each box within which a touch still counts as near it: 18dp, so 54px at
     * density 3.
     */
    private val edgeTouchSize = 18f * density

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#80000000")
        style = Paint.Style.FILL
    }

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2196F3")
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * density
    }

    private val selectedBoxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#79D79B")
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * density
    }

    private val labelBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#CC2196F3")
        style = Paint.Style.FILL
    }

    private val selectedLabelBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#CC79D79B")
        style = Paint.Style.FILL
    }

    private val iconStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 1.8f * density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private val labelIconSize = 16f * density
    private val labelPadding = 6f * density
    private val iconPath = Path()

    private var imageWidth = 0
    private var imageHeight = 0
    private var editableBoxes: List<EditableQuestionBox> = emptyList()
    private val viewRectList = mutableListOf<RectF>()
    /**
     * Insertion-ordered and duplicate-free; holds only indexes inside editableBoxes.indices,
     * enforced by setSelectedIndexes and pruneSelectedIndexes.
     */
    private val selectedIndexes = linkedSetOf<Int>()

    /**
     * Box index hit at ACTION_DOWN, or -1 when there was none or the gesture has ended.
     */
    private var downHitIndex: Int = -1
    private var onQuestionSelectionChangeListener: ((Int) -> Unit)? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Sizes of zero would make the scale factors below divide by zero, so nothing is drawn
        // until both image and view are measured.
        if (imageWidth <= 0 || imageHeight <= 0 || width == 0 || height == 0) return
        viewRectList.clear()

        // Each axis is scaled on its own, so the image is stretched to fill the view: a 1000x2000
        // image in a 500x1000 view gives 0.5, and a box left of 200 maps to 100.
        val scaleX = width.toFloat() / imageWidth.toFloat()
        val scaleY = height.toFloat() / imageHeight.toFloat()

        val viewRects = editableBoxes.map { box ->
            val r = box.imageRect
            RectF(
                r.left * scaleX,
                r.top * scaleY,
                r.right * scaleX,
                r.bottom * scaleY
            )
        }

        // Counter-clockwise box rects cut holes into the full-view mask.
        val maskPath = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            viewRects.forEach { rect ->
                addRect(rect, Path.Direction.CCW)
            }
        }
        canvas.drawPath(maskPath, maskPaint)

        editableBoxes.forEachIndexed { index, _ ->
            val rect = viewRects[index]
            // Kept in editableBoxes order, so an index found by findHitIndex is also an
            // editableBoxes index.
            viewRectList.add(rect)
            val selected = selectedIndexes.contains(index)
            canvas.drawRect(rect, if (selected) selectedBoxPaint else boxPaint)
            // The badge shows only when enabled, matching onTouchEvent, which ignores taps while
            // disabled.
            if (isEnabled) {
                drawLabel(
                    canvas = canvas,
                    rect = rect,
                    isSelected = selected
                )
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || editableBoxes.isEmpty()) {
            return super.onTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downHitIndex = findHitIndex(event.x, event.y)
                // Claiming the DOWN only on a hit keeps the rest of the gesture coming here; a
                // miss returns false so later events of that touch are not delivered to this view.
                return downHitIndex >= 0
            }
            MotionEvent.ACTION_UP -> {
                val upHitIndex = findHitIndex(event.x, event.y)
                // Down and up must land on the same box: pressing box 2 and releasing over box 3
                // or over empty space reports nothing.
                if (downHitIndex >= 0 && downHitIndex == upHitIndex) {
                    onQuestionSelectionChangeListener?.invoke(downHitIndex)
                    downHitIndex = -1
                    return true
                }
                downHitIndex = -1
            }
            MotionEvent.ACTION_CANCEL -> {
                downHitIndex = -1
            }
        }
        // Moves and unmatched ups fall through to the default View handling.
        return super.onTouchEvent(event)
    }

    fun setOnQuestionSelectionChangeListener(listener: (Int) -> Unit) {
        onQuestionSelectionChangeListener = listener
    }

    /**
     * Replacing the boxes prunes selections that no longer exist: selected {1, 4} with three new
     * boxes becomes {1}.
     */
    fun setOverlayData(imageWidth: Int, imageHeight: Int, editableBoxes: List<EditableQuestionBox>) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        this.editableBoxes = editableBoxes
        pruneSelectedIndexes()
        invalidate()
    }

    /**
     * Indexes outside the current boxes are silently dropped.
     */
    fun setSelectedIndexes(indexes: Set<Int>) {
        selectedIndexes.clear()
        indexes.forEach { index ->
            if (index in editableBoxes.indices) {
                selectedIndexes.add(index)
            }
        }
        invalidate()
    }

    private fun drawLabel(canvas: Canvas, rect: RectF, isSelected: Boolean) {
        // Square badge anchored at the box's top-left corner, with a side of icon size plus
        // padding on both sides, 28dp.
        val bgRect = RectF(
            rect.left,
            rect.top,
            rect.left + labelIconSize + labelPadding * 2f,
            rect.top + labelIconSize + labelPadding * 2f
        )
        canvas.drawRoundRect(
            bgRect,
            6f * density,
            6f * density,
            if (isSelected) selectedLabelBgPaint else labelBgPaint
        )

        val iconLeft = bgRect.left + labelPadding
        val iconTop = bgRect.top + labelPadding
        if (isSelected) {
            drawCheckIcon(canvas, iconLeft, iconTop, labelIconSize)
        } else {
            drawPlusIcon(canvas, iconLeft, iconTop, labelIconSize)
        }
    }

    private fun drawPlusIcon(canvas: Canvas, left: Float, top: Float, size: Float) {
        val cx = left + size / 2f
        val cy = top + size / 2f
        // Each arm is 0.28 of the icon size, so the plus spans 56% of it, about 9dp at 16dp.
        val arm = size * 0.28f
        canvas.drawLine(cx - arm, cy, cx + arm, cy, iconStrokePaint)
        canvas.drawLine(cx, cy - arm, cx, cy + arm, iconStrokePaint)
    }

    private fun drawCheckIcon(canvas: Canvas, left: Float, top: Float, size: Float) {
        iconPath.reset()
        // The three check points are fractions of the icon square, so the mark scales with
        // labelIconSize.
        iconPath.moveTo(left + size * 0.18f, top + size * 0.55f)
        iconPath.lineTo(left + size * 0.42f, top + size * 0.78f)
        iconPath.lineTo(left + size * 0.82f, top + size * 0.28f)
        canvas.drawPath(iconPath, iconStrokePaint)
    }

    // Prefers the smallest box containing the point, then the box whose edge is
    // nearest within the touch margin; -1 if none.
    private fun findHitIndex(x: Float, y: Float): Int {
        val containIndexes = viewRectList.indices.filter { index ->
            viewRectList[index].contains(x, y)
        }
        // The smallest containing box wins, so a box nested inside a larger one can still be
        // tapped: with areas 5000 and 800 both containing the point, the 800 box is chosen.
        val insideIndex = containIndexes.minByOrNull { index -> rectArea(viewRectList[index]) }
        if (insideIndex != null) {
            return insideIndex
        }
        // Reached only when the point is inside no box; the edge margin then decides.
        val nearIndexes = viewRectList.indices.filter { index ->
            isPointNearRect(viewRectList[index], x, y)
        }
        return nearIndexes.minByOrNull { index ->
            distanceToRectEdge(viewRectList[index], x, y)
        } ?: -1
    }

    private fun isPointNearRect(rect: RectF, x: Float, y: Float): Boolean {
        // Box grown by edgeTouchSize on every side.
        val expanded = RectF(
            rect.left - edgeTouchSize,
            rect.top - edgeTouchSize,
            rect.right + edgeTouchSize,
            rect.bottom + edgeTouchSize
        )
        return expanded.contains(x, y) && (
            abs(x - rect.centerX()) + abs(y - rect.centerY()) >= 0f
        )
    }

    private fun distanceToRectEdge(rect: RectF, x: Float, y: Float): Float {
        // Distances are to the edge lines extended, not to the segments: for left 100, right 300,
        // top 100, bottom 200 and point (90, 150), dx = 10, dy = 50, result 10.
        val dx = min(abs(x - rect.left), abs(x - rect.right))
        val dy = min(abs(y - rect.top), abs(y - rect.bottom))
        return min(dx, dy)
    }

    private fun rectArea(rect: RectF): Float {
        return rect.width() * rect.height()
    }

    private fun pruneSelectedIndexes() {
        // The filter reads selectedIndexes, so it has to run before the clear; the original order
        // is preserved.
        val valid = selectedIndexes.filter { it in editableBoxes.indices }.toSet()
        selectedIndexes.clear()
        selectedIndexes.addAll(valid)
    }
}
