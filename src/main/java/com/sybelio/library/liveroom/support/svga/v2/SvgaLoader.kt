/*
 * Runs one SVGA animation load. Builder-style setters collect options and replacement items, then
 * into() starts each item's load, asks the shared parser helper to decode the source, and
 * registers the loader with a delayed message. Playback setup waits for two things: a parse result
 * (loadComplete) and an empty items list. checkFinished tests both under the instance lock, and
 * loadFinished keeps the final setup to a single run. onDestroy nulls the callback, so later
 * reports are ignored. Setters must run before into(), which reads them.
 */
package com.sybelio.library.liveroom.support.svga.v2

import android.content.Context
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.support.svga.SvgaCacheLoader
import com.sybelio.library.liveroom.support.svga.v2.replace.SvgaImage
import com.sybelio.library.liveroom.support.svga.v2.replace.SvgaItem
import com.sybelio.library.liveroom.support.svga.v2.replace.SvgaText
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @Description: 最终使用的 Svga loader
 */
class SvgaLoader(val context: Context?, val svga: String?) : SvgaItem.Callback {

    companion object {
        const val TAG = "SvgaLoader"

        fun create(context: Context?, svga: String?): SvgaLoader {
            return SvgaLoader(context, svga)
        }
    }

    /**
     * Held weakly so a pending load does not keep the view alive; every use goes through get() and
     * skips a collected view.
     */
    private var imageViewReference: WeakReference<SVGAImageView>? = null

    private val dynamicEntity = SVGADynamicEntity()

    private var autoStart = false

    private var clearsAfterStop = false

    private var loops = 1

    private var isUrl = false

    /**
     * Milliseconds, handed both to each item's startLoad and to the delayed message sent from
     * into().
     */
    private var timeout = 5000

    private var speed = 1.0f

    private var volume = 1.0f

    private var callback: Callback? = null

    private var onlyLoad = false

    /**
     * Set by the first of parse error, parse success or timeoutFinished; later parse results see
     * it and return early.
     */
    private var loadComplete = AtomicBoolean(false)

    /**
     * Set after the final setup so that checkFinished completes only once.
     */
    private var loadFinished = AtomicBoolean(false)

    /**
     * Replacement items still pending, always touched under synchronized(this); it shrinks as
     * items report back and is emptied on timeout or destroy.
     */
    var items: MutableList<SvgaItem> = mutableListOf()

    private var videoItem: SVGAVideoEntity? = null

    interface Callback {

        fun onLoadSuccess() {

        }

        fun onStep(frame: Int, percentage: Double) {

        }

        fun onRepeat() {

        }

        fun onPause() {

        }

        fun onAnimationFinished() {

        }

        fun onLoadFinished(successed: Boolean) {

        }
    }

    fun autoStart(autoStart: Boolean): SvgaLoader {
        this.autoStart = autoStart
        return this
    }

    fun callback(callback: Callback?): SvgaLoader {
        this.callback = callback
        return this
    }

    fun clearsAfterStop(clearsAfterStop: Boolean): SvgaLoader {
        this.clearsAfterStop = clearsAfterStop
        return this
    }

    /**
     * Requires svga to be non-null, since svga!! below throws otherwise; a null view reports
     * failure and ends the loader at once.
     */
    fun into(svgaImageView: SVGAImageView?) {
        if (svgaImageView == null) {
            callback?.onLoadFinished(false)
            onDestroy()
            return
        }

        imageViewReference = WeakReference(svgaImageView)

        loadComplete.set(false)

        if(!onlyLoad) {
            // Copied under the lock and started outside it, so an item that reports back during
            // startLoad can remove itself from items without changing a list being iterated.
            val copies = mutableListOf<SvgaItem>()
            synchronized(this) {
                copies.addAll(items)
            }
            copies.forEach {
                it.startLoad(context, dynamicEntity, this, timeout)
            }
        }

        val parseCompletion = object : SVGAParser.ParseCompletion {
            // 返回外部调用失败 直接结束
            override fun onError() {
                // A result arriving after a timeout or an earlier result is dropped.
                if(loadComplete.get()) {
                    return
                }
                loadComplete.set(true)
                callback?.onLoadFinished(false)
                onDestroy()
            }

            // 返回外部调用成功 replace 动画资源留存备用
            override fun onComplete(videoItem: SVGAVideoEntity) {
                LiveLog.d(TAG, "===onComplete===${videoItem.frames}")
                if(loadComplete.get()) {
                    return
                }
                // In onlyLoad mode the entity is not stored and the view is not touched; only the
                // finished result is reported.
                if(!onlyLoad) {
                    callback?.onLoadSuccess()
                    videoItem.speed = speed
                    videoItem.volume = volume
                    this@SvgaLoader.videoItem = videoItem

                    // Set after videoItem is stored so checkFinished sees both together.
                    loadComplete.set(true)

                    svgaImageView.callback = object : SVGACallback {

                        override fun onStep(frame: Int, percentage: Double) {
                            callback?.onStep(frame, percentage)
                        }

                        override fun onRepeat() {
                            callback?.onRepeat()
                        }

                        override fun onPause() {
                            callback?.onPause()
                        }

                        // Playback end clears the view callback and destroys the loader, so one
                        // loader serves one play.
                        override fun onFinished() {
                            svgaImageView.callback = null
                            callback?.onAnimationFinished()
                            this@SvgaLoader.onDestroy()
                        }
                    }

                    // Completes now if every item already reported; otherwise the last item's
                    // onFinished does.
                    checkFinished()
                } else {
                    loadComplete.set(true)
                    callback?.onLoadFinished(true)
                }
            }
        }

        val helper = SVGAParserHelper.Default
        helper.decodeFromAssetsBy(svga!!, parseCompletion, isUrl = isUrl)

        // After a synchronous onError, onDestroy has already nulled callback, so this second
        // failure report does nothing.
        if(loadComplete.get()){
            callback?.onLoadFinished(false)
            onDestroy()
            return
        }

        SvgaCacheLoader.addLoader(this@SvgaLoader)
        // The message holds the loader weakly, so the queue does not keep it alive for the whole
        // timeout.
        SVGAParserHelper.Default.handler?.sendMessageDelayed(WeakReference(this@SvgaLoader), 1, timeout.toLong())
    }

