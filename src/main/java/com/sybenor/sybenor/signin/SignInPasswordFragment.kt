/*
 * Drives the password step of sign-in for a mobile number read from the fragment arguments at
 * attach time. A text watcher updates the login button, the clear button and the underline state
 * as the user types. Tapping login trims the entry and passes the mobile and password to the
 * shared view model. Results come back through EventObserver: an error shows a toast and flags the
 * underline, a password result hands type 1 to the hosting activity, and a separate event
 * navigates to signInCompleteUserInfoFragment. The title bar's right button and the
 * forgot-password button both navigate away with the same mobile value.
 */
package com.sybenor.sybenor.signin

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.navigateTo
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.ext.showToastById
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.KeyboardUtils
import com.sybenor.sybenor.utils.SystemUtils
import com.sybenor.sybenor.widget.CustomEditText

/**
 * 密码登录页面
 */
class SignInPasswordFragment : SignBasicFragment(), View.OnClickListener {
    /**
     * 协调布局中的可移动的view
     */
    override fun getMoveViewId() = R.id.main_content

    override fun getAnchorViewId() = R.id.forget_password_btn

    override fun getTitle() = getStringById(R.string.login_password_title)

    override fun getContentLayoutId(): Int {
        return R.layout.login_password_fragment
    }

    private var pwdEdit: CustomEditText? = null
    private var pwdLine: View? = null
    private var loginBtn: View? = null
    private var clearBtn: View? = null
    private var forgetPwdBtn: View? = null
    private var hidePwdBtn: ImageView? = null
    /**
     * Read from the "mobile" argument in onAttach and may stay null; it is forwarded unchanged to
     * login and to both navigation bundles.
     */
    private var mobile: String? = null

    override fun onRightAction() {
        /**
         * 用户点击按钮的时候 隐藏键盘
         */
        if (!isAdded) {
            // Bails out when detached, because requireActivity would throw an
            // IllegalStateException otherwise.
            return
        }
        KeyboardUtils.hideKeyboard(requireActivity(), pwdEdit)
        val bundle = Bundle()
        bundle.putString("mobile", mobile)
        // Sends hasPwd and directLogin as true along with the mobile; these keys must match what
        // the verify-code destination reads.
        bundle.putBoolean("hasPwd", true)
        bundle.putBoolean("directLogin", true)
        navigateWithAnim(R.id.LoginVerifyCodeFragment, bundle)
        StatsUtil.logRealTimeEvent("VerificationCodeLogin_Click")
    }

    /**
     * 监听文本输入的变化，控制登录按钮是否可以点击
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Reads the whole field rather than s, and the local named mobile actually holds the
            // password text. The length check is on untrimmed text, so six spaces enable the
            // button, while attemptLogin trims them to an empty string before its blank check.
            val mobile = pwdEdit?.editableText.toString()
            loginBtn?.apply {
                // With PASSWORD_MIN_LENGTH at 6, five characters keep the button disabled and the
                // sixth enables it.
                isEnabled = mobile.length >= PASSWORD_MIN_LENGTH
            }
            //清除按钮的显示和隐藏
            clearBtn?.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            // The underline's selected state follows whether any text is present, so clearing the
            // field also deselects it.
            pwdLine?.isSelected = s.isNotEmpty()

        }

        override fun afterTextChanged(s: Editable) {
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mobile = arguments?.getString("mobile")
        StatsUtil.logRealTimeEvent("PasswordLogin_load")
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        pwdEdit = view.findViewById(R.id.pwd_edit)
        // The watcher also fires on programmatic changes, so the clear button's setText("") hides
        // that button and disables login.
        pwdEdit?.addTextChangedListener(textWatcher)
        pwdEdit?.setOnKeyBoardHideListener(this)
        loginBtn = view.findViewById(R.id.login_btn)
        loginBtn?.setOnClickListener(this)
        forgetPwdBtn = view.findViewById(R.id.forget_password_btn)
        forgetPwdBtn?.setOnClickListener(this)
        clearBtn = view.findViewById(R.id.phone_num_clear_btn)
        clearBtn?.setOnClickListener(this)
        pwdLine = view.findViewById(R.id.login_pwd_line)
        hidePwdBtn = view.findViewById(R.id.signInPwdHideBtn)
        hidePwdBtn?.setOnClickListener(this)
        // 验证码按钮
        setRightText(getStringById(R.string.login_confirm_code_title))
        // Observed with viewLifecycleOwner, so the observer goes away with the view and is
        // registered again whenever the view is recreated.
        viewModel.mobilePwdSignInResult.observe(viewLifecycleOwner, EventObserver {
            // Branch order matters: a non-null errorMessage wins even when password is also set,
            // and a result with neither value does nothing.
            when {
                /**
                 * 密码登录错误
                 */
                it.errorMessage != null -> {
                    it.errorMessage?.apply {
                        showToast(this)
                    }
                    // Passes true with the password underline to setLineIndicator after a failed
                    // attempt.
                    setLineIndicator(true, pwdLine)
                }
                /**
                 * 密码登录成功
                 */
                it.password != null -> {
                    // The event can arrive after the fragment has detached, and requireActivity
                    // would then throw.
                    if (isAdded) {
                        // The as? cast yields null for any other host activity, so
                        // handleResultType is skipped instead of throwing.
                        val activity = requireActivity() as? SignInComponentActivity
                        activity?.handleResultType(1)

                        StatsUtil.logRealTimeEvent("PasswordLoginSuccess")
                    }
                }
            }
        })
        viewModel.mobilePwdSignInFillUser.observe(viewLifecycleOwner, EventObserver {
            navigateTo(this@SignInPasswordFragment, R.id.signInCompleteUserInfoFragment)
        })
    }

    override fun onClick(v: View) {
        // Checked before super.onClick, so neither the base handling nor requireActivity runs once
        // detached.
        if (!isAdded) {
            return
        }
        super.onClick(v)
        when (v.id) {
            R.id.signInPwdHideBtn -> {
                togglePasswordVisibility(pwdEdit, hidePwdBtn)
            }
            R.id.login_btn -> {
                /**
                 * 隐藏键盘
                 */
                KeyboardUtils.hideKeyboard(requireActivity(), pwdEdit)
                attemptLogin()
            }
            R.id.forget_password_btn -> {
                KeyboardUtils.hideKeyboard(requireActivity(), pwdEdit)
                val bundle = Bundle()
                bundle.putString("mobile", mobile)
                bundle.putString("title", "设置新密码")
                bundle.putBoolean("isAnim", true)
                navigateWithAnim(R.id.changePwdVerifyCodeFragment, bundle)

            }
            R.id.phone_num_clear_btn -> {
                // Clears through setText so the watcher resets the button, clear icon and
                // underline.
                pwdEdit?.setText("")
            }
        }
    }

    /**
     * 尝试登录
     */
    private fun attemptLogin() {
        // 去除空格。
        val realPassword = (pwdEdit?.editableText.toString()).trim { it <= ' ' }
        // The trim removes every character at or below a space from both ends, so leading and
        // trailing control characters go too, while inner spaces remain.
        if (!SystemUtils.isBlank(realPassword)) {
            // mobile may be null here and is passed as is; the trimmed text is sent, not the raw
            // field.
            viewModel.signInByMobilePwd(mobile, realPassword)
        } else {
            showToastById(R.string.login_password_hint)
        }
    }

    companion object {
        /**
         * Only gates the login button; attemptLogin itself never checks the length.
         */
        private const val PASSWORD_MIN_LENGTH = 6
    }
}
