/*
 * An Android view laid over an image that draws editable question boxes as blue rectangles with
 * corner handles, and lets the user drag a box or resize it by an edge or corner. setOverlayData
 * supplies the image size and the boxes in image pixels. onDraw scales them to view pixels and
 * caches the results in viewRectList, which the touch code hit-tests. ACTION_DOWN snapshots the
 * touched box. Each move rebuilds the box from that snapshot plus the total finger offset,
 * converted back to image units. ACTION_UP reports the final rect to the listener only when the
 * finger passed the slop.
 */
package com.sybenor.sybenor.ixdavio.capture.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ixdavio.preview.IxdavioEditableQuestionBox as EditableQuestionBox
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class IxdavioQuestionOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    /**
     * Source image size in pixels. Each axis is scaled separately against the view's size, and a
     * value of zero or less makes onDraw draw nothing.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0
    /**
     * Move and resize replace this with a new list rather than changing it in place, so the list
     * passed to setOverlayData is not altered.
     */
    private var editableBoxes: List<EditableQuestionBox> = emptyList()
    /**
     * Receives the box index and its rect in image pixels, once per gesture that actually moved.
     */
    private var onQuestionBoxChangeListener: ((Int, RectF) -> Unit)? = null

    private val density: Float = context.resources.displayMetrics.density
    /**
     * Grab tolerance on both sides of an edge, also used to widen boxes in findBoxIndex. The
     * minimum box sizes below are in view pixels and are converted in clampRect.
     */
    private val edgeTouchSize: Float = 18f * density
    private val minBoxWidth: Float = 48f * density
    private val minBoxHeight: Float = 32f * density
    /**
     * Movement needed before a press becomes a drag. With 6dp at density 2 (12px), a 10px wiggle
     * changes nothing.
     */
    private val touchSlop: Float = 6f * density

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2196F3")
        style = Paint.Style.STROKE
        strokeWidth = 2.5f * density
    }
    private val handleFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private val handleStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2196F3")
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * density
    }
    private val handleSize: Float = 10f * density

    /**
     * View-space rects rebuilt on every draw, index-aligned with editableBoxes, so touches only
     * see boxes as of the last draw.
     */
    private val viewRectList: MutableList<RectF> = mutableListOf()

    /**
     * A value of -1 means no gesture. Deltas are always measured from initialTouchX/Y against
     * initialImageRect, so every move recomputes from the snapshot instead of accumulating.
     */
    private var activeBoxIndex: Int = -1
    private var activeTouchRegion: TouchRegion = TouchRegion.NONE
    private var initialTouchX: Float = 0f
    private var initialTouchY: Float = 0f
    private var initialImageRect: RectF? = null
    private var movedDuringGesture: Boolean = false

    /**
     * Which part of a box was grabbed; each corner value moves one horizontal and one vertical
     * edge.
     */
    private enum class TouchRegion {
        NONE,
        BODY,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        LEFT_TOP,
        RIGHT_TOP,
        LEFT_BOTTOM,
        RIGHT_BOTTOM
    }

    fun setOnQuestionBoxChangeListener(listener: (Int, RectF) -> Unit) {
        onQuestionBoxChangeListener = listener
    }

    fun setOverlayData(imageWidth: Int, imageHeight: Int, editableBoxes: List<EditableQuestionBox>) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        this.editableBoxes = editableBoxes
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Avoids dividing by a zero image size and drawing into an unmeasured view.
        if (imageWidth <= 0 || imageHeight <= 0 || width == 0 || height == 0) return

        viewRectList.clear()
        // For a 1000x2000 image in a 500x1000 view both scales are 0.5, so a box with left 200 is
        // drawn at x 100.
        val scaleX = width.toFloat() / imageWidth.toFloat()
        val scaleY = height.toFloat() / imageHeight.toFloat()

        for (box in editableBoxes) {
            val imageRect = box.imageRect
            val viewRect = RectF(
                imageRect.left * scaleX,
                imageRect.top * scaleY,
                imageRect.right * scaleX,
                imageRect.bottom * scaleY
            )
            viewRectList.add(viewRect)

            canvas.drawRect(viewRect, boxPaint)
            drawHandles(canvas, viewRect)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (editableBoxes.isEmpty()) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val index = findBoxIndex(event.x, event.y)
                // findBoxIndex returns -1 when nothing is hit, and the touch then goes to the
                // default handling.
                if (index !in editableBoxes.indices) {
                    return super.onTouchEvent(event)
                }
                activeBoxIndex = index
                activeTouchRegion = hitTestRegion(viewRectList[index], event.x, event.y)
                initialTouchX = event.x
                initialTouchY = event.y
                initialImageRect = editableBoxes[index].imageRectCopy
                movedDuringGesture = false
                // Stops a scrolling parent from taking over the drag until resetGesture releases
                // it.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves that arrive without a gesture started here are not consumed.
                if (activeBoxIndex < 0 || activeTouchRegion == TouchRegion.NONE) {
                    return false
                }

                val dx = event.x - initialTouchX
                val dy = event.y - initialTouchY
                // Once set, the flag stays on for the whole gesture, and the full offset is then
                // applied. At 12px slop, a 13px drag moves the box by 13px, not 1px.
                if (!movedDuringGesture && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                    movedDuringGesture = true
                }

                if (movedDuringGesture) {
                    if (activeTouchRegion == TouchRegion.BODY) {
                        moveBox(dx, dy)
                    } else {
                        resizeBox(dx, dy)
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                // An UP with no active box falls through to the default handling at the end.
                if (activeBoxIndex >= 0) {
                    if (movedDuringGesture) {
                        onQuestionBoxChangeListener?.invoke(activeBoxIndex, editableBoxes[activeBoxIndex].imageRectCopy)
                    }
                    resetGesture()
                    return true
                }
            }
            // A cancel reports nothing to the listener, but the box keeps whatever position the
            // last move gave it in editableBoxes.
            MotionEvent.ACTION_CANCEL -> {
                resetGesture()
                return true
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * Boxes that contain the point win, and the smallest by area is chosen so a box nested inside
     * a larger one can still be grabbed. Otherwise the box whose edge is closest, within
     * edgeTouchSize outside it, is chosen.
     */
    private fun findBoxIndex(x: Float, y: Float): Int {
        val candidates = viewRectList.indices.filter { index ->
            viewRectList[index].contains(x, y)
        }
        val containingIndex = candidates.minByOrNull { getRectArea(viewRectList[it]) }
        if (containingIndex != null) {
            return containingIndex
        }

        val touchCandidates = viewRectList.indices.filter { index ->
            isWithinEdgeTouch(viewRectList[index], x, y)
        }
        return touchCandidates.minByOrNull { index ->
            edgeDistance(viewRectList[index], x, y)
        } ?: -1
    }

    private fun getRectArea(rect: RectF): Float = rect.width() * rect.height()

    private fun isWithinEdgeTouch(rect: RectF, x: Float, y: Float): Boolean {
        val expanded = RectF(
            rect.left - edgeTouchSize,
            rect.top - edgeTouchSize,
            rect.right + edgeTouchSize,
            rect.bottom + edgeTouchSize
        )
        return expanded.contains(x, y)
    }

    /**
     * Measures the distance to the edge lines extended without end, not to the edge segments, and
     * returns the smaller of the horizontal and vertical gaps.
     */
    private fun edgeDistance(rect: RectF, x: Float, y: Float): Float {
        val dx = min(abs(x - rect.left), abs(x - rect.right))
        val dy = min(abs(y - rect.top), abs(y - rect.bottom))
        return min(dx, dy)
    }

    /**
     * Edge zones reach edgeTouchSize both inside and outside the rect, and corners are tested
     * before single edges. When a box is narrow enough that both sides are near, left and top are
     * checked first and so take precedence. BODY is returned only for inside points away from
     * every edge.
     */
    private fun hitTestRegion(rect: RectF, x: Float, y: Float): TouchRegion {
        val nearLeft = abs(x - rect.left) <= edgeTouchSize
        val nearRight = abs(x - rect.right) <= edgeTouchSize
        val nearTop = abs(y - rect.top) <= edgeTouchSize
        val nearBottom = abs(y - rect.bottom) <= edgeTouchSize

        return when {
            nearLeft && nearTop -> TouchRegion.LEFT_TOP
            nearRight && nearTop -> TouchRegion.RIGHT_TOP
            nearLeft && nearBottom -> TouchRegion.LEFT_BOTTOM
            nearRight && nearBottom -> TouchRegion.RIGHT_BOTTOM
            nearLeft -> TouchRegion.LEFT
            nearRight -> TouchRegion.RIGHT
            nearTop -> TouchRegion.TOP
            nearBottom -> TouchRegion.BOTTOM
            rect.contains(x, y) -> TouchRegion.BODY
            else -> TouchRegion.NONE
        }
    }

    /**
     * Converts view deltas to image units by the inverse of the draw scale. In a 500px-wide view
     * of a 1000px image, a 30px drag becomes 60 image pixels. Only the edges named by the region
     * move, and the others keep their snapshot values.
     */
    private fun resizeBox(dxView: Float, dyView: Float) {
        if (activeBoxIndex !in editableBoxes.indices) return
        val initialRect = initialImageRect ?: return

        val deltaXImage = dxView * imageWidth / width.toFloat()
        val deltaYImage = dyView * imageHeight / height.toFloat()

        val updatedRect = RectF(initialRect)
        var changed = false

        when (activeTouchRegion) {
            TouchRegion.LEFT,
            TouchRegion.LEFT_TOP,
            TouchRegion.LEFT_BOTTOM -> {
                updatedRect.left = initialRect.left + deltaXImage
                changed = true
            }

            TouchRegion.RIGHT,
            TouchRegion.RIGHT_TOP,
            TouchRegion.RIGHT_BOTTOM -> {
                updatedRect.right = initialRect.right + deltaXImage
                changed = true
            }

            else -> Unit
        }

        when (activeTouchRegion) {
            TouchRegion.TOP,
            TouchRegion.LEFT_TOP,
            TouchRegion.RIGHT_TOP -> {
                updatedRect.top = initialRect.top + deltaYImage
                changed = true
            }

            TouchRegion.BOTTOM,
            TouchRegion.LEFT_BOTTOM,
            TouchRegion.RIGHT_BOTTOM -> {
                updatedRect.bottom = initialRect.bottom + deltaYImage
                changed = true
            }

            else -> Unit
        }

        // BODY and NONE move no edge, so the box is left as it is.
        if (!changed) return
        clampRect(updatedRect)

        val mutable = editableBoxes.toMutableList()
        mutable[activeBoxIndex] = mutable[activeBoxIndex].copy(imageRect = updatedRect)
        editableBoxes = mutable
        invalidate()
    }

    /**
     * Translates the whole snapshot rect, then shifts it back inside the image without changing
     * its size.
     */
    private fun moveBox(dxView: Float, dyView: Float) {
        if (activeBoxIndex !in editableBoxes.indices) return
        val initialRect = initialImageRect ?: return

        val deltaXImage = dxView * imageWidth / width.toFloat()
        val deltaYImage = dyView * imageHeight / height.toFloat()

        val tentativeRect = RectF(
            initialRect.left + deltaXImage,
            initialRect.top + deltaYImage,
            initialRect.right + deltaXImage,
            initialRect.bottom + deltaYImage
        )

        // Shift the box back inside the image bounds without resizing it
        val moveByX = when {
            // With image width 1000 and a tentative left of 900 and right of 1050, the shift is
            // -50, giving 850 to 1000.
            tentativeRect.left < 0f -> -tentativeRect.left
            tentativeRect.right > imageWidth -> imageWidth - tentativeRect.right
            else -> 0f
        }
        val moveByY = when {
            tentativeRect.top < 0f -> -tentativeRect.top
            tentativeRect.bottom > imageHeight -> imageHeight - tentativeRect.bottom
            else -> 0f
        }
        tentativeRect.offset(moveByX, moveByY)

        val mutable = editableBoxes.toMutableList()
        mutable[activeBoxIndex] = mutable[activeBoxIndex].copy(imageRect = tentativeRect)
        editableBoxes = mutable
        invalidate()
    }

    /**
     * Works in image units and is applied only to resizes. The dragged edge is pushed away from
     * the fixed one when the box gets too small.
     */
    private fun clampRect(rect: RectF) {
        // The minimum size is given in view pixels, so it is converted to image units here.
        val minBoxWidth = this.minBoxWidth * imageWidth / width.toFloat()
        val minBoxHeight = this.minBoxHeight * imageHeight / height.toFloat()
        rect.left = rect.left.coerceIn(0f, imageWidth.toFloat())
        rect.top = rect.top.coerceIn(0f, imageHeight.toFloat())
        rect.right = rect.right.coerceIn(0f, imageWidth.toFloat())
        rect.bottom = rect.bottom.coerceIn(0f, imageHeight.toFloat())

        // Example: dragging the left edge past the right gives left 800 and right 700, a width of
        // -100, so left is set to 700 - 192 = 508.
        if (rect.width() < minBoxWidth) {
            when (activeTouchRegion) {
                TouchRegion.LEFT,
                TouchRegion.LEFT_TOP,
                TouchRegion.LEFT_BOTTOM -> rect.left = rect.right - minBoxWidth
                TouchRegion.RIGHT,
                TouchRegion.RIGHT_TOP,
                TouchRegion.RIGHT_BOTTOM -> rect.right = rect.left + minBoxWidth
                else -> Unit
            }
        }

        if (rect.height() < minBoxHeight) {
            when (activeTouchRegion) {
                TouchRegion.TOP,
                TouchRegion.LEFT_TOP,
                TouchRegion.RIGHT_TOP -> rect.top = rect.bottom - minBoxHeight
                TouchRegion.BOTTOM,
                TouchRegion.LEFT_BOTTOM,
                TouchRegion.RIGHT_BOTTOM -> rect.bottom = rect.top + minBoxHeight
                else -> Unit
            }
        }

        // Applies the minimum size whatever the region: left and top first against right and
        // bottom, then right and bottom against the updated left and top.
        rect.left = min(rect.left, rect.right - minBoxWidth)
        rect.top = min(rect.top, rect.bottom - minBoxHeight)
        rect.right = max(rect.right, rect.left + minBoxWidth)
        rect.bottom = max(rect.bottom, rect.top + minBoxHeight)

        // This last clamp to the image overrides the minimum size, so a box pressed against a
        // border can end up smaller than the minimum.
        rect.left = rect.left.coerceAtLeast(0f)
        rect.top = rect.top.coerceAtLeast(0f)
        rect.right = rect.right.coerceAtMost(imageWidth.toFloat())
        rect.bottom = rect.bottom.coerceAtMost(imageHeight.toFloat())
    }

    /**
     * Squares centred on the four corners, filled and then stroked so the blue outline lies over
     * the white fill.
     */
    private fun drawHandles(canvas: Canvas, rect: RectF) {
        val half = handleSize / 2f
        val points = listOf(
            rect.left to rect.top,
            rect.right to rect.top,
            rect.left to rect.bottom,
            rect.right to rect.bottom
        )

        points.forEach { (x, y) ->
            val handle = RectF(x - half, y - half, x + half, y + half)
            canvas.drawRect(handle, handleFillPaint)
            canvas.drawRect(handle, handleStrokePaint)
        }
    }

    /**
     * The initial touch coordinates are not cleared because the next ACTION_DOWN overwrites them
     * before any use.
     */
    private fun resetGesture() {
        parent?.requestDisallowInterceptTouchEvent(false)
        activeBoxIndex = -1
        activeTouchRegion = TouchRegion.NONE
        initialImageRect = null
        movedDuringGesture = false
    }
}
