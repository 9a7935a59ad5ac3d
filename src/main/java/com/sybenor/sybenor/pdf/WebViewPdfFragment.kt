/*
 * Loads a page from a URL or an HTML string into a WebView laid out 1050 px wide, slices the
 * rendered page into bitmaps and writes them as pages of a PDF in the cache directory, then shows
 * that PDF in a PDFView with print and share buttons. Control runs from loadContent to the timed
 * 0–60% progress job on page start, then to onWebContentLoadFinished, a 3 s pause, and
 * generatePdfFromWebView on the IO dispatcher. That method hops back to the main thread with
 * runBlocking for every WebView call and moves progress from 60% to 100%, after which
 * loadPdfPreview, loadComplete and showPdfPreview follow. The coroutine scope, the WebView and the
 * contentLoaded and webViewReleased flags are shared by these steps. The WebView is destroyed once
 * the PDF is written, and results leave through the loaded and progress callbacks.
 */
package com.sybenor.sybenor.pdf

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.Looper
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.sybelio.download.CacheManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.ext.launchInLifecycle
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.utils.DateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.Locale

/**
 * WebView转PDF并支持预览操作的Fragment
 * 支持HTML内容和URL两种方式
 */
class WebViewPdfFragment : Fragment(), WebViewPdfBridge.WebContentLoadCallback, com.github.barteksc.pdfviewer.listener.OnPageChangeListener, com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener, com.github.barteksc.pdfviewer.listener.OnPageErrorListener {
    
    /**
     * 网页加载完成回调
     */
    override fun onWebContentLoadFinished(success: Boolean) {
        // This callback is registered with the WebViewPdfBridge instance that page scripts see as
        // "external". Success starts PDF generation and failure reports a null path. The call may
        // arrive off the main thread, so UI work goes through runOnUiThread or the Main-dispatched
        // scope.
        Log.d(TAG, "onWebContentLoadFinished called. Success: $success")
        // contentLoaded ends the timed progress loop early. renderTime is the time since
        // loadContent set loadStartTime, and it is later reported in whole seconds, so 4500 ms
        // becomes 4.
        if (success) {
            // 网页加载完成
            contentLoaded = true
            // 记录渲染时间
            renderTime = System.currentTimeMillis() - loadStartTime
            // 取消原有的进度更新任务
            loadProgressJob?.cancel()
            // 补齐进度后生成PDF
            scope.launch {
                // This runs on the Main-dispatched scope, so the 3 s wait does not block the
                // calling thread and is cancelled with the scope in onDestroyView.
                completeRemainingProgress()
            }
        } else {
            loadProgressJob?.cancel()
            // When the fragment is detached, activity is null and the failure is dropped without
            // invoking loadedCallback.
            activity?.runOnUiThread {
                onContentLoadFailed()
            }
        }
    }

    private lateinit var titleBar: CustomTitleBar
    /**
     * The WebView is laid out 1050 px wide in bindViews and resized to the full content height
     * before capture. It is destroyed right after the PDF is written, which webViewReleased
     * records.
     */
    private lateinit var webView: WebView

    /** The web view the page is drawn from (for the capture and scroll tasks). */
    internal fun getWebViewOf(): WebView = webView
    /**
     * The preview stays hidden until PDFView reports a positive page count.
     */
    private lateinit var pdfPreview: PDFView
    private lateinit var loadingContainer: FrameLayout
    private lateinit var progressPercent: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var btnLeft: TextView
    private lateinit var btnRight: TextView
    /**
     * This bar holds the print and share buttons and stays hidden until a PDF with at least one
     * page is shown.
     */
    private lateinit var btnBar: LinearLayout
    
    /**
     * The config is read from the arguments in onCreate. It is null when the fragment was not
     * built through newInstance, and then loadContent does nothing.
     */
    private var config: WebViewPdfConfig? = null
    /**
     * The path is set only after a PDF file was written, and print and share refuse to act while
     * it is null.
     */
    private var pdfPath: String? = null
    /**
     * The callback receives the PDF path on success, and each failure branch invokes it with null.
     */
    private var loadedCallback: ((pdfPath: String?) -> Unit)? = null
    private var progressCallback: ((progress: Int, progressText: String) -> Unit)? = null
    /**
     * This is the timed 0–60% job started on page start. It is cancelled when the page reports its
     * result or a load error occurs.
     */
    private var loadProgressJob: Job? = null
    private var contentLoaded = false
    /**
     * This flag is set after generatePdfFromWebView destroyed the WebView, so onDestroyView does
     * not destroy it a second time.
     */
    private var webViewReleased = false
    
    // 记录开始加载的时间
    private var loadStartTime: Long = 0
    // 记录网页渲染耗时（毫秒）
    private var renderTime: Long = 0
    
