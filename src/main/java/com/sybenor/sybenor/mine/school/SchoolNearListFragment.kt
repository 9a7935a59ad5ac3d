/*
 * Shows schools near one point in a paged list with pull-to-refresh. newInstance packs the
 * coordinates into the arguments, and onCreate copies them into the fields. requestPage then sends
 * them with the fixed level list. initView starts the first refresh, and a tap on a school row
 * hands that school to the host activity.
 */
package com.sybenor.sybenor.mine.school

import android.os.Bundle
import android.view.View
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.fragment.BaseRequestListFragment
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.model.Schools
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.body.ListRespBody

class SchoolNearListFragment : BaseRequestListFragment<Any, Any>() {
    companion object {
        private val levels : ArrayList<Int> = arrayListOf(1, 2, 4)

        fun newInstance(lat: Double, lon: Double): SchoolNearListFragment {
            val fragment = SchoolNearListFragment()
            val params = Bundle()
            params.putDouble("lat", lat)
            params.putDouble("lon", lon)
            fragment.arguments = params
            return fragment
        }
    }

    /**
     * These stay 0.0 when the fragment is built without arguments.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    override fun newAdapter(): BasePageAdapter<Any>? {
        return SchoolNearListAdapter()
    }

    override suspend fun requestPage(lastToken: String?): ListRespBody<Any, Any> {
        // lastToken is not sent, so every page request asks for the same nearby list.
        return ApiRequests.getInstance().getNearSchools(levels, latitude, longitude)
    }

    override fun initView(view: View) {
        super.initView(view)
        ptrLayout!!.autoRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            latitude = it.getDouble("lat")
            longitude = it.getDouble("lon")
        }
        setEmptyHint(getStringById(R.string.list_empty_school_hint))
        setEmptyImageRes(R.drawable.empty_no_course)
    }

    override fun onItemClick(holder: BaseRecyclerViewHolder<Any>?, data: Any?) {
        // Title and more rows are ignored. The host must be a SchoolListActivity, or the cast
        // throws.
        if(holder!!.data is Schools.School) {
            val schoolListActivity = getHostActivity() as SchoolListActivity
            schoolListActivity.saveSchool(holder.data as Schools.School)
        }
    }
}
