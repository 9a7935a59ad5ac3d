/*
 * Shows a top dialog with a three-column grid for picking one book version, plus reset and confirm
 * buttons. newInstance packs the version list and the current choice into arguments, and onAttach
 * reads them back. onActivityCreated then calls initBookVersionList, which puts a title row and an
 * entry with an empty bookVersionName in front of the list, marks the checked entry and loads the
 * adapter. Grid taps go from LabelHolder through onItemClick to selectPosition, which moves the
 * checked flag and stores selectedVersion, and reset goes back to the empty-name entry. Only
 * confirm hands selectedVersion to the OnCloseListener.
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
import com.sybenor.sybenor.course.list.recommend.NewUserResponse.BookVersionBody
import com.sybenor.sybenor.course.more_list.body.ScreenContainer
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.widget.dialogfragment.BaseTopDialogFragment
import listener.OnItemClickListener

class ScreenOtherDialogFragment : BaseTopDialogFragment(), OnItemClickListener {
    private var recyclerView: RecyclerView? = null
    private var adapter: ScreenItemAdapter? = null

    /**
     * Entries are matched to this by bookVersionName, so a selection read from the arguments can
     * select a list entry even when it is a different object.
     */
    private var selectedVersion: BookVersionBody? = null
    private var onCloseListener: OnCloseListener? = null
    /**
     * Holds the list from the arguments at first. After initBookVersionList it holds the title row
     * and the empty-name entry followed by that list.
     */
    private var bookVersionList: List<BookVersionBody> = mutableListOf()

    /**
     * Builds the displayed list and settles which entry is checked. If no selection came in the
     * arguments, the first entry with an empty bookVersionName is selected, which is the one
     * created here because it sits at index 1.
     */
    private fun initBookVersionList() {
        val materialVersion = BookVersionBody()
        materialVersion.bookVersionName = "MATERIAL_VERSION"
        materialVersion.titleName = "教材版本"
        val all = BookVersionBody()
        all.bookVersionName = ""
        all.bookVersionDesc = "全部"

        // The order is title, empty-name entry, then the passed-in versions, so three versions
        // from the arguments give five rows.
        bookVersionList = arrayListOf(materialVersion, all).apply {
            addAll(bookVersionList)
        }
        if (selectedVersion == null) {
            for (version in bookVersionList) {
                if ("" == version.bookVersionName) {
                    version.checked = true
                    selectedVersion = version
                    break
                }
            }
        }
        // Every row, the title included, is checked exactly when its bookVersionName equals the
        // selection's, so all entries sharing that name show as checked.
        for (bookVersionBody in bookVersionList) {
            if (selectedVersion != null) {
                val selectName = selectedVersion?.bookVersionName
                bookVersionBody.checked = selectName == bookVersionBody.bookVersionName
            }
        }

    }

    /**
     * Title rows are ignored. Otherwise the tapped entry becomes selectedVersion, every entry with
     * a different name is unchecked, and the whole grid is redrawn.
     */
    private fun selectPosition(position: Int) {
        if (adapter?.getItem(position)?.isTitle!!) { // 选中title
            return
        }
        adapter?.getItem(position)?.checked = true
        selectedVersion = adapter?.getItem(position)
        for (bookVersion in adapter?.items!!) {
            if (bookVersion.bookVersionName != selectedVersion?.bookVersionName) {
                bookVersion.checked = false
            }
        }
        adapter?.notifyDataSetChanged()
    }

    private fun onResetClick(view: View) {
        resetSelection()
        StatsUtil.logRealTimeEvent("mshk_ScreenBox_Reset_Click")
    }

    /**
     * Confirm is the only path that reports the choice to the listener, because taps and reset
     * change only the dialog's own state.
     */
    private fun onConfirmClick(view: View) {
        onCloseListener?.onClose(selectedVersion)
        StatsUtil.logRealTimeEvent("mshk_ScreenBox_OK_Click")
    }

    /**
     * Skips title rows. It makes the entry with an empty bookVersionName the checked
     * selectedVersion and unchecks entries whose name differs from selectedVersion.
     */
    private fun resetSelection() {
        for (version in adapter?.items!!) {
            if (version.isTitle) {
                continue
            }
            if ("" == version.bookVersionName) {
                selectedVersion = version
                version.checked = true
            }
            if (!selectedVersion?.bookVersionName.equals(version.bookVersionName)) {
                version.checked = false
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun getDialogHeightPercent() = 98f

    override fun getLayoutId() = R.layout.course_screen_other_dialog

    override fun initViews(view: View?) {
        view?.findViewById<TextView>(R.id.screen_other_reset)?.setOnClickListener {
            onResetClick(it)
        }
        view?.findViewById<TextView>(R.id.screen_other_confirm)?.setOnClickListener {
            onConfirmClick(it)
        }
        recyclerView = view?.findViewById(R.id.screen_subject_rcy)
        adapter = ScreenItemAdapter().apply {
            itemClickListener = this@ScreenOtherDialogFragment
        }
        recyclerView?.adapter = adapter
        // The grid has three columns, and the span lookup below lets title rows fill a whole row.
        recyclerView?.layoutManager = GridLayoutManager(context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val item: BookVersionBody? = this@ScreenOtherDialogFragment.adapter?.getItem(position)
                    // For example, a title at position 0 takes all 3 spans, so the next three
                    // versions share the second row.
                    return if (item?.isTitle!!) {
                        3
                    } else {
                        1
                    }
                }
            }
        }
    }

    fun setOnCloseListener(onCloseListener: OnCloseListener?) {
        this.onCloseListener = onCloseListener
    }

    override fun onItemClick(v: View?, position: Int) {
        // Logs the tapped entry's bookVersionName, or an empty string when there is no item,
        // before the selection is updated.
        StatsUtil.logRealTimeStats("mshk_ScreenBox_Click", adapter?.getItem(position)?.bookVersionName ?: "")
        selectPosition(position)
    }

    /**
     * In the fragment lifecycle this runs after onAttach, so bookVersionList and selectedVersion
     * already hold the argument values when the list is built.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initBookVersionList()

        adapter?.run {
            replaceItems(bookVersionList,true)
            notifyDataSetChanged()
        }
    }

    /**
     * A missing or wrongly typed list leaves bookVersionList as it was. A missing selection leaves
     * selectedVersion null, so initBookVersionList falls back to the empty-name entry.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.getSerializable("other_list")?.run {
            (this as? ScreenContainer)?.bookVersionBodyList?.let {
                bookVersionList = it
            }
        }
        arguments?.getSerializable("checkedData")?.run {
            selectedVersion = this as? BookVersionBody
        }
    }

    fun interface OnCloseListener {
        fun onClose(subject: BookVersionBody?)
    }

    /**
     * Every row uses one layout and shows either its titleName or its bookVersionDesc.
     */
    inner class ScreenItemAdapter() : BasePageAdapter<BookVersionBody>() {
        var itemClickListener: OnItemClickListener? = null

        private fun createLabelHolder(group: ViewGroup): LabelHolder {
            val inflater = LayoutInflater.from(group.context)
            return LabelHolder(
                inflater.inflate(
                    R.layout.screen_item_grid_view, group, false
                )
            )
        }

        /**
         * Every non-null item gets the same holder factory, and a missing item yields null.
         */
        override fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
            return if (getItem(position) != null) {
                BaseRecyclerViewAdapter.ViewHolderFactory { group -> createLabelHolder(group) }
            } else {
                null
            }
        }

        inner class LabelHolder(v: View) : BaseRecyclerViewHolder<BookVersionBody>(v) {
            private val gradeView: TextView = v.findViewById(R.id.grade)
            private val titleView: TextView = v.findViewById(R.id.title)

            /**
             * Title rows show titleName and get no click listener. Other rows show bookVersionDesc
             * and show checked through the selected state. They report layoutPosition at click
             * time, so the position matches the current layout.
             */
            override fun bind(itemData: BookVersionBody) {
                if (itemData.isTitle) {
                    titleView.text = itemData.titleName
                    titleView.visibility = View.VISIBLE
                    gradeView.visibility = View.GONE
                } else {
                    titleView.visibility = View.GONE
                    gradeView.visibility = View.VISIBLE
                    gradeView.text = itemData.bookVersionDesc
                    gradeView.isSelected = itemData.checked
                    gradeView.setOnClickListener { view: View ->
                        itemClickListener?.onItemClick(
                            view,
                            layoutPosition
                        )
                    }
                }
            }
        }
    }

    companion object Factory {
        /**
         * Wraps the list in a ScreenContainer so it can be stored as one Serializable argument
         * under the key that onAttach reads.
         */
        fun newInstance(listData: List<BookVersionBody>?, checkedSubject: BookVersionBody?): ScreenOtherDialogFragment? {
            val fragment = ScreenOtherDialogFragment()
            val args = Bundle()
            val container = ScreenContainer().apply {
                bookVersionBodyList = listData
            }
            args.putSerializable("other_list", container)
            args.putSerializable("checkedData", checkedSubject)
            fragment.arguments = args
            return fragment
        }
    }
}
