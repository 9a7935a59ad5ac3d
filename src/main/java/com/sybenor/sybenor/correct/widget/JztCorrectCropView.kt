/*
 * Shows a bitmap fitted into the view and draws topic boxes over it, letting the user zoom, pan
 * and tap, and, when editing is on, move or resize a box; box corners are stored in bitmap pixels.
 * A fit-center base matrix followed by a user pinch/pan matrix maps bitmap pixels to the screen.
 * Touches go back through its inverse, so hit tests and edits run in bitmap pixels, and on-screen
 * sizes are divided by the running scale. Call setImageBitmap before setSingleTopicData, which
 * needs the bitmap, and before setMoreTopicData, which clamps boxes to it; the drawn list is
 * filled only by setStartWithMode. Edits and crops write into the same QueDetail objects the
 * caller passed in.
 */
package com.sybenor.sybenor.correct.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SizeF
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.sybenor.sybenor.R
import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import com.sybenor.sybenor.correct.model.JztCorrectOcrData.CoordData
import com.sybenor.sybenor.correct.model.JztCorrectOcrData.QueDetail
import kotlin.math.max
import kotlin.math.min

/**
 * A custom View; callers configure it through its setters, and nothing here reads XML attributes.
 */
class JztCorrectCropView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Gates both drawing of the add icons and the tap test that sends a tapped add icon to the add
     * listener.
     */
    private var showAdds = false
    private var showAnswers = false
    /**
     * Corner handle drawables appear only when this and canEdit are both true.
     */
    private var showEditEdge = false
    /**
     * Set on ACTION_DOWN when the touch lands on a handle or body of the active box. While true,
     * moves resize the box and the gesture detector gets no events, so a box drag does not also
     * pan the image.
     */
    private var isDragging = false
    /**
     * Set by a second pointer going down; it stops any box drag for the rest of the gesture so
     * that pinching only zooms.
     */
    private var isMultiTouch = false
    /**
     * Last touch position in bitmap pixels, not view pixels, so each move delta can be applied
     * directly to box coordinates.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Index into topics of the box under the current touch, or -1; reset on ACTION_UP or
     * ACTION_CANCEL.
     */
    private var activeTopicIndex = -1

    /**
     * Receives taps on a box's add icon; it fires only when editing is off and showAdds is true.
     */
    var mJztCorrectTopicAddListener: TopicRectListener? = null
    var mJztCorrectTopicSelectedListener: TopicRectRepeatListener? = null

    fun setOnAddClick(jztCorrectTopicAddListener: TopicRectListener?) {
        this.mJztCorrectTopicAddListener = jztCorrectTopicAddListener
    }

    fun setOnTopicSelected(jztCorrectTopicSelectedListener: TopicRectRepeatListener?) {
        this.mJztCorrectTopicSelectedListener = jztCorrectTopicSelectedListener
    }

    private var wrongDrawable: Drawable? = null
    private var rightDrawable: Drawable? = null
    private var unknowDrawable: Drawable? = null
    private var needAddDrawable: Drawable? = null
    private var hasAddDrawable: Drawable? = null

    private var bevelLeftTop: Drawable? = null     // 左上角手柄
    private var bevelTopRight: Drawable? = null     // 右上角手柄
    private var bevelLeftBottom: Drawable? = null   // 左下角手柄
    private var bevelRightBottom: Drawable? = null  // 右下角手柄

    /**
     * Source image; drawing, touch handling and cropping do nothing, or fall back to defaults,
     * while it is null.
     */
    private var bitmap: Bitmap? = null
    /**
     * The list that is drawn and hit-tested. It is assigned only by setStartWithMode, or cleared
     * when the bitmap is set to null, and may be the same list object as moreTopics.
     */
    private var topics: ArrayList<QueDetail?>? = null
    /**
     * In edit mode a touch-down selects and drags a box. Taps then reach no listener, and boxes
     * get a larger touch margin.
     */
    private var canEdit = false
    /**
     * Box built by setSingleTopicData, waiting to be shown by setStartWithMode in single mode.
     */
    private var singleTopic: QueDetail? = null
    /**
     * Filtered, bitmap-clamped boxes from setMoreTopicData, waiting to be shown by
     * setStartWithMode in multi mode.
     */
    private var moreTopics: ArrayList<QueDetail?>? = null

    private lateinit var scaleDetector: ScaleGestureDetector
    private lateinit var gestureDetector: GestureDetector
    /**
     * Optional on-screen pixel bounds for the square add icon; null means no bound on that side.
     */
    private var addIconMinSize: Float? = null
    private var addIconMaxSize: Float? = null

    private var wrongDrawableId: Int = R.drawable.jzt_correct_ocr_answer_wrong
    private var rightDrawableId: Int = R.drawable.jzt_correct_ocr_answer_right
    private var unknowDrawableId: Int = R.drawable.jzt_correct_ocr_answer_unknow
    private var needAddDrawableId: Int = R.drawable.jzt_correct_ocr_need_add_right
    private var hasAddDrawableId: Int = R.drawable.jzt_correct_ocr_has_add_right

    /**
     * One of the MODE_ constants; a value other than MODE_NONE, together with a non-null topics
     * list, turns on every overlay.
     */
    private var cropMode: String = MODE_NONE

    /**
     * Scratch matrix returned by getFinalMatrix; each call overwrites it, so a caller must finish
     * with the result before calling again.
     */
    private val tempMatrix = Matrix()
    /**
     * Fit-center transform from bitmap pixels to view pixels, rebuilt by fitImageToView.
     */
    private val baseMatrix = Matrix()
    /**
     * User zoom and pan, applied after baseMatrix in view coordinates; reset whenever the image is
     * refitted.
     */
    private val userMatrix = Matrix()
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

    /**
     * Total scale from bitmap pixels to screen pixels (fit scale times pinch zoom). Dividing a
     * screen distance by it gives the matching length in bitmap pixels.
     */
    private var scale = 1f
    /**
     * Fit scale, and three times the fit scale, bound the total scale during pinch zoom; both are
     * set by fitImageToView.
     */
    private var minScale = 1f
    private var maxScale = 3f

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val unselectedFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val indexBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val indexTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val clipPath = Path()
    private val holePath = Path()

    /**
     * Target width-to-height ratios for the answer icons; a value that is not positive, or is NaN,
     * keeps the icon at the mapped answer box's own proportions.
     */
    private var wrongDrawableRatio: Float = 1.0f
    private var rightDrawableRatio: Float = 5.0f / 3.0f
    private var unknowDrawableRatio: Float = 0f
    /**
     * Corner radius in screen pixels, shared by the dim mask holes and the box outlines so the two
     * line up.
     */
    private var cornerRadius = dpToPx(9f)

    /**
     * Smallest box side allowed while resizing, measured on screen at the fit scale.
     */
    private val handleSize = dpToPx(10f)
    /**
     * handleSize converted to bitmap pixels (handleSize / minScale), used by moveTopicEdge as the
     * minimum gap between opposite edges.
     */
    private var scaledHandleSize: Float = 0f
    /**
     * Touch radius in screen pixels around box edges and corners; divided by scale before it is
     * compared with bitmap coordinates.
     */
    private val handleRadius = dpToPx(20f)

    private var unselectedBorderWidth = dpToPx(1f)
    private var selectedBorderWidth = dpToPx(2.5f)

    private var unselectedBorderColor = Color.WHITE
    private var selectedBorderColor = Color.WHITE

    private var topicIndexCircleRadius = dpToPx(8f)
    private var topicIndexMarginLeft = dpToPx(8f)
    private var topicIndexTextSize = spToPx(12f)

    /**
     * Side length in screen pixels of each corner handle drawable.
     */
    private val cornerSize = dpToPx(20f)

    /**
     * Minimum and maximum icon size in screen pixels, used by fitIconSize; null disables that
     * bound.
     */
    private data class IconSizeLimits(
        var minPx: Float? = null,
        var maxPx: Float? = null
    )

    private val rightIconLimits = IconSizeLimits()
    private val wrongIconLimits = IconSizeLimits()
    private val unknowIconLimits = IconSizeLimits()


    /**
     * Which part of the active box a drag changes: the whole body, one edge or one corner.
     */
    private enum class TouchArea {
        NONE, BODY, LEFT, TOP, RIGHT, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    /**
     * Chosen on ACTION_DOWN by hitTestHandle and read by moveTopicEdge on each move.
     */
    private var touchArea = TouchArea.NONE

    /**
     * Values accepted by setStartWithMode; any other string, like null, results in no overlays.
     */
    companion object {
        private const val TAG = "JztCorrectCropView"
        const val MODE_MORE = "more"
        const val MODE_SINGLE = "single"
        const val MODE_NONE = "none"
    }

    /**
     * Paints whose values are not set by a setter get fixed defaults here. The detectors and
     * drawables must exist before the first touch or draw, because onTouchEvent uses the lateinit
     * detectors.
     */
    init {
        // 默认配置
        maskPaint.color = Color.parseColor("#B3000000")
        maskPaint.style = Paint.Style.FILL
        unselectedFillPaint.style = Paint.Style.FILL
        unselectedFillPaint.color = Color.parseColor("#40000000")
        selectedFillPaint.style = Paint.Style.FILL
        selectedFillPaint.color = Color.parseColor("#00000000")
        borderPaint.style = Paint.Style.STROKE
        indexBgPaint.style = Paint.Style.FILL
        indexBgPaint.color = Color.parseColor("#997F8EFF")
        indexTextPaint.color = Color.WHITE
        indexTextPaint.textSize = topicIndexTextSize
        indexTextPaint.textAlign = Paint.Align.CENTER

        setupGestureDetectors()
        loadDrawables()
    }

    /**
     * Returns the index of the box containing the bitmap point, or -1. It walks the list from the
     * end so that where boxes overlap, the one drawn last (on top) wins.
     */
    private fun indexOfTopicAt(x: Float, y: Float): Int {
        topics?.listIterator(topics?.size ?: 0)?.apply {
            while (hasPrevious()) {
                val topic = previous()
                val rectData = topic?.queCoordinate ?: continue
                toRectF(rectData)?.let {
                    if (canEdit) {
                        // In edit mode the box is grown by the handle radius in bitmap pixels, so
                        // a touch just outside an edge still counts and can grab the edge handle.
                        val r = -(handleRadius / scale)
                        it.inset(r, r)
                    }
                    if (it.contains(x, y)) {
                        // After previous() has returned element i, nextIndex() equals i, so this
                        // is the hit element's own index.
                        return nextIndex()
                    }
                }
            }
        }
        return -1
    }

    /**
     * Converts a view touch point into bitmap pixels through the inverse of the combined matrix.
     * It returns null when that matrix cannot be inverted.
     */
    private fun mapToImagePoint(x: Float, y: Float): PointF? {
        val inverse = Matrix()
        return if (getFinalMatrix().invert(inverse)) {
            val pts = floatArrayOf(x, y)
            inverse.mapPoints(pts)
            PointF(pts[0], pts[1])
        } else null
    }

    /**
     * Bounds of the whole bitmap in view pixels after baseMatrix and then the given extra matrix;
     * empty when there is no bitmap.
     */
    private fun getBitmapRect(matrix: Matrix?): RectF {
        val rect = RectF()
        bitmap ?: return rect
        val m = Matrix()
        m.set(baseMatrix)
        matrix?.let { m.postConcat(it) }
        rect.set(0f, 0f, bitmap?.width?.toFloat() ?: 0f, bitmap?.height?.toFloat() ?: 0f)
        m.mapRect(rect)
        return rect
    }

    /**
     * Classifies a bitmap point against a box, using a touch radius r converted to bitmap pixels.
     * Example with r = 20 and box 100..300 by 50..250: (105, 60) is TOP_LEFT, (100, 150) is LEFT,
     * (200, 150) is BODY, and (350, 150) is NONE.
     */
    private fun hitTestHandle(rectData: QueDetail, x: Float, y: Float): TouchArea {
        val rect = toRectF(rectData.queCoordinate) ?: return TouchArea.NONE
        val r = handleRadius / scale
        val lt = rect.left
        val tt = rect.top
        val rt = rect.right
        val bt = rect.bottom

        // Square of half-side r centred on a corner; the default cy is the top edge, and every
        // call here passes cy explicitly.
        fun hit(cx: Float, cy: Float = tt): Boolean = RectF(
            cx - r, cy - r, cx + r, cy + r
        ).contains(x, y)

        // Corners are tested before edges, and edges before the body, so near a corner the
        // two-axis resize wins.
        return when {
            hit(lt, tt) -> TouchArea.TOP_LEFT
            hit(rt, tt) -> TouchArea.TOP_RIGHT
            hit(lt, bt) -> TouchArea.BOTTOM_LEFT
            hit(rt, bt) -> TouchArea.BOTTOM_RIGHT
            // Edge strips are 2r thick and stop r short of each corner, so they do not overlap the
            // corner squares.
            RectF(lt - r, tt + r, lt + r, bt - r).contains(x, y) -> TouchArea.LEFT
            RectF(rt - r, tt + r, rt + r, bt - r).contains(x, y) -> TouchArea.RIGHT
            RectF(lt + r, tt - r, rt - r, tt + r).contains(x, y) -> TouchArea.TOP
            RectF(lt + r, bt - r, rt - r, bt + r).contains(x, y) -> TouchArea.BOTTOM
            rect.contains(x, y) -> TouchArea.BODY
            else -> TouchArea.NONE
        }
    }

    /**
     * Clears only the first selected box found; this is enough while at most one box is selected.
     */
    private fun clearSelection() {
        topics?.firstOrNull { it?._selected == true }?._selected = false
    }

    /**
     * Moves the single selection from previousIndex to currentIndex; nothing changes when they are
     * equal.
     */
    private fun updateSelection(currentIndex: Int, previousIndex: Int) {
        if (currentIndex == previousIndex) return
        if (previousIndex != -1) topics?.getOrNull(previousIndex)?._selected = false
        topics?.getOrNull(currentIndex)?._selected = true
    }

    /**
     * Mirrors the size rule of drawAddIcons: a square whose side is the smaller side of the
     * on-screen box, bounded by the add icon limits. It is then converted back to bitmap pixels so
     * it can be compared with the tap point.
     */
    private fun isInsideAddIcon(rectData: QueDetail, x: Float, y: Float): Boolean {
        val rect = toRectF(rectData.queCoordinate) ?: return false
        val r = handleRadius / scale
        val finalRect = RectF().apply { getFinalMatrix().mapRect(this, rect) }
        val width = finalRect.width()
        val height = finalRect.height()
        var size = minOf(width, height)
        addIconMinSize?.let { size = maxOf(size, it) }
        addIconMaxSize?.let { size = minOf(size, it) }
        // Screen pixels divided by scale gives bitmap pixels; for example, a 48 px icon at scale 2
        // covers 24 bitmap pixels.
        val drawSize = size / scale
        val cx = rect.centerX()
        val cy = rect.centerY()
        val half = drawSize / 2f
        val touchRect = RectF(cx - half, cy - half, cx + half, cy + half)
        // The touch target is half a handle radius larger on each side than the drawn icon.
        touchRect.inset(-r / 2f, -r / 2f)
        return touchRect.contains(x, y)
    }

    /**
     * Loads the default icons from resource ids; the public drawable setters can replace them
     * later.
     */
    private fun loadDrawables() {
        wrongDrawable = ContextCompat.getDrawable(context, wrongDrawableId)
        rightDrawable = ContextCompat.getDrawable(context, rightDrawableId)
        unknowDrawable = ContextCompat.getDrawable(context, unknowDrawableId)
        needAddDrawable = ContextCompat.getDrawable(context, needAddDrawableId)
        hasAddDrawable = ContextCompat.getDrawable(context, hasAddDrawableId)

        // If loading fails, the remaining corner handles stay null, and drawCornerHandles skips
        // any null handle.
        try {
            bevelLeftTop = ContextCompat.getDrawable(context, R.drawable.nav_bevel_left_top)
            bevelTopRight = ContextCompat.getDrawable(context, R.drawable.nav_bevel_top_right)
            bevelLeftBottom = ContextCompat.getDrawable(context, R.drawable.nav_bevel_left_bottom)
            bevelRightBottom = ContextCompat.getDrawable(context, R.drawable.nav_bevel_right_bottom)
        } catch (e: Exception) {
        }
    }

    /**
     * dx and dy are in image pixels. Each dragged edge is clamped to the bitmap and kept at least
     * hs from the opposite edge where the bitmap leaves room for it.
     */
    private fun moveTopicEdge(i: Int, dx: Float, dy: Float) {
        // Returns quietly when the index is -1 or out of range, when the box has no usable
        // coordinates, or when there is no bitmap.
        val topic = topics?.getOrNull(i) ?: return
        val data = topic.queCoordinate ?: return
        val rf = toRectF(data) ?: return

        val bitmapBounds = bitmap?.let { bmp ->
            RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat())
        } ?: return

        // The coerceIn bounds below use max and min against the bitmap edge so that the lower
        // bound never exceeds the upper one; coerceIn throws in that case.
        val hs = scaledHandleSize
        when (touchArea) {
            // The body is moved as a whole and then shifted back inside the bitmap, so its size is
            // kept.
            TouchArea.BODY -> {
                rf.offset(dx, dy)
                if (rf.left < bitmapBounds.left) rf.offset(bitmapBounds.left - rf.left, 0f)
                if (rf.top < bitmapBounds.top) rf.offset(0f, bitmapBounds.top - rf.top)
                if (rf.right > bitmapBounds.right) rf.offset(bitmapBounds.right - rf.right, 0f)
                if (rf.bottom > bitmapBounds.bottom) rf.offset(0f, bitmapBounds.bottom - rf.bottom)
            }

            // Example with hs = 40, left = 100, right = 300: dx = 250 gives 350, which is limited
            // to 260, keeping the box at least 40 pixels wide; dx = -150 gives -50, which is
            // limited to 0.
            TouchArea.LEFT -> rf.left = (rf.left + dx).coerceIn(
                bitmapBounds.left, max(bitmapBounds.left, rf.right - hs)
            )

            TouchArea.TOP -> rf.top = (rf.top + dy).coerceIn(
                bitmapBounds.top, max(bitmapBounds.top, rf.bottom - hs)
            )

            // The right edge may not come closer than hs to the left edge, unless the bitmap edge
            // is nearer than that.
            TouchArea.RIGHT -> rf.right = (rf.right + dx).coerceIn(
                min(rf.left + hs, bitmapBounds.right), bitmapBounds.right
            )

            TouchArea.BOTTOM -> rf.bottom = (rf.bottom + dy).coerceIn(
                min(rf.top + hs, bitmapBounds.bottom), bitmapBounds.bottom
            )

            // Corner drags apply the same per-edge rules to both edges they touch.
            TouchArea.TOP_LEFT -> {
                rf.left = (rf.left + dx).coerceIn(
                    bitmapBounds.left, max(bitmapBounds.left, rf.right - hs)
                )
                rf.top = (rf.top + dy).coerceIn(
                    bitmapBounds.top, max(bitmapBounds.top, rf.bottom - hs)
                )
            }

            TouchArea.TOP_RIGHT -> {
                rf.right = (rf.right + dx).coerceIn(
                    min(rf.left + hs, bitmapBounds.right), bitmapBounds.right
                )
                rf.top = (rf.top + dy).coerceIn(
                    bitmapBounds.top, max(bitmapBounds.top, rf.bottom - hs)
                )
            }

            TouchArea.BOTTOM_LEFT -> {
                rf.left = (rf.left + dx).coerceIn(
                    bitmapBounds.left, max(bitmapBounds.left, rf.right - hs)
                )
                rf.bottom = (rf.bottom + dy).coerceIn(
                    min(rf.top + hs, bitmapBounds.bottom), bitmapBounds.bottom
                )
            }

            TouchArea.BOTTOM_RIGHT -> {
                rf.right = (rf.right + dx).coerceIn(
                    min(rf.left + hs, bitmapBounds.right), bitmapBounds.right
                )
                rf.bottom = (rf.bottom + dy).coerceIn(
                    min(rf.top + hs, bitmapBounds.bottom), bitmapBounds.bottom
                )
            }

            else -> {}
        }

        // Replaces the topic's coordinate object with a new axis-aligned one, so a skewed
        // quadrilateral becomes a rectangle after its first edit.
        topic.queCoordinate = toCoordData(rf)
    }

    /**
     * toRectF reads the corners back by name, so the constructor order must match CoordData's
     * parameter order.
     */
    private fun toCoordData(rect: RectF): CoordData {
        val leftTop = CoordData.CoordinateItemData(rect.left, rect.top)
        val rightTop = CoordData.CoordinateItemData(rect.right, rect.top)
        val leftBottom = CoordData.CoordinateItemData(rect.left, rect.bottom)
        val rightBottom = CoordData.CoordinateItemData(rect.right, rect.bottom)
        return CoordData(leftBottom, leftTop, rightBottom, rightTop)   // 注意：这个顺序对应左下,左上,右下,右上
    }

    /**
     * Requests a redraw; it is safe only on the UI thread, unlike the postInvalidate used in
     * fitImageToView.
     */
    private fun refresh() {
        invalidate()
    }

    /**
     * Pinch zoom and one-finger pan both change only userMatrix; taps are turned into selection or
     * add events.
     */
    private fun setupGestureDetectors() {
        scaleDetector = ScaleGestureDetector(
            context,
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    var newScale = scale * detector.scaleFactor
                    // The total scale is kept between the fit scale and three times the fit scale.
                    // Example: scale 0.5, limits 0.5..1.5, a pinch factor of 4 gives 2, which is
                    // limited to 1.5, so the matrix is scaled by 3.
                    newScale = max(minScale, min(newScale, maxScale))
                    val factor = newScale / scale
                    scale = newScale

                    // Scaling about the pinch focus keeps the point under the fingers still,
                    // before clampTranslation removes any gaps.
                    userMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
                    clampTranslation()
                    invalidate()
                    return true
                }
            })

        gestureDetector = GestureDetector(context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onScroll(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    // Scroll distances are the previous position minus the current one, so they
                    // are negated to make the image follow the finger.
                    userMatrix.postTranslate(-distanceX, -distanceY)
                    clampTranslation()
                    invalidate()
                    return true
                }

                override fun onSingleTapUp(event: MotionEvent): Boolean {
                    // Taps that end a pinch or a box drag are consumed without any action.
                    if (isMultiTouch || isDragging) return true
                    val pt = mapToImagePoint(event.x, event.y) ?: return true
                    val idx = indexOfTopicAt(pt.x, pt.y)
                    if (idx == -1) return true
                    val rd = topics?.getOrNull(idx) ?: return true
                    // In edit mode, selection has already happened on ACTION_DOWN, so a tap does
                    // nothing further.
                    if (!canEdit) {
                        if (mJztCorrectTopicAddListener != null && showAdds && isInsideAddIcon(
                                rd, pt.x, pt.y
                            )
                        ) {
                            mJztCorrectTopicAddListener?.onTopicRectSelected(this@JztCorrectCropView, rd)
                        } else if (mJztCorrectTopicSelectedListener != null) {
                            // 查找当前选中项
                            val currentSelectedIndex =
                                topics?.indexOfFirst { it?._selected == true } ?: -1

                            // isRepeat tells the listener the tapped box was already selected; the
                            // listener is called even then.
                            val isRepeat = idx == currentSelectedIndex
                            updateSelection(idx, currentSelectedIndex)
                            invalidate()

                            mJztCorrectTopicSelectedListener?.onTopicRectRepeated(
                                this@JztCorrectCropView, rd, isRepeat
                            )
                        }
                    }
                    return true
                }

                override fun onDown(event: MotionEvent): Boolean = true

                override fun onDoubleTap(event: MotionEvent): Boolean = true
            })
    }

    private fun spToPx(sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)

    /**
     * Bitmap pixels to view pixels: baseMatrix first, then userMatrix.
     */
    private fun getFinalMatrix(): Matrix {
        tempMatrix.set(baseMatrix)
        tempMatrix.postConcat(userMatrix)
        return tempMatrix
    }

    /**
     * Example with min 24 and max 40: 20x10 is below both limits, so it grows until height reaches
     * 24, giving 48x24. The width then exceeds 40, so it shrinks to 40x20. The max rule runs last
     * and can undo the min rule.
     */
    private fun fitIconSize(w: Float, h: Float, limits: IconSizeLimits): SizeF {
        var width = w
        var height = h

        // Grows only when both sides are below the minimum, scaling up until the smaller side
        // reaches it, with the aspect ratio kept.
        limits.minPx?.let { minLimitPx ->
            if (width < minLimitPx && height < minLimitPx) {
                if (width < height) {
                    val scale = minLimitPx / width
                    width = minLimitPx
                    height *= scale
                } else {
                    val scale = minLimitPx / height
                    height = minLimitPx
                    width *= scale
                }
            }
        }

        // Shrinks when either side exceeds the maximum, scaling down until the larger side reaches
        // it.
        limits.maxPx?.let { maxLimitPx ->
            if (width > maxLimitPx || height > maxLimitPx) {
                if (width > height) {
                    val scale = maxLimitPx / width
                    width = maxLimitPx
                    height *= scale
                } else {
                    val scale = maxLimitPx / height
                    height = maxLimitPx
                    width *= scale
                }
            }
        }

        return SizeF(width, height)
    }

    /**
     * Adjusts userMatrix so the image is centred on any axis where it fits in the view. On an axis
     * where it is larger, no gap may show between the image edge and the view edge.
     */
    private fun clampTranslation() {
        val rect = getBitmapRect(userMatrix)
        val vw = width.toFloat()
        val vh = height.toFloat()

        var dx = 0f
        var dy = 0f
        // Example: view width 1000, image 800 wide from 50 to 850; its centre is 450, so dx = 50
        // centres it at 500.
        if (rect.width() <= vw) {
            dx = (vw / 2) - (rect.right - rect.width() / 2)
        } else {
            // Example: image from 30 to 1230 in a view 1000 wide; the left gap gives dx = -30.
            if (rect.left > 0) dx = -rect.left
            if (rect.right < vw) dx = vw - rect.right
        }
        if (rect.height() <= vh) {
            dy = (vh / 2) - (rect.bottom - rect.height() / 2)
        } else {
            if (rect.top > 0) dy = -rect.top
            if (rect.bottom < vh) dy = vh - rect.bottom
        }
        if (dx != 0f || dy != 0f) userMatrix.postTranslate(dx, dy)
    }

    /**
     * Fits the bitmap inside the view with its aspect ratio kept and centred. Any previous zoom or
     * pan is discarded.
     */
    private fun fitImageToView() {
        bitmap ?: return
        val vw = width.toFloat()
        val vh = height.toFloat()
        // Before layout the view has no size; onSizeChanged calls this again once it does.
        if (vw == 0f || vh == 0f) return

        val iw = bitmap!!.width.toFloat()
        val ih = bitmap!!.height.toFloat()
        baseMatrix.reset()
        userMatrix.reset()
        val minScaleFit = min(vw / iw, vh / ih)
        minScale = minScaleFit
        // 最大缩放为适配缩放的 3 倍，不随多次适配累乘
        maxScale = 3f * minScale
        scale = minScaleFit
        // Example: a 1080x1920 view and a 2160x3000 bitmap give min(0.5, 0.64) = 0.5. The image is
        // then 1080x1500 on screen, shifted down by 210.
        baseMatrix.setScale(minScaleFit, minScaleFit)
        baseMatrix.postTranslate((vw - iw * minScale) / 2f, (vh - ih * minScale) / 2f)
        // A 10 dp handle at fit scale 0.5 becomes a minimum box side of 20 dp worth of bitmap
        // pixels.
        scaledHandleSize = handleSize / minScale
        postInvalidate()
    }

    /**
     * Builds the axis-aligned bounding box of the four corners, taking the outer value of the two
     * corners on each side. Example: corners (10,20), (12,80), (200,18) and (198,82) give left 10,
     * top 18, right 200, bottom 82. It returns null when the box has no positive width or height.
     */
    private fun toRectF(coord: CoordData?): RectF? {
        if (coord == null) return null
        val l = minOf(coord.leftTop?.x ?: Float.MAX_VALUE, coord.leftBottom?.x ?: Float.MAX_VALUE)
        val t = minOf(coord.leftTop?.y ?: Float.MAX_VALUE, coord.rightTop?.y ?: Float.MAX_VALUE)
        val r =
            maxOf(coord.rightTop?.x ?: Float.MIN_VALUE, coord.rightBottom?.x ?: Float.MIN_VALUE)
        val b =
            maxOf(coord.leftBottom?.y ?: Float.MIN_VALUE, coord.rightBottom?.y ?: Float.MIN_VALUE)
        return if (l != Float.MAX_VALUE && t != Float.MAX_VALUE && r != Float.MIN_VALUE && b != Float.MIN_VALUE && !(l >= r) && !(t >= b)) {
            RectF(l, t, r, b)
        } else null
    }

    /**
     * Sets queBitmap on the given topic (a copy of its box region, or null) and returns the same
     * object.
     */
    private fun cropTopicBitmap(queDetail: QueDetail, sourceBitmap: Bitmap): QueDetail {
        toRectF(queDetail.queCoordinate)?.let { rect ->
            try {

                // The origin is clamped at 0 and truncated to whole pixels; the size is cut to fit
                // the bitmap. Example: bitmap width 1000, left 900, width 200 gives a crop 100
                // wide.
                val left = max(0f, rect.left).toInt()
                val top = max(0f, rect.top).toInt()
                val w = rect.width().toInt()
                val h = rect.height().toInt()

                // 确保裁剪尺寸不超出原始图像边界
                val croppedWidth = if (left + w > sourceBitmap.width) sourceBitmap.width - left else w
                val croppedHeight = if (top + h > sourceBitmap.height) sourceBitmap.height - top else h

                // 确保尺寸有效
                if (croppedWidth > 0 && croppedHeight > 0) {
                    queDetail.queBitmap = Bitmap.createBitmap(sourceBitmap, left, top, croppedWidth, croppedHeight)
                } else {
                    queDetail.queBitmap = null
                }
            } catch (e: Exception) {
                queDetail.queBitmap = null
                e.printStackTrace()
            }
        } ?: run {
            // Topics without a usable box get their queBitmap cleared.
            queDetail.queBitmap = null
        }
        return queDetail
    }

    private fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

    /**
     * Draws one square icon centred on each box; its side is the smaller side of the box on
     * screen, bounded by the optional add icon limits.
     */
    private fun drawAddIcons(canvas: Canvas, matrix: Matrix) {
        topics?.forEach { topic ->
            topic ?: return@forEach
            // wrongQueBook true selects the already-added icon; false or null selects the need-add
            // icon.
            val drawable = when (topic.wrongQueBook) {
                true -> hasAddDrawable
                else -> needAddDrawable
            } ?: return@forEach
            val coord = topic.queCoordinate ?: return@forEach
            val rf = toRectF(coord) ?: return@forEach
            val finalRect = RectF().apply { matrix.mapRect(this, rf) }
            val rectWidth = finalRect.width()
            val rectHeight = finalRect.height()
            var size = minOf(rectWidth, rectHeight)
            addIconMinSize?.let { size = maxOf(size, it) }
            addIconMaxSize?.let { size = minOf(size, it) }
            val cx = finalRect.centerX()
            val cy = finalRect.centerY()
            val half = size / 2
            drawable.setBounds(
                (cx - half).toInt(), (cy - half).toInt(), (cx + half).toInt(), (cy + half).toInt()
            )
            drawable.draw(canvas)
        }
    }

    private fun drawAnswerIcons(canvas: Canvas, matrix: Matrix) {
        // An instance is created only to read the result type constants used to choose each
        // answer's icon.
        val ocrData = JztCorrectOcrData()
        topics?.forEach { topic ->
            topic ?: return@forEach
            topic.answers?.forEach { ans ->
                ans ?: return@forEach
                val coord = ans.ansCoordinate ?: return@forEach
                // Each judgement chooses an icon, its aspect ratio and its size limits together;
                // any judgement other than right or wrong uses the unknown set.
                val (drawable, ratio, limits) = when (ans.judge) {
                    ocrData.RESULT_TYPE_ANSWER_RIGHT -> Triple(
                        rightDrawable, rightDrawableRatio, rightIconLimits
                    )

                    ocrData.RESULT_TYPE_ANSWER_WRONG -> Triple(
                        wrongDrawable, wrongDrawableRatio, wrongIconLimits
                    )

                    else -> Triple(unknowDrawable, unknowDrawableRatio, unknowIconLimits)
                }
                if (drawable == null) return@forEach
                val rf = toRectF(coord) ?: return@forEach
                val finalRect = RectF().apply { matrix.mapRect(this, rf) }
                var w = finalRect.width()
                var h = finalRect.height()
                // Shrinks one side to match the ratio. Example: a 300x100 answer box with ratio
                // 5/3 gives w = 100 * 5/3 ≈ 167, then the limits are applied.
                if (ratio > 0f && !ratio.isNaN()) {
                    if (w / h > ratio) w = h * ratio else h = w / ratio
                }
                val size = fitIconSize(w, h, limits)
                val iconWidth = size.width
                val iconHeight = size.height
                val cx = finalRect.centerX()
                val cy = finalRect.centerY()
                val halfH = iconHeight / 2f
                val halfW = iconWidth / 2f
                drawable.setBounds(
                    (cx - halfW).toInt(),
                    (cy - halfH).toInt(),
                    (cx + halfW).toInt(),
                    (cy + halfH).toInt()
                )
                drawable.draw(canvas)
            }
        }
    }

    /**
     * The four bevel drawables sit inside the corners of the selected box on screen; their size
     * does not change with zoom.
     */
    private fun drawCornerHandles(canvas: Canvas, matrix: Matrix) {
        if (!canEdit || !showEditEdge) return

        // 只绘制当前选中项的四个角落
        val selectedTopic = topics?.firstOrNull { it?._selected == true } ?: return
        val rf = toRectF(selectedTopic.queCoordinate) ?: return
        val finalRect = RectF().apply { matrix.mapRect(this, rf) }
        val cr = cornerSize  // 角落大小

        // 左上角
        bevelLeftTop?.apply {
            setBounds(
                finalRect.left.toInt(),
                finalRect.top.toInt(),
                (finalRect.left + cr).toInt(),
                (finalRect.top + cr).toInt()
            )
            draw(canvas)
        }

        // 右上角
        bevelTopRight?.apply {
            setBounds(
                (finalRect.right - cr).toInt(),
                finalRect.top.toInt(),
                finalRect.right.toInt(),
                (finalRect.top + cr).toInt()
            )
            draw(canvas)
        }

        // 左下角
        bevelLeftBottom?.apply {
            setBounds(
                finalRect.left.toInt(),
                (finalRect.bottom - cr).toInt(),
                (finalRect.left + cr).toInt(),
                (finalRect.bottom).toInt()
            )
            draw(canvas)
        }

        // 右下角
        bevelRightBottom?.apply {
            setBounds(
                (finalRect.right - cr).toInt(),
                (finalRect.bottom - cr).toInt(),
                (finalRect.right).toInt(),
                (finalRect.bottom).toInt()
            )
            draw(canvas)
        }
    }

    /**
     * Dims everything outside the boxes: the whole view minus the rounded box shapes, filled with
     * the mask paint.
     */
    private fun drawMaskOverlay(canvas: Canvas, matrix: Matrix) {
        clipPath.reset()
        clipPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        holePath.reset()
        topics?.forEach { topic ->
            topic ?: return@forEach
            val coord = topic.queCoordinate ?: return@forEach
            val rect = toRectF(coord) ?: return@forEach
            val finalR = RectF().apply { matrix.mapRect(this, rect) }
            // All holes are added in the same direction, so overlapping boxes merge into one hole.
            holePath.addRoundRect(finalR, cornerRadius, cornerRadius, Path.Direction.CW)
        }
        // Difference removes the holes from the full-view rectangle; drawing the result leaves the
        // box interiors undimmed.
        clipPath.op(holePath, Path.Op.DIFFERENCE)
        canvas.drawPath(clipPath, maskPaint)
    }

    /**
     * Draws each box's fill and outline, and in multi mode a numbered badge at its left.
     */
    private fun drawTopicBoxes(canvas: Canvas, matrix: Matrix) {
        topics?.forEach { topic ->
            topic ?: return@forEach
            val coord = topic.queCoordinate ?: return@forEach
            val rect = toRectF(coord) ?: return@forEach
            val finalR = RectF().apply { matrix.mapRect(this, rect) }
            // 填充
            val fillPaint = if (topic._selected) selectedFillPaint else unselectedFillPaint
            canvas.drawRoundRect(finalR, cornerRadius, cornerRadius, fillPaint)
            // 边框
            if (topic._selected) {
                // One border paint is shared by all boxes, so its colour and width are set again
                // for every box.
                borderPaint.color = selectedBorderColor
                borderPaint.strokeWidth = selectedBorderWidth
            } else {
                borderPaint.color = unselectedBorderColor
                borderPaint.strokeWidth = unselectedBorderWidth
            }
            canvas.drawRoundRect(finalR, cornerRadius, cornerRadius, borderPaint)

            // 如果是多选模式，绘制索引
            if (cropMode == MODE_MORE) {
                // 圆心位置：左侧 + 间距 + 半径
                val cx = finalR.left + topicIndexMarginLeft + topicIndexCircleRadius
                val cy = finalR.centerY()
                canvas.drawCircle(cx, cy, topicIndexCircleRadius, indexBgPaint)
                // 绘制文字（居中）
                val textOffset = (indexTextPaint.descent() + indexTextPaint.ascent()) / 2
                // Half of ascent plus descent is the offset from the baseline to the text's
                // vertical centre; subtracting it centres the number on the circle.
                canvas.drawText(topic.queIndex.toString(), cx, cy - textOffset, indexTextPaint)
            }
        }
    }

    /**
     * Crops the first box whose queIndex matches, writing into that same topic; null when there is
     * no bitmap or no match.
     */
    fun getCroppedTopic(queIndex: Int): QueDetail? {
        bitmap ?: return null
        return topics?.find { it?.queIndex == queIndex }?.let { topic ->
            cropTopicBitmap(topic, bitmap!!)
        }
    }

    /**
     * Changes which add icon that box shows on the next draw.
     */
    fun setTopicHasAdd(topicNum: Int, hasAdd: Boolean) {
        topics?.find { it?.queIndex == topicNum }?.wrongQueBook = hasAdd
        refresh()
    }

    /**
     * Selects every box whose queIndex matches and deselects the rest, redrawing only if some
     * state changed.
     */
    fun selectTopicByIndex(queIndex: Int) {
        var needRefresh = false
        topics?.forEach { topic ->
            topic ?: return@forEach
            val shouldSelect = topic.queIndex == queIndex
            if (topic._selected != shouldSelect) {
                topic._selected = shouldSelect
                needRefresh = true
            }
        }
        if (needRefresh) {
            refresh()
        }
    }

    /**
     * 裁剪所有题的bitmap
     */
    fun getCroppedTopics(): ArrayList<QueDetail?>? {
        // Crops every non-null box in place and returns the drawn list itself. Without a bitmap,
        // the list is returned without crops.
        return bitmap?.let { sourceBitmap ->
            topics?.forEach { topic ->
                topic?.let {
                    cropTopicBitmap(it, sourceBitmap)
                }
            }
            topics
        } ?: topics
    }

    /**
     * Layers are drawn bottom to top: image, dim mask, boxes, handles, answer icons, add icons.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap ?: return
        val matrix = getFinalMatrix()
        canvas.drawBitmap(bmp, matrix, bitmapPaint)

        // In MODE_NONE, or with no topic list, only the image is drawn.
        if (cropMode != MODE_NONE && topics != null) {
            drawMaskOverlay(canvas, matrix)
            drawTopicBoxes(canvas, matrix)
            drawCornerHandles(canvas, matrix)
            if (showAnswers) {
                drawAnswerIcons(canvas, matrix)
            }
            if (showAdds) {
                drawAddIcons(canvas, matrix)
            }
        }
    }

    /**
     * A size change refits the image, which resets the user's zoom and pan.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (bitmap != null) {
            fitImageToView()
        }
    }

    /**
     * Returns true for every event while a bitmap is set, so this view receives the whole gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return super.onTouchEvent(event)
        // The scale detector receives every event, including those during a box drag.
        scaleDetector.onTouchEvent(event)
        // 多点触摸监测
        when (event.actionMasked) {
            // A second finger cancels any box drag for the rest of the gesture.
            MotionEvent.ACTION_POINTER_DOWN -> {
                isMultiTouch = true
                isDragging = false
            }

            MotionEvent.ACTION_DOWN -> {
                isMultiTouch = false
                isDragging = false
                // Keeps a scrolling parent from taking the gesture until the finger lifts.
                parent.requestDisallowInterceptTouchEvent(true)
                val mappedPoint = mapToImagePoint(event.x, event.y) ?: return true
                lastTouchX = mappedPoint.x
                lastTouchY = mappedPoint.y

                if (canEdit) {
                    // In edit mode, selection happens on touch-down so that the same touch can go
                    // on to drag the chosen box.
                    val newTopicIndex = indexOfTopicAt(lastTouchX, lastTouchY)
                    if (newTopicIndex != -1) {
                        // 单选逻辑
                        val currentSelectedIndex =
                            topics?.indexOfFirst { it?._selected == true } ?: -1

                        // 更新选中状态
                        updateSelection(newTopicIndex, currentSelectedIndex)
                        invalidate()
                    }

                    // Set even when nothing was hit (-1); moveTopicEdge then returns without
                    // changes.
                    activeTopicIndex = newTopicIndex

                    // 判断点击的是哪个区域
                    topics?.getOrNull(activeTopicIndex)?.let { topic ->
                        touchArea = hitTestHandle(topic, lastTouchX, lastTouchY)
                        // A touch on any part of the box, body included, starts a drag, which also
                        // stops panning for this gesture.
                        if (touchArea != TouchArea.NONE) isDragging = true
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isMultiTouch && isDragging) {
                    val mappedPoint = mapToImagePoint(event.x, event.y) ?: return true
                    // The delta is measured in bitmap pixels, so the box follows the finger at any
                    // zoom.
                    val dx = mappedPoint.x - lastTouchX
                    val dy = mappedPoint.y - lastTouchY
                    moveTopicEdge(activeTopicIndex, dx, dy)
                    lastTouchX = mappedPoint.x
                    lastTouchY = mappedPoint.y
                    invalidate()
                    return true
                }
            }

            // Gives the touch back to the parent and clears all drag state for the next gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                isMultiTouch = false
                isDragging = false
                touchArea = TouchArea.NONE
                activeTopicIndex = -1
            }

            else -> {}
        }

        // Taps, scrolls and flings reach the gesture detector only when no box is being dragged.
        if (!isDragging) {
            gestureDetector.onTouchEvent(event)
        }
        return true
    }

    /**
     * Sizes are given in dp and stored in screen pixels; null removes the bound.
     */
    fun setAddIconMaxSize(maxDp: Float?) {
        addIconMaxSize = maxDp?.let { dpToPx(it) }
        refresh()
    }

    fun setAddIconMinSize(minDp: Float?) {
        addIconMinSize = minDp?.let { dpToPx(it) }
        refresh()
    }

    /**
     * Answer icon limits, per judgement type, are used by fitIconSize in drawAnswerIcons.
     */
    fun setAnswerRightDrawableMaxSize(maxDp: Float?) {
        rightIconLimits.maxPx = maxDp?.let { dpToPx(it) }
        refresh()
    }

    fun setAnswerRightDrawableMinSize(minDp: Float?) {
        rightIconLimits.minPx = minDp?.let { dpToPx(it) }
        refresh()
    }

    fun setAnswerUnknowDrawableMaxSize(maxDp: Float?) {
        unknowIconLimits.maxPx = maxDp?.let { dpToPx(it) }
        refresh()
    }

    fun setAnswerUnknowDrawableMinSize(minDp: Float?) {
        unknowIconLimits.minPx = minDp?.let { dpToPx(it) }
        refresh()
    }

    fun setAnswerWrongDrawableMaxSize(maxDp: Float?) {
        wrongIconLimits.maxPx = maxDp?.let { dpToPx(it) }
        refresh()
    }

    fun setAnswerWrongDrawableMinSize(minDp: Float?) {
        wrongIconLimits.minPx = minDp?.let { dpToPx(it) }
        refresh()
    }

    /**
     * Given in dp; it affects both the mask holes and the box outlines.
     */
    fun setCornerRadius(radiusDp: Float) {
        cornerRadius = dpToPx(radiusDp)
        refresh()
    }

    /**
     * The drawable setters keep the current icon when given null, and they do not redraw; the new
     * icon appears on the next draw.
     */
    fun setHasAddDrawable(drawable: Drawable?) {
        drawable?.let { hasAddDrawable = it }
    }

    /**
     * A new bitmap is refitted at once. Setting null also clears the drawn list but keeps
     * singleTopic and moreTopics.
     */
    fun setImageBitmap(bm: Bitmap?) {
        bitmap = bm
        if (bm != null) {
            fitImageToView()
        } else {
            topics = null
            postInvalidate()
        }
    }

    /**
     * Leaving edit mode clears the selection, so corner handles and edit highlighting disappear.
     */
    fun setIsCanEdit(isCanEdit: Boolean) {
        canEdit = isCanEdit
        if (!canEdit) clearSelection()
        refresh()
    }

    fun setIsShowAdds(show: Boolean) {
        showAdds = show
        refresh()
    }

    fun setIsShowAnswers(isShow: Boolean) {
        showAnswers = isShow
        refresh()
    }

    fun setIsShowEditEdge(isShow: Boolean) {
        showEditEdge = isShow
        refresh()
    }

    fun setMaskColor(@ColorInt color: Int) {
        maskPaint.color = color
        refresh()
    }

    /**
     * Keeps only topics with a usable box and clamps their corners to the bitmap. The result is
     * stored for setStartWithMode; nothing is drawn yet.
     */
    fun setMoreTopicData(moreTopicRects: ArrayList<QueDetail?>?) {
        // 1. 严格过滤无效数据
        val validTopics = moreTopicRects?.filterNotNull()?.filter {
            it.queCoordinate != null && toRectF(it.queCoordinate) != null
        }?.let {
            // The list is new, but the QueDetail and corner objects are the caller's own, so the
            // clamping below and later drags change the caller's data.
            ArrayList<QueDetail?>(it)
        }

        // 2. 没有图片时直接保存
        val bitmap = bitmap ?: run {
            // Without a bitmap the boxes are stored without clamping.
            moreTopics = validTopics
            return
        }

        // 3. 图片边界
        val viewBounds = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())

        // 4. 遍历处理（直接修改原数据）
        validTopics?.forEach { topic ->
            topic ?: return@forEach
            val coord = topic.queCoordinate ?: return@forEach
            // The filter above already rejected topics whose box cannot be built, so this cannot
            // be null.
            val rect = toRectF(coord)!!

            // Each side is limited to the bitmap range on its own. Example: a box from -20 to 500
            // on a bitmap 400 wide becomes 0 to 400.
            val clamped = RectF().apply {
                left = rect.left.coerceIn(viewBounds.left, viewBounds.right)
                right = rect.right.coerceIn(viewBounds.left, viewBounds.right)
                top = rect.top.coerceIn(viewBounds.top, viewBounds.bottom)
                bottom = rect.bottom.coerceIn(viewBounds.top, viewBounds.bottom)
            }

            // 直接修改原对象属性
            coord.leftTop?.x = clamped.left
            // Corners that are null are skipped; the existing corner objects are updated in place.
            coord.leftTop?.y = clamped.top
            coord.rightTop?.x = clamped.right
            coord.rightTop?.y = clamped.top
            coord.leftBottom?.x = clamped.left
            coord.leftBottom?.y = clamped.bottom
            coord.rightBottom?.x = clamped.right
            coord.rightBottom?.y = clamped.bottom
        }

        moreTopics = validTopics
    }

    fun setNeedAddDrawable(drawable: Drawable?) {
        drawable?.let { needAddDrawable = it }
    }

    fun setRightDrawable(drawable: Drawable?) {
        drawable?.let { rightDrawable = it }
    }

    /**
     * A ratio of zero or less, or NaN, turns off aspect fitting for that icon.
     */
    fun setRightDrawableRatio(ratio: Float) {
        rightDrawableRatio = ratio
        refresh()
    }

    /**
     * Builds one box centred in the bitmap, whose size is a fraction of the bitmap's width and
     * height. Null clears it. With no bitmap, nothing changes.
     */
    fun setSingleTopicData(sizeRatio: SizeF?) {
        if (sizeRatio == null) {
            singleTopic = null
            return
        }
        val bitmap = bitmap ?: return

        val bmpWidth = bitmap.width.toFloat()
        val bmpHeight = bitmap.height.toFloat()

        // 计算像素值
        val cropWidth = bmpWidth * sizeRatio.width

        val cropHeight = bmpHeight * sizeRatio.height

        // Example: a 1000x800 bitmap with fractions (0.8, 0.5) gives an 800x400 box from (100,
        // 200) to (900, 600).
        val left = (bmpWidth - cropWidth) / 2
        val top = (bmpHeight - cropHeight) / 2
        val right = left + cropWidth
        val bottom = top + cropHeight

        val leftTop = CoordData.CoordinateItemData(left, top)
        val rightTop = CoordData.CoordinateItemData(right, top)
        val leftBottom = CoordData.CoordinateItemData(left, bottom)
        val rightBottom = CoordData.CoordinateItemData(right, bottom)
        val coordData = CoordData(leftBottom, leftTop, rightBottom, rightTop)

        val queDetail = QueDetail()
        queDetail.queCoordinate = coordData
        // The single box is numbered 1 and starts selected.
        queDetail.queIndex = 1
        queDetail._selected = true
        singleTopic = queDetail
    }

    /**
     * Chooses the overlay mode and which stored boxes become the drawn list; call it after the
     * topic data setters.
     */
    fun setStartWithMode(cropMode: String?) {
        this@JztCorrectCropView.cropMode = cropMode ?: MODE_NONE

        if (this@JztCorrectCropView.cropMode == MODE_SINGLE) {
            // Without a single box, the list is empty, which still draws the full dim mask.
            topics = singleTopic?.let { arrayListOf<QueDetail?>(it) } ?: arrayListOf()
        } else if (this@JztCorrectCropView.cropMode == MODE_MORE) {
            // The same list object is used, not a copy, so edits in this mode also show in
            // moreTopics.
            topics = moreTopics
        } else {
            topics = null
        }

        refresh()
    }

    fun setTopicIndexBgColor(@ColorInt color: Int) {
        indexBgPaint.color = color
        refresh()
    }

    fun setTopicIndexCircleRadius(radiusDp: Float) {
        topicIndexCircleRadius = dpToPx(radiusDp)
        refresh()
    }

    fun setTopicIndexMarginLeft(marginDp: Float) {
        topicIndexMarginLeft = dpToPx(marginDp)
        refresh()
    }

    fun setTopicIndexTextColor(@ColorInt color: Int) {
        indexTextPaint.color = color
        refresh()
    }

    /**
     * The paint is updated too, because the field is read into the paint only during init.
     */
    fun setTopicIndexTextSize(sizeSp: Float) {
        val spValue = spToPx(sizeSp)
        topicIndexTextSize = spValue
        indexTextPaint.textSize = spValue
        refresh()
    }

    fun setTopicSelectedBorderColor(@ColorInt color: Int) {
        selectedBorderColor = color
        refresh()
    }

    fun setTopicSelectedBorderWidth(widthDp: Float) {
        selectedBorderWidth = dpToPx(widthDp)
        refresh()
    }

    fun setTopicSelectedFillColor(@ColorInt color: Int) {
        selectedFillPaint.color = color
        refresh()
    }

    fun setTopicUnselectedBorderColor(@ColorInt color: Int) {
        unselectedBorderColor = color
        refresh()
    }

    fun setTopicUnselectedBorderWidth(widthDp: Float) {
        unselectedBorderWidth = dpToPx(widthDp)
        refresh()
    }

    fun setTopicUnselectedFillColor(@ColorInt color: Int) {
        unselectedFillPaint.color = color
        refresh()
    }

    fun setUnknowDrawable(drawable: Drawable?) {
        drawable?.let { unknowDrawable = it }
    }

    /**
     * Zero, the default for unknown answers, keeps the answer box's own proportions.
     */
    fun setUnknowDrawableRatio(ratio: Float) {
        unknowDrawableRatio = ratio
        refresh()
    }

    fun setWrongDrawable(drawable: Drawable?) {
        drawable?.let { wrongDrawable = it }
    }

    /**
     * The default wrong-answer ratio of 1 makes the icon square before the size limits apply.
     */
    fun setWrongDrawableRatio(ratio: Float) {
        wrongDrawableRatio = ratio
        refresh()
    }


}
