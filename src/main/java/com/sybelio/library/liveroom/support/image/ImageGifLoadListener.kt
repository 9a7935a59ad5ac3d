/*
 * A Glide listener for requests typed as Drawable. When a resource is ready and it is a
 * GifDrawable, it applies the loop count, registers the callback if one is given and starts the
 * animation. Other drawable types pass through untouched.
 */
package com.sybelio.library.liveroom.support.image

import android.graphics.drawable.Drawable

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageGifLoadListener(private val loopCount: Int, private val callback: Animatable2Compat.AnimationCallback?) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        e?.printStackTrace()
        // Returning true tells Glide the failure is handled, so the target's onLoadFailed is not
        // called and no error drawable is shown.
        return true
    }

    override fun onResourceReady(gifDrawable: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        (gifDrawable as? GifDrawable)?.apply {
            setLoopCount(loopCount)
            this@ImageGifLoadListener.callback?.let {
                registerAnimationCallback(it)
            }
            start()
        }
        // Returning false lets Glide still set the drawable on the target as usual.
        return false
    }
}
