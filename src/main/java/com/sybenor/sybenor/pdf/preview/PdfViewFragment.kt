/*
 * Shows a PDF named by a serialized config, either from an existing local file or, for a network
 * URL, after downloading it through the cache resource, then renders it in a PDFView and
 * afterwards offers printing and sharing. Control runs from onViewCreated through initViews and
 * resolveSource into either loadPdfFile or downloadPdf; the download path later calls loadPdfFile,
 * which hands off to renderPdf and, through the library's load callback, to onPdfLoaded. localPath
 * and remoteUrl are the shared state: the first gates print and share and is reported to the host,
 * and the second decides whether a failure offers a retry. All progress, error and visibility
 * changes go through helpers that switch to the main thread, and every failure funnels into
 * handleLoadFailed.
 */
package com.sybenor.sybenor.pdf.preview

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.sybelio.download.CacheResource
import com.sybelio.download.CompletedResource
import com.sybelio.download.GetResourcesObserver
import com.sybelio.library.share.YQShareManager
import com.sybelio.statuscode.StatusMessage
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.launchInLifecycle
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.pdf.PdfShareHelper
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.utils.ThirdAppCheckUtil
import com.sybenor.sybenor.widget.ShareDialogFragment
import com.sybenor.sybenor.widget.dialogfragment.FragmentShowUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * The fragment is its own PDFView listener for load completion, page changes and page errors, so
 * those overrides receive the library's callbacks for the document loaded in renderPdf.
 */
