/*
 * Loads animated GIF or WebP images into an ImageView through Glide. Each call attaches a listener
 * that sets the loop count, registers the optional animation callback and starts playback once the
 * resource is ready. The drawable overloads load an already decoded drawable. The URL overload
 * uses asGif, so its listener receives a GifDrawable directly.
 */
package com.sybelio.library.liveroom.support.image

import android.widget.ImageView

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.resource.gif.GifDrawable

object ImageGifSupport {

    fun loadGif(view: ImageView, drawable: GifDrawable, loopCount: Int, callback: Animatable2Compat.AnimationCallback? = null) {
        Glide.with(view.context)
            .load(drawable)
            .listener(ImageGifLoadListener(loopCount, callback))
            .into(view)
    }

    fun loadWebp(view: ImageView, drawable: WebpDrawable, loopCount: Int, callback: Animatable2Compat.AnimationCallback? = null) {
        Glide.with(view.context)
            .load(drawable)
            .listener(ImageWebpLoadListener(loopCount, callback))
            .into(view)
    }

    fun loadGif(view: ImageView, url: String, loopCount: Int, callback: Animatable2Compat.AnimationCallback? = null) {
        // asGif sets the request's resource type to GifDrawable, which matches the type parameter
        // of ImageGifUrlListener.
        Glide.with(view.context)
            .asGif()
            .load(url)
            .addListener(ImageGifUrlListener(loopCount, callback))
            .into(view)
    }
}
