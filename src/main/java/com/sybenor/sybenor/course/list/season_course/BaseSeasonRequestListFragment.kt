/*
 * Fixes the screen layout for season request list fragments, which also serve as the footer binder
 * for Int data, the item binder and the item event listener for their own Model type.
 */
package com.sybenor.sybenor.course.list.season_course

import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.HeaderFooterRecyclerAdapter
import com.sybenor.sybenor.base.fragment.BaseRequestListFragment
import com.sybenor.sybenor.base.holder.OnItemEventListener

abstract class BaseSeasonRequestListFragment<Model : Any, Extra> : BaseRequestListFragment<Model, Extra>(), HeaderFooterRecyclerAdapter.FooterBindListener<Int>, HeaderFooterRecyclerAdapter.ItemBindListener<Model>, OnItemEventListener<Model> {

    override fun getLayoutId(): Int {
        return R.layout.resubmit_request_list_fragment
    }
}
