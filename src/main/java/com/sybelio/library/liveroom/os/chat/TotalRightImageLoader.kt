/*
 * Supplies the picture and title shown for a run of consecutive correct answers. prepareLoad
 * records server pictures by count and starts caching them through FileCacheLoader. getDrawable
 * and getTitle then prefer those entries and fall back to bundled defaults for counts 3 to 7. Any
 * count above 6 maps to key 7.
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

object TotalRightImageLoader {
    /**
     * Server items keyed by count. prepareLoad replaces the whole set and keeps only items with a
     * non-empty pic_url.
     */
    private val _imageMap = LinkedHashMap<Int, TotalRightItem>()

    private val defaultMap = LinkedHashMap<Int, TotalRightItem>().apply {
        put(3, TotalRightItem(3, "3对", R.drawable.live_os_common_total_three))
        put(4, TotalRightItem(4, "4对", R.drawable.live_os_common_total_four))
        put(5, TotalRightItem(5, "5对", R.drawable.live_os_common_total_five))
        put(6, TotalRightItem(6, "6对", R.drawable.live_os_common_total_six))
        put(7, TotalRightItem(7, "超神", R.drawable.live_os_common_total_seven))
    }

    /**
     * Returns null when there is no path or FileCacheLoader has no local file yet, so a picture
     * still downloading falls back to the default.
     */
    private fun getBitmapDrawable(target: Context, path: String?): Drawable? {
        if (path == null) {
            return null
        }
        val imagePath = FileCacheLoader.getFilePath(path) ?: return null
        var drawable: BitmapDrawable? = null
        try {
            val opts = BitmapFactory.Options()
            opts.inPreferredConfig = Bitmap.Config.ARGB_4444
            opts.inPurgeable = true
            opts.inInputShareable = true
            val bitmap = BitmapFactory.decodeFile(imagePath, opts)
            if (bitmap != null) {
                drawable = BitmapDrawable(target.resources, bitmap)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return drawable
    }

    fun getDrawable(mCtx: Context, totalRightNum: Int): Drawable? {
        // Clamps the count, so 9 reads key 7 and 5 reads key 5. Counts below 3 have no default, so
        // without a server item the result is null.
        val item = _imageMap[if (totalRightNum > 6){
            7
        }else{
            totalRightNum
        }]
        return getBitmapDrawable(mCtx, item?.picUrl) ?: run {
            if (defaultMap.containsKey(if (totalRightNum > 6){
                    7
                }else{
                    totalRightNum
                })){
                val defaultRes = defaultMap[if (totalRightNum > 6){
                    7
                }else{
                    totalRightNum
                }]?.defaultId?:0
                CourseImageLoader.getDrawable(mCtx, defaultRes)
            }else{
                null
            }
        }
    }

    fun getTitle(totalRightNum: Int): String {
        // A server item for the key wins even if its title is null, which gives an empty string
        // instead of the default title.
        val ttl = if (_imageMap.containsKey(if (totalRightNum > 6){
                7
            }else{
                totalRightNum
            })){
            _imageMap[if (totalRightNum > 6){
                7
            }else{
                totalRightNum
            }]?.title
        }else{
            defaultMap[if (totalRightNum > 6){
                7
            }else{
                totalRightNum
            }]?.title
        }
        return ttl ?: ""
    }

    /**
     * Must run before getDrawable or getTitle can use server pictures. A null list just clears the
     * map and starts an empty load.
     */
    fun prepareLoad(continueRightData: List<ContinueRightData>?) {
        _imageMap.clear()
        val urls = ArrayList<String>()
        continueRightData?.forEach {
            it?.let {
                val url = it.pic_url ?: ""
                if (url.isNotEmpty()) {
                    _imageMap[it.continue_right] = TotalRightItem(it.continue_right, it.title, url)
                    urls.add(url)
                }
            }
        }
        FileCacheLoader.startLoad(urls)
    }

    fun releaseAll() {
        _imageMap.clear()
    }
}
