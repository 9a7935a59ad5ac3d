/*
 * Warms caches and settings while the splash screen shows. startPreload starts the user-tag lookup
 * and loadConfig side by side. loadConfig runs four requests in parallel, waits for all of them,
 * then writes the results into AppConfigStore, UserInfo.parentConfig and an optional listener.
 * SplashAdManager's userType is shared state: getUserTag and needReLoadIndex both set it from
 * background coroutines, and nothing orders their writes. The season and splash-ad preloads run on
 * their own and do nothing for a logged-out user.
 */
package com.sybenor.sybenor.splash

import app.prefs.AppConfigStore
import app.study.api.StudyCourseApi
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.data.PrivateProtocolData
import com.sybenor.sybenor.course.config.DicConfigResponse
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.signin.utils.UserLocationUtils
import com.sybenor.sybenor.splashad.SplashAdManager
import com.sybenor.sybenor.splashad.SplashManager
import com.sybenor.sybenor.utils.AutoLogUploadManager
import course.CourseApi
import user.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashViewModel : BaseViewModel() {
    /**
     * A new agreement version is saved only when every check passes: the call succeeded, the
     * version is non-empty, it differs from the stored one, and an alert is asked for. With stored
     * "1" and new "2", both the version and the changed flag are set. When no version was stored
     * before, the flag stays unset. Alert text made of a single newline is saved as empty.
     */
    private fun onPrivateProtocolLoaded(data: PrivateProtocolData?) {
        if (data != null) {
            val oldVersion = AppConfigStore.getLicenceUpdate()
            if (data.success) {
                //接口返回的协议版本与本地记录不同且需要弹窗时，保存新版本与弹窗文案
                if (data.version.isNotEmpty() && data.version != oldVersion) {
                    if (data.isAlert) {
                        AppConfigStore.setLicenceUpdate(data.version)
                        if (oldVersion.isNotEmpty()) AppConfigStore.setApiLicenceChanged(true)
                        AppConfigStore.setLicenceText(if ("\n" == data.alertFrameText) "" else data.alertFrameText)
                    }
                }
            }
        }
    }

    /**
     * Only LOW_PRICE_USER maps to index 1; every other type maps to 0. The raw type string is
     * stored so needReLoadIndex can read it later. A null body or result leaves both values as
     * they were.
     */
    private fun getUserTag() {
        if (!LoginUtils.isLoggedIn()) {
            return
        }

        launchInViewModel({
            withContext(Dispatchers.IO) {
                val userTagBody = CourseApi.getUserTagConfig()
                userTagBody?.result?.let {
                    if (it.userType == "NEW_USER") {  //新注册用户
                        SplashAdManager.getInstance().userType = 0 //课程列表Tab
                    } else if (it.userType == "LOW_PRICE_USER") { //低价用户
                        SplashAdManager.getInstance().userType = 1 //学习中心
                    } else { //其他用户
                        SplashAdManager.getInstance().userType = 0 //课程列表Tab
                    }
                    AppConfigStore.setUserType(it.userType)
                }
            }
        })
    }

    /**
     * When a config is given, the index comes from its field for the stored user type, with no
     * network call, and the method returns false. Without a config, it returns false for a
     * logged-out user. Otherwise it starts getSelectTab and returns true at once, before the
     * request finishes. An index other than the two known ones leaves userType unchanged.
     */
    private fun needReLoadIndex(config: DicConfigResponse.TagIndex?): Boolean {
        config?.let {
            if (AppConfigStore.getUserType() == "NEW_USER") {  //新注册用户
                SplashAdManager.getInstance().userType = config.NEW_USER
            } else if (AppConfigStore.getUserType() == "LOW_PRICE_USER") { //低价用户
                SplashAdManager.getInstance().userType = config.LOW_PRICE_USER
            } else { //付费用户
                SplashAdManager.getInstance().userType = config.PAYING_USER
            }
            return false
        }
        if (!LoginUtils.isLoggedIn()) {
            return false
        }
        launchInViewModel({
            withContext(Dispatchers.IO) {
                val selectTabResp = CourseApi.getSelectTab()
                selectTabResp?.result?.let {
                    val tagIndex = it.index
                    if (tagIndex == "COURSE_LIST") //课程列表Tab
                    {
                        SplashAdManager.getInstance().userType = 0
                    } else if (tagIndex == "STUDY_CENTER") //学习中心Tab
                    {
                        SplashAdManager.getInstance().userType = 1
                    }
                }
            }
        })
        return true
    }


    /**
     * loadConfig does not wait for the user-tag request, so their writes can land in either order.
     */
    fun startPreload() {
        getUserTag()
        loadConfig(null)
    }
    fun loadConfig(listener: SplashAdManager.DataLoadListener?) {
        MainScope().launch {
            withContext(Dispatchers.IO){
                AppConfigStore.setConfigMd5("")
                // All four requests start before the first await, so the total wait is about the
                // time of the slowest one.
                val gradeListReq = async(Dispatchers.IO){
                    CourseApi.getGradeList()
                }
                val configReq = async(Dispatchers.IO){
                    ApiRequests.getInstance().userCommonConfig
                }
                val privateProtocol = async(Dispatchers.IO){
                    StudyCourseApi.getProtocolAlert()
                }
                val rapidAudit = async(Dispatchers.IO){
                    StudyCourseApi.getRapidAuditInfo()
                }
                val gradeList = gradeListReq.await()
                val config = configReq.await()
                val privateProtocolResult = privateProtocol.await()
                val rapidAuditResult = rapidAudit.await()
                // The agreement data is handled only after all four results arrive, so a slow
                // grade list also delays it.
                onPrivateProtocolLoaded(privateProtocolResult)

                // A missing config result keeps the earlier parentConfig.
                if (config != null && config.result != null) {
                    UserInfo.parentConfig = config.result
                }

                //保存弹出间隔，未返回时默认为5
                if (rapidAuditResult != null) {
                    // If info or per_pop_interval is null, 5 is stored. If the whole response is
                    // null, nothing is stored.
                    val perPopInterval = rapidAuditResult.info?.per_pop_interval ?: 5
                    AppConfigStore.setPerPopInterval(perPopInterval)
                    withContext(Dispatchers.Main) {
                        // Any Throwable from the upload handler is printed and swallowed, so
                        // saving the grade list still goes ahead.
                        try {
                            val uploadCallbackLog = rapidAuditResult.info?.uploadCallbackLog
                            AutoLogUploadManager.handleUploadCallback(uploadCallbackLog)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }

                //保存年级列表
                AppConfigStore.saveGradeList(gradeList.result)

                //通知监听者年级列表已加载
                if (listener != null) {
                    // The listener gets the list read back from the store rather than the raw
                    // response, and it is called on the main thread.
                    val gradeList = AppConfigStore.getGradeList()
                    withContext(Dispatchers.Main){
                        listener.onGradeListLoaded(gradeList)
                    }
                }
            }
        }
    }

    /**
     * 加载对应季节课程列表，用户请求预加载
     */
    fun preRequestSeasons() {
        // Returns silently when there is no profile or no grade.
        val profile = LoginUtils.getProfile() ?: return
        val grade: String = profile.grade ?: return
        launchInViewModel ({
            withContext(Dispatchers.IO) {
                // A type of "OMO", in any letter case, turns the same-city tab on. Any other type,
                // or a null type, turns it off. A null result leaves the setting unchanged.
                val seasons = CourseApi.getSeasons(grade, UserLocationUtils.getProvinceCode().toLong(), UserLocationUtils.getCityCode().toLong())
                seasons?.result?.let {
                    withContext(Dispatchers.Main) {
                        AppConfigStore.setSameCityCourseTab(it.type?.equals("OMO", ignoreCase = true) ?: false)
                    }
                }
            }
        })
    }

    /**
     * 预请求首页闪屏广告数据
     */
    fun preRequestSplashAd() {
        // loadSplash runs on the calling thread before the coroutine starts, and the cookie check
        // runs on IO. Login is checked separately for each call.
        if (LoginUtils.isLoggedIn()) {
            SplashManager.loadSplash()
        }
        launchInViewModel({
            withContext(Dispatchers.IO) {
                if (LoginUtils.isLoggedIn()) {
                    ApiRequests.getInstance().checkStudentCookie()
                }
            }
        })
    }
}
