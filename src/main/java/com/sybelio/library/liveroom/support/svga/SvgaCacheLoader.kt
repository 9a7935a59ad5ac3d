/*
 * Acts as a process-wide registry and cache hook for SVGA playback. It keeps the live SvgaBuilder
 * and SvgaLoader instances in two lists under one lock, so releaseCache can destroy all of them.
 * initCache installs a bitmap provider in SVGABitmapPool that borrows and returns bitmaps through the Glide
 * bitmap pool of the current activity. releaseCache removes that provider, stops file loads and
 * then destroys every tracked builder and loader. The two getBitmap helpers decode local files on
 * the calling thread and return null on any failure.
 */
package com.sybelio.library.liveroom.support.svga

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGABitmapPool
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.support.file.FileCacheLoader
import com.sybelio.library.liveroom.support.svga.v2.SvgaLoader

object SvgaCacheLoader {

    /**
     * Guards both lists. During releaseCache, each builder's onDestroy calls removeBuilder, which
     * takes this lock again on the same thread; synchronized is reentrant, so that does not
     * deadlock.
     */
    private val lock = Any()

    @Deprecated("废弃")
    private val builders: MutableList<SvgaBuilder> = mutableListOf()

    private val  loaders: MutableList<SvgaLoader> = mutableListOf()

    @Deprecated("废弃")
    @JvmStatic
    fun addBuilder(builder: SvgaBuilder) {
        synchronized(lock) {
            // Duplicates are ignored, so calling into twice on one builder registers it once.
            if (!builders.contains(builder)) {
                builders.add(builder)
            }
        }
    }

    @Deprecated("废弃")
    @JvmStatic
    fun removeBuilder(builder: SvgaBuilder) {
        synchronized(lock) {
            builders.remove(builder)
        }
    }

    @JvmStatic
    fun addLoader(builder: SvgaLoader) {
        synchronized(lock) {
            if (!loaders.contains(builder)) {
                loaders.add(builder)
            }
        }
    }

    @JvmStatic
    fun removeLoader(builder: SvgaLoader) {
        synchronized(lock) {
            loaders.remove(builder)
        }
    }

    @JvmStatic
    fun initCache() {
        FileCacheLoader.Default.init()
        SVGABitmapPool.setProvider(object : SVGABitmapPool.Provider {

            // Returns null when the current activity is missing or invalid; otherwise it takes a
            // width x height bitmap of the given config from Glide's pool.
            override fun get(width: Int, height: Int, config: Bitmap.Config?): Bitmap? {
                val activity = LiveRoomLibraryConfig.getActivity()
                if (SystemUtil.isActivityInviladate(activity)) {
                    return null
                }
                return Glide.get(activity!!).bitmapPool[width, height, config]
            }

            override fun put(bitmap: Bitmap?) {
                if (bitmap != null) {
                    val activity = LiveRoomLibraryConfig.getActivity()
                    if (SystemUtil.isActivityInviladate(activity)) {
                        return
                    }
                    Glide.get(activity!!).bitmapPool.put(bitmap)
                }
            }

            override fun recycle(bitmap: Bitmap?) {

            }
        })
    }

    @JvmStatic
    fun releaseCache() {
        FileCacheLoader.Default.onDestory()
        // Passing null removes the provider installed by initCache.
        SVGABitmapPool.setProvider(null)
        stopAllAsyncLoad()
        synchronized(lock) {
            if (builders.size >= 1) {
                // Walks backwards because each builder's onDestroy calls removeBuilder, which
                // shrinks the list. With 3 builders it visits indices 2, 1 and 0, and each removal
                // only shifts positions already visited.
                for (i in builders.size-1 downTo 0) {
                    builders[i].onDestroy()
                }
            }
            if (loaders.size >= 1) {
                // The reverse walk keeps the remaining indices valid even if a loader's onDestroy
                // removes it from this list.
                for (i in loaders.size-1 downTo 0) {
                    loaders[i].onDestroy()
                }
            }
        }
    }

    /**
     * Decodes the file at url directly; a null url or any thrown error gives null.
     */
    fun getBitmapFromPath(url: String?): Bitmap? {
        if (url == null) {
            return null
        }

        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeFile(url)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return bitmap
    }

    /**
     * Maps url to a cached file path through FileCacheLoader and decodes that file; a null url, no
     * path, or a decode error all give null.
     */
    fun  getBitmapFromUrl(url: String?): Bitmap?  {
        if (url == null) {
            return null
        }

        var bitmap: Bitmap? = null
        val path = FileCacheLoader.getFilePath(url)
        if (path != null) {
            try {
                bitmap = BitmapFactory.decodeFile(path)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        return bitmap
    }


    /**
     * releaseCache calls this before it destroys the builders and loaders.
     */
    fun  stopAllAsyncLoad()  {
        FileCacheLoader.stopAllLoad()
    }
}
