/*
 * Turns a raw I420 video frame of the RTC engine (a Y plane followed by the U and V planes, each
 * with its own row stride) into an upright ARGB bitmap, for snapshots of the local camera.
 */
package com.sybelio.library.liveroom.os.webrtc.agora

import android.graphics.Bitmap
import android.graphics.Matrix

object YUVUtils {

    /**
     * Converts the frame with BT.601 video-range coefficients and turns the result by rotation
     * degrees (0, 90, 180 or 270). Gives null for a missing frame, a non-positive size or a buffer
     * shorter than bufferLength or than the planes need.
     */
    @JvmStatic
    fun i420ToBitmap(
        width: Int,
        height: Int,
        rotation: Int,
        bufferLength: Int,
        data: ByteArray?,
        yStride: Int,
        uStride: Int,
        vStride: Int,
    ): Bitmap? {
        if (data == null || width <= 0 || height <= 0) return null
        val chromaHeight = (height + 1) / 2
        val ySize = yStride * height
        val uSize = uStride * chromaHeight
        val vSize = vStride * chromaHeight
        if (data.size < bufferLength || data.size < ySize + uSize + vSize) return null

        val pixels = IntArray(width * height)
        val uOffset = ySize
        val vOffset = ySize + uSize
        for (row in 0 until height) {
            val yRow = row * yStride
            val uRow = uOffset + (row / 2) * uStride
            val vRow = vOffset + (row / 2) * vStride
            for (col in 0 until width) {
                val y = (data[yRow + col].toInt() and 0xFF) - 16
                val u = (data[uRow + col / 2].toInt() and 0xFF) - 128
                val v = (data[vRow + col / 2].toInt() and 0xFF) - 128
                val y1192 = 1192 * (if (y < 0) 0 else y)
                val r = clamp((y1192 + 1634 * v) shr 10)
                val g = clamp((y1192 - 833 * v - 400 * u) shr 10)
                val b = clamp((y1192 + 2066 * u) shr 10)
                pixels[row * width + col] = (0xFF shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        val degrees = ((rotation % 360) + 360) % 360
        if (degrees == 0) return bitmap
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        if (rotated != bitmap) bitmap.recycle()
        return rotated
    }

    private fun clamp(value: Int): Int = if (value < 0) 0 else if (value > 255) 255 else value
}
