/*
 * Drives the in-class do-not-disturb switch, whose on/off value lives in AppConfigStore and may
 * only be on while notification listener access is granted. onViewReady builds the helper, syncs
 * the icon with the stored flag and wires the click. A click either flips the flag or, without
 * access, shows a confirm dialog whose OK button opens the system listener settings. The host
 * activity calls refreshSwitch to re-sync afterwards.
 */
package com.sybenor.sybenor.setting

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.prefs.AppConfigStore
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment

class DistrubFragment : BaseFragment() {

    /**
     * Assigned only in onViewReady; before that, the !! in refreshSwitchState and onSwitchClick
     * throws.
     */
    private var notifyAccessHelper: NotificationSettingsHelper? = null

    private var switchLayout: RelativeLayout? = null
    private var switchIcon: ImageView? = null

    private fun refreshSwitchState() {
        val notifyAccessEnabled = notifyAccessHelper?.isNotificationListenerEnabled(requireActivity())!!
        if (!notifyAccessEnabled) {      // 没有读取APP的权限, 强制关闭上课免打扰
            switchIcon?.setImageResource(R.drawable.message_switch_close)
            // Resetting the stored flag here keeps a stale true from surviving after access has
            // been revoked.
            AppConfigStore.setClassDisturb(false)
        } else {                         // 有读取APP数据的权限, 根据缓存数据显示
            val isOpen = AppConfigStore.isClassDisturb()
            switchIcon?.setImageResource(if (isOpen) R.drawable.message_switch_open else R.drawable.message_switch_close)
        }
    }

    private fun toggleDoNotDisturb() {
        val isOpen = AppConfigStore.isClassDisturb()
        // The icon is set from the old value inverted before the store is flipped; for example,
        // stored true shows the closed icon and then stores false.
        switchIcon?.setImageResource(if (isOpen) R.drawable.message_switch_close else R.drawable.message_switch_open)
        AppConfigStore.setClassDisturb(!isOpen)
    }

    private fun onSwitchClick() {
        val notifyAccessEnabled = notifyAccessHelper?.isNotificationListenerEnabled(requireActivity())!!
        if (!notifyAccessEnabled) {
            showAccessDialog()
        } else {
            toggleDoNotDisturb()
        }
    }

    private fun showAccessDialog() {
        val dialogFragment = CommonConfirmDialogFragment.newInstanceWithTitle(
                getStringById(R.string.setting_access_notify_dialog_title),
                getStringById(R.string.setting_access_notify_dialog_ok),
                getStringById(R.string.button_cancel),
                getStringById(R.string.setting_access_notify_dialog_tips))
        dialogFragment.setOkListener {
            openAccessSettings()
        }

        val activity = context
        // The dialog is shown only when the context is a FragmentActivity; otherwise the click has
        // no visible effect.
        if (activity is FragmentActivity) {
            dialogFragment.show(activity.supportFragmentManager, "NotifyAccessDialog")
        }
    }

    private fun openAccessSettings() {
        notifyAccessHelper?.openNotificationListenerSettings(requireActivity())
    }

    override fun onViewReady(rootView: View) {
        switchLayout = rootView.findViewById(R.id.rl_no_distrub_switcher_layout)
        switchIcon = rootView.findViewById(R.id.rl_no_distrub_switcher)
        notifyAccessHelper = NotificationSettingsHelper(requireActivity())
        refreshSwitchState()
        // The listener is attached after the initial refresh, so the first render never toggles
        // the flag.
        switchLayout?.setOnClickListener { onSwitchClick() }
    }

    /**
     * Public entry point so the host activity can re-read access and the stored flag after
     * returning from settings.
     */
    fun refreshSwitch() {
        refreshSwitchState()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_no_distrub_in_class
    }

    companion object {
        fun newInstance(): DistrubFragment {
            return DistrubFragment()
        }
    }
}
