/*
 * Brightens, sharpens and contrast-stretches a bitmap through a single public entry, enhance,
 * which works on a mutable ARGB_8888 copy so the caller's bitmap is left untouched. The private
 * stages run in a fixed order: gamma lift, unsharp mask, then auto levels. Each reads the pixels
 * into an IntArray, transforms them and writes a new bitmap. gammaBrighten may hand back its own
 * input, while unsharpMask and autoLevels always return a fresh bitmap. enhance relies on these
 * identities in its finally block to recycle every intermediate and keep only the autoLevels
 * output.
 */
package com.sybenor.sybenor.correct.utils

import android.graphics.Bitmap
import androidx.core.graphics.createBitmap
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * 图像增强工具类
 */
object ImageEnhancer {

    /**
     * 公开的单一入口方法，用于执行完整的图像增强流程。
     * @param inputImage 待处理的原始图像。
     * @param ghostingReductionAmount 锐化强度
     * @param finalBrightnessBoost 最终的亮度提升值
     * @param darknessThreshold 用于判断图片整体是否暗的灰度值阈值，
     * @param gammaCorrection 使用“伽马校正”对暗图进行“超智能”提亮。
     * @return 处理完成后的新位图。
     */
    fun enhance(
        inputImage: Bitmap?,
        ghostingReductionAmount: Float = 1.8f,
        finalBrightnessBoost: Int = 15,
        darknessThreshold: Int = 85,
        gammaCorrection: Float = 0.75f
    ): Bitmap? {
        // A null input returns before any copy or pixel work.
        if (inputImage == null) return null

        // The copy gives ARGB_8888 pixels for the packed-int reads and writes, and it keeps the
        // caller's bitmap out of the recycling below.
        val workBitmap = inputImage.copy(Bitmap.Config.ARGB_8888, true)
        var finalResultBitmap: Bitmap? = null
        var tempBitmap: Bitmap? = null

        try {
            // 第一步：基于阈值的突破性提亮
            tempBitmap = gammaBrighten(workBitmap, darknessThreshold, gammaCorrection)

            // 第二步：高精度图像锐化，使用非锐化蒙版，一个局部锐化方法，这里做微小调整
            finalResultBitmap = unsharpMask(tempBitmap, amount = ghostingReductionAmount, radius = 1.5f, threshold = 5f)

            // 第三步：自动对比度增强，能有效拉伸整体对比度
            val result = autoLevels(finalResultBitmap, finalBrightnessBoost)

            return result
        } finally {
            // This runs on success and on failure; the returned bitmap comes from autoLevels and
            // is distinct from every bitmap released here.
            if (workBitmap !== inputImage) {
                workBitmap.recycle()
            }
            // When the image was bright enough, gammaBrighten returned workBitmap itself, so this
            // identity check stops it from being recycled twice.
            if (tempBitmap != null && tempBitmap !== workBitmap) {
                tempBitmap.recycle()
            }
            // 确保如果流程中途出错，中间产物也被回收
            finalResultBitmap?.recycle()
        }
    }

