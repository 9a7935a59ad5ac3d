/*
 * Shows pen-written pages in a drawing view sized to each page's paper proportions, and feeds live
 * pen messages into it. newInstance stores a JSON array string in the arguments; onCreate reads it
 * back, and onViewCreated parses it with setConfigPage into an ordered map of pages. onViewCreated
 * then sets up the page switcher, registers with the CorrectDataManager singleton and, after a
 * delay, lays out the first page. Every page change goes through setPageId, which clears the
 * drawing and runs initViewPage again. Most of the callbacks overridden here are empty.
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

import java.util.ArrayList
import java.util.LinkedHashMap

import org.json.JSONArray
import org.json.JSONObject

class SimplePenFragmentNew : Fragment(), CorrectDataManager.DrawDataListener {

    private var viewContainer: LinearLayout? = null
    private var middleView: JinshuMiddleView? = null
    private var manager: PenJinshuManager? = null
    private var pageData: String? = null
    /**
     * Keeps the order of the JSON array, so a key's position matches the page index that
     * switchViewManager.setCurrentPage expects.
     */
    private var pageConfig: LinkedHashMap<String, PageViewConfig>? = null
    /**
     * Gates onDataChangePage, onDataMessageReceived and the paper-size and history step in
     * initViewPage. The only assignment is inside the apply block in onViewCreated.
     */
    private var isShowingDrawView = false
    private var switchViewManager: MultiSwitchViewManager? = null
    /**
     * Starts as "" and is replaced with the first page's id when setConfigPage runs.
     */
    var currentPageId: String? = ""
    var currentPageUrl: String? = ""
    override fun showTotalScore(totalScore: String?) {
    }

    /**
     * Needs the container's measured width, which is why onViewCreated delays the call. An
     * unmeasured or missing container gives width 0, and so height 0. The height keeps the paper's
     * aspect ratio: width 1080 with a height-to-width ratio of 1.5 gives 1620.
     */
    fun initViewPage() {
        val paperConfig = PageInfoModel(currentPageId)
        val viewWidth = viewContainer?.width ?: 0
        val calculatedHeight = viewWidth * (paperConfig.getPaperHeight() / paperConfig.getPaperWidth())
        val viewPager2 = middleView?.getDrawFraLayoutView()?.layoutParams
        viewPager2?.width = viewWidth
        viewPager2?.height = calculatedHeight.toInt()
        // The params object is changed in place and assigned back so the frame requests a new
        // layout with the new size.
        middleView?.getDrawFraLayoutView()?.layoutParams = viewPager2
        (middleView as IMiddleViewManager).setViewDraw(true)
        (middleView as IMiddleViewManager).setBackgroundImage(currentPageUrl)
        middleView?.getDrawView()?.setParentViewSize(viewWidth, calculatedHeight.toFloat())
        (middleView as IMiddleViewManager).setInitDrawMiddleViewListener()
        // Paper size is set before the delayed history redraw, so stored strokes are mapped onto
        // the page just sized.
        if (isShowingDrawView) {
            middleView?.getDrawView()
                ?.setPaperSize(paperConfig.getPaperWidth(), paperConfig.getPaperHeight(), currentPageId)
            middleView?.postDelayed(Runnable {
                PenCommonUtil.setHistoryDataUpdateView(middleView, currentPageId ?: "", 0L)
            }, 600L)
        }
    }


    override fun showLoading(isLoading: Boolean) {
    }

    override fun tipNoCheckUser(studentName: String?) {

    }

    override fun onDataChangeUser(name: String?) {
    }

    /**
     * Looks up the page's position among the ordered keys and moves the switcher there. An id that
     * is not among the parsed pages, or a null page, changes nothing.
     */
    override fun onDataChangePage(page: String?) {
        if (isShowingDrawView) {
            pageConfig?.let {
                for ((i, key) in it.keys.withIndex()) {
                    if (key == page && page != null) {
                        switchViewManager?.setCurrentPage(i)
                        setPageId(page)
                    }
                }
            }
        }
    }

    override fun onDataMessageReceived(msg: MsgPb.Msg?) {
        // While the draw view is off, incoming live messages are dropped rather than queued.
        if (isShowingDrawView) {
            middleView?.getDrawView()
                ?.addPenMessages(msg)
        }
    }

    override fun onDataMessageReceivedOffline(msg: MsgPb.Msg?) {

    }

    override fun onDataJudgeReceived(questionScores: List<QuestionScoreModel>?, item: QuestionScoreModel?) {
    }

    override fun onAiExplainStatusReceived(shareInfo: CorrectDataManager.ShareInfo?) {
    }

    override fun onDataPageInfoInit(
        pageData: PageInfoModel?,
        url: String?,
        questionScores: List<QuestionScoreModel>?,
        lines: MutableList<MsgPb.Msg>?,
        changeTab: Boolean
    ) {
    }

    override fun onDataPenState(penOn: Boolean, battery: Int) {
    }

    override fun onDataError(error: String?, isRetry: Boolean) {
    }

    companion object {
        const val KEY_PARAMS = "key_params"

        /**
         * params is saved under KEY_PARAMS and must be the JSON array string that setConfigPage
         * parses.
         */
        fun newInstance(params: String, other: String): SimplePenFragmentNew {

            val fragment = SimplePenFragmentNew()
            val args = Bundle().apply {
                putString(KEY_PARAMS, params)
            }
            fragment.arguments = args
            return fragment
        }
    }

    interface OnPageChangedListener {
        fun onPageChanged(selectedIndex: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pageData = it.getString(KEY_PARAMS)
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment: the page container and its drawing view, as in
        // SimplePenFragment (fragment_simple_pen_new holds SimplePenNoteFragment's pager instead)
        val rootView = inflater.inflate(R.layout.fragment_simple_pen, container, false)
        viewContainer = rootView.findViewById(R.id.pen_view_all)
        middleView = rootView?.findViewById(R.id.pen_view_jinshu)
        return rootView
    }


    override fun onDestroy() {
        super.onDestroy()
        viewContainer?.removeAllViews()
        manager?.cleanDataView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Parsed before the switcher is built and before getInitData, so both see the first page's
        // id instead of "".
        pageConfig = setConfigPage()
        switchViewManager = MultiSwitchViewManager(requireContext(), middleView).apply {
            isShowingDrawView = true
            onInitConfig(pageConfig)
        }
        switchViewManager?.setOnPageChangedListener(object : MultiSwitchViewManager.OnPageChangedListener {
            override fun onPageChanged(selectedIndex: Int, pageId: String) {
                setPageId(pageId)
            }

        })
        CorrectDataManager.getInstance().getInitData(currentPageId ?: "")
        CorrectDataManager.getInstance().setListener(this)

        // The 200 ms delay gives the container time to be measured before initViewPage reads its
        // width.
        viewContainer?.postDelayed(Runnable {
            initViewPage()
        }, 200L)
    }

    /**
     * Each element supplies pumaPageId and studentPicture; optString yields "" for a missing
     * field. A repeated id replaces the earlier config but keeps its first position. Malformed
     * JSON is caught, and the pages added before the failure are returned, possibly none.
     */
    fun setConfigPage(): LinkedHashMap<String, PageViewConfig> {
        val pageConfigs = LinkedHashMap<String, PageViewConfig>()
        try {
            val jsonArray = JSONArray(pageData)
            val pageListSize = jsonArray.length()
            for (index in 0 until pageListSize) {
                val jsonObject = jsonArray.getJSONObject(index)
                val pageId = jsonObject.optString("pumaPageId")
                val url = jsonObject.optString("studentPicture")
                val config =
                    PageViewConfig("", pageId, ArrayList(), url, "")
                if (index == 0) {
                    currentPageUrl = url
                    currentPageId = pageId
                }
                pageConfigs[pageId] = config
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return pageConfigs
    }

    fun setPageId(pageId: String) {
        // Re-selecting the current page is ignored, so the strokes on it are not cleared.
        if (pageId == currentPageId) return
        middleView?.getDrawView()?.clear()
        currentPageId = pageId
        // Becomes null when the id is not among the parsed pages.
        currentPageUrl = pageConfig?.get(pageId)?.pageUrl
        initViewPage()
    }

    /**
     * False until onViewCreated has built pageConfig, and for any id not parsed from the
     * arguments.
     */
    fun isPageExit(pageId: String): Boolean {
        return pageConfig?.get(pageId) != null
    }


}
