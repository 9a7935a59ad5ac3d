/*
 * Runs the phone-verification step of changing a password: it requests an SMS code for a mobile
 * number, checks the typed code and, on success, moves on to the password-change screen. The
 * mobile number is fixed in onAttach, the first code request goes out in onCreate, and onViewReady
 * wires the input and the two view-model results. A send result starts a resend countdown. The
 * countdown is a chain of delayed main-thread messages, each carrying the seconds left. A check
 * result carries a token that is forwarded to the next screen.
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
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.signin.model.CheckSmsInfo
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.StringUtils
import com.sybenor.sybenor.widget.VerifyCodeEditText

@SuppressLint("WrongConstant")
class ChangePwdVerifyCodeFragment : SignBasicFragment(), View.OnClickListener {

    private var verifyCodeEdit: VerifyCodeEditText? = null
    private var sendBtn: TextView? = null
    private var tipsView: TextView? = null
    /**
     * Taken from the arguments or, failing that, the stored profile, so it may still be null when
     * sent to the view model.
     */
    private var mobile: String? = null // 手机号
    /**
     * Overwritten in onAttach, so the initial true is seen only before attachment.
     */
    var isAnim: Boolean = true

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        verifyCodeEdit = view.findViewById(R.id.verify_code_edit)
        sendBtn = view.findViewById(R.id.send_btn)
        tipsView = view.findViewById(R.id.digitalVerifyCodeTipsTv)

        verifyCodeEdit?.setOnTextStateListener(verifyCodeListener)
        verifyCodeEdit?.setKeyBoardListener(this)
        sendBtn?.setOnClickListener(this)

        viewModel.mCheckVerifyCode.observe(viewLifecycleOwner, EventObserver<CheckSmsInfo> {
            // Clears the boxes so the filled code is not shown again if the user comes back to
            // this screen.
            verifyCodeEdit?.setVerifyCode("")
            val bundle = Bundle().apply {
                putString("mobile", mobile)
                // The token from the successful check, together with the mobile number, is what
                // the change-password screen receives.
                putString("correctToken", it.correctToken)
                putInt("type", 1)
                putString("source", "FORGET_PWD")
                putString("title", arguments?.getString("title"))
            }
            this@ChangePwdVerifyCodeFragment.navigateWithAnim(R.id.changePwdFragment, bundle)
        })
        viewModel.changePwdSendVerifyCodeLiveData.observe(viewLifecycleOwner, EventObserver<Boolean> {
            // Starts the countdown only once the view model reports the send, not when the button
            // is pressed.
            startCountdown(60)
            tipsView?.text = "验证码已发送至" + StringUtils.formatMobile(mobile)
        })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.login_change_pwd_confirm_code_fragment
    }

    override fun getTitle(): String? {
        return "验证身份"
    }

    override fun getMoveViewId(): Int {
        return R.id.main_content
    }

    override fun getAnchorViewId(): Int {
        return R.id.send_btn
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mobile = arguments?.getString("mobile") ?: LoginUtils.getProfile()?.mobile
        // getBoolean already yields false for a missing key, so the fallback only matters when
        // there are no arguments.
        isAnim = arguments?.getBoolean("isAnim") ?: false
        StatsUtil.logRealTimeStats("VerificationCode_load", "修改密码")

    }

    // 倒计时消息
    private inner class SmsCountdownHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == COUNTDOWN_MSG) {
                // Ends the chain silently if the fragment is no longer attached.
                if (!isAdded) return

                // Trace: startCountdown(60) gives 59 a second later, and so on, until arg1 1 gives
                // 0, which re-enables the button and stops rescheduling.
                val second = msg.arg1 - 1
                sendBtn?.isEnabled = second <= 0

                sendBtn?.text =
                    if (second > 0) {
                        getString(R.string.login_confirm_code_resent_tip) + " " +
                                getString(
                                    R.string.common_num_replace_string,
                                    second.toString()
                                )
                    } else {
                        getString(R.string.login_confirm_code_resent_tip)
                    }
                // Each tick posts the next tick, so exactly one message is pending while the
                // button is disabled.
                if (!sendBtn!!.isEnabled) {
                    startCountdown(second)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Drops the pending tick so no update reaches views of a destroyed layout.
        countdownHandler.removeMessages(COUNTDOWN_MSG)
        super.onDestroyView()
    }

    private val verifyCodeListener = VerifyCodeEditText.OnTextStateListener { textFilled ->
        if (textFilled) {
            // Verification fires only once every box is filled.
            verifySmsCode(verifyCodeEdit?.getText() ?: "")
        }
    }

    private fun verifySmsCode(smsCode: String) {
        viewModel.checkVerifyCode(mobile, smsCode)
    }

    /**
     * Bound to the main looper, so ticks touch the button on the UI thread.
     */
    private val countdownHandler = SmsCountdownHandler(Looper.getMainLooper())

    private fun sendSmsCode() {
        viewModel.changePwdSendVerifyCode(mobile)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.send_btn) {
            sendSmsCode()
        }
    }

    private fun startCountdown(count: Int) {
        val msg = Message.obtain()
        msg.what = COUNTDOWN_MSG
        msg.arg1 = count
        // Waits one second before each tick.
        countdownHandler.sendMessageDelayed(msg, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requests the first code as soon as the fragment is created, without waiting for a tap.
        sendSmsCode()
    }

    companion object {
        private const val COUNTDOWN_MSG: Int = 0x1001
    }
}
