/*
 * Shows the search hint content: it inflates a data-bound layout and binds it to a view model that
 * belongs to this fragment.
 */
package com.sybenor.sybenor.search.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.databinding.FragmentSearchHintBinding
import com.sybenor.sybenor.search.viewmodel.SearchHintFragmentViewModel

/**
 * 搜索提示
 */
class SearchHintFragment : BaseFragment() {

    companion object {
        fun create(): SearchHintFragment = SearchHintFragment()
    }

    /**
     * Created on first use in onCreateView and scoped to this fragment, so it lasts across
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[SearchHintFragmentViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        return DataBindingUtil.inflate<FragmentSearchHintBinding>(
            inflater,
            R.layout.fragment_search_hint,
            container,
            false
        ).apply {
            setVariable(66, viewModel)
            // Lets data in the layout update with this fragment's lifecycle.
            lifecycleOwner = this@SearchHintFragment
        }.root
    }


}
