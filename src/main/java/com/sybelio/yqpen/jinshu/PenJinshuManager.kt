/*
 * Connects the pen message stream of the CorrectDataManager singleton to a JinshuMiddleView, and
 * lets NoteType decide what is drawn, stored and followed. setInitConfigInfo reads the JSON config
 * and registers this object as the listener. It loads the page layout on a background coroutine
 * and applies the mode on the main thread, then posts a delayed reload of stored strokes. Live and
 * replayed messages both pass through onDataMessageReceived, which draws them, keeps accepted ones
 * in lineList and moves the view to follow them. NOTE_DISPLAY instead hands everything to a
 * MultiViewManager. initView must run first, and cleanDataView ends the session.
 */
package com.sybelio.yqpen.jinshu

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.View

import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.db.entity.YQDbLineEntity
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.utils.Utils
import com.sybelio.yqpen.draw.CorrectDataManager
import com.sybelio.yqpen.draw.model.PageInfoModel
import com.sybelio.yqpen.draw.model.QuestionScoreModel
import com.sybelio.yqpen.draw.model.StrokePoint
import com.sybelio.yqpen.jinshu.IInterface.IScreenshotManager
import com.sybelio.yqpen.jinshu.extension.NoteType
import com.sybelio.yqpen.jinshu.extension.PenCommonUtil
import com.sybelio.yqpen.jinshu.extension.ScrollMode
import com.sybelio.yqpen.jinshu.extension.handleDrawingWithAutoScroll
import com.sybelio.yqpen.jinshu.extension.isAutoScrollEnabled
import com.sybelio.yqpen.jinshu.extension.setFlexibleDrawingMode
import com.sybelio.yqpen.jinshu.manager.MultiSwitchViewManager
import com.sybelio.yqpen.jinshu.manager.MultiViewManager
import com.sybelio.yqpen.jinshu.screenshot.IScreenshotCapture
import com.sybelio.yqpen.ui.PenLoadingDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import unnamed.PenDataExporter

/**
 * Holds the state for one page session: mPage, paper size, parent view size, the question
 * rectangles and two message lists. noteType is set from the config and chooses the branch in
 * almost every method.
 */
