/*
 * Runs the phone-number step of sign-in: the user enters a number, ticks the licence checkbox and
 * submits, and the view model's mobile check decides whether to open password login, code login or
 * sign-up verification, each getting the number as "mobile". The checkbox state lives in the view
 * model; a click requests the flipped value and the observer mirrors it back onto the view. The
 * number is saved in a field before the check is sent, because the result observer reads it later.
 * Three invisible but tappable views open a network check, an environment screen, and a
 * tap-counted shortcut to password login.
 */
package com.sybenor.sybenor.signin

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.checknettool.utils.NetworkCheckUtils
import com.sybenor.sybenor.env.EnvHideSettingActivity
import com.sybenor.sybenor.env.EnvUtils
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.ext.showToastById
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.KeyboardUtils
import com.sybenor.sybenor.utils.SystemUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.PhoneNumEditText
import app.urls.AppConfig

class SignInCheckMobileNoFragment : SignBasicFragment() {

    private var checkbox: ImageView? = null
    private var loginRegButton: TextView? = null
    private var agreementLinkView: TextView? = null
    private var phoneNumEditText: PhoneNumEditText? = null
    private var checkNetEntranceView: View? = null
    private var envSwitchView: View? = null
    private var loginWithPwdView: View? = null
    /**
     * Read once when the fragment object is built and returned unchanged by getTitle.
     */
    private val inputNumberHint: String? = getStringById(R.string.login_input_number_text)
    /**
     * Last number taken from the input, set on submit or on the fifth secret tap and forwarded to
     * every next page.
     */
    private var mobile: String? = null
    /**
     * Taken from the "fromAuto" argument in onCreate; it alone decides whether the title bar
     * shows.
     */
    private var fromAuto = false

