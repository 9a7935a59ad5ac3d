/*
 * Draws question boxes, whose coordinates are in image pixels, scaled onto the view, and lets the
 * user select, drag or resize one by touch. onDraw rebuilds viewRectList on every frame, and
 * ACTION_DOWN hit-tests against it, so touches are matched to the last drawn geometry. A gesture
 * stores the first touch point and the box's starting image rect. Each move applies the total
 * finger delta to that start rect and replaces editableBoxes with the edited list. On ACTION_UP a
 * tap within the slop reports a selection, and a drag reports the box's imageRectCopy with its
 * index.
 */
package com.sybenor.sybenor.ixdavio.capture.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import app.ixdavio.preview.IxdavioEditableQuestionBox as EditableQuestionBox

class IxdavioQuestionEditorOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private val density = context.resources.displayMetrics.density
    /**
     * Distance in view pixels within which a touch grabs an edge or corner. It is also the margin
     * around a box that still counts as a hit in findBoxIndexAt.
     */
    private val edgeTouchSize = 18f * density
    /**
     * Minimum box size in view pixels. clampRect converts it into image units, so the minimum in
     * image pixels changes with the current scale.
     */
    private val minBoxWidth = 48f * density
    private val minBoxHeight = 32f * density
    /**
     * Neither a move nor a resize starts until the finger has gone past this distance on either
     * axis from the down point.
     */
    private val touchSlop = 6f * density
    private val handleSize = 9f * density
    private val handleHalfSize = handleSize / 2f

    /**
     * These bound every imageRect. A zero or negative value makes onDraw skip drawing entirely.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#90CAF9")
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * density
    }

    private val selectedBoxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1976D2")
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
    }

    private val handleFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private val handleStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1976D2")
        style = Paint.Style.STROKE
        strokeWidth = 1.4f * density
    }

    private val focusFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1490CAF9")
        style = Paint.Style.FILL
    }

    /**
     * Replaced with a new list on every move or resize, never edited in place. setOverlayData
     * overwrites any edits not yet reported.
     */
    private var editableBoxes: List<EditableQuestionBox> = emptyList()
    /**
     * View-space rects kept in the same order as editableBoxes. The list is empty until the first
     * draw, so touches before then match no box.
     */
    private val viewRectList: MutableList<RectF> = mutableListOf()
    /**
     * -1 means no selection. resetGesture leaves this alone, so the highlight stays after the
     * finger lifts.
     */
    private var activeBoxIndex: Int = -1
    private var activeTouchRegion: TouchRegion = TouchRegion.NONE
    private var initialTouchX: Float = 0f
    private var initialTouchY: Float = 0f
    /**
     * Start rect taken at ACTION_DOWN. It is null outside a gesture, and then move and resize
     * return without doing anything.
     */
    private var initialImageRect: RectF? = null
    private var movedDuringGesture: Boolean = false

    private var onQuestionSelectionChangeListener: ((Int) -> Unit)? = null
    private var onQuestionBoxChangeListener: ((Int, RectF) -> Unit)? = null

    fun setOnQuestionBoxChangeListener(listener: (Int, RectF) -> Unit) {
        onQuestionBoxChangeListener = listener
    }

    fun setOnQuestionSelectionChangeListener(listener: (Int) -> Unit) {
        onQuestionSelectionChangeListener = listener
    }

    /**
     * A still-valid active index is kept; otherwise the first box is chosen, or -1 for an empty
     * list. For example, with index 3 and a new list of 2 boxes, the active index becomes 0.
     */
    fun setOverlayData(
        imageWidth: Int,
        imageHeight: Int,
        editableBoxes: List<EditableQuestionBox>
    ) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        this.editableBoxes = editableBoxes
        if (activeBoxIndex !in editableBoxes.indices) {
            activeBoxIndex = editableBoxes.indices.firstOrNull() ?: -1
        }
        invalidate()
    }

    /**
     * An out-of-range index clears the selection. The selection listener is not called from here.
     */
    fun setActiveBoxIndex(index: Int) {
        activeBoxIndex = if (index in editableBoxes.indices) index else -1
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Returning early also prevents the scale divisions from dividing by zero.
        if (imageWidth <= 0 || imageHeight <= 0 || width == 0 || height == 0) return
        viewRectList.clear()
        // Each axis is scaled on its own. For an image of 1000x2000 in a 500x500 view, scaleX is
        // 0.5 and scaleY is 0.25, so boxes stretch when the aspect ratios differ.
        val scaleX = width.toFloat() / imageWidth
        val scaleY = height.toFloat() / imageHeight
        editableBoxes.forEachIndexed { index, box ->
            val source = box.imageRect
            val rect = RectF(
                source.left * scaleX,
                source.top * scaleY,
                source.right * scaleX,
                source.bottom * scaleY
            )
            viewRectList += rect
            val isActive = index == activeBoxIndex
            // The fill goes first so the outline and handles are drawn over it.
            if (isActive) {
                canvas.drawRect(rect, focusFillPaint)
            }
            canvas.drawRect(rect, if (isActive) selectedBoxPaint else boxPaint)
            if (isActive) {
                drawHandles(canvas, rect)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || editableBoxes.isEmpty()) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val hitIndex = findBoxIndexAt(event.x, event.y)
                // A touch outside every box and its margin is left to the default View handling.
                if (hitIndex !in editableBoxes.indices) return super.onTouchEvent(event)
                activeBoxIndex = hitIndex
                // The region is found from the rects of the last draw, in view coordinates.
                activeTouchRegion = hitTestRegion(viewRectList[hitIndex], event.x, event.y)
                initialTouchX = event.x
                initialTouchY = event.y
                initialImageRect = editableBoxes[hitIndex].imageRectCopy
                movedDuringGesture = false
                invalidate()
                // Stops a scrolling parent from taking over the drag. resetGesture gives
                // interception back to the parent.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (activeBoxIndex < 0 || activeTouchRegion == TouchRegion.NONE) return false
                val deltaX = event.x - initialTouchX
                val deltaY = event.y - initialTouchY
                // Once the slop is passed, the gesture counts as moved until it ends, even if the
                // finger comes back near the start.
                if (!movedDuringGesture && (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop)) {
                    movedDuringGesture = true
                }
                if (movedDuringGesture) {
                    // BODY moves the whole box. Any edge or corner region resizes it.
                    if (activeTouchRegion == TouchRegion.BODY) {
                        moveActiveBox(deltaX, deltaY)
                    } else {
                        resizeActiveBox(deltaX, deltaY)
                    }
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                val selectedIndex = activeBoxIndex
                if (selectedIndex < 0) return super.onTouchEvent(event)
                if (!movedDuringGesture) {
                    onQuestionSelectionChangeListener?.invoke(selectedIndex)
                } else {
                    onQuestionBoxChangeListener?.invoke(
                        selectedIndex,
                        editableBoxes[activeBoxIndex].imageRectCopy
                    )
                }
                // Clears the region and start rect but keeps activeBoxIndex.
                resetGesture()
                return true
            }

            // A cancelled gesture calls no listener.
            MotionEvent.ACTION_CANCEL -> {
                resetGesture()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun moveActiveBox(deltaX: Float, deltaY: Float) {
        if (activeBoxIndex !in editableBoxes.indices) return
        val start = initialImageRect ?: return
        // Converts the view delta to image pixels with the inverse scale. With a view width of 500
        // and an image width of 1000, a 10 px drag becomes 20 image px.
        val imageDeltaX = deltaX * imageWidth / width
        val imageDeltaY = deltaY * imageHeight / height
        val moved = RectF(start).apply {
            left += imageDeltaX
            top += imageDeltaY
            right += imageDeltaX
            bottom += imageDeltaY
        }
        var offsetX = 0f
        var offsetY = 0f
        // The box is shifted back inside the image rather than clipped, so its size is kept. For
        // example, left = -15 gives offsetX = 15. If the box is wider than the image, the left
        // check wins.
        if (moved.left < 0f) offsetX = -moved.left else if (moved.right > imageWidth.toFloat()) offsetX = imageWidth.toFloat() - moved.right
        if (moved.top < 0f) offsetY = -moved.top else if (moved.bottom > imageHeight.toFloat()) offsetY = imageHeight.toFloat() - moved.bottom
        moved.offset(offsetX, offsetY)
        // A new list is built, so the list passed to setOverlayData is not changed.
        editableBoxes = editableBoxes.toMutableList().also {
            it[activeBoxIndex] = it[activeBoxIndex].copy(imageRect = moved)
        }
        invalidate()
    }

    private fun resizeActiveBox(deltaX: Float, deltaY: Float) {
        if (activeBoxIndex !in editableBoxes.indices) return
        val start = initialImageRect ?: return
        val imageDeltaX = deltaX * imageWidth / width
        val imageDeltaY = deltaY * imageHeight / height
        val resized = RectF(start)
        var touched = false
        // The horizontal and vertical edges are chosen in two separate whens, so a corner changes
        // one x edge and one y edge. touched stays false for BODY and NONE.
        when (activeTouchRegion) {
            TouchRegion.LEFT, TouchRegion.LEFT_TOP, TouchRegion.LEFT_BOTTOM -> {
                resized.left = start.left + imageDeltaX
                touched = true
            }
            TouchRegion.RIGHT, TouchRegion.RIGHT_TOP, TouchRegion.RIGHT_BOTTOM -> {
                resized.right = start.right + imageDeltaX
                touched = true
            }
            else -> Unit
        }
        when (activeTouchRegion) {
            TouchRegion.TOP, TouchRegion.LEFT_TOP, TouchRegion.RIGHT_TOP -> {
                resized.top = start.top + imageDeltaY
                touched = true
            }
            TouchRegion.BOTTOM, TouchRegion.LEFT_BOTTOM, TouchRegion.RIGHT_BOTTOM -> {
                resized.bottom = start.bottom + imageDeltaY
                touched = true
            }
            else -> Unit
        }
        if (!touched) return
        clampRect(resized)
        editableBoxes = editableBoxes.toMutableList().also {
            it[activeBoxIndex] = it[activeBoxIndex].copy(imageRect = resized)
        }
        invalidate()
    }

    /**
     * Four passes run in order: clamp the edges to the image, push the dragged edge out to the
     * minimum size, enforce the minimum on any edge, then clamp to the image again. Example: image
     * width 1000, view width 500, density 2 gives minWidth = 96 * 1000 / 500 = 192. Dragging the
     * left edge to 900 with right at 950 leaves a width of 50, so left becomes 950 - 192 = 758.
     */
    private fun clampRect(rect: RectF) {
        val minWidth = minBoxWidth * imageWidth / width
        val minHeight = minBoxHeight * imageHeight / height
        rect.left = rect.left.coerceIn(0f, imageWidth.toFloat())
        rect.top = rect.top.coerceIn(0f, imageHeight.toFloat())
        rect.right = rect.right.coerceIn(0f, imageWidth.toFloat())
        rect.bottom = rect.bottom.coerceIn(0f, imageHeight.toFloat())
        if (rect.width() < minWidth) {
            when (activeTouchRegion) {
                TouchRegion.LEFT, TouchRegion.LEFT_TOP, TouchRegion.LEFT_BOTTOM -> rect.left = rect.right - minWidth
                TouchRegion.RIGHT, TouchRegion.RIGHT_TOP, TouchRegion.RIGHT_BOTTOM -> rect.right = rect.left + minWidth
                else -> Unit
            }
        }
        if (rect.height() < minHeight) {
            when (activeTouchRegion) {
                TouchRegion.TOP, TouchRegion.LEFT_TOP, TouchRegion.RIGHT_TOP -> rect.top = rect.bottom - minHeight
                TouchRegion.BOTTOM, TouchRegion.LEFT_BOTTOM, TouchRegion.RIGHT_BOTTOM -> rect.bottom = rect.top + minHeight
                else -> Unit
            }
        }
        // Enforces the minimum size in regions the step above did not cover. A negative left that
        // results here is then caught by the clamps below.
        rect.left = min(rect.left, rect.right - minWidth)
        rect.top = min(rect.top, rect.bottom - minHeight)
        rect.right = max(rect.right, rect.left + minWidth)
        rect.bottom = max(rect.bottom, rect.top + minHeight)
        rect.left = rect.left.coerceAtLeast(0f)
        rect.top = rect.top.coerceAtLeast(0f)
        rect.right = rect.right.coerceAtMost(imageWidth.toFloat())
        rect.bottom = rect.bottom.coerceAtMost(imageHeight.toFloat())
    }

    /**
     * The smallest containing box wins, so a small box nested inside a larger one can still be
     * picked. If no box contains the point, the nearest box within the margin wins. The result is
     * -1 when nothing is close enough.
     */
    private fun findBoxIndexAt(x: Float, y: Float): Int {
        val containingRects = viewRectList.mapIndexedNotNull { index, rect ->
            if (rect.contains(x, y)) index else null
        }
        containingRects.minByOrNull { area(viewRectList[it]) }?.let { return it }
        val nearRects = viewRectList
            .mapIndexedNotNull { index, rect ->
                if (isNearBox(rect, x, y)) index else null
            }
        return nearRects.minByOrNull { distanceToEdge(viewRectList[it], x, y) } ?: -1
    }

    private fun isNearBox(rect: RectF, x: Float, y: Float): Boolean {
        val expanded = RectF(
            rect.left - edgeTouchSize,
            rect.top - edgeTouchSize,
            rect.right + edgeTouchSize,
            rect.bottom + edgeTouchSize
        )
        return expanded.contains(x, y)
    }

    /**
     * Measures to the edge lines, not the edge segments, so the y position is ignored when
     * measuring to left and right.
     */
    private fun distanceToEdge(rect: RectF, x: Float, y: Float): Float {
        return min(
            min(abs(x - rect.left), abs(x - rect.right)),
            min(abs(y - rect.top), abs(y - rect.bottom))
        )
    }

    /**
     * Corners are tested before sides, so a touch near two edges resizes both of them. On a box
     * narrower than twice the margin, left wins over right. A near-miss accepted by findBoxIndexAt
     * always lies within the margin of some edge, so it gets an edge region and never NONE.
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

    private fun area(rect: RectF): Float = rect.width() * rect.height()

    private fun resetGesture() {
        parent?.requestDisallowInterceptTouchEvent(false)
        activeTouchRegion = TouchRegion.NONE
        initialImageRect = null
        movedDuringGesture = false
    }

    /**
     * Handles are drawn only at the corners, although side edges can also be dragged.
     */
    private fun drawHandles(canvas: Canvas, rect: RectF) {
        drawHandle(canvas, rect.left, rect.top)
        drawHandle(canvas, rect.right, rect.top)
        drawHandle(canvas, rect.left, rect.bottom)
        drawHandle(canvas, rect.right, rect.bottom)
    }

    private fun drawHandle(canvas: Canvas, centerX: Float, centerY: Float) {
        val handleRect = RectF(
            centerX - handleHalfSize,
            centerY - handleHalfSize,
            centerX + handleHalfSize,
            centerY + handleHalfSize
        )
        canvas.drawRect(handleRect, handleFillPaint)
        canvas.drawRect(handleRect, handleStrokePaint)
    }

    /**
     * LEFT, RIGHT, TOP and BOTTOM each name one edge. The combined names name the corner where two
     * edges meet, and both of those edges move.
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
}
