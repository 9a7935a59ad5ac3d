/*
 * Runs the one-tap phone sign-in screen. It shows the masked number and a tappable agreement line,
 * and it waits for event 5013 whenever the masked number or the session is not yet known. A tap on
 * the button calls FlyVerify for a token. A non-empty token is exchanged with the backend through
 * ApiRequests on the IO dispatcher, which updates the saved token, the user id, the profile and
 * the child-count flag before routing the user on the main thread. Most failure paths end in
 * openCheckMobile, which moves to the phone-number entry screen. The 5013 listener is added in
 * onCreate and removed in onDestroy.
 */
package com.sybenor.sybenor.signin

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.fly.verify.FlyVerify
import cn.fly.verify.common.callback.OperationCallback
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.pure.entity.VerifyResult

import com.sybelio.manager.EventCenterManager
import com.sybelio.utils.SharedPreferencesManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.checknettool.utils.NetworkCheckUtils
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.common.view.ClickSpan
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.ext.navigateWithPopUp
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.ext.showToastById
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.helper.UmengHelper
import com.sybenor.sybenor.main.TabCachePrefs
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.splashad.SplashManager
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.KeyboardUtils
import com.sybenor.sybenor.utils.SystemUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity

import app.urls.AppConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Gets clicks through the base class's onClick and event-center messages through onHandleEvent;
 * both feed the same fallback, openCheckMobile.
 */
class OneClickSigninFragment: SignBasicFragment(), EventCenterManager.OnHandleEventListener{

    private var logoImage: ImageView? = null
    private var agreementTextView: TextView? = null

    companion object {
        fun newInstance() =
            OneClickSigninFragment()
    }

    override fun getTitle() = ""

    override fun getContentLayoutId() = R.layout.login_auto_fragment

    override fun shouldShowTitleBar() = false

    /**
     * Holds the masked number from LoginUtils.getLoginCode. It may be empty at first and is
     * refilled when event 5013 arrives.
     */
    private var numberMaskView: TextView? = null
    private var loginAutoButton: View? = null
    private var otherLoginView: View? = null
    /**
     * A plain View rather than a CheckBox: the agreed state is its isSelected flag, cleared in
     * onViewReady and toggled in onClick, and doAutoVerify refuses to go on while it is false.
     */
    private var agreementCheckBox: View? = null

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        numberMaskView = view.findViewById(R.id.login_auto_num_mask)
        loginAutoButton = view.findViewById(R.id.login_auto_btn)
        otherLoginView = view.findViewById(R.id.other_login_method)
        agreementCheckBox = view.findViewById(R.id.checkbox)
        logoImage = view.findViewById(R.id.login_auto_logo)
        agreementTextView = view.findViewById(R.id.agreement_link)
        ImageLoaderHelper.loadLocalResource(R.mipmap.xue_round_icon, logoImage)

        // All three views point at this fragment, and onClick tells them apart by view id.
        loginAutoButton?.setOnClickListener(this)
        otherLoginView?.setOnClickListener(this)
        agreementCheckBox?.isSelected = false
        agreementCheckBox?.setOnClickListener(this)
        numberMaskView?.text = LoginUtils.getLoginCode()
        setupAgreementText(agreementTextView)

        // If either value is missing, the button stays disabled and loading stays visible until
        // onHandleEvent gets 5013 and checks both values again.
        if(TextUtils.isEmpty(LoginUtils.getLoginCode()) || TextUtils.isEmpty(LoginUtils.getLoginSession())){
            showLoading()
            loginAutoButton?.isEnabled = false
        }