    /**
     * “超智能”伽马提亮，只对整体灰度值低于阈值的图片生效。
     * @param input 输入的原始图像 Bitmap。
     * @param threshold 亮度的灰度值阈值 (0-255)。
     * @param gamma 伽马校正值，低于1.0会提亮暗部。
     * @return 提亮后的新 Bitmap，如果不够暗则返回原 Bitmap。
     */
    private fun gammaBrighten(input: Bitmap, threshold: Int, gamma: Float): Bitmap {
        val width = input.width
        val height = input.height
        val size = width * height
        val pixels = IntArray(size)
        input.getPixels(pixels, 0, width, 0, 0, width, height)

        // The sum is a Long because grays of up to 255 per pixel would overflow an Int beyond
        // about 8.4 million pixels.
        var totalGrayValue = 0L
        // 步骤1: 计算整张图片的平均灰度值
        for (pixel in pixels) {
            val r = (pixel shr 16) and 0xFF
            val g = (pixel shr 8) and 0xFF
            val b = pixel and 0xFF
            // 使用公式计算感知相关的灰度值
            val gray = (r * 0.299 + g * 0.587 + b * 0.114).toInt()
            totalGrayValue += gray
        }
        // Integer division truncates, so with the default threshold of 85 an average of 84.9
        // becomes 84 and the image is brightened.
        val averageBrightness = (totalGrayValue / size).toInt()

        // 步骤2: 如果平均亮度低于阈值，执行提亮
        if (averageBrightness < threshold) {
            // 创建一个 256按位 的查找表以优化性能
            val lut = IntArray(256)
            for (i in 0..255) {
                // Exponents below 1 lift dark values more than bright ones; with gamma 0.75, 64
                // maps to 90, while 0 and 255 stay fixed.
                val value = (255f * (i / 255f).pow(gamma)).toFloat()
                // 使用 .coerceIn() 确保其在 0-255 范围内
                lut[i] = value.toInt().coerceIn(0, 255)
            }

            // 应用查找表到每个像素的RGB通道，Alpha通道保持不变
            for (i in 0 until size) {
                val pixel = pixels[i]
                val a = (pixel shr 24) and 0xFF
                val r = (pixel shr 16) and 0xFF
                val g = (pixel shr 8) and 0xFF
                val b = pixel and 0xFF

                val newR = lut[r]
                val newG = lut[g]
                val newB = lut[b]

                pixels[i] = (a shl 24) or (newR shl 16) or (newG shl 8) or newB
            }

            // This new bitmap reaches enhance as tempBitmap and is recycled there once sharpening
            // has read it.
            val resultBitmap = createBitmap(width, height)
            resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return resultBitmap
        }

        // 如果图片不暗，直接返回原图
        return input
    }

    /**
     * “自动对比度”增强，能有效拉伸整体对比度。
     * @param input 输入的 Bitmap。
     * @param brightnessBoost 最终的亮度提升值。
     * @return 优化后的新 Bitmap。
     */
    private fun autoLevels(input: Bitmap, brightnessBoost: Int): Bitmap {
        val width = input.width
        val height = input.height
        val size = width * height
        val pixels = IntArray(size)
        input.getPixels(pixels, 0, width, 0, 0, width, height)

        val histogram = IntArray(256)
        for (i in 0..255) histogram[i] = 0

        for (pixel in pixels) {
            val r = (pixel shr 16) and 0xFF
            val g = (pixel shr 8) and 0xFF
            val b = pixel and 0xFF
            val gray = (r * 0.299 + g * 0.587 + b * 0.114).toInt()
            histogram[gray]++
        }

        val percentile = 0.01f
        // With the 1% percentile, a 100 x 100 image gives a threshold of 100 pixels. Images under
        // 100 pixels get a threshold of 0, so the bounds stay at the full 0 to 255 range.
        val threshold = (size * percentile).toInt()
        var lowerBound = 0
        var upperBound = 255
        var count = 0

        // Walks up from black to the lowest gray level where the running count reaches the
        // threshold; the downward loop does the same from white.
        for (i in 0..255) {
            count += histogram[i]
            if (count >= threshold) {
                lowerBound = i
                break
            }
        }
        count = 0
        for (i in 255 downTo 0) {
            count += histogram[i]
            if (count >= threshold) {
                upperBound = i
                break
            }
        }

        // A flat image, with nearly every pixel at one gray level, has no range to stretch. A copy
        // is returned rather than input so that enhance can recycle finalResultBitmap without
        // destroying the result. The brightness boost is not applied on this path.
        if (lowerBound >= upperBound) return input.copy(input.config, true)

        val range = (upperBound - lowerBound).toFloat()
        val lut = IntArray(256)
        for (i in 0..255) {
            // The bounds come from gray levels, but the table is applied to each colour channel
            // separately; with bounds 20 and 220, a value of 120 maps to 127 and anything at or
            // below 20 becomes 0.
            var newValue = (i - lowerBound) / range * 255
            lut[i] = newValue.toInt().coerceIn(0, 255)
        }

        for (i in 0 until size) {
            val pixel = pixels[i]
            val a = (pixel shr 24) and 0xFF
            val r = lut[(pixel shr 16) and 0xFF]
            val g = lut[(pixel shr 8) and 0xFF]
            val b = lut[pixel and 0xFF]

            // The boost is added after stretching, so with the default 15 that 127 becomes 142,
            // and clamping keeps 250 from going past 255.
            val finalR = (r + brightnessBoost).coerceIn(0, 255)
            val finalG = (g + brightnessBoost).coerceIn(0, 255)
            val finalB = (b + brightnessBoost).coerceIn(0, 255)

            pixels[i] = (a shl 24) or (finalR shl 16) or (finalG shl 8) or finalB
        }

        val resultBitmap = createBitmap(width, height)
        resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return resultBitmap
    }

