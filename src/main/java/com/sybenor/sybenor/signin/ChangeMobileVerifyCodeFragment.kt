/*
 * Drives an SMS verification-code screen for changing the account's mobile number. A code is
 * requested as soon as the fragment is created, and again whenever the send button is tapped. Each
 * successful send starts a 60-second countdown on a main-looper Handler, which relabels the button
 * every second and keeps it disabled until the count ends. When the code input reports a full
 * code, type picks one of two paths. Type 0 checks the code against the current number and then
 * opens the next screen with the server's token. Any other type updates the number using the token
 * passed in, logs the returned account in and reports result 2 to the hosting activity.
 */
package com.sybenor.sybenor.signin

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.signin.model.LoginInfo
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.StringUtils
import com.sybenor.sybenor.widget.VerifyCodeEditText

class ChangeMobileVerifyCodeFragment : SignBasicFragment(), View.OnClickListener {
    private var verifyCodeEdit: VerifyCodeEditText? = null
    private var mobile: String? = null
    private var sendButton: TextView? = null
    var animate: Boolean = true
    /**
     * Stays 0 when arguments are absent or lack "type"; 0 selects checking the current number, any
     * other value selects submitting the new number.
     */
    private var type: Int? = 0
    private val title = getStringById(R.string.login_change_mobile_title)
    private val mainContentId = R.id.main_content
    private val sendButtonId = R.id.send_btn
    private var tipsView: TextView? = null
    /**
     * Comes from the arguments and is used only on the update path in verifyNewMobile.
     */
    private var correctToken: String? = null
    private val textStateListener = VerifyCodeEditText.OnTextStateListener {
        onCodeComplete(it)
    }
    private val layoutId = R.layout.login_change_mobile_confirm_code_fragment

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        verifyCodeEdit = view.findViewById(R.id.verify_code_edit)
        sendButton = view.findViewById(R.id.send_btn)
        tipsView = view.findViewById(R.id.changeMobileVerifyCodeTipsTv)
        verifyCodeEdit?.setOnTextStateListener(textStateListener)
        verifyCodeEdit?.setKeyBoardListener(this)
        sendButton?.setOnClickListener(this)

        // Runs once per successful send: it begins the countdown at 60 and shows the formatted
        // number the code went to.
        viewModel.changeMobileSendVerifyCodeLiveData.observe(
                getViewLifecycleOwner(), EventObserver {
            startCountdown(60)
            tipsView?.text = "验证码已发送至" + StringUtils.formatMobile(mobile)
        })
        viewModel.updateMobileLiveData.observe(
                getViewLifecycleOwner(),
                EventObserver { loginInfo: LoginInfo ->
                    val ret = LoginUtils.login(loginInfo, loginInfo.token, true)
                    // isAdded guards requireActivity, which throws once the fragment is detached.
                    if (ret && isAdded) {
                        val act = requireActivity() as? SignInComponentActivity
                        act?.handleResultType(2)
                        StatsUtil.logRealTimeEvent("ChangeSuccess")
                    }
                }
        )

        // A passed code check forwards this mobile and the token from the server result to the
        // change-mobile destination.
        viewModel.changeMobileVerifyCodeLiveData.observe(
                getViewLifecycleOwner(), EventObserver {
            val bundle = Bundle().apply {
                putString("mobile", mobile)
                putString("correctToken", it.correctToken)
            }
            (this.navigateWithAnim(R.id.changeMobileFragment, bundle))
        })

        arguments?.getString("title")?.let { setTitleText(it) }
    }

    override fun getContentLayoutId(): Int {
        return layoutId
    }

    override fun getTitle(): String? {
        return title
    }

    override fun getMoveViewId(): Int = mainContentId

    override fun getAnchorViewId(): Int = sendButtonId

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without arguments the fields keep their defaults: mobile null, type 0, animate true,
        // correctToken null.
        val argument = arguments ?: return
        // Falls back to the stored profile's number when no mobile is passed.
        mobile = argument.getString("mobile") ?: LoginUtils.getProfile()?.mobile
        animate = argument.getBoolean("isAnim")
        type = argument.getInt("type")
        correctToken = argument.getString("correctToken")
        StatsUtil.logRealTimeStats("VerificationCode_load", "更换手机号")
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.send_btn -> {
                requestSmsCode()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onAttach runs before onCreate and has already filled mobile, so the first code is
        // requested for that number without a tap.
        requestSmsCode()
    }

    /**
     * Counts down by re-posting itself, with each message carrying the seconds left in arg1. For
     * example, startCountdown(60) delivers 60 one second later, which shows 59 and re-posts 59.
     * The message carrying 1 yields 0, which re-enables the button, restores the plain label and
     * stops the chain.
     */
    private val countdownHandler: Handler =
            @SuppressLint("HandlerLeak")
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == COUNTDOWN_WHAT) {
                        // Ticks that arrive after detaching are dropped, so getString and the
                        // button are not touched.
                        if (!isAdded) {
                            return
                        }
                        val second = msg.arg1 - 1
                        sendButton!!.isEnabled = second <= 0
                        sendButton!!.text = if (second > 0) {
                            getString(R.string.login_confirm_code_resent_tip) + " " + getString(R.string.common_num_replace_string, second.toString())
                        } else {
                            getString(R.string.login_confirm_code_resent_tip)
                        }

                        if (!sendButton!!.isEnabled) {
                            startCountdown(second)
                        }
                    }
                }
            }

    override fun onDestroyView() {
        // Cancels any pending tick so the chain stops together with the view.
        countdownHandler.removeMessages(COUNTDOWN_WHAT)
        super.onDestroyView()
    }

    private fun startCountdown(second: Int) {
        val msg = Message.obtain()
        msg.what = COUNTDOWN_WHAT
        msg.arg1 = second
        countdownHandler.sendMessageDelayed(msg, 1000)
    }

    private fun verifySmsCode(smsCode: String) {
        viewModel.changeMobileCheckVerifyCode(mobile, smsCode)
    }

    private fun requestSmsCode() {
        viewModel.changeMobileSendVerifyCode(mobile)
    }

    /**
     * The code input listener calls this, and only a complete code sends a request.
     */
    private fun onCodeComplete(isComplete: Boolean) {
        if (isComplete) {
            if (type == 0) {
                verifySmsCode(verifyCodeEdit!!.text)
            } else {
                verifyNewMobile(verifyCodeEdit!!.text)
            }
        }
    }

    private fun verifyNewMobile(smsCode: String) {
        viewModel.updateMobile(smsCode, correctToken, mobile)
    }

    companion object {
        private const val COUNTDOWN_WHAT = 4097
    }
}