        logoImage?.setOnClickListener {
            NetworkCheckUtils.start(requireActivity())
        }

    }


    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.login_auto_btn ->{
                doAutoVerify()
                // Logged after doAutoVerify returns, so it is also counted when the agreement is
                // unchecked or the values are missing.
                StatsUtil.logRealTimeEvent("OneClickLogin_Click")
            }
            R.id.checkbox -> {
                agreementCheckBox?.apply {
                    isSelected = !isSelected
                }

            }
            R.id.other_login_method ->{
                openCheckMobile()
                StatsUtil.logRealTimeEvent("OneClickLogin_OtherNumber_Click")
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the removal in onDestroy, so the listener lives as long as the fragment, not
        // its view.
        EventCenterManager.addEventListener(5013, this)

        StatsUtil.logKeyEvent("OneClickLogin_Load")
    }

    override fun onDestroy() {
        EventCenterManager.deleteEventListener(5013, this)
        super.onDestroy()
    }

    override fun onHandleEvent(eventMessage: EventCenterManager.EventMessage?) {
        // Runs before any check, so a null or unrelated event also ends the loading shown in
        // onViewReady.
        hideLoading()
        if (eventMessage == null){
            return
        }
        if (eventMessage.mEvent == 5013) {
            // Both values are needed to enable the button; if either is still empty after the
            // event, the screen falls back to phone entry.
            if(!TextUtils.isEmpty(LoginUtils.getLoginCode()) && !TextUtils.isEmpty(LoginUtils.getLoginSession())){
                loginAutoButton?.isEnabled = true
                numberMaskView?.text = LoginUtils.getLoginCode()
                // Rebuilt because the operator agreement name comes from getLoginSession, which
                // may have been empty when onViewReady first built the text.
                setupAgreementText(agreementTextView)
            }else{
                showToastById(R.string.login_register_onebutton_init_fail)
                openCheckMobile()
            }

        }
    }
    /**
     * Checks the agreement flag and the two login values, then asks FlyVerify for tokens; each
     * early exit shows a toast first.
     */
    private fun doAutoVerify(){
        // If the view was not found, the agreement check is skipped entirely.
        if(agreementCheckBox != null){
            if(!agreementCheckBox!!.isSelected){
              activity?.let {
                  KeyboardUtils.hideKeyboard(it)
              }
              showToastById(R.string.login_register_agree_licence_plz)
              return
            }
        }

        if(TextUtils.isEmpty(LoginUtils.getLoginSession()) || TextUtils.isEmpty(LoginUtils.getLoginCode())){
            showToastById(R.string.login_register_onebutton_fail)
            if(AppConfig.isTestEnv()){
                showToast("运营商掩码为空， operatorCode = ${LoginUtils.getLoginSession()}, securityNumMask = ${LoginUtils.getLoginCode()}")
            }
            openCheckMobile()
            return
        }
        showLoading()
        // If the fragment is no longer added, the loading is undone and verify is never called.
        if(!isAdded){
            hideLoading()
            return
        }
        FlyVerify.verify(object :OperationCallback<VerifyResult>{
            override fun onComplete(data: VerifyResult?) {

                val operator = data?.operator
                // Missing values become empty strings; only an empty token takes the fallback
                // branch, while an empty opToken is still sent.
                val token = data?.token ?: ""
                val optoken = data?.opToken ?: ""
                /**
                 * 只把token和opToken回传给app后台服务器进行登录
                 */
                if(!TextUtils.isEmpty(token)){
                    launch {
                        withContext(Dispatchers.IO){
                            // If the fragment has been detached, no request is made and the
                            // coroutine ends here.
                            if(!isAdded){
                                return@withContext
                            }
                            // Sends both tokens together with the session value from LoginUtils; a
                            // null response or a null result leads to skipOnClickSign.
                            val loginResp = ApiRequests.getInstance().loginByToken(token, optoken, LoginUtils.getLoginSession())
                            val loginInfo = loginResp?.result
                            if(loginInfo == null){
                                skipOnClickSign()
                                return@withContext
                            }

                            TabCachePrefs.clearLottieCache()

                            // isRegister picks the stats event name and, below, whether the user
                            // must fill in details.
                            StatsUtil.logKeyEvent(if (loginInfo.isRegister) "OneClickLogin_success" else "OneClickLogin_loginsuccess")
                            // A missing user or id gives 0, which later skips the id save and the
                            // profile fetch.
                            val studentId = loginInfo.currentUser?.studentId ?: 0
                            // Only a non-empty token is saved; otherwise any token saved earlier
                            // stays and is what the check below sees.
                            loginInfo.token?.let {
                                if(!TextUtils.isEmpty(it)){
                                    LoginUtils.saveToken(it)
                                }
                            }

                            // Example: studentId 0 skips this block even with a token; studentId
                            // 42 with a stored token saves "42" and fetches that profile.
                            if(studentId > 0 && LoginUtils.getToken() != null){
                                SharedPreferencesManager.putString("shared_preferences_set",
                                    "login_user_id", studentId.toString())

                                val userData = ApiRequests.getInstance().getUserProfile(studentId)
                                userData?.result?.let {
                                    val profile = it.profile
                                    if(profile != null){
                                        LoginUtils.updateFromProfile(profile)

                                        UmengHelper.reportProfileSignIn(profile.studentId.toString())
                                    }
                                }
                            }

                            // Runs whenever LoginUtils holds a profile. Two or more students set
                            // hasMoreChildren to true, one sets it to false, and a null list
                            // leaves it unchanged.
                            LoginUtils.getProfile()?.let {
                                val childListData = ApiRequests.getInstance().getChooseChildList()
                                childListData?.result?.let { respChooseChildList ->
                                    respChooseChildList.studentList?.let { studentList ->
                                        it.hasMoreChildren = studentList.size > 1
                                    }
                                }
                            }
                            // Sent from the IO context before the UI switch, so listeners hear of
                            // the login before routing happens.
                            EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(4007))
                            // Routing touches fragment navigation and the activity, so it runs on
                            // Main and waits before SplashManager.loadSplash runs back on IO.
                            withContext(Dispatchers.Main){
                                hideLoading()
                            if (loginInfo.isRegister){
                                //新用户需要填写信息
                                if (LoginUtils.hasGrade() && LoginUtils.hasLocation()){
                                    if (isAdded) {
                                        (requireActivity() as? SignInComponentActivity)?.handleResultType(1)
                                    }
                                }else{
                                    // Opens the info-completion destination, naming this
                                    // fragment's destination id as the pop-up target.
                                    navigateWithPopUp(R.id.oneClickSigninFragment, R.id.signInCompleteUserInfoFragment)
                                }
                            }else if (isAdded){

                                //老用户登录成功
                                (requireActivity() as? SignInComponentActivity)?.handleResultType(1)
                            }
                            }

                            SplashManager.loadSplash()
                        }
                    }

                    // Sent right after the coroutine starts, not after the backend reply, so it
                    // marks that a token was obtained, not that the login finished.
                    StatsHelper.reportKibanaEvent("ji_guang_verify", "ji_guang_verify_login_success", true, "", "code=\$0", "hasSim=${SystemUtils.hasSimCard()}")

                }else{
                    /**
                     * 获取不到token时直接走输入手机号登录界面
                     */
                    hideLoading()
                    // No token from FlyVerify: same toast and fallback as a failed verify, and the
                    // error report uses code -1.
                    showToastById(R.string.login_register_onebutton_fail)
                    if(AppConfig.isTestEnv()){
                        showToast("loginAuth出错,错误码为：loginToken为null")
                    }
                    openCheckMobile()

                    StatsHelper.reportKibanaEvent("ji_guang_verify", "ji_guang_verify_login_error", true, "", "code=\$-1", "hasSim=${SystemUtils.hasSimCard()}")
                }

            }

            // The SDK error code and message go into the toast (test environment only) and into
            // the error report.
            override fun onFailure(e: VerifyException) {
                /**
                 * 验证失败时直接走输入手机号登录界面
                 */
                var errorCode = e.code
                val errorMsg = e.message ?: ""

                // A detached fragment gets no toast and no navigation, since both need it
                // attached.
                if(!isAdded){
                    return
                }

                hideLoading()
                showToastById(R.string.login_register_onebutton_fail)
                if(AppConfig.isTestEnv()){
                    showToast("loginAuth出错,错误码为：${errorCode}")
                }
                openCheckMobile()

                StatsHelper.reportKibanaEvent("ji_guang_verify", "ji_guang_verify_login_error", true, "", "code=$errorCode", "hasSim=${SystemUtils.hasSimCard()}", "message=$errorMsg")
            }

        })

    }

    /**
     * Each of the first three parts carries a trailing separator inside its own string, so each
     * span also covers that separator. indexOf returns the first match or -1; a part that is not
     * found simply gets no link.
     */
    private fun setupAgreementText(agreementTextView: TextView?){
        val operatorName = getOperatorAgreementName(LoginUtils.getLoginSession())
        val operatorStr = operatorName + "、"
        val userAgreementStr = getString(R.string.login_auto_user_agreement) + "、"
        val privacy = getString(R.string.login_auto_private_agreement) + "、"
        val youngPrivacy = getString(R.string.young_protect_private_agreement)
        // Takes a resource format with four placeholders, filled in order: operator, user
        // agreement, privacy and youth privacy.
        val allText = getString(R.string.login_auto_agree_content, operatorStr, userAgreementStr, privacy, youngPrivacy)
        val operatorIndex = allText.indexOf(operatorStr)
        val userAgreementIndex = allText.indexOf(userAgreementStr)
        val privateAgreementIndex = allText.indexOf(privacy)
        val youngAgreementIndex = allText.indexOf(youngPrivacy)

        val spannable = SpannableString(allText)
        if (operatorIndex >= 0){
            spannable.setSpan(object :AgreementSpan(){
                override fun onClick(view: View) {
                    // Reads the session again at click time; an unknown or empty code gives an
                    // empty URL.
                    CommonWebViewActivity.openUrl(requireActivity(), getOperatorAgreementUrl(LoginUtils.getLoginSession()))
                }
            }, operatorIndex, operatorIndex + operatorStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if(userAgreementIndex >= 0){
            spannable.setSpan(object :AgreementSpan(){
                override fun onClick(view: View) {
                    CommonWebViewActivity.openPageWithTitle(requireActivity(),AppConfig.USER_AGREEMENT_URL, SybeNorApp.getInstance().getString(R.string.jinshu_app_name))
                }
            }, userAgreementIndex, userAgreementIndex + userAgreementStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if(privateAgreementIndex >= 0){
            spannable.setSpan(object :AgreementSpan(){
                override fun onClick(view: View) {
                    CommonWebViewActivity.openPageWithTitle(requireActivity(),AppConfig.PRIVACY_AGREEMENT_URL, SybeNorApp.getInstance().getString(R.string.jinshu_app_name))
                }
            }, privateAgreementIndex, privateAgreementIndex + privacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if(youngAgreementIndex >= 0){
            //打开少儿知情权限协议
            spannable.setSpan(object : AgreementSpan() {
                override fun onClick(view: View) {
                    CommonWebViewActivity.openPageWithTitle(requireActivity(), AppConfig.YOUNG_PRIVACY_AGREEMENT_URL, SybeNorApp.getInstance().getString(R.string.jinshu_app_name))
                }
            }, youngAgreementIndex, youngAgreementIndex + youngPrivacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // LinkMovementMethod is what lets ClickableSpan-based spans receive taps in a TextView;
        // without it the links would only be colored.
        if(agreementTextView != null){
            agreementTextView.text = spannable
            agreementTextView.movementMethod = LinkMovementMethod.getInstance()
        }

    }

    /**
     * Maps the codes CM, CU and CT to a display name. An empty, null or other code gives an empty
     * name, which leaves only the separator as the operator part.
     */
    private fun getOperatorAgreementName(operatorCode: String?): String{
        if(TextUtils.isEmpty(operatorCode)){
            return ""
        }
        return when(operatorCode){
            "CM" -> {
                "《中国移动认证服务条款》"
            }
            "CU" -> {
                "《联通统一认证服务条款》"
            }
            "CT" -> {
                "《天翼账号服务与隐私协议》"
            }
            else -> ""
        }
    }

    /**
     * Uses the same codes as getOperatorAgreementName, so each displayed operator name has a
     * matching URL, and an empty name gets an empty one.
     */
    private fun getOperatorAgreementUrl(operatorCode: String?): String{
        if(TextUtils.isEmpty(operatorCode)){
            return ""
        }
        return when(operatorCode){
            "CM" -> {
                "https://wap.cmpassport.com/resources/html/contract.html"
            }
            "CU" -> {
                "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
            }
            "CT" -> {
                "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"
            }
            else -> ""
        }
    }

    /**
     * Same fallback as a token-less result, but callable from inside the IO block. The whole
     * fallback is switched to Main here.
     */
    private suspend fun skipOnClickSign() {
        withContext(Dispatchers.Main){
            hideLoading()
        //一键登录失败时直接走输入手机号登录界面
        showToastById(R.string.login_register_onebutton_fail)
        openCheckMobile()
        }
    }

    /**
     * Resets NetworkCheckUtils and passes fromAuto = true in the arguments before navigating to
     * the phone-number check screen.
     */
    private fun openCheckMobile() {
        val bundle = Bundle()
        NetworkCheckUtils.reset()
        bundle.putBoolean("fromAuto", true)
        navigateWithAnim(R.id.signInCheckMobileFragment, bundle)
    }

    /**
     * Shared link style for the agreement spans; open so each link can override onClick with its
     * own page.
     */
    open class AgreementSpan: ClickSpan() {
        /**
         * Does not call super, so this color and the missing underline replace the default link
         * look.
         */
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = Color.parseColor("#FF135CFF")
            textPaint.isUnderlineText = false
        }

        override fun onClick(view: View) {
            //默认不处理点击，由具体协议链接覆盖
        }
    }
}
