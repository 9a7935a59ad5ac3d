/*
 * Wraps the ImageLoader builder and Glide to put network, local-resource, file and gif images into
 * image views or custom targets, and also wraps memory-cache clearing. Most loaders first return
 * when ActivityUtils reports the view's activity destroyed. For an empty url, they then set the
 * fallback image directly instead of starting a request. Two shared fields, a disk cache strategy
 * and a cross-fade transition, are applied to many requests. loadCacheResource stands apart: it
 * asks CacheResource for a url, retries once on error, and reports the outcome to a callback.
 */
package com.sybenor.sybenor.common.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.sybelio.download.CacheResource
import com.sybelio.download.CompletedResource
import com.sybelio.download.GetResourcesObserver
import com.sybelio.library.imageloader.ImageLoader
import com.sybelio.library.imageloader.LoaderOptions
import com.sybelio.statuscode.StatusMessage
import com.sybelio.utils.Utils
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.utils.ActivityUtils

import java.io.File

/**
 * @className ImageLoaderHelper
 * @description 网络图片加载帮助类
 */
object ImageLoaderHelper {
    /**
     * The circle, bordered and drawable-placeholder loaders use this AUTOMATIC strategy; the other
     * loaders take a strategy argument or set none.
     */
    private val diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
    /**
     * A single cross-fade transition is built once with the object and reused by most requests
     * below.
     */
    private val transitionOptions: DrawableTransitionOptions = DrawableTransitionOptions().crossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true))

    @JvmStatic
    @BindingAdapter(value = ["imgLocalRes"], requireAll = false)
    fun setLocalImageRes(v: ImageView, imgLocalRes: Int) {
        // Zero means no resource was bound, so no request is made and the view keeps its current
        // image.
        if (imgLocalRes != 0) {
            Glide.with(v).load(imgLocalRes).into(v)
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["imgRes", "imgPlace", "imgRadius", "imgIsCircle"], requireAll = false)
    fun loadImageBinding(v: ImageView, imgRes: String?, imgPlace: Drawable? = null, imgRadius: Float = 0f, imgIsCircle: Boolean = false) {
        // With requireAll false, data binding calls this when any of the four attributes is set
        // and passes null, 0 or false for the rest; the checks below read those values as no
        // placeholder, no rounding and not circular.
        if (ActivityUtils.isActivityDestroyed(v.context)) {
            return
        }
        // A null or empty url shows the placeholder without a request, and with a null placeholder
        // this clears the view.
        if (imgRes.isNullOrEmpty()) {
            v.setImageDrawable(imgPlace)
            return
        }
        imgRes?.let {
            val options = ImageLoader.with(v.context)
                    .url(imgRes)
            imgPlace?.let {
                options.placeHolder(it)
            }

            // The radius is given in dp and converted to pixels by DisplayUtils before the
            // rounded-corner transform is built.
            if (imgRadius != 0F) {
                options.transform(RoundedCorners(DisplayUtils.dpToPx(v.context, imgRadius)))
            }

            // When both a radius and imgIsCircle are set, both transform calls reach the builder
            // in this order.
            if (imgIsCircle) {
                options.transform(CircleCropTransform())
            }
            options.transition(transitionOptions)
                    .into(v)
        }
    }

    /**
     * 缓存资源，首次失败后重试一次
     */
    @JvmOverloads
    fun loadCacheResource(url: String?, callback: (Boolean) -> Unit, retry: Boolean = false) {
        // Each attempt registers a fresh observer. On the first error it calls itself with retry
        // set to true, and only the second error reports false, so a failure reaches the callback
        // after two attempts. url!! throws on a null url before any request is made.
        CacheResource.getInstance().getCacheResource(object : GetResourcesObserver {
            override fun onResourcesCompleted(p0: String?, p1: CompletedResource?) {
                callback(true)
            }

            // Progress updates are ignored.
            override fun onProgress(p0: Int, p1: String?) {

            }

            override fun onResourcesError(p0: String?, p1: StatusMessage?) {
                if (retry) {
                    callback(false)
                } else {
                    loadCacheResource(url, callback, true)
                }
            }
        }, url!!)
    }


    /**
     * Anything thrown while clearing is printed and swallowed, so callers never see it.
     */
    fun clearMemory() {
        try {
            ImageLoader.clearMomory()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * A null target does nothing.
     */
    fun clearViewMemoryCache(target: View?) {
        target?.let {
            try {
                ImageLoader.clearMomoryCache(it)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Loads a circle-cropped image that uses the same resource as both placeholder and error
     * image, and sets that resource directly when the uri is empty.
     */
    fun loadWithPlaceholder(uri: String?, view: ImageView, defaultRes: Int) {
        if (ActivityUtils.isActivityDestroyed(view.context)) {
            return
        }
        if (TextUtils.isEmpty(uri)) {
            view.setImageResource(defaultRes)
            return
        }
        ImageLoader.with(view.context)
                .url(uri)
                .placeHolder(defaultRes)
                .error(defaultRes)
                .transition(transitionOptions)
                .transform(CircleCropTransform())
                .diskCacheStrategy(diskCacheStrategy)
                .into(view)
    }


    /**
     * Same flow as loadWithPlaceholder, but a BorderTransform built from the given width and color
     * replaces the circle crop.
     */
    fun loadBordered(uri: String?, view: ImageView, defaultRes: Int, borderWidth: Int, borderColor: Int) {
        if (ActivityUtils.isActivityDestroyed(view.context)) {
            return
        }
        if (TextUtils.isEmpty(uri)) {
            view.setImageResource(defaultRes)
            return
        }
        ImageLoader.with(view.context)
                .url(uri)
                .placeHolder(defaultRes)
                .error(defaultRes)
                .transition(transitionOptions)
                .transform(BorderTransform(view.context, borderWidth, borderColor))
                .diskCacheStrategy(diskCacheStrategy)
                .into(view)
    }

    /**
     * Like loadWithPlaceholder, but it takes a drawable placeholder and sets no error image; a
     * null drawable with an empty uri clears the view.
     */
    fun loadDrawablePlaceholder(uri: String?, view: ImageView, defaultRes: Drawable?) {
        if (ActivityUtils.isActivityDestroyed(view.context)) {
            return
        }
        if (TextUtils.isEmpty(uri)) {
            view.setImageDrawable(defaultRes)
            return
        }
        ImageLoader.with(view.context)
                .url(uri)
                .placeHolder(defaultRes)
                .transition(transitionOptions)
                .transform(CircleCropTransform())
                .diskCacheStrategy(diskCacheStrategy)
                .into(view)
    }

    /**
     * Anything thrown while building the request is printed and swallowed. The request sets no
     * placeholder or error image, only blur and cross-fade.
     */
    fun loadBlurred(view: ImageView, uri: String?, defaultRes: Int) {
        if (ActivityUtils.isActivityDestroyed(view.context)) {
            return
        }
        if (TextUtils.isEmpty(uri)) {
            view.setImageResource(defaultRes)
            return
        }
        try {
            ImageLoader.with(view.context).url(uri)
                    .transform(BlurTransform(view.context, 10))
                    .transition(transitionOptions)
                    .into(view)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载本地gif
     */
    fun loadGifResource(context: Context, resourceId: Int, imageView: ImageView) {
        ImageLoader.with(context)
                .loadGif(resourceId)
                .into(imageView)
    }

    /**
     * 加载本地图片
     */
    fun loadLocalResource(resId: Int, view: ImageView?) {
        if (view == null) {
            return
        }
        if (ActivityUtils.isActivityDestroyed(view.context)) {
            return
        }
        ImageLoader.with(view.context)
                .res(resId)
                .into(view)
    }

    /**
     * For an empty url, the placeholder drawable goes straight to the target's onResourceReady
     * with a null transition, so the target sees both paths through the same callback. override
     * fixes the requested size at width by height.
     */
    fun loadSizedIntoTarget(context: Context, url: String?, strategy: DiskCacheStrategy, width: Int, height: Int, placeHolder: Int, simpleTarget: SimpleTarget<Drawable>) {
        if (ActivityUtils.isActivityDestroyed(context)) {
            return
        }
        if (TextUtils.isEmpty(url)) {
            simpleTarget.onResourceReady(context.resources.getDrawable(placeHolder), null)
            return
        }

        val options = RequestOptions().placeholder(placeHolder)
                .error(placeHolder)
                .override(width, height)
                .diskCacheStrategy(strategy)

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(transitionOptions)
                .into(simpleTarget)

    }

    /**
     * Same as loadSizedIntoTarget but without a size override, so the decoded size is left to
     * Glide.
     */
    fun loadIntoTarget(context: Context, url: String?, strategy: DiskCacheStrategy, placeHolder: Int, simpleTarget: SimpleTarget<Drawable>) {
        if (ActivityUtils.isActivityDestroyed(context)) {
            return
        }

        if (TextUtils.isEmpty(url)) {
            simpleTarget.onResourceReady(context.resources.getDrawable(placeHolder), null)
            return
        }

        val options = RequestOptions().placeholder(placeHolder)
                .error(placeHolder)
                .diskCacheStrategy(strategy)

        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(transitionOptions)
                .into(simpleTarget)
    }

    /**
     * There is no empty check here; a separate errorHolder lets a failed file load show a
     * different image from the placeholder.
     */
    fun loadFile(file: File, imageView: ImageView, strategy: DiskCacheStrategy, placeHolder: Int, errorHolder: Int) {
        if (ActivityUtils.isActivityDestroyed(imageView.context)) {
            return
        }
        ImageLoader.with(imageView.context)
                .file(file)
                .placeHolder(placeHolder)
                .error(errorHolder)
                .transition(transitionOptions)
                .diskCacheStrategy(strategy)
                .into(imageView)
    }

    fun loadPath(path: String, view: ImageView) {
        if (ActivityUtils.isActivityDestroyed(view.context)) {
            return
        }
        // An empty path returns without touching the view, so the view keeps whatever image it
        // had.
        if (TextUtils.isEmpty(path)) {
            return
        }

        ImageLoader.with(view.context)
                .url(path)
                .into(view)
    }

    fun loadSafely(path: String?, view: ImageView?, defaultRes: Int) {
        // A null view or context returns early; this is the only loader that checks the view for
        // null before the activity check.
        if (view == null || view.context == null) {
            return
        }
        if (ActivityUtils.isActivityDestroyed(view.context)) {
            return
        }
        if (TextUtils.isEmpty(path)) {
            view.setImageResource(defaultRes)
            return
        }
        ImageLoader.with(view.context)
                .url(path)
                .placeHolder(defaultRes)
                .error(defaultRes)
                .into(view)
    }

    /**
     * The caller chooses the disk strategy; the placeholder doubles as the error image and is set
     * directly for an empty url.
     */
    fun loadWithStrategy(url: String?, imageView: ImageView, strategy: DiskCacheStrategy, placeHolder: Int) {
        if (ActivityUtils.isActivityDestroyed(imageView.context)) {
            return
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeHolder)
            return
        }
        ImageLoader.with(imageView.context)
                .url(url)
                .placeHolder(placeHolder)
                .error(placeHolder)
                .transition(transitionOptions)
                .diskCacheStrategy(strategy)
                .into(imageView)
    }

    /**
     * There is no empty-path shortcut, so a null or empty path is passed to the builder as is,
     * with separate placeholder and error images.
     */
    fun loadWithStrategyAndError(path: String?, imageView: ImageView, strategy: DiskCacheStrategy, placeHolder: Int, errorHolder: Int) {
        if (ActivityUtils.isActivityDestroyed(imageView.context)) {
            return
        }
        ImageLoader.with(imageView.context)
                .url(path)
                .placeHolder(placeHolder)
                .error(errorHolder)
                .transition(transitionOptions)
                .diskCacheStrategy(strategy)
                .into(imageView)
    }

    /**
     * The caller-supplied transformation is added last, after the strategy, and the placeholder
     * serves for empty, loading and error states.
     */
    fun loadTransformed(url: String?, imageView: ImageView, strategy: DiskCacheStrategy, transformation: BitmapTransformation, placeHolder: Int) {
        if (ActivityUtils.isActivityDestroyed(imageView.context)) {
            return
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeHolder)
            return
        }

        ImageLoader.with(imageView.context)
                .url(url)
                .placeHolder(placeHolder)
                .error(placeHolder)
                .transition(transitionOptions)
                .diskCacheStrategy(strategy)
                .transform(transformation)
                .into(imageView)
    }

    fun loadWithDownloadListener(path: String, view: ImageView, imageDownloadListener: LoaderOptions.ImageDownloadListener) {
        if (ActivityUtils.isActivityDestroyed(view.context)) {
            return
        }
        // An empty path returns before the listener is registered, so in that case the listener is
        // never called.
        if (TextUtils.isEmpty(path)) {
            return
        }
        ImageLoader.with(view.context)
                .url(path)
                .setDownloadListener(imageDownloadListener)
                .into(view)
    }

    /**
     * 加载ImageView
     * @param url         加载图片的url
     * @param imgRadius   加载图片是否需要圆角
     * @param imgIsCircle 加载图片是否是圆型
     */
    fun loadWithOptionsAndListener(url: String?, v: ImageView, imgPlace: Drawable?, imgRadius: Float = 0f, imgIsCircle: Boolean = false, listener: LoaderOptions.ImageDownloadListener?) {
        if (ActivityUtils.isActivityDestroyed(v.context)) {
            return
        }
        // Emptiness is checked with Utils.isStringEmpty instead of TextUtils. The rest follows
        // loadImageBinding, and a non-null listener is also attached.
        if (Utils.isStringEmpty(url)) {
            v.setImageDrawable(imgPlace)
            return
        }
        url?.let {
            val options = ImageLoader.with(v.context)
                    .url(url)
            imgPlace?.let {
                options.placeHolder(it)
            }

            if (imgRadius != 0F) {
                options.transform(RoundedCorners(DisplayUtils.dpToPx(v.context, imgRadius)))
            }

            if (imgIsCircle) {
                options.transform(CircleCropTransform())
            }
            listener?.let {
                options.setDownloadListener(listener)
            }
            options.transition(transitionOptions)
                    .into(v)
        }
    }

    /**
     * 加载非缓存本地图片
     */
    fun loadLocalResourceNoCache(context: Context, resourceId: Int, imageView: ImageView) {
        // This requests skipping the memory cache for the resource. Unlike most loaders here, it
        // makes no destroyed-activity check.
        ImageLoader.with(context)
                .res(resourceId)
                .isSkipMemoryCache(true)
                .into(imageView)
    }

    /**
     * Same as loadSafely apart from the cross-fade transition, and it assumes a non-null view.
     */
    fun loadWithErrorRes(uri: String?, view: ImageView, defaultRes: Int) {
        if (ActivityUtils.isActivityDestroyed(view.context)) {
            return
        }
        if (TextUtils.isEmpty(uri)) {
            view.setImageResource(defaultRes)
            return
        }

        ImageLoader.with(view.context)
                .url(uri)
                .placeHolder(defaultRes)
                .transition(transitionOptions)
                .error(defaultRes)
                .into(view)
    }

    /**
     * The level is passed through unchanged, and anything thrown is printed and swallowed.
     */
    fun trimMemoryLevel(level: Int) {
        try {
            ImageLoader.trimMemory(level)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
