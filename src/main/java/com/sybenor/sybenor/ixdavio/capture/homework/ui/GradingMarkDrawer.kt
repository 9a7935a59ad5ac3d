package com.sybenor.sybenor.ixdavio.capture.homework.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import com.sybenor.sybenor.ixdavio.capture.homework.model.GradingStatus

/**
 * Grading mark drawer based on GradingStatus.
 * Draws a border for every status and a status icon for CORRECT, WRONG, HALF_CORRECT and FAILED.
 */
class GradingMarkDrawer(private val density: Float) {

    /**
     * In-progress blocks get a stroke half as thick as the graded ones (1.25dp against 2.5dp).
     * Every size in this class is multiplied by density, so it is in dp.
     */
    private val correctingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2196F3")
        style = Paint.Style.STROKE
        strokeWidth = 1.25f * density
    }

    private val correctPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#4CAF50")
        style = Paint.Style.STROKE
        strokeWidth = 2.5f * density
    }

    private val wrongPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#F44336")
        style = Paint.Style.STROKE
        strokeWidth = 2.5f * density
    }

    private val halfCorrectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF9800")
        style = Paint.Style.STROKE
        strokeWidth = 2.5f * density
    }

    private val failedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#CCCCCC")
        style = Paint.Style.STROKE
        strokeWidth = 2.5f * density
    }

    /**
     * This paint is shared by every icon stroke. Round caps and joins keep the short strokes from
     * ending in square corners.
     */
    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /**
     * The icon is a 12dp circle with radius 6dp. At density 3 that is 36px across.
     */
    private val iconSize = 12f * density
    private val iconInset = 2f * density

    /**
     * These objects are reused between calls, so iconPath is reset before each icon is built.
     */
    private val iconPath = Path()
    private val boxRect = RectF()

    /**
     * Draw grading mark for a block based on GradingStatus.
     * @param canvas the canvas to draw on
     * @param rect the block bounding rect
     * @param status the grading status
     */
    fun drawMark(canvas: Canvas, rect: RectF, status: GradingStatus) {
        // The border paint is chosen first because its color also fills the icon circle, so the
        // border and the icon always match.
        val paint = paintFor(status)

        // Draw border
        canvas.drawRect(rect, paint)

        // Draw status icon at top-right
        when (status) {
            // The icon is drawn after the border so it covers the border's top-right corner.
            GradingStatus.CORRECT -> drawCorrectIcon(canvas, rect, paint.color)
            GradingStatus.WRONG -> drawWrongIcon(canvas, rect, paint.color)
            GradingStatus.HALF_CORRECT -> drawHalfCorrectIcon(canvas, rect, paint.color)
            GradingStatus.FAILED -> drawFailedIcon(canvas, rect, paint.color)
            else -> { /* CORRECTING: border only, no icon */ }
        }
    }

    /**
     * Get paint for a GradingStatus.
     */
    fun paintFor(status: GradingStatus): Paint = when (status) {
        GradingStatus.CORRECT -> correctPaint
        GradingStatus.WRONG -> wrongPaint
        GradingStatus.HALF_CORRECT -> halfCorrectPaint
        GradingStatus.FAILED -> failedPaint
        // This `when` has no else branch, so a new GradingStatus value needs a paint here before
        // the code compiles.
        GradingStatus.CORRECTING -> correctingPaint
    }

    /**
     * Draw filled circle with white checkmark (✓).
     */
    private fun drawCorrectIcon(canvas: Canvas, rect: RectF, borderColor: Int) {
        val (cx, cy) = iconCenter(rect)
        val r = iconSize / 2
        val fillPaint = createFillPaint(borderColor)
        canvas.drawCircle(cx, cy, r, fillPaint)

        // Checkmark: small "V" shape
        iconPath.reset()
        // With r = 6dp, the check goes from (cx-2.4, cy) down to (cx-0.6, cy+1.8) and then up to
        // (cx+3, cy-1.8).
        iconPath.moveTo(cx - r * 0.4f, cy)
        iconPath.lineTo(cx - r * 0.1f, cy + r * 0.3f)
        iconPath.lineTo(cx + r * 0.5f, cy - r * 0.3f)
        canvas.drawPath(iconPath, iconPaint)
    }

    /**
     * Draw filled circle with white cross (✗).
     */
    private fun drawWrongIcon(canvas: Canvas, rect: RectF, borderColor: Int) {
        val (cx, cy) = iconCenter(rect)
        val r = iconSize / 2
        val fillPaint = createFillPaint(borderColor)
        canvas.drawCircle(cx, cy, r, fillPaint)

        // Cross: two diagonal lines
        val d = r * 0.35f
        // d = 0.35r = 2.1dp, so each arm spans a 4.2dp square centred on the circle.
        canvas.drawLine(cx - d, cy - d, cx + d, cy + d, iconPaint)
        canvas.drawLine(cx + d, cy - d, cx - d, cy + d, iconPaint)
    }

    /**
     * Draw filled circle with white half-check (½).
     */
    private fun drawHalfCorrectIcon(canvas: Canvas, rect: RectF, borderColor: Int) {
        val (cx, cy) = iconCenter(rect)
        val r = iconSize / 2
        val fillPaint = createFillPaint(borderColor)
        canvas.drawCircle(cx, cy, r, fillPaint)

        // Half check: checkmark crossed by a thinner slash
        iconPath.reset()
        iconPath.moveTo(cx - r * 0.4f, cy)
        iconPath.lineTo(cx - r * 0.1f, cy + r * 0.3f)
        iconPath.lineTo(cx + r * 0.5f, cy - r * 0.3f)
        canvas.drawPath(iconPath, iconPaint)

        // Slash across the checkmark (to suggest half)
        val thinPaint = Paint(iconPaint).apply { strokeWidth = iconPaint.strokeWidth * 0.8f }
        // thinPaint is a copy, so the 0.8x width (1.2dp) leaves the shared iconPaint unchanged.
        // The slash is shifted right by 0.18r, about 1.08dp.
        val offset = r * 0.18f
        canvas.drawLine(
            cx - r * 0.25f + offset, cy - r * 0.3f,
            cx + r * 0.35f + offset, cy + r * 0.3f,
            thinPaint,
        )
    }

    /**
     * Draw filled circle with white "!" exclamation mark.
     */
    private fun drawFailedIcon(canvas: Canvas, rect: RectF, borderColor: Int) {
        val (cx, cy) = iconCenter(rect)
        val r = iconSize / 2
        val fillPaint = createFillPaint(borderColor)
        canvas.drawCircle(cx, cy, r, fillPaint)

        // Exclamation mark: vertical bar + dot
        val barPaint = createFillPaint(Color.WHITE)
        // This is a half-width, so the bar is 1.5dp wide and runs from cy-2.4dp to cy+0.6dp. The
        // 1dp dot sits at cy+2.1dp.
        val barWidth = 0.75f * density
        canvas.drawRect(
            cx - barWidth, cy - r * 0.4f,
            cx + barWidth, cy + r * 0.1f,
            barPaint,
        )
        // Dot below
        canvas.drawCircle(cx, cy + r * 0.35f, 1f * density, barPaint)
    }

    /**
     * Create a filled paint with given color.
     */
    private fun createFillPaint(color: Int): Paint {
        // A new Paint is allocated on every icon draw.
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            setColor(color)
            style = Paint.Style.FILL
        }
    }

    /**
     * Calculate icon center position at top-right of block rect.
     */
    private fun iconCenter(rect: RectF): Pair<Float, Float> {
        // The circle's edges sit iconInset from the right and top edges, so the centre is 8dp in
        // from both. Nothing clamps it, so a block smaller than that lets the icon spill past its
        // left or bottom edge.
        val cx = rect.right - iconSize / 2 - iconInset
        val cy = rect.top + iconSize / 2 + iconInset
        return Pair(cx, cy)
    }
}
