/*
 * Shows the practice screen, whose layout is bound to a MainStudyPracticeFragmentViewModel, and a
 * pack-selector bottom sheet that follows the delegate's mIsShowBottomSheet LiveData. The view
 * observes that flag: true builds the sheet and false dismisses it. Any dismissal clears the held
 * dialog and sets the flag back to false. Pause and resume are passed to the view model only while
 * isFragmentVisible() holds, and updateVisibility passes on hidden-state changes.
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
import com.sybenor.sybenor.databinding.MainStudyPracticeFragmentBinding
import com.sybenor.sybenor.study.viewmodel.MainStudyPracticeFragmentViewModel
import com.sybenor.sybenor.widget.CommonBottomSheetDialog

class MainStudyPracticeFragment : BaseFragment() {

    companion object {

        fun newInstance() = MainStudyPracticeFragment()
    }

    private val viewModel: MainStudyPracticeFragmentViewModel by viewModels()
    private var dialog: CommonBottomSheetDialog<DialogPracticePackSelectorBinding>? = null
    lateinit var mBinding: MainStudyPracticeFragmentBinding

    private fun showPackSelectorDialog() {
        // Dismisses any open sheet first, so at most one sheet is held in dialog.
        dialog?.dismiss()
        dialog = CommonBottomSheetDialog.Builder<DialogPracticePackSelectorBinding>(requireContext())
            .setLayoutRes(R.layout.dialog_practice_pack_selector)
            .setBindCallback { binding: DialogPracticePackSelectorBinding, _: CommonBottomSheetDialog<DialogPracticePackSelectorBinding> ->
                binding.studyPracticeDelegate = viewModel.delegate
                binding.setLifecycleOwner (this)
            }
            .setDismissListener {
                // Clearing the reference and resetting the flag lets a later true value open a
                // fresh sheet.
                dialog = null
                viewModel.delegate.mIsShowBottomSheet.value = false
            }
            .show()
    }

    /**
     * hidden = true pauses the view model and false resumes it, without the visibility check that
     * onPause and onResume use.
     */
    fun updateVisibility(hidden: Boolean) {
        if (hidden) {
            viewModel.onPause()
        } else {
            viewModel.onResume()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = DataBindingUtil.inflate(
            inflater, R.layout.main_study_practice_fragment,
            container, false
        )
        mBinding.apply {
            // 31 is the generated binding id of the view model variable
            setVariable(31, viewModel)
            setLifecycleOwner(this@MainStudyPracticeFragment)
        }
        return mBinding.root
    }

    override fun onDestroyView() {
        dialog?.dismiss()
        dialog = null
        // The flag is reset so a recreated view's observer does not get a stale true and reopen
        // the sheet at once.
        viewModel.delegate.mIsShowBottomSheet.value = false
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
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
        viewModel.delegate.mIsShowBottomSheet.observe(viewLifecycleOwner) {
            // A null value is treated like false.
            if (it == true) showPackSelectorDialog() else dialog?.dismiss()
        }
    }
}
