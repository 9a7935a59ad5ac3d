/*
 * Hosts a data-bound screen for a MainStudyImproveFragmentViewModel and passes its visibility on
 * to that view model. The view model's onResume and onPause run either from the fragment
 * lifecycle, when isFragmentVisible() holds, or from handleHidden when the host shows or hides the
 * fragment. It also dismisses any open bottom-sheet dialog when its view is destroyed.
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
import com.sybenor.sybenor.databinding.DialogPracticePackSelectorBinding
import com.sybenor.sybenor.databinding.MainStudyImproveFragmentBinding
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel
import com.sybenor.sybenor.widget.CommonBottomSheetDialog

class MainStudyImproveFragment : BaseFragment() {
    /**
     * Created lazily on first use of viewModel and scoped to this fragment, so it survives view
     * recreation.
     */
    private val viewModelLazy = viewModels<MainStudyImproveFragmentViewModel>()
    lateinit var mBinding: MainStudyImproveFragmentBinding
    private val viewModel: MainStudyImproveFragmentViewModel
        get() = viewModelLazy.value

    private var bottomSheetDialog: CommonBottomSheetDialog<DialogPracticePackSelectorBinding>? = null

    companion object Factory {
        fun newInstance() = MainStudyImproveFragment()
    }

    /**
     * Covers hide and show driven by the host rather than the lifecycle, so the view model is
     * paused while hidden even though the fragment stays resumed.
     */
    fun handleHidden(hidden: Boolean) {
        if (hidden) {
            viewModel.onPause()
        } else {
            viewModel.onResume()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate<MainStudyImproveFragmentBinding>(inflater, R.layout.main_study_improve_fragment, container, false).apply {
            // Binds the view model into the layout's binding variables; setting lifecycleOwner
            // lets LiveData-backed expressions refresh while the view is alive.
            setVariable(28, viewModel)
            lifecycleOwner = this@MainStudyImproveFragment
        }
        return mBinding.root
    }

    override fun onDestroyView() {
        // Dismissed and cleared before the view goes away, so the dialog does not outlive the view
        // it was shown over.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        super.onDestroyView()
    }


    override fun onPause() {
        super.onPause()
        if (isFragmentVisible())
            viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, whether or not the fragment is currently visible.
        StatsHelper.logEvent("aixueapp_study", "aixueapp_study_TSWorkbook_entrance_show")
        if (isFragmentVisible())
            viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
