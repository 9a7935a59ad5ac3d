/*
 * Binds the pages of an open PdfRenderer to RecyclerView items, rendering a page on bind into a
 * bitmap of the fixed pageWidth × pageHeight. Rendered bitmaps go into an LruCache of five
 * entries, each entry counting as one because sizeOf is not overridden. Scrolling back to a
 * recently shown page reuses its bitmap instead of rendering again. Bitmaps pushed out by the LRU
 * are only dropped, not recycled, since an item may still show them. Explicit removals and
 * clearCache recycle.
 */
package com.sybenor.sybenor.pdf.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R

/**
 * PDF页面适配器 - 使用RecyclerView作为适配器
 */
class PdfRecyclerAdapter(
    private val context: Context,
    private val pdfRenderer: PdfRenderer,
    private val pageWidth: Int,
    private val pageHeight: Int
) : RecyclerView.Adapter<PdfRecyclerAdapter.PdfPageViewHolder>() {

    // 使用LruCache管理Bitmap缓存
    private val bitmapCache = BitmapLruCache()

    companion object {
        private const val TAG = "PdfRecyclerAdapter"
    }

    /**
     * ViewHolder
     */
    class PdfPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.pdf_page_image)
    }

    /**
     * 渲染PDF页面为Bitmap
     */
    private fun renderPage(pageIndex: Int): Bitmap? {
        // 使用缓存
        bitmapCache[pageIndex]?.let {
            // A recycled bitmap cannot be drawn, so it is removed and the page falls through to a
            // fresh render.
            if (!it.isRecycled) {
                return it
            } else {
                // 缓存的位图已被回收，移除它
                bitmapCache.remove(pageIndex)
            }
        }

        try {
            // Bitmap.createBitmap rejects non-positive dimensions, so such a size gives null
            // without opening the page.
            if (pageWidth <= 0 || pageHeight <= 0) {
                return null
            }

            // 打开当前页面
            val page = pdfRenderer.openPage(pageIndex)

            // 创建位图
            val bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888)

            // 填充白色背景
            bitmap.eraseColor(android.graphics.Color.WHITE)

            // 渲染PDF页面到位图
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

            // 关闭页面
            page.close()

            // 缓存位图
            bitmapCache.put(pageIndex, bitmap)

            // The put can push out the least recently used page; for example, rendering page 5
            // after pages 0–4 drops page 0 without recycling it.
            return bitmap

        } catch (e: Exception) {
            // On any failure the bind leaves the holder's ImageView unchanged.
            e.printStackTrace()
            return null
        }
    }

    /**
     * 清理缓存
     */
    fun clearCache() {
        // Evicted entries are not recycled by entryRemoved, so the cached bitmaps are recycled here.
        val bitmaps = bitmapCache.snapshot().values
        // The values are copied before evictAll because evictAll empties the map they are read
        // from.
        bitmapCache.evictAll()
        bitmaps.forEach { if (!it.isRecycled) it.recycle() }
    }
    
    /**
     * LruCache子类，在entryRemoved时回收非驱逐的Bitmap
     */
    private class BitmapLruCache : LruCache<Int, Bitmap>(5) {
        /**
         * LruCache calls this with evicted true when the size limit or evictAll drops an entry,
         * and with evicted false for remove() or when put replaces a key.
         */
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: Bitmap, newValue: Bitmap?) {
            // 当条目被移除（非驱逐）时，回收Bitmap
            recycleEvicted(evicted, key, oldValue, newValue)
        }
        
        private fun recycleEvicted(evicted: Boolean, key: Int, oldValue: Bitmap, newValue: Bitmap?) {
            // Exceptions are swallowed here so that recycling cannot fail the put, remove or
            // evictAll that triggered the callback.
            try {
                // A bitmap removed in renderPage is already recycled and is skipped here.
                // An evicted bitmap may still be shown by a view, so it is left to the GC.
                if (!evicted && !oldValue.isRecycled) {
                    oldValue.recycle()
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfPageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_pdf_page, parent, false)
        return PdfPageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PdfPageViewHolder, position: Int) {
        // 动态设置ImageView的尺寸
        val layoutParams = holder.imageView.layoutParams
        // Every item gets the same box, computed from the first page's aspect ratio, so pages with
        // other proportions are drawn into that box as well.
        layoutParams.width = pageWidth
        layoutParams.height = pageHeight
        holder.imageView.layoutParams = layoutParams

        // Rendering runs inside the bind call, so each newly bound page is drawn before the item
        // is laid out.
        val bitmap = renderPage(position)
        if (bitmap != null) {
            holder.imageView.setImageBitmap(bitmap)
        }
    }

    override fun onViewRecycled(holder: PdfPageViewHolder) {
        super.onViewRecycled(holder)
        // 清理bitmap引用
        holder.imageView.setImageBitmap(null)
    }

    override fun getItemCount(): Int {
        // The item count comes straight from the renderer, so the list always has one item per PDF
        // page.
        return pdfRenderer.pageCount
    }
}
