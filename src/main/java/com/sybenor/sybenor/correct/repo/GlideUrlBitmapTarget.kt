package com.sybenor.sybenor.correct.repo

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import kotlin.coroutines.Continuation

/**
 * Same as GlideOverrideBitmapTarget but used for URL loads, and a clear does not resume it. It
 * resumes when the resource is ready, or with null when the load fails.
 */
class GlideUrlBitmapTarget(continuation: Continuation<Bitmap?>) : GlideOverrideBitmapTarget(continuation) {
    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
