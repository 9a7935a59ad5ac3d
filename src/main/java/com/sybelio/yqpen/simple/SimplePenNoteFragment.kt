/*
 * Shows a set of pen-note pages given as a JSON array in the fragment arguments. The pages become
 * an ordered map of page configs, which feeds both a ViewPager2 pager manager and a RecyclerView
 * switcher manager. currentPageId keeps the two managers in step: a swipe in the pager moves the
 * switcher, a pick in the switcher goes through setPageId to the pager, and page changes or pen
 * strokes from the CorrectDataManager singleton reach both. setConfigPage must run before the
 * managers are built and before data is requested, because it sets currentPageId to the first
 * page.
 */
package com.sybelio.yqpen.simple

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.yqpen.R
import com.sybelio.yqpen.draw.CorrectDataManager
import com.sybelio.yqpen.draw.model.PageInfoModel
import com.sybelio.yqpen.draw.model.QuestionScoreModel
import com.sybelio.yqpen.jinshu.JinshuMiddleView
import com.sybelio.yqpen.jinshu.PenJinshuManager
import com.sybelio.yqpen.jinshu.data.PageViewConfig
import com.sybelio.yqpen.note_manager.MultiSwitchViewManagerNew
import com.sybelio.yqpen.note_manager.SimpleMultiViewPagerManager
import org.json.JSONArray

//简化版本的笔记fragment
class SimplePenNoteFragment : Fragment(), CorrectDataManager.DrawDataListener {

    /**
     * Raw JSON array string read from KEY_PARAMS in onCreate; setConfigPage parses it and catches
     * any parse failure.
     */
    private var pageData: String? = null
    private var manager: PenJinshuManager? = null
    /**
     * Keyed by pumaPageId in JSON order. A LinkedHashMap keeps that order, so a key's position
     * matches the page index used by both managers. A repeated id replaces the config but keeps
     * the first position.
     */
    private var pageConfig: LinkedHashMap<String, PageViewConfig>? = null
    private var viewPagerManager: SimpleMultiViewPagerManager? = null
    private var viewContainer: RelativeLayout? = null
    private var mViewPager: ViewPager2? = null
    private var recyclerView: RecyclerView? = null
    private var switchViewManager: MultiSwitchViewManagerNew? = null
    /**
     * Set to true in onViewCreated; stroke messages and page-change events are forwarded only
     * while it is true.
     */
    private var isShowingDrawView = false
    /**
     * Compared in both page listeners and in setPageId so that a change echoed back from the other
     * manager stops there.
     */
    var currentPageId: String? = ""
    var currentPageUrl: String? = ""
    private var middleView: JinshuMiddleView? = null

