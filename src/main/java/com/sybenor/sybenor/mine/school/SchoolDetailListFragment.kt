/*
 * Shows one region's schools as an alphabetized list, with a search box that filters it and a
 * letter side bar that jumps to the first row for a letter. loadData shows the loading view and
 * hands the fragment to TaskExecutor. onSuccess stores the request result in respBody, and
 * onFailure reads that body, sorts the schools and switches to the list or to the empty view. Each
 * text change runs a FilterTask the same way, building a filtered list and pushing it into the
 * shared adapter. schoolList, comparator and adapter are shared by these tasks, so the views must
 * be bound in onViewReady before any task reaches a show method.
 */
package com.sybenor.sybenor.mine.school

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.SectionIndexer
import android.widget.TextView
import app.callback.Callback2
import com.sybelio.utils.Utils
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.model.Schools
import com.sybenor.sybenor.model.Schools.School
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.utils.TaskExecutor
import com.sybenor.sybenor.utils.ViewUtils
import com.sybenor.sybenor.widget.CommonEmptyView
import com.sybenor.sybenor.widget.LoadingView
import java.util.Collections
import java.util.Locale

class SchoolDetailListFragment : BaseFragment(), Callback2 {
    private var regionCode: Long = 0
    private lateinit var listView: ListView
    private lateinit var searchEdit: EditText
    private lateinit var searchLayout: View
    private lateinit var loadingView: LoadingView
    private lateinit var emptyView: CommonEmptyView
    private lateinit var comparator: SchoolSortComparator
    private lateinit var adapter: SchoolListAdapter
    private lateinit var sideBar: SchoolSideBar
    /**
     * Holds the last region response; it stays null until onSuccess stores a result, and onFailure
     * does nothing while it is null.
     */
    var respBody: RespBody<XueError, Schools>? = null
    /**
     * Master list of sorted schools; the adapter is built over this same list object and
     * FilterTask reads it, so clearing and refilling it changes what both see.
     */
    private val schoolList: MutableList<School> = ArrayList()

