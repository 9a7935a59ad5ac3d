package com.sybenor.sybenor.correct.repo

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Hands the decoded bitmap to the suspended caller. Nothing is released on clear because no view
 * displays it.
 */
class GlideOverrideBitmapTarget(private val continuation: Continuation<Bitmap?>) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = continuation.resume(resource)
    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
