/*
 * Shows a preview of one corrected image by binding its layout to a view model. That view model
 * receives the result URL from the host activity's intent and the image data from the fragment
 * arguments before inflation, loads on resume and handles back presses.
 */
package com.sybenor.sybenor.correct.view

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sybenor.sybenor.R
import com.sybenor.sybenor.correct.model.JztCorrectImageData
import com.sybenor.sybenor.correct.viewmodel.JztCorrectPreviewFragmentViewModel
import com.sybenor.sybenor.databinding.JztCorrectPreviewFragmentBinding

class JztCorrectPreviewFragment : Fragment() {

    lateinit var mBinding: JztCorrectPreviewFragmentBinding

    private val viewModel: JztCorrectPreviewFragmentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing this as owner ties the callback to the fragment's lifecycle; it reads mBinding,
        // which is set only once onCreateView has run.
        activity?.onBackPressedDispatcher?.addCallback(this) {

            viewModel.navigateBack(mBinding.root)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model observes this fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
        val iUrl = requireActivity().intent?.getStringExtra("resultUrl")
        viewModel.singleAndTranslateResultUrl.value = iUrl
        // A missing argument, or one of another type, becomes null through the safe cast.
        viewModel.curImageData.value =
            arguments?.getParcelable<Parcelable>("imageData") as? JztCorrectImageData

        mBinding = DataBindingUtil.inflate<JztCorrectPreviewFragmentBinding>(
            inflater, R.layout.jzt_correct_preview_fragment, container, false
        ).apply {
            // 14 is the generated binding id of the layout's view model variable
            setVariable(14, this@JztCorrectPreviewFragment.viewModel)
            lifecycleOwner = this@JztCorrectPreviewFragment
        }

        return mBinding.root
    }

    override fun onDestroyView() {
        // Unbinding detaches the layout from the view model, which outlives this view.
        mBinding.unbind()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        viewModel.loadOnFirstShow(requireContext())
    }
}
