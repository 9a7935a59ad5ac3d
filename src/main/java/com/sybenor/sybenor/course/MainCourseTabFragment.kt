/*
 * Course tab fragment that inflates a data-bound layout, binds its ViewModel, and forwards
 * visibility changes to the ViewModel's onPause and onResume. Visibility changes come from two
 * sources: show/hide through onHiddenChanged and the normal fragment lifecycle. The lifecycle
 * callbacks forward only while isFragmentVisible() returns true.
 */
package com.sybenor.sybenor.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel

class MainCourseTabFragment : BaseFragment() {
    companion object {
        fun newInstance(): MainCourseTabFragment {
            return MainCourseTabFragment()
        }
    }

    /**
     * Scoped to this fragment and created lazily on first access.
     */
    private val viewModel: MainCourseTabFragmentViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            inflater, R.layout.main_course_tab_phone_fragment, container, false
        )
        // 20 为布局中 ViewModel 变量的 BR id
        binding.setVariable(20, viewModel)
        // Needed so LiveData used in the layout's bindings updates automatically while the
        // fragment is active.
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * Hiding or showing a fragment in a transaction does not call onPause or onResume, so this
     * method forwards those changes itself.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            viewModel.onPause()
        } else {
            viewModel.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        // Gated so a tab that is currently hidden does not forward lifecycle pauses to the
        // ViewModel.
        if (isFragmentVisible()) {
            viewModel.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFragmentVisible()) {
            viewModel.onResume()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
