/*
 * Lets the user set a password after a mobile verification step, then routes them on once the
 * server accepts it. A text watcher checks only the length, enabling the enter button for 8 to 14
 * characters. On submit, the full character rule is applied before mobile, the password,
 * correctToken and source from the arguments go to the view model. The updatePwd result is logged
 * in, and type decides the destination. Type 0 either finishes with result 1 when grade and
 * location are known or moves to the profile completion screen, while any other type finishes with
 * result 0.
 */
package com.sybenor.sybenor.signin

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.navigateWithPopUp
import androidx.navigation.fragment.findNavController
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.signin.model.LoginInfo
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.widget.CustomEditText
import java.util.regex.Pattern

open class ChangePwdFragment : SignBasicFragment(), View.OnClickListener {
    private var pwdEdit: CustomEditText? = null
    private var enterButton: View? = null
    private var clearButton: View? = null
    private var mobile: String? = null
    private var correctToken: String? = null
    /**
     * getInt yields 0 for a missing key, but null arguments leave this null, which the observer
     * handles like a non-zero type.
     */
    private var type: Int? = 0
    private var source: String? = null
    private val layoutId = R.layout.login_change_pwd_fragment
    private var pwdValid = false
    private var currentPassword: String? = null
    private val title = getStringById(R.string.login_set_password_title)
    private var passwordVisibilityIcon: ImageView? = null

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        enterButton = view.findViewById(R.id.enter_btn)
        enterButton?.setOnClickListener(this@ChangePwdFragment)
        pwdEdit = view.findViewById(R.id.pwd_edit)
        pwdEdit?.setOnKeyBoardHideListener(this@ChangePwdFragment)
        pwdEdit?.addTextChangedListener(passwordWatcher)
        pwdEdit?.requestFocus()

        clearButton = view.findViewById<View>(R.id.clear_btn)
        clearButton?.setOnClickListener(this)

        passwordVisibilityIcon = view.findViewById<ImageView>(R.id.setPwdIcon)
        passwordVisibilityIcon?.setOnClickListener(this)

        viewModel.updatePwdLiveData.observe(
                getViewLifecycleOwner(),
                EventObserver { loginInfo: LoginInfo ->
                    val ret = LoginUtils.login(loginInfo, loginInfo.token, false)
                    // A failed local login does nothing, so the screen stays as it is.
                    if (ret) {
                        if (type == 0) {
                            if (LoginUtils.hasGrade() && LoginUtils.hasLocation()) {
                                // Sends event message 4007 asynchronously before asking the
                                // activity to finish with result 1.
                                EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(4007))
                                if (this@ChangePwdFragment.isAdded) {
                                    val act = requireActivity() as? SignInComponentActivity
                                    act?.handleResultType(1)
                                }
                            } else {
                                // Uses the controller's current destination id, or
                                // changePwdFragment when it has none, as the origin for moving to
                                // the profile completion screen.
                                this.navigateWithPopUp(findNavController().currentDestination?.id ?: R.id.changePwdFragment, R.id.signInCompleteUserInfoFragment)
                            }
                        } else {
                            if (this@ChangePwdFragment.isAdded) {
                                val act = requireActivity() as? SignInComponentActivity
                                act?.handleResultType(0)
                            }
                        }
                    }
                }
        )

        arguments?.getString("title")?.let { setTitleText(it) }
    }

    override fun getContentLayoutId(): Int {
        return layoutId
    }

    override fun getTitle(): String? {
        return title
    }

    override fun getMoveViewId(): Int = R.id.main_content

    override fun getAnchorViewId(): Int = R.id.enter_btn

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mobile = arguments?.getString("mobile")
        correctToken = arguments?.getString("correctToken")
        type = arguments?.getInt("type")
        source = arguments?.getString("source")
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.enter_btn -> {
                validateAndSubmit()
            }
            R.id.clear_btn -> {
                // Clearing the text fires the watcher, which hides this button and disables the
                // enter button.
                pwdEdit?.setText("")
            }
            R.id.setPwdIcon -> {
                togglePasswordVisibility(pwdEdit, passwordVisibilityIcon)
            }
        }
    }

    /**
     * Shows the clear button and enables the enter button according to the password length
     */
    private val passwordWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // Reads the field rather than s, and pwdValid reflects only length. So "abcdefgh" enables
        // the button yet still fails the pattern check on submit.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val text = pwdEdit?.editableText.toString()
            clearButton?.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
            pwdValid = !(TextUtils.isEmpty(text) || text.length < MIN_PASSWORD_LENGTH ||
                    text.length > MAX_PASSWORD_LENGTH)
            enterButton?.isEnabled = pwdValid
            // The value is stored here, but submission reads the field again instead.
            currentPassword = text
        }

        override fun afterTextChanged(s: Editable) {}
    }

    private fun validateAndSubmit() {
        val pwdTxt = pwdEdit?.editableText.toString()
        if (TextUtils.isEmpty(pwdTxt)) {
            showToast("请输入密码")
            return
        }

        // Requires at least one lowercase letter, one uppercase letter and one digit, using only
        // ASCII letters and digits, 8 to 14 long. "Abcdef12" passes, while "abcdef12" (no
        // uppercase) and "Abcdef1!" (symbol) fail.
        if (!Pattern.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{8,14}\$", pwdTxt)) {
            showToast("密码需要8-14位，且包含大、小写字母和数字三种类型的字符")
            return
        }

        submitPassword(pwdTxt)

        // The event is logged as soon as the request is issued, before any result arrives.
        if (type == 0) {
            StatsUtil.logRealTimeEvent("SetPassword_GetIntoYYX_Click")
        }
    }

    private fun submitPassword(pwdTxt: String) {
        viewModel.updatePwd(mobile, pwdTxt, correctToken , source)
    }

    companion object {
        /**
         * These bounds drive the watcher's enable check and match the {8,14} range in the submit
         * pattern.
         */
        private const val MIN_PASSWORD_LENGTH = 8
        private const val MAX_PASSWORD_LENGTH = 14
    }
}
