/*
 * Screen in the change-mobile flow where the user enters a new number. onAttach reads the current
 * number and token from the arguments. onViewReady wires the button and the phone field, whose
 * listener enables the button when the input is valid. submitMobile validates the input and calls
 * viewModel.checkNewMobile, and a true result from mCheckNewMobile moves on to the verify-code
 * screen with the new number.
 */
package com.sybenor.sybenor.signin

import android.content.Context
import android.os.Bundle
import android.view.View
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.widget.PhoneNumEditText
import java.util.regex.Pattern

class ChangeMobileFragment : SignBasicFragment(), View.OnClickListener {

    /**
     * Holds the old number from the arguments; submitMobile has a local of the same name, hence
     * this.mobile there.
     */
    private var mobile: String? = null
    private var phoneNumEdit: PhoneNumEditText? = null
    private var phoneText: String? = null
    private var enterButton: View? = null
    private var isPhoneValid = false
    private var correctToken: String? = null
    /**
     * Runs on each validity change, keeping the enter button's enabled state in step with the
     * field.
     */
    private val phoneStateListener = PhoneNumEditText.OnPhoneTextStateListener { isValid ->
        isPhoneValid = isValid
        enterButton?.isEnabled = isValid
        phoneText = phoneNumEdit?.phoneText
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing keys leave these fields null, and they are forwarded as is.
        mobile = arguments?.getString("mobile")
        correctToken = arguments?.getString("correctToken")
    }

    override fun getContentLayoutId(): Int = R.layout.login_change_mobile_fragment

    override fun getAnchorViewId(): Int = R.id.enter_btn

    override fun getMoveViewId(): Int = R.id.main_content

    /**
     * Throws if the host activity is null.
     */
    override fun getTitle(): String? = getHostActivity()!!.getString(R.string.login_change_mobile_title)

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        enterButton = view.findViewById(R.id.enter_btn)
        phoneNumEdit = view.findViewById(R.id.phone_num_edit_text)
        enterButton?.setOnClickListener(this)
        phoneNumEdit?.run {
            setHintText(R.string.login_input_new_mobile_tip_desc1)
            setOnPhoneTextStateListener(phoneStateListener)
            setKeyBoardListener(this@ChangeMobileFragment)
            requestFocus()
        }
        // Bound to viewLifecycleOwner, so the observer goes away with the view; a false result
        // does nothing here.
        viewModel.mCheckNewMobile.observe(viewLifecycleOwner, EventObserver { success ->
            if (success) {
                navigateWithAnim(R.id.changeMobileVerifyCodeFragment, Bundle().apply {
                    // The "mobile" key here carries the new number, read from the field when the
                    // result arrives.
                    putString("mobile", phoneNumEdit?.phoneText)
                    putBoolean("isAnim", true)
                    putInt("type", 1)
                    putString("correctToken", correctToken)
                })
            }
        })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.enter_btn) {
            submitMobile()
        }
    }

    private fun submitMobile() {
        val mobile = phoneNumEdit?.phoneText
        // The whole input must be a single '1' character followed by exactly ten digits.
        // "13800138000" passes because it is one '1' plus ten digits.
        if (!Pattern.matches("^1\\d{10}$", mobile)) {
            showToast("手机号有误，请重新输入")
            return
        }
        // Passes the old number first and the new one second; the stats event is logged only after
        // validation passes.
        viewModel.checkNewMobile(this.mobile, mobile, correctToken)
        StatsUtil.logRealTimeEvent("ChangeConfirm_Click")
    }
}
