/*
 * A grade picker view that shows a flat list of GradeItem rows in a grid with 6 columns on pads
 * and 3 otherwise. bindData builds the rows from the response's school stages, and setItems takes
 * ready-made rows. The span lookup widens each stage's last item to fill the rest of its row, so
 * the next stage starts on a fresh row whose first item shows the stage title. Tapping an item
 * moves the selected state to its text view, stores checkedItem and posts the listener call
 * through TaskExecutor.ui, while selectByGrade redraws the rows so bind restores the highlight.
 */
package com.sybenor.sybenor.grade

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.WriteResult
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.base.holder.OnItemEventListener
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.utils.TaskExecutor

//年级选择器
class XueGradeView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private var adapter: GradeAdapter? = null
    private var listener: GradeSelectListener? = null
    var checkedItem: GradeItem? = null
    /**
     * Text view currently drawn as selected, kept so a tap can clear the old one without
     * rebinding; bind points it at the row that shows checkedItem.
     */
    private var checkedView: View? = null

    private fun initView() {
        View.inflate(context, R.layout.xue_grade_view_layout, this)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.addItemDecoration(XueGradeItemDecoration())
        adapter = GradeAdapter()
        recyclerView.adapter = adapter
        //每组最后一项占满所在行剩余的列
        val spanCount = if (DisplayUtils.isPadDevice()) 6 else 3
        val gridManger = GridLayoutManager(context, spanCount)
        gridManger.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = adapter?.getItem(position)
                // groupIndex restarts at 0 in each stage, and the column math below holds because
                // each earlier stage's last item fills its row.
                val index = item!!.groupIndex
                if (DisplayUtils.isPadDevice()) {
                    var spanSize = 1
                    if (item.lastPosition && ((index + 1) % 6 != 0)) {
                        // Pad example: a last item with groupIndex 7 has (7+1)%6 = 2, so it spans
                        // 6-1 = 5 columns to the row end; with groupIndex 6 it spans all 6; with
                        // groupIndex 5 it already ends the row and keeps 1.
                        spanSize = if (index % 6 == 0) 6 else 6 - index % 6
                    }
                    return spanSize
                } else {
                    var spanSize = 1
                    if (item.lastPosition && ((index + 1) % 3 != 0)) {
                        // Phone: a last item at index%3 == 1 sits in column 2 and takes the
                        // remaining 2 columns, and at index%3 == 0 it takes the whole row.
                        spanSize = if (index % 3 == 0) 3 else 2
                    }
                    return spanSize
                }
            }

        }
        recyclerView.layoutManager = gridManger
    }

    /**
     * 设置每项的左右和上方间距
     */
    inner class XueGradeItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // 8dp on each side and 16dp above every item, with no bottom offset.
            outRect.left = DisplayUtils.dpToPx(view.context, 8f)
            outRect.right = DisplayUtils.dpToPx(view.context, 8f)
            outRect.top = DisplayUtils.dpToPx(view.context, 16f)
        }
    }

    inner class XueGradeGridViewHolder(parent: ViewGroup) :
        BaseRecyclerViewHolder<GradeItem>(
            parent,
            R.layout.xue_grade_grid_view,
        ) {
        private val gradeText: TextView = itemView.findViewById(R.id.grade)
        private val titleText: TextView = itemView.findViewById(R.id.title)
        private val gradeLayout: FrameLayout = itemView.findViewById(R.id.gradeLayout)

        init {
            // Width comes from the screen's short side, so it stays the same in landscape: e.g.
            // short side 1080px at density 3 on a phone gives (1080 - 192) / 3 = 296px.
            applyItemWidth(gradeLayout.context)
            itemListener = object : OnItemEventListener<GradeItem> {
                override fun onItemEvent(holder: BaseRecyclerViewHolder<GradeItem>?, event: Int?) {
                    // A tap on the row that is already selected leaves it selected rather than
                    // toggling it off.
                    if(checkedView != null && checkedView != gradeText){
                        checkedView?.isSelected = false
                    }
                    gradeText.isSelected = true
                    checkedView = gradeText
                    checkedItem = holder?.data
                    // Posted after checkedItem is set, so the listener sees the new item.
                    TaskExecutor.ui(object : WriteResult {
                        override fun onWritten() {
                            listener?.onGradeChecked(checkedItem)
                        }
                    })
                }

                override fun onChildEvent(
                    holder: BaseRecyclerViewHolder<GradeItem>?,
                    childPos: Int?,
                    childData: Any?,
                    eventType: Int?
                ) {
                }
            }
        }

        //按设备类型计算每项宽度
        private fun applyItemWidth(context:Context){
            // The cast throws unless gradeLayout's params are GridLayoutManager.LayoutParams.
            val layoutParams = gradeLayout.layoutParams as GridLayoutManager.LayoutParams
            layoutParams.width = if(DisplayUtils.isPadDevice()){
                (DisplayUtils.getScreenShortSide(context) - DisplayUtils.dpToPx(context,112f)) / 6
            }else{
                (DisplayUtils.getScreenShortSide(context) - DisplayUtils.dpToPx(context,64f)) / 3
            }
            gradeLayout.layoutParams = layoutParams
        }

        override fun bind(itemData: GradeItem) {
            super.bind(itemData)
            if (itemData.firstPosition) {

                titleText.visibility = View.VISIBLE
                titleText.text = itemData.desc
            } else {
                titleText.visibility = View.GONE
            }

            // Identity check: only the same instance that is in the adapter's list highlights, so
            // after new items are loaded the old checkedItem matches nothing.
            gradeText.isSelected = itemData === checkedItem

            if (itemData === checkedItem) {
                checkedView = gradeText
            }
            gradeText.text = itemData.gradeDesc
        }

    }

    inner class GradeAdapter :
        BaseRecyclerViewAdapter<GradeItem, BaseRecyclerViewHolder<GradeItem>>() {
        override fun onBindViewHolder(holder: BaseRecyclerViewHolder<GradeItem>, position: Int) {
            holder.bind(getItem(position))
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseRecyclerViewHolder<GradeItem> {
            return XueGradeGridViewHolder(parent)
        }

        override fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
            return null
        }

    }

    private fun buildItems(grade: GradeListResponse?): List<GradeItem> {
        // A null response yields an empty list.
        grade?:return ArrayList<GradeItem>()
        val items: MutableList<GradeItem> = ArrayList<GradeItem>()
        val schoolStageList = grade.schoolStageList
        if (!schoolStageList.isNullOrEmpty()) {
            for (segment in schoolStageList) {
                // A null stage ends building, returning only the stages before it.
                segment ?: return items
                val grades = segment.grades
                var index = 0
                for (body in grades) {
                    val item = GradeItem().apply {
                        // A stage with one grade marks that item both first and last, so it shows
                        // the title and fills its row.
                        firstPosition = index == 0
                        lastPosition = index == grades.size - 1
                        groupIndex = index
                        desc = segment.desc
                        position = index
                        gradeName = body.name
                        gradeDesc = body.desc
                    }
                    items.add(item)
                    index++
                }
            }
        }
        return items
    }

    //根据年级名称选中
    fun selectByGrade(grade: String){
      // Does nothing until initView has created the adapter.
      adapter?:return
        val items = adapter?.items!!
        // Picks the first item whose gradeName matches; with no match checkedItem and the display
        // stay unchanged.
        for (item in items){
            if(item.gradeName != grade){
                continue
            }
            this.checkedItem = item
            // Rebinding all rows lets bind move the highlight and checkedView; the listener is not
            // called here.
            adapter?.notifyDataSetChanged()
            break
        }
    }

    fun bindData(grade: GradeListResponse?): XueGradeView {
        // A null response keeps the current items, while a response with no stages replaces them
        // with an empty list.
        grade?:return this
        adapter?.updateItems(buildItems(grade),true)
          return this
    }

    fun setItems(data: List<GradeItem>?): XueGradeView {
        data?.let {
            // Null or empty data leaves the current items in place; given items need groupIndex,
            // firstPosition and lastPosition set for the spans and titles to work.
            if(it.isNotEmpty()){
                adapter?.updateItems(it,true)
            }
        }
        return this
    }

    fun setOnGradeCheckedListener(listener: GradeSelectListener): XueGradeView {
        // Replaces any earlier listener; taps made before this is set notify no one.
        this.listener = listener
        return this
    }

    interface GradeSelectListener {
        fun onGradeChecked(item: GradeItem?)
    }

}
