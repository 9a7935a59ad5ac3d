/*
 * Opens a practice screen for an optional order id and shows or hides a pack-selector bottom sheet
 * from the view model. The start helper puts the id into the intent, onCreate binds the layout to
 * the view model and passes it the id, and an observer on the delegate's mIsShowBottomSheet flag
 * shows or dismisses the sheet. The flag and the packSelectorDialog field are kept in step: the
 * dialog's dismiss listener clears both, and onDestroy resets them.
 */
package com.sybenor.sybenor.study.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.databinding.DialogPracticePackSelectorBinding
import com.sybenor.sybenor.databinding.StudyPracticeActivityBinding
import com.sybenor.sybenor.study.viewmodel.StudyPracticeActivityViewModel
import com.sybenor.sybenor.widget.CommonBottomSheetDialog

class StudyPracticeActivity : XueBaseActivity() {
    companion object {
        private const val ORDER_ID_KEY = "orderId"
        fun start(context: Context, orderId: String? = null) {
            // Any exception from building or launching the intent is swallowed, so callers get no
            // sign of failure.
            kotlin.runCatching {
                val starter = Intent(context, StudyPracticeActivity::class.java)
                // With a null orderId no extra is added, and onCreate later reads null.
                orderId?.let {
                    starter.putExtra(ORDER_ID_KEY, orderId)
                }
                context.startActivity(starter)
            }
        }
    }

    lateinit var mBinding: StudyPracticeActivityBinding
    private val viewModel by viewModels<StudyPracticeActivityViewModel>()
    private var packSelectorDialog: CommonBottomSheetDialog<DialogPracticePackSelectorBinding>? = null

    private fun initObservers() {
        viewModel.delegate.mIsShowBottomSheet.observe(this, Observer {
            // Comparing with true treats a null value as false, so null dismisses the sheet.
            if (true == it)
                showPackSelectorDialog()
            else
                packSelectorDialog?.dismiss()
        })
    }

    private fun showPackSelectorDialog() {
        // Dismisses any sheet already showing so that only one is open.
        packSelectorDialog?.dismiss()
        packSelectorDialog = CommonBottomSheetDialog.Builder<DialogPracticePackSelectorBinding>(this)
            .setLayoutRes(R.layout.dialog_practice_pack_selector)
            .setBindCallback { binding, _ ->
                binding.studyPracticeDelegate = viewModel.delegate
                binding.lifecycleOwner = this
            }
            .setDismissListener {
                // Cleared before the flag is reset so that, if the observer reacts to false at
                // once, it finds no dialog to dismiss again.
                packSelectorDialog = null
                viewModel.delegate.mIsShowBottomSheet.value = false
            }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.background = null
        resetStatusBar()
        mBinding = DataBindingUtil.setContentView(this, R.layout.study_practice_activity)
        // data binding variable id of the view model
        mBinding.setVariable(108, viewModel)
        // Lets LiveData expressions in the layout update with this activity's lifecycle.
        mBinding.lifecycleOwner = this
        viewModel.orderId = intent.getStringExtra(ORDER_ID_KEY)
        initObservers()
    }

    override fun onDestroy() {
        packSelectorDialog?.dismiss()
        packSelectorDialog = null
        // The view model outlives a configuration change, so a flag left true would make the
        // recreated activity's observer reopen the sheet.
        viewModel.delegate.mIsShowBottomSheet.value = false
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }
}