    /**
     * The Main dispatcher is combined with a SupervisorJob, so one failing child does not cancel
     * the others. The whole scope is cancelled in onDestroyView.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument, or one of another type, leaves config null instead of throwing.
        config = arguments?.getSerializable(ARG_CONFIG) as? WebViewPdfConfig
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 允许WebView绘制整个文档，必须在创建任何WebView之前调用
        try {
            // Inflating the layout below creates the WebView, so this call must come before
            // inflate. Without it, WebView.draw covers only the visible part of the document.
            // Throwable is caught so that inflation still happens if the call fails.
            WebView.enableSlowWholeDocumentDraw()
        } catch (e: Throwable) {
            Log.d(TAG, "enableSlowWholeDocumentDraw not available: ${e.message}")
        }
        return inflater.inflate(R.layout.fragment_webview_pdf, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        bindViews(view)
        // loadContent relies on the views and WebView settings prepared by bindViews, so the order
        // matters.
        loadContent()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun bindViews(view: View) {
        titleBar = view.findViewById(R.id.titleBar)
        // Only the left action does anything, and it finishes the hosting activity rather than
        // popping this fragment.
        titleBar.setTitleClickListener(object : CustomTitleBar.TitleClickListener {
            override fun onRightClick() {}
            override fun onLeftClick() {
                activity?.finish()
            }
            override fun onRightImageClick() {
            }

        })
        titleBar.setLeftImage(R.drawable.common_back_icon)
        btnLeft = view.findViewById(R.id.btn_left)
        btnRight = view.findViewById(R.id.btn_right)
        
        btnBar = view.findViewById(R.id.bottom_bar)
        btnBar.visibility = View.GONE
        
        btnLeft.setOnClickListener { onPrintClick(it) }
        btnRight.setOnClickListener { onShareClick(it) }
        
        
        webView = view.findViewById(R.id.webview_pdf)
        pdfPreview = view.findViewById(R.id.pdf_preview)
        loadingContainer = view.findViewById(R.id.loading_container)
        progressPercent = view.findViewById(R.id.progress_percent)
        progressBar = view.findViewById(R.id.progress_bar)
        
        // 启用JavaScript和DOM存储
        val webSettings = webView.settings
        // JavaScript is needed by the measuring scripts that evaluateJavascript runs later and by
        // the bridge registered below.
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        
        // 不改变缩放，让网页按自然宽度布局
        webSettings.useWideViewPort = false
        // With wide viewport and overview mode off, the page lays out at the WebView's own width
        // rather than a virtual viewport width.
        webSettings.loadWithOverviewMode = false
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        
        // 防止字体缩放
        webSettings.minimumFontSize = 1
        webSettings.minimumLogicalFontSize = 1
        // A text zoom of 100 and a minimum font size of 1 keep font settings from resizing the
        // text and so changing the measured height.
        webSettings.textZoom = 100
        
        // 设置布局算法
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        
        // 设置User-Agent为桌面版本
        webSettings.userAgentString = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.0.0 Safari/537.36"
        
        // 设置WebView布局宽度为1050像素
        val layoutParams = webView.layoutParams
        if (layoutParams != null) {
            // The width is in pixels, and generatePdfFromWebView falls back to it when the JS
            // width measurement yields 0.
            layoutParams.width = 1050
            webView.layoutParams = layoutParams
        }
        
        // 设置初始缩放为100%
        webView.setInitialScale(100)
        
        // 隐藏滚动条
        webView.isVerticalScrollBarEnabled = false
        // Scrollbars are turned off so they are not painted into the captured bitmaps.
        webView.isHorizontalScrollBarEnabled = false
        
        // 添加 JavaScript 接口
        webView.addJavascriptInterface(WebViewPdfBridge(this), "external")
    }

    /**
     * 打印按钮点击事件
     */
    private fun onPrintClick(view: View) {
        printPdf()
    }
    
    /**
     * 分享按钮点击事件
     */
    private fun onShareClick(view: View) {
        sharePdf()
    }

    /**
     * loadComplete calls this after a 1 s delay. A positive page count reveals the preview and the
     * print/share bar, while zero only hides the spinner and shows a toast. Exceptions are
     * swallowed.
     */
    private fun showPdfPreview(pagesCount: Int) {
        try {
            if (pagesCount > 0) {
                pdfPreview.visibility = View.VISIBLE
                hideLoading()
                btnBar.visibility = View.VISIBLE
                Log.d(TAG, "PDF preview shown with $pagesCount pages")
            } else {
                hideLoading()
                showToast("PDF加载失败: 页数为0")
            }
        } catch (e: Throwable) {
        }
    }

