/*
 * Drives the verification-code step of phone registration. A code is requested on creation and
 * from the send button, which stays disabled until a countdown ends or sending fails. A completed
 * code is checked by the view model; the result leads to choosing a child, signing up, or checking
 * the child account by platformSid and token. Sign-up success logs in locally and moves to setting
 * a password, while the child-check result either signs up or opens phone confirmation.
 */
package com.sybenor.sybenor.signin

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import com.sybenor.sybenor.ObjectRegistry
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.StringUtils
import com.sybenor.sybenor.widget.VerifyCodeEditText

/**
 * 注册时验证码输入页面Fragment
 */
class RegVerifyCodeFragment : SignBasicFragment(), View.OnClickListener {

    /**
     * Resolved once when the instance is constructed, and returned unchanged by getTitle.
     */
    private val title: String? = getStringById(R.string.login_verify_code_title)

    private val layoutId = R.layout.reg_verify_code_fragment

    /**
     * Sent with code requests, the code check and sign-up, and copied into a child-choice result
     * before it is passed on.
     */
    private var mobile: String? = null

    private var tipsTv: TextView? = null
    private var codeEditText: VerifyCodeEditText? = null
    private var sendBtn: TextView? = null

    override fun getContentLayoutId() = layoutId

    override fun getTitle() = title

    override fun getMoveViewId() = R.id.verify_main_content

    override fun getAnchorViewId(): Int = R.id.send_btn

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        tipsTv = view.findViewById(R.id.digitalVerifyCodeTipsTv)
        codeEditText = view.findViewById(R.id.verify_code_edit)
        codeEditText?.setOnTextStateListener(textStateListener)
        codeEditText?.setKeyBoardListener(this)
        sendBtn = view.findViewById(R.id.send_btn)
        sendBtn?.setOnClickListener(this)
        viewModel.sendVerifyCode.observe(viewLifecycleOwner, EventObserver {
            // With false, no countdown starts, so the button is enabled again for a new request.
            if (it) {
                //取得验证码成功后启动定时器重新发送验证码
                startCountdown(60)
                tipsTv?.text = "验证码已发送至" + StringUtils.formatMobile(mobile)
            } else {
                sendBtn?.isEnabled = true
            }
        })

        // A child-choice result, with mobile filled in, is stored in ObjectRegistry and only the
        // returned key goes in the bundle. A register result signs up with its correctToken, and
        // any other result checks the child account with that token.
        viewModel.signUpCheckVerifyCodeLiveData.observe(viewLifecycleOwner, EventObserver {
            if (it.isToChooseKid()) {
                it.mobile = mobile
                val bundle = Bundle()
                bundle.putString("key", ObjectRegistry.register(it))
                navigateWithAnim(R.id.chooseChildFragment, bundle)
            } else if (it.isToRegister()) {
                callRegister(it.platformSid, it.correctToken)
            } else {
                callLoginWithToken(it.platformSid, it.correctToken)
            }
        })

        // Nothing happens here when LoginUtils.login fails. On success the localToken, not the
        // getToken value used to log in, goes to the set-password screen.
        viewModel.signUpInfo.observe(viewLifecycleOwner, EventObserver {
            val isSuccess = LoginUtils.login(it, it.getToken(), false)
            if (isSuccess) {
                StatsUtil.logKeyEvent("LoginRegistration_success")
                val bundle = Bundle()
                bundle.putString("mobile", mobile)
                bundle.putString("correctToken", it.localToken)
                bundle.putInt("type", 0)
                bundle.putString("source", "LOGIN_REGISTER")
                navigateWithAnim(R.id.setPwdFragment, bundle)
            }
        })

        // Same register-or-continue split as above, but sign-up uses data.token and the other case
        // opens phone confirmation.
        viewModel.checkStudentInfo.observe(viewLifecycleOwner, EventObserver { data ->
            if (data.isToRegister()) {
                callRegister(data.platformSid, data.token)
            } else {
                val bundle = Bundle()
                bundle.putString("key", ObjectRegistry.register(data))
                navigateWithAnim(R.id.confirmPhoneFragment, bundle)
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here because onAttach precedes onCreate, so the first code request already has the
        // number.
        mobile = arguments?.getString("mobile")
        StatsUtil.logRealTimeStats("VerificationCode_load", "验证码注册")

        StatsUtil.logRealTimeStats("VerificationCode_load", "设置密码")
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.send_btn) {
            resendCode()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // sendBtn is still null at this point, so only the request is made; the button is found
        // later in onViewReady.
        resendCode()
    }

    override fun onDestroyView() {
        timerHandler.removeMessages(COUNTDOWN_WHAT)
        super.onDestroyView()
    }

    /**
     * arg1 holds the seconds left. Each tick decrements it and reposts while the button is
     * disabled, so a start of 60 shows 59 down to 1 and enables the button on the 60th tick.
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
                if (!sendBtn!!.isEnabled) {
                    startCountdown(secondLeft)
                }
            }
        }
    }

    private val textStateListener = VerifyCodeEditText.OnTextStateListener {
        if (it) {
            // A null text is sent as an empty string, because no emptiness check is made here.
            verifyCode(codeEditText?.text.orEmpty())
        }
    }

    private fun startCountdown(secondLeft: Int) {
        val msg = Message.obtain()
        msg.what = COUNTDOWN_WHAT
        msg.arg1 = secondLeft
        timerHandler.sendMessageDelayed(msg, 1000)
    }

    /**
     * Only asks the view model to check the child account for this platform and token.
     */
    private fun callLoginWithToken(platForm: Long, correctToken: String) {
        viewModel.checkChild(platForm, correctToken)
    }

    private fun callRegister(platFormSid: Long, correctToken: String?) {
        viewModel.signUp(platFormSid, mobile, correctToken)
    }

    private fun verifyCode(smsCode: String) {
        viewModel.signUpCheckVerifyCode(this, mobile, smsCode)
    }

    //发送验证码前先禁用发送按钮
    private fun resendCode() {
        // The button stays disabled until the countdown reaches 0 or sending fails.
        sendBtn?.isEnabled = false
        viewModel.sendVerifyCode(mobile)
    }

    companion object {
        /**
         * Tags countdown messages so that onDestroyView removes only these from this fragment's
         * handler.
         */
        private const val COUNTDOWN_WHAT = 0x1001
    }
}
