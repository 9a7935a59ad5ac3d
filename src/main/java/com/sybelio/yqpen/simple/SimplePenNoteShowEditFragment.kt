/*
 * Shows one folder's pen-note pages in a ViewPager2, with previous/next buttons, loading and error
 * overlays, and rename and tag dialogs. After the view is created it preloads the page named by
 * the "id" argument through PenNoteEditPageManager. On success it builds
 * SimpleMultiViewPagerEditManager over the ordered page config and registers with
 * CorrectDataManager, so live pen messages reach the pager. Several paths share and update the
 * selection state: the pager's change callback, the buttons, and initPageSize, which reruns
 * whenever more of the folder loads at either end. When the view is destroyed, the fragment
 * broadcasts the current page id and clears the page manager.
 */
package com.sybelio.yqpen.simple

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.manager.EventCenterManager
import com.sybelio.yqpen.draw.CorrectDataManager
import com.sybelio.yqpen.draw.model.PageInfoModel
import com.sybelio.yqpen.draw.model.QuestionScoreModel
import com.sybelio.yqpen.jinshu.PenJinshuManager
import com.sybelio.yqpen.jinshu.data.PageViewConfig
import com.sybenor.sybenor.helper.EventTracker
import com.sybenor.sybenor.pen.note.SimpleMultiViewPagerEditManager
import com.sybenor.sybenor.pen.note.dialog.RenameImgDialogFragment
import com.sybenor.sybenor.pen.note.edit.PenNoteEditPageInfo
import com.sybenor.sybenor.pen.note.edit.PenNoteEditPageManager
import com.sybenor.sybenor.pen.note.edit.PenNoteTag
import com.sybenor.sybenor.pen.note.tag.PenNoteTagDialogFragment
import com.sybenor.sybenor.widget.CommonEmptyView
import com.sybenor.sybenor.widget.LoadingView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import event.PageEvent

