/*
 * Shows a crop rectangle over a view that stands for a whole image, and lets the user drag the
 * rectangle's body to move it or its edges and corners to resize it. The crop is stored in image
 * pixel coordinates in cropRect. onDraw scales it to view coordinates in viewCropRect, and
 * onTouchEvent hit-tests against that last drawn rectangle. On ACTION_DOWN a gesture takes a
 * snapshot of the crop, and each move applies the total finger offset since the down event to that
 * snapshot. The listener is called after a drag ends and on reset, but not from setOverlayData.
 */
package com.sybenor.sybenor.ixdavio.capture.panorama.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class IxdavioCropOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val density = context.resources.displayMetrics.density
    /**
     * Each dp size is turned into view pixels once. At density 2, for example, the edge grab band
     * reaches 36 px to either side of each edge.
     */
    private val edgeTouchSize = EDGE_TOUCH_SIZE_DP * density
    /**
     * These minimums are in view pixels. resizeCropRect divides them by the current scale to get
     * image units.
     */
    private val minCropWidth = MIN_CROP_DP * density
    private val minCropHeight = MIN_CROP_DP * density
    /**
     * Finger travel within this distance does not count as a drag, so a plain tap never moves the
     * crop or calls the listener.
     */
    private val touchSlop = TOUCH_SLOP_DP * density
    private val handleSize = HANDLE_SIZE_DP * density
    private val handleHalfSize = handleSize / 2f

    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#99000000")
        style = Paint.Style.FILL
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1976D2")
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFFFFF")
        style = Paint.Style.STROKE
        strokeWidth = 1f * density
        alpha = 120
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

    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * Crop in image coordinates. It stays null until setOverlayData runs.
     */
    private var cropRect: RectF? = null
    /**
     * Copy of cropRect taken at ACTION_DOWN. Moves and resizes always start from this copy, so
     * offsets do not build up from one event to the next.
     */
    private var initialImageRect: RectF? = null
    /**
     * View-space copy of the crop, rebuilt on every draw. Until the first draw it is the empty
     * rect at the origin.
     */
    private var viewCropRect = RectF()
    private var listener: ((RectF?) -> Unit)? = null
    private var activeTouchRegion = TouchRegion.NONE
    private var initialTouchX = 0f
    private var initialTouchY = 0f
    private var movedDuringGesture = false

    /**
     * A null crop falls back to the default inset rect. The listener is not notified here.
     */
    fun setOverlayData(imageWidth: Int, imageHeight: Int, cropRect: RectF?) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        this.cropRect = cropRect ?: makeDefaultCropRect(imageWidth, imageHeight)
        invalidate()
    }

    fun setOnCropChangeListener(listener: (RectF?) -> Unit) {
        this.listener = listener
    }

    /**
     * Returns a new RectF with each side clamped to the image bounds. It returns null before any
     * data has been set.
     */
    fun getCurrentCropRect(): RectF? {
        val rect = cropRect ?: return null
        return RectF(
            rect.left.coerceIn(0f, imageWidth.toFloat()),
            rect.top.coerceIn(0f, imageHeight.toFloat()),
            rect.right.coerceIn(0f, imageWidth.toFloat()),
            rect.bottom.coerceIn(0f, imageHeight.toFloat()),
        )
    }

    /**
     * Does nothing until positive image dimensions are known. Otherwise it restores the default
     * inset and reports it.
     */
    fun resetCropRect() {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return
        }
        cropRect = makeDefaultCropRect(imageWidth, imageHeight)
        listener?.invoke(cropRect)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rect = cropRect ?: return
        // Skips drawing while any size is zero, because the scale factors below divide by the
        // image size.
        if (imageWidth <= 0 || imageHeight <= 0 || width == 0 || height == 0) {
            return
        }

        // The two axes are scaled separately, so the image is stretched to fill the view. For
        // example, a 4000×1000 image in a 1000×500 view gives scaleX 0.25 and scaleY 0.5.
        val scaleX = width / imageWidth.toFloat()
        val scaleY = height / imageHeight.toFloat()
        viewCropRect = RectF(
            rect.left * scaleX,
            rect.top * scaleY,
            rect.right * scaleX,
            rect.bottom * scaleY,
        )

        drawDimOverlay(canvas, viewCropRect)
        canvas.drawRect(viewCropRect, borderPaint)
        drawGrid(canvas, viewCropRect)
        drawHandles(canvas, viewCropRect)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return super.onTouchEvent(event)
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Hit-testing uses the rectangle from the last draw, not cropRect.
                activeTouchRegion = getTouchRegion(viewCropRect, event.x, event.y)
                if (activeTouchRegion == TouchRegion.NONE) {
                    return super.onTouchEvent(event)
                }
                initialTouchX = event.x
                initialTouchY = event.y
                // Takes a copy so that later moves do not change the base rect. If there is no
                // crop, the gesture is refused.
                initialImageRect = cropRect?.let { RectF(it) } ?: return false
                movedDuringGesture = false
                // Stops a parent, such as a scrolling container, from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (activeTouchRegion == TouchRegion.NONE) {
                    return false
                }
                val dx = event.x - initialTouchX
                val dy = event.y - initialTouchY
                // Once the slop is passed, the flag stays set for the rest of the gesture. The
                // first move past it applies the full offset measured from the down point.
                if (!movedDuringGesture && (kotlin.math.abs(dx) > touchSlop || kotlin.math.abs(dy) > touchSlop)) {
                    movedDuringGesture = true
                }
                if (movedDuringGesture) {
                    // Converts the view offset to image units. For example, 20 px in a 1000 px
                    // wide view of a 4000 px wide image becomes 80 image px.
                    val imageDx = dx * imageWidth / width
                    val imageDy = dy * imageHeight / height
                    if (activeTouchRegion == TouchRegion.BODY) {
                        moveCropRect(imageDx, imageDy)
                    } else {
                        resizeCropRect(imageDx, imageDy)
                    }
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                if (activeTouchRegion == TouchRegion.NONE) {
                    return super.onTouchEvent(event)
                }
                if (movedDuringGesture) {
                    // The listener fires only if the gesture became a real drag.
                    listener?.invoke(cropRect)
                }
                resetGesture()
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                // A cancel ends the gesture without calling the listener. cropRect keeps whatever
                // position the drag had reached.
                resetGesture()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Dims the area in four bands. Full-width bands go above and below the crop, and side strips
     * fill only the span between its top and bottom, so the bands never overlap.
     */
    private fun drawDimOverlay(canvas: Canvas, rect: RectF) {
        canvas.drawRect(0f, 0f, width.toFloat(), rect.top, dimPaint)
        canvas.drawRect(0f, rect.bottom, width.toFloat(), height.toFloat(), dimPaint)
        canvas.drawRect(0f, rect.top, rect.left, rect.bottom, dimPaint)
        canvas.drawRect(rect.right, rect.top, width.toFloat(), rect.bottom, dimPaint)
    }

    /**
     * Draws two vertical and two horizontal lines at the thirds of the crop.
     */
    private fun drawGrid(canvas: Canvas, rect: RectF) {
        val thirdWidth = rect.width() / 3f
        val thirdHeight = rect.height() / 3f
        for (index in 1..2) {
            val x = rect.left + thirdWidth * index
            canvas.drawLine(x, rect.top, x, rect.bottom, gridPaint)
            val y = rect.top + thirdHeight * index
            canvas.drawLine(rect.left, y, rect.right, y, gridPaint)
        }
    }

    /**
     * Places eight handles, one at each corner and one at each edge midpoint. The midpoint handles
     * sit on the edges, so they fall inside the edge grab bands.
     */
    private fun drawHandles(canvas: Canvas, rect: RectF) {
        drawHandle(canvas, rect.left, rect.top)
        drawHandle(canvas, rect.right, rect.top)
        drawHandle(canvas, rect.left, rect.bottom)
        drawHandle(canvas, rect.right, rect.bottom)
        drawHandle(canvas, rect.centerX(), rect.top)
        drawHandle(canvas, rect.centerX(), rect.bottom)
        drawHandle(canvas, rect.left, rect.centerY())
        drawHandle(canvas, rect.right, rect.centerY())
    }

    private fun drawHandle(canvas: Canvas, centerX: Float, centerY: Float) {
        val handleRect = RectF(
            centerX - handleHalfSize,
            centerY - handleHalfSize,
            centerX + handleHalfSize,
            centerY + handleHalfSize,
        )
        canvas.drawRect(handleRect, handleFillPaint)
        canvas.drawRect(handleRect, handleStrokePaint)
    }

    /**
     * Each edge band reaches edgeTouchSize on both sides of the edge and is limited to the rect's
     * span plus that margin. Corners are tested before single edges, so a touch near two edges
     * resizes both. BODY applies only when no edge matches. For example, with left at 100 and a 36
     * px band, any x from 64 to 136 counts as near the left edge.
     */
    private fun getTouchRegion(rect: RectF, x: Float, y: Float): TouchRegion {
        val withinX = x >= rect.left - edgeTouchSize && x <= rect.right + edgeTouchSize
        val withinY = y >= rect.top - edgeTouchSize && y <= rect.bottom + edgeTouchSize
        val nearLeft = kotlin.math.abs(x - rect.left) <= edgeTouchSize && withinY
        val nearRight = kotlin.math.abs(x - rect.right) <= edgeTouchSize && withinY
        val nearTop = kotlin.math.abs(y - rect.top) <= edgeTouchSize && withinX
        val nearBottom = kotlin.math.abs(y - rect.bottom) <= edgeTouchSize && withinX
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

    private fun moveCropRect(dxImage: Float, dyImage: Float) {
        val baseRect = initialImageRect ?: return
        val rectWidth = baseRect.width()
        val rectHeight = baseRect.height()
        // Keeps the rectangle's size and clamps its position so it stays inside the image.
        val left = (baseRect.left + dxImage).coerceIn(0f, imageWidth - rectWidth)
        val top = (baseRect.top + dyImage).coerceIn(0f, imageHeight - rectHeight)
        cropRect = RectF(left, top, left + rectWidth, top + rectHeight)
        invalidate()
    }

    private fun resizeCropRect(dxImage: Float, dyImage: Float) {
        val baseRect = initialImageRect ?: return
        val newRect = RectF(baseRect)
        when (activeTouchRegion) {
            TouchRegion.LEFT, TouchRegion.LEFT_TOP, TouchRegion.LEFT_BOTTOM -> {
                // The minimum width is converted to image units by dividing by the scale. For
                // example, 30 px at scaleX 0.25 gives 120 image px, so the left edge stops 120 px
                // short of the right edge.
                newRect.left = (baseRect.left + dxImage).coerceIn(0f, newRect.right - minCropWidth / (width / imageWidth.toFloat()))
            }

            TouchRegion.RIGHT, TouchRegion.RIGHT_TOP, TouchRegion.RIGHT_BOTTOM -> {
                newRect.right = (baseRect.right + dxImage).coerceIn(
                    newRect.left + minCropWidth / (width / imageWidth.toFloat()),
                    imageWidth.toFloat(),
                )
            }

            else -> Unit
        }
        // The vertical pass is separate from the horizontal one, so corner regions change one side
        // on each axis.
        when (activeTouchRegion) {
            TouchRegion.TOP, TouchRegion.LEFT_TOP, TouchRegion.RIGHT_TOP -> {
                newRect.top = (baseRect.top + dyImage).coerceIn(0f, newRect.bottom - minCropHeight / (height / imageHeight.toFloat()))
            }

            TouchRegion.BOTTOM, TouchRegion.LEFT_BOTTOM, TouchRegion.RIGHT_BOTTOM -> {
                newRect.bottom = (baseRect.bottom + dyImage).coerceIn(
                    newRect.top + minCropHeight / (height / imageHeight.toFloat()),
                    imageHeight.toFloat(),
                )
            }

            else -> Unit
        }
        cropRect = newRect
        invalidate()
    }

    private fun resetGesture() {
        activeTouchRegion = TouchRegion.NONE
        initialImageRect = null
        movedDuringGesture = false
    }

    /**
     * Insets each side by DEFAULT_CROP_RATIO of the image size. For example, 4000×1000 gives (200,
     * 50, 3800, 950). Non-positive sizes give an empty rect.
     */
    private fun makeDefaultCropRect(imageWidth: Int, imageHeight: Int): RectF {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return RectF()
        }
        val horizontalInset = imageWidth * DEFAULT_CROP_RATIO
        val verticalInset = imageHeight * DEFAULT_CROP_RATIO
        return RectF(
            horizontalInset,
            verticalInset,
            imageWidth * (1 - DEFAULT_CROP_RATIO),
            imageHeight * (1 - DEFAULT_CROP_RATIO),
        )
    }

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
        RIGHT_BOTTOM,
    }

    /**
     * All values are in dp except DEFAULT_CROP_RATIO, which is a fraction of the image size.
     */
    private companion object {
        const val EDGE_TOUCH_SIZE_DP = 18f
        const val MIN_CROP_DP = 15f
        const val TOUCH_SLOP_DP = 6f
        const val HANDLE_SIZE_DP = 10f
        const val DEFAULT_CROP_RATIO = 0.05f
    }
}
