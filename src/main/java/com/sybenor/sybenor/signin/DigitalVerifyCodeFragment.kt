/*
 * Runs the verification-code sign-in step for the mobile number passed in the arguments. A code is
 * requested when the fragment is created and again from the send button. When the view model
 * reports the code was sent, a one-second Handler countdown keeps the button disabled and labelled
 * with the seconds left. A completed code goes to the view model for sign-in, and a successful
 * result is routed by the directLogin and hasPwd arguments and by the stored grade and location.
 */
package com.sybenor.sybenor.signin

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.navigate
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.ext.showToastById
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.splashad.SplashManager
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.StringUtils
import android.text.TextUtils
import com.sybenor.sybenor.widget.VerifyCodeEditText

class DigitalVerifyCodeFragment : SignBasicFragment() {

    private val layoutId = R.layout.login_verify_code_fragment
    private var tipsTv: TextView? = null
    private var codeEditText: VerifyCodeEditText? = null
    private var sendBtn: TextView? = null
    /**
     * Read in onCreate and sent with both the code request and the sign-in call; it also appears,
     * formatted, in the tips text.
     */
    private var mobile: String? = null
    private var hasPwd: Boolean = false
    private var directLogin: Boolean? = false
    override fun getContentLayoutId() = layoutId

    override fun getTitle(): String? {
        return getStringById(R.string.login_verify_code_title)
    }

    override fun getMoveViewId() = R.id.verify_main_content

    override fun getAnchorViewId(): Int = R.id.send_btn

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        tipsTv = view.findViewById(R.id.digitalVerifyCodeTipsTv)
        codeEditText = view.findViewById(R.id.verify_code_edit)
        sendBtn = view.findViewById(R.id.send_btn)
        codeEditText?.setOnTextStateListener(textStateListener)
        codeEditText?.setKeyBoardListener(this)
        sendBtn?.setOnClickListener(this)

        // Each sent-code event restarts the countdown at 60; the first tick, one second later,
        // disables the button and shows 59.
        viewModel.mDigitalVerifyCode.observe(viewLifecycleOwner, EventObserver {
            //取得验证码成功后启动定时器重新发送验证码
            startCountdown(60)
            tipsTv?.text = "验证码已发送至" + StringUtils.formatMobile(mobile)
        })

        // Failed results are ignored here, and the isAdded check keeps requireActivity and
        // navigation from running after detachment.
        viewModel.digitalVerifyCodeSign.observe(viewLifecycleOwner, EventObserver { loginInfo ->
            if (!isAdded) {
                return@EventObserver
            }
            if (!loginInfo.failed) {
                StatsUtil.logKeyEvent("LoginRegistration_loginsuccess")
                // Direct login hands result type 1 to the hosting SignInComponentActivity and
                // returns early, so the VerificationCodeLoginSuccess stat below is not logged.
                if (directLogin == true) {
                    (requireActivity() as? SignInComponentActivity)?.handleResultType(1)
                    SplashManager.loadSplash()
                    return@EventObserver
                }
                // The correctToken from the sign-in result goes to the set-password screen with
                // type 0 and source LOGIN_REGISTER.
                if (!hasPwd) {
                    val bundle = Bundle()
                    bundle.putString("mobile", mobile)
                    bundle.putString("correctToken", loginInfo.correctToken)
                    bundle.putInt("type", 0)
                    bundle.putString("source", "LOGIN_REGISTER")
                    navigateWithAnim(R.id.setPwdFragment, bundle)
                } else if (LoginUtils.hasGrade() && LoginUtils.hasLocation()) {
                    EventCenterManager.asynSendEvent(
                        EventCenterManager.EventMessage(4007)
                    )
                    (requireActivity() as? SignInComponentActivity)?.handleResultType(1)
                } else {
                    navigate(R.id.signInCompleteUserInfoFragment)
                }
                // All three non-direct branches reach this, so each logs the stat and loads the
                // splash.
                StatsUtil.logRealTimeEvent("VerificationCodeLoginSuccess")
                SplashManager.loadSplash()
            }
        })

    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.send_btn) {
            sendCode()
        }
    }

    /**
     * Each message carries the seconds left in arg1; a tick decrements it, updates the button and
     * reposts while the button stays disabled. From 60 the label runs 59 down to 1, and the 60th
     * tick, at arg1 1, enables the button with the plain tip.
     */
    private val timerHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == COUNTDOWN_WHAT) {
                if (!isAdded) {
                    return
                }
                var secondLeft = msg.arg1
                secondLeft--
                sendBtn?.isEnabled = secondLeft <= 0
                val text = if (secondLeft > 0) {
                    //目的只是为了在提示文字与数字间留一个空格
                    getString(R.string.login_confirm_code_resent_tip) + " " + getString(
                        R.string.common_num_replace_string,
                        "$secondLeft"
                    )
                } else {
                    getString(R.string.login_confirm_code_resent_tip)
                }
                sendBtn?.text = text
                // If sendBtn is null this comparison is false, so the countdown stops.
                if (sendBtn?.isEnabled == false) {
                    startCountdown(secondLeft)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mobile = arguments?.getString("mobile")
        // getBoolean gives false for a missing key, and the elvis covers missing arguments.
        hasPwd = arguments?.getBoolean("hasPwd") ?: false
        directLogin = arguments?.getBoolean("directLogin") ?: false
        StatsUtil.logRealTimeStats("VerificationCode_load", "验证码登录")
        if (!hasPwd) {
            StatsUtil.logRealTimeStats("VerificationCode_load", "设置密码")
        }
        // Runs before the view exists; the countdown starts later, from the observer registered in
        // onViewReady.
        sendCode()
    }

    override fun onDestroyView() {
        // Drops any queued tick so none fires against a destroyed view.
        timerHandler.removeMessages(COUNTDOWN_WHAT)
        super.onDestroyView()
    }

    private val textStateListener = VerifyCodeEditText.OnTextStateListener {
        if (it) submitCode()
    }

    private fun sendCode() {
        viewModel.getDigitalVerifyCode(mobile)
    }

    private fun submitCode() {
        // An empty code shows a hint toast instead of sending a request.
        val code = codeEditText!!.text
        if (TextUtils.isEmpty(code)) {
            showToastById(R.string.login_confirm_code_hint)
        } else {
            viewModel.signInByVerifyCode(mobile, code)
        }
    }

    private fun startCountdown(secondLeft: Int) {
        val msg = Message.obtain()
        msg.what = COUNTDOWN_WHAT
        msg.arg1 = secondLeft
        timerHandler.sendMessageDelayed(msg, 1000)
    }

    companion object {
        private const val COUNTDOWN_WHAT = 0x1001
    }

}
