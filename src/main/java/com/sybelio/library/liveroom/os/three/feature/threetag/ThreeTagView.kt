/*
 * Shows a button that opens and closes a four-column grid of tag entries; tapping an entry sends a
 * locally built chat-block message and hides the grid. The entry list is built on the first
 * opening and then reused, and its indexes line up with the adapter's positions, which the item
 * click depends on. The whole view turns invisible while the course layout is immersive, both when
 * it starts and on each later switch.
 */
package com.sybelio.library.liveroom.os.three.feature.threetag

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
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.BlockChatP2p
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.three.feature.threetag.ThreeTagAdapter.SmallTagData

class ThreeTagView : AbstractLogicRelativeLayout<ThreeTagLogic>, CourseImmersiveObserver {

    constructor(feature: AbstractLogicFeature?) : super(feature)
    constructor(context: Context?, logicAgent: ThreeTagLogic) : super(context, logicAgent)
    constructor(context: Context?, messageData: MessageData<*>?,logicAgent: ThreeTagLogic) : super(context, messageData,logicAgent)
    constructor(feature: AbstractLogicFeature?, messageData: MessageData<*>?) : super(feature, messageData)

    var playbacktag_list: RecyclerView? = null


    var bt_playbacktag: Button? = null
    var playbackTagAdapter: ThreeTagAdapter? = null
    /**
     * Stays empty until the button first opens the grid; this same instance goes to the adapter,
     * so a clicked position indexes it directly.
     */
    private var mInterInfoList: MutableList<SmallTagData> = mutableListOf()


    /**
     * Each call returns a new list of two entries whose notifyMsg passes a BLOCK_CHAT_P2P message
     * for the current user's nickname and id to mockResponse; the two differ only in operation, 1
     * for the first and 0 for the second.
     */
    private fun findAllNotStopInterInfo(): List<SmallTagData> {
        var answers: MutableList<SmallTagData> = mutableListOf()
        answers.add(object : SmallTagData("", "老师清理聊天") {
            override fun notifyMsg() {
                SocketSessionSupport.default
                        .mockResponse(MsgType.BLOCK_CHAT_P2P,BlockChatP2p.Builder().apply {
                            nickname(LiveCourseGlobalConfig.COURSE_DATA.nickname)
                            operation(1)
                            user_id(LiveCourseGlobalConfig.COURSE_DATA.userId)
                        }.build())
            }
        })
        answers.add(object : SmallTagData("", "老师打开聊天") {
            override fun notifyMsg() {
                SocketSessionSupport.default
                        .mockResponse(MsgType.BLOCK_CHAT_P2P,BlockChatP2p.Builder().apply {
                            nickname(LiveCourseGlobalConfig.COURSE_DATA.nickname)
                            operation(0)
                            user_id(LiveCourseGlobalConfig.COURSE_DATA.userId)
                        }.build())
            }
        })

        return answers
    }

    override fun init(context: Context?) {
        super.init(context)
        // Inflated with attachToRoot false and then added by hand, so the returned value is the
        // inflated root, where the child views are looked up.
        val live_os_three_main = LayoutInflater.from(context).inflate(R.layout.live_os_three_live_tag_view, this,false)
        addView(live_os_three_main)
        bt_playbacktag = live_os_three_main.findViewById(R.id.bt_livetag)
        playbacktag_list =
                live_os_three_main.findViewById(R.id.livetag_list)
        bt_playbacktag?.apply { setOnClickListener{
            // a visible list is hidden again on the second click
            if (playbacktag_list?.visibility == View.VISIBLE) {
                playbacktag_list?.visibility = View.GONE
                return@setOnClickListener
            }
            // Only the first opening builds and hands over the list; later openings show the same
            // entries.
            if (mInterInfoList.isEmpty()) {
                mInterInfoList = ArrayList(findAllNotStopInterInfo())
                playbackTagAdapter?.let {
                    it.setDataList(mInterInfoList)
                }
            }
            // Opening the grid and scrolling it both call this, so each counts as user activity.
            LiveCourseGlobalConfig.unschedulerDelayedTouch()
            playbacktag_list?.visibility = View.VISIBLE

        }
        }


        // The click listener above runs only on a tap, after init has finished, so by then the
        // adapter is set.
        playbackTagAdapter = ThreeTagAdapter()

    playbacktag_list?.apply {
        var manager = GridLayoutManager(context,4)
        manager.orientation = GridLayoutManager.VERTICAL
        // With reverse layout on a vertical grid, items fill from the bottom row upward, four per
        // row.
        manager.reverseLayout = true
        layoutManager = manager
        adapter = playbackTagAdapter
         addItemDecoration(MyItemDecoration())
    }


        playbackTagAdapter?.let {
            it.onItemClickStateListener = (object : ThreeTagAdapter.OnItemClickStateListener {
                override fun onClick(view: View, position: Int) {
                    // A position from the adapter is used unchecked, so it relies on the adapter
                    // showing exactly mInterInfoList.
                    mInterInfoList[position].notifyMsg()
                    playbacktag_list?.visibility = View.GONE
                }

            })
        }
        // Called after the views and adapter are wired, so whatever this view receives later finds
        // them ready.
        bingingObserverHandler(CourseCommonSessionObserver(this))

        playbacktag_list?.apply {
            this.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
               LiveCourseGlobalConfig.unschedulerDelayedTouch()
            }
        }
        // Applies the current layout state at once, so the view does not wait for the first switch
        // event to take its visibility.
        onSwitchImmersive(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA)
    }


    class MyItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only the bottom offset is non-zero, leaving a one-pixel gap under each item.
            outRect.set(0, 0, 0, 1) //上下左右都设置
        }
    }

    override fun onSwitchImmersive(data: CourseActivityLayoutData?) {
        if (data?.isImmersive() == true) {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            visibility = View.INVISIBLE
        } else {
            visibility = View.VISIBLE
        }
    }

}