    companion object {
        const val KEY_PARAMS = "key_params"
        const val KEY_PAGE_ID = "key_page_id"
        /**
         * params is the JSON page array; other is a page id to jump to once the view has been
         * created.
         */
        fun newInstance(params: String, other: String): SimplePenNoteFragment {
            val fragment = SimplePenNoteFragment()
            val args = Bundle()
            args.putString(KEY_PARAMS, params)
            args.putString(KEY_PAGE_ID, other)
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
        return inflater.inflate(R.layout.fragment_simple_pen_new, container, false).also {

            viewContainer = it.findViewById<RelativeLayout>(R.id.pen_view_all)
            mViewPager = it.findViewById<ViewPager2>(R.id.viewPager)
            recyclerView = it.findViewById<RecyclerView>(R.id.recyclerView)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first so that currentPageId already holds the first page when getInitData is called
        // below.
        pageConfig = setConfigPage()
        if (mViewPager != null && pageConfig != null) {
            val context = requireContext()
            // setConfigPage never returns null, so only a missing ViewPager2 leaves
            // viewPagerManager null; every later call on it is then skipped.
            viewPagerManager = SimpleMultiViewPagerManager(context, mViewPager!!, pageConfig!!)
        }
        viewPagerManager?.setOnPageChangedListener (object : SimpleMultiViewPagerManager.OnPageChangedListener{
            override fun onPageChanged(selectedIndex: Int, pageId: String) {
                // Stops the loop pager → switcher → setPageId → pager when the page id is already
                // current.
                if(currentPageId == pageId){
                    return
                }
                currentPageId = pageId
                switchViewManager?.setCurrentPage(selectedIndex)

            }
        })


        val context = requireContext()
        switchViewManager = MultiSwitchViewManagerNew(context)
        isShowingDrawView = true
        switchViewManager?.onInitConfig(pageConfig,recyclerView)
        switchViewManager?.setOnPageChangedListener(object : MultiSwitchViewManagerNew.OnPageChangedListener{
            override fun onPageChanged(selectedIndex: Int, pageId: String) {
                setPageId(pageId)
            }
        })

        // Initial data is requested for the first parsed page, or for "" when no page was parsed,
        // and then this fragment is registered for callbacks.
        CorrectDataManager.getInstance().getInitData(currentPageId ?: "")
        CorrectDataManager.getInstance().setListener(this)
        // The jump runs 500 ms later on the view's queue, and only when the argument names a page
        // that exists in pageConfig.
        view.postDelayed({
            val jumpPageId = arguments?.getString(KEY_PAGE_ID) ?: ""
            if (jumpPageId != "" && isExitPageId(jumpPageId)){
                setPageId(jumpPageId)
            }
        }, 500)

    }

    /**
     * Each element gives pumaPageId and studentPicture, with an empty stroke list. A pageExt
     * overwrites the shared PageInfoModel defaults, so the last page that has one wins: widths 210
     * then 297 leave default_paperWidth at 297. Keys missing from pageExt keep the earlier value.
     * If parsing fails partway, the map keeps the pages read so far.
     */
    fun setConfigPage(): LinkedHashMap<String, PageViewConfig> {
        val linkAllPage = LinkedHashMap<String, PageViewConfig>()


        try {
            val jsonArray = JSONArray(pageData)
            for (i in 0 until jsonArray.length()) {
                val currentPageId: String
                val currentPageUrl: String
                val data = ArrayList<FloatArray>()

                val jsonObject = jsonArray.getJSONObject(i)
                currentPageId = jsonObject.optString("pumaPageId")
                currentPageUrl = jsonObject.optString("studentPicture")
                val pageExt = jsonObject.optJSONObject("pageExt")
                pageExt?.let {
                    PageInfoModel.default_paperWidth = it.optDouble("paperWidth",PageInfoModel.default_paperWidth)
                    PageInfoModel.default_paperHeight = it.optDouble("paperHeight",PageInfoModel.default_paperHeight)
                    PageInfoModel.default_px_paperWidth = it.optDouble("pixelWidth",PageInfoModel.default_px_paperWidth)
                    PageInfoModel.default_px_paperHeight = it.optDouble("pixelHeight",PageInfoModel.default_px_paperHeight)

                }
                val pageViewConfig =PageViewConfig("",currentPageId,data,currentPageUrl,"")

                // Only the first element sets the fragment's currentPageId and currentPageUrl
                // fields; the local vals shadow those names.
                if(i == 0){
                    this.currentPageUrl = currentPageUrl
                    this.currentPageId = currentPageId
                }
                linkAllPage[currentPageId] = pageViewConfig
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return linkAllPage
    }

    /**
     * Returns false until onViewCreated has filled pageConfig; isPageExit below does the same
     * lookup.
     */
    fun isExitPageId(pageId : String): Boolean {
        return pageConfig?.get(pageId) != null
    }

    fun isPageExit(pageId : String): Boolean {
        return pageConfig?.get(pageId) != null
    }

    override fun showLoading(loading: Boolean) {
    }

    override fun onDataError(dataError: String?, isTimeOut: Boolean) {
    }

    override fun onDataPageInfoInit(
        page: PageInfoModel?,
        total: String?,
        data: List<QuestionScoreModel>?,
        history: List<MsgPb.Msg>?,
        isFirstInit: Boolean
    ) {
    }

    /**
     * Strokes for pages that are not in pageConfig are dropped; the others go to the pager
     * manager.
     */
    override fun onDataMessageReceived(msg: MsgPb.Msg?) {
        val pageId = msg?.data?.page ?: ""
        if (!isExitPageId(pageId)){
            return
        }
        if(this.isShowingDrawView){
            viewPagerManager?.onDataMessageReceived(msg)
        }
    }

    override fun onDataPenState(isConnected: Boolean, battery: Int) {
    }

    override fun onDataMessageReceivedOffline(msg: MsgPb.Msg?) {
    }

    override fun onDataJudgeReceived(
        totalScore: List<QuestionScoreModel>?,
        singleData: QuestionScoreModel?
    ) {
    }

    override fun showTotalScore(total: String?) {
    }

    override fun onAiExplainStatusReceived(shareInfo: CorrectDataManager.ShareInfo?) {
    }

    /**
     * Finds the page's position by walking the ordered keys. With keys [A, B, C] and page "C", the
     * index is 2: the switcher moves to 2 and setPageId moves the pager.
     */
    override fun onDataChangePage(page: String?) {
        // 说明被销毁了
        if(getActivity() == null || getActivity()?.isFinishing() == true){
            return
        }
        if(!isExitPageId(page ?: "")){
            return
        }
        //具体切换的逻辑
        if(this.isShowingDrawView){
            pageConfig?.let {
                for (i in pageConfig!!.keys.withIndex()) {
                    if (i.value == page) {
                        switchViewManager?.setCurrentPage(i.index)
                        setPageId(page)
                    }
                }
            }

        }
    }

    override fun onDataChangeUser(lastUserName: String?) {
    }

    override fun tipNoCheckUser(currentUserName: String?) {
    }

    fun cleanDataView() {
        try {


            // Clears the container's child views, then releases the manager and the shared
            // CorrectDataManager data.
            viewContainer?.removeAllViews()

            manager?.cleanDataView()

            CorrectDataManager.getInstance().onDestroyData()
            return
        } catch (e1: Exception) {
            TODO("Not yet implemented")
        }
    }

    /**
     * Moves only the pager. Callers that also need the switcher to move call setCurrentPage on it
     * themselves, as onDataChangePage does.
     */
    fun setPageId(pageId : String){
        if(currentPageId == pageId)return
        currentPageId = pageId
        viewPagerManager?.setCurrentPageId(pageId)

    }


}
