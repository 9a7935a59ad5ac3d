/*
 * Shows the pages of an open PdfRenderer in a ViewPager, with each page drawn at the fixed
 * pageWidth × pageHeight into a bitmap. Each page gets a freshly inflated view. Rendered bitmaps
 * are kept in a map keyed by page index, and destroyItem recycles and drops the entry for its
 * position. updatePageSize empties the caches and notifies the pager. Because getItemPosition
 * always answers POSITION_NONE, the pager then rebuilds every page at the new size.
 */
package com.sybenor.sybenor.pdf.render

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.sybenor.sybenor.R

/**
 * 自定义PDF页面适配器
 */
@SuppressLint("NotifyDataSetChanged")
class PdfPageAdapter(
    private val context: Context,
    private val pdfRenderer: PdfRenderer,
    private var pageWidth: Int,
    private var pageHeight: Int
) : PagerAdapter() {

    // 绘制页面图片的缓存
    private val bitmapCache = mutableMapOf<Int, Bitmap>()

    // 视图缓存
    private val viewCache = mutableMapOf<Int, View>()

    override fun getCount(): Int {
        return pdfRenderer.pageCount
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the inflated view itself as the page key, so a plain equality
        // check pairs a view with its key.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_pdf_page, container, false)
        val imageView = view.findViewById<ImageView>(R.id.pdf_page_image)

        // A null result (non-positive size or a failed render) leaves the ImageView with whatever
        // image the layout gives it.
        val bitmap = renderPage(position)
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
        }

        container.addView(view)
        viewCache[position] = view
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        viewCache.remove(position)

        // 清理位图
        bitmapCache[position]?.recycle()
        // Dropping the recycled bitmap from the map keeps renderPage from handing out a bitmap
        // that can no longer be drawn; the page is rendered again if the position comes back.
        bitmapCache.remove(position)
    }

    override fun getItemPosition(`object`: Any): Int {
        // Reporting every page as gone makes notifyDataSetChanged destroy and re-instantiate all
        // pages, which is how a size change reaches pages already shown.
        return PagerAdapter.POSITION_NONE
    }

    /**
     * 渲染PDF页面为Bitmap
     */
    private fun renderPage(pageIndex: Int): Bitmap? {
        // 使用缓存
        bitmapCache[pageIndex]?.let {
            return it
        }

        try {
            // Bitmap.createBitmap rejects a zero or negative dimension, so such a size yields no
            // bitmap and a blank page.
            if (pageWidth <= 0 || pageHeight <= 0) {
                return null
            }

            // 打开当前页面
            val page = pdfRenderer.openPage(pageIndex)

            // 创建位图，使用计算出的页面尺寸
            val bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888)

            // 填充白色背景
            bitmap.eraseColor(android.graphics.Color.WHITE)

            // 渲染PDF页面到位图
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

            // 关闭页面
            page.close()

            // 缓存位图
            bitmapCache[pageIndex] = bitmap

            return bitmap

        } catch (e: Exception) {
            // Any failure, such as a page index out of range, turns into a null bitmap instead of
            // an exception in the pager.
            e.printStackTrace()
            return null
        }
    }

    /**
     * 清理缓存
     */
    fun clearCache() {
        // Bitmaps still attached to page views are recycled as well; updatePageSize relies on the
        // following notifyDataSetChanged to replace those views.
        bitmapCache.values.forEach { it.recycle() }
        bitmapCache.clear()
        viewCache.clear()
    }

    /**
     * 更新页面尺寸（如果需要）
     */
    fun updatePageSize(newWidth: Int, newHeight: Int) {
        // An unchanged size does nothing; for example, going from 1080×1400 to 720×933 drops every
        // bitmap and rebuilds all pages.
        if (pageWidth != newWidth || pageHeight != newHeight) {
            this.pageWidth = newWidth
            this.pageHeight = newHeight
            clearCache()
            notifyDataSetChanged()
        }
    }

    companion object {
        private const val TAG = "PdfPageAdapter"
    }
}
