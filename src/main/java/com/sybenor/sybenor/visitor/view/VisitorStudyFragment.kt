/*
 * Shows the visitor study screen by inflating a data-bound layout and handing it this fragment's
 * view model. The binding observes the view lifecycle.
 */
package com.sybenor.sybenor.visitor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sybenor.sybenor.R
import com.sybenor.sybenor.databinding.VisitorStudyFragmentBinding
import com.sybenor.sybenor.visitor.viewmodel.VisitorStudyViewModel

/**
 * 访客-学习
 */
class VisitorStudyFragment : Fragment() {
    companion object {
        fun newInstance() = VisitorStudyFragment()
    }

    /**
     * Scoped to this fragment, so the same instance survives configuration changes.
     */
    private val viewModel: VisitorStudyViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: VisitorStudyFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.visitor_study_fragment,container,false)
        // binding variable id of the layout's view model
        binding.setVariable(128, viewModel)
        // Ties LiveData updates in the layout to the view's lifecycle, so they stop when the view
        // is destroyed even if the fragment remains.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }



}
