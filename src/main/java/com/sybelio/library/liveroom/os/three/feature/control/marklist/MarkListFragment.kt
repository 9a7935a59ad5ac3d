/*
 * Lists the playback marks in the global playback info, sorted by offset, or shows an empty-state
 * text when there are none. Tapping a mark sends async message 60189 with its offset and calls
 * scheduleSwitchTouch, the same pattern as the knowledge list. The list is first built in
 * onViewCreated. refreshList either rebuilds it or redraws the existing adapter, so new marks
 * appear without recreating the fragment.
 */
package com.sybelio.library.liveroom.os.three.feature.control.marklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.Offset
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import java.util.Collections
import java.util.Comparator

class MarkListFragment : Fragment(), View.OnClickListener {

    private var mAdapter: MarkListAdapter? = null

    private var mRecycleView: RecyclerView?= null

    private var mTvEmpty:TextView?= null

    override fun onClick(v: View) {

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.live_os_three_open_class_playback_marklist, container, false)
        return view;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecycleView = view.findViewById(R.id.listview)
        mTvEmpty = view.findViewById(R.id.tv_empty)
        // The !! throws if the layout has no tv_empty.
        mTvEmpty!!.text = "暂无标记信息"

        showMarkListView()

    }

    /**
     * When the adapter exists but holds no items, the list is rebuilt so that newly added marks
     * replace the empty state. It is then redrawn in either case. Before onViewCreated the adapter
     * is null and nothing happens.
     */
    fun refreshList(){

        if( mAdapter != null && mAdapter?.getListSize() == 0 ){
            showMarkListView()
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * A new adapter is created on every call, and the data is read from PAYBACK_INFO at call time.
     */
    fun showMarkListView() {
        mAdapter = MarkListAdapter(activity)
        val paybackInfo = LiveCourseGlobalConfig.PAYBACK_INFO

        // The empty state applies when the mark info is null or its offsets list is null or empty.
        if( paybackInfo.palybackMarkInfoList == null || paybackInfo.palybackMarkInfoList.offsets.isNullOrEmpty() ){

            mTvEmpty!!.visibility = View.VISIBLE

        }else{

            mTvEmpty!!.visibility = View.GONE

            // Sorts the shared offsets list in place, so every other reader of PAYBACK_INFO sees
            // the new order. Null entries or offsets count as 0; for example, 30, null, 10 becomes
            // null, 10, 30.
            Collections.sort(paybackInfo.palybackMarkInfoList.offsets,object :Comparator<Offset>{
                override fun compare(o1: Offset?, o2: Offset?): Int {

                    return  (o1?.offset?:0) - (o2?.offset?:0)

                }
            })

            // The adapter gets the whole mark info object, whose offsets are now sorted ascending.
            mAdapter!!.setList(paybackInfo.palybackMarkInfoList)
            mAdapter!!.setCheckListener { _, obj ->
                val offset = obj as Offset
                // seek the playback to the chosen mark
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.PLAHBACK_SETTO_MARKLIST_POSITION, offset.offset)
                LiveCourseGlobalConfig.scheduleSwitchTouch(activity)
            }
            val manager = LinearLayoutManager(activity)
            manager.orientation = LinearLayoutManager.VERTICAL

            // The divider, layout manager and adapter are set only when the RecyclerView was
            // found.
            mRecycleView?.run {
                val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                // A drawable from resources replaces the decoration's default divider.
                dividerItemDecoration.setDrawable(context.resources.getDrawable(R.drawable.live_os_three_mark_list_divider_shape))
                addItemDecoration(dividerItemDecoration)
                layoutManager = manager
                adapter = mAdapter
            }


        }

    }

}
