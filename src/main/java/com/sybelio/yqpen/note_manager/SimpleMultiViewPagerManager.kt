/*
 * Shows one drawing view per configured page inside a ViewPager2, sends incoming pen messages to
 * the view of their page and moves the pager to that page. pageIds and pageViews are parallel
 * lists built in map key order, so one index names the same page in both. The constructor builds
 * the views first and then installs the adapter and the page callback. When a view is first placed
 * into a frame, it is sized and given its paper size, and 1.5 s later its stored history is
 * replayed. The listener is notified on swipes through onPageSelected and directly from
 * setCurrentPageId.
 */
package com.sybelio.yqpen.note_manager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.R
import com.sybelio.yqpen.draw.model.PageInfoModel
import com.sybelio.yqpen.jinshu.JinshuMiddleView
import com.sybelio.yqpen.jinshu.data.PageViewConfig
import com.sybelio.yqpen.jinshu.extension.PenCommonUtil

class SimpleMultiViewPagerManager(
    private val context: Context,
    private val viewPager: ViewPager2,
    private val pageConfig: LinkedHashMap<String, PageViewConfig>
) {

    // 存储所有页面的JinshuMiddleView
    private val pageViews = mutableListOf<JinshuMiddleView>()
    /**
     * The key snapshot is taken at construction, so entries added to the map later never get a
     * page or an index.
     */
    private val pageIds = pageConfig.keys.toList()

    // 切换回调接口
    interface OnPageChangedListener {
        fun onPageChanged(selectedIndex: Int, pageId: String)
    }

    private var onPageChangedListener: OnPageChangedListener? = null

    /**
     * setupPages must run first, because the adapter's item count comes from pageViews.
     */
    init {
        setupPages()
        setupViewPager()
    }

    /**
     * 初始化页面View
     */
    private fun setupPages() {
        pageViews.clear()
        pageIds.forEach { pageId ->
            val view = JinshuMiddleView(context)
            val pageItem = pageConfig[pageId]
            view.setBackgroundImage(pageItem?.pageUrl)
            pageViews.add(view)
        }
    }

    /**
     * 配置ViewPager2
     */
    private fun setupViewPager() {
        if (pageConfig.isNotEmpty()) {
            // Keeping every page within the offscreen limit holds all of them attached, so strokes
            // can be drawn on pages that are not visible. The guard is needed because ViewPager2
            // rejects a limit of 0.
            viewPager.offscreenPageLimit = pageConfig.size
        }
        // 设置适配器
        viewPager.adapter = object : RecyclerView.Adapter<SimpleViewHolder>() {

            override fun getItemCount(): Int = pageViews.size

            // Each position gets its own view type, so RecyclerView never gives one page's holder
            // to another position.
            override fun getItemViewType(position: Int): Int = position

            override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
                val cl = holder.itemView as FrameLayout
                val pageView = pageViews[position]
                // 避免重复添加
                if (cl.childCount != 1 || cl.getChildAt(0) != pageView) {
                    cl.removeAllViews()
                    cl.addView(pageView)

                    val pageId = pageIds[position]
                    val config = pageConfig.get(pageId)
                    // This resolves to the same object as pageView, so the calls below configure
                    // the view that was just attached.
                    val view = getCurrentViewByPositon(position)
                    view?.setInitDrawMiddleViewListener()
                    view?.setImgPhoneSize(
                        JinshuMiddleView.imgDefaultPxWidth.toFloat(),
                        JinshuMiddleView.imgDefaultPxHeight.toFloat()
                    )
                    view?.drawView?.setParentViewSize(0f, 0f)
                    view?.drawView?.setPaperSize(
                        PageInfoModel.default_paperWidth,
                        PageInfoModel.default_paperHeight,
                        pageId
                    )
                    pageView.setBackgroundImage(config?.pageUrl)
                    // The replay is scheduled 1500 ms later on the page view, once for each time
                    // the setup branch runs.
                    pageView.postDelayed({
                        initHistoryViewData(pageId)
                    }, 1500)
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): SimpleViewHolder {
                val cl = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_jinshu_middle_view,
                    parent,
                    false
                ) as FrameLayout
                return SimpleViewHolder(cl)
            }
        }


        // 注册切换监听
        viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // position indexes pageIds directly, which is valid because the item count equals
                // the page count.
                onPageChangedListener?.onPageChanged(position, pageIds[position])
            }
        })
    }

    // 简单的ViewHolder
    private class SimpleViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)


    // ========== 手写笔数据分发 ==========

    /**
     * 获取指定pageId对应的MiddleView
     */
    fun findViewByPageId(pageId: String): JinshuMiddleView? {
        val index = pageIds.indexOf(pageId)
        /**
         * The -1 check returns null for an unknown id. getOrNull(-1) would also return null, so
         * getCurrentViewByPageId behaves the same way.
         */
        return if (index != -1) pageViews.getOrNull(index) else null
    }

    fun getCurrentViewByPageId(pageId: String): JinshuMiddleView? {
        val index = pageIds.indexOf(pageId)
        return pageViews.getOrNull(index)
    }

    fun getCurrentViewByPositon(position: Int): JinshuMiddleView? {
        return pageViews.getOrNull(position)
    }

    fun initHistoryViewData(pageId: String) {
        val view = getCurrentViewByPageId(pageId) ?: return
        // Each returned message is replayed onto the view in list order.
        val lists = PenCommonUtil.getHistoryData(pageId, 0)
        PenLog.d(
            "initHistoryViewData",
            "initHistoryViewData-----------pageId:$pageId-lists size:${lists.size}"
        )
        for (msg in lists) {
            view.drawView.addPenMessages(msg)
        }
    }

    /**
     * 处理手写笔数据
     * @param msg 手写笔消息
     */
    fun onDataMessageReceived(msg: MsgPb.Msg?) {
        msg ?: return
        val pageId = msg.data.page
        // Every non-null message for a known page scrolls to it and notifies the listener before its strokes
        // are drawn.
        setCurrentPageId(pageId)
        // Messages for unknown pages are dropped here, and setCurrentPageId has already returned
        // without doing anything for them.
        val view = findViewByPageId(pageId) ?: return
        view.drawView.addPenMessages(msg)
    }


    // ========== 工具方法 ==========

    /**
     * 根据pageId切换到对应的页面
     */
    fun setCurrentPageId(pageId: String) {
        val index = pageIds.indexOf(pageId)
        if (index == -1) return
        // setCurrentItem 第二个参数 true 表示开启平滑滚动动画，如果你要完全静默切换可以改为 false
        viewPager.setCurrentItem(index, true)
        // When the index differs from the current item, setCurrentItem also triggers
        // onPageSelected, so the listener can be notified twice for one switch.
        onPageChangedListener?.onPageChanged(index, pageId)
    }

    fun setOnPageChangedListener(listener: OnPageChangedListener) {
        this.onPageChangedListener = listener
    }
}
