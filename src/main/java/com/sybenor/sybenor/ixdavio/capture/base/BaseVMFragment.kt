/*
 * Fragment version of the view-model base that observes submitState and pullState with
 * viewLifecycleOwner, so the observers end when the view is destroyed. Unlike the activity base,
 * it creates the overlay holder before it attaches the observers, so pullState results reach it
 * from the start. The loading dialog has a fixed size, is built after the observers are attached,
 * and is dismissed in onDestroyView.
 */
package com.sybenor.sybenor.ixdavio.capture.base

import android.os.Bundle
import android.view.View
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.ixdavio.capture.view.dialog.CommonDialog

abstract class BaseVMFragment<VM : BaseViewModel> : BaseTitleBarFrg() {

    private val mViewModel: VM by lazy { createViewModel() }
    private lateinit var loadingDialog: CommonDialog

    protected open fun observeViewModel() {
        val viewModel = mViewModel
        // Runs right after onCreateView, so mViewGroup is already set and the holder wraps the
        // current view.
        initHolder()

        viewModel.submitState.observe(viewLifecycleOwner) { result ->

            if (result.showLoading != null) {
                loadingDialog.show()
            }
            if (result.success != null) {
                loadingDialog.dismiss()
            }
            val errorMsg = result.errorMsg
            if (errorMsg != null) {
                loadingDialog.dismiss()
                YQZYToast.getCustomToast(errorMsg).show()
            }
        }

        viewModel.pullState.observe(viewLifecycleOwner) { result ->

            if (result.showLoading != null) {
                getHolder()?.showLoading()
            }

            if (result.success != null) {
                getHolder()?.showContent()
            }

            val msgValue = result.msg
            val emptyText = result.empty

            val errorMsgValue = result.errorMsg
            if (errorMsgValue != null) {
                getHolder()?.showError(errorMsgValue, msgValue)
            }

            // Runs after the error branch, so empty text takes precedence over an error set in the
            // same result.
            emptyText?.let {
                getHolder()?.showEmpty(emptyText, msgValue)
            }

            result.subEmpty?.let {
                // The main empty text is passed along too and may be null when only subEmpty is
                // set.
                getHolder()?.showSubEmpty(emptyText, it, msgValue)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()

        loadingDialog =
            CommonDialog.Builder(requireContext()).setWidth(200).setHeight(180).build()
    }


    override fun onDestroyView() {
        // Dismissed before the view goes away, since the dialog was built on this view's context.
        loadingDialog.dismiss()
        super.onDestroyView()
    }

    abstract fun createViewModel(): VM

    protected val viewModel: VM get() = mViewModel


}