    private fun loadContent() {
        val cfg = config ?: return
        
        // 设置 WebViewClient
        webView.webViewClient = object : WebViewClient() {
            // This only logs, because generation is started by the bridge callback and not by
            // onPageFinished.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d(TAG, "Page loaded: $url")
            }
            
            // Each page start shows the spinner and restarts the timed progress job, since
            // startLoadProgress cancels any previous job.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoading("")
                startLoadProgress()
            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // The error stops progress, hides the spinner, shows the description and reports
                // null. No PDF is generated unless the bridge later reports success.
                super.onReceivedError(view, errorCode, description, failingUrl)
                Log.e(TAG, "Load error: $description")
                loadProgressJob?.cancel()
                hideLoading()
                showToast("$description")
                loadedCallback?.invoke(null)
            }
        }
        
        // 记录开始加载的时间
        loadStartTime = System.currentTimeMillis()
        
        // A non-empty url wins over htmlContent. With neither, a toast and a null result are
        // reported at once, and no spinner appears because no page starts.
        when {
            cfg.url.isNotEmpty() -> {
                webView.loadUrl(cfg.url)
            }
            cfg.htmlContent.isNotEmpty() -> {
                webView.loadDataWithBaseURL(null, cfg.htmlContent, "text/html", "UTF-8", null)
            }
            else -> {
                showToast("没有可加载的内容")
                loadedCallback?.invoke(null)
            }
        }
    }

    private fun onContentLoadFailed() {
        showToast("页面加载失败")
        loadedCallback?.invoke(null)
    }

    /**
     * 生成PDF并预览（PDF生成 -> 预览 -> 显示控制按钮）
     */
    private fun autoGeneratePdfAndPreview() {
        showLoading("")
        scope.launch {
            val startTime = System.currentTimeMillis()
            try {
                // This must stay off the main thread. The runBlocking(Dispatchers.Main) calls
                // inside generatePdfFromWebView would otherwise wait on the very thread they
                // block.
                val result = withContext(Dispatchers.IO) {
                    generatePdfFromWebView()
                }
                // A null result means generation threw or config was missing.
                // generatePdfFromWebView catches its own errors, so the catch below only sees
                // failures from the preview or the callbacks.
                if (result != null) {
                    pdfPath = result
                    // Both timings are cut to whole seconds by integer division, so 2999 ms
                    // becomes 2.
                    Log.d(TAG, "PDF generated successfully: $result")
                    // 计算PDF生成耗时
                    val pdfGenerationTime = System.currentTimeMillis() - startTime
                    // 上报统计数据（单位：秒）
                    StatsHelper.reportJsonEvent("mistake_notebook", "mistake_notebook_print_pdf_time", true, hashMapOf(
                        "number" to (config?.questionCount ?: 0),
                        "renderingTime" to (renderTime / 1000).toInt(),
                        "pdfTime" to (pdfGenerationTime / 1000).toInt()
                    ))
                    // The preview starts loading before the caller's callback runs. The spinner
                    // stays up until showPdfPreview or a preview error hides it.
                    loadPdfPreview(result)
                    // 调用加载完成回调
                    loadedCallback?.invoke(result)
                } else {
                    hideLoading()
                    showToast("")
                    loadedCallback?.invoke(null)
                }
            } catch (e: Throwable) {
                hideLoading()
                showToast("${e.message}")
                loadedCallback?.invoke(null)
            }
        }
    }

    /**
     * 网页加载完成后，将进度补到60%，等待3秒后生成PDF
     */
    private suspend fun completeRemainingProgress() {
        // Progress never moves backwards here, because a bar already at or above 60 is left alone.
        // The delay can be cancelled, so destroying the view during these 3 s stops generation
        // before it begins.
        if (progressBar.progress < 60) {
            updateProgress(60)
        }
        delay(3000)
        autoGeneratePdfAndPreview()
    }

    /**
     * 在PDF上绘制水印
     * 水印会绘制在页面的中央，可以通过 watermarkTextValue 和 watermarkAlphaValue 配置
     * 
     * @param canvas PDF canvas
     * @param text 水印文字
     * @param pageSize PDF页面尺寸
     * @param alpha 水印透明度（0-255）
     */
    private fun drawWatermark(canvas: Canvas, text: String, pageSize: Pair<Int, Int>, alpha: Int) {
        // Setting alpha after color replaces the full alpha of the grey. Out-of-range values are
        // clamped, so 300 becomes 255 and -10 becomes 0.
        val watermarkPaint = Paint().apply {
            color = 0xFF888888.toInt()           // 灰色
            this.alpha = alpha.coerceIn(0, 255) // 透明度（可配置）
            textSize = 40f                       // 字体大小
            isAntiAlias = true
            typeface = Typeface.DEFAULT_BOLD
        }

        // 计算水印文字位置（页面中央）
        val textWidth = watermarkPaint.measureText(text)
        // The text is drawn in unscaled page units. It is centred by shifting left by half its
        // width with its baseline on the page's middle. The canvas is then rotated -45° about that
        // centre, so the text runs from lower-left to upper-right.
        val x = pageSize.first / 2f
        val y = pageSize.second / 2f

        // 绘制水印（旋转45度）
        canvas.save()
        canvas.rotate(-45f, x, y)
        canvas.drawText(text, x - textWidth / 2, y, watermarkPaint)
        canvas.restore()
    }

    /**
     * 在后台线程生成PDF，涉及WebView的操作阻塞切换到主线程执行
     */
    private fun generatePdfFromWebView(): String? {
        // This runs on the IO dispatcher and blocks on the main thread for each WebView access.
        // Any throwable, including one from writing the file, becomes null, which the caller
        // reports as failure.
        return try {
        val cfg = config ?: return null
        
        // 生成到缓存目录的 pdf/cache 目录
        val cacheDirPath = getPdfCacheDir()
        // An empty name becomes the ISO date plus epoch millis. ".pdf" is added only when missing,
        // ignoring case, so "notes" becomes "notes.pdf" and "A.PDF" is kept. An existing file with
        // the same name is overwritten.
        val pdfName = cfg.name.ifEmpty { 
            "${DateUtils.formatDateIso(Date())}_${System.currentTimeMillis()}.pdf"
        }
        val fileName = if (pdfName.lowercase(Locale.ROOT).endsWith(".pdf")) pdfName else "$pdfName.pdf"
        val filePath = cacheDirPath + fileName
        
        val pdfFile = File(filePath)
        pdfFile.parentFile?.mkdirs()
        
        val pdfDocument = PdfDocument()
        
        // 使用JavaScript获取网页内容的完整宽高
        val contentWidth = measureWebContentWidth()
        // Each measurement waits at most 500 ms and yields 0 on a timeout or a non-integer result.
        // A 0 selects the fallbacks below.
        val contentHeight = measureWebContentHeight()
        Log.d(TAG, "WebView JS content width: $contentWidth")
        Log.d(TAG, "WebView JS content height: $contentHeight")

        // JS测量宽度失败时，先使用WebView的布局宽度，再使用测量值
        val capturedWidth = if (contentWidth <= 0) {
            // For width, the code first tries the layout width set in bindViews (1050) and then an
            // unconstrained measure of the WebView.
            runBlocking(Dispatchers.Main) {
                webView.layoutParams.width
            }.takeIf { it > 0 } ?: run {
                webView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                webView.measuredWidth
            }
        } else {
            contentWidth
        }
        
        val finalWidth = capturedWidth
        // For height, an unconstrained measure of the WebView is used when the JS height is 0.
        val finalHeight = if (contentHeight <= 0) {
            // 如果JS测量失败，使用WebView的测量值
            webView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            webView.measuredHeight
        } else {
            contentHeight
        }
        
        // 通知WebView使用完整内容高度重新布局
        runBlocking(Dispatchers.Main) {
            // 更新WebView的布局参数以适应完整内容
            val params = webView.layoutParams
            // The WebView is forced to the full content size with exact measure specs and layout.
            // Without this it keeps its on-screen height, and draw() would not cover the lower
            // pages.
            params.height = finalHeight
            webView.layoutParams = params
            
            // 强制WebView使用我们设置的完整尺寸进行测量和布局
            webView.measure(
                View.MeasureSpec.makeMeasureSpec(finalWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(finalHeight, View.MeasureSpec.EXACTLY)
            )
            webView.layout(0, 0, finalWidth, finalHeight)
            
            // 确保WebView不会显示垂直滚动条或裁剪内容
            webView.isVerticalScrollBarEnabled = false
            webView.isHorizontalScrollBarEnabled = false
            
            Log.d(TAG, "WebView resized to full content: ${finalWidth}${finalHeight}")
        }
        
        // 计算需要的分页数
        // config.pageSize.first 是目标PDF页面的宽度（像素），内容宽度缩放到页面宽度
        val scaleFactor = cfg.pageSize.first.toFloat() / finalWidth.toFloat()
        
        // 直接使用配置中的页面尺寸
        val pageWidth = cfg.pageSize.first
        // Take pageSize (600, 800) and 1050×3000 content as an example. scaleFactor = 600/1050 ≈
        // 0.571, the content renders 1714 high, and one page covers 800/0.571 = 1400 content
        // pixels. totalPages = (1714 + 799) / 800 = 3 by ceiling division.
        val pageHeight = cfg.pageSize.second
        
        // 内容按缩放比例换算后的高度
        val renderedContentHeight = (finalHeight * scaleFactor).toInt()
        // 一页在网页内容中对应的高度
        val contentPageHeight = pageHeight / scaleFactor
        
        // 计算页数
        val totalPages = (renderedContentHeight + pageHeight - 1) / pageHeight
        Log.d(TAG, "${finalWidth}x${finalHeight}")
        Log.d(TAG, "${pageWidth}x${pageHeight}")
        Log.d(TAG, "$totalPages")
        Log.d(TAG, "$totalPages")

        // 页面内容按2倍分辨率绘制
        val renderScale = 2f
        // Before capture, the main thread scrolls to each page's starting offset in turn. The
        // scroll is reset to the top after all pages are drawn.
        prefetchPages(totalPages, contentPageHeight.toInt())
        
        // 逐页截取WebView内容
        for (pageIndex in 0 until totalPages) {
            val pageNum = pageIndex + 1
            // The capture phase spans 60–100%, so with 3 pages it reports 73, 86 and 100.
            val progress = (pageNum * 40 / totalPages) + 60
            // 计算当前页对应的上下文Y坐标
            val pageStartY = (pageIndex * contentPageHeight).toInt()
            val pageEndY = ((pageIndex + 1) * contentPageHeight).toInt()
            // 确保最后一页不会超过总高度
            val endY = minOf(pageEndY, finalHeight)
            val actualPageHeight = endY - pageStartY
            
            Log.d(TAG, "$pageNum")
            Log.d(TAG, "$pageStartY")
            Log.d(TAG, "$endY")
            Log.d(TAG, "$actualPageHeight")
            Log.d(TAG, "$pageStartY$finalWidth, $endY)")
            Log.d(TAG, "公式: pageStartY = $pageIndex * $contentPageHeight = $pageStartY")
            Log.d(TAG, "公式: pageEndY = $pageNum * $contentPageHeight = $pageEndY$finalHeight$endY")
            
            // 按实际需要的高度创建 bitmap，避免无用数据
            val bitmap = renderPageBitmap(finalWidth, renderScale, actualPageHeight, pageStartY)
            // The bitmap is recycled in finally, even when drawing the page throws.
            try {
                val pageInfo = PdfDocument.PageInfo.Builder(
                    cfg.pageSize.first, 
                    cfg.pageSize.second, 
                    pageNum
                ).create()
                // Every PDF page has the configured size no matter how much content it holds, and
                // page numbers start at 1.
                val page = pdfDocument.startPage(pageInfo)
                val canvas = page.canvas
                canvas.drawColor(android.graphics.Color.WHITE)
                
                // 先保存状态
                canvas.save()
                
                // 通过 renderScale 放大后，再缩放回目标页面宽度
                val uniformScale = scaleFactor / renderScale
                // The bitmap holds twice the content pixels, so the scale divides by renderScale.
                // 2100 px × (0.571 / 2) ≈ 600, which is exactly the page width.
                canvas.scale(uniformScale, uniformScale)

                // 使用高质量的Paint配置
                val paint = Paint().apply {
                    isAntiAlias = true
                    isFilterBitmap = true
                    isDither = true
                }
                
                // 绘制bitmap到PDF页面
                canvas.drawBitmap(bitmap, 0f, 0f, paint)
                
                // 恢复状态
                canvas.restore()
                
                // 在每页上绘制水印（如果配置了）
                val watermarkText = cfg.watermarkText
                // The watermark is drawn after restore, so it uses page coordinates and sits on
                // top of the content on every page.
                if (!watermarkText.isNullOrEmpty()) {
                    drawWatermark(canvas, cfg.watermarkText, cfg.pageSize, cfg.watermarkAlpha)
                }
                
                pdfDocument.finishPage(page)
                // This is called from the IO thread, so updateProgress posts the change to the UI
                // thread.
                updateProgress(progress)
            } finally {
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }
        
        // 完成PDF生成后将WebView滚动回顶部
        runBlocking(Dispatchers.Main) {
            webView.scrollTo(0, 0)
        }
        
        pdfDocument.writeTo(FileOutputStream(pdfFile))
        pdfDocument.close()
        
        Log.d(TAG, "PDF created: $filePath")
        
        // 在PDF创建完成后，立即销毁WebView以释放内存
        runBlocking(Dispatchers.Main) {
            try {
                // 停止加载
                webView.loadUrl("about:blank")
                webView.clearHistory()
                webView.clearCache(true)
                
                // 从父容器移除WebView
                val parent = webView.parent
                if (parent is ViewGroup) {
                    parent.removeView(webView)
                }
                
                // 销毁WebView释放内存
                webView.destroy()
                webViewReleased = true
                Log.d(TAG, "WebView destroyed and memory released")
            } catch (e: Throwable) {
                Log.e(TAG, "Error destroying WebView: ${e.message}")
            }
        }
        
        filePath
        } catch (e: Throwable) {
            null
        }
    }
    
    /**
     * 预加载页面内容，在主线程逐页滚动WebView
     */
    private fun prefetchPages(totalPages: Int, pageHeight: Int) {
        // All scrolls run in one main-thread block. pageHeight is the per-page content height
        // truncated to an int, 1400 in the example.
        runBlocking(Dispatchers.Main) {
            for (pageIndex in 0 until totalPages) {
                webView.scrollTo(0, pageIndex * pageHeight)
            }
        }
    }

    private fun renderPageBitmap(width: Int, scale: Float, actualHeight: Int, offsetY: Int): Bitmap {
        // The canvas is scaled by scale and shifted up by offsetY, so the WebView's rows from
        // offsetY to offsetY + actualHeight land in the bitmap. Width 1050, scale 2 and height 200
        // give a 2100×400 ARGB_8888 bitmap. A zero height makes createBitmap throw, which the
        // caller turns into null. The caller owns the returned bitmap.
        return runBlocking(Dispatchers.Main) {
            val bitmap = Bitmap.createBitmap(
                (width * scale).toInt(),
                (actualHeight * scale).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            canvas.apply {
                scale(scale, scale)
                // 向上移动到当前页的起始位置
                translate(0f, -offsetY.toFloat())
                webView.draw(this)
            }
            bitmap
        }
    }

    /**
     * 获取PDF缓存目录路径
     * 位于CacheManager缓存目录下的 pdf/cache 目录
     * 
     * @return PDF缓存目录的路径（以"/"结尾）
     */
    private fun getPdfCacheDir(): String {
        // 使用CacheManager获取缓存目录
        return CacheManager.getInstance().getCacheDirectory().path + "/pdf/cache/";
    }

    /**
     * 测量WebView中网页内容的完整高度
     * 使用JavaScript在原始CSS像素坐标系中获取渲染高度
     * 
     * 1. 使用JavaScript测量得到的高度是CSS像素（逻辑分辨率）
     * 2. 直接使用JS返回值进行分页，不做额外的缩放或设备相关计算
     * 
     * 最多等待500毫秒，失败时返回0
     */
    private fun measureWebContentHeight(): Int {
        // The script is posted on the main thread, and then the calling thread waits on the latch
        // for up to 500 ms while the callback runs on the main thread. This needs a non-main
        // caller, because on the main thread the callback could not run until the wait had ended.
        return try {
            val latch = java.util.concurrent.CountDownLatch(1)
            var result = 0
            
            // 使用JavaScript在原始CSS像素坐标系中获取最终渲染高度
            // 不乘以任何设备相关因子，直接返回CSS像素值
            val js = """
                (function() {
                    var body = document.body;
                    var html = document.documentElement;
                    var height = Math.max(
                        body.scrollHeight,
                        body.offsetHeight,
                        html.clientHeight,
                        html.scrollHeight,
                        html.offsetHeight
                    );
                    // 直接返回CSS像素，不要乘以devicePixelRatio
                    // WebView.draw()使用的是密度无关像素
                    return Math.round(height);
                })();
            """.trimIndent()
            
            runBlocking(Dispatchers.Main) {
                webView.evaluateJavascript(js) { jsResult ->
                    try {
                        // 解析JavaScript返回的结果（已经是CSS像素值）
                        val cleanedResult = jsResult?.trim() ?: "0"
                        // evaluateJavascript passes back the JSON form of the value, such as
                        // "3000". A result of "null" or any non-integer text becomes 0.
                        result = cleanedResult.toIntOrNull() ?: 0
                        Log.d(TAG, "JS height result: $jsResult -> $result")
                    } catch (e: Throwable) {
                        Log.d(TAG, "Error parsing height from JS: $jsResult")
                    }
                    latch.countDown()
                }
            }
            
            // 等待JavaScript执行完成
            latch.await(500, java.util.concurrent.TimeUnit.MILLISECONDS)
            
            // If the 500 ms pass before the callback runs, the initial 0 is returned and the
            // caller falls back to measuring the view.
            result
        } catch (e: Throwable) {
            0
        }
    }
    
    /**
     * 测量WebView中网页内容的完整宽度
     * 使用JavaScript在原始CSS像素坐标系中获取渲染宽度
     * 
     * 1. 使用JavaScript测量得到的宽度是CSS像素（逻辑分辨率）
     * 2. 直接使用JS返回值，不做额外的缩放或设备相关计算
     * 
     * 最多等待500毫秒，失败时返回0
     */
    private fun measureWebContentWidth(): Int {
        // This uses the same latch and timeout as the height measurement and takes the largest of
        // the body's and the root element's widths.
        return try {
            val latch = java.util.concurrent.CountDownLatch(1)
            var result = 0
            
            // 使用JavaScript在原始CSS像素坐标系中获取最终渲染宽度
            // 不乘以任何设备相关因子，直接返回CSS像素值
            val js = """
                (function() {
                    var body = document.body;
                    var html = document.documentElement;
                    var width = Math.max(
                        body.scrollWidth,
                        body.offsetWidth,
                        html.clientWidth,
                        html.scrollWidth,
                        html.offsetWidth
                    );
                    // 直接返回CSS像素，不要乘以devicePixelRatio
                    // WebView.draw()使用的是密度无关像素
                    return Math.round(width);
                })();
            """.trimIndent()
            
            runBlocking(Dispatchers.Main) {
                webView.evaluateJavascript(js) { jsResult ->
                    try {
                        // 解析JavaScript返回的结果（已经是CSS像素值）
                        val cleanedResult = jsResult?.trim() ?: "0"
                        result = cleanedResult.toIntOrNull() ?: 0
                        Log.d(TAG, "JS width result: $jsResult -> $result")
                    } catch (e: Throwable) {
                        Log.d(TAG, "Error parsing width from JS: $jsResult")
                    }
                    latch.countDown()
                }
            }
            
            // 等待JavaScript执行完成
            latch.await(500, java.util.concurrent.TimeUnit.MILLISECONDS)
            
            result
        } catch (e: Throwable) {
            0
        }
    }
    
    /**
     * INVISIBLE keeps the container's space in the layout.
     */
    private fun hideLoading() {
        loadingContainer.visibility = View.INVISIBLE
    }

    /**
     * Printing needs a written PDF, and a null path or a missing file only shows a toast.
     */
    private fun printPdf() {
        val path = pdfPath
        if (path == null) {
            showToast("")
            return
        }
        StatsHelper.logEvent("mistake_notebook", "mistake_notebook_printing_ck")
        try {
            val pdfFile = File(path)
            if (!pdfFile.exists()) {
                showToast("")
                return
            }

            val printManager = requireContext().getSystemService(android.content.Context.PRINT_SERVICE) as PrintManager
            val printAdapter: PrintDocumentAdapter = FilePrintAdapter(pdfFile)

            // These attributes are the initial settings offered in the system print dialog: A4,
            // monochrome, long-edge duplex and no margins. The job name joins the app name string
            // with "Document".
            printManager.print(
                "${getString(R.string.jinshu_app_name)} Document",
                printAdapter,
                android.print.PrintAttributes.Builder()
                    .setMediaSize(android.print.PrintAttributes.MediaSize.ISO_A4)
                    .setColorMode(android.print.PrintAttributes.COLOR_MODE_MONOCHROME)
                    .setDuplexMode(android.print.PrintAttributes.DUPLEX_MODE_LONG_EDGE)
                    .setMinMargins(android.print.PrintAttributes.Margins.NO_MARGINS)
                    .build()
            )

            Log.d(TAG, "Print job started for PDF: $path (A4, Color, Duplex)")
        } catch (e: Throwable) {
            showToast("${e.message}")
        }
    }

    /**
     * Sharing has the same preconditions as printing: a set path and an existing file.
     */
    private fun sharePdf() {
        val path = pdfPath
        if (path == null) {
            showToast("")
            return
        }
        StatsHelper.logEvent("mistake_notebook", "mistake_notebook_share_ck")
        try {
            val pdfFile = File(path)
            if (!pdfFile.exists()) {
                showToast("")
                return
            }

            PdfShareHelper.sharePdf(requireActivity(), pdfFile)
        } catch (e: Throwable) {
            showToast("${e.message}")
        }
    }
    
    override fun onPageChanged(page: Int, pageCount: Int) {
        // PDF页面切换回调
    }
    
    /**
     * PDF加载完成回调
     * @param nbPages PDF总页数
     */
    override fun loadComplete(nbPages: Int) {
        Log.d(TAG, "PDF loaded successfully with $nbPages pages")
        pdfPreview.postDelayed(
            { showPdfPreview(nbPages) },
            1000
        )
    }

    /**
     * 设置加载完成回调
     * @param callback 回调函数，参数为生成的PDF路径（成功时）或null（失败时）
     */
    fun setLoadedCallback(callback: (String?) -> Unit) {
        // Set this before the page starts loading, since the no-content case reports null during
        // loadContent itself.
        this.loadedCallback = callback
    }

    /**
     * 设置进度回调
     * @param callback 回调函数，参数为进度百分比（0-100）和进度文本
     */
    fun setProgressCallback(callback: (Int, String) -> Unit) {
        // The callback runs on the main thread from updateProgressOnUi with the clamped percentage
        // and the display text.
        this.progressCallback = callback
    }

    /**
     * 获取生成的PDF路径
     */
    fun getPdfPath(): String? = pdfPath

    /**
     * The file is loaded into PDFView with vertical scrolling, a scroll handle and 10 spacing.
     * Success continues in loadComplete, and a load error hides the spinner and shows the message.
     */
    private fun loadPdfPreview(path: String) {
        try {
            val pdfFile = File(path)
            if (!pdfFile.exists()) {
                showToast("")
                return
            }

            // 使用 PDFView 进行预览
            pdfPreview.fromFile(pdfFile)
                .defaultPage(0)
                .onPageChange(this)
                .swipeHorizontal(false)
                .pageSnap(false)
                .pageFling(false)
                .defaultPage(0)
                .onLoad(this)
                .scrollHandle(DefaultScrollHandle(requireContext()))
                .spacing(10)
                .onPageError(this)
                .onError { e -> hideLoading(); showToast("${e?.message}") }
                .load()
        } catch (e: Throwable) {
            hideLoading()
            showToast("${e.message}")
        }
    }

    override fun onPageError(page: Int, t: Throwable?) {
        // PDF加载错误回调
    }

    /**
     * This can be called from any thread because it posts to the UI thread. Nothing is shown when
     * the fragment is detached.
     */
    private fun showToast(message: String) {
        activity?.runOnUiThread {
            showToastOnUi(message)
        }
    }

    private fun showToastOnUi(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * 根据题目数量逐秒从0%到60%增加进度，内容加载完成后直接设置为60%
     */
    private fun startLoadProgress() {
        // The duration in seconds is questionCount, or 30 without a config, and counts below 30
        // get 5 more seconds. For example, 10 questions give 15 s at 4% per second, and 50
        // questions give 50 s at 1.2% per second, truncated at each tick. The loop stops early
        // once contentLoaded is set, and an uncancelled job always ends at 60%.
        loadProgressJob?.cancel()
        loadProgressJob = scope.launch {
            var seconds = config?.questionCount ?: 30
            if (seconds < 30) {
                seconds += 5
            }
            val progressIncrement = 60.0 / seconds.toFloat()
            
            var elapsedSeconds = 0
            while (elapsedSeconds < seconds && !contentLoaded) {
                delay(1000)
                elapsedSeconds++
                
                val progress = (elapsedSeconds * progressIncrement).toInt()
                updateProgress(progress.coerceIn(0, 60))
                Log.d(TAG, "Load progress: $elapsedSeconds seconds, progress=${progress}%")
            }
            updateProgress(60)
        }
    }

    /**
     * 更新进度显示
     */
    private fun updateProgress(progress: Int) {
        // The value is clamped to 0–100. It is applied directly on the main looper, otherwise
        // posted through the activity, and dropped if the fragment is detached.
        val clampedProgress = progress.coerceIn(0, 100)
        val progressText = "正在生成PDF文件.....${clampedProgress}%"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateProgressOnUi(clampedProgress, progressText)
        } else {
            activity?.runOnUiThread {
                updateProgressOnUi(clampedProgress, progressText)
            }
        }
    }

    private fun updateProgressOnUi(clampedProgress: Int, progressText: String) {
        progressBar.setProgress(clampedProgress)
        progressPercent.text = progressText
        progressCallback?.invoke(clampedProgress, progressText)
        Log.d(TAG, "Progress updated: ${clampedProgress}%")
    }

    /**
     * The message argument is ignored, and only the container's visibility changes.
     */
    private fun showLoading(message: String) {
        loadingContainer.visibility = View.VISIBLE
    }

    /**
     * 显示PDF转分享对话框
     */
    fun showShareDialog(context: FragmentActivity?, title: String?, filePath: String?, desc: String?) {
        // Nothing happens when there is no activity or it is already destroyed. Otherwise the
        // loading dialog is shown and the share step is started through launchInLifecycle.
        if (context == null || ActivityUtils.isDestroyed(context)) {
            return
        }
        LoadingDialogHelper.showLoading(context)
        context.launchInLifecycle({ showShareDlg(context, title, desc, filePath) })
    }

    /** The share sheet for the PDF (QQ / WeChat), after checking which of them are installed. */
    private suspend fun showShareDlg(context: FragmentActivity, title: String?, desc: String?, filePath: String?) {
        // A null title, description or path is passed on as an empty string.
        ShareDlgTask(context, title ?: "", desc ?: "", filePath ?: "").execute()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling the scope first stops the progress job and any pending 3 s wait. The WebView
        // is destroyed here only if generation has not already done so.
        scope.cancel()
        // WebView和PDF预览在onDestroyView中销毁，避免内存泄漏
        if (!webViewReleased) {
            try {
                webView.destroy()
            } catch (e: Throwable) {
                Log.d(TAG, "Error destroying WebView in onDestroyView: ${e.message}")
            }
        }
        pdfPreview.recycle()
    }

    companion object {
        private const val TAG = "WebViewPdfFragment"
        private const val ARG_CONFIG = "arg_config"

        @JvmStatic
        fun newInstance(config: WebViewPdfConfig): WebViewPdfFragment {
            // The config is stored as a Serializable argument, so it is restored with the
            // fragment, and onCreate reads it back under ARG_CONFIG.
            return WebViewPdfFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_CONFIG, config)
                }
            }
        }
    }
}
