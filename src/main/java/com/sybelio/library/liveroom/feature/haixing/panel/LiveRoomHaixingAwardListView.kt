/*
 * Shows a running feed of award messages in a RecyclerView whose adapter is picked by
 * initRecyclerView; these are star reports from red-packet bubbles or PK reward broadcasts.
 * Incoming broadcasts go to a background HandlerThread, which queues items in mListDatas and
 * drains that queue one item every 300 ms. Each drained item is posted to mHandler, and
 * addBubbleData adds it to the list and scrolls to the newest row. initRecyclerView must run
 * before data arrives, because addBubbleData drops items when there is no list or the adapter does
 * not match. releaseAll, called from onDestroy, stops both handlers and the thread.
 */
package com.sybelio.library.liveroom.feature.haixing.panel

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.IntDef
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.socket.kodec.BubbleInfo
import com.sybelio.library.liveroom.os.socket.kodec.GetPkRewardBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.RedPacketBubbleBroadcast
import com.sybelio.library.liveroom.os.three.feature.haixing.BubblleExt
import com.sybelio.library.liveroom.os.three.feature.haixing.panel.LiveRoomHaixingAwardListFeature
import com.sybelio.library.liveroom.os.three.feature.haixing.panel.adapter.LiveRoom3SPKAwardAdapter
import com.sybelio.library.liveroom.os.three.feature.haixing.panel.adapter.LiveRoomStarRedAwardAdapter
import com.sybelio.utils.Utils

/**
 * @Description 群星闪耀列表
 */
class LiveRoomHaixingAwardListView : BaseObserverView, CourseRefreshLayoutObserver {

    /**
     * Source-only IntDef, so lint checks that only these three codes are passed where the type is
     * annotated; DEFAULT leaves the list without an adapter.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(AdapterType.DEFAULT, AdapterType.RED_ADAPTER, AdapterType.PK_BOX_ADAPTER)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
    annotation class AdapterType {
        companion object {
            const val DEFAULT = 0
            //星星战报 adapter
            const val RED_ADAPTER = 1
            //抢夺战卡牌 adapter
            const val PK_BOX_ADAPTER = 2
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, feature: LiveRoomHaixingAwardListFeature) : super(context) {
        mFeature = feature
    }

    /**
     * Items waiting to be shown, shared with the background thread and guarded by synchronizing on
     * the list itself; they are removed from the front, so they display in arrival order.
     */
    private val mListDatas = ArrayList<Any>()
    private var mRecyclerView: RecyclerView? = null
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Uses the looper of the thread that constructs the view and handles only insert messages, so
     * adapter changes and scrolling happen on that thread rather than the background one.
     */
    private val mHandler: Handler = Handler {
        when (it.what) {
            MSG_WHAT_INSERT_BUBBLE_DATA -> it.obj?.let { bl ->
                addBubbleData(bl)
            }
        }
        true
    }
    private var mBubbleMsgHandler: Handler? = null
    private var mBubbleMsgThread: HandlerThread? = null
    /**
     * True while a poll message is scheduled; it is cleared only when a poll finds the queue
     * empty, so items arriving during a running loop do not start a second one.
     */
    private var isStarPollMsg = false

    private var mFeature: LiveRoomHaixingAwardListFeature? = null

    @AdapterType
    private var mAdapterType: Int = AdapterType.DEFAULT


    override fun init(context: Context?) {
        super.init(context)
        bingingObserverHandler(CourseCommonSessionObserver(this))
    }

    override fun releaseView() {

    }

    override fun updateViewLayout() {
    }

    override fun onDestroy() {
        releaseAll()
        super.onDestroy()
    }

