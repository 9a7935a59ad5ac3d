/*
 * Supplies the badge image and title for a streak of consecutive right answers. prepareLoad
 * replaces the server-provided entries in _imageMap and asks FileCacheLoader to fetch their
 * pictures. getDrawable and getTitle then look up the streak, capping it at 10, and prefer the
 * server entry over the bundled defaults for 3 to 10. A streak below 3 with no server entry yields
 * null and an empty title.
 */
package com.sybelio.library.liveroom.os.chat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.socket.kodec.ContinueRightData
import com.sybelio.library.liveroom.support.file.FileCacheLoader
import com.sybelio.library.liveroom.support.image.CourseImageLoader

object ContinueRightImageLoader {
    /**
     * Keyed by streak count, holding only entries that arrived with a non-empty pic_url.
     */
    private val _imageMap = mutableMapOf<Int, TotalRightItem>()

    /**
     * Returns null when the path is null or FileCacheLoader has no local file for it yet; any
     * throwable raised while decoding is caught and also ends in null.
     */
    private fun getBitmapDrawable(target: Context, path: String?): Drawable? {
        var bitmapDrawable: BitmapDrawable? = null
        if (path == null) {
            return null
        }
        val filePath = FileCacheLoader.getFilePath(path) ?: return null
        try {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_4444
            options.inPurgeable = true
            options.inInputShareable = true
            val bitmap = BitmapFactory.decodeFile(filePath, options) ?: return null
            bitmapDrawable = BitmapDrawable(target.resources, bitmap)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return bitmapDrawable
    }

    /**
     * Bundled fallbacks: streak counts 3 to 10, each with a title and a drawable resource.
     */
    private val defaultMap = mapOf<Int, TotalRightItem>(
        Pair(3, TotalRightItem(3, "童生", R.drawable.live_os_common_continue_three_3s)),
        Pair(4, TotalRightItem(4, "秀才", R.drawable.live_os_common_continue_four_3s)),
        Pair(5, TotalRightItem(5, "举人", R.drawable.live_os_common_continue_five_3s)),
        Pair(6, TotalRightItem(6, "贡士", R.drawable.live_os_common_continue_six_3s)),
        Pair(7, TotalRightItem(7, "进士", R.drawable.live_os_common_continue_seven_3s)),
        Pair(8, TotalRightItem(8, "探花", R.drawable.live_os_common_continue_eight_3s)),
        Pair(9, TotalRightItem(9, "榜眼", R.drawable.live_os_common_continue_nine_3s)),
        Pair(10, TotalRightItem(10, "状元", R.drawable.live_os_common_continue_legendary_3s))
    )


    fun getDrawable(mCtx: Context, continueRightNum: Int): Drawable? {
        // Any count above 9 uses the entry for 10, so a streak of 15 shows the same badge as 10.
        val actualNum = if (continueRightNum > 9) {
            10
        } else {
            continueRightNum
        }
        var bitmapDrawable: Drawable? = null
        bitmapDrawable = getBitmapDrawable(mCtx, _imageMap[actualNum]?.picUrl)
        // This is reached when there is no server entry, the picture is not cached yet, or
        // decoding failed.
        if (bitmapDrawable == null) {
            // fall back to the bundled default image
            if (defaultMap.containsKey(actualNum)) {
                bitmapDrawable = CourseImageLoader.getDrawable(mCtx, defaultMap[actualNum]?.defaultId ?: 0)
            }
        }
        return bitmapDrawable
    }

    fun getTitle(continueRightNum: Int): String {
        var realNum = continueRightNum
        if (realNum > 9) {
            realNum = 10
        }

        // A server entry exists whenever a URL was supplied, so the title can come from the server
        // even while the image falls back to the bundled default.
        return if (_imageMap.containsKey(realNum)) {
            _imageMap[realNum]?.title ?: ""
        } else {
            defaultMap[realNum]?.title ?: ""
        }
    }

    fun prepareLoad(continueRightData: List<ContinueRightData?>?) {
        // Old entries are cleared first, so counts missing from the new list fall back to the
        // defaults. With a duplicate continue_right, the later item wins in the map, but both URLs
        // are still queued.
        _imageMap.clear()
        val urlList = mutableListOf<String>()
        continueRightData?.forEach {
            if (it != null) {
                val url = it.pic_url ?: ""
                if (url.isNotEmpty()) {
                    _imageMap[it.continue_right] = TotalRightItem(it.continue_right, it.title, url)
                    urlList.add(url)
                }
            }
        }
        FileCacheLoader.startLoad(urlList)
    }

    /**
     * Only the map is cleared, and FileCacheLoader is not touched.
     */
    fun releaseAll() {
        _imageMap.clear()
    }

}
