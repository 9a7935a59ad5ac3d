/*
 * A RelativeLayout that inflates the drawing middle area and ties together a PhotoView page image,
 * a DrawView overlay, an empty-state panel, an optional horizontal RecyclerView and a ViewPager2
 * page area. setBackgroundImage chooses the image source from the string: empty loads the blank
 * drawable, an http-prefixed string is downloaded on a main-dispatcher coroutine and then handed
 * to Glide, and anything else is read as a local file path. initPhoneView, reached through
 * setInitDrawMiddleViewListener, copies PhotoView's zoom and pan matrix onto the DrawView so that
 * strokes follow the image. Page state (_currentPage, _totalPages) is shared by the buttons, the
 * ViewPager2 callback and the public setters, and each of these refreshes the indicator and the
 * buttons. Screenshot calls go to a ScreenshotManager that init builds from the same PhotoView,
 * DrawView and draw-area tracker.
 */
package com.sybelio.yqpen.jinshu

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.view.toast.YQZYToast
import com.sybelio.yqpen.R
import com.sybelio.yqpen.draw.DrawView
import com.sybelio.yqpen.draw.model.PageInfoModel
import com.sybelio.yqpen.jinshu.IInterface.IScreenshotManager
import com.sybelio.yqpen.jinshu.data.DownloadUtil
import com.sybelio.yqpen.jinshu.screenshot.DrawAreaTracker
import com.sybelio.yqpen.jinshu.screenshot.IDrawAreaTracker
import com.sybelio.yqpen.jinshu.screenshot.IScreenshotCapture
import com.sybelio.yqpen.jinshu.screenshot.ScreenshotManager

import java.io.File
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @className: JinshuMiddleView
 * @description: 中间区域实现类
 */
class JinshuMiddleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr),
    IMiddleView,
    IMiddleViewManager,
    IMiddlePhoneView, IScreenshotManager {
    companion object {
        private const val TAG = "JinshuMiddleView"
        /**
         * These companion values are shared by every instance, unlike imgPxWidth and imgPxHeight
         * below, which belong to each view.
         */
        var imgDefaultPxWidth = PageInfoModel.default_px_paperWidth
        var imgDefaultPxHeight = PageInfoModel.default_px_paperHeight
    }

    /**
     * SupervisorJob means a failed download child does not cancel the scope, so later loads can
     * still launch in it.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var networkLoadJob: Job? = null
    /**
     * Holds the URL and callback of the latest network load whose result has not yet been handled.
     * It is cleared when that result is handled or when setBackgroundImage starts any new load,
     * and onAttachedToWindow reads it to retry.
     */
    private var pendingNetworkLoad: Pair<String, Callback?>? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val pending = pendingNetworkLoad
        // A retry happens only when no download job is still running. `!= true` also covers a null
        // job, so the first attach with a pending request retries.
        if (pending != null && networkLoadJob?.isActive != true) {
            loadNetworkImage(pending.first, pending.second)
        }
    }

    override fun onDetachedFromWindow() {
        // cancelChildren stops running downloads but keeps the scope usable, so a later attach can
        // launch the pending load again.
        coroutineScope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }
    /**
     * This size is per view, starts at the default paper size, and is changed only through
     * setImgPhoneSize.
     */
    override var imgPxWidth = PageInfoModel.default_px_paperWidth.toFloat()
    override var imgPxHeight = PageInfoModel.default_px_paperHeight.toFloat()
    /**
     * The same tracker instance is given to ScreenshotManager in init and is cleared by
     * resetViewState.
     */
    private val drawAreaTracker: IDrawAreaTracker = DrawAreaTracker()
    private var screenshotManager: ScreenshotManager? = null
    override fun getDrawAreaTracker(): IDrawAreaTracker {
        return drawAreaTracker
    }

    /**
     * 加载url图片
     */
    private fun loadNetworkImage(pageUrl: String, callback: Callback?) {
        // The Pair instance itself is the key. The check below uses ===, so only this exact
        // request clears pendingNetworkLoad, and a newer request stored in the meantime is left
        // for reattach.
        val request = pageUrl to callback
        pendingNetworkLoad = request
        // The job is kept so that onAttachedToWindow can tell whether a download is still active.
        networkLoadJob = coroutineScope.launch {
            val result = DownloadUtil.downloadResource(pageUrl)
            withContext(Dispatchers.Main) {
                // If the view was detached while the download ran, nothing is loaded now; the
                // load runs again when the view is reattached.
                if (!isAttachedToWindow)
                    return@withContext
                if (pendingNetworkLoad === request) pendingNetworkLoad = null
                // On success, the downloaded File is shown in the PhotoView, and the Glide
                // listener reports onSuccess or onError to the callback.
                result.onSuccess { file ->
                    Glide.with(this@JinshuMiddleView)
                        .load(file)
                        .placeholder(R.drawable.default_page_blank)
                        .listener(createGlideListener(callback))
                        .into(_photoView)
                }
                // On failure, the callback first gets onError, and Glide then loads the URL
                // directly. A caller can therefore receive onError followed by onSuccess, or two
                // onError calls.
                result.onFailure { e ->
                    callback?.onError("图片下载失败: ${e.message}")
                    Glide.with(this@JinshuMiddleView)
                        .load(pageUrl)
                        .placeholder(R.drawable.default_page_blank)
                        .listener(createGlideListener(callback))
                        .into(_photoView)
                }
            }
        }
    }


    /**
     * This is not lateinit, so Kotlin requires the assignment in init before the object is used.
     */
    private var _frameLayout: FrameLayout
    private lateinit var _photoView: PhotoView
    private var _recyclerView: RecyclerView? = null
    private var recyclerView_layout: LinearLayout? = null
    private lateinit var _drawView: DrawView
    private lateinit var _drawEmpty: LinearLayout
    private var _viewPage: ViewPager2? = null

    // 翻页控制相关
    private var _navigationLayout: LinearLayout? = null
    private var _btnPrevious: ImageView? = null
    private var _btnNext: ImageView? = null
    private var _tvPageIndicator: TextView? = null

    // 页面状态
    private var _currentPage = 0
    private var _totalPages = 1
    private var _onPageChangeListener: ((Int) -> Unit)? = null

    /**
     * With attachToRoot true, inflate returns the root, which is this view itself.
     * drawAllLayoutView and getAllocationView therefore return this view. Initializers run in
     * declaration order, so this must stay above nestedScrollView and init, because both look up
     * children of the inflated layout.
     */
    private val AllocationView: RelativeLayout =
        LayoutInflater.from(context).inflate(R.layout.yqpen_activity_draw_middle_view, this, true) as RelativeLayout;
    val nestedScrollView: NestedScrollView = findViewById(R.id.scrollView)
    private var _pageViewLayout: RelativeLayout? = null

    /**
     * This runs after the inflation above, so every findViewById here finds its child. The
     * ScreenshotManager gets the same PhotoView, DrawView and tracker that the rest of the class
     * uses.
     */
    init {
        _frameLayout = findViewById(R.id.drawing_area)
        _photoView = findViewById(R.id.iv_paper)
        _drawView = findViewById(R.id.draw_view)
        _drawEmpty = findViewById(R.id.draw_empty)
        _pageViewLayout = findViewById(R.id.viewPager_layout)
        _viewPage = findViewById(R.id.viewPager)
        screenshotManager = ScreenshotManager(
            context = context,
            photoView = _photoView,
            drawView = _drawView,
            drawAreaTracker = drawAreaTracker
        )
    }

    /**
     * 创建Glide监听器
     */
    private fun createGlideListener(callback: Callback?): RequestListener<Drawable?> {
        // Both methods return false, so Glide still sets the result or the error on the PhotoView
        // itself, and the callback is only told about it.
        return object : RequestListener<Drawable?> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>,
                isFirstResource: Boolean
            ): Boolean {
                callback?.onError("图片加载失败")
                e?.printStackTrace()
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable?>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                resource?.let {
                    PenLog.i(
                        TAG,
                        "图片加载成功，宽度: ${it.intrinsicWidth}, 高度: ${it.intrinsicHeight}"
                    )
                }
                callback?.onSuccess()
                return false
            }
        }
    }

    /**
     * 处理错误
     */
    private fun handleError(errorType: IMiddleViewManager.ErrorType, info: String?) {
        // Only the error type's description is shown in the toast.
        YQZYToast.getCustomToast(errorType.description).show()
    }


    // 初始化翻页控件
    private fun initNavigationControls() {
        // The navigation views are looked up only here. Before initMorePageInit, the button and
        // indicator fields are null, and updatePageIndicator and updateButtonStates do nothing.
        _navigationLayout = findViewById(R.id.navigation_layout)
        _btnPrevious = findViewById(R.id.btn_previous)
        _btnNext = findViewById(R.id.btn_next)
        _tvPageIndicator = findViewById(R.id.tv_page_indicator)

        // 显示ViewPager及其布局
        _viewPage?.visibility = VISIBLE
        _pageViewLayout?.visibility = VISIBLE

        // 设置翻页按钮点击事件
        _btnPrevious?.setOnClickListener {
            onPreviousPage()
        }

        _btnNext?.setOnClickListener {
            onNextPage()
        }

        // 设置ViewPager滑动监听器
        _viewPage?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // A swipe, or a setCurrentItem call with an adapter, arrives here. The shared page
            // state is updated first, then the external listener is told.
            override fun onPageSelected(position: Int) {
                setCurrentPage(position)
                onPageChanged(position)
            }
        })

        // 更新初始状态
        updatePageIndicator()
    }

    // Glide加载默认图片
    private fun loadDefaultImage(callback: Callback?) {
        Glide.with(context)
            .load(R.drawable.default_page_blank)
            .placeholder(R.drawable.default_page_blank)
            .listener(createGlideListener(callback))
            .into(_photoView)
    }

    // 从本地文件加载图片
    private fun loadLocalImage(pageUrl: String, callback: Callback?) {
        // The string is used as a path with no check. A missing file reaches the listener's
        // onLoadFailed.
        val localFile = File(pageUrl)

        Glide.with(this)
            .load(localFile)
            .placeholder(R.drawable.default_page_blank)
            .listener(createGlideListener(callback))
            .into(_photoView)
    }


    //设置初始化
    override fun setInitDrawMiddleViewListener() {
        //初始化放大缩小事件
        initPhoneView()
    }

    override val drawAllLayoutView: RelativeLayout get() {

        return AllocationView
    }

    override fun resetViewState() {
        try {
            // After this, zoom changes no longer reach the DrawView until initPhoneView runs
            // again.
            _photoView.setOnMatrixChangeListener(null)
            // Clearing cancels the PhotoView's pending Glide request and drops its current image.
            Glide.with(context).clear(_photoView)


            drawAreaTracker.clearDrawArea()
            _drawView.clear()
        } catch (e: Exception) {
        }
    }

    override val drawFraLayoutView: View get() {
        return _frameLayout
    }

    override val photoView: PhotoView get() {
        return _photoView
    }


    override val drawView: DrawView get() {
        return _drawView
    }

    override val scrollView: NestedScrollView? get() {
        return nestedScrollView
    }

    override val recyclerView: RecyclerView? get() {
        return _recyclerView
    }

    //视图控制
    override fun setViewDraw(isDrawView: Boolean) {
        // The page image and the drawing overlay are always shown or hidden together, opposite to
        // the empty panel.
        if (isDrawView) {
            _photoView.visibility = View.VISIBLE
            _drawView.visibility = View.VISIBLE
            _drawEmpty.visibility = View.GONE
        } else {
            _photoView.visibility = View.GONE
            _drawView.visibility = View.GONE
            _drawEmpty.visibility = View.VISIBLE
        }
    }

    override fun showEmpty() {
        setViewDraw(false)
    }

    override fun setImgPhoneSize(widthPx: Float, heightPx: Float) {
        // If either size is zero, the whole call is ignored. For example, (800f, 0f) leaves both
        // previous values in place.
        if (widthPx != 0f && heightPx != 0f) {
            imgPxWidth = widthPx
            imgPxHeight = heightPx
        }
    }

    // 初始化放大缩小事件
    fun initPhoneView() {
        // Each matrix change copies PhotoView's display matrix into a fresh Matrix and passes it
        // to the DrawView, so the overlay is scaled and shifted with the image.
        _photoView.setOnMatrixChangeListener {
            // 更新DrawView的Matrix
            val matrix = Matrix()
            _photoView.getDisplayMatrix(matrix)
            _drawView.setMatrix(matrix)
        }

        // 设置最大缩放比例
        _photoView.setMaximumScale(5.0f)
    }

    //=================IMiddleViewManager 画布管理========================================
    override fun setBackgroundImage(pageUrl: String?, callback: Callback?) {
        PenLog.i("--setBackgroundImage ", "设置背景图片:$pageUrl")
        // Clearing this first means an older network load that has not finished is not retried on
        // reattach once a different image has been asked for.
        pendingNetworkLoad = null

        _photoView.visibility = View.VISIBLE

        when {
            pageUrl.isNullOrEmpty() -> {
                loadDefaultImage(callback)
            }

            pageUrl.lowercase(Locale.ROOT).startsWith("http") -> {
                loadNetworkImage(pageUrl, callback)
            }

            else -> {
                loadLocalImage(pageUrl, callback)
            }
        }
    }

    override fun setBackgroundColor(color: Int) {
        // The drawable is removed so that the background color is what the PhotoView shows.
        _photoView.setImageDrawable(null)
        _photoView.setBackgroundColor(color)
        _photoView.visibility = VISIBLE
    }

    override fun setViewErrorStatus(type: IMiddleViewManager.ErrorType, info: String?) {
        handleError(type, info)
    }

    // 公共方法，供外部调用

    fun initRecyclerView() {
        // These lookups happen only here, so the recyclerView property is null until this is
        // called.
        recyclerView_layout = findViewById(R.id.recyclerView_layout)
        _recyclerView = findViewById(R.id.recyclerView)
        recyclerView_layout?.visibility = VISIBLE
        _recyclerView?.visibility = VISIBLE
        _recyclerView?.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }


    fun initMorePageInit() {
        initNavigationControls()
    }

    // 设置多页面监听器
    fun setOnPageChangeListener(listener: (Int) -> Unit) {
        _onPageChangeListener = listener
    }

    // 设置多视图ViewPager
    override fun setMultiViewPager(viewPager: View) {
        // The given view replaces every child of _pageViewLayout, including the ViewPager2 from
        // the layout, but _viewPage still refers to that pager.
        PenLog.d("-----", "设置多视图容器: ${viewPager.javaClass.simpleName}")
        // The view goes into the pager's layout in the pager's place: a ViewPager2 lays out only its
        // own list, so a view added to it is never shown.
        _pageViewLayout?.let { pager ->
            pager.removeAllViews() // 清除现有视图
            // 移除新ViewPager的父视图
            (viewPager.parent as? ViewGroup)?.removeView(viewPager)

            // 设置布局参数
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // 将新ViewPager添加到ViewPager的布局
            viewPager.layoutParams = layoutParams
            pager.addView(viewPager)
            pager.visibility = VISIBLE
            PenLog.d("-----", "多视图容器设置完成")
        }
    }

    // 获取多视图ViewPager
    override val viewPager: ViewPager2? get() {
        return _viewPage
    }

    // 翻页事件处理
    private fun onNextPage() {
        // With 3 pages and the current page at 2, nothing happens.
        if (_currentPage < _totalPages - 1) {
            setCurrentPage(_currentPage + 1)
            // With adapter items, onPageSelected tells the listener. With no adapter, or an empty
            // one, it is told here, so it hears once in either case.
            if ((_viewPage?.adapter?.itemCount ?: 0) == 0) onPageChanged(_currentPage)
        }

    }

    private fun onPreviousPage() {
        if (_currentPage > 0) {
            setCurrentPage(_currentPage - 1)
            if ((_viewPage?.adapter?.itemCount ?: 0) == 0) onPageChanged(_currentPage)
        }

    }

    protected fun onPageChanged(position: Int) {
        _onPageChangeListener?.invoke(position)
    }

    // 更新按钮状态
    private fun updateButtonStates() {
        // Disabled buttons are also faded to 0.3 alpha, so the first and last pages show which
        // direction is blocked.
        _btnPrevious?.isEnabled = _currentPage > 0
        _btnNext?.isEnabled = _currentPage < _totalPages - 1

        // 更新按钮视觉状态
        _btnPrevious?.alpha = if (_currentPage > 0) 1.0f else 0.3f
        _btnNext?.alpha = if (_currentPage < _totalPages - 1) 1.0f else 0.3f
    }

    // 更新页面指示器
    private fun updatePageIndicator() {
        // The display is one-based. For example, index 0 of 5 pages shows "1/5".
        _tvPageIndicator?.text = "${_currentPage + 1}/$_totalPages"
    }

    // 隐藏翻页控件
    fun hideNavigationControls() {
        _navigationLayout?.visibility = GONE
    }

    // 显示翻页控件
    fun showNavigationControls() {
        _navigationLayout?.visibility = VISIBLE
    }

    // Getter and Setter methods
    fun getCurrentPage(): Int = _currentPage

    fun setCurrentPage(page: Int) {
        // _totalPages is at least 1, so the range is never empty. For example, with 3 pages, 5
        // becomes 2 and -1 becomes 0. This does not notify _onPageChangeListener directly; with a
        // ViewPager adapter, setCurrentItem's onPageSelected does.
        _currentPage = page.coerceIn(0, _totalPages - 1)
        _viewPage?.setCurrentItem(_currentPage)
        updatePageIndicator()
        updateButtonStates()
    }

    fun setTotalPages(total: Int) {
        // Zero or a negative total becomes 1, which keeps the coerceIn range in setCurrentPage
        // non-empty.
        _totalPages = maxOf(1, total)
        updatePageIndicator()
        updateButtonStates()
    }

    /**
     * Only the custom-area mode passes a rectangle. The draw-area and full-view modes pass null
     * and leave the region to the manager.
     */
    override fun captureCustomArea(
        area: RectF, callback: IScreenshotCapture.CaptureCallback
    ) {
        screenshotManager?.capture(
            IScreenshotCapture.CaptureMode.CUSTOM_AREA, area, callback
        )
    }

    override fun captureDrawArea(callback: IScreenshotCapture.CaptureCallback) {
        screenshotManager?.capture(
            IScreenshotCapture.CaptureMode.DRAW_AREA, null, callback
        )
    }

    override fun captureFullView(callback: IScreenshotCapture.CaptureCallback) {
        screenshotManager?.capture(
            IScreenshotCapture.CaptureMode.FULL_VIEW, null, callback
        )
    }

    fun getAllocationView(): RelativeLayout {
        return AllocationView
    }

    /**
     * The preview comes from the manager for the given mode, and the result is null only if the
     * manager is absent or returns null.
     */
    override fun getCapturePreview(mode: IScreenshotCapture.CaptureMode): Bitmap? {

        return screenshotManager?.getCapturePreview(mode)
    }
}
