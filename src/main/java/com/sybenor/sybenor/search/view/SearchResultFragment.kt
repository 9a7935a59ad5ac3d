/*
 * Shows course search results as a paged list. Calling search stores the key, saves it to search
 * history and reloads from the first page. Each page then asks the course search API for ten
 * results until the list ends.
 */
package com.sybenor.sybenor.search.view

import android.os.Bundle
import android.view.View
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.TabTitleBody
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.fragment.BaseRequestListFragment
import com.sybenor.sybenor.course.list.adapter.CourseListAdapter
import com.sybenor.sybenor.course.list.widget.CourseClassicalItemDecoration
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.body.ListRespBody
import history.SearchHistory

class SearchResultFragment : BaseRequestListFragment<Any, Any>() {

    companion object {
        fun newInstance(): SearchResultFragment {
            return SearchResultFragment()
        }
    }

    /**
     * Stays empty until search is first called, so requestPage makes no request before then.
     */
    private var searchKey = ""

    fun search(key: String) {
        this.searchKey = key
        isNeedRefresh = true
        // Remember the searched key before reloading the list
        SearchHistory.save(key)
        loadFirstPage()
    }

    override fun newAdapter(): BasePageAdapter<Any> {
        return CourseListAdapter(TabTitleBody("", ""), childFragmentManager, 1)
    }

    override suspend fun requestPage(lastToken: String?): ListRespBody<Any, Any>? {
        // Returns null rather than an empty query.
        return if (searchKey.isEmpty()) {
            null
        } else {
            // Pages carry numeric tokens. A null token, as on the first page, becomes 0, and a
            // token "20" becomes 20, always with a page size of 10.
            ApiRequests.getInstance().searchCourses(searchKey, lastToken?.toInt() ?: 0, 10)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setEmptyHint(getStringById(R.string.list_empty_search_hint))
        setEmptyImage(R.drawable.empty_no_search_result)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the list background.
        recyclerView.background = null
        recyclerView.addItemDecoration(CourseClassicalItemDecoration(16))
    }
}
