/*
 * Shows the playback marked moments from LiveCourseGlobalConfig.PAYBACK_INFO in a vertical
 * RecyclerView with a drawable divider, sorted by offset, or an empty-state text when there are
 * none. onViewCreated binds the list and empty views, then builds the list. refreshList can be
 * called later either to rebuild the list or only to redraw it. Tapping a mark sends async message
 * 60189 with its offset and calls scheduleSwitchTouch, the same path the knowledge list uses.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.marklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.Offset
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.support.app.Fragment

import java.util.Collections

/**
 * 标记时刻列表
 */
class MarkListFragment : Fragment(), View.OnClickListener {

    private var mRecycleView: RecyclerView? = null
    private var mTvEmpty: TextView? = null

    private var mAdapter: MarkListAdapter? = null

    override fun onClick(v: View) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_os_small_open_class_playback_marklist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecycleView = view.findViewById(R.id.listview) as RecyclerView?
        mTvEmpty = view.findViewById(R.id.tv_empty) as TextView?
        mTvEmpty!!.text = "暂无标记信息"
        showMarkListView()
    }

    /**
     * Rebuilds everything only when the current adapter holds zero items, for example when the
     * list started empty and a mark has since been added. In that case mAdapter is replaced, and
     * the notify below reaches the new adapter. Otherwise the existing adapter is simply told to
     * redraw.
     */
    fun refreshList() {
        if (mAdapter != null && mAdapter!!.listSize == 0) {
            showMarkListView()
        }
        mAdapter?.notifyDataSetChanged()
    }

    fun showMarkListView() {
        mAdapter = MarkListAdapter(activity)
        val info = LiveCourseGlobalConfig.PAYBACK_INFO
        val markList = info.palybackMarkInfoList
        // A null info object, a null offsets list or an empty offsets list all show the empty text
        // and return without attaching an adapter.
        if (markList == null || markList.offsets == null || markList.offsets!!.isEmpty()) {
            mTvEmpty!!.visibility = View.VISIBLE
            return
        } else {
            mTvEmpty!!.visibility = View.GONE
        }

        val offsets: List<Offset?>? = info.palybackMarkInfoList.offsets
        // Sorts the shared offsets list in place by ascending offset, so every other reader of
        // PAYBACK_INFO also sees it sorted. A null entry or null offset counts as 0; for example,
        // offsets 300, 120, 45 become 45, 120, 300.
        Collections.sort(offsets) { f1, f2
            -> (f1?.offset ?: 0) - (f2?.offset ?: 0)
        }
        mAdapter!!.setList(info.palybackMarkInfoList)
        mAdapter!!.setCheckListener({ positon: Int, item: Any? ->
            val mark = item as Offset
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.PLAHBACK_SETTO_MARKLIST_POSITION, mark.offset)
            LiveCourseGlobalConfig.scheduleSwitchTouch(activity)
        })
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // If the list view was not found, the divider, layout manager and adapter are all skipped.
        if (mRecycleView != null) {
            val divider = DividerItemDecoration(mRecycleView!!.context, DividerItemDecoration.VERTICAL)
            divider.setDrawable(mRecycleView!!.context.resources.getDrawable(R.drawable.live_os_small_mark_list_divider_shape))
            mRecycleView!!.addItemDecoration(divider)
            mRecycleView!!.layoutManager = layoutManager
            mRecycleView!!.adapter = mAdapter
        }
    }
}
