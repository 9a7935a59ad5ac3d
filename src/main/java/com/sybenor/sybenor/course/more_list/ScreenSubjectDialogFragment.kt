/*
 * Shows a top dialog with a three-column grid of subjects, where a single tap reports the choice.
 * newInstance stores the subject list and the current subject in arguments, and onAttach reads
 * them back. onActivityCreated marks the matching subject by name and loads the adapter. A tap
 * passes the tapped item straight to the OnCloseListener, with no confirm step and no change to
 * the checked flags.
 */
package com.sybenor.sybenor.course.more_list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.course.more_list.body.GradeListByScreenResponse.InnerSubject
import com.sybenor.sybenor.course.more_list.body.ScreenContainer
import com.sybenor.sybenor.widget.dialogfragment.BaseTopDialogFragment
import listener.OnItemClickListener

class ScreenSubjectDialogFragment : BaseTopDialogFragment(), OnItemClickListener {
    private var recyclerView: RecyclerView? = null
    /**
     * Set from the arguments in onAttach, and onActivityCreated needs it to be non-null.
     */
    private var subjectList: List<InnerSubject>? = null
    private var adapter: ScreenItemAdapter? = null

    private var selectedSubject: InnerSubject? = null
    private var onCloseListener: OnCloseListener? = null


    override fun getDialogHeightPercent() = 98f

    override fun getLayoutId() = R.layout.course_screen_subject_dialog

    override fun initViews(view: View?) {
        recyclerView = view?.findViewById(R.id.screen_subject_rcy)
        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        adapter = ScreenItemAdapter().apply {
            itemClickListener = this@ScreenSubjectDialogFragment
        }
        recyclerView?.adapter = adapter
    }

    fun setOnCloseListener(onCloseListener: OnCloseListener?) {
        this.onCloseListener = onCloseListener
    }

    /**
     * Reports the tapped item directly, so choosing a subject needs no confirm button.
     */
    override fun onItemClick(v: View?, position: Int) {
        onCloseListener?.onClose(adapter?.getItem(position))
    }

    /**
     * Checked flags are set by name only when a subject was passed in. If none was, the loop
     * leaves the flags untouched and the block below clears all of them after loading. For
     * example, if the selected name matches the second of three subjects, only that one shows as
     * selected.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        for (subject in subjectList!!) {
            selectedSubject?.run {
                if (this.name == subject.name) {
                    subject.checked = true
                } else {
                    subject.checked = false
                }
            }
        }
        adapter?.apply {
            replaceItems(subjectList!!, true)
            notifyDataSetChanged()
        }
        if (selectedSubject == null) {
            for (item in adapter?.items!!) {
                item.checked = false
            }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.getSerializable("subjectList")?.run {
            (this as? ScreenContainer)?.list?.let {
                subjectList = it
            }
        }
        arguments?.getSerializable("checkedSub")?.run {
            selectedSubject = this as? InnerSubject
        }
        // The run block above is skipped when the argument is absent. This check clears any
        // selectedSubject left from an earlier attach in that case.
        if (arguments?.getSerializable("checkedSub") == null) {
            selectedSubject = null
        }
    }

    fun interface OnCloseListener {
        fun onClose(subject: InnerSubject?)
    }

    /**
     * Unlike the book version grid, every cell is a plain subject label with no title rows.
     */
    class ScreenItemAdapter : BasePageAdapter<InnerSubject>() {
        var itemClickListener: OnItemClickListener? = null

        private fun createLabelHolder(group: ViewGroup): LabelHolder {
            val inflater = LayoutInflater.from(group.context)
            return LabelHolder(inflater.inflate(R.layout.screen_grid_view, group, false))
        }

        override fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
            return if (getItem(position) != null) {
                BaseRecyclerViewAdapter.ViewHolderFactory { group -> createLabelHolder(group) }
            } else {
                null
            }
        }

        inner class LabelHolder(v: View) : BaseRecyclerViewHolder<InnerSubject>(v) {
            private val gradeView: TextView = v.findViewById(R.id.grade)

            /**
             * Shows desc, shows checked through the selected state, and reports layoutPosition at
             * click time.
             */
            override fun bind(itemData: InnerSubject) {
                gradeView.text = itemData.desc
                gradeView.isSelected = itemData.checked
                gradeView.setOnClickListener {
                    itemClickListener?.onItemClick(it, layoutPosition)
                }
            }
        }
    }

    companion object Factory {
        /**
         * Stores the list inside a ScreenContainer under the key that onAttach reads. A null
         * checkedSubject is stored too, and onAttach treats it as no selection.
         */
        fun newInstance(listData: List<InnerSubject>?, checkedSubject: InnerSubject?): ScreenSubjectDialogFragment? = ScreenSubjectDialogFragment().apply {
            val args = Bundle()
            val container = ScreenContainer().apply {
                list = listData
            }
            args.putSerializable("subjectList", container)
            args.putSerializable("checkedSub", checkedSubject)
            arguments = args
        }
    }
}