    override fun getContentLayoutId() = R.layout.signin_check_mobile_fragment

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        loginRegButton = view.findViewById(R.id.login_reg_btn)
        checkbox = view.findViewById(R.id.checkbox)
        agreementLinkView = view.findViewById(R.id.agreement_link)
        checkNetEntranceView = view.findViewById(R.id.checkNetPageEntrance)
        envSwitchView = view.findViewById(R.id.checkMobileSwitchEvn)
        loginWithPwdView = view.findViewById(R.id.loginWithPwd)
        loginRegButton?.setOnClickListener(this)
        phoneNumEditText = view.findViewById(R.id.phone_num_edit_text)
        // The state listener's boolean directly drives whether the submit button is enabled.
        phoneNumEditText?.setOnPhoneTextStateListener(phoneTextStateListener)
        phoneNumEditText?.setKeyBoardListener(this)
        checkbox?.setOnClickListener(::onCheckboxClick)
        setupAgreementText(agreementLinkView)
        // EventObserver wraps each result; a result with an error only shows its message and
        // navigates nowhere.
        viewModel.checkMobile.observe(viewLifecycleOwner, EventObserver {
            if (!isAdded) return@EventObserver
            it?.error?.apply {
                showToast(this.mErrorMessage)
                return@EventObserver
            }
            // Navigation happens only inside SignInComponentActivity, whose graph holds these
            // destinations.
            if (requireActivity() is SignInComponentActivity) {
                val checkInfo = it?.result
                // Known numbers go to login: with a password to the password page, without one to
                // code login marked as direct with no password. Any other result, including a null
                // result, goes to sign-up verification.
                if (checkInfo?.isToLogin() == true) {
                    if (checkInfo.isHasPwd() == true) {
                        this@SignInCheckMobileNoFragment.navigateWithAnim(R.id.loginPasswordFragment,
                            Bundle().apply {
                                putString("mobile", this@SignInCheckMobileNoFragment.mobile)
                            })
                    } else {
                        this@SignInCheckMobileNoFragment.navigateWithAnim(R.id.LoginVerifyCodeFragment, Bundle().apply {
                            putString("mobile", this@SignInCheckMobileNoFragment.mobile)
                            putBoolean("hasPwd", false)
                            putBoolean("directLogin", true)
                        })
                    }
                } else {
                    this@SignInCheckMobileNoFragment.navigateWithAnim(R.id.SignUpVerifyImgFragment, Bundle().apply {
                        putString("mobile", this@SignInCheckMobileNoFragment.mobile)
                    })
                }
            }
        })
        // Keeps the checkbox view in step with the view model, the single source of its selected
        // state.
        viewModel.selectedLicenceStatus.observe(viewLifecycleOwner, ::updateCheckbox)
        // Hidden entrances: invisible but still clickable
        checkNetEntranceView?.alpha = 0f
        envSwitchView?.alpha = 0f
        loginWithPwdView?.alpha = 0f
        checkNetEntranceView?.setOnClickListener(::onCheckNetEntranceClick)
        envSwitchView?.setOnClickListener(::onEnvSwitchClick)
        loginWithPwdView?.setOnClickListener(::onLoginWithPwdClick)
    }

    private val phoneTextStateListener = PhoneNumEditText.OnPhoneTextStateListener {
        onPhoneTextStateChanged(it)
    }

    override fun getAnchorViewId() = R.id.login_reg_btn
    override fun getMoveViewId() = R.id.main_content
    override fun getTitle() = inputNumberHint

    override fun shouldShowTitleBar(): Boolean {
        return fromAuto
    }

    override fun onBackAction() {
        phoneNumEditText?.hideKeyboard()
        super.onBackAction()
    }

    private fun setupAgreementText(agreementLinkView: TextView?) {
        // The "、" separator is appended to the first two titles so each located range covers its
        // separator as well. indexOf finds the first match; a title missing from the formatted
        // text gives -1, and that link is then skipped rather than given a bad range.
        val agreement1 = getString(R.string.login_auto_user_agreement) + "、"
        val agreement2 = getString(R.string.login_auto_private_agreement) + "、"
        val agreement3 = getString(R.string.young_protect_private_agreement)
        val content = getString(R.string.login_register_agree_content, agreement1, agreement2, agreement3)
        val agreement1Pos = content.indexOf(agreement1)
        val agreement2Pos = content.indexOf(agreement2)
        val agreement3Pos = content.indexOf(agreement3)
        val spannableString = SpannableString(content)
        if (agreement1Pos >= 0) {
            spannableString.setSpan(object : OneClickSigninFragment.AgreementSpan() {
                override fun onClick(widget: View) {
                    CommonWebViewActivity.openPageWithTitle(
                        requireActivity(), AppConfig.USER_AGREEMENT_URL,
                        SybeNorApp.getInstance().getString(R.string.jinshu_app_name)
                    )
                }
            }, agreement1Pos, agreement1Pos + agreement1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (agreement2Pos >= 0) {
            spannableString.setSpan(object : OneClickSigninFragment.AgreementSpan() {
                override fun onClick(widget: View) {
                    CommonWebViewActivity.openPageWithTitle(
                        requireActivity(), AppConfig.PRIVACY_AGREEMENT_URL,
                        SybeNorApp.getInstance().getString(R.string.jinshu_app_name)
                    )
                }
            }, agreement2Pos, agreement2Pos + agreement2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (agreement3Pos >= 0) {
            spannableString.setSpan(object : OneClickSigninFragment.AgreementSpan() {
                override fun onClick(widget: View) {
                    CommonWebViewActivity.openPageWithTitle(
                        requireActivity(), AppConfig.YOUNG_PRIVACY_AGREEMENT_URL,
                        SybeNorApp.getInstance().getString(R.string.jinshu_app_name)
                    )
                }
            }, agreement3Pos, agreement3Pos + agreement3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // LinkMovementMethod is what routes taps on the text to the spans' onClick.
        agreementLinkView?.run {
            text = spannableString
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun onCheckboxClick(view: View) {
        // Requests the inverse of the current view state; the view changes only when the observer
        // applies the new value.
        viewModel.setSelectedLicenceStatus(!checkbox!!.isSelected)
    }

    private fun updateCheckbox(selected: Boolean) {
        // LiveData can deliver after detach; touching views then is skipped.
        if (!isAdded) {
            return
        }
        checkbox?.isSelected = selected
    }

    private fun onPhoneTextStateChanged(isClearingBtnShow: Boolean) {
        loginRegButton?.isEnabled = isClearingBtnShow
    }

    override fun onClick(view: View) {
        // The base class handles its own ids first; only the submit and clear buttons are handled
        // here, others fall through.
        super.onClick(view)
        when (view.id) {
            R.id.login_reg_btn -> {
                submitRegistration()
            }
            R.id.phone_num_clear_btn -> {
                phoneNumEditText?.clearText()
            }
            else -> {
            }
        }
    }

    private fun submitRegistration() {
        // Checks run in order: licence first, so an unticked box blocks submission before the
        // number is even read.
        if (!checkbox!!.isSelected) {
            activity?.let { KeyboardUtils.hideKeyboard(it) }
            showToastById(R.string.login_register_agree_licence_plz)
            return
        }
        val mobile = phoneNumEditText?.getPhoneText() ?: ""
        // Stored before the blank check, so the field always holds the latest input, even an empty
        // one.
        this@SignInCheckMobileNoFragment.mobile = mobile
        if (SystemUtils.isBlank(mobile)) {
            showToastById(R.string.login_reg_input_hint)
            return
        }
        // The result arrives through the checkMobile observer set up in onViewReady.
        viewModel.checkMobile(mobile)
        StatsUtil.logRealTimeEvent("LoginRegistration_Click")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromAuto = arguments?.getBoolean("fromAuto") ?: false
        StatsUtil.logKeyEvent("PhoneNumberInput_load")
        // Every new fragment instance starts with the licence unticked.
        viewModel.setSelectedLicenceStatus(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the hidden network-check entrance's tap count.
        NetworkCheckUtils.reset()
    }

    private fun onCheckNetEntranceClick(view: View) {
        NetworkCheckUtils.start(requireActivity())
    }

    private fun onEnvSwitchClick(view: View) {
        // The environment screen is reachable only when mock mode is on; otherwise the tap does
        // nothing.
        if (!EnvUtils.isMockEnabled()) {
            return
        }
        EnvHideSettingActivity.launchAfterTaps(requireActivity())
    }

    private fun onLoginWithPwdClick(view: View) {
        onSecretTap()
    }

    // Hidden shortcut: the fifth tap opens the password login page directly
    @SuppressLint("WrongConstant")
    fun onSecretTap() {
        // clickCount lives in the companion object, so it is shared by all instances and survives
        // fragment recreation. Taps one to four only count; on the fifth (count 4) the same
        // licence and blank checks as submit run. If either fails, the method returns without
        // resetting, so the next tap retries right away; the count goes back to 0 only after
        // navigating.
        if (clickCount == 4) {
            if (!this.checkbox!!.isSelected) {
                activity?.let { KeyboardUtils.hideKeyboard(it) }
                showToastById(R.string.login_register_agree_licence_plz)
                return
            }
            val mobile = phoneNumEditText?.getPhoneText() ?: ""
            this@SignInCheckMobileNoFragment.mobile = mobile
            if (SystemUtils.isBlank(mobile)) {
                showToastById(R.string.login_reg_input_hint)
                return
            }
            this@SignInCheckMobileNoFragment.navigateWithAnim(R.id.loginPasswordFragment, Bundle().apply {
                putString("mobile", this@SignInCheckMobileNoFragment.mobile)
            })
            clickCount = 0
        } else {
            clickCount++
        }
    }

    companion object {
        private var clickCount = 0
    }
}
