/*
 * Shows a button that toggles a four-column list of tag entries; tapping an entry runs its action
 * and hides the list. The entries are built on the first open, kept in mInterInfoList and handed
 * to the adapter, whose click positions index back into that same list. One entry sends the
 * permission guide notify, or event 5001 if that user's flag is already set. Two others pass a
 * BLOCK_CHAT_P2P message for the current user, with operation 1 or 0, to mockResponse. The whole
 * view turns invisible in immersive layout and visible otherwise.
 */
package com.sybelio.library.liveroom.os.small.feature.smalltag

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.PermissonTipsGuideFirstNotify
import com.sybelio.library.liveroom.os.small.feature.smalltag.SmallTagAdapter.SmallTagData
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.BlockChatP2p
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

/**
 * 小班课老师标签View
 */
class SmallTagView : AbstractLogicRelativeLayout<SmallTagLogic>, CourseImmersiveObserver {
    /**
     * Empty until the button first opens the list; once filled it is never rebuilt, and the click
     * handler below indexes it by adapter position.
     */
    private var mInterInfoList: MutableList<SmallTagData> = ArrayList()
    var playbackTagAdapter: SmallTagAdapter? = null
    var bt_playbacktag: Button? = null
    var playbacktag_list: RecyclerView? = null

    constructor(feature: AbstractLogicFeature?, messageData: MessageData<*>?)
            : super(feature, messageData)

    constructor(context: Context?, logicAgent: SmallTagLogic)
            : super(context, logicAgent)

    constructor(feature: AbstractLogicFeature?)
            : super(feature)

    constructor(context: Context?, messageData: MessageData<*>?, logicAgent: SmallTagLogic)
            : super(context, messageData, logicAgent)

    override fun init(context: Context?) {
        super.init(context)
        // Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
        // a child of this view.
        val view = LayoutInflater.from(context).inflate(R.layout.live_os_small_live_tag_view, this, false)
        addView(view)
        bt_playbacktag = view.findViewById(R.id.bt_livetag)
        playbacktag_list = view.findViewById(R.id.livetag_list)
        bt_playbacktag?.setOnClickListener {
            // 已展示
            if (playbacktag_list?.visibility == View.VISIBLE) {
                playbacktag_list?.visibility = View.GONE
            } else {
                // Entries are built only on the first open; later opens reuse the same list and
                // the adapter's existing copy.
                if (mInterInfoList.isEmpty()) {
                    mInterInfoList = findAllNotStopInterInfo().toMutableList()
                    playbackTagAdapter?.setDataList(mInterInfoList)
                }
                // Called here on each open and again on each scroll of the list, whenever the user
                // is working with the tags.
                LiveCourseGlobalConfig.unschedulerDelayedTouch()
                playbacktag_list?.visibility = View.VISIBLE
            }
        }
        // The button listener reads playbackTagAdapter only when tapped, so creating the adapter
        // after registering the listener still works.
        playbackTagAdapter = SmallTagAdapter()
        // Four columns with reverseLayout true, so the first entry sits at the bottom and later
        // rows stack upward.
        playbacktag_list?.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, true)
        playbacktag_list?.adapter = playbackTagAdapter
        playbacktag_list?.addItemDecoration(MyItemDecoration())
        playbackTagAdapter?.onItemClickStateListener = object : SmallTagAdapter.OnItemClickStateListener {
            override fun onClick(view: View, position: Int) {
                // Position matches this list because the adapter holds a copy in the same order;
                // the list is hidden after the action runs.
                val interactiveInfo = mInterInfoList[position]
                interactiveInfo.notifyMsg()
                playbacktag_list?.visibility = View.GONE
            }
        }
        bingingObserverHandler(CourseCommonSessionObserver(this))
        playbacktag_list?.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                LiveCourseGlobalConfig.unschedulerDelayedTouch()
            }
        })
        // Applies the current layout data right away, so the initial visibility matches the
        // immersive state before any change arrives.
        onSwitchImmersive(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA)
    }

    override fun onSwitchImmersive(data: CourseActivityLayoutData?) {
        // INVISIBLE keeps the view's space in the layout, unlike GONE; null data or a
        // non-immersive layout makes it visible.
        if (data?.isImmersive == true) {
            visibility = View.INVISIBLE
        } else {
            visibility = View.VISIBLE
        }
    }

    private fun findAllNotStopInterInfo(): List<SmallTagData> {
        val result: MutableList<SmallTagData> = ArrayList()
        result.add(object : SmallTagData("", "执行权限弹窗") {
            override fun notifyMsg() {
                // The key is per user: a userId of 42 gives "42_PermissionviewShowNotify". A false
                // or missing flag sends the guide notify with true; otherwise event 5001 is sent
                // with a text.
                val key =
                        LiveCourseGlobalConfig.COURSE_DATA.userId.toString() + "_PermissionviewShowNotify"
                if (!LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(key, false)) {
                    CourseMessageDispatch.withNotify()
                        .sendAsyncMessage(PermissonTipsGuideFirstNotify::class.java, true)
                } else {
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "弹过权限了～")
                }
            }
        })
        result.add(object : SmallTagData("", "老师清理聊天") {
            override fun notifyMsg() {
                // Builds a BLOCK_CHAT_P2P message from the current user's nickname and id with
                // operation 1 and hands it to mockResponse; the next entry differs only in using
                // operation 0.
                SocketSessionSupport.default.mockResponse(MsgType.BLOCK_CHAT_P2P,
                    BlockChatP2p.Builder().nickname(LiveCourseGlobalConfig.COURSE_DATA.nickname)
                        .operation(1).user_id(LiveCourseGlobalConfig.COURSE_DATA.userId).build())
            }
        })
        result.add(object : SmallTagData("", "老师打开聊天") {
            override fun notifyMsg() {
                SocketSessionSupport.default.mockResponse(MsgType.BLOCK_CHAT_P2P,
                    BlockChatP2p.Builder().nickname(LiveCourseGlobalConfig.COURSE_DATA.nickname)
                        .operation(0).user_id(LiveCourseGlobalConfig.COURSE_DATA.userId).build())
            }
        })
        return result
    }

    class MyItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            // Gives each item a 1-pixel bottom offset, which leaves a thin gap between grid rows.
            outRect.set(0, 0, 0, 1)
        }
    }
}
