/*
 * Shows course tabs in a RecyclerView. Each holder inflates the tab layout, stretches its root to
 * half the leftover screen width, and styles the title and background by the tab's selected flag.
 * Taps go to the listener given through setListener, along with the holder's layout position.
 */
package com.sybenor.sybenor.study.view.adapter

import android.app.Activity
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter.ViewHolderFactory
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.study.model.StudyCourseTab

import listener.OnItemClickListener

class StudyCourseTabAdapter(val activity: Activity) :
    BaseRecyclerViewAdapter<StudyCourseTab, StudyCourseTabAdapter.StudyCourseTabAdapterHolder>() {

    private var listener: OnItemClickListener? = null

    override fun getFactoryForPosition(position: Int): ViewHolderFactory? {
        return null
    }

    override fun onBindViewHolder(holder: StudyCourseTabAdapterHolder, position: Int) {
        holder.bindData(getItem(position), activity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyCourseTabAdapterHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View =
            layoutInflater.inflate(R.layout.study_course_list_tab_item_layout, parent, false)
        // The holder captures the listener now, so setListener must run before holders are
        // created; holders that already exist keep the old one.
        return StudyCourseTabAdapterHolder(view, listener)
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    class StudyCourseTabAdapterHolder(v: View, private val listener: OnItemClickListener?) :
        BaseRecyclerViewHolder<StudyCourseTab>(v), View.OnClickListener {

        private val root: LinearLayout = v.findViewById(R.id.study_course_tab_root)
        private val titleView: TextView = v.findViewById(R.id.study_course_tab_title)
        private val bgView: ImageView = v.findViewById(R.id.study_course_tab_bg)

        init {
            root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Reports the holder's position as of the last layout, which may trail adapter changes
            // that are still pending.
            listener?.onItemClick(v, layoutPosition)
        }

        fun bindData(itemData: StudyCourseTab?, activity: Activity) {
            // A null item leaves the recycled view showing whatever it last bound.
            if (itemData == null) {
                return
            }

            val dm = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(dm)
            // Screen width minus three common_15 gaps, halved; for example 1080 px with common_15
            // at 45 px gives (1080 - 135) / 2 = 472.5, which toInt truncates to 472.
            val width = (dm.widthPixels - activity.resources.getDimension(R.dimen.common_15) * 3) / 2
            val rlp = root.layoutParams
            rlp.width = width.toInt()
            root.layoutParams = rlp

            titleView.text = itemData.title

            // INVISIBLE rather than GONE keeps the background's space, so selecting a tab does not
            // shift the layout; isSelected lets selector-based colours or drawables on the title
            // follow the selection.
            if (itemData.selected) {
                bgView.visibility = View.VISIBLE
                titleView.isSelected = true
                titleView.paint?.setFakeBoldText(true)
            } else {
                bgView.visibility = View.INVISIBLE
                titleView.isSelected = false
                titleView.paint?.setFakeBoldText(false)
            }
        }
    }
}
