/*
 * A FrameLayout that shows a PDF file as a vertical list of page images with a "current/total"
 * page label. loadPdf opens the file and a PdfRenderer, then posts setupAdapter so that the view's
 * width is known. setupAdapter derives one size for all pages from that width and the first page's
 * aspect ratio, then installs a PdfRecyclerAdapter. Every scroll updates the label to the page
 * with the largest visible area. release, which also runs on detach, clears the adapter's cache
 * and closes the renderer and then the file descriptor.
 */
package com.sybenor.sybenor.pdf.render

import android.content.Context
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import java.io.File
import java.io.IOException

/**
 * PDF render view
 * Use PdfRenderer with RecyclerView for vertical scrolling PDF display
 */
class PdfRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var pdfRenderer: PdfRenderer? = null
    /**
     * Stays open while pdfRenderer reads from it, and is closed after the renderer in release.
     */
    private var fileDescriptor: ParcelFileDescriptor? = null
    private var adapter: PdfRecyclerAdapter? = null
    
    // 页面的实际尺寸
    private var pageWidth = 0
    /**
     * Both sizes are 0 until setupAdapter runs. After that, pageWidth is the view width minus 5dp
     * on each side, and pageHeight follows the first page's height-to-width ratio.
     */
    private var pageHeight = 0

    /**
     * Receives the page count once the adapter is installed, or 0 when opening fails or there is
     * no room for a page. It is not called for a missing file or a document with no pages.
     */
    private var onLoadCompleteListener: ((Int) -> Unit)? = null

    // RecyclerView
    private val recyclerView: RecyclerView
    // 页码指示器
    private val pageIndicator: android.widget.TextView

    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_pdf_render, this, true)
        
        recyclerView = findViewById(R.id.pdf_recycler_view)
        pageIndicator = findViewById(R.id.page_indicator)
        
        // 配置RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.setHasFixedSize(false)
        
        // 配置PDF页面背景（非全黑）
        recyclerView.setBackgroundColor(android.graphics.Color.parseColor("#999999"))
        
        // 添加页面间距装饰器
        val spacingPx = (5 * context.resources.displayMetrics.density).toInt()  // 5dp
        // This is the same 5dp that setupAdapter subtracts twice from the width; at density 3.0 it
        // gives 15px.
        recyclerView.addItemDecoration(PdfPageItemDecoration(spacingPx))
        
        // 添加滚动监听器来更新页码
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // This runs on every scroll step, so the scan of visible items in updatePageIndicator
            // repeats for each movement.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 滚动时更新页码
                updatePageIndicator()
            }
        })
    }

    /**
     * Load PDF file
     */
    fun loadPdf(pdfFile: File) {
        if (!pdfFile.exists()) {
            // A missing file returns quietly, without opening anything or calling the listener.
            return
        }

        try {
            // Create file descriptor
            fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)

            // Create PDF renderer
            pdfRenderer = PdfRenderer(fileDescriptor!!)
            
            val pageCount = pdfRenderer!!.pageCount
            // A document with no pages stops here. The renderer and descriptor stay open until
            // release, and the listener is not called.
            if (pageCount == 0) {
                return
            }

            // 延迟设置Adapter，确保View已经测量完成
            post {
                // setupAdapter reads width, which is 0 before the first layout; posting defers it
                // to a later pass of the message loop.
                setupAdapter()
            }

        } catch (e: IOException) {
            // An IOException means the file could not be opened or parsed as a PDF, and it is
            // reported as 0 pages.
            onLoadCompleteListener?.invoke(0)
        } catch (e: SecurityException) {
            // A SecurityException from PdfRenderer, as for a protected document, is also reported
            // as 0 pages.
            onLoadCompleteListener?.invoke(0)
        }
    }

    /**
     * Set up adapter and load first page
     */
    private fun setupAdapter() {
        val renderer = pdfRenderer ?: return
        
        // 计算页面尺寸
        val containerWidth = width
        // 减去页面间距（两边各5dp）
        val spacingPx = (5 * context.resources.displayMetrics.density).toInt()
        // Example: a width of 1080px at density 3.0 gives a spacing of 15px, so pageWidth is 1080
        // − 30 = 1050.
        pageWidth = containerWidth - (spacingPx * 2)
        
        if (pageWidth > 0 && renderer.pageCount > 0) {
            // 获取第一页来计算高度比例
            val firstPage = renderer.openPage(0)
            // Example: a 612×792 first page gives a ratio of 1.294, so pageHeight = (1050 ×
            // 1.294).toInt() = 1358.
            val aspectRatio = firstPage.height.toFloat() / firstPage.width.toFloat()
            // PdfRenderer allows only one open page at a time, so this page must be closed before
            // the adapter opens pages to render.
            firstPage.close()
            
            // 根据宽度和比例计算高度
            pageHeight = (pageWidth * aspectRatio).toInt()
            
            // 创建并设置适配器，传递尺寸
            adapter = PdfRecyclerAdapter(context, renderer, pageWidth, pageHeight)
            recyclerView.adapter = adapter
            
            // RecyclerView设置完成后，等待布局更新以计算正确的当前页
            recyclerView.post {
                // Before the list has laid out its items, findFirstVisibleItemPosition returns -1.
                // Posting waits for that layout so the label shows the real page.
                updatePageIndicator()
            }
            
            onLoadCompleteListener?.invoke(renderer.pageCount)
        } else {
            onLoadCompleteListener?.invoke(0)
        }
    }

    /**
     * 更新页码指示器（直接在滚动时调用）
     */
    private fun updatePageIndicator() {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val totalPages = pdfRenderer?.pageCount ?: 0
        
        // Before loading, or after release, there are no pages, so the label is left as it is.
        if (totalPages == 0) return
        
        // 获取所有可见位置
        val firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPos = layoutManager.findLastVisibleItemPosition()
        
        var mostVisibleItem = firstVisibleItemPos
        var maxVisibleHeight = 0
        
        // When nothing is laid out both positions are -1 and the label is not touched.
        if (firstVisibleItemPos >= 0 && lastVisibleItemPos >= 0) {
            // 遍历可见范围内的所有项目
            for (i in firstVisibleItemPos..lastVisibleItemPos) {
                val view = layoutManager.findViewByPosition(i)
                if (view != null) {
                    val itemTop = view.top
                    val itemBottom = view.bottom
                    val itemHeight = view.height
                    
                    // 计算项目在可视区域内的可见高度
                    val visibleTop = maxOf(itemTop, 0)
                    val visibleBottom = minOf(itemBottom, recyclerView.height)
                    // Each item is clipped to the list's bounds; with a list height of 2000, an
                    // item spanning -300..1058 has 1058 visible pixels.
                    val visibleHeight = maxOf(0, visibleBottom - visibleTop)
                    
                    // 选可见面积最大的项
                    val visibleArea = visibleHeight * view.width
                    
                    // maxVisibleHeight holds an area, not a height. Because the comparison is
                    // strict, a tie keeps the earlier page.
                    if (visibleArea > maxVisibleHeight) {
                        maxVisibleHeight = visibleArea
                        mostVisibleItem = i
                    }
                }
            }
            
            // mostVisibleItem starts at firstVisibleItemPos, which is already non-negative here,
            // so both choices come out the same.
            val currentPage = if (mostVisibleItem >= 0) mostVisibleItem else firstVisibleItemPos
            if (currentPage >= 0 && totalPages > 0) {
                // The 0-based index is shown 1-based: index 2 of 10 pages reads "3/10".
                pageIndicator.text = "${currentPage + 1}/$totalPages"
            }
        }
    }
    
    /**
     * 获取当前页码
     */
    fun getCurrentPage(): Int {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return 0
        // This gives the first visible item, which can differ from the most visible page shown in
        // the label. It returns -1 when nothing is laid out.
        return layoutManager.findFirstVisibleItemPosition()
    }

    /**
     * 获取总页数
     */
    fun getPageCount(): Int {
        return pdfRenderer?.pageCount ?: 0
    }
    
    /**
     * 跳转到指定页
     */
    fun scrollToPage(pageIndex: Int) {
        // Out-of-range indices are ignored; before loading getPageCount is 0, so every call is
        // ignored.
        if (pageIndex >= 0 && pageIndex < getPageCount()) {
            recyclerView.smoothScrollToPosition(pageIndex)
        }
    }

    /**
     * Release resources
     */
    fun release() {
        // The first close that throws skips the remaining steps, and the exception is discarded.
        try {
            // 清理适配器缓存
            recyclerView.adapter = null
            adapter?.clearCache()
            adapter = null
            
            // 关闭PDF渲染器
            pdfRenderer?.close()
            // The renderer is closed before the descriptor it reads from.
            pdfRenderer = null
            
            // 关闭文件描述符
            fileDescriptor?.close()
            fileDescriptor = null
        } catch (e: Exception) {
        }
    }

    /**
     * Set load complete listener
     */
    fun setOnLoadCompleteListener(listener: (Int) -> Unit) {
        // Errors from loadPdf reach the listener right away, but success arrives in a posted call.
        // The listener must therefore be set before loadPdf to hear about errors.
        this.onLoadCompleteListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detaching, the view holds no renderer, so reattaching it shows nothing until
        // loadPdf is called again.
        release()
    }

    companion object {
        private const val TAG = "PdfRenderView"
    }
}
