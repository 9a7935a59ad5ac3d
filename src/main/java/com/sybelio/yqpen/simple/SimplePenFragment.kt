/*
 * Shows a student's pen handwriting one page at a time, on top of each page's picture, using the
 * page list passed in as a JSON argument. onCreate keeps the raw string. onViewCreated parses it
 * into an ordered pageId-to-config map, gives that map to MultiSwitchViewManager for tab switching
 * and registers with the CorrectDataManager singleton. It then lays out the first page after a
 * short delay. Page changes from a tab or from incoming data go through setPageId, which clears
 * the strokes and rebuilds the view. Live pen messages reach the draw view only while
 * isShowingDrawView is set.
 */
package com.sybelio.yqpen.simple

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.yqpen.R
import com.sybelio.yqpen.draw.CorrectDataManager
import com.sybelio.yqpen.draw.model.PageInfoModel
import com.sybelio.yqpen.draw.model.QuestionScoreModel
import com.sybelio.yqpen.jinshu.IMiddleViewManager
import com.sybelio.yqpen.jinshu.JinshuMiddleView
import com.sybelio.yqpen.jinshu.PenJinshuManager
import com.sybelio.yqpen.jinshu.data.PageViewConfig
import com.sybelio.yqpen.jinshu.extension.PenCommonUtil
import com.sybelio.yqpen.jinshu.manager.MultiSwitchViewManager

import org.json.JSONArray

class SimplePenFragment : Fragment(), CorrectDataManager.DrawDataListener {
    private var manager: PenJinshuManager? = null
    private var middleView: JinshuMiddleView? = null
    /**
     * Insertion order matters, because onDataChangePage uses the position of a key as the tab
     * index for switchViewManager.
     */
    private var pageConfig: LinkedHashMap<String, PageViewConfig>? = null
    /**
     * Starts empty and becomes the first page's id once setConfigPage runs.
     */
    var currentPageId: String? = ""
    var currentPageUrl: String? = ""
    private var pageData: String? = null

    private var switchViewManager: MultiSwitchViewManager? = null
    private var viewContainer: LinearLayout? = null


    private var isShowingDrawView = false // 是否显示 DrawView

    // 当页面切换时回调
    interface OnPageChangedListener {
        // 回调当前页码
        fun onPageChanged(selectedIndex: Int)
    }