    fun isUrl(isUrl: Boolean): SvgaLoader {
        this.isUrl = isUrl
        return this
    }

    fun loops(loops: Int): SvgaLoader {
        this.loops = loops
        return this
    }

    /**
     * Once callback is null, onFinished and checkFinished return early, so late item or timeout
     * reports have no effect.
     */
    fun onDestroy() {
        callback = null
        imageViewReference = null
        videoItem = null
        synchronized(this) {
            items.forEach {
                it.stopLoad()
            }
            items.clear()
        }
        SvgaCacheLoader.removeLoader(this@SvgaLoader)
    }

    /**
     * Reports after onDestroy are ignored.
     */
    override fun onFinished(replace: SvgaItem) {
        if(callback == null) {
            return
        }
        synchronized(this) {
            this.items.remove(replace)
        }
        checkFinished()
    }

    /**
     * Example: with two items and the parse done first, the first call sees size 2 and returns;
     * each onFinished removes one item, and at size 0 the drawable, loops and Forward fill mode
     * are applied, playback starts if autoStart is set, and success is reported.
     */
    internal fun checkFinished() {
        synchronized(this) {
            if(callback == null) {
                return
            }
            if(!loadComplete.get() || loadFinished.get()) {
                return
            }
            if(items.size == 0) {
                if(!onlyLoad && videoItem != null) {
                    imageViewReference?.get()?.setImageDrawable(SVGADrawable(videoItem!!, dynamicEntity))
                    imageViewReference?.get()?.clearsAfterStop = clearsAfterStop
                    imageViewReference?.get()?.loops = loops
                    imageViewReference?.get()?.fillMode = SVGAImageView.FillMode.Forward
                    if (autoStart) {
                        imageViewReference?.get()?.startAnimation()
                    }
                }
                // Also reached when videoItem is still null, as after timeoutFinished before a
                // parse result; then no drawable is set.
                callback?.onLoadFinished(true)
                loadFinished.set(true)
            }
        }
    }

    fun onlyLoad(onlyLoad: Boolean): SvgaLoader {
        this.onlyLoad = onlyLoad
        return this
    }

    fun replace(item : SvgaItem): SvgaLoader {
        synchronized(this) {
            items.add(item)
        }
        return this
    }

    /**
     * Returns the builder rather than the loader, so the chain continues on the image item, which
     * is already queued.
     */
    fun replaceImage(forKey: String): SvgaImage.Builder {
        val builder = SvgaImage.Builder(forKey)
        this.replace(builder)
        return builder
    }

    fun replaceText(forKey: String): SvgaText.Builder {
        val builder = SvgaText.Builder(forKey)
        this.replace(builder)
        return builder
    }

    /**
     * Each key is applied to dynamicEntity, the same object passed to items and to the drawable.
     */
    fun setClickArea(vararg forKey: String): SvgaLoader {
        forKey.forEach {
            this@SvgaLoader.dynamicEntity.setClickArea(it)
        }
        return this
    }

    fun setHidden(value: Boolean, vararg forKey: String): SvgaLoader {
        forKey.forEach {
            this@SvgaLoader.dynamicEntity.setHidden(value, it)
        }
        return this
    }

    fun speed(speed: Float): SvgaLoader {
        this.speed = speed
        return this
    }

    fun timeout(timeout: Int): SvgaLoader {
        this.timeout = timeout
        return this
    }

    /**
     * Marks the load complete so a later parse result is dropped, tells each pending item to time
     * out, then clears the list so checkFinished can finish with whatever has loaded.
     */
    fun timeoutFinished() {
        loadComplete.set(true)
        synchronized(this) {
            items.forEach {
                it.timeout()
            }
            items.clear()
        }
        checkFinished()
    }

    fun volume(volume: Float): SvgaLoader {

        this.volume = volume
        return this
    }
}