    /**
     * 初始化星星战报子线程
     */
    private fun initHandler() {
        // A thread that is not alive, whether never started or already finished, is replaced by a
        // new one, since a quit thread cannot be restarted.
        if (mBubbleMsgThread == null || !mBubbleMsgThread!!.isAlive) {
            mBubbleMsgThread = HandlerThread("handle-starred-msg")
        }
        if (!mBubbleMsgThread!!.isAlive) {
            mBubbleMsgThread!!.start()
        }
        // The handler is built only when none exists; after releaseAll both it and the thread are
        // rebuilt on the next update.
        if (mBubbleMsgHandler == null) {
            mBubbleMsgHandler = Handler(mBubbleMsgThread!!.looper, Handler.Callback {
                when (it.what) {
                    // A PK reward is queued as it is; a null broadcast gives no obj and is
                    // ignored.
                    MSG_WHAT_RECEIVE_PK_BUBBLE_DATA -> it.obj?.let { bl ->
                        synchronized(mListDatas) {
                            mListDatas.add(bl)
                        }
                        // Start the drain loop only if none is running; removing pending poll
                        // messages first keeps at most one scheduled.
                        if (mListDatas.size > 0 && !isStarPollMsg) {
                            mBubbleMsgHandler?.removeMessages(MSG_WHAT_POLL_BUBBLE_DATA)
                            mBubbleMsgHandler?.sendEmptyMessageDelayed(MSG_WHAT_POLL_BUBBLE_DATA, 300)
                            isStarPollMsg = true
                        }
                    }
                    // Drains one item per call and reschedules itself 300 ms later; e.g. three
                    // queued items appear at about 300, 600 and 900 ms, and the poll at 1200 ms
                    // finds the list empty, clears isStarPollMsg and stops, so the next arrival
                    // restarts the loop.
                    MSG_WHAT_POLL_BUBBLE_DATA -> {
                        var bl: Any? = null
                        synchronized(mListDatas) {
                            if (mListDatas.size == 0) {
                                isStarPollMsg = false
                            } else {
                                bl = mListDatas.removeAt(0)
                            }
                        }
                        // The item is handed to mHandler so the adapter is touched only on that
                        // handler's thread.
                        bl?.let { data ->
                            mHandler.sendMessage(Message.obtain(mHandler, MSG_WHAT_INSERT_BUBBLE_DATA, data))
                            mBubbleMsgHandler?.removeMessages(MSG_WHAT_POLL_BUBBLE_DATA)
                            mBubbleMsgHandler?.sendEmptyMessageDelayed(MSG_WHAT_POLL_BUBBLE_DATA, 300)
                        }
                    }
                    // Handles a red-packet bubble list: each BubbleInfo is filtered and queued,
                    // other element types are skipped, and a null or empty list does nothing.
                    MSG_WHAT_POLL_PREMEASURE_BUBBLE_DATA -> {
                        it.obj?.let { bl ->
                            val list = bl as List<*>
                            if (list.isNotEmpty()) {
                                list.forEach { bean ->
                                    if (bean is BubbleInfo) {
                                        //过滤自己的星星战报
                                        if (bean.user_id != null && bean.user_id == LiveCourseGlobalConfig.COURSE_DATA.userId) {
                                            // Skips only this element; the rest of the list is
                                            // still processed.
                                            return@forEach
                                        }
                                        /*提前预测当前item应该展示的宽度*/
                                        if (mRecyclerView?.adapter != null && mRecyclerView?.adapter is LiveRoomStarRedAwardAdapter) {
                                            val mRedAdapter = (mRecyclerView?.adapter as LiveRoomStarRedAwardAdapter)
                                            mRedAdapter.preGenerateSpan(getContext(), bean)
                                        }
                                        /*加入到待展示的星星战报列表*/
                                        synchronized(mListDatas) {
                                            mListDatas.add(bean)
                                        }
                                    }
                                }
                                //如果待展示列表不为空且未在轮询，则开启消息轮询
                                if (mListDatas.size > 0 && !isStarPollMsg) {
                                    mBubbleMsgHandler?.removeMessages(MSG_WHAT_POLL_BUBBLE_DATA)
                                    mBubbleMsgHandler?.sendEmptyMessageDelayed(MSG_WHAT_POLL_BUBBLE_DATA, 300)
                                    isStarPollMsg = true
                                }
                            }
                        }
                    }
                }
                true
            })
        }
    }

    /**
     * 添加星星战报数据或者宝箱数据
     */
    fun addBubbleData(bean: Any) {
        // Dispatches by item type to the matching adapter; an item whose type does not fit the
        // current adapter, or any item while no list exists, is dropped without error.
        if (mRecyclerView != null) {
            // A BubblleExt carries a pet reward, which is stored on the adapter before its info is
            // added.
            if (bean is BubblleExt) {
                if (mRecyclerView!!.adapter is LiveRoomStarRedAwardAdapter) {
                    (mRecyclerView!!.adapter as LiveRoomStarRedAwardAdapter).petReward = bean.petReward
                    (mRecyclerView!!.adapter as LiveRoomStarRedAwardAdapter).addData(bean.info)
                }
            } else if (bean is BubbleInfo) {
                if (mRecyclerView!!.adapter is LiveRoomStarRedAwardAdapter) {
                    (mRecyclerView!!.adapter as LiveRoomStarRedAwardAdapter).addData(bean)
                }
            } else if (bean is GetPkRewardBroadcast) {
                if (mRecyclerView!!.adapter is LiveRoom3SPKAwardAdapter) {
                    (mRecyclerView!!.adapter as LiveRoom3SPKAwardAdapter).addData(bean)
                }
            }
            // After any insert, jump to the last row; with user scrolling disabled, this is what
            // keeps the newest message in view.
            mLayoutManager?.run {
                mRecyclerView?.adapter?.run {
                    mLayoutManager?.scrollToPosition(mRecyclerView?.adapter!!.itemCount - 1)
                }
            }
        }
    }

    override fun onRefreshLayout(data: CourseActivityLayoutData?, layoutChange: Boolean) {
        // Only existing RelativeLayout params are adjusted, and setLayoutParams is called again so
        // the parent lays the view out anew.
        var layoutParams = layoutParams
        if (layoutParams != null) {
            if (LiveCourseGlobalConfig.isMasterFullScreen) {
                layoutParams = (layoutParams as RelativeLayout.LayoutParams)
                // Left margin is 15 dp plus half the landscape second width; e.g. a second width
                // of 400 with dip2px returning 30 gives 30 + 200 = 230 px.
                layoutParams.leftMargin = Utils.dip2px(context, 15f) + (data?.let {
                    (it.getLandscapeSecondWidth() / 2f).toInt()
                })!!
                setLayoutParams(layoutParams)
            } else {
                layoutParams = (layoutParams as RelativeLayout.LayoutParams)
                // Outside master full screen the margin goes back to zero, so an earlier offset
                // does not remain.
                layoutParams.leftMargin = 0
                setLayoutParams(layoutParams)
            }
        }
    }

