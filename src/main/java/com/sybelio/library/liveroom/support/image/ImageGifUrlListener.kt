/*
 * A Glide listener typed to GifDrawable, used by the URL overload. It needs no cast: a ready
 * drawable gets the loop count and the optional callback, and is started. A null resource is
 * skipped.
 */
package com.sybelio.library.liveroom.support.image

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageGifUrlListener(private val loopCount: Int, private val callback: Animatable2Compat.AnimationCallback?) : RequestListener<GifDrawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
        e?.printStackTrace()
        // Returning true consumes the failure, so Glide does not pass it on to the target.
        return true
    }

    override fun onResourceReady(gifDrawable: GifDrawable, model: Any, target: Target<GifDrawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        gifDrawable?.apply {
            setLoopCount(loopCount)
            this@ImageGifUrlListener.callback?.let {
                registerAnimationCallback(it)
            }
            start()
        }
        // Returning false keeps Glide's normal step of putting the GIF into the target view.
        return false
    }
}
