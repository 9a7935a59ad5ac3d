/*
 * Fills a paged list with value-box items by overriding two hooks of BaseScreenListFragment:
 * newAdapter builds the adapter and requestPage loads one page, using the page number itself as
 * the continuation token.
 */
package com.sybenor.sybenor.course.more_list

import course.CourseApi
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.course.list.adapter.ValueBoxAdapter
import com.sybenor.sybenor.request.body.ListRespBody

class ValueBoxMoreFragment : BaseScreenListFragment<Any, Any>() {

    override fun newAdapter(): BasePageAdapter<Any> {
        return ValueBoxAdapter(true, true)
    }

    override suspend fun requestPage(lastToken: String?): ListRespBody<Any, Any> {
        // A null token means the first page; otherwise the token is the decimal page number, so
        // token "3" requests page 3, in pages of 200 items.
        val page = if (lastToken == null) 0 else lastToken.toInt()
        val ret = CourseApi.getJointValueBoxesByBook(
                gradeName,
                subject,
                bookVersion,
                page,
                200)
        val body = ListRespBody<Any, Any>()
        // An error returns at once with only the error set, leaving the list empty and no next
        // token.
        if (ret?.error != null) {
            body.error = ret.error
            return body
        }
        // As a side effect, the fragment's bookVersionList is replaced whenever the response
        // carries one, even if the course content is empty.
        ret?.result?.bookVersionList?.let {
            bookVersionList = it
        }
        ret?.result?.courses?.let {
            it.content?.let { items->
                if (items.isNotEmpty()) {
                    body.result.mList.addAll(items)
                }
            }
            // The next token is set only while the server reports more pages: after page 0 with
            // last false it becomes "1"; on the last page it stays unset.
            if (!it.last) {
                body.result.mLastToken = (page+1).toString()
            }
        }
        return body
    }

    companion object {
        fun newInstance(): ValueBoxMoreFragment {
            return ValueBoxMoreFragment()
        }
    }
}
