/*
 * Shows an upgrade confirmation when the update info flags an app version update, otherwise toasts
 * that the version is current. The dialog is kept on the view model through setBindingDialogOf,
 * after any earlier one is dismissed, so handlers can reach it later through getBindingDialogOf.
 * Cancel dismisses it and clears the check job; confirm records the click time, dismisses the
 * stored dialog, starts the firmware upgrade via upgradeFirmwareOf, then clears the check job.
 */
package com.sybenor.sybenor.robot.viewmodel

import android.view.View
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.RobotConfirmDialogBinding
import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.widget.BaseBindingDialog

/**
 * 进行升级校验
 */
fun RobotDetailFragmentViewModel.startPetUpgradeCheck(v: View) {
        // Null update info or a null flag counts as no update, so the toast branch runs.
        val apkVerUpdate = RobotManager.getUpdateInfo()?.apkVerUpdate ?: false
        if (apkVerUpdate) {
            // A missing description falls back to a generic prompt.
            val des = RobotManager.getUpdateInfo()?.description ?: "确定要升级吗?"
            // An already showing dialog is dismissed first, so only one confirmation is on screen
            // and tracked.
            if (getBindingDialogOf(this)?.isShowing == true) {
                getBindingDialogOf(this)?.dismiss()
            }
            val dialog = BaseBindingDialog<RobotConfirmDialogBinding>(v.context, R.style.DialogCenterStyle).also {
                setBindingDialogOf(this, it)
            }
            dialog.inflateContent(R.layout.robot_confirm_dialog)
            dialog.widthRatio = 1.0
            dialog.heightScale = 1.0
            dialog.canBack = true
            dialog.binding.titleView.text = "升级提醒"
            dialog.binding.contentView.text = des
            dialog.binding.contentView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            dialog.binding.cancelButton.text = "暂不升级"
            dialog.binding.cancelButton.setOnClickListener { view ->
                fun onCancelUpgradeClick(dialog: BaseBindingDialog<*>, model: RobotDetailFragmentViewModel, v: View) {
                    dialog.dismiss()
                    setCheckJobOf(model, null)
                }
                onCancelUpgradeClick(
                    dialog, // 传递当前对话框实例
                    this, // 传递当前 ViewModel 实例
                    view // 传递按钮点击事件的 View
                )
            }
            dialog.binding.confirmButton.text = "确认升级"
            dialog.binding.confirmButton.setOnClickListener { view ->
                fun onConfirmUpgradeClick(model: RobotDetailFragmentViewModel, v: View) {
                    // 记录升级点击时间
                    model.setUpgradeClickTime(System.currentTimeMillis())
                    getBindingDialogOf(model)?.let { dialog ->
                        dialog.dismiss()
                    }
                    upgradeFirmwareOf(model)
                    // The job is cleared only after the upgrade call has been made.
                    setCheckJobOf(model, null)
                }
                onConfirmUpgradeClick(
                    this, // 传递 ViewModel 实例
                    view  // 传递按钮点击事件的 View
                )
            }
            dialog.show()
        } else {
            ToastUtils.show("已经是最新版本")
        }
    }