    companion object {
        /**
         * Only params is put in the arguments, under KEY_PARAMS, for onCreate to read back.
         */
        fun newInstance(
            params: String, other: String
        ): SimplePenFragment {

            val fragment = SimplePenFragment()
            val args = Bundle()
            args.putString(KEY_PARAMS, params)
            fragment.arguments = args
            return fragment
        }

        const val KEY_PARAMS = "key_params"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pageData = it.getString(KEY_PARAMS)

        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_simple_pen, container, false)
        viewContainer = view.findViewById(R.id.pen_view_all)
        middleView = view.findViewById(R.id.pen_view_jinshu)
        return view
    }

    override fun onDataChangePage(page: String?) {
        // 发现页码变化，如果是在 DrawView 模式下，尝试同步页码
        if (isShowingDrawView) {
            // The index is counted over the map's keys, so it matches the tab order built from the
            // same map; a null page never matches.
            pageConfig?.keys?.forEachIndexed { index, key ->
                if (page != null && key == page) {
                    // 找到了对应的页码，切换到对应 Tab
                    switchViewManager?.setCurrentPage(index)
                    setPageId(page)
                }
            }
        }
    }

    override fun onDataChangeUser(name: String?) {

    }

    override fun onDataError(error: String?, isRetry: Boolean) {

    }

    override fun onDataJudgeReceived(questionScores: List<QuestionScoreModel>?, item: QuestionScoreModel?) {

    }

    /**
     * Pen messages are dropped rather than buffered while the draw view is not shown.
     */
    override fun onDataMessageReceived(msg: MsgPb.Msg?) {
        if (isShowingDrawView) {
            this.middleView?.drawView?.addPenMessages(msg)
        }
    }

    override fun onDataMessageReceivedOffline(msg: MsgPb.Msg?) {

    }

    override fun onDataPageInfoInit(
        pageData: PageInfoModel?,
        url: String?,
        questionScores: List<QuestionScoreModel>?,
        lines: List<MsgPb.Msg>?,
        changeTab: Boolean
    ) {

    }

    override fun onAiExplainStatusReceived(shareInfo: CorrectDataManager.ShareInfo?) {

    }

    override fun onDataPenState(penOn: Boolean, battery: Int) {

    }

    override fun showLoading(isLoading: Boolean) {

    }

    override fun showTotalScore(totalScore: String?) {

    }

    override fun tipNoCheckUser(studentName: String?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Views are removed before the singleton's data is torn down.
        viewContainer?.removeAllViews()
        CorrectDataManager.getInstance().onDestroyData()
        manager?.cleanDataView()
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before onInitConfig, which uses !!; setConfigPage always returns a map,
        // possibly empty.
        this.pageConfig = this.setConfigPage()
        // 初始化管理器
        switchViewManager = MultiSwitchViewManager(requireContext(), middleView)
        isShowingDrawView = true

        // 初始化配置
        switchViewManager?.onInitConfig(this.pageConfig!!)

        // 设置监听器
        switchViewManager?.setOnPageChangedListener(object : MultiSwitchViewManager.OnPageChangedListener {
            override fun onPageChanged(selectedIndex: Int, pageId: String) {
                setPageId(pageId)
            }

        })

        // By now currentPageId holds the first page's id, or "" if parsing produced nothing.
        CorrectDataManager.getInstance().getInitData(currentPageId?: "")
        CorrectDataManager.getInstance().setListener(this)
        // The delay gives viewContainer time to be laid out; if its width is still 0, the page is
        // sized 0 by 0.
        viewContainer?.postDelayed({
                initViewPage()
            }, 200)
    }

    fun setConfigPage(): LinkedHashMap<String, PageViewConfig>  {
        val configMap = LinkedHashMap<String, PageViewConfig>()
        try {
            // Any parse failure is caught, and the pages parsed before it are kept.
            val jsonArray = JSONArray(pageData)
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.getJSONObject(i)
                // optString yields "" for a missing field, so pages without an id share the ""
                // key. A repeated id replaces the earlier config but keeps its original position.
                val pageId = item.optString("pumaPageId")
                val imageUrl = item.optString("studentPicture")
                val pageConfig = PageViewConfig("", pageId, ArrayList(), imageUrl, "")
                // The first array element sets the starting page and picture, even if a later
                // element reuses its id.
                if (i == 0) {
                    currentPageUrl = imageUrl
                    currentPageId = pageId
                }
                configMap[pageId] = pageConfig
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return configMap
    }

    fun setPageId( pageId: String) {

        // Returns early for the page already shown, so its strokes are not cleared when the same
        // page is requested twice.
        if (pageId == currentPageId) {
            return
        }

        // 清除旧页面数据
        this.middleView?.drawView?.clear()
        currentPageId = pageId
        val config = this.pageConfig?.get(pageId)
        // An id not in the map leaves the picture URL null.
        currentPageUrl = config?.pageUrl
        initViewPage()
    }


    fun initViewPage() {
        val model = PageInfoModel(currentPageId)
        val pageWidth = viewContainer?.width ?: 0
        // The height follows the paper's height-to-width ratio, scaled to the container's width.
        val pageHeight = pageWidth * (model.paperHeight / model.paperWidth)
        val params = middleView?.drawFraLayoutView?.layoutParams
        params?.width = pageWidth
        params?.height = pageHeight.toInt()
        middleView?.drawFraLayoutView?.layoutParams = params
        (middleView as IMiddleViewManager).setViewDraw(true)
        // 设置背景图资源
        (middleView as IMiddleViewManager).setBackgroundImage(currentPageUrl)

        // 用 viewContainer 的宽度和按纸张比例算出的高度作为 drawView 的父视图尺寸
        middleView?.drawView?.setParentViewSize(pageWidth.toFloat(), pageHeight.toFloat())

        (middleView as IMiddleViewManager).setInitDrawMiddleViewListener()

        // Paper size and history replay apply only in draw-view mode; the layout and background
        // above are always set.
        if (isShowingDrawView) {
            middleView?.drawView?.setPaperSize(model.paperWidth, model.paperHeight, currentPageId)
            // 延迟 600ms 让 view 渲染出来后再回显笔迹
            middleView?.postDelayed({
                // currentPageId is read when this runs, 600 ms later, so a page switch in between
                // replays the newer page.
                PenCommonUtil.setHistoryDataUpdateView(middleView, currentPageId?: "", 0L);
            }, 600)

        }
    }

    /**
     * Returns false before onViewCreated has built pageConfig and for any id that was not in the
     * parsed list.
     */
    fun isPageExit(pageId: String): Boolean {
        val pageConfig = this.pageConfig?: return false
        val info = pageConfig[pageId]
        return info != null

    }
}
