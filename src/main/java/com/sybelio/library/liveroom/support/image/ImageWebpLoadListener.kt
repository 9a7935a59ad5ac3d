/*
 * The WebP counterpart of the GIF load listener. It casts the ready Drawable to WebpDrawable, sets
 * the loop count, registers the optional callback and starts playback. A resource that is not a
 * WebpDrawable is left as Glide delivered it.
 */
package com.sybelio.library.liveroom.support.image

import android.graphics.drawable.Drawable

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageWebpLoadListener(private val loopCount: Int, private val callback: Animatable2Compat.AnimationCallback?) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        e?.printStackTrace()
        // Returning true marks the failure as handled, so the target's onLoadFailed is not called.
        return true
    }

    override fun onResourceReady(gifDrawable: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        (gifDrawable as? WebpDrawable)?.apply {
            setLoopCount(loopCount)
            this@ImageWebpLoadListener.callback?.let {
                registerAnimationCallback(it)
            }
            start()
        }
        // Returning false lets Glide go on to display the drawable in the target.
        return false
    }
}