class PdfViewFragment : Fragment(), OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    private lateinit var pdfPreview: PDFView
    private lateinit var pdfPreviewTips: RelativeLayout
    private lateinit var loadingContainer: FrameLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var progressPercent: TextView
    private lateinit var retryButton: TextView
    private lateinit var btnLeft: TextView
    private lateinit var btnRight: TextView
    private lateinit var btnBar: LinearLayout
    private lateinit var titleBar: CustomTitleBar

    /**
     * Main-dispatched scope tied to the view; it is cancelled in onDestroyView, and the
     * SupervisorJob keeps one failing child from cancelling its siblings.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Null when arguments are missing or hold another type, which resolveSource turns into a final
     * error that finishes the activity.
     */
    private var config: PdfPreviewConfig? = null
    private var sourcePath: String? = null
    /**
     * Set only by downloadPdf; its being non-null is what makes later failures retryable and lets
     * retryLoad restart the download.
     */
    private var remoteUrl: String? = null
    /**
     * Set as soon as a file is handed to loadPdfFile; print and share refuse to run while it is
     * null, and a successful load passes it to loadCallback.
     */
    private var localPath: String? = null
    /**
     * Receives the local path on success, or null from every failure routed through
     * handleLoadFailed.
     */
    private var loadCallback: ((String?) -> Unit)? = null
    /**
     * Receives the clamped percent and the full label, e.g. 37 and the current label followed by
     * "37%".
     */
    private var progressListener: ((Int, String) -> Unit)? = null
    /**
     * Prefix only; updateProgress appends the percent each time it redraws.
     */
    private var progressLabel: String = "正在加载PDF文件....."

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = arguments?.getSerializable(ARG_CONFIG) as? PdfPreviewConfig
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdf_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // Must follow initViews, because resolveSource may immediately touch the lateinit views
        // through showLoading or the error path.
        resolveSource()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scope.cancel()
        // Releases the renderer's resources; the lateinit view is always assigned by the time this
        // runs, since initViews runs in onViewCreated.
        pdfPreview.recycle()
    }

    private fun initViews(rootView: View) {
        titleBar = rootView.findViewById(R.id.titleBar)
        titleBar.setTitleClickListener(object : CustomTitleBar.TitleClickListener {
            override fun onLeftClick() {
                activity?.finish()
            }

            override fun onRightClick() {

            }
            override fun onRightImageClick() {
            }


        })
        titleBar.setLeftImage(R.drawable.common_back_icon)
        btnLeft = rootView.findViewById(R.id.btn_left)
        btnRight = rootView.findViewById(R.id.btn_right)
        btnBar = rootView.findViewById(R.id.bottom_bar)
        // Hidden until onPdfLoaded succeeds, so print and share cannot be tapped before a document
        // has actually rendered.
        btnBar.visibility = View.GONE


        btnLeft.setOnClickListener { printPdf() }
        btnRight.setOnClickListener { sharePdf() }
        pdfPreview = rootView.findViewById(R.id.pdf_preview)
        pdfPreviewTips = rootView.findViewById(R.id.pdf_preview_tips)
        pdfPreviewTips.visibility = View.GONE
        loadingContainer = rootView.findViewById(R.id.loading_container)
        progressBar = rootView.findViewById(R.id.progress_bar)
        progressPercent = rootView.findViewById(R.id.progress_percent)
        // Built in code and added to the loading overlay; it stays hidden until handleLoadFailed
        // is called with canRetry true.
        retryButton = TextView(rootView.context).apply {
            text = "重试"
            setTextColor(ContextCompat.getColor(rootView.context, android.R.color.white))
            gravity = Gravity.CENTER
            background = ContextCompat.getDrawable(rootView.context, R.drawable.btn_blue_round)
            visibility = View.GONE
            // With a density of 2.0, dpToPx(24) is 48 px and dpToPx(8) is 16 px.
            setPadding(dpToPx(24), dpToPx(8), dpToPx(24), dpToPx(8))
            setOnClickListener { retryLoad() }
        }
        loadingContainer.addView(
            retryButton,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = dpToPx(48)
            }
        )
        titleBar.setMiddleTitle(config?.name ?: "PDF预览")
    }

    /**
     * Checks run in a fixed order: a blank path is a final error, an existing file loads directly,
     * a network URL is downloaded, and anything else is a final error that finishes the activity.
     */
    private fun resolveSource() {
        val currentConfig = config
        val path = currentConfig?.pdfPath?.takeIf { it.isNotBlank() }
        sourcePath = path

        if (path.isNullOrBlank()) {
            showFinalError("PDF路径为空")
            return
        }

        // A URL is first tried as a file path; only when no such file exists does the network
        // check below apply.
        val file = File(path)
        if (file.exists()) {
            showLoading()
            loadPdfFile(file)
            return
        }

        if (URLUtil.isNetworkUrl(path)) {
            showLoading()
            downloadPdf(path)
            return
        }

        showFinalError("PDF文件不存在")
    }

    /**
     * Shared by the local and downloaded paths; the bar jumps to 100% with the parsing label
     * before rendering starts, because nothing further is counted.
     */
    private fun loadPdfFile(pdfFile: File) {
        localPath = pdfFile.absolutePath
        setRetryButtonVisible(false)
        setProgressLabel("正在解析PDF文件.....")
        setProgressComplete()
        renderPdf(pdfFile)
    }

    private fun renderPdf(pdfFile: File) {
        try {
            // Kept invisible until onPdfLoaded confirms a non-zero page count, so a partially
            // rendered or empty document is never shown.
            pdfPreview.visibility = View.INVISIBLE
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
                .onError { e -> handleLoadFailed("预览失败: ${e?.message}", remoteUrl != null, false) }
                .load()
        } catch (t: Throwable) {
            // Errors from the builder and from the library's own onError share one route; a file
            // that came from a download is offered a retry, which fetches it again.
            handleLoadFailed("预览失败: ${t.message}", remoteUrl != null, false)
        }
    }

    override fun loadComplete(nbPages: Int) {
        // The view's handler delays the success handling by 1000 ms, so the loading overlay stays
        // up and the view stays hidden for that long after the library finishes.
        pdfPreview.postDelayed({ onPdfLoaded(nbPages) }, 1000)
    }

    override fun onPageError(page: Int, t: Throwable?) {
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
    }

    /**
     * A page count of zero is treated as a load failure; runCatching discards any exception thrown
     * while the views are updated.
     */
    private fun onPdfLoaded(pageCount: Int) {
        runCatching {
            if (pageCount > 0) {
                "PDF loaded successfully with $pageCount pages"
                completeLoading()
                pdfPreview.visibility = View.VISIBLE
                btnBar.visibility = View.VISIBLE
                loadCallback?.invoke(localPath)
            } else {
                handleLoadFailed("PDF加载失败: 页数为0", remoteUrl != null, false)
            }
        }.onFailure { }
    }

    /**
     * Needs localPath set by a load. It logs a click event with the config id, or an empty id,
     * before checking that the file still exists.
     */
    private fun printPdf() {
        val path = localPath
        if (path == null) {
            showToast("PDF文件未准备好")
            return
        }
        StatsHelper.logEvent(
            "aixueapp_study",
            "aixueapp_study_TSWorkbook_print_click",
            hashMapOf("taskID" to (config?.id ?: ""))
        )
        try {
            val pdfFile = File(path)
            if (!pdfFile.exists()) {
                showToast("PDF文件不存在")
                return
            }

            // The job uses the same name as a shared copy, so printed and shared documents carry
            // one title.
            val jobName = buildDocumentName(pdfFile)
            val printManager = requireContext().getSystemService(Context.PRINT_SERVICE) as PrintManager
            val adapter = PdfPrintAdapter(jobName, pdfFile)

            // These are only the initial choices offered in the system print dialog: A4,
            // monochrome, long-edge duplex and no margins.
            val printAttributes = PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
                .setDuplexMode(PrintAttributes.DUPLEX_MODE_LONG_EDGE)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build()
            // buildDocumentName always returns a non-blank name ending in .pdf, so the app-name
            // fallback applies only if that changes.
            printManager.print(
                jobName.takeIf { it.isNotBlank() } ?: "${getString(R.string.jinshu_app_name)} Document",
                adapter,
                printAttributes
            )

            "Print job started for PDF: $path (A4, Color, Duplex)"
        } catch (t: Throwable) {
            showToast("打印失败: ${t.message}")
        }
    }

    /**
     * 分享的时候也会用到这个函数，，确保分享的名字和打印出来的名字一样，
     */
    private fun buildDocumentName(pdfFile: File): String {
        // Name priority: the config name, then the last segment of pdfPath with any query and
        // fragment cut off, then the local file's own name. For example, a pdfPath of
        // "dir/Workbook 3?v=2" yields "Workbook 3" and finally "Workbook 3.pdf".
        val configuredName = config?.name?.takeIf { it.isNotBlank() }
        val remoteName = config?.pdfPath
            ?.takeIf { it.isNotBlank() }
            ?.let { File(it).name.substringBefore("?").substringBefore("#") }
            ?.takeIf { it.isNotBlank() }
        val baseName = configuredName ?: remoteName ?: pdfFile.name
        // A name that becomes blank after sanitizing falls back to the file's own name.
        val safeName = sanitizeFileName(baseName).ifBlank { pdfFile.name }
        return if (safeName.endsWith(".pdf", true)) safeName else "$safeName.pdf"
    }

    private fun sanitizeFileName(name: String): String {
        // Replaces each of \ / : * ? " < > | with an underscore and then trims, so "Unit 1:
        // Fractions" becomes "Unit 1_ Fractions".
        return name.replace(Regex("[\\\\/:*?\"<>|]"), "_").trim()
    }

    private fun downloadPdf(url: String) {
        // Recorded before the request so that any later failure, including a render failure of the
        // downloaded file, counts as retryable.
        remoteUrl = url
        setRetryButtonVisible(false)
        setProgressLabel("正在下载PDF文件.....")
        updateProgress(0)

        CacheResource.getInstance().getCacheResource(object : GetResourcesObserver {
            override fun onProgress(progress: Int, resourcesId: String?) {
                setDownloadProgress(progress)
            }

            override fun onResourcesCompleted(resourcesId: String?, completedResource: CompletedResource?) {
                val completeFile = completedResource?.completeFile
                if (completeFile != null && completeFile.exists()) {
                    loadPdfFile(completeFile)
                } else {
                    // A completed callback without an existing file is handled like a download
                    // error and keeps the retry button.
                    showRetryableError("下载的文件不存在")
                }
            }

            override fun onResourcesError(resourceId: String?, message: StatusMessage?) {
                // The text shown is the resource id when present, otherwise the default retry
                // prompt.
                showRetryableError(resourceId ?: "下载失败，请重试")
            }
        }, url)
    }

    private fun retryLoad() {
        // Returns without doing anything when nothing was ever downloaded; local-file failures
        // never show the retry button anyway.
        val url = remoteUrl ?: return
        showLoading()
        downloadPdf(url)
    }

    private fun sharePdf() {
        val path = localPath
        if (path == null) {
            showToast("PDF文件未准备好")
            return
        }

        StatsHelper.logEvent(
            "aixueapp_study",
            "aixueapp_study_TSWorkbook_share_click",
            hashMapOf("taskID" to (config?.id ?: ""))
        )
        try {
            val pdfFile = File(path)
            if (!pdfFile.exists()) {
                showToast("PDF文件不存在")
                return
            }
            // The file is copied under the display name when its name differs, so the receiving
            // app sees the same title as the print job.
            val shareFile = prepareShareFile(pdfFile, buildDocumentName(pdfFile))
            if (shareFile == null || !shareFile.exists()) {
                showToast("准备分享文件失败")
                return
            }
            val shareActivity = requireActivity()
            PdfShareHelper.sharePdf(shareActivity, shareFile)

        } catch (t: Throwable) {
            showToast("分享失败: ${t.message}")
        }
    }


    private fun prepareShareFile(pdfFile: File, desiredName: String): File? {
        // No copy is needed when the file already carries the desired name.
        if (pdfFile.name == desiredName) {
            return pdfFile
        }
        return runCatching {
            // A detached fragment has no context, so the original file is returned under its own
            // name.
            val context = context ?: return pdfFile
            // Uses app-specific external storage when available, otherwise the internal cache; an
            // existing copy with the same name is overwritten, and any exception during copying
            // yields null, which sharePdf reports as a toast.
            val tempDir = context.getExternalFilesDir("share_temp")
                ?: File(context.cacheDir, "share_temp")
            if (!tempDir.exists()) {
                tempDir.mkdirs()
            }
            val tempFile = File(tempDir, desiredName)
            pdfFile.copyTo(tempFile, overwrite = true)
            tempFile
        }.getOrNull()
    }

    private fun setProgressLabel(label: String) {
        // Only stores the prefix; the text changes on the next updateProgress call.
        progressLabel = label
    }

    private fun showLoading() {
        runOnMainThread {
            loadingContainer.visibility = View.VISIBLE
            retryButton.visibility = View.GONE
        }
        // Resets the label and shows 0%, so a retry starts from a clean overlay.
        setProgressLabel("正在加载PDF文件.....")
        updateProgress(0)
    }

    private fun hideLoading() {
        runOnMainThread {
            loadingContainer.visibility = View.INVISIBLE
            retryButton.visibility = View.GONE
        }
    }

    private fun setRetryButtonVisible(show: Boolean) {
        runOnMainThread {
            retryButton.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    private fun completeLoading() {
        setProgressComplete()
        hideLoading()
    }

    /**
     * Non-retryable failures hide the overlay, while retryable ones keep it visible with the
     * message in place of the percent and the retry button shown. Both cases toast the message and
     * report null to loadCallback, and only finishOnFail closes the activity.
     */
    private fun handleLoadFailed(message: String, canRetry: Boolean = false, finishOnFail: Boolean = false) {
        runOnMainThread {
            if (!canRetry) {
                loadingContainer.visibility = View.INVISIBLE
                retryButton.visibility = View.GONE
            } else {
                loadingContainer.visibility = View.VISIBLE
            }
            progressPercent.text = message
            // Already on the main thread here, so this call runs at once rather than being posted.
            setRetryButtonVisible(canRetry)
        }
        showToast(message)
        loadCallback?.invoke(null)
        if (finishOnFail) {
            runOnMainThread {
                activity?.finish()
            }
        }
    }

    private fun setDownloadProgress(progress: Int) {
        // Keeps a download that has started off 0%, e.g. 0 shows 1%, -5 is clamped to 0 and shows
        // 1%, and 150 shows 100%.
        val clamped = progress.coerceIn(0, 100)
        updateProgress(if (clamped == 0) 1 else clamped)
    }

    private fun setProgressComplete() {
        updateProgress(100)
    }

    private fun updateProgress(progress: Int) {
        val clamped = progress.coerceIn(0, 100)
        val label = "$progressLabel$clamped%"
        // Download callbacks may arrive off the main thread; those updates are posted through the
        // activity, and are dropped when the fragment is detached.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            progressBar.progress = clamped
            progressPercent.text = label
            progressListener?.invoke(clamped, label)
        } else {
            activity?.runOnUiThread {
                progressBar.progress = clamped
                progressPercent.text = label
                progressListener?.invoke(clamped, label)
            }
        }
    }

    /**
     * Returns the path only once a file has been handed to loadPdfFile; it stays null while a
     * download is in progress.
     */
    fun getLocalPath(): String? = localPath

    /**
     * Callbacks are read when each event fires, so events before registration are not replayed.
     */
    fun setLoadCallback(callback: (String?) -> Unit) {
        loadCallback = callback
    }

    fun setProgressListener(callback: (Int, String) -> Unit) {
        progressListener = callback
    }

    private fun showRetryableError(message: String) {
        handleLoadFailed(message, canRetry = true, finishOnFail = false)
    }

    private fun showFinalError(message: String) {
        handleLoadFailed(message, canRetry = false, finishOnFail = true)
    }

    private fun showToast(message: String) {
        // Does nothing while the fragment has no activity.
        activity?.runOnUiThread {
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            activity?.runOnUiThread { block() }
        }
    }

    private fun dpToPx(dp: Int): Int {
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 48 dp at 2.625 density
        // gives 126.5, which becomes 126.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    companion object {
        private const val TAG = "PdfViewFragment"
        private const val ARG_CONFIG = "arg_config"

        @JvmStatic
        fun newInstance(config: PdfPreviewConfig): PdfViewFragment {
            val fragment = PdfViewFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(ARG_CONFIG, config)
            }
            return fragment
        }
    }

    /**
     * Sends the PDF file's bytes to the print framework unchanged, with no re-layout.
     */
    private class PdfPrintAdapter(
        private val documentName: String,
        private val file: File
    ) : PrintDocumentAdapter() {

        override fun onLayout(
            oldAttributes: PrintAttributes?,
            newAttributes: PrintAttributes?,
            cancellationSignal: CancellationSignal?,
            callback: LayoutResultCallback?,
            extras: Bundle?
        ) {
            // Only a cancellation that arrives before layout is honoured here; otherwise a
            // document info with an unknown page count is reported and marked as changed.
            if (cancellationSignal?.isCanceled == true) {
                callback?.onLayoutCancelled()
                return
            }
            val info = PrintDocumentInfo.Builder(documentName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build()
            callback?.onLayoutFinished(info, true)
        }

        override fun onWrite(
            pages: Array<out PageRange>?,
            destination: ParcelFileDescriptor?,
            cancellationSignal: CancellationSignal?,
            callback: WriteResultCallback?
        ) {
            try {
                // Streams the whole file in 1 KB chunks to the destination and reports all pages
                // whatever ranges were requested; any exception is reported as a write failure
                // with its message.
                FileInputStream(file).use { input ->
                    FileOutputStream(destination?.fileDescriptor).use { output ->
                        val buffer = ByteArray(1024)
                        var read: Int
                        while (input.read(buffer).also { read = it } != -1) {
                            output.write(buffer, 0, read)
                        }
                    }
                }
                callback?.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            } catch (t: Throwable) {
                callback?.onWriteFailed(t.message)
            }
        }
    }

    /**
     * Public entry that does nothing for a null or destroyed activity. It checks installed apps on
     * the IO dispatcher under a loading dialog, then on Main either returns silently when no app
     * info comes back, toasts when neither QQ nor WeChat is installed, or shows the share dialog
     * whose choice goes to shareByChannel.
     */
    fun showShareDlg(
        context: FragmentActivity?, title: String?, filePath: String?,
        desc: String?
    ) {
        val tAct = context
        if (tAct == null || ActivityUtils.isActivityDestroyed(tAct)) {
            return
        }
        LoadingDialogHelper.showLoading(tAct)
        tAct.launchInLifecycle({
            val appInfo =
                withContext(Dispatchers.IO) {
                    ThirdAppCheckUtil.checkInstalledApps(
                        tAct
                    )
                }
            withContext(Dispatchers.Main) {
                LoadingDialogHelper.dismissLoading()
                if (appInfo == null) {
                    return@withContext
                }
                if (!appInfo.qqInstalled && !appInfo.wechatInstalled) {
                    com.sybenor.sybenor.ext.showToast(
                        getStringById(R.string.share_qq_wechat_not_installed)
                    )
                    return@withContext
                }
                val dialog = ShareDialogFragment.newInstance(appInfo)
                FragmentShowUtils.showFragment(
                    dialog,
                    tAct.supportFragmentManager,
                    "ShareDialogFragment"
                )
                // The listener is attached after the dialog is shown, and each selection triggers
                // a share of the given file path.
                dialog.setShareListener { shareType ->
                    shareByChannel(tAct, title, desc, filePath, shareType)
                }
            }
        })
    }

    /**
     * 分享到指定渠道
     */
    private fun shareByChannel(
        activity: FragmentActivity, title: String?, desc: String?, filePath: String?,
        shareType: Int
    ) {
        // Maps the dialog's choice to a share plan: 1 gives 1, 2 gives 0, 3 gives 3, and any other
        // value keeps the default 0, the same plan as choice 2.
        var sharePlan = 0
        when (shareType) {
            1 -> {
                sharePlan = 1
                getStringById(R.string.share_plant_wechat_circle)
            }

            2 -> {
                sharePlan = 0
                getStringById(R.string.share_plant_wechat)
            }

            3 -> {
                sharePlan = 3
                getStringById(R.string.share_plant_qq)
            }

            else -> {}
        }

        // 设置分享成功监听
        YQShareManager.getInstance()
            .setOnShareSuccessLinstener(object : YQShareManager.OnShareSuccessLinsenter {
                // The listener is replaced on the shared singleton at every share, and results are
                // currently ignored.
                override fun shareResult(success: Boolean, callbackCode: Int) {
                    // 分享结果处理，如果需要可以在这里处理分享成功/失败的逻辑
                }
            })
        // The plan, title, description and file path go to the share manager, which performs the
        // actual share.
        YQShareManager.getInstance().shareByFile(
            activity, sharePlan, title, desc,
            filePath
        )
    }
}
