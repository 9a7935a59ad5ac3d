/*
 * Shows literacy courses as a two-column grid nested inside a list row. bind copies the item's
 * course list into coursesData and refreshes an inline adapter. That adapter builds data-bound
 * course cells through the inner CourseLiteracyCourseItem. Each cell reports an exposure event
 * when it is bound. Through onItemClick, a cell opens the course's detail page in a web view and
 * reports a click.
 */
package com.sybenor.sybenor.course.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.course.body.CourseLiteracyCourseData
import com.sybenor.sybenor.course.body.CourseLiteracyListData
import com.sybenor.sybenor.databinding.XueStuCourseHolderLiteracyCourseBinding
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity

class CourseLiteracyListHolder(mLayout: View) : BaseRecyclerViewHolder<CourseLiteracyListData?>(mLayout) {
    val rootView = mLayout

    private val listView by lazy {
        rootView.findViewById<RecyclerView>(R.id.literacyCourseListView)
    }

    /**
     * Backing list for the inner adapter; bind refills it rather than replacing it, so the
     * adapter's reference stays valid.
     */
    val coursesData by lazy { ArrayList<Any>() }

    private var boundData: CourseLiteracyListData? = null

    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = coursesData.size

            override fun getItemViewType(position: Int): Int {
                // The view type doubles as the layout id that onCreateViewHolder inflates; any
                // other entry gets 0.
                return when (coursesData[position]) {
                    is CourseLiteracyCourseData -> R.layout.xue_stu_course_holder_literacy_course
                    else -> 0
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is CourseLiteracyCourseItem) {
                    // A non-course entry is skipped without binding.
                    val data = (coursesData[position] as? CourseLiteracyCourseData) ?: return
                    holder.bind(data)
                    // 5: binding variable id of the item holder
                    holder.binding.setVariable(5, holder)
                    holder.binding.executePendingBindings()

                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
                // The cast assumes every view type is the course layout, so only
                // CourseLiteracyCourseData entries can be shown.
                return CourseLiteracyCourseItem(binding as XueStuCourseHolderLiteracyCourseBinding)
            }
        }
    }

    init {
        listView.run {
            layoutManager = GridLayoutManager(mLayout.context, 2)
            adapter = this@CourseLiteracyListHolder.adapter
            // Nested scrolling is off so the grid does not scroll on its own inside the enclosing
            // list.
            isNestedScrollingEnabled = false
        }
    }

    inner class CourseLiteracyCourseItem(val binding: XueStuCourseHolderLiteracyCourseBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Set by bind and read by onItemClick, so a click before binding would throw.
         */
        lateinit var courseData: CourseLiteracyCourseData

        fun bind(data: CourseLiteracyCourseData) {
            courseData = data
            // Runs on every bind, so a recycled cell is reported again each time it comes back
            // into view.
            StatsHelper.reportKibanaEvent("m_qEoOWtR46Z", "o_Y7k0uvLnjW", true, null,
                    courseData.id)
        }

        fun onItemClick(v: View) {
            // Opens the detail URL with an empty title, then reports the click.
            CommonWebViewActivity.openPageWithTitle(rootView.context, courseData.detailUrl, "")
            StatsHelper.reportKibanaEvent("m_qEoOWtR46Z", "o_67ABF82AtQ", true, null, courseData.id)
        }
    }

    override fun bind(itemData: CourseLiteracyListData?) {
        // A missing course list leaves the current grid unchanged.
        if (itemData == null || itemData.courses == null) return

        // isOld marks data already copied in, so rebinding the same item to this holder does not
        // reset the grid.
        if (!itemData.isOld || boundData !== itemData) {
            itemData.isOld = true
            boundData = itemData
            coursesData.clear()
            itemData.courses?.let {
                coursesData.addAll(it)
            }
            // A full refresh is used because the list is replaced as a whole.
            adapter.notifyDataSetChanged()
        }
    }

}
