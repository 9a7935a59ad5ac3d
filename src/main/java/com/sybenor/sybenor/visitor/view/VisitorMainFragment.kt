/*
 * Builds the visitor main screen as a pager over three tab fragments. On each view creation,
 * onCreateView gives VisitorMainViewModel a FragmentStateAdapter over mFragmentItems. It then
 * inflates a tablet or phone layout bound to that view model.
 */
package com.sybenor.sybenor.visitor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.course.MainCourseTabFragment
import com.sybenor.sybenor.mine.view.MainMineTabFragment
import com.sybenor.sybenor.study.view.MainStudyTabFragment
import com.sybenor.sybenor.visitor.viewmodel.VisitorMainViewModel

class VisitorMainFragment : Fragment() {

    private val viewModel by viewModels<VisitorMainViewModel>()

    /**
     * The list is built once, on first access. Adapter positions 0, 1 and 2 map to the course,
     * study and mine tabs, in that order.
     */
    val mFragmentItems by lazy {
        arrayListOf<BaseFragment>(
                MainCourseTabFragment.newInstance(),
                MainStudyTabFragment.create(),
                MainMineTabFragment.create()
        )
    }

    companion object {
        fun newInstance() = VisitorMainFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Each call replaces the view model's adapter with one tied to this fragment. For a given
        // position, createFragment returns the cached fragment instance rather than building a new
        // one.
        viewModel.adapter = (object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return mFragmentItems[position]
            }

            override fun getItemCount() = mFragmentItems.size
        })

        return DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            if (DisplayUtils.isPad(activity)) R.layout.visitor_main_fragment_land
            else R.layout.visitor_main_fragment,
            container,
            false
        )
            .apply {
                // data binding variable id of the view model
                setVariable(122, viewModel)
                // The fragment itself, not its view lifecycle, is the owner here, so bound
                // observers follow the fragment's lifecycle.
                lifecycleOwner = this@VisitorMainFragment
            }
            .root
    }


}
