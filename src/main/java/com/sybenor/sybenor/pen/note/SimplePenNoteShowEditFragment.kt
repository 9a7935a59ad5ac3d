/*
 * Shows a note's pages in a ViewPager2 run by SimpleMultiViewPagerEditManager, with previous and
 * next buttons and separate loading, empty and content states. When the view is created,
 * startPreloadAndInit asks PenNoteEditPageManager to ensure the page for the id argument and reads
 * the first value of its error flow. On success it builds the pager manager from the configs
 * returned by setConfigPage. The fields currentIndex, currentPageId, pageIds and totalPageCount
 * are written by the pager's page-change callback, goToPage and reloadPageConfigs.
 * updateNavigationUI reads them and may request neighbouring pages, whose callbacks rebuild the
 * configs. Pen messages from CorrectDataManager reach the pager only after isInitManager is set.
 */
package com.sybenor.sybenor.pen.note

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
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.manager.EventCenterManager
import com.sybelio.yqpen.draw.CorrectDataManager
import com.sybelio.yqpen.draw.model.PageInfoModel
import com.sybelio.yqpen.draw.model.QuestionScoreModel
import com.sybelio.yqpen.jinshu.PenJinshuManager
import com.sybelio.yqpen.jinshu.data.PageViewConfig
import com.sybenor.sybenor.R
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.pen.note.dialog.RenameImgDialogFragment
import com.sybenor.sybenor.pen.note.edit.PenNoteEditPageManager
import com.sybenor.sybenor.pen.note.edit.PenNotePageUiModel
import com.sybenor.sybenor.pen.note.edit.PenNoteTagDisplay
import com.sybenor.sybenor.pen.note.tag.PenNoteTagDialogFragment
import com.sybenor.sybenor.widget.CommonEmptyView
import com.sybenor.sybenor.widget.LoadingView
import event.PenNotePageEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Listens both to the pager manager's title and tag events and to CorrectDataManager's draw data,
 * though most data callbacks have empty bodies.
 */
