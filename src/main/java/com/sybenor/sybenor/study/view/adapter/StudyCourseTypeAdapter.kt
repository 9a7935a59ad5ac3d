/*
 * Shows course types in a RecyclerView in the same way as the tab adapter. Each holder sizes its
 * root to a third of the leftover screen width, prints the title, and marks selection through view
 * state and bold text. Taps reach the listener given through setListener, along with the holder's
 * layout position.
 */
package com.sybenor.sybenor.study.view.adapter

import android.app.Activity
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter.ViewHolderFactory
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.study.model.StudyCourseTab
import com.sybenor.sybenor.study.model.StudyCourseType

import listener.OnItemClickListener

class StudyCourseTypeAdapter(val activity: Activity) :
    BaseRecyclerViewAdapter<StudyCourseType, StudyCourseTypeAdapter.StudyCourseTabAdapterHolder>() {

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
            layoutInflater.inflate(R.layout.study_course_list_type_item_layout, parent, false)
        // The listener is fixed per holder at creation; a later setListener call does not reach
        // holders that already exist.
        return StudyCourseTabAdapterHolder(view, listener)
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    class StudyCourseTabAdapterHolder(v: View, private val listener: OnItemClickListener?) :
        BaseRecyclerViewHolder<StudyCourseTab>(v), View.OnClickListener {

        private val root: LinearLayout = v.findViewById(R.id.study_course_type_root)
        private val titleView: TextView = v.findViewById(R.id.study_course_type_title)

        init {
            root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            listener?.onItemClick(v, layoutPosition)
        }

        fun bindData(itemData: StudyCourseType?, activity: Activity) {
            // Returning on null leaves a recycled row showing its previous title and selection.
            if (itemData == null) {
                return
            }

            val dm = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(dm)
            // Screen width minus four common_7 and two common_9 gaps, split in three; for example
            // 1080 px with 21 px and 27 px gives (1080 - 84 - 54) / 3 = 314.
            val width =
                (dm.widthPixels - activity.resources.getDimension(R.dimen.common_7) * 4 - activity.resources.getDimension(
                    R.dimen.common_9
                ) * 2) / 3
            val rlp = root.layoutParams
            // toInt truncates, so the three cells can add up to a few pixels less than the
            // computed space.
            rlp.width = width.toInt()
            root.layoutParams = rlp

            titleView.text = itemData.title

            // Both branches set state and weight explicitly, because a recycled row may arrive
            // already styled as selected.
            if (itemData.selected) {
                titleView.isSelected = true
                titleView.paint?.setFakeBoldText(true)
            } else {
                titleView.isSelected = false
                titleView.paint?.setFakeBoldText(false)
            }
        }
    }
}
