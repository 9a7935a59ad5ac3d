/*
 * Renders one vertical slice of the fragment's WebView into a white ARGB_8888 bitmap enlarged by
 * bitmapScaleFactor. The canvas is scaled first and then shifted up by pageStartY, so the WebView
 * content from pageStartY to pageStartY + pageContentHeight is what lands in the bitmap.
 */
package com.sybenor.sybenor.pdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter

internal class BitmapCaptureTask(
    private val finalWidth: Int,
    private val bitmapScaleFactor: Float,
    private val pageContentHeight: Int,
    private val fragment: WebViewPdfFragment,
    private val pageStartY: Int
) {
    fun execute(): Bitmap {
        // 使用ARGB_8888格式（高清晰度）
        // 计算缩放后的Bitmap尺寸
        val scaledBitmapWidth = (finalWidth * bitmapScaleFactor).toInt()
        // Example: finalWidth 400, pageContentHeight 600 and factor 2 give an 800 by 1200 bitmap;
        // toInt truncates any fractional pixel.
        val scaledBitmapHeight = (pageContentHeight * bitmapScaleFactor).toInt()

        val bitmap = Bitmap.createBitmap(scaledBitmapWidth, scaledBitmapHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)

        // 应用缩放变换，将原始尺寸的内容放大到高清尺寸
        canvas.scale(bitmapScaleFactor, bitmapScaleFactor)

        // 高清渲染：抗锯齿配置
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawColor(android.graphics.Color.WHITE)

        // 关键点：将Canvas向上移动到当前页面起始位置
        canvas.save()
        // Because the scale is already applied, this offset is in unscaled WebView pixels; restore
        // afterwards undoes only this translate.
        canvas.translate(0f, -pageStartY.toFloat())

        // 直接绘制WebView
        fragment.getWebViewOf().draw(canvas)

        canvas.restore()

        return bitmap
    }
}
