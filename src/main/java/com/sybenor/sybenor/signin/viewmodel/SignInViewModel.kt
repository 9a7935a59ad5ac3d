/*
 * Backs the sign-in and sign-up screens with one public action method per request, each starting a
 * coroutine through launchInViewModel. Most of these methods post a loading event, run one request
 * on the IO dispatcher, then clear the loading flag and pass the response to a handler on the main
 * thread. Results reach the UI through the lazily created MutableLiveData fields, most of them
 * wrapping values in Event. The image token works the other way round: imageTokenLiveData re-runs
 * its flow each time refreshImageToken pushes Unit into imageTokenRefresh. Most methods turn null
 * string arguments into empty strings before the request is sent.
 */
package com.sybenor.sybenor.signin.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import android.util.Base64
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.SignUpVerifyImgFragment
import com.sybenor.sybenor.signin.model.CheckSmsInfo
import com.sybenor.sybenor.signin.model.CheckStudentInfo
import com.sybenor.sybenor.signin.model.LoginInfo
import com.sybenor.sybenor.signin.model.MobileCheckInfo
import com.sybenor.sybenor.signin.model.MobilePwdSignVmData
import com.sybenor.sybenor.signin.model.RegEntryInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class SignInViewModel : ViewModel() {
    /**
     * Starts out holding Unit, so the switchMap in imageTokenLiveData runs once as soon as it is
     * first observed. It must be declared above imageTokenLiveData, because that property's
     * initializer reads it during construction.
     */
    private val imageTokenRefresh = MutableLiveData(Unit)
    /**
     * Decodes with flag 0 (Base64.DEFAULT), then hands BitmapFactory the whole byte array, from
     * offset 0 for bytes.size bytes.
     */
    internal fun decodeBase64Bitmap(base64String: String?): Bitmap {
        val bytes = Base64.decode(base64String, 0)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
    /**
     * Sets the value directly, so it must be called on the main thread. Because
     * selectedLicenceStatus is lazy, the first call here is what creates it.
     */
    fun setSelectedLicenceStatus(selected:Boolean){selectedLicenceStatus.value = selected}
    /**
     * Each new value of imageTokenRefresh builds a fresh flow whose collectImageToken work runs on
     * the IO dispatcher. switchMap drops the previous source, so once a new refresh starts, a
     * token from an earlier refresh no longer reaches observers.
     */
    val imageTokenLiveData: LiveData<SignUpVerifyImgFragment.ImageToken> = imageTokenRefresh.switchMap { _ ->
        flow { collectImageToken(this) }.flowOn(Dispatchers.IO)
            .catch {
                // An exception from the request goes to handleImageTokenError here instead of
                // propagating into asLiveData.
                handleImageTokenError(it)
            }
            .asLiveData()
    }
    fun sendVerifyCode(mobile: String?,){
        // Unlike most methods below, this posts no progress events and runs the request directly
        // in the launched block. A null mobile is sent as an empty string.
        launchInViewModel({ sendVerifyCodeRequest(mobile.orEmpty()) })
    }
    fun signInByMobilePwd(mobile:String? , password: String?) {
        // The pattern is show, request, hide: progress is posted from the main thread, the request
        // runs on IO, and then the loading flag is cleared and the response goes to the finish
        // handler on the main thread.
        launchInViewModel({
            withContext(Dispatchers.Main) {
                showProgress()
            }
            // Declared nullable and outside the IO block so the response can be carried back to
            // the main-thread block. After the IO block returns normally, it holds the request's
            // response.
            var ref: RespBody<XueError, LoginInfo>? = null
            withContext(Dispatchers.IO) { ref = signInByMobilePwdRequest(mobile.orEmpty(), password.orEmpty()) }
            withContext(Dispatchers.Main) {
                hideProgress()
                // Besides the response, the handler receives this view model and the password,
                // with null turned into an empty string.
                signInByMobilePwdFinish(this@SignInViewModel, ref, password.orEmpty())
            }
        })
    }
    fun signInByVerifyCode(mobile: String?, verifyCode: String?) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                showProgress()
            }
            var ref: RespBody<XueError, LoginInfo>? = null
            // mobile and verifyCode are passed exactly as received, nulls included, unlike the
            // orEmpty calls in the other methods.
            withContext(Dispatchers.IO) { ref = signInByVerifyCodeLogin(mobile, verifyCode) }
            withContext(Dispatchers.Main) {
                hideProgress()
                signInByVerifyCodeFinish(this@SignInViewModel, ref)
            }
        })
    }

    fun signUp(id: Long, mobile: String?, token: String?) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                showProgress()
            }
            // withContext returns the block's value, so no nullable holder var is needed here.
            // Only mobile and id go to the request; the token is forwarded to signUpFinish alone.
            val respBody = withContext(Dispatchers.IO) { signUpRequest(mobile, id) }
            withContext(Dispatchers.Main) {
                hideProgress()
                signUpFinish(this@SignInViewModel, respBody, token)
            }
        })
    }

    fun updateMobile(smsCode: String?, correctToken: String?, mobile: String?) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                showProgress()
            }
            val respBody = withContext(Dispatchers.IO) {
                requestUpdateMobile(smsCode.orEmpty(), correctToken.orEmpty(), mobile.orEmpty())
            }
            withContext(Dispatchers.Main) {
                hideProgress()
                // Hands the response to onUpdateMobileResult only after hideProgress has posted
                // the false loading event.
                onUpdateMobileResult(respBody)
            }
        })
    }

    fun updatePwd(
        mobile: String?,
        pwdTxt: String?,
        correctToken: String?,
        source: String?
    ){
        launchInViewModel({
            withContext(Dispatchers.Main) {
                showProgress()
            }
            val respBody = withContext(Dispatchers.IO) {
                // Every nullable argument becomes an empty string before the request. For example,
                // a null source is sent as an empty string, not as null.
                requestUpdatePwd(mobile.orEmpty(), pwdTxt.orEmpty(), correctToken.orEmpty(), source.orEmpty())
            }
            withContext(Dispatchers.Main) {
                hideProgress()
                onUpdatePwdResult(respBody)
            }
        })
    }

    fun signUpCheckVerifyCode(fragment: Fragment?, mMobilePhone: String?, smsCode: String?) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                showProgress()
            }
            val respBody = withContext(Dispatchers.IO) {
                // Only the phone number and SMS code are sent in this request.
                requestSignUpCheckVerifyCode(
                    mMobilePhone.orEmpty(),
                    smsCode.orEmpty()
                )
            }
            withContext(Dispatchers.Main) {
                hideProgress()
                onSignUpCheckVerifyCodeResult(respBody)
            }
        })
    }

    fun changeMobileCheckVerifyCode(mobile: String?, smsCode: String?) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                showProgress()
            }
            // changeMobileCheckComplete receives this view model together with the response, as
            // the other Complete and Finish handlers do.
            val respBody = withContext(Dispatchers.IO) { changeMobileCheckRequest(mobile.orEmpty(), smsCode.orEmpty()) }
            withContext(Dispatchers.Main) {
                hideProgress()
                changeMobileCheckComplete(this@SignInViewModel, respBody)
            }
        })
    }
    fun getDigitalVerifyCode(mobile: String?) {
        // Like sendVerifyCode, this runs without progress events, and a null mobile is sent as an
        // empty string.
        launchInViewModel({ sendDigitalVerifyCode(mobile.orEmpty()) })
    }
    fun checkChild(id: Long, correctToken: String) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                showProgress()
            }
            // Only id is sent. The non-null correctToken is passed to checkChildResult together
            // with the response.
            val respBody = withContext(Dispatchers.IO) { checkChildRespBody(id) }
            withContext(Dispatchers.Main) {
                hideProgress()
                checkChildResult(respBody, correctToken)
            }
        })
    }
    fun changeMobileSendVerifyCode(mobile: String?) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                showProgress()
            }
            val respBody = withContext(Dispatchers.IO) { changeMobileSendRequest(mobile.orEmpty()) }
            withContext(Dispatchers.Main) {
                hideProgress()
                changeMobileSendComplete(this@SignInViewModel, respBody)
            }
        })
    }

    fun changePwdSendVerifyCode(mobile: String?) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                showProgress()
            }
            val respBody = withContext(Dispatchers.IO) { changePwdSendRequest(mobile.orEmpty()) }
            withContext(Dispatchers.Main) {
                hideProgress()
                changePwdSendComplete(this@SignInViewModel, respBody)
            }
        })
    }

    fun checkImageToken(imgToken: String?, imageTokenText: String?) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                showProgress()
            }
            val respBody = withContext(Dispatchers.IO) {
                // The image token and the text typed for it are checked together in a single
                // request; either one, if null, is sent as an empty string.
                checkImageTokenRespBody(
                    imgToken.orEmpty(),
                    imageTokenText.orEmpty()
                )
            }
            withContext(Dispatchers.Main) {
                hideProgress()
                checkImageTokenResult(respBody)
            }
        })
    }

    fun checkMobile(mobile: String?) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                showProgress()
            }
            val respBody = withContext(Dispatchers.IO) { checkMobileRespBody(mobile.orEmpty()) }
            withContext(Dispatchers.Main) {
                hideProgress()
                checkMobileResult(respBody)
            }
        })
    }

    fun checkNewMobile(mobile: String?, pwdTxt: String?, mCorrectToken: String?) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                showProgress()
            }
            val respBody = withContext(Dispatchers.IO) {
                // The number, password text and token are sent together in one request, in the
                // same order as the parameters.
                requestCheckMobileCorrect(mobile.orEmpty(), pwdTxt.orEmpty(), mCorrectToken.orEmpty())
            }
            withContext(Dispatchers.Main) {
                hideProgress()
                handleCheckNewMobileResult(respBody)
            }
        })
    }

    fun checkVerifyCode(mobile: String?, smsCode: String?) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                showProgress()
            }
            val respBody = withContext(Dispatchers.IO) { requestCheckSmsCode(mobile.orEmpty(), smsCode.orEmpty()) }
            withContext(Dispatchers.Main) {
                hideProgress()
                handleCheckVerifyCodeResult(respBody)
            }
        })
    }

    /**
     * Each field below is lazy, so its LiveData is created on first access, whether from this
     * class or from an observer. Of the fields shown, checkMobile is the only one whose Event may
     * carry a null response.
     */
    val checkMobile : MutableLiveData<Event<RespBody<XueError, MobileCheckInfo>?>> by lazy { MutableLiveData() } //检查手机号是否可登陆
    val selectedLicenceStatus: MutableLiveData<Boolean> by lazy { MutableLiveData() } //更新协议是否被勾选

    val mobilePwdSignInResult: MutableLiveData<Event<MobilePwdSignVmData>> by lazy { MutableLiveData() }//密码登陆结果

    val mobilePwdSignInFillUser: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData() }//密码登陆时 重制身份 事件

    val mDigitalVerifyCode: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData() } //数字验证码请求结果

    val digitalVerifyCodeSign: MutableLiveData<Event<LoginInfo>> by lazy { MutableLiveData() } //验证码登录结果

    val mCheckVerifyCode : MutableLiveData<Event<CheckSmsInfo>> by lazy { MutableLiveData() }//验证码校验结果
    //注册 事件
    val imageTokenCheck : MutableLiveData<Event<Boolean>> by lazy { MutableLiveData() }//峰鸟验证码的校验结果

    val sendVerifyCode : MutableLiveData<Event<Boolean>> by lazy { MutableLiveData() }//注册验证码发送结果

    val signUpCheckVerifyCodeLiveData : MutableLiveData<Event<RegEntryInfo>> by lazy { MutableLiveData() }//注册时验证码校验请求的后台数据缓存

    val signUpInfo : MutableLiveData<Event<LoginInfo>> by lazy { MutableLiveData() }//注册请求的结果缓存

    val checkStudentInfo : MutableLiveData<Event<CheckStudentInfo>> by lazy { MutableLiveData() }//注册时 检查学生请求结果 学生列表

    val updatePwdLiveData : MutableLiveData<Event<LoginInfo>> by lazy { MutableLiveData() }//更新密码请求结果
    //忘记密码
    val changePwdSendVerifyCodeLiveData : MutableLiveData<Event<Boolean>> by lazy { MutableLiveData() }//修改密码时验证码请求结果
    val changeMobileSendVerifyCodeLiveData : MutableLiveData<Event<Boolean>> by lazy { MutableLiveData() }//更换手机号验证码发送结果
    val updateMobileLiveData : MutableLiveData<Event<LoginInfo>> by lazy { MutableLiveData() }//更改手机号请求结果
    val changeMobileVerifyCodeLiveData : MutableLiveData<Event<CheckSmsInfo>> by lazy { MutableLiveData() }//更换手机号验证码校验结果
    val mCheckNewMobile : MutableLiveData<Event<Boolean>> by lazy { MutableLiveData() }//检查新手机号
    /**
     * Carries true from showProgress and false from hideProgress.
     */
    val progressLoading : MutableLiveData<Event<Boolean>> by lazy { MutableLiveData() }
    /**
     * Must run on the main thread, since it uses setValue. Each call re-triggers the switchMap
     * even though the value is always Unit, because LiveData dispatches every set, not just
     * changed values.
     */
    fun refreshImageToken(){ imageTokenRefresh.value = Unit }

    fun showProgress() {
        // postValue can be called from any thread. If show and hide are both posted before the
        // main thread runs the pending post, observers see only the later false value.
        progressLoading.postValue(Event(true))
    }
    fun hideProgress() {
        progressLoading.postValue(Event(false))
    }



}