class PenJinshuManager(
    private val context: Context
) : IPenJinshuManager, CorrectDataManager.DrawDataListener {

    val TAG = "PenJinshuManager"

    /**
     * Null until initView, and null again after release. Most view steps check it and log or
     * return when it is null.
     */
    override var middleView: JinshuMiddleView? = null

    /**
     * Current page id. setPageSizeInfo, onDataPageInfoInit, onDataChangePage and initNodeTypeNone
     * all overwrite it, so it holds whatever the last of them wrote.
     */
    private var mPage: String? = null
    private var strokes: List<List<StrokePoint>>? = null
    private var paperWidth = 0.0
    private var paperHeight = 0.0
    private var pageUrl: String? = null
    /**
     * Stays 500 by 300 until setViewWithInfo runs. It only reaches DrawView through
     * setPageSizeInfo.
     */
    private var parentViewWith = 500
    private var parentViewHeigth = 300
    /**
     * Set true by setPageSizeInfo and onDataPageInfoInit. While it is false, each incoming message
     * calls getInitData("") and posts another history load.
     */
    private var hasInit = false
    // 是否显示绘图视图
    private var isShowingDrawView = false
    private val dataManager = CorrectDataManager.getInstance()
    var dialog: PenLoadingDialog? = null
    // 是否已收到第一条笔迹
    var isFirstPenMsg = false
    private var mappedRect: RectF? = null // 题目坐标映射到 PhotoView 的 RectF
    /**
     * Question rectangle in image coordinates, before mapping. getStandardViewPoint sets it
     * together with mappedRect, and the fill-blank controllers are built from it.
     */
    private var _mappedOriginRect: RectF? = null

    var noteType = NoteType.NOTE
    /**
     * When this is true, or isAutoScrollEnabled() returns true, onDataMessageReceived moves the
     * view to follow each drawn stroke.
     */
    private var enableStrokeZoom = false

    /**
     * Messages accepted during this session. Note modes add every drawn message; fill-blank modes
     * add only messages that overlap the question area. updateMultiView and getLineListData read
     * it.
     */
    private var lineList: MutableList<MsgPb.Msg>? = ArrayList()
    /**
     * Messages loaded from the database by initNodeTypeNone or initNodeTypeStand. initHistoryData
     * replays them after lineList.
     */
    private var historyLineList: MutableList<MsgPb.Msg>? = ArrayList()
    private val questionScores: MutableList<QuestionScoreModel> = ArrayList()
    private var externalMultiViewManager: MultiViewManager? = null
    /**
     * Runs the delayed history loads posted by initDbNoteListData. release removes every callback
     * still pending on it.
     */
    private val historyLoadHandler = Handler(Looper.getMainLooper())
    /**
     * Lower bound, in milliseconds, of the database window used by initNodeTypeNone; the upper
     * bound is the current time. It comes from the config's startTime and is 0 when that key is
     * missing.
     */
    var startTime: Long? = 0L

    /**
     * Returns null unless the mode created a MultiViewManager (NOTE_DISPLAY) and
     * detachMultiViewManager has not cleared it yet.
     */
    suspend fun buildPenResultArrayList(): ArrayList<JSONObject>? {
        return externalMultiViewManager?.buildPenResultArrayList()
    }

    /**
     * 初始化中间视图
     */
    fun initView(context: Context) {
        val dWView = JinshuMiddleView(context)
        PenLog.i(TAG, "init: 初始化中间视图")
        dWView.setInitDrawMiddleViewListener()
        attachView(dWView)
    }


    /**
     * 将中间视图绑定到 JinshuMiddleView
     */
    private fun attachView(middleView: JinshuMiddleView) {
        this.middleView = middleView
    }

    override fun setCallback(cb: CorrectDataManager.DrawDataListener?) {

    }

    /**
     * 配置初始化
     *
     */
    override fun setInitConfigInfo(args: JSONObject?) {
        // Missing keys fall back to 400 by 200, an empty page id, noteType value 1 and startTime
        // 0.
        val viewWith = args?.optInt("viewWidth", 400)
        val viewHeight = args?.optInt("viewHeight", 200)
        val pageId = args?.optString("pageId", "") ?: ""
        noteType = NoteType.fromValue(args?.optInt("noteType",1) ?:1)
        startTime = args?.optLong("startTime", 0L) ?: 0L
        mPage = pageId
        // Order matters here. noteType and mPage must be set before setPageView and
        // initDbNoteListData read them, and registering the listener lets page-info and stroke
        // callbacks reach this object.
        dataManager.getInitData(pageId)
        dataManager.setListener(this)
        setViewWithInfo(viewWith as Int, viewHeight as Int, HashMap())
        // setPageView returns before the page layout is applied; the history load posted next runs
        // 1200 ms later on the main thread.
        setPageView(pageId)
        initDbNoteListData()
    }

    /**
     * 结束清除数据和视图
     *
     */
    override fun cleanDataView() {
        // release drops the listener, cancels pending history loads and sets middleView to null.
        // detachMultiViewManager then clears the MultiViewManager a second time and drops the
        // reference.
        cleanDataAndView()
        release()
        detachMultiViewManager()
        resetFillBlankArea()
    }

    /**
     * Resets only stroke state. Both lists are emptied but kept, so later adds still work, and
     * isFirstPenMsg is cleared so the next history load sends the first-stroke JSON again.
     */
    private fun cleanDataAndView() {
        strokes?.let {
            strokes = null
        }
        lineList?.let {
            it?.clear()
        }
        historyLineList?.let {
            it.clear()
        }
        isFirstPenMsg = false
    }

    /**
     * 隐藏加载框
     */
    private fun hideLoadingView() {
    }

    /**
     * 展示加载框
     */
    private fun showLoadingView() {

    }

    /**
     * 设置页码数据并更新视图
     * @param paperId 页码ID
     */
    override fun setPageView(paperId: String?) {
        // pageJsonToEntity runs on Dispatchers.Default; setPageSizeInfo and the mode setup that
        // follows run on Main because they touch views.
        CoroutineScope(Dispatchers.Default).launch {
            val pageInfo = JinshuLiveInfoManager.getInstance().pageJsonToEntity(paperId)
            withContext(Dispatchers.Main) {
                setPageSizeInfo(pageInfo)
                // FILL_BLANK and SUBAREA_DISPLAY also post a delayed area setup, which only
                // happens when the matching question coordinate exists.
                when (noteType) {
                    NoteType.NOTE, NoteType.FLEXIBLE_NOTE -> {
                        setFlexibleDrawingMode()
                    }

                    NoteType.FILL_BLANK -> {
                        setFlexibleDrawingMode()
                        setFillBlankMode()
                    }
                    NoteType.NOTE_DISPLAY -> {
                        // The single draw layer is hidden. MultiViewManager builds its views from
                        // the expansion coordinates and then receives every later message and page
                        // change.
                        middleView?.drawFraLayoutView?.visibility = View.INVISIBLE
                        val manager = MultiViewManager(
                            context,
                            this@PenJinshuManager
                        )
                        externalMultiViewManager = manager
                        manager.onInitConfig(
                            JinshuLiveInfoManager.getInstance().getExpansionsCoordinateList(),
                            manager
                        )
                    }
                    NoteType.SUBAREA_DISPLAY -> {
                        setFlexibleDrawingMode()
                        setFillBlankModeArea()
                    }
                    NoteType.STUDY_END_NOTE -> {
                        middleView?.let { view ->
                            val coordinateList = JinshuLiveInfoManager.getInstance().getExpansionsCoordinateList()
                            // The switch manager is not stored. Later STUDY_END_NOTE messages take
                            // the draw-view path of onDataMessageReceived: they are drawn but
                            // never added to lineList.
                            val multiSwitchViewManager = MultiSwitchViewManager(context, view)
                            multiSwitchViewManager.onInitConfig(coordinateList)
                        } ?: run {
                            PenLog.e(TAG, "setPageView: middleView is null for STUDY_END_NOTE")
                        }
                    }

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 设置父视图的宽高信息
     * @param viewWith 父视图宽度
     * @param viewHeight 父视图高度
     * @param dataMap 可选额外映射数据
     */
    override fun setViewWithInfo(viewWith: Int, viewHeight: Int, dataMap: Map<String, String>?) {
            // Only stores the size; DrawView gets it the next time setPageSizeInfo runs. dataMap
            // is ignored.
            parentViewWith = viewWith
            parentViewHeigth = viewHeight
    }

    override fun onDataError(desc: String, isShowDialog: Boolean) {
        hideLoadingView()
    }

    override fun tipNoCheckUser(msg: String?) {

    }

    override fun showTotalScore(str: String) {
    }

    override fun onDataJudgeReceived(
        allJudges: List<QuestionScoreModel?>?,
        eventData: QuestionScoreModel?
    ) {
    }

    override fun onDataChangeUser(userName: String?) {
    }

    override fun updatePageInfo(pageInfo: JSONObject?) {

    }

    /**
     * Repeated notices for the current page do nothing. Fill-blank modes stay on their configured
     * page, and NOTE_DISPLAY forwards the change.
     */
    override fun onDataChangePage(newPageId: String?) {
        if (mPage == newPageId) return
        when (noteType) {
            NoteType.FILL_BLANK, NoteType.SUBAREA_DISPLAY -> {
                return
            }

            NoteType.NOTE_DISPLAY -> {
                externalMultiViewManager?.onDataChangePage(newPageId)
                return
            }

            else -> {
                if (newPageId != null && mPage != null) {
                    if (newPageId.endsWith(mPage ?: "")) {
                        mPage = newPageId
                    }
                }
                mPage = newPageId

                // Empties the lists and the canvas, points DrawView at the new page, then
                // schedules a fresh history load for that page 1200 ms later.
                cleanDataAndView()
                middleView?.drawView?.setPage(newPageId)
                middleView?.drawView?.clear()
                isFirstPenMsg = false
                PenLog.i(TAG, "---onDataChangePage-mPage:" + mPage)
                initDbNoteListData()
            }
        }
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingView()
        } else {
            hideLoadingView()
        }
    }

    /**
     * 处理接收到的笔数据消息，绘制笔画并按题型记录与跟随缩放
     * @param msg 笔数据 Protobuf 消息
     */
    override fun onDataMessageReceived(msg: MsgPb.Msg) {
        // NOTE_DISPLAY skips all local drawing, filtering and storage.
        if (noteType == NoteType.NOTE_DISPLAY) {
            externalMultiViewManager?.onDataMessageReceived(msg)
            return
        }
        if (noteType == NoteType.FILL_BLANK || noteType == NoteType.SUBAREA_DISPLAY) {
            // In fill-blank modes, messages for another page are dropped before anything is drawn.
            // A null mPage is compared as an empty string.
            val localPageId = mPage ?: ""
            if (!PenCommonUtil.areNumbersIdentical(
                    localPageId,
                    msg.getData().getPage()
                )
            ) return
        }


        if (!hasInit) {
            // Requests empty init data and posts a history load. hasInit stays false, so the next
            // message does the same again.
            dataManager.getInitData("")
            initDbNoteListData()
        }
        // Only setPageSizeInfo sets isShowingDrawView, so messages that arrive before a page
        // layout is applied are neither drawn nor stored.
        if (isShowingDrawView) {
            // 收到新笔迹时强制恢复为可绘制状态
            (middleView as? IMiddleViewManager)?.setViewDraw(true)

            val drawView = middleView?.drawView
            if (drawView == null) {
                PenLog.e(TAG, "onDataMessageReceived: DrawView is null")
                return
            }

            PenLog.d(TAG, "onDataMessageReceived--------onDataMessageReceived:" + msg.getData().getPage())
            // addPenMessages draws the message and returns its area on the view. When it returns
            // null, the message is neither stored nor followed.
            val areaRect = drawView.addPenMessages(msg) ?: return
            // 先计算 shouldProcess，避免重复计算
            var shouldProcess = false
            when (noteType) {
                NoteType.FILL_BLANK, NoteType.SUBAREA_DISPLAY -> {
                    // Computes the mapped rectangle on demand if the delayed area setup has not
                    // run yet. Without a question coordinate it stays null, so every stroke is
                    // rejected.
                    if (getCurrentDefineMapRect() == null) {
                        getStandardViewPoint()
                    }
                    // A stroke counts only if its area has positive width and height and strictly
                    // overlaps the mapped question rectangle.
                    shouldProcess = checkAreaOverlap(areaRect, getCurrentDefineMapRect())
                    if (shouldProcess) {
                        lineList?.add(msg)
                    }

                    PenLog.d(
                        TAG,
                        "绘制区域检查: areaRect=$areaRect, mappedRect=${mappedRect}, 是否重叠=$shouldProcess"
                    )
                }

                NoteType.NOTE, NoteType.FLEXIBLE_NOTE -> {
                    // Note modes keep every drawn message, whatever its position.
                    lineList?.add(msg)
                }

                else -> {
                }
            }
            // 笔迹绘制完成后，更新绘制区域用于截图裁剪
            if (areaRect.width() >= 0 && areaRect.height() >= 0) {
                (middleView as? IScreenshotManager)?.getDrawAreaTracker()?.updateDrawArea(areaRect)
            }
            // 只在启用缩放时才执行缩放逻辑
            if (enableStrokeZoom || isAutoScrollEnabled()) {
                // Note modes centre on the stroke with ScrollMode.CENTER. Fill-blank modes follow
                // only strokes that passed the overlap test. Other modes use
                // handleDrawingWithAutoScroll's default mode.
                if (noteType == NoteType.NOTE || noteType == NoteType.FLEXIBLE_NOTE) {
                    // 本地笔记，实时跟随笔画缩放
                    handleDrawingWithAutoScroll(areaRect, ScrollMode.CENTER)
                } else if (noteType == NoteType.FILL_BLANK || noteType == NoteType.SUBAREA_DISPLAY) {
                    // 仅当笔画在填空/区域范围时才缩放跟随
                    if (shouldProcess) {
                        handleDrawingWithAutoScroll(areaRect)
                    }
                } else {
                    // 其他题型，正常缩放跟随
                    handleDrawingWithAutoScroll(areaRect)
                }
            }
        }
    }

    override fun onDataMessageReceivedOffline(msg: MsgPb.Msg?) {
        // Offline messages are ignored in note modes, and so are messages whose page id is empty.
        if (noteType == NoteType.NOTE || noteType == NoteType.FLEXIBLE_NOTE) {
            return
        }
        val pageId = msg?.data?.page
        if (Utils.isStringEmpty(pageId)) {
            return
        }
        if (noteType == NoteType.FILL_BLANK || noteType == NoteType.SUBAREA_DISPLAY) {
            // This is a plain string comparison with mPage; onDataMessageReceived then applies its
            // own areNumbersIdentical check.
            if (pageId != getCurrentPaperId()) {
                return
            }
        }
        if (msg != null) {
            onDataMessageReceived(msg)
        }
    }

    override fun onDataPageInfoInit(
        pageInfoOrigin: PageInfoModel?,
        url: String?,
        qs: List<QuestionScoreModel>?,
        lines: List<MsgPb.Msg>?,
        changeTab: Boolean
    ) {
        // The first page info sets up the layout for any mode; after that, only NOTE applies it
        // again below.
        if (!hasInit) {
            setPageSizeInfo(pageInfoOrigin)
        }
        hasInit = true
        // Only NOTE takes the page id and URL from the data manager. Other modes keep what
        // setPageView loaded and only reapply the current pageUrl as background.
        if (noteType == NoteType.NOTE) {
            pageUrl = url
            mPage = pageInfoOrigin?.pageId ?: ""
            setPageSizeInfo(pageInfoOrigin)
            PenLog.i(TAG, "onDataPageInfoInit: pageInfo:pageInfo:pageId:" + mPage + "paperWidth:" + paperWidth + "-paperHeight:" + paperHeight + "-pageUrl:" + pageUrl)
        } else {
            val view = middleView
            if (view != null) {
                view.setBackgroundImage(pageUrl)
            } else {
                PenLog.e(TAG, "onDataPageInfoInit: middleView is null, cannot set background image")
            }
        }
        // Sends the first-stroke JSON unless it has already been sent this session.
        initFirstData()
    }


    override fun onDataPenState(isOnline: Boolean, battery: Int) {}
    override fun onAiExplainStatusReceived(shareInfo: CorrectDataManager.ShareInfo?) {
    }
    /**
     * 设置页面尺寸与 PhotoView 图片（只需传完整 PageInfoModel）
     *
     * @param pageInfo 页面信息（如果为空则创建空对象）
     * 注意：必须在 initView() 之后调用，确保 middleView 已初始化
     */
    fun setPageSizeInfo(pageInfo: PageInfoModel?) {
        // 检查 middleView 是否已初始化
        var pInfo = pageInfo
        // Precondition: initView must have run. Nothing, not even hasInit, changes when middleView
        // is null.
        if (middleView == null) {
            PenLog.e(TAG, "setPageSizeInfo: middleView is null, cannot set page info. Please call initView() first.")
            return
        }
        
        // A null model is replaced by PageInfoModel(""), so mPage and the paper fields take that
        // model's defaults.
        if (pInfo == null) pInfo = PageInfoModel("")
        hasInit = true
        // 显示绘图视图
        isShowingDrawView = true
        mPage = pInfo.pageId
        paperWidth = pInfo.paperWidth.toDouble()
        paperHeight = pInfo.paperHeight.toDouble()
        pageUrl = pInfo.pumaUrl
        PenLog.i(TAG, "setPageSizeInfo: pageInfo:pageInfo:pageId:" + mPage + "paperWidth:" + paperWidth + "-paperHeight:" + paperHeight + "-pageUrl:" + pageUrl)
        middleView?.setBackgroundImage(pageUrl)

        if (isShowingDrawView) {
            middleView?.setImgPhoneSize(
                pInfo.pixelWidth.toFloat(),
                pInfo.pixelHeight.toFloat()
            )
            // The parent size from setViewWithInfo and the paper size from the model reach
            // DrawView only at this point.
            middleView?.drawView?.setParentViewSize(parentViewWith.toFloat(), parentViewHeigth.toFloat())
            // 把 PageInfoModel 中的纸张宽度、高度、页码 传给 DrawView
            middleView?.drawView?.setPaperSize(paperWidth, paperHeight,mPage)
        }
    }

    /**
     * Detaches from the data manager first so no callback arrives mid-teardown. Delayed fill-blank
     * setups are posted on separate Handler instances and stay scheduled.
     */
    fun release() {
        dataManager.setListener(null)
        historyLoadHandler.removeCallbacksAndMessages(null)
        dataManager.onDestroyData()
        middleView?.resetViewState()
        middleView = null
        try {
            externalMultiViewManager?.clear()
        } catch (e: Throwable) {
            PenLog.e(TAG, "clear externalMultiViewManager error: ${e.message}")
        }
    }


    /**
     * Clears errors are logged and swallowed, so the reference is always dropped afterwards.
     */
    fun detachMultiViewManager() {
        try {
            externalMultiViewManager?.clear()
        } catch (e: Throwable) {
            PenLog.e(TAG, "detachMultiViewManager release error: ${e.message}")
        }
        externalMultiViewManager = null
    }

    fun initDbNoteListData() {
        // Each call posts its own runnable and only release cancels them, so several calls load
        // history several times. The mode is read when the runnable runs, not when it is posted.
        historyLoadHandler.postDelayed({
            if (noteType == NoteType.NOTE || noteType == NoteType.FLEXIBLE_NOTE) {
                initNodeTypeNone()
            } else {
                // Every other mode goes to initNodeTypeStand, which loads only for FILL_BLANK and
                // SUBAREA_DISPLAY.
                initNodeTypeStand()
            }
        }, 1200L) // 延迟1200ms
    }

    private var fillBlankAreaController: FillBlankAreaController? = null

    fun setFillBlankMode(isNeedDelay: Boolean = true) {
        // Does nothing without a question coordinate. The delay is 800 ms by default and 150 ms
        // when updateMultiView calls with false.
        if (JinshuLiveInfoManager.getInstance().getQuestionCoordinate() != null) {
            var delayTime = 150L
            if (isNeedDelay) {
                delayTime = 800L
            }
            Handler(Looper.getMainLooper()).postDelayed({
                // getStandardViewPoint must run first, because it fills the origin rectangle that
                // is read next. If it returns early, no controller is built.
                getStandardViewPoint()
                getCurrentStandardOriginRectF()?.let { standardOriginRectF ->
                    setFillBlankModeNew(standardOriginRectF)
                }
            }, delayTime)
        }
    }

    fun setFillBlankModeNew(standardOriginRectF: RectF) {
        val view = middleView
        if (view != null) {
            // The controller gets the middle view and the unmapped question rectangle, and is not
            // stored.
            FillBlankAreaControllerNew(
                view,
                standardOriginRectF
            )
        }
        else {
            PenLog.e(TAG, "setFillBlankModeNew: middleView is null")
        }
    }

    fun setFillBlankModeArea(isNeedDelay: Boolean = true) {
        // 检查 middleView 是否已初始化
        if (middleView == null) {
            PenLog.e(TAG, "setFillBlankModeArea: middleView is null")
            return
        }
        // Uses the rear coordinate, which getStandardViewPoint also picks in SUBAREA_DISPLAY. The
        // delay is 1000 ms by default and 150 ms otherwise.
        if (JinshuLiveInfoManager.getInstance().getQuestionRearCoordinate() != null) {
            // 隐藏 PhotoView
            middleView?.photoView?.visibility = View.INVISIBLE

            var delayTime = 150L
            if (isNeedDelay) {
                delayTime = 1000L
            }
            Handler(Looper.getMainLooper()).postDelayed({
                getStandardViewPoint()
                getCurrentStandardOriginRectF()?.let { standardOriginRectF ->
                    setFillBlankModeNewArea(standardOriginRectF)
                }
            }, delayTime)
        }
    }

    fun setFillBlankModeNewArea(standardOriginRectF: RectF) {
        val view = middleView
        if (view != null) {
            FillBlankAreaControllerCover(
                view,
                standardOriginRectF
            )
        }
        else {
            PenLog.e(TAG, "setFillBlankModeNewArea: middleView is null")
        }
    }

    /**
     * Runs once per session; the flag is cleared by cleanDataAndView and onDataChangePage.
     */
    fun initFirstData() {
        if (isFirstPenMsg) return
        isFirstPenMsg = true
        JinshuLiveInfoManager.getInstance().sentPenFirstJson()
        PenLog.e(TAG, "sentPenFirstJson--------isFirstPenMsg:" + isFirstPenMsg)
    }

    fun resetFillBlankArea() {
        fillBlankAreaController?.reset()
        fillBlankAreaController = null
    }

    /**
     * Loads this session's stored lines and keeps only one page. With no page id it reads lines of
     * any page from startTime until now; otherwise only lines of mPage.
     */
    fun initNodeTypeNone() {
        try {
            var list = emptyList<MsgPb.Msg>()
            var dbLineEntities : List<YQDbLineEntity>
            if (mPage == null || mPage == "") {
                dbLineEntities = PenDataExporter
                    .getLinesByUserAndTime(
                        startTime ?: 0L, System.currentTimeMillis()
                    )
            }
            else {
                dbLineEntities = PenDataExporter
                    .getLinesByPageAndTime(
                        startTime ?: 0L, System.currentTimeMillis(), mPage?:""
                    )
            }
            PenLog.i(TAG, "---initNodeTypeNone-startTime:"+startTime+"-----endTime:"+System.currentTimeMillis()+"---pid:"+mPage+"-----data:"+dbLineEntities.size)
            historyLineList?.clear()
            if (dbLineEntities.isNotEmpty()) {
                var maxPage = ""
                // Walks the entities from last to first. The first message with a non-empty page
                // fixes both the kept page and mPage, and only messages on that exact page are
                // kept.
                for (i in dbLineEntities.indices.reversed()) {
                    val msg = MsgPb.Msg.parseFrom(dbLineEntities[i].data)
                    val page = msg.data.page
                    var supp = msg.meta.supplier ?: ""
                    if (maxPage == "" && !page.isNullOrEmpty()) {
                        // mPage becomes the supplier and page joined by an underscore, with dots
                        // turned into underscores. For example, supplier "s" and page "1.2" give
                        // "s_1_2", and no supplier gives "1_2".
                        supp = if(supp.isNotEmpty()) ("${supp}_${page.replace(".", "_")}") else page.replace(".","_")
                        mPage = supp
                        maxPage = page
                    }
                    if (maxPage != "" && maxPage == page) {
                        historyLineList?.add(msg)
                    }
                }
                initFirstData()
                // 预加载 历史笔记图片 然后在执行去绘制笔迹
                if (noteType == NoteType.NOTE){
                    updateImageNode(isHistory = true)
                }else{
                    initHistoryData()
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a parse error, is logged; historyLineList keeps whatever was
            // added before it.
            PenLog.e(TAG, "initDbNoteListData error: ${e.message}")
        }
    }
    /**
     * Both lists are cleared before the mode check, so calling this in another mode still empties
     * them.
     */
    fun initNodeTypeStand() {
        var list = emptyList<MsgPb.Msg>()
        historyLineList?.clear()
        lineList?.clear()
        if (noteType != NoteType.FILL_BLANK && noteType != NoteType.SUBAREA_DISPLAY){
            return
        }
        // The window starts at 0, so every stored line for the page is read, not only this
        // session's.
        val dbLineEntities = PenDataExporter
            .getLinesByPageAndTime(
                0L, System.currentTimeMillis(), mPage?:""
            )
        PenLog.e(TAG,"initNodeTypeStand-------history:--"+historyLineList+"---list:"+dbLineEntities.size)
        if (dbLineEntities.isNotEmpty()) {
            for (i in dbLineEntities.indices.reversed()) {
                val msg = MsgPb.Msg.parseFrom(dbLineEntities[i].data)
                historyLineList?.add(msg)
            }
            initFirstData()
            initHistoryData()
        }
    }

    /**
     * Redraws everything from scratch: the canvas is cleared, then live messages and history go
     * back through onDataMessageReceived with its filtering and auto-scroll.
     */
    fun initHistoryData() {
        val rawHistory = historyLineList
        val rawLine = lineList

        // Snapshots are taken because the replay below adds to lineList while these loops run.
        val tempHistory = rawHistory?.toMutableList()?.toList() ?: emptyList()
        val tempLine = rawLine?.toMutableList()?.toList() ?: emptyList()
        // Emptied because the replay adds accepted messages back. Afterwards lineList holds the
        // replayed live messages first, then history.
        rawLine?.clear()

        middleView?.drawView?.clear()
        PenLog.d(TAG,"historyLineList--------"+tempHistory.size)
        for (msg in tempLine) {
            if (msg == null) {
                continue
            }
            onDataMessageReceived(msg)
        }
        for (msg in tempHistory) {
            if (msg == null) {
                continue
            }
            onDataMessageReceived(msg)
        }
    }

    /**
     * 获取题目坐标（分区展示时取背面坐标），记录原始矩形并映射到 PhotoView，
     * 同时禁止 PhotoView 缩放。
     */

    fun getStandardViewPoint(){
        // Maps the question rectangle onto the PhotoView and locks zoom so the mapped rectangle
        // keeps matching the view.
        val msView = middleView ?: run {
            PenLog.e(TAG, "getStandardViewPoint: middleView is null")
            return
        }
        var coordinates = JinshuLiveInfoManager.getInstance().getQuestionCoordinate()
        if (noteType == NoteType.SUBAREA_DISPLAY) {
            coordinates = JinshuLiveInfoManager.getInstance().getQuestionRearCoordinate()
        }
        var originRectF = coordinates?.let { PenCommonUtil.floatArrayToRectF(it) }
        // Without coordinates, both rectangles keep their previous values and zoom is left as it
        // was.
        if (originRectF == null) {
            return
        }
        _mappedOriginRect = originRectF
        val mapRect = PenCommonUtil.mapImageRectToPhotoView(msView, originRectF)
        mappedRect = mapRect
        // 禁止 PhotoView 缩放（只展示）
        val photoView = msView.photoView
        photoView.setZoomable(false)
    }

    fun getLineListNum(): Int {
        return lineList?.size ?: 0
    }

    fun getLineListData() : List<MsgPb.Msg>? {
        return lineList
    }

    /**
     * 检查笔画区域是否与目标区域重叠
     * @param areaRect 笔画区域矩形
     * @param targetRect 目标矩形（如填空区域或框区域），可为 null
     * @return 如果重叠返回 true，否则返回 false
     */
    private fun checkAreaOverlap(areaRect: RectF?, targetRect: RectF?): Boolean {
        // Empty or zero-sized rectangles never overlap, so a single-point stroke is rejected.
        if (areaRect == null || targetRect == null) {
            PenLog.w(TAG, "checkAreaOverlap: 矩形为空 - areaRect=$areaRect, targetRect=$targetRect")
            return false
        }
        
        // 检查矩形是否有效
        if (areaRect.width() <= 0 || areaRect.height() <= 0 || 
            targetRect.width() <= 0 || targetRect.height() <= 0) {
            PenLog.w(TAG, "checkAreaOverlap: 矩形无效 - areaRect size: ${areaRect.width()}x${areaRect.height()}, targetRect size: ${targetRect.width()}x${targetRect.height()}")
            return false
        }
        
        // 使用 RectF 自带的 intersects 方法检查重叠
        return RectF.intersects(areaRect, targetRect)
    }

    /**
     * 执行笔画跟随缩放逻辑
     * @param areaRect 笔画跟随后的矩形区域
     */
    private fun performStrokeZoom(areaRect: RectF?) {
        // Pans the PhotoView so the rectangle's centre lands at the view centre, keeping the
        // current scale.
        val photoView = middleView?.photoView ?: return

        if (areaRect == null) return

        try {
            // 1. 获取跟随后矩形中心点
            val rectCenterX = areaRect.centerX()
            val rectCenterY = areaRect.centerY()
            
            // 2. 获取PhotoView中心点
            val photoViewCenterX = photoView.width / 2
            // Integer division. For example, with the view 400x300, centre (200,150), scale 2 and
            // translation (10,20), the rect centre (100,50) maps to (210,120), giving a pan of
            // (-10,30).
            val photoViewCenterY = photoView.height / 2
            
            // 3. 获取当前变换矩阵
            val currentMatrix = Matrix()
            photoView.getDisplayMatrix(currentMatrix)
            val matrixValues = FloatArray(9)
            currentMatrix.getValues(matrixValues)
            
            // 4. 将矩形中心点通过当前矩阵变换到屏幕坐标
            val transformedCenterX = rectCenterX * matrixValues[Matrix.MSCALE_X] + 
                                   matrixValues[Matrix.MTRANS_X]
            val transformedCenterY = rectCenterY * matrixValues[Matrix.MSCALE_Y] + 
                                   matrixValues[Matrix.MTRANS_Y]
            
            // 5. 计算需要的平移量，让跟随后矩形中心点对准屏幕中心
            val translateX = photoViewCenterX - transformedCenterX
            val translateY = photoViewCenterY - transformedCenterY
            
            // 6. 创建新的变换矩阵，包含平移
            val newMatrix = Matrix(currentMatrix)
            // postTranslate adds the pan after the existing scale and translation, so zoom is
            // unchanged.
            newMatrix.postTranslate(translateX, translateY)
            
            // 7. 应用新的变换矩阵
            photoView.setDisplayMatrix(newMatrix)
            
        } catch (e: Exception) {
            PenLog.e(TAG, "performStrokeZoom error: ${e.message}")
        }
    }
    /**
     * Captures only the mapped question rectangle. If it or middleView is missing, the callback
     * gets a failure at once.
     */
    fun localScreenDefineShot(callback: IScreenshotCapture.CaptureCallback?) {
        if (middleView != null && getCurrentDefineMapRect() != null) {
            val rectF = getCurrentDefineMapRect() ?: return
            middleView!!.captureCustomArea(
                rectF,
                object : IScreenshotCapture.CaptureCallback {
                    override fun onCaptureSuccess(
                        bitmap: Bitmap,
                        filePath: String?
                    ) {
                        callback?.onCaptureSuccess(bitmap, filePath);
                    }

                    override fun onCaptureFailure(error: String) {
                        System.out.println("-----------localScreenShot---error---:$error")
                        callback?.onCaptureFailure(error);
                    }
                }
            )
        } else {
            callback?.onCaptureFailure("middleView is null or mappedRect is null")
            PenLog.e(TAG, "localScreenShot: middleView is null")
        }
    }
    fun localScreenShot(callback: IScreenshotCapture.CaptureCallback?) {
        if (middleView != null) {
            // If middleView does not implement IScreenshotManager, the ?. call skips the capture
            // and the callback is never invoked.
            val shotManager = middleView as? IScreenshotManager

            // 截取绘制区域
            shotManager?.captureDrawArea(object : IScreenshotCapture.CaptureCallback {
                override fun onCaptureSuccess(
                    bitmap: Bitmap,
                    filePath: String?
                ) {
                    System.out.println("-----------localScreenShot---success---:$filePath")
                    callback?.onCaptureSuccess(bitmap, filePath);
                }

                override fun onCaptureFailure(error: String) {
                    System.out.println("-----------localScreenShot---error---:$error")
                    callback?.onCaptureFailure(error);
                }
            })
        } else {
            PenLog.e(TAG, "localScreenShot: middleView is null")
            callback?.onCaptureFailure("localScreenShot: middleView is null");
        }
    }

    /**
     * Unmapped question rectangle, or null until getStandardViewPoint finds coordinates.
     */
    fun getCurrentStandardOriginRectF(): RectF? {
        return _mappedOriginRect
    }
    fun getCurrentDefineMapRect(): RectF? {
        return mappedRect
    }

    /**
     * Nullable page id, used by the offline page check; getCurrentPageId returns "" instead of
     * null.
     */
    fun getCurrentPaperId(): String? {
        return mPage
    }
    fun getCurrentPageId(): String {
        return mPage ?: ""
    }

    /**
     * @description 获取父视图高度
     */
    fun getParentViewHeight(): Float {
        return parentViewHeigth.toFloat()
    }

    /**
     * @description 获取父视图宽度
     */
    fun getParentViewWidth(): Float {
        return parentViewWith.toFloat()
    }

    /**
     * 按题型更新视图：
     * 笔记跟随最新笔迹、填空/分区设置区域、多视图更新导航控件
     */
    fun updateMultiView(isStand: Boolean) {
        // isStand is used only by NOTE_DISPLAY. Fill-blank modes redo their area setup with the
        // short 150 ms delay.
        when (noteType) {
            NoteType.FLEXIBLE_NOTE, NoteType.NOTE -> {
                // 1) 确认 lineList 中至少有一条笔记
                if (lineList.isNullOrEmpty()) return

                // 2) 取最后一条笔记（最新）
                val latestNote = lineList!![lineList!!.size - 1]

                // 3) 确保 MiddleView 和 DrawView 可用
                val dView = middleView?.drawView ?: return

                // 4) 测量这条笔记的坐标和大小
                val noteRectF = dView.measureMsgView(latestNote) ?: return

                // 5) 延迟 150ms 再执行「跟随最新笔记并缩放」
                Handler(Looper.getMainLooper()).postDelayed({
                    // noteRectF was measured before the delay, so strokes drawn in the meantime do
                    // not change the target.
                    handleDrawingWithAutoScroll(noteRectF, ScrollMode.CENTER)
                }, 150L)
            }

            NoteType.FILL_BLANK -> {
                setFillBlankMode(false)
            }

            NoteType.SUBAREA_DISPLAY -> {
                setFillBlankModeArea(false)
            }

            NoteType.NOTE_DISPLAY -> {
                externalMultiViewManager?.updateNavigationControlsDelay(isStand)
            }

            else -> {
            }
        }
    }


    /**
     * 加载当前页的背景图，isHistory 为 true 时随后绘制历史笔迹
     */
    fun updateImageNode(isHistory: Boolean = false) {
        // Loads the page layout for mPage off the main thread, then applies it on Main.
        CoroutineScope(Dispatchers.Default).launch {
            val pageInfo =  JinshuLiveInfoManager.getInstance().pageJsonToEntity(mPage)
            withContext(Dispatchers.Main) {
                val newPageUrl = pageInfo.pumaUrl ?: ""
                // An empty URL leaves the current image and sizes unchanged, but history is still
                // replayed when isHistory is true.
                if (!Utils.isStringEmpty(newPageUrl)) {
                    this@PenJinshuManager.pageUrl = newPageUrl
                    setPageSizeInfo(pageInfo)
                    PenLog.d(TAG,"updateImageNode--------pageUrl:$pageUrl"+"-----isHistory:"+isHistory)
                }
                if (isHistory) {
                    initHistoryData()
                }
            }
        }
    }

}
