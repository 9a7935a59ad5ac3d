/*
 * Connects a Glide bitmap request to a coroutine. The coroutine resumes with the bitmap when it is
 * ready, or with null when the load fails or is cleared.
 */
package com.sybenor.sybenor.correct.repo

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

open class GlideOverrideBitmapTarget(private val continuation: Continuation<Bitmap?>) : CustomTarget<Bitmap>() {
    private var resumed = false

    private fun finish(bitmap: Bitmap?) {
        // The flag turns every later callback into a no-op. Without it, a clear that arrives after
        // a bitmap was delivered would resume the continuation a second time.
        if (resumed) return
        resumed = true
        continuation.resume(bitmap)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = finish(resource)
    override fun onLoadFailed(errorDrawable: Drawable?) = finish(null)
    override fun onLoadCleared(placeholder: Drawable?) = finish(null)
}
