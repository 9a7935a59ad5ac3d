/*
 * Draws an endlessly repeating scan sweep. An animator moves scanProgress from 0 to 1 every 2000
 * ms, and onDraw maps that value to a band that travels from one band height above the view down
 * to its bottom edge. Layers are painted bottom to top: a grid filling down to the band's lower
 * edge, a wider glow, then the main band. The animator starts in init, is cancelled and dropped on
 * detach, and is rebuilt on a later attach.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 扫描光带动画视图
 */
class ScanningLightBandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Non-null while the sweep is running; onDetachedFromWindow sets it to null, which tells
     * onAttachedToWindow to restart.
     */
    private var scanAnimator: ValueAnimator? = null

    // 规则区域高度
    var imageDisplayHeight: Int = 0

    /**
     * Scales the 200 dp band, the 18 dp grid spacing and the stroke widths; for example, a density
     * of 3 gives a 600 px band.
     */
    private val density: Float = context.resources.displayMetrics.density

    // 扫描条高度
    private val bandHeight: Int = (200 * density).toInt()

    // 总进度 0~1
    private var scanProgress = 0f

    // 强光主带，调整透明度使边缘更柔和
    private val mainBandPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 薄线画笔 - 不再使用
    private val thinLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 2 * density
        style = Paint.Style.STROKE
    }

    // 网格画笔
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 0.5f * density
        style = Paint.Style.STROKE
        color = Color.parseColor("#401976D2") // 40%透明度的科技蓝
    }

    // 发光效果画笔，使用抗锯齿使光效更自然
    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val gridPath = Path()

    init {
        // 使用软件绘制层
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // The animation starts at construction and restarts on attach after a detach;
        // onDetachedFromWindow cancels it and clears the reference.
        startAnimation()
    }

    private fun drawGlowBand(canvas: Canvas, top: Float) {
        // The glow spans 1.3 band heights, starting 0.15 of that above top; with a 600 px band it
        // runs 780 px, from top-117 to top+897, so it overhangs the main band on both sides.
        val glowHeight = bandHeight * 1.3f // 增强光晕高度
        val glowTop = top - glowHeight * 0.15f // 稍微扩大上下范围
        val glowBottom = top + glowHeight * 1.15f

        val glowGradient = LinearGradient(
            0f, glowTop, 0f, glowBottom,
            intArrayOf(
                Color.parseColor("#001976D2"),
                Color.parseColor("#251976D2"), // 更强的光晕
                Color.parseColor("#401976D2"), // 调整最强光晕的透明度
                Color.parseColor("#251976D2"), // 更强的光晕
                Color.parseColor("#001976D2")
            ),
            floatArrayOf(0f, 0.25f, 0.5f, 0.75f, 1f),
            Shader.TileMode.CLAMP
        )
        glowPaint.shader = glowGradient
        canvas.drawRect(0f, glowTop, width.toFloat(), glowBottom, glowPaint)
    }

    private fun drawMainBand(canvas: Canvas, top: Float) {
        // Unlike the glow, this ramp holds its peak from 0.6 to 0.95 of the band, so the lower
        // part is brightest and the band ends sharply at its bottom, the edge that leads as it
        // moves down.
        val mainGradient = LinearGradient(
            0f, top, 0f, top + bandHeight,
            intArrayOf(
                Color.parseColor("#001976D2"),
                Color.parseColor("#501976D2"), // 稍微增加透明度
                Color.parseColor("#701976D2"), // 中心位置更亮
                Color.parseColor("#701976D2"), // 同上
                Color.parseColor("#001976D2")
            ),
            floatArrayOf(0f, 0.3f, 0.6f, 0.95f, 1f),
            Shader.TileMode.CLAMP
        )
        mainBandPaint.shader = mainGradient
        canvas.drawRect(0f, top, width.toFloat(), top + bandHeight, mainBandPaint)
    }

    /**
     * scanY is the band's lower edge; nothing is drawn until that edge passes gridTop, and the
     * filled height is capped at gridHeight.
     */
    private fun drawGrid(canvas: Canvas, scanY: Float, gridTop: Float, gridHeight: Float) {
        // 网格从顶部填充到当前扫描位置
        if (scanY <= gridTop) return
        
        val visibleGridHeight = (scanY - gridTop).coerceAtMost(gridHeight)
        // 密集网格
        val gridSpacing = 18 * density
        gridPath.reset()
        
        // 创建渐变效果 - 越靠近扫描线网格越明显
        val gridBottom = gridTop + visibleGridHeight
        
        // 绘制渐变网格
        var y = gridTop
        // Each row is drawn alone so it can take its own alpha, which fades over two band heights
        // above scanY; with a 600 px band, a row 600 px above gets alpha 50, and rows 960 px or
        // more above stay at the floor of 20.
        while (y <= gridBottom) {
            // 计算当前行与扫描线的距离占比
            val distanceRatio = (scanY - y) / (bandHeight * 2)
            // 越靠近扫描线越明显
            val alpha = (1f - distanceRatio).coerceIn(0f, 1f)
            gridPaint.alpha = (alpha * 100).toInt().coerceIn(20, 100) // 透明度范围 20~100
            
            // 绘制水平线
            gridPath.moveTo(0f, y)
            gridPath.lineTo(width.toFloat(), y)
            canvas.drawPath(gridPath, gridPaint)
            gridPath.reset()
            
            y += gridSpacing
        }
        
        // 绘制垂直线
        var x = 0f
        // Vertical lines go into one path drawn once, so they take the alpha left by the last row,
        // the one nearest scanY.
        while (x <= width.toFloat()) {
            gridPath.moveTo(x, gridTop)
            gridPath.lineTo(x, gridBottom)
            x += gridSpacing
        }
        // 一次性绘制所有垂直线，提高性能
        canvas.drawPath(gridPath, gridPaint)
    }

    private fun drawThinLines(canvas: Canvas, top: Float, traveled: Float) {
        // 线周期配置
        val linePeriod = 1.2f
        val lineLife = 0.6f // 周期比例
        val offsets = listOf(
            Triple(linePeriod, lineLife, 0.15f),
            Triple(0.8f, 0.4f, -0.1f),
            Triple(1.5f, 0.5f, 0.3f)
        )

        offsets.forEach { (period, life, offsetRatio) ->
            // 像素偏移计算
            val initialOffset = traveled * offsetRatio
            val loopProgress = (scanProgress * period) % 1.0f
            val currentOffset = traveled * loopProgress * 0.5f
            val lineY = top + initialOffset + currentOffset

            // 透明度计算
            val alpha = (life * 255).toInt()
            val colorHex = alpha.toString(16).padStart(2, '0')
            thinLinePaint.color = Color.parseColor("#${colorHex}FFFFFF")

            canvas.drawLine(0f, lineY, width.toFloat(), lineY, thinLinePaint)

        }
    }

    /**
     * Any earlier animator is cancelled so that two never drive scanProgress at once.
     */
    private fun startAnimation() {
        // 取消旧的动画
        scanAnimator?.cancel()
        scanAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000  // 动画周期
            // The delay applies only to the first run; later repeats follow back to back.
            startDelay = 500  // 开始延迟
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                scanProgress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts only after a detach has cleared the animator; on the first attach, the animator
        // started in init keeps running.
        if (scanAnimator == null) startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scanAnimator?.cancel()
        // Cancelling stops updates from reaching a detached view, and the null lets the next
        // attach build a new animator.
        scanAnimator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width <= 0 || height <= 0) return

        val displayHeight = height.toFloat()

        // The band's top moves from minus one band height down to the bottom edge; for height 1000
        // and band 600, progress 0 gives -600, 0.5 gives 200 and 1 gives 1000, and the grid below
        // is handed the band's lower edge.
        val startY = -bandHeight.toFloat()
        // 结束位置直接到达底部
        val bottomMargin = 0f  // 底部不留边界，完全到达底部
        val endY = displayHeight + bottomMargin

        // 线性插值当前Y坐标
        val currentY = startY + (endY - startY) * scanProgress

        // 第1层：网格背景 (最底层)
        drawGrid(canvas, currentY + bandHeight, 0f, displayHeight.toFloat())

        // 第2层：外层扩散光带
        drawGlowBand(canvas, currentY)

        // 第3层：中心强光条带
        drawMainBand(canvas, currentY)
    }

}