    /**
     * 释放所有异步操作资源
     */
    fun releaseAll() {
        // A null token removes every pending message and callback, so no queued insert reaches the
        // adapter after release.
        mHandler.removeCallbacksAndMessages(null)
        if (mBubbleMsgHandler != null) {
            mBubbleMsgHandler!!.removeCallbacksAndMessages(null)
        }
        mBubbleMsgHandler = null
        if (mBubbleMsgThread != null) {
            // quitSafely ends the looper after messages already due, so no delayed poll runs
            // later.
            mBubbleMsgThread!!.quitSafely()
        }
        // Clearing both references makes initHandler build a fresh thread and handler on the next
        // update.
        mBubbleMsgThread = null
        isStarPollMsg = false
    }

    private fun dissmissView() {
        // Asks the feature to release this view; nothing happens if the view was built without a
        // feature.
        mFeature?.let {
            it.releaseCurrentView(this)
        }
    }

    fun initRecyclerView(@AdapterType adapterType: Int) {
        // The RecyclerView is created only on the first call and reused afterwards; later calls
        // only swap the adapter.
        var recyclerView = mRecyclerView
        if (recyclerView == null) {
            recyclerView = RecyclerView(context)
            // Users cannot scroll the list; rows come into view only through scrollToPosition in
            // addBubbleData.
            mLayoutManager = object : LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            mLayoutManager?.run {
                // Filling from the end keeps a short list at the bottom edge, and new rows push
                // older ones up.
                stackFromEnd = true
            }
            recyclerView.layoutManager = mLayoutManager
            recyclerView.setHasFixedSize(true)
            val itemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(recyclerView.context.resources.getDrawable(R.drawable.live_os_three_shape_starred_item_divider))
            recyclerView.addItemDecoration(itemDecoration)
        }
        mRecyclerView = recyclerView
        // Added only when it has no parent, so repeated calls do not add it twice.
        if (mRecyclerView!!.parent == null) {
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(mRecyclerView, layoutParams)
        }
        mAdapterType = adapterType
        // Every call installs a new, empty adapter and discards the rows shown so far; DEFAULT
        // sets no adapter, so later items are dropped by addBubbleData.
        mRecyclerView?.run {
            when (adapterType) {
                AdapterType.RED_ADAPTER -> {
                    adapter = LiveRoomStarRedAwardAdapter()
                }
                AdapterType.PK_BOX_ADAPTER -> {
                    adapter = LiveRoom3SPKAwardAdapter()
                }
                else -> {
                    adapter = null
                }
            }
        }
    }

    /**
     * 更新抢夺战奖励数据
     * @param rewardBroadcast PK 奖励广播数据
     */
    fun updateAwardList(rewardBroadcast: GetPkRewardBroadcast?) {
        // The event is logged on every call; initHandler then makes sure the background thread and
        // handler exist before the broadcast is queued.
        LiveRoomSdkStatisticsManager.onEventInfo("show_other_reward_message")
        initHandler()
        mBubbleMsgHandler?.let {
            it.sendMessage(Message.obtain(it, MSG_WHAT_RECEIVE_PK_BUBBLE_DATA, rewardBroadcast))
        }
    }


    /**
     * 更新直播红包抢完消息数据，只更新星星战报列表
     * @param bubbleDatas 红包抢完星星战报数据
     */
    fun updateGrabRedMsg(bubbleDatas: RedPacketBubbleBroadcast?) {
        initHandler()
        // Only the bubble_info list is passed; a null broadcast gives a null obj, which the
        // handler ignores.
        mBubbleMsgHandler?.let {
            it.sendMessage(Message.obtain(it, MSG_WHAT_POLL_PREMEASURE_BUBBLE_DATA, bubbleDatas?.bubble_info))
        }
    }

    @AdapterType
    fun getMAdapterType(): Int {
        return mAdapterType
    }

    /**
     * Changes only the stored code; the installed adapter stays as it is until initRecyclerView
     * runs.
     */
    fun setMAdapterType(@AdapterType mAdapterType: Int) {
        this.mAdapterType = mAdapterType
    }

    /**
     * Message codes; 103 is handled by mHandler and the others by the background handler, so all
     * must stay distinct.
     */
    companion object {
        // 把星星战报加入队列
        private const val MSG_WHAT_POLL_PREMEASURE_BUBBLE_DATA = 104
        //插入星星战报
        private const val MSG_WHAT_INSERT_BUBBLE_DATA = 103
        // 从队列中拉取数据
        private const val MSG_WHAT_POLL_BUBBLE_DATA = 105
        //  PK战广播
        private const val MSG_WHAT_RECEIVE_PK_BUBBLE_DATA = 106
    }
}
