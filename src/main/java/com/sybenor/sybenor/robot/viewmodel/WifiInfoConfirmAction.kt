/*
 * Captures an activity, a device, an SSID, a password and the config dialog in a no-argument
 * callback. When the callback is invoked, it passes them all to the model's onWifiInfoConfirmed.
 */
package com.sybenor.sybenor.robot.viewmodel

import android.app.Activity
import com.sybenor.sybenor.databinding.RobotWifiConfigDialogBinding
import com.sybenor.sybenor.robot.model.RobotDevice
import com.sybenor.sybenor.widget.BaseBindingDialog

class WifiInfoConfirmAction(
    private val model: RobotAddFragmentViewModel,
    private val context: Activity,
    private val data: RobotDevice,
    private val ssid: String,
    private val password: String,
    private val dialog: BaseBindingDialog<RobotWifiConfigDialogBinding>
) : () -> Unit {
    override fun invoke() {
        // The values are fixed at construction, so every invoke passes the same arguments.
        model.onWifiInfoConfirmed(context, data, ssid, password, dialog)
    }
}