class SimplePenNoteShowEditFragment : Fragment(), CorrectDataManager.DrawDataListener,
    SimpleMultiViewPagerEditManager.PenNoteEditListener {

    interface OnPageChangedListener {
        fun onPageChanged(selectedIndex: Int)
    }

    companion object {
        /**
         * Argument key for the page position id, which initPageSize matches against
         * PageViewConfig.roomId to pick the starting page.
         */
        const val KEY_PARAMS = "id"
        const val KEY_FOLDER_ID = "folder_id"
        /**
         * Alpha given to navigation buttons while they are disabled; enabled buttons get 1f.
         */
        private const val DISABLED_ALPHA = 0.3f

        /**
         * Both values go into the arguments Bundle so onCreate can read them back under the same
         * keys.
         */
        fun newInstance(id: String, folderId: String): SimplePenNoteShowEditFragment {
            val fragment = SimplePenNoteShowEditFragment()
            val args = Bundle()
            args.putString(KEY_PARAMS, id)
            args.putString(KEY_FOLDER_ID, folderId)
            fragment.arguments = args
            return fragment
        }
    }

    private var manager: PenJinshuManager? = null

    private var viewContainer: RelativeLayout? = null
    private var mViewPager: ViewPager2? = null
    private var btnPrevious: ImageButton? = null
    private var btnNext: ImageButton? = null
    private var tvPageIndicator: TextView? = null
    private var navigationLayout: LinearLayout? = null
    private var loadingLayout: LoadingView? = null
    private var emptyView: CommonEmptyView? = null

    /**
     * Ids of pages whose view event has already been tracked, so each page is reported at most
     * once per fragment instance.
     */
    var showSet = mutableSetOf<String>()
    private var pageConfig: LinkedHashMap<String, PageViewConfig>? = null
    /**
     * Starts as "" rather than null, so indexOf in initPageSize returns -1 and selection falls
     * back to 0 unless a roomId match sets it.
     */
    var currentPageId: String? = ""
    /**
     * Gates onDataChangePage and onDataMessageReceived; it becomes true only after the pager
     * manager has been built.
     */
    private var isShowingDrawView: Boolean = false
    var currentPageUrl: String? = ""
    private var totalPages: Int = 0
    private var selectedIndex: Int = 0
    private var pageIds: List<String> = emptyList()
    private var pagePositonId: String? = ""
    private var pageFolderId: String? = ""
    /**
     * Makes the first pager callback skip updateNavigationUI, because setupNavigationControls does
     * the initial refresh itself.
     */
    private var isFirstInit: Boolean = true

    internal var viewPagerManager: SimpleMultiViewPagerEditManager? = null

    /**
     * Disables and dims a button together, so its look always matches its clickability; a null
     * button is ignored.
     */
    private fun applyButtonState(button: ImageButton?, enabled: Boolean) {
        button?.isEnabled = enabled
        button?.alpha = if (enabled) 1f else DISABLED_ALPHA
    }

    /**
     * initPageSize must run first so pageConfig and selectedIndex are ready for the constructor;
     * during that call viewPagerManager is still null, so its switch and update calls inside do
     * nothing.
     */
    private fun initViewPagerManager() {
        initPageSize()
        viewPagerManager = SimpleMultiViewPagerEditManager(
            requireContext(),
            mViewPager!!,
            viewLifecycleOwner,
            pageConfig ?: linkedMapOf(),
            PenNoteEditPageManager,
            this@SimplePenNoteShowEditFragment
        ).apply {
            // Opens the pager at the index that initPageSize computed.
            setInitialIndex(selectedIndex)
            setPageChangeListener(object : SimpleMultiViewPagerEditManager.PageChangeListener {
                override fun onPageChanged(selectedIndex: Int, pageId: String) {
                    // The old index is compared before it is overwritten, so a callback that
                    // repeats the current page does not trigger another switchToPage.
                    val isChange = this@SimplePenNoteShowEditFragment.selectedIndex != selectedIndex
                    this@SimplePenNoteShowEditFragment.selectedIndex = selectedIndex
                    this@SimplePenNoteShowEditFragment.currentPageId = pageId
                    this@SimplePenNoteShowEditFragment.currentPageUrl =
                        this@SimplePenNoteShowEditFragment.pageConfig?.get(pageId)?.pageUrl
                    if (!isFirstInit) {
                        updateNavigationUI()
                    }
                    isFirstInit = false
                    if (isChange) {
                        viewPagerManager?.switchToPage(pageId)
                    }

                    // The tracking event fires only on a page's first appearance; later visits
                    // return early, after the state above has been updated.
                    if (showSet.contains(pageId)) return
                    showSet.add(pageId)
                    PenNoteEditPageManager.getPageInfo(pageId)?.let { pageInfo ->
                        EventTracker.track(
                            "m_DCpdhEWUSw",
                            "o_vf2sMP8e8k",
                            true,
                            hashMapOf(
                                "bookName" to (pageInfo.bookName ?: ""),
                                "pumaPageId" to (pageInfo.pumaPageId ?: "")
                            )
                        )
                    }
                }
            })
        }
        // Set before the listener is registered, so messages delivered right after setListener are
        // forwarded to the pager instead of dropped.
        isShowingDrawView = true
        // Falls back to "" when no page was matched.
        CorrectDataManager.getInstance().getInitData(currentPageId ?: "")
        CorrectDataManager.getInstance().setListener(this)
        setupNavigationControls()
    }

    /**
     * Clamps the target into range and ignores no-ops. For example, with 5 pages at index 4,
     * "next" asks for 5, which clamps to 4, equals the current index, and returns.
     */
    private fun navigateToPage(targetIndex: Int) {
        if (totalPages == 0) return
        val clampedIndex = targetIndex.coerceIn(0, totalPages - 1)
        if (clampedIndex == selectedIndex) return
        val targetPageId = pageIds.getOrNull(clampedIndex) ?: return
        selectedIndex = clampedIndex
        viewPagerManager?.switchToPage(targetPageId)
        updateNavigationUI()
    }

    /**
     * 预加载页面，出错时返回带错误信息的 Result
     */
    private suspend fun preloadPages(): Result<Unit> {
        // The preload result is read from the first value emitted by errors(). A non-null value
        // becomes a failure whose message is that value; null means success.
        PenNoteEditPageManager.preloadPage(pagePositonId!!)
        val exc = PenNoteEditPageManager.errors().first()
        return exc?.let { Result.failure(Exception(it)) } ?: Result.success(Unit)
    }

    /**
     * The listeners read selectedIndex when clicked, so they always step from the current position
     * rather than from the one at setup time.
     */
    private fun setupNavigationControls() {
        btnPrevious?.setOnClickListener {
            navigateToPage(selectedIndex - 1)
        }
        btnNext?.setOnClickListener {
            navigateToPage(selectedIndex + 1)
        }
        updateNavigationUI()
    }

    /**
     * The three overlay methods each set all four views, so exactly one state is visible at a
     * time.
     */
    private fun showContent() {
        loadingLayout?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        navigationLayout?.visibility = View.VISIBLE
        mViewPager?.visibility = View.VISIBLE
    }

    private fun showLoadingOverlay() {
        loadingLayout?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        navigationLayout?.visibility = View.GONE
        mViewPager?.visibility = View.GONE
    }

    private fun showErrorOverlay(message: String) {
        loadingLayout?.visibility = View.GONE
        emptyView?.apply {
            visibility = View.VISIBLE
            setText(message)
            setOptBtnVisible(true)
        }
        navigationLayout?.visibility = View.GONE
        mViewPager?.visibility = View.GONE
    }

    private fun startPreloadAndInit() {
        showLoadingOverlay()
        // Waits in the view's lifecycle scope, without blocking the main thread, until the
        // preload has finished and its first error value has arrived.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = preloadPages()
            // Success builds the pager. Failure shows the empty view, whose retry button calls this
            // method again.
            if (result.isSuccess) {
                initViewPagerManager()
                showContent()
            } else {
                // Uses the preload error text when it has one, otherwise the generic load-failure
                // string.
                showErrorOverlay(result.exceptionOrNull()?.message ?: getString(com.sybenor.sybenor.R.string.pen_note_edit_load_fail))
            }
        }
    }

    /**
     * Besides updating the buttons, this asks the page manager for more of the folder when the
     * first or last page is selected. With 3 pages, index 0 loads at the start and index 2 (3 >=
     * 3) loads at the end. A single page only takes the start branch.
     */
    private fun updateNavigationUI() {
        if (totalPages == 0) {
            applyButtonState(btnPrevious, false)
            applyButtonState(btnNext, false)
            return
        }
        applyButtonState(btnPrevious, selectedIndex > 0)
        applyButtonState(btnNext, selectedIndex < totalPages - 1)
        if (selectedIndex+1 == 1) {
            // The callback reruns initPageSize so the newly loaded pages enter pageIds, totalPages
            // and the pager config.
            PenNoteEditPageManager.loadFolderAtStart(pageFolderId ?: ""){
                initPageSize()
            }
        }else if (selectedIndex+1 >= totalPages) {
            PenNoteEditPageManager.loadFolderAtEnd(pageFolderId ?: ""){
                initPageSize()
            }
        }
    }


    /**
     * Rebuilds page order from the config's key order and recomputes the selection. It first uses
     * currentPageId's position; before the pager is built, it then overrides that with the entry
     * whose roomId equals the "id" argument.
     */
    fun initPageSize() {
        pageConfig = setConfigPage()
        pageIds = pageConfig?.keys?.toList() ?: emptyList()
        totalPages = pageIds.size
        selectedIndex = currentPageId?.let { pageIds.indexOf(it) }?.takeIf { it >= 0 } ?: 0
        if (totalPages > 0 && selectedIndex >= totalPages) {
            selectedIndex = totalPages - 1
        }
        pageConfig?.takeIf { viewPagerManager == null }?.let {
            // ViewPager 建好前，只有未匹配的条目才会推进下标
            var index = 0
            for (value in it.entries) {
                // For example, with entries A, B (roomId match) and C, the counter is 1 when B is
                // reached, so B becomes selected index 1, and its url and id become current.
                if (value.value.roomId == pagePositonId) {
                    selectedIndex = index
                    currentPageUrl = value.value.pageUrl
                    currentPageId = value.value.pageId
                    continue
                }
                index++
            }
        }
        pageConfig?.let {
            // Hands the rebuilt config to the pager once it exists; before the pager is built this
            // is skipped.
            viewPagerManager?.updatePageConfig(pageConfig!!, true)
        }
    }


    /**
     * True only when the id is a key of the currently loaded page config.
     */
    fun isPageExit(pageId: String): Boolean {
        return pageConfig?.get(pageId) != null
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both fields stay "" if the fragment has no arguments, and become null if a key is
        // absent.
        arguments?.let {
            pagePositonId = it.getString(KEY_PARAMS)
            pageFolderId = it.getString(KEY_FOLDER_ID)
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binds every view the overlays and navigation use. The empty view is also the error
        // screen, and its reload button restarts the preload.
        val pView = inflater.inflate(com.sybenor.sybenor.R.layout.pen_fragment_simple_pen_note_edit, container, false)
        viewContainer = pView.findViewById(com.sybenor.sybenor.R.id.pen_view_all)
        mViewPager = pView.findViewById(com.sybenor.sybenor.R.id.viewPager)
        btnPrevious = pView.findViewById(com.sybenor.sybenor.R.id.btn_previous)
        btnNext = pView.findViewById(com.sybenor.sybenor.R.id.btn_next)
        tvPageIndicator = pView.findViewById(com.sybenor.sybenor.R.id.tv_page_indicator)
        navigationLayout = pView.findViewById(com.sybenor.sybenor.R.id.navigation_layout)
        loadingLayout = pView.findViewById(com.sybenor.sybenor.R.id.loadingLayout)
        emptyView = pView.findViewById(com.sybenor.sybenor.R.id.commonEmptyView)
        emptyView?.apply {
            initView()
            setOptBtnTxt(com.sybenor.sybenor.R.string.pen_note_reload)
            setOptBtnVisible(true)
            setReTryOnclickListener(object : CommonEmptyView.RetryListener {
                override fun retry() {
                    startPreloadAndInit()
                }
            })
        }
        return pView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Preloading waits until here because building the pager needs mViewPager and
        // viewLifecycleOwner.
        startPreloadAndInit()
    }

    override fun showTotalScore(totalScore: String?) {
        // Simple模式不显示总分
    }

    override fun tipNoCheckUser(studentName: String?) {
        // Simple模式不提示切换用户
    }

    /**
     * Switches only when the reported page is a key of the loaded config, and only while the
     * activity is not finishing and the pager is showing.
     */
    override fun onDataChangePage(page: String?) {
        activity?.let { act ->
            if (!act.isFinishing && isShowingDrawView) {
                pageConfig?.let { page_config ->
                    for (k in page_config.keys) {
                        if (page != null && k == page) {
                            setPageId(page)
                        }
                    }
                }
            }
        }
    }

    override fun onDataChangeUser(name: String?) {
        // Simple模式不处理切换用户
    }

    override fun onDestroy() {
        super.onDestroy()
        viewContainer?.removeAllViews()
        manager?.cleanDataView()
        // Releases CorrectDataManager's data when the fragment itself is destroyed, after the view
        // teardown.
        CorrectDataManager.getInstance().onDestroyData()
    }

    override fun onDestroyView() {
        // The event is sent before the page manager is cleared and the pager reference dropped, so
        // getCurrentPageInfo can still supply the current page id.
        sentMessage()
        PenNoteEditPageManager.clear()
        viewPagerManager = null
        super.onDestroyView()
    }

    override fun showLoading(loading: Boolean) {
        // Simple模式不显示批改loading
    }

    override fun onDataJudgeReceived(
        questionScores: List<QuestionScoreModel>?,
        item: QuestionScoreModel?
    ) {
        // Simple模式不处理判题结果
    }

    override fun onDataPenState(onLine: Boolean, battery: Int) {
        // Simple模式不处理点阵状态
    }

    override fun onDataPageInfoInit(
        pageData: PageInfoModel?,
        url: String?,
        questionScores: List<QuestionScoreModel>?,
        lines: MutableList<MsgPb.Msg>?,
        changeTab: Boolean
    ) {
        // Simple模式不处理页面初始化数据
    }

    override fun onDataMessageReceived(msg: MsgPb.Msg?) {
        // Messages go to the pager only after it has been built.
        if (isShowingDrawView) {
            viewPagerManager?.handleMessage(msg!!)
        }
    }

    override fun onDataError(error: String?, isRetry: Boolean) {
        // Simple模式不处理错误
    }

    override fun onAiExplainStatusReceived(shareInfo: CorrectDataManager.ShareInfo?) {
        // Simple模式不处理AI分析状态
    }

    // ===== PenNoteEditListener 回调 =====

    override fun onPageTitleClicked(pageId: String, pageInfo: PenNoteEditPageInfo) {
        // Opens the rename dialog for this page. When it finishes, the pages are refreshed on the
        // UI thread; if the dialog is no longer attached, its activity is null and no refresh
        // happens.
        val dialog = RenameImgDialogFragment.newInstance(
            pageInfo.bookName,
            pageInfo.courseId,
            pageId
        )
        dialog.setOnFinishListener {
            dialog.activity?.runOnUiThread {
                viewPagerManager?.refreshPages()
            }
        }
        dialog.show(childFragmentManager, "RenameImgDialogFragment")
    }

    override fun onAddTagRequested(pageId: String, pageInfo: PenNoteEditPageInfo) {
        // Opens the tag dialog with only the course and page ids filled in. Adding a tag refreshes
        // the pages in the same way as renaming.
        val dialog = PenNoteTagDialogFragment.newInstance(
            pageInfo.courseId,
            "",
            pageId,
            ""
        )
        dialog.setOnTagAddedListener { _, _, _ ->
            dialog.activity?.runOnUiThread {
                viewPagerManager?.refreshPages()
            }
        }
        dialog.show(childFragmentManager, "PenNoteTagDialogFragment")
    }

    override fun onTagClicked(pageId: String, pageInfo: PenNoteEditPageInfo, tag: PenNoteTag) {
    }

    /**
     * Broadcasts a PageEvent carrying the pager's current page id, or "" when there is none.
     */
    fun sentMessage() {
        val pageEvent = PageEvent()
        pageEvent.pageId = viewPagerManager?.getCurrentPageInfo()?.pageId?:""
        EventCenterManager.asynSendEvent(
            EventCenterManager.EventMessage(
                5002,
                pageEvent
            )
        )
    }

    /**
     * Any exception from reading the configs yields an empty map. initPageSize then sets
     * totalPages to 0, and both navigation buttons are disabled.
     */
    fun setConfigPage(): LinkedHashMap<String, PageViewConfig> {
        return try {
            PenNoteEditPageManager.getPageConfigs()
        } catch (e: Exception) {
            e.printStackTrace()
            linkedMapOf()
        }
    }

    /**
     * Only asks the pager to show the page; selectedIndex and currentPageId update later, through
     * the pager's change callback.
     */
    fun setPageId(pageId: String) {
        viewPagerManager?.switchToPage(pageId)
    }

}
