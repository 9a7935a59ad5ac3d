/*
 * Shows the recent course list by inflating its layout with data binding and handing it the
 * fragment-scoped view model, which then drives the content through the binding rather than
 * through code here.
 */
package com.sybenor.sybenor.study.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.databinding.StudyCourseRecentListFragmentBinding
import com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel

class StudyCourseRecentListFragment : BaseFragment() {
    /**
     * Created lazily on first access and kept across configuration changes for this fragment.
     */
    private val viewModel: StudyCourseRecentListFragmentViewModel by viewModels()
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: StudyCourseRecentListFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.study_course_recent_list_fragment, container, false)
        // 94 is the generated binding variable id for the view model
        binding.setVariable(94, viewModel)
        // Without an owner, LiveData used in the layout would not update the views.
        binding.lifecycleOwner = this
        return binding.root
    }
}