    companion object {
        // Stores the code under "regionCode", the key onCreate reads back, so the fragment must be
        // built here or given an equal bundle.
        fun newInstance(regionCode: Long): SchoolDetailListFragment {
            val fragment = SchoolDetailListFragment()
            val bundles = Bundle()
            bundles.putLong("regionCode", regionCode)
            fragment.arguments = bundles
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws if the fragment was created without an arguments bundle.
        regionCode = arguments!!.getLong("regionCode")
        comparator = SchoolSortComparator()
    }

    /**
     * Only stores the response; no view is touched here, the screen is updated from it in
     * onFailure.
     */
    override fun onSuccess() {
        respBody = ApiRequests.getInstance().getSchoolsByRegionCode(regionCode)
    }

    /**
     * Applies respBody to the screen: a null or empty schools list shows the empty view, otherwise
     * schoolList is replaced, sorted and given to the adapter.
     */
    override fun onFailure() {
        if (respBody != null) {
            val schools: Schools = respBody!!.result
            if (schools.schools != null && schools.schools!!.size > 0) {
                showContent()
                schoolList.clear()
                schoolList.addAll(schools.schools!!)
                // Sorting drops schools with an empty shortName, so the list can become empty even
                // though the response had entries, hence the second emptiness check.
                sortSchoolList()
                if (schoolList.isEmpty()) {
                    showEmpty()
                } else {
                    showContent()
                    adapter.setItems(schoolList)
                    adapter.notifyDataSetChanged()
                }
            } else {
                showEmpty()
            }
        }
    }

    override fun onViewReady(rootView: View) {
        searchLayout = rootView.findViewById(R.id.search_layout)
        searchEdit = rootView.findViewById(R.id.search_edit)
        // Every keystroke starts a new filter task over the full school list.
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                filterSchools(s.toString())
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        listView = rootView.findViewById(R.id.listView)
        // Positions index the adapter's current items, which may be the filtered list, so the
        // tapped row's School is the one passed on.
        listView.setOnItemClickListener { parent, view, position, id ->
            val item = adapter.getItem(position)
            if (item is School) {
                // The cast throws unless the host activity is a SchoolListActivity.
                var activity = getHostActivity() as SchoolListActivity
                activity.saveSchool(item)
            }
        }
        loadingView = rootView.findViewById(R.id.loading_view)
        emptyView = rootView.findViewById(R.id.empty_view)
        adapter = SchoolListAdapter(getHostActivity()!!, schoolList)
        listView.adapter = adapter
        sideBar = rootView.findViewById(R.id.side_bar)
        sideBar.setOnTouchingLetterChangedListener(object : SchoolSideBar.OnTouchingLetterChangedListener {
            override fun onLetterChanged(letter: String) {
                // The section index is the char code of the touched letter's first character,
                // matched against the uppercase first character of each sortLetter; -1 means no
                // row starts with it, so the list stays where it is.
                var selection = adapter.getPositionForSection(letter[0].code)
                if (selection != -1) {
                    listView.setSelection(selection)
                }
            }
        })
        // Called last because showLoadingView touches the views bound above.
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.school_detail_list_layout
    }

    /**
     * Shows the loading view first, then runs this fragment's onSuccess and onFailure through
     * TaskExecutor.
     */
    fun loadData() {
        showLoadingView()
        TaskExecutor.exec(this, coroutineContext)
    }

    /**
     * Only changes the field; nothing is reloaded until loadData runs again.
     */
    fun setRegionCode(regionCode: Long) {
        this.regionCode = regionCode
    }

    private fun filterSchools(s: String) {
        TaskExecutor.exec(FilterTask(s, this), coroutineContext)
    }

    /**
     * Filtering task: onSuccess builds filteredSchools from the fragment's schoolList, and
     * onFailure sorts it and shows it, or the empty view when nothing matched.
     */
    class FilterTask(private val filterStr: String, private val fragment: SchoolDetailListFragment) : Callback2 {
        var filteredSchools: MutableList<Schools.School> = ArrayList()

        override fun onFailure() {
            if (filteredSchools.isEmpty()) {
                fragment.showEmpty()
            } else {
                fragment.showContent()
                filteredSchools.sortWith(fragment.comparator)
                fragment.adapter.setItems(filteredSchools)
                fragment.adapter.notifyDataSetChanged()
            }
        }

        override fun onSuccess() {
            if (Utils.isStringEmpty(filterStr)) {
                // For an empty query the master list object itself is used, not a copy, so the
                // whole list is shown again.
                filteredSchools = fragment.schoolList
                return
            }
            filteredSchools.clear()
            for (school in fragment.schoolList) {
                val name = school.shortName
                // Matching is a case-sensitive substring test on shortName, and names containing
                // "其他" always pass; with query "ab", names "xab" and "其他" pass but "xyz" does not.
                if (name.contains(filterStr) || name.contains("其他")) {
                    filteredSchools.add(school)
                }
            }
        }
    }

    /**
     * Gives each named school a sortLetter from PinyinIndexHelper, drops schools whose shortName
     * is empty and sorts the rest with comparator; returns at once on an empty list.
     */
    private fun sortSchoolList() {
        if (schoolList.isEmpty()) {
            return
        }
        val noLettersSchools: MutableList<School> = ArrayList()
        val size = schoolList.size
        for (i in 0 until size) {
            val s = schoolList[i].shortName
            // Unnamed schools get no sortLetter and are collected, then removed after the loop so
            // the list is not changed while it is being indexed.
            if (Utils.isStringEmpty(s)) {
                noLettersSchools.add(schoolList[i])
                continue
            }
            schoolList[i].sortLetter = PinyinIndexHelper.toIndexLetter(s)
        }
        if (!noLettersSchools.isEmpty()) {
            schoolList.removeAll(noLettersSchools)
        }
        Collections.sort(schoolList, comparator)
    }

    private fun showContent() {
        listView.visibility = View.VISIBLE
        sideBar.visibility = View.VISIBLE
        searchLayout.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        loadingView.visibility = View.GONE
    }

    /**
     * The search box stays visible so the query can still be changed, while the list and side bar
     * are hidden.
     */
    private fun showEmpty() {
        emptyView.visibility = View.VISIBLE
        emptyView.setIconRes(R.drawable.empty_no_course)
        emptyView.setText("没找到您所在的学校？\n请拨打客服电话：010-55550100")
        ViewUtils.setBackgroundResourceId(emptyView, R.color.xue_common_background_color)
        searchLayout.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        listView.visibility = View.GONE
        sideBar.visibility = View.GONE
    }

    /**
     * Leaves searchLayout as it is, unlike the other two show methods.
     */
    private fun showLoadingView() {
        loadingView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        listView.visibility = View.GONE
        sideBar.visibility = View.GONE
    }

    /**
     * A section index here is the char code of the uppercase first character of a sortLetter, not
     * an index into getSections.
     */
    internal inner class SchoolListAdapter(context: Context, private var items: List<School>?) : BaseAdapter(), SectionIndexer {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getCount(): Int {
            // items must be non-null; after setItems(null) this throws.
            return items!!.size
        }

        override fun getItem(position: Int): Any {
            return items!![position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses the holder kept in a recycled row's tag; otherwise inflates a row and binds a new
         * holder.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val viewHolder: ItemViewHolder
            val view: View
            if (convertView == null) {
                view = inflater.inflate(R.layout.school_detail_list_item, null)
                viewHolder = ItemViewHolder()
                viewHolder.setLetterView(view.findViewById(R.id.letter))
                viewHolder.setNameView(view.findViewById(R.id.name))
                viewHolder.setDividerView(view.findViewById(R.id.divider_line))
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = view.tag as ItemViewHolder
            }
            val section = position
            // A row shows its letter header only when it is the first row with its initial.
            // Example: letters "a","ab","b" at positions 0,1,2 give sections 65,65,66, and
            // getPositionForSection(65) is 0, so row 0 gets header "A", row 1 gets the divider and
            // row 2 gets header "B".
            if (section == getPositionForSection(getSectionForPosition(position))) {
                viewHolder.getLetterView().visibility = View.VISIBLE
                viewHolder.getLetterView().text = "" + items!![position].sortLetter.uppercase(Locale.getDefault())[0]
                viewHolder.getDividerView().visibility = View.GONE
            } else {
                viewHolder.getLetterView().visibility = View.GONE
                viewHolder.getDividerView().visibility = View.VISIBLE
            }
            viewHolder.getNameView().text = items!![position].shortName
            return view
        }

        /**
         * Returns null, so no section labels are supplied; only the position lookups are used.
         */
        override fun getSections(): Array<Any>? {
            return null
        }

        /**
         * Scans from the top and returns the first row whose uppercase initial code equals
         * sectionIndex. It returns -1 at the first empty sortLetter, so rows after that one are
         * not matched.
         */
        override fun getPositionForSection(sectionIndex: Int): Int {
            val count = count
            for (position in 0 until count) {
                val sortLetter = items!![position].sortLetter
                if (sortLetter.isEmpty()) return -1
                if (sortLetter.uppercase(Locale.getDefault())[0].code == sectionIndex) {
                    return position
                }
            }

            return -1
        }

        /**
         * Returns -1 for an empty sortLetter, otherwise the code of its uppercase first character,
         * so "b" gives 66.
         */
        override fun getSectionForPosition(position: Int): Int {
            return if (Utils.isStringEmpty(items!![position].sortLetter)) {
                -1
            } else {
                items!![position].sortLetter.uppercase(Locale.getDefault())[0].code
            }

        }

        /**
         * Holds a row's three child views so getView does not look them up again when the row is
         * reused.
         */
        internal inner class ItemViewHolder {
            private lateinit var letterView: TextView
            private lateinit var nameView: TextView
            private lateinit var dividerView: View

            fun setLetterView(letterView: TextView) {
                this.letterView = letterView
            }

            fun getLetterView(): TextView {
                return this.letterView
            }

            fun setNameView(nameView: TextView) {
                this.nameView = nameView
            }

            fun getNameView(): TextView {
                return this.nameView
            }

            fun setDividerView(dividerView: View) {
                this.dividerView = dividerView
            }

            fun getDividerView(): View {
                return this.dividerView
            }
        }

        fun getItems(): List<School>? {
            return this.items
        }

        /**
         * Only replaces the reference; callers must call notifyDataSetChanged afterwards, as both
         * onFailure methods do.
         */
        fun setItems(items: List<School>?) {
            this.items = items
        }
    }

    /**
     * Example: sortLetters "b", "#" and "a" on names without "其他" sort to "a", "b", "#"; a name
     * containing "其他" would follow all three whatever its letter.
     */
    inner class SchoolSortComparator : Comparator<Schools.School> {
        override fun compare(o1: Schools.School, o2: Schools.School): Int {
            return when {
                // A name containing "其他" sorts after a name without it, and a "#" letter sorts
                // after a real letter. Otherwise the order is plain string order of sortLetter.
                o1.shortName.contains("其他") && !o2.shortName.contains("其他") -> 1
                o2.shortName.contains("其他") && !o1.shortName.contains("其他") -> -1
                o1.sortLetter == "#" && o2.sortLetter != "#" -> 1
                o2.sortLetter == "#" && o1.sortLetter != "#" -> -1
                else -> o1.sortLetter.compareTo(o2.sortLetter)
            }
        }

    }
}
