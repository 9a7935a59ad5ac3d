/*
 * Wraps ImageCompressor so that callers get either a bitmap or null, with a retry toast already
 * shown on failure.
 */
package com.sybenor.sybenor.correct.utils

import android.graphics.Bitmap
import com.sybelio.view.toast.YQZYToast

/**
 * 图片压缩，按长短边目标像素压缩
 */
object ImageCompressor2 {
    /**
     * 异步图片压缩
     * @param shortSiteMax 图片短边目标像素
     * @param longSiteMax  图片长边目标像素
     */
    suspend fun compressBitmap(shortSiteMax: Int, longSiteMax: Int, path: String?): Bitmap? {
        return try {
            val bitmap = ImageCompressor(shortSiteMax, longSiteMax).getCompressedBitmap(path)
            if (bitmap == null) {
                YQZYToast.getCustomToast("图片压缩失败，请重试～").show()
            }
            bitmap
        } catch (e: Throwable) {
            // A thrown error ends the same way as a null result: the same toast, then null, so
            // callers only need a null check.
            e.printStackTrace()
            YQZYToast.getCustomToast("图片压缩失败，请重试～").show()
            null
        }
    }
}