class SimplePenNoteShowEditFragment : Fragment(),
    SimpleMultiViewPagerEditManager.PageEventListener, CorrectDataManager.DrawDataListener {

    /**
     * Not implemented or called by this class; page changes reach it through
     * SimpleMultiViewPagerEditManager.OnPageChangeListener instead.
     */
    interface PageChangeListener {
        fun onPageChanged(selectedIndex: Int)
    }

    companion object {
        const val ARG_ID = "id"
        const val ARG_FOLDER_ID = "folder_id"
        private const val DISABLED_ALPHA = 0.3f

        /**
         * Puts the note id and folder id into the arguments, which onCreate reads back before any
         * view exists.
         */
        fun newInstance(id: String, folderId: String): SimplePenNoteShowEditFragment {
            return SimplePenNoteShowEditFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ID, id)
                    putString(ARG_FOLDER_ID, folderId)
                }
            }
        }
    }

    /**
     * Read from ARG_ID; preloadPages force-unwraps it, so the fragment must be created with that
     * argument. reloadPageConfigs also compares it with each config's roomId.
     */
    private var id: String? = ""
    private var folderId: String? = ""
    /**
     * Lets reloadPageConfigs keep the same page when the config map is rebuilt; if the id is no
     * longer present, it falls back to a page whose roomId equals id.
     */
    var currentPageId: String? = ""
    /**
     * Ordered map from page id to its view config; its key order defines pageIds and therefore
     * which page each currentIndex refers to.
     */
    private var pageConfigs: LinkedHashMap<String, PageViewConfig>? = null

    var currentPageUrl: String? = ""
    private var rootLayout: RelativeLayout? = null
    private var penJinshuManager: PenJinshuManager? = null
    /**
     * Set once initPageManager has built the pager manager; onDataMessageReceived and
     * onDataChangePage ignore events until then.
     */
    private var isInitManager = false

    private var pageEditManager: SimpleMultiViewPagerEditManager? = null
    private var viewPager: ViewPager2? = null
    private var navigationLayout: LinearLayout? = null
    /**
     * Page ids already seen by the page-change callback, so each page is reported to StatsHelper
     * at most once per fragment instance.
     */
    var visitPagesPositionIdSet: MutableSet<String> = LinkedHashSet()

    // 分页相关
    private var currentIndex = 0
    /**
     * Recomputed only in reloadPageConfigs and always equal to pageIds.size.
     */
    private var totalPageCount = 0
    private var pageIds: List<String> = emptyList()

    private var btnPrevious: ImageButton? = null
    private var btnNext: ImageButton? = null
    private var tvPageIndicator: TextView? = null
    private var loadingView: LoadingView? = null
    private var emptyView: CommonEmptyView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            id = it.getString(ARG_ID)
            folderId = it.getString(ARG_FOLDER_ID)
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.pen_fragment_simple_pen_note_edit, container, false)
        rootLayout = view.findViewById(R.id.pen_view_all)
        viewPager = view.findViewById(R.id.viewPager)
        btnPrevious = view.findViewById(R.id.btn_previous)
        btnNext = view.findViewById(R.id.btn_next)
        tvPageIndicator = view.findViewById(R.id.tv_page_indicator)
        navigationLayout = view.findViewById(R.id.navigation_layout)
        loadingView = view.findViewById(R.id.loadingLayout)
        emptyView = view.findViewById(R.id.commonEmptyView)
        // The empty view also serves as the error screen; its reload button reruns the whole
        // preload, which first shows the loading state again.
        emptyView?.let { emptyView ->
            emptyView.hideIcon()
            emptyView.setOptBtnTxt(R.string.pen_note_reload)
            emptyView.setOptBtnVisible(true)
            emptyView.setReTryOnclickListener(object : CommonEmptyView.RetryListener {
                override fun retry() {
                    startPreloadAndInit()
                }
            })
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startPreloadAndInit()
    }

    /**
     * 预加载页面
     */
    private suspend fun preloadPages(): Result<Unit> {
        // Once ensurePage returns, the first value of errorMessageFlow decides the result: null
        // means success, and any message becomes the failure's exception text.
        PenNoteEditPageManager.ensurePage(id!!)
        val error = PenNoteEditPageManager.errorMessageFlow.first()
        return if (error == null) {
            Result.success(Unit)
        } else {
            Result.failure(Exception(error))
        }
    }

    /**
     * 初始化 pageEditManager（预加载成功后调用）
     */
    private fun initPageManager() {
        // Configs must be loaded before the manager is built because its constructor takes them;
        // if none are loaded, an empty map is passed.
        reloadPageConfigs()
        pageEditManager = SimpleMultiViewPagerEditManager(
            requireContext(),
            viewPager!!,
            viewLifecycleOwner,
            pageConfigs = pageConfigs ?: LinkedHashMap(),
            penNoteTagDataManager = PenNoteEditPageManager,
            pageEventListener = this@SimplePenNoteShowEditFragment
        ).apply {
            // Applies the index that reloadPageConfigs derived from currentPageId, or from the
            // page matching id.
            setCurrentIndex(currentIndex)
            setOnPageChangeListener(object : SimpleMultiViewPagerEditManager.OnPageChangeListener {
                override fun onPageChanged(selectedIndex: Int, pageId: String) {
                    // The comparison happens before currentIndex is overwritten, so switchToPage
                    // runs only for a new index. For example, an index of 2 reported while
                    // currentIndex is already 2 (as after goToPage) skips the switch.
                    val isPageChanged = currentIndex != selectedIndex
                    currentIndex = selectedIndex
                    currentPageId = pageId
                    currentPageUrl = pageConfigs?.get(pageId)?.pageUrl
                    // The first callback after creation leaves the navigation as it is; later
                    // callbacks refresh it, which may also start loading neighbouring pages.
                    if (!isFirstPageChange) updateNavigationUI()
                    isFirstPageChange = false
                    if (isPageChanged) pageEditManager?.switchToPage(pageId)
                    // A page is recorded once; a page whose info cannot be built is still
                    // recorded, but it is not reported.
                    if (visitPagesPositionIdSet.contains(pageId)) return
                    visitPagesPositionIdSet.add(pageId)
                    val pageUi = PenNoteEditPageManager.buildPageInfo(pageId) ?: return
                    StatsHelper.reportJsonEvent(
                        "m_DCpdhEWUSw",
                        "o_vf2sMP8e8k",
                        true,
                        hashMapOf(
                            "bookName" to (pageUi.titleText ?: ""),
                            "pumaPageId" to (pageUi.pageId ?: "")
                        )
                    )
                }
            })
        }
        isInitManager = true
        // Asks for initial data for currentPageId (an empty string when it is null), then
        // registers this fragment as the data listener.
        CorrectDataManager.getInstance().getInitData(currentPageId ?: "")
        CorrectDataManager.getInstance().setListener(this)
        bindNavigationClicks()
    }

    /**
     * True until the first page-change callback from the manager.
     */
    private var isFirstPageChange = true

    private fun bindNavigationClicks() {
        // The buttons pass an unclamped neighbour index; goToPage clamps it to the loaded range.
        btnPrevious?.setOnClickListener { goToPage(currentIndex - 1) }
        btnNext?.setOnClickListener { goToPage(currentIndex + 1) }
        updateNavigationUI()
    }


    // 跳转到指定页
    private fun goToPage(index: Int) {
        if (totalPageCount == 0) return
        // Clamps to 0..totalPageCount-1. For example, with 3 pages, -1 becomes 0 and 3 becomes 2.
        // A clamped index equal to currentIndex then returns without doing anything.
        val targetIndex = index.coerceIn(0, totalPageCount - 1)

        if (targetIndex == currentIndex) return

        val targetPageId = pageIds.getOrNull(targetIndex) ?: return

        // currentIndex is set before switchToPage, so the resulting page-change callback finds no
        // index change and does not switch a second time.
        currentIndex = targetIndex

        pageEditManager?.switchToPage(targetPageId)

        updateNavigationUI()
    }

    /**
     * 显示内容区域（预加载成功）
     */
    private fun showContent() {
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        navigationLayout?.visibility = View.VISIBLE
        viewPager?.visibility = View.VISIBLE
    }

    /**
     * 显示空/错误状态（预加载失败）
     */
    private fun showEmptyState(message: String) {
        // Hides the pager and navigation and shows the message together with the reload button.
        loadingView?.visibility = View.GONE
        emptyView?.let { view ->
            view.visibility = View.VISIBLE
            view.setText(message)
            view.setOptBtnVisible(true)
        }
        navigationLayout?.visibility = View.GONE
        viewPager?.visibility = View.GONE
    }

    /**
     * 显示加载状态
     */
    private fun showLoadingState() {
        loadingView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        navigationLayout?.visibility = View.GONE
        viewPager?.visibility = View.GONE
    }

    /**
     * 预加载页面并显示内容
     */
    private fun startPreloadAndInit() {
        showLoadingState()
        // The preload suspends on the view's lifecycle scope, so the branch below runs once it
        // has finished.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = preloadPages()
            if (result.isSuccess) {
                initPageManager()
                showContent()
            } else {
                // Uses the error text from the flow when there is one, otherwise the generic
                // load-failure string.
                val message = result.exceptionOrNull()?.message
                    ?: getString(R.string.pen_note_edit_load_fail)
                showEmptyState(message)
            }
        }
    }

    private fun updateNavigationUI() {
        // With no pages, both buttons are disabled and no neighbour loading starts.
        if (totalPageCount == 0) {
            updateButtonState(btnPrevious, false)
            updateButtonState(btnNext, false)
            return
        }
        updateButtonState(btnPrevious, currentIndex > 0)
        updateButtonState(btnNext, currentIndex < totalPageCount - 1)
        // On the first page the left neighbour is requested; at the last index or beyond it, the
        // right neighbour is. For example, with 5 pages, index 4 requests the right side. A single
        // page only matches the first case. Both callbacks rebuild the configs through
        // reloadPageConfigs.
        if (currentIndex + 1 == 1) {
            PenNoteEditPageManager.loadLeftPage(folderId ?: "") { reloadPageConfigs() }
        } else if (currentIndex + 1 >= totalPageCount) {
            PenNoteEditPageManager.loadRightPage(folderId ?: "") { reloadPageConfigs() }
        }
    }

    /**
     * 设置按钮状态和透明度
     */
    private fun updateButtonState(imageButton: ImageButton?, enabled: Boolean) {
        imageButton?.isEnabled = enabled
        // Disabled buttons are dimmed to DISABLED_ALPHA rather than hidden.
        imageButton?.alpha = if (enabled) 1.0f else DISABLED_ALPHA
    }

    /**
     * 重新获取配置并全量刷新
     */
    fun reloadPageConfigs() {
        // setConfigPage never returns null, so an empty map here simply means zero pages.
        pageConfigs = setConfigPage()
        pageIds = pageConfigs?.keys?.toList() ?: emptyList()
        totalPageCount = pageIds.size
        // Becomes currentPageId's position, or 0 when that id is missing from the new keys.
        currentIndex = pageIds.indexOf(currentPageId).takeIf { it >= 0 } ?: 0
        if (totalPageCount > 0 && currentIndex >= totalPageCount) {
            currentIndex = totalPageCount - 1
        }
        // 前一页已不在时，定位到 roomId 与当前 id 相同的页面
        var index = 0
        // When the current page is gone, this walks the map in order and moves to each config
        // whose roomId equals id. For example, with keys [a, b, c] and a match on b, currentIndex
        // becomes 1. If several configs match, the last one wins, but switchToPage is called for
        // each match.
        val keepCurrent = pageIds.contains(currentPageId)
        pageConfigs?.takeIf { !keepCurrent }?.let { configs ->
            for ((_, value) in configs) {
                if (value.roomId == id) {
                    currentIndex = index
                    currentPageUrl = value.pageUrl
                    currentPageId = value.pageId
                    value.pageId?.let { pageEditManager?.switchToPage(it) }
                }
                index++
            }
        }
        // Pushes the rebuilt map to the pager only after the index and current page have been
        // settled.
        pageConfigs?.let {
            pageEditManager?.updatePageConfigs(it, true)
        }
    }

    fun sendCurrentPageEvent() {
        // Sends the pager's current positionId, or an empty string when there is no manager or
        // page, as message 5002 through EventCenterManager.
        val positionIdAlias = pageEditManager?.getCurrentPageInfo()?.positionId ?: ""
        val event = PenNotePageEvent()
        event.setPositionId(positionIdAlias)
        EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(5002, event))
    }

    fun setConfigPage(): LinkedHashMap<String, PageViewConfig> {
        var pageConfig = LinkedHashMap<String, PageViewConfig>()
        try {
            // Any exception from the manager leaves the empty map in place, so the caller sees
            // zero pages.
            pageConfig = PenNoteEditPageManager.getPageViewConfigs()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return pageConfig
    }

    /**
     * 切换页面
     */
    fun setPageId(pageId: String) {
        // Does nothing until initPageManager has built the manager.
        pageEditManager?.switchToPage(pageId)
    }


    /**
     * 是否已存在
     */
    fun isPageExit(pageId: String): Boolean {
        // Checks only the loaded configs, so it returns false before the first reload.
        return pageConfigs?.get(pageId) != null
    }

    override fun onPageTitleClicked(positionId: String, pageInfo: PenNotePageUiModel) {
        val dialog = RenameImgDialogFragment.newInstance(
            pageInfo.titleText, pageInfo.imgId, pageInfo.pageId
        )
        // After a rename, the pages are refreshed on the UI thread; nothing happens if the dialog
        // is no longer attached to an activity.
        dialog.setListener { _ ->
            dialog.activity?.runOnUiThread {
                pageEditManager?.refreshPages()
            }
        }
        dialog.show(childFragmentManager, "RenameImgDialogFragment")
    }

    override fun onPageTagClicked(positionId: String, pageInfo: PenNotePageUiModel) {
        val dialog = PenNoteTagDialogFragment.newInstance(pageInfo.imgId, "", pageInfo.pageId, "")
        dialog.setListener { _, _, _ ->
            dialog.activity?.runOnUiThread {
                pageEditManager?.refreshPages()
            }
        }
        dialog.show(childFragmentManager, "PenNoteTagDialogFragment")
    }

    override fun onPageTagRemoved(positionId: String, pageInfo: PenNotePageUiModel, tag: PenNoteTagDisplay) {

    }

    override fun onDestroyView() {
        // The page event needs pageEditManager, so it is sent before the page manager is reset and
        // the reference is cleared.
        sendCurrentPageEvent()
        PenNoteEditPageManager.reset()
        pageEditManager = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        rootLayout?.removeAllViews()
        penJinshuManager?.cleanDataView()
        // Releases CorrectDataManager's data only when the fragment itself is destroyed, not on
        // each view teardown.
        CorrectDataManager.getInstance().onDestroyData()
    }

    override fun onDataMessageReceived(msg: MsgPb.Msg?) {
        // Messages that arrive before initialisation are dropped; after that, msg is
        // force-unwrapped, so a null msg is not expected.
        if (isInitManager) pageEditManager?.handleMessage(msg!!)
    }

    /**
     * Offline messages, AI status, page info, pen state, user changes, judgements, scores, errors
     * and loading requests are not acted on here.
     */
    override fun onDataMessageReceivedOffline(msg: MsgPb.Msg?) {
    }

    override fun onAiExplainStatusReceived(shareInfo: CorrectDataManager.ShareInfo?) {
    }

    override fun onDataPageInfoInit(
        pageData: PageInfoModel?,
        url: String?,
        questionScores: List<QuestionScoreModel>?,
        lines: List<MsgPb.Msg>?,
        changeTab: Boolean
    ) {
    }

    override fun onDataPenState(connected: Boolean, battery: Int) {
    }

    override fun onDataChangeUser(name: String?) {
    }

    override fun onDataChangePage(page: String?) {
        // Ignored when the activity is gone or finishing, or before initialisation. The pager
        // switches only if page is a key of the loaded configs, so pages that are not loaded yet
        // are skipped.
        if (activity == null ||
            activity?.isFinishing == true ||
            !isInitManager
        ) return
        val configs = pageConfigs ?: return
        for (key in configs.keys) {
            if (key != page) continue
            if (page != null) setPageId(page)
        }
    }

    override fun onDataJudgeReceived(questionScores: List<QuestionScoreModel>?, item: QuestionScoreModel?) {
    }

    override fun showTotalScore(totalScore: String?) {
    }

    override fun onDataError(error: String?, isRetry: Boolean) {
    }

    override fun tipNoCheckUser(studentName: String?) {
    }

    override fun showLoading(show: Boolean) {
    }
}
