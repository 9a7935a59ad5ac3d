/*
 * Activity base that connects a view model's two state streams to the screen. submitState drives a
 * modal loading dialog and error toasts, and pullState drives the page overlay from
 * BaseTitleBarActivity. Each result is read as a set of nullable flags. Every non-null field
 * triggers its action, in code order, so one result can trigger several. onCreate sets the status
 * bar, then attaches the observers after the base has set the layout and called initData and
 * initView. onDestroy dismisses the dialog and releases the status bar helper.
 */
package com.sybenor.sybenor.ixdavio.capture.base

import android.os.Bundle
import com.sybelio.immersivebar.StatusBarUtil
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.capture.view.dialog.CommonDialog

abstract class BaseVMActivity<VM : BaseViewModel> : BaseTitleBarActivity() {

    /**
     * Created on first access, which is normally observeViewModel during onCreate.
     */
    private val mViewModel: VM by lazy { createViewModel() }

    protected var statusBarUtil: StatusBarUtil? = null
    private var loadingDialog: CommonDialog? = null


    protected open fun isStatusBarEnabled() = true

    protected open fun initStatusBar() {
        // Kept in a field so onDestroy can release it.
        statusBarUtil = StatusBarUtil.with(this)
        statusBarUtil!!
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .navigationBarEnable(false)
            .init()
    }


    protected open fun observeViewModel() {
        mViewModel.submitState.observe(this) { result ->
            val tag = this@BaseVMActivity::class.java.simpleName
            val state = lifecycle.currentState

            val showLoadingValue = result.showLoading
            val successValue = result.success
            val msgValue = result.msg
            val errorMsg = result.errorMsg
            val errorCodeValue = result.errorCode
            val stateLog = "[$tag][$state] submitState changed -> " +
                    "showLoading=$showLoadingValue, success=$successValue, " +
                    "msg=$msgValue, errorMsg=$errorMsg, errorCode=$errorCodeValue"
            // Any non-null value shows the dialog, even a false one. If success or errorMsg is set
            // in the same result, the dialog is shown and then dismissed right away.
            if (result.showLoading != null) {
                // The dialog is built only on the first call, with this message. A null message is
                // replaced by the default text.
                val loadingText = result.msg ?: "数据提交中..."
                showLoadingDialog(loadingText)
                // Set on every emission because the builder's message is used only when the dialog
                // is first built; this makes later messages replace it.
                loadingDialog?.setText(R.id.tvLoadingText, loadingText)
                loadingDialog?.setVisible(R.id.tvLoadingText, true)
                loadingDialog?.show()
            }

            if (result.success != null) {
                loadingDialog?.dismiss()
            }

            if (errorMsg != null) {
                loadingDialog?.dismiss()
                YQZYToast.getCustomToast(errorMsg).show()
            }
        }
        // The holder is created only on the first showLoading. Until then getHolder() is null and
        // success, error and empty results have no visible effect.
        mViewModel.pullState.observe(this) { result ->
            if (result.showLoading != null) {

                initHolder()
                getHolder()?.showLoading()

            }

            if (result.success != null) {
                getHolder()?.showContent()
            }

            val msgValue = result.msg
            val errorMsgValue = result.errorMsg
            if (errorMsgValue != null) {
                getHolder()?.showError(errorMsgValue, msgValue)
            }

            if (result.errorCode != null) {
                // For example, an errorCode of 500 shows the text 网络异常500 with an empty second
                // message, which replaces any errorMsg shown above.
                getHolder()?.showError("网络异常" + result.errorCode!!.toInt(), "")
            }

            val emptyText = result.empty
            // Handled last, so in a result that carries both an error and empty text, the empty
            // state is shown.
            if (emptyText != null) {
                getHolder()?.showEmpty(emptyText, msgValue)
            }


        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isStatusBarEnabled()) {
            initStatusBar()
        }
        observeViewModel()
    }


    override fun onDestroy() {
        // Dismissed and dropped before super.onDestroy so the dialog window does not outlive the
        // activity.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
        statusBarUtil?.destroy()
    }

    private fun showLoadingDialog(text: String?) {
        // The text is used only when the dialog is first built; later calls return without
        // changes.
        if (loadingDialog == null) {
            loadingDialog = CommonDialog.Builder(this).setMessage(text).build()
        }

    }

    abstract fun createViewModel(): VM

    protected val viewModel: VM get() = mViewModel
}
