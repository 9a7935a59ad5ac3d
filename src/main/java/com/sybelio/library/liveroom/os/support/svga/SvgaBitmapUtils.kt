/*
 * Adds up the bitmap memory held in two private maps, "dynamicImage" of a SVGADynamicEntity and "imageMap" of an
 * SVGAVideoEntity, and logs the total. getPrivateField reads each map by reflection, so a missing
 * field or a value that isn't a HashMap adds nothing to the total.
 */
package com.sybelio.library.liveroom.os.support.svga

import android.graphics.Bitmap
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGADynamicEntity
import com.sybelio.library.liveroom.common.utils.log.LiveLog

object SvgaBitmapUtils {

    private const val TAG = "SvgaBitmapUtils"

    fun collection(entity: SVGADynamicEntity, videos: SVGAVideoEntity) {
        var imageSize = 0
        (getPrivateField(entity, "dynamicImage") as? HashMap<*, *>)?.entries?.forEach { entry ->
            (entry.value as Bitmap).let {
                // Counts four bytes per pixel, so a 100×50 bitmap adds 20000.
                imageSize += it.width * it.height * 4
            }
        }

        (getPrivateField(videos, "imageMap") as? HashMap<*, *>)?.entries?.forEach { entry ->
            (entry.value as Bitmap).let {
                imageSize += it.width * it.height * 4
            }
        }

        // Divides bytes by 1024 twice to get megabytes, so 2097152 bytes logs as 2.0MB.
        LiveLog.d(TAG, "imageSize:${imageSize.toFloat() / 1024.0 / 1024.0}MB")
    }

    fun getPrivateField(entity: Any, fieldKey: String?): Any? {
        if (fieldKey != null) {
            try {
                val field = entity.javaClass.getDeclaredField(fieldKey).apply {
                    isAccessible = true
                }
                // A field named serialVersionUID gives null, and so does any reflection error,
                // which is swallowed.
                if ("serialVersionUID" != field.getName()) {
                    return field.get(entity)
                }
            } catch (t: Throwable) {
            }
        }
        return null
    }

}
