/*
 * Lays a bitmap into the view and keeps a crop frame over it in view pixels. setImage and
 * onSizeChanged both call layoutImage, which rebuilds imageRect and resets the frame, so a new
 * picture or a resize discards the user's crop. onTouchEvent works out on ACTION_DOWN which sides
 * the drag will move and stores them in the four drag flags. On each ACTION_MOVE it passes the
 * finger's delta to moveFrame or resizeFrame and redraws. cropRect scales the frame back to bitmap
 * pixels on demand.
 */
package com.sybenor.sybenor.takeimage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Shows a picture fitted into the view with a crop frame over it. Dragging a corner or an edge
 * resizes the frame, dragging inside it moves it; the frame never leaves the picture and never
 * gets smaller than [minFrameSize]. [cropRect] gives the frame in the picture's own pixels.
 */
class CropFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    /**
     * Grab distance for edges and corners: 24dp on either side of a frame line.
     */
    private val handleTouch = 24 * density
    /**
     * Kept in view pixels, so at density 3 the frame stays at least 144 px on each side.
     */
    private val minFrameSize = 48 * density

    private val imagePaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val shadePaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4 * density
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#80FFFFFF")
        strokeWidth = density
    }

    /**
     * While this is null, onDraw draws nothing, touches are refused and cropRect returns null.
     */
    private var bitmap: Bitmap? = null

    /** Where the picture is drawn, in view pixels. */
    private val imageRect = RectF()

    /** The crop frame, in view pixels; always inside [imageRect]. */
    private val frame = RectF()

    // Which sides the current drag moves; all four when the whole frame is dragged.
    private var dragLeft = false
    private var dragTop = false
    private var dragRight = false
    private var dragBottom = false
    /**
     * Position of the previous event, so each ACTION_MOVE applies only the movement since then.
     */
    private var lastX = 0f
    private var lastY = 0f

    /** Shows [picture] with the frame reset to most of it. */
    fun setImage(picture: Bitmap?) {
        bitmap = picture
        // Runs before invalidate so the redraw uses the new imageRect and frame.
        layoutImage()
        invalidate()
    }

    fun getImage(): Bitmap? = bitmap

    /**
     * The frame in the picture's pixels, clipped to the picture; null without a picture.
     */
    fun cropRect(): Rect? {
        val picture = bitmap ?: return null
        if (imageRect.width() <= 0f || imageRect.height() <= 0f) return null
        // One factor serves both axes because layoutImage keeps the aspect ratio. A 2000 px wide
        // bitmap drawn 500 px wide gives 4, so frame.left 60 with imageRect.left 10 maps to 200.
        val scale = picture.width / imageRect.width()
        val left = ((frame.left - imageRect.left) * scale).toInt().coerceIn(0, picture.width - 1)
        val top = ((frame.top - imageRect.top) * scale).toInt().coerceIn(0, picture.height - 1)
        // The lower bound left + 1 keeps the result at least one pixel wide. Capping left at width
        // - 1 keeps this range non-empty.
        val right = ((frame.right - imageRect.left) * scale).toInt().coerceIn(left + 1, picture.width)
        val bottom = ((frame.bottom - imageRect.top) * scale).toInt().coerceIn(top + 1, picture.height)
        return Rect(left, top, right, bottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutImage()
    }

    private fun layoutImage() {
        val picture = bitmap
        if (picture == null || width == 0 || height == 0) {
            imageRect.setEmpty()
            frame.setEmpty()
            return
        }
        // Fit scale. In a 1080x1920 view a 4000x3000 bitmap gets min(0.27, 0.64) = 0.27. It is
        // drawn 1080x810 with a top of 555, centred vertically.
        val scale = min(width.toFloat() / picture.width, height.toFloat() / picture.height)
        val w = picture.width * scale
        val h = picture.height * scale
        imageRect.set((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f)
        // Starts on the middle 80 % of the picture.
        frame.set(imageRect)
        // Insets by 10 % on each side.
        frame.inset(imageRect.width() * 0.1f, imageRect.height() * 0.1f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val picture = bitmap ?: return
        // A null source rect draws the whole bitmap stretched into imageRect.
        canvas.drawBitmap(picture, null, imageRect, imagePaint)
        // Shade outside the frame.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shadePaint)
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shadePaint)
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shadePaint)
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shadePaint)
        // Rule-of-thirds lines.
        for (i in 1..2) {
            val x = frame.left + frame.width() * i / 3f
            val y = frame.top + frame.height() * i / 3f
            canvas.drawLine(x, frame.top, x, frame.bottom, gridPaint)
            canvas.drawLine(frame.left, y, frame.right, y, gridPaint)
        }
        canvas.drawRect(frame, framePaint)
        val len = 16 * density
        // At each corner two 16dp strokes point into the frame. The direction is picked by
        // comparing the corner with frame.left and frame.top.
        for ((x, y) in listOf(frame.left to frame.top, frame.right to frame.top, frame.left to frame.bottom, frame.right to frame.bottom)) {
            val dx = if (x == frame.left) len else -len
            val dy = if (y == frame.top) len else -len
            canvas.drawLine(x, y, x + dx, y, handlePaint)
            canvas.drawLine(x, y, x, y + dy, handlePaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y
                // An edge counts only if the touch also lies within the frame's span on the other
                // axis, widened by handleTouch.
                val nearX = y in frame.top - handleTouch..frame.bottom + handleTouch
                val nearY = x in frame.left - handleTouch..frame.right + handleTouch
                dragLeft = nearX && abs(x - frame.left) < handleTouch
                // When both sides are within reach of a narrow frame, left wins over right. Top
                // wins over bottom the same way. A corner touch sets one flag on each axis.
                dragRight = nearX && !dragLeft && abs(x - frame.right) < handleTouch
                dragTop = nearY && abs(y - frame.top) < handleTouch
                dragBottom = nearY && !dragTop && abs(y - frame.bottom) < handleTouch
                if (!dragLeft && !dragRight && !dragTop && !dragBottom) {
                    // Returning false lets a touch outside both the handles and the frame reach
                    // other views.
                    if (!frame.contains(x, y)) return false
                    dragLeft = true; dragRight = true; dragTop = true; dragBottom = true
                }
                lastX = x
                lastY = y
                // Stops a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - lastX
                val dy = event.y - lastY
                lastX = event.x
                lastY = event.y
                // All four flags set means the whole frame moves. Any other combination resizes
                // only the flagged sides.
                if (dragLeft && dragRight && dragTop && dragBottom) moveFrame(dx, dy) else resizeFrame(dx, dy)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragLeft = false; dragRight = false; dragTop = false; dragBottom = false
                return true
            }
        }
        // Events such as extra pointers go to the default handling.
        return super.onTouchEvent(event)
    }

    private fun moveFrame(dx: Float, dy: Float) {
        // The offset is limited so the frame stays inside the picture. With frame.left 15,
        // imageRect.left 10 and dx -20, the range starts at -5, so the frame moves by only -5.
        val ox = dx.clamp(imageRect.left - frame.left, imageRect.right - frame.right)
        val oy = dy.clamp(imageRect.top - frame.top, imageRect.bottom - frame.bottom)
        frame.offset(ox, oy)
    }

    private fun resizeFrame(dx: Float, dy: Float) {
        // Each side is bounded by the picture edge and by the opposite side less minFrameSize.
        if (dragLeft) frame.left = (frame.left + dx).clamp(imageRect.left, frame.right - minFrameSize)
        if (dragRight) frame.right = (frame.right + dx).clamp(frame.left + minFrameSize, imageRect.right)
        if (dragTop) frame.top = (frame.top + dy).clamp(imageRect.top, frame.bottom - minFrameSize)
        if (dragBottom) frame.bottom = (frame.bottom + dy).clamp(frame.top + minFrameSize, imageRect.bottom)
        // A picture smaller than the minimum keeps the frame inside it.
        frame.left = max(frame.left, imageRect.left)
        frame.top = max(frame.top, imageRect.top)
        frame.right = min(frame.right, imageRect.right)
        frame.bottom = min(frame.bottom, imageRect.bottom)
    }

    /** coerceIn that gives [lo] when the range is empty instead of throwing. */
    private fun Float.clamp(lo: Float, hi: Float): Float = if (lo > hi) lo else coerceIn(lo, hi)
}
