/*
 * Drives two main-page signals through LiveData: whether the Ixdavio tab is shown, and that the
 * user tag config request has finished. refreshIxdavioTabVisibility runs requestIxdavioAccess on
 * the IO dispatcher, which checks login, calls the MATH relation API and judges the result with
 * hasData, then publishes the answer on the main thread. A refreshing flag drops calls that
 * overlap a running request. registerEvent and unregisterEvent add and remove one listener for the
 * same five event ids. Log lines are written only in the test environment.
 */
package com.sybenor.sybenor.main.viewmodel

import androidx.lifecycle.MutableLiveData
import app.prefs.AppConfigStore
import app.urls.AppConfig
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.utils.AppLogger
import course.CourseApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class MainPageViewModel : BaseViewModel() {

    /**
     * requestUserTag only ever posts 1 here, and posts it whether or not config arrived, so
     * observers should treat it as a completion signal rather than read the value.
     */
    val userTabData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /**
     * 首页 Ixdavio tab 是否展示的状态。
     * 仅负责对外传递最终展示结果，由请求逻辑自动更新。
     */
    val ixdavioTabVisibilityData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 防止重复并发请求。
     */
    private var refreshing = false

    /**
     * 在后台请求 Ixdavio tab 权限，并在主线程更新结果；UI 仅消费 LiveData。
     */
    fun refreshIxdavioTabVisibility() {
        // The flag is checked and set synchronously before the coroutine launches, so a second
        // call made while a request is running returns here with no request.
        if (refreshing) {
            log("skip refresh, request already running")
            return
        }
        refreshing = true
        log("start refreshIxdavioTabVisibility")
        launchInViewModel(
            block = {
                val visible = withContext(Dispatchers.IO) {
                    requestIxdavioAccess()
                }
                withContext(Dispatchers.Main) {
                    // The flag is cleared before the value is set, so an observer that calls
                    // refresh again from inside its callback is not skipped.
                    refreshing = false
                    log("finish refreshIxdavioTabVisibility, visible=$visible")
                    ixdavioTabVisibilityData.value = visible
                }
            },
            error = {
                refreshing = false
                log("refreshIxdavioTabVisibility failed: ${it.message}")
            }
        )
    }

    /**
     * 请求固定科目 MATH 的接口状态，成功且有数据即显示 Ixdavio tab。
     */
    private fun requestIxdavioAccess(): Boolean {
        // A logged-out user gets false without any network call, so the tab is hidden.
        if (!LoginUtils.isLoggedIn()) {
            log("skip request, user not login")
            return false
        }
        log("request access api with fixed subject=MATH")
        val response = ApiRequests.getInstance().getAxMasterTutorRelation(SUBJECT_MATH)
        // Short-circuits: a null response or a success that is not true gives false without
        // calling hasData. For example, success true with result "[]" also gives false.
        val hasAccess = response?.success == true && hasData(response.result)
        log(
            "response subject=MATH, success=${response?.success}, " +
                    "hasAccess=$hasAccess, data=${response?.result}, originData=${response?.originData}"
        )
        return hasAccess
    }

    /**
     * 请求用户标签
     */
    fun requestUserTag() {
        launchInViewModel({
            val result = withContext(Dispatchers.IO) {
                CourseApi.getUserTagConfig()
            }
            // If the response or its result is null, the stored user type is left unchanged, but
            // the completion signal below is still posted.
            result?.result?.let { config ->
                AppConfigStore.setUserType(config.userType)
            }
            withContext(Dispatchers.Main) {
                userTabData.postValue(1)
            }
        })
    }


    /**
     * 注册首页相关的事件监听。
     */
    fun registerEvent(onHandleEventListener: EventCenterManager.OnHandleEventListener) {
        // The adds run on the Default dispatcher after this call returns, while unregisterEvent
        // removes on the calling thread at once.
        launchInViewModel({
            withContext(Dispatchers.Default) {
                EventCenterManager.addEventListener(
                    4007,
                    onHandleEventListener
                )
                EventCenterManager.addEventListener(
                    4008,
                    onHandleEventListener
                )
                EventCenterManager.addEventListener(
                    4033,
                    onHandleEventListener
                )
                EventCenterManager.addEventListener(
                    5003,
                    onHandleEventListener
                )
                EventCenterManager.addEventListener(
                    4001,
                    onHandleEventListener
                )
            }
        })
    }

    /**
     * Must list the same event ids as registerEvent, or a listener stays registered for the
     * missing id.
     */
    fun unregisterEvent(onHandleEventListener: EventCenterManager.OnHandleEventListener) {
        EventCenterManager.deleteEventListener(
            4007,
            onHandleEventListener
        )
        EventCenterManager.deleteEventListener(
            4008,
            onHandleEventListener
        )
        EventCenterManager.deleteEventListener(
            4033,
            onHandleEventListener
        )
        EventCenterManager.deleteEventListener(
            5003,
            onHandleEventListener
        )
        EventCenterManager.deleteEventListener(
            4001,
            onHandleEventListener
        )
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * 结果非空且内容不为空即认为有权限。
     */
    private fun hasData(data: Any?): Boolean {
        // Examples: an empty JSONObject, a blank string or the text "{}" give false. Any other
        // non-null type, such as an empty Kotlin list, gives true.
        return when (data) {
            null -> false
            is JSONObject -> data.length() > 0
            is JSONArray -> data.length() > 0
            is String -> data.isNotBlank() && data != "null" && data != "{}" && data != "[]"
            else -> true
        }
    }

    /**
     * Outside the test environment every message is dropped.
     */
    private fun log(message: String) {
        if (AppConfig.isTestEnv()) {
            AppLogger.infoTagged(TAG, message)
        }
    }

    companion object {
        private const val SUBJECT_MATH = "MATH"
        private const val TAG = "IxdavioTabAccess"
    }
}
