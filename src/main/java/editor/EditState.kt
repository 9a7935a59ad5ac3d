package editor

import android.graphics.RectF

/**
 * One page of the panorama photo editor: the photo's path and the crop the user set on it (in image
 * pixels; null keeps the whole photo).
 */
class EditState(val path: String) {
    var cropRect: RectF? = null
        private set

    /** Keeps a copy, so later changes to the caller's rect do not move the crop. */
    fun updateCrop(rect: RectF?) {
        cropRect = rect?.let { RectF(it) }
    }
}
