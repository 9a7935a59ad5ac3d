/*
 * Loads one image address as a bitmap, GIF or WebP drawable through ImageSupport and reports the
 * outcome to a caller's Callback. Each load method first stores the callback and starts the
 * request. It then posts a delayed event LOAD_IMAGE_TIMEOUT carrying the address to this activity's
 * course message dispatch. Whichever comes first, the real result or that event, goes through a
 * loadFinished overload, which reports to the callback and then clears it, so the later arrival has
 * nothing to notify. The instance subscribes when it is built; onDestory unsubscribes it and
 * releases the activity, address and callback.
 */
package com.sybelio.library.liveroom.os.support.image

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.support.image.Callback
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.utils.ContextProvider

/**
 *
 *
 * Function:   图片下载监听器，用来监听下载成功/失败
 *
 *
 */
class ImageAsyncLoader(
    activity: Activity,
    var img_addr: String?
) : CourseEventObserver {

    /**
     * Kept nullable so onDestory can release it; the load methods pass this field to ImageSupport
     * and the dispatcher, so loads started after onDestory pass null.
     */
    var activity: Activity? = activity

    /**
     * Holds the pending receiver; it is non-null only from a load call until the first
     * loadFinished or onDestory, and each new load call replaces it.
     */
    var callback: Callback? = null

    /**
     * Delay in milliseconds, read each time a load method posts its timeout; with 2000, a real
     * result arriving at 2500 ms finds the callback already cleared by the timeout and is dropped.
     */
    var MSG_TIMEOUT_TIME = 2000L

    /**
     * Picks which loadFinished overload a timeout goes to: 0 bitmap, 1 GIF, 2 WebP. Any other
     * value makes the timeout do nothing. All three overloads treat a null drawable the same way.
     */
    var TYPE = 0

    /**
     * Uptime at which the latest load's timeout is due; timeouts arriving earlier are ignored.
     */
    private var timeoutAt = 0L

    /**
     * Subscribing here lets timeouts reach this object from construction onward; only onDestory
     * removes the subscription.
     */
    init {
        // LOAD_IMAGE_TIMEOUT：图片加载超时消息
        CourseMessageDispatch.withEvent(activity).subscribe(this, CourseMessageEvent.LOAD_IMAGE_TIMEOUT)
    }

    override fun handleMessage(what: Int, data: Any?, messageData: MessageData<Int>?) {
        when (what) {
            CourseMessageEvent.LOAD_IMAGE_TIMEOUT -> { //超时
                // The event payload must be the address string; any other payload is ignored.
                val imgAddr = data as? String ?: return
                // Timeouts posted by other loaders on the same dispatcher carry their own address
                // and are skipped; a timeout arriving before the latest load's deadline is
                // skipped too.
                if (imgAddr != img_addr) {
                    return
                }
                if (SystemClock.uptimeMillis() < timeoutAt) {
                    return
                }
                when (TYPE) {
                    0 -> {
                        // The typed null only selects the overload; a null drawable is reported to
                        // the callback as the failure "下载失败".
                        loadFinished(null, null as BitmapDrawable?)
                    }
                    1 -> {
                        loadFinished(null, null as GifDrawable?)
                    }
                    2 -> {
                        loadFinished(null, null as WebpDrawable?)
                    }
                }
            }
        }
    }

    fun loadBitmapFromURL(callback: Callback, isNeedCache: Boolean = false) {
        // The callback is stored before the request starts, so a result delivered during the
        // ImageSupport call already finds it.
        this.callback = callback
        // isNeedCache only chooses the cached ImageSupport variant; the callbacks are the same in
        // both branches.
        if (isNeedCache) {
            ImageSupport.getBitmapFromURLWithCache(activity, img_addr, object : Callback {
                override fun onLoadFailed(e: Exception?) {
                    this@ImageAsyncLoader.loadFinished(e, null as BitmapDrawable?)
                }

                override fun onResourceReady(resource: Any?) {
                    // A resource that is not a BitmapDrawable turns into null through as? and is
                    // reported as a failure.
                    this@ImageAsyncLoader.loadFinished(null, resource as? BitmapDrawable)
                }
            })
        } else {
            ImageSupport.getBitmapFromURL(activity, img_addr, object : Callback {
                override fun onLoadFailed(e: Exception?) {
                    this@ImageAsyncLoader.loadFinished(e, null as BitmapDrawable?)
                }

                override fun onResourceReady(resource: Any?) {
                    this@ImageAsyncLoader.loadFinished(null, resource as? BitmapDrawable)
                }
            })
        }
        //超时后发送超时消息
        timeoutAt = SystemClock.uptimeMillis() + MSG_TIMEOUT_TIME
        CourseMessageDispatch.withEvent(activity).sendMessageDelayed(
            CourseMessageEvent.LOAD_IMAGE_TIMEOUT,
            img_addr,
            MSG_TIMEOUT_TIME
        )
    }

    fun loadFinished(exception: Exception? = null, drawable: BitmapDrawable?) {
        // Locking on this makes the result path and the timeout path each report and clear as one
        // step, so the second caller always sees callback already null.
        synchronized(this) {
            try {
                if (drawable == null) {
                    callback?.onLoadFailed(exception ?: Exception("下载失败"))
                } else {
                    callback?.onResourceReady(drawable)
                }
            } finally {
                // For example, a success at 800 ms reports the drawable here, and the timeout at
                // 2000 ms then finds callback null and reports nothing.
                callback = null
            }
        }
    }


    /**
     * 加载Gif
     */
    fun loadGifBitmapFromURL(callback: Callback, isNeedCache: Boolean = false) {
        // Follows the bitmap path with the same ImageSupport calls, but casts the result to
        // GifDrawable, so a non-GIF result is reported as a failure.
        this.callback = callback
        if (isNeedCache) {
            ImageSupport.getBitmapFromURLWithCache(activity, img_addr, object : Callback {
                override fun onLoadFailed(e: Exception?) {
                    this@ImageAsyncLoader.loadFinished(e, null as GifDrawable?)
                }

                override fun onResourceReady(resource: Any?) {
                    this@ImageAsyncLoader.loadFinished(null, resource as? GifDrawable)
                }
            })
        } else {
            ImageSupport.getBitmapFromURL(activity, img_addr, object : Callback {
                override fun onLoadFailed(e: Exception?) {
                    this@ImageAsyncLoader.loadFinished(e, null as GifDrawable?)
                }

                override fun onResourceReady(resource: Any?) {
                    this@ImageAsyncLoader.loadFinished(null, resource as? GifDrawable)
                }
            })
        }
        //超时后发送超时消息
        timeoutAt = SystemClock.uptimeMillis() + MSG_TIMEOUT_TIME
        CourseMessageDispatch.withEvent(activity).sendMessageDelayed(
            CourseMessageEvent.LOAD_IMAGE_TIMEOUT,
            img_addr,
            MSG_TIMEOUT_TIME
        )
    }

    /**
     * 加载Webp
     */
    fun loadWebpBitmapFromURL(callback: Callback, isNeedCache: Boolean = false) {
        this.callback = callback
        if (isNeedCache) {
            // The cached WebP path passes the application context, while the uncached path passes
            // the activity.
            ImageSupport.getWebpBitmapFromURLWithCache(
                ContextProvider.getApplicationContext(),
                img_addr,
                object : Callback {
                    override fun onLoadFailed(e: Exception?) {
                        this@ImageAsyncLoader.loadFinished(e, null as WebpDrawable?)
                    }

                    override fun onResourceReady(resource: Any?) {
                        // A WebpDrawable goes to the WebP overload. Anything else is tried as a
                        // GifDrawable, and if it is not one, the null cast reports a failure.
                        if (resource is WebpDrawable) {
                            this@ImageAsyncLoader.loadFinished(null, resource as? WebpDrawable)
                        } else {
                            this@ImageAsyncLoader.loadFinished(null, resource as? GifDrawable)
                        }
                    }
                })
        } else {
            ImageSupport.getWebpBitmapFromURL(activity, img_addr, object : Callback {
                override fun onLoadFailed(e: Exception?) {
                    this@ImageAsyncLoader.loadFinished(e, null as WebpDrawable?)
                }

                override fun onResourceReady(resource: Any?) {
                    if (resource is WebpDrawable) {
                        this@ImageAsyncLoader.loadFinished(null, resource as? WebpDrawable)
                    } else {
                        this@ImageAsyncLoader.loadFinished(null, resource as? GifDrawable)
                    }
                }
            })
        }
        //超时后发送超时消息
        timeoutAt = SystemClock.uptimeMillis() + MSG_TIMEOUT_TIME
        CourseMessageDispatch.withEvent(activity).sendMessageDelayed(
            CourseMessageEvent.LOAD_IMAGE_TIMEOUT,
            img_addr,
            MSG_TIMEOUT_TIME
        )
    }

    /**
     * Same steps as the BitmapDrawable overload, reached when the result is typed as GifDrawable.
     */
    fun loadFinished(exception: Exception? = null, drawable: GifDrawable?) {
        synchronized(this) {
            try {
                if (drawable == null) {
                    callback?.onLoadFailed(exception ?: Exception("下载失败"))
                } else {
                    callback?.onResourceReady(drawable)
                }
            } finally {
                callback = null
            }
        }
    }

    /**
     * Same steps as the BitmapDrawable overload, reached when the result is typed as WebpDrawable.
     */
    fun loadFinished(exception: Exception? = null, drawable: WebpDrawable?) {
        synchronized(this) {
            try {
                if (drawable == null) {
                    callback?.onLoadFailed(exception ?: Exception("下载失败"))
                } else {
                    callback?.onResourceReady(drawable)
                }
            } finally {
                callback = null
            }
        }
    }

    /**
     * 移除图片监听，防止内存泄露
     */
    fun onDestory() {
        // The callback is cleared first, so a result or timeout still in flight reports nothing.
        callback = null
        img_addr = null
        // Removes this observer from the dispatcher, so later LOAD_IMAGE_TIMEOUT events no longer
        // reach handleMessage.
        CourseMessageDispatch.withEventIfNotNull().unsubscribe(this)
        activity = null
    }
}