    /**
     * Sharpens by adding back each pixel's difference from a box-blurred copy, scaled by amount,
     * only where some channel differs from the blur by more than threshold.
     */
    private fun unsharpMask(
        sourceBitmap: Bitmap, amount: Float, radius: Float, threshold: Float
    ): Bitmap {
        val width = sourceBitmap.width
        val height = sourceBitmap.height

        // 创建一个全新的、独立的位图用于存放最终结果，避免原地修改的问题
        val resultBitmap = createBitmap(width, height)

        // 将模糊半径限制在 0.1 到 25.0 之间
        val safeRadius = radius.coerceIn(0.1f, 25f)

        val sourcePixels = IntArray(width * height)
        val blurredPixels = IntArray(width * height)
        sourceBitmap.getPixels(sourcePixels, 0, width, 0, 0, width, height)

        // 创建模糊层: each colour channel is averaged over the square of side 2r + 1 around the
        // pixel, cut at the borders (r = 2 for radius 1.5). The blurred layer serves only as the
        // reference for the per-channel difference below.
        val r = safeRadius.roundToInt()
        // Each pixel sums up to (2r + 1) squared neighbours, so the cost grows with the square of
        // the radius; with r = 2 an interior pixel averages 25 values and a corner pixel only 9.
        for (y in 0 until height) for (x in 0 until width) {
            var sumR = 0
            var sumG = 0
            var sumB = 0
            var n = 0
            for (yy in maxOf(0, y - r)..minOf(height - 1, y + r)) for (xx in maxOf(0, x - r)..minOf(width - 1, x + r)) {
                val p = sourcePixels[yy * width + xx]
                sumR += (p shr 16) and 0xFF
                sumG += (p shr 8) and 0xFF
                sumB += p and 0xFF
                n++
            }
            // Alpha is left out of the blurred layer because only the colour channels are compared
            // below.
            blurredPixels[y * width + x] = ((sumR / n) shl 16) or ((sumG / n) shl 8) or (sumB / n)
        }

        // Overwriting sourcePixels in place works because the blur pass has already read every
        // original value into blurredPixels.
        for (i in sourcePixels.indices) {
            val sp = sourcePixels[i]
            val bp = blurredPixels[i]

            val sa = (sp shr 24) and 0xFF
            var sr = (sp shr 16) and 0xFF
            var sg = (sp shr 8) and 0xFF
            var sb = sp and 0xFF

            val bg = (bp shr 8) and 0xFF
            val bb = bp and 0xFF
            val br = (bp shr 16) and 0xFF

            // Once any single channel passes the test, all three channels are adjusted; with
            // threshold 5, differences of 5 or less in every channel leave the pixel as it is.
            if (abs(sr - br) > threshold || abs(sg - bg) > threshold || abs(sb - bb) > threshold) {
                // With amount 1.8, a channel at 120 over a blurred 100 becomes 120 + 20 × 1.8 =
                // 156; a channel below its blur is pushed darker the same way, then clamped to
                // 0..255.
                sr = (sr + (sr - br) * amount).toInt().coerceIn(0, 255)
                sg = (sg + (sg - bg) * amount).toInt().coerceIn(0, 255)
                sb = (sb + (sb - bb) * amount).toInt().coerceIn(0, 255)
            }
            sourcePixels[i] = (sa shl 24) or (sr shl 16) or (sg shl 8) or sb
        }

        // sourceBitmap belongs to the caller and is not recycled here.
        resultBitmap.setPixels(sourcePixels, 0, width, 0, 0, width, height)

        return resultBitmap
    }
}
