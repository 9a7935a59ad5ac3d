/*
 * Keeps the signed-in user's token and profile in a shared preferences file, with in-memory copies
 * of both, and holds short-lived sign-in state such as identify status, session, code and new-user
 * task data. login saves the token first, copies the current user into the cached profile and
 * saves it, then schedules ProfileRefreshTask to fetch the server profile in the background.
 * logout clears stored data and tells many app subsystems. Each updateX method follows the same
 * order: getProfile, change one field, then saveProfile, which replaces the cache and rewrites the
 * whole JSON. Being signed in means a non-empty stored token.
 */
package com.sybenor.sybenor.signin.utils

import android.content.Context
import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.callback.Task
import app.prefs.AppConfigStore
import app.urls.AppConfig
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.manager.EventCenterManager
import com.sybelio.network.YrCookieManager
import com.sybelio.utils.GsonUtils
import com.sybelio.utils.SharedPreferencesManager
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.checkfillinfo.CheckInfoCount
import com.sybenor.sybenor.checkfillinfo.NewUserTaskResponse
import com.sybenor.sybenor.checkfillinfo.progressview.CheckInfoProgressBody
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.ext.getLoginPref
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.helper.ActivityStack
import com.sybenor.sybenor.helper.AppListener
import com.sybenor.sybenor.helper.UmengHelper
import com.sybenor.sybenor.model.StorageProfile
import com.sybenor.sybenor.model.UserInfoData
import com.sybenor.sybenor.pen.PenWriteSupport
import com.sybenor.sybenor.push.PushHelper
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.room.ad.AdHelper
import com.sybenor.sybenor.signin.model.LoginInfo
import com.sybenor.sybenor.splashad.SplashAdManager
import com.sybenor.sybenor.utils.TaskExecutor
import com.sybenor.sybenor.utils.StringUtils
import boost.FlutterBoostHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LoginUtils {

    /**
     * Notified once by resetLogin after the sign-in state is cleared.
     */
    interface Callback2 {
        fun onResult()
    }

    /**
     * Runs in the background through TaskExecutor.execGlobalTask. The ApiRequests calls return
     * their results directly, so each step waits for the one before it.
     */
    class ProfileRefreshTask(private val needEnums: Boolean) : Task {

        override fun run() {
            // getProfile hands back the cached object, so hasMoreChildren changes the cache in
            // place. It is stored only when a later saveProfile writes that same object, for
            // example through updateFromProfile.
            LoginUtils.getProfile()?.let { profile ->
                ApiRequests.getInstance().chooseChildList?.result?.studentList?.let {
                    // Two or more students in the list sets the flag to true; one or none sets it
                    // to false.
                    profile.hasMoreChildren = (it.size > 1)
                }
                // Push state is synced only after the server profile has been merged and saved.
                ApiRequests.getInstance().getUserProfile(profile.studentId)?.result?.profile?.let {
                    LoginUtils.updateFromProfile(it)
                    PushHelper.getInstance().syncPushState()
                }
            }

            SplashAdManager.getInstance().refreshUserTag()
            // When needEnums is true, the child list is requested a second time; its result is not
            // read here.
            if(needEnums){
                ApiRequests.getInstance().chooseChildList
            }
        }
    }

    @JvmField
    val PREFS_NAME: String = "xue_login_prefers"
    private val KEY_TOKEN: String = "key_xue_token"
    private val KEY_USER_INFO: String = "key_xue_user_info_2_0"

    @JvmField
    val KEY_USER_TYPE: String = "key_xue_user_type"

    /**
     * Memory copy of the stored token. Null means it has not been read yet, while "" is what
     * remains after logout.
     */
    private var cachedToken: String? = null
    /**
     * Memory copy of the stored profile. saveProfile replaces it and logout sets it to null.
     */
    private var cachedProfile: StorageProfile? = null

    /**
     * This flag, the session, the code and the values below are kept only in memory, so they are
     * lost when the process ends.
     */
    private var identifyPassed = false
    private var loginSession: String? = null
    private var loginCode: String? = null
    private var currencyIncrMap: NewUserTaskResponse.CurrencyIncrMap? = null
    private var checkInfoState: CheckInfoCount = CheckInfoCount()
    private var progressBodies: ArrayList<CheckInfoProgressBody> = ArrayList()

    /**
     * An empty value makes resolveUserType reload the type from the login preferences.
     */
    private var userType: String? = ""

    fun setProgressBodies(m: ArrayList<CheckInfoProgressBody>) {
        // Stores the caller's list object itself, so later changes the caller makes to that list
        // are seen here.
        progressBodies = m
    }

    private fun resetState() {
    }

    @WorkerThread
    fun resetLogin(context: Context?, callback: Callback2?) {
        // Does nothing while a token is stored. Otherwise it clears the identify state, runs the
        // callback, and shows a toast in test environments.
        if (isLoggedIn()) return
        identifyPassed = false
        loginSession = null
        loginCode = null
        AppConfig.isTestEnv()
        if (callback != null) {
            callback.onResult()
        }
        if (AppConfig.isTestEnv()) {
            showToast("/app/auth/loginIdentify.vpage接口返回false, 走原来的登录流程")
        }
    }

    fun setIdentifyPassed(passed: Boolean) {
        identifyPassed = passed
    }

    fun setCurrencyIncrMap(map: NewUserTaskResponse.CurrencyIncrMap?) {
        currencyIncrMap = map
    }

    fun setLoginSession(session: String?) {
        loginSession = session
    }

    fun setLoginCode(code: String?) {
        loginCode = code
    }

    fun setUserType(n: String?) {
        userType = n
    }

    fun getProgressBodies(): ArrayList<CheckInfoProgressBody> {
        return progressBodies
    }

    @Synchronized
    fun login(info: LoginInfo, token: String, sendEvent: Boolean): Boolean {
        // The token is saved before anything else, so isLoggedIn below reports true whenever the
        // token is not empty.
        saveToken(token)

        var profile = getProfile();
        if (null != profile) {
            profile.studentId = info.getCurrentUser().getStudentId()
            profile.platformSid = info.getCurrentUser().getPlatformSid()
            profile.platformPid = info.getCurrentUser().getPlatformPid()
            profile.name = info.getCurrentUser().getRealName()
            profile.grade = info.getCurrentUser().getGrade()
            profile.avatar = info.getCurrentUser().getAvatar()
            profile.avatarPendant = info.getCurrentUser().getAvatarPendant()
            profile.zyUid = info.getCurrentUser().getZyUid()
            profile.mobile = info.getCurrentUser().getMobile()
            // The !! means a foreground activity must exist; if there is none, login throws here
            // before anything is saved.
            val activity = ActivityStack.getInstance().currentActivity()!!
            LiveRoomService.startCourseDownloadWithWIFI(activity, profile.studentId.toString() + "")
        }

        // Writes the student id as a string to a second preferences file; logout resets this key
        // to "".
        SharedPreferencesManager.putString("shared_preferences_set",
            "login_user_id",
            "${profile?.studentId}"
        )
        val ret = saveProfile(profile)
        // Event 4007 is sent only when the profile write succeeded and the caller asked for it.
        if (ret && sendEvent) {
            EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(4007))
        }

        resetState()
        // This schedules a background refresh only if the licence has been shown and the token
        // saved above is not empty.
        refreshUserInfo(true)

        // Flutter and session start are notified only when the token passed in was not empty.
        if(isLoggedIn()){
            FlutterBoostHolder.onLogin()
            AppListener.markSessionStart()
        }

        return ret
    }

    /**
     * Parses the JSON with Gson and hands the result to login. Both methods lock this object, and
     * the lock can be taken again by the same thread, so the nested call does not block.
     */
    @Synchronized
    fun loginFromJson(loginInfo: String, token: String, sendEvent: Boolean): Boolean {
        val info = GsonUtils.getGsson().fromJson(loginInfo, LoginInfo::class.java)
        return login(info, token, sendEvent)
    }

    @Synchronized
    fun logout(): Boolean {
        cachedProfile = null
        // Because && stops at the first false, saveToken runs only if the profile write succeeds.
        // result is true only when both writes succeed.
        val result = SharedPreferencesManager.putString(PREFS_NAME, KEY_USER_INFO, "") && saveToken("")

        UmengHelper.reportProfileSignOff()
        UserLocationUtils.clearLocation()

        YrCookieManager.clearCookie()

        AppConfigStore.setUserType("")
        AppConfigStore.setAdShowCount(0)
        AppConfigStore.setCouponTimeStamp(0L)
        SharedPreferencesManager.putString(
            "shared_preferences_set",
            "login_user_id",
            ""
        )

        LiveRoomService.stopCourseDownload(true)

        FlutterBoostHolder.onLogout()
        // The ad records are reset on the IO dispatcher, so logout returns without waiting for
        // that work.
        TaskExecutor.exeGlobal({
            withContext(Dispatchers.IO) {
                AdHelper.resetAllAdRecords()
            }
        })
        PenWriteSupport.instance.logout(SybeNorApp.getInstance())

        identifyPassed = false

        // Event 4008 is sent only when both preference writes succeeded.
        if (result) {
            EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(4008))
        }
        return result
    }

    @Synchronized
    fun isLoggedIn(): Boolean {
        // Reads the preference directly instead of cachedToken.
        val token = SharedPreferencesManager.getString(PREFS_NAME, KEY_TOKEN, "")
        return !TextUtils.isEmpty(token)
    }

    @Synchronized
    fun getToken(): String? {
        // After logout cachedToken is "" rather than null, so the preferences are not read again.
        if (null != cachedToken) {
            return cachedToken
        }

        cachedToken = SharedPreferencesManager.getString(PREFS_NAME, KEY_TOKEN, "")

        return cachedToken
    }

    @Synchronized
    fun saveToken(token: String): Boolean {
        cachedToken = token
        return SharedPreferencesManager.putString(PREFS_NAME, KEY_TOKEN, token)
    }

    @Synchronized
    fun getProfile(): StorageProfile? {
        // The cached object is returned itself, not a copy, so callers that change it change the
        // cache.
        if (null != cachedProfile) {
            return cachedProfile
        }

        try {
            val json = SharedPreferencesManager.getString(PREFS_NAME, KEY_USER_INFO, "")
            // A failed parse is printed and leaves cachedProfile null.
            cachedProfile = GsonUtils.getGsson().fromJson(json, StorageProfile::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Never returns null. When nothing could be loaded, a new default profile is returned, but
        // it is cached only once saveProfile is called on it.
        return cachedProfile ?: StorageProfile()
    }

    /**
     * This method and the two id getters below return 0 when no token is stored, whatever the
     * profile holds.
     */
    fun getPlatformSid(): Long {
        return if (isLoggedIn()) {
            LoginUtils.getProfile()?.platformSid ?: 0
        } else {
            0
        }
    }

    fun getStudentId(): Long {
        return if (isLoggedIn()) {
            LoginUtils.getProfile()?.studentId ?: 0
        } else {
            0
        }
    }

    fun getJsId(): Long {
        return if (isLoggedIn()) {
            LoginUtils.getProfile()?.jsId ?: 0
        } else {
            0
        }
    }

    fun getCheckInfoState(): CheckInfoCount {
        return checkInfoState
    }

    fun setCheckInfoState(c: CheckInfoCount) {
        checkInfoState = c
    }

    fun getCheckInfoTotal(): Int {
        // Adds the four step counts, with a missing step counted as 0. For example, stepOne = 1,
        // stepTwo = 1, stepThree = 0 and stepFour missing give 2.
        return (getCheckInfoState()?.stepOne ?: 0) + (getCheckInfoState()?.stepTwo ?: 0) + (getCheckInfoState()?.stepThree
            ?: 0) + (getCheckInfoState()?.stepFour ?: 0)
    }

    fun getCurrencyIncrMap(): NewUserTaskResponse.CurrencyIncrMap? {
        return currencyIncrMap
    }

    fun getLoginSession(): String? {
        return loginSession
    }

    fun getLoginCode(): String? {
        return loginCode
    }

    fun getUserType(): String? {
        return userType
    }

    fun isIdentifyPassed(): Boolean {
        return identifyPassed
    }

    fun updateFromProfile(userInfoData: UserInfoData.Profile): Boolean {
        var profile = getProfile()
        if (null == profile) {
            profile = StorageProfile()
        }
        // Missing studentId, jsId and seaStarCount become 0, and a missing schoolNoEdit becomes
        // false. The other fields are copied as they are, so a null from the server overwrites the
        // stored value. Fields not listed here, such as platformSid or zyUid, are kept.
        profile.studentId = userInfoData.studentId ?: 0
        profile.name = userInfoData.name
        profile.mobile = userInfoData.mobile
        profile.grade = userInfoData.grade
        profile.avatar = userInfoData.avatar
        profile.jsId = userInfoData.jsId ?: 0
        profile.avatarPendant = userInfoData.avatarPendant
        profile.gender = userInfoData.gender
        profile.birthday = userInfoData.birthday
        profile.seaStarCount = userInfoData.seaStarCount ?: 0
        profile.school = userInfoData.shortName
        profile.schoolNoEdit = userInfoData.schoolNoEdit ?: false
        profile.location = userInfoData.userRefLocation

        return saveProfile(profile)
    }

    fun refreshUserInfo(needEnums: Boolean) {
        // No network refresh happens until the licence has been shown and a token is stored.
        if (!AppConfigStore.isLicenceShown()){
            return
        }

        if (!isLoggedIn()) return

        TaskExecutor.execGlobalTask(ProfileRefreshTask(needEnums))
    }

    fun getGrade(): String {
        return if (isLoggedIn()) {
            LoginUtils.getProfile()?.grade ?: ""
        } else {
            ""
        }
    }

    fun updateGradeName(grade: String?): Boolean {
        val profile = getProfile()
        profile?.let {
            profile.grade = grade
        }
        // The whole profile is written again, not only the grade.
        return saveProfile(profile)
    }

    fun updateGradeBody(gradeBody: GradeListResponse.GradeBody): Boolean {
        val profile = getProfile()
        profile?.let {
            // The grade name and its description are set together from one server body.
            profile.grade = gradeBody.name
        }
        profile?.let {
            profile.gradeDesc = gradeBody.desc
        }
        return saveProfile(profile)
    }

    fun updateSchool(school: String?): Boolean {
        val profile = getProfile()
        profile?.let {
            profile.school = school
        }
        return saveProfile(profile)
    }

    fun updateName(name: String?): Boolean {
        val profile = getProfile()
        profile?.let {
            profile.name = name
        }
        return saveProfile(profile)
    }

    fun updateGender(gender: String?): Boolean {
        val profile = getProfile()
        profile?.let {
            profile.gender = gender
        }
        return saveProfile(profile)
    }

    fun updateAvatar(avatar: String?): Boolean {
        val profile = getProfile()
        profile?.let {
            profile.avatar = avatar
        }
        return saveProfile(profile)
    }

    @Synchronized
    fun updateLocation(location: UserInfoData.Location?): Boolean {
        val profile = getProfile()
        profile?.let {
            profile.location = location
        }
        // Event 4029 is sent only when the location was saved.
        val ret = saveProfile(profile)
        if (ret) {
            EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(4029))
        }
        return ret
    }

    fun getDisplayName(name: String?, mobileNum: String?): String? {
        // A non-empty name always wins. With a null name and a null or empty mobile, the result is
        // "". If formatting the mobile throws, the result is also "".
        if (name.isNullOrEmpty()) {
            if (mobileNum.isNullOrEmpty()) {
                return ""
            }
            try {
                return StringUtils.formatMobile(mobileNum)
            } catch (e: Exception) {
                return ""
            }
        }
        return name
    }

    fun updateBirthday(birthday: String?): Boolean {
        val profile = getProfile()
        profile?.let {
            profile.birthday = birthday
        }
        return saveProfile(profile)
    }

    fun updateStudentId(studentId: Long) {
        val profile = getProfile() ?: StorageProfile()
        profile.studentId = studentId
        // The result of the save is not returned.
        saveProfile(profile)
    }

    fun resolveUserType(): String? {
        // With userType set to "", each call reads the preference again until a non-empty value is
        // stored.
        if (TextUtils.isEmpty(userType)) {
            userType = getLoginPref(KEY_USER_TYPE)
        }
        return userType
    }

    fun hasLocation(): Boolean {
        val profile = getProfile()
        if (null == profile) return false

        if (null == profile.location) return false
        if (null == profile.location?.cityCode) return false
        if (null == profile.location?.provinceCode) return false
        if (null == profile.location?.countyCode) return false

        // The city and province codes must be above 0, while the county code only needs to be -1
        // or more. For example, a county code of -1 passes and -2 fails.
        if ((profile.location?.cityCode!!.toInt() <= 0)) return false
        if (profile.location?.provinceCode!!.toInt() <= 0) return false
        if (profile.location?.countyCode!!.toInt() < -1) return false

        return true
    }

    fun hasGrade(): Boolean {
        val profile = getProfile()
        if (null == profile) return false

        if (TextUtils.isEmpty(profile.grade)) return false
        // A grade of "0" counts as not set, the same as an empty grade.
        if (profile.grade == "0") return false
        return true
    }

    fun hasName(): Boolean {
        val profile = getProfile()
        if (null == profile) return false

        return !TextUtils.isEmpty(profile.name)
    }

    fun hasSchool(): Boolean {
        val profile = getProfile()
        if (null == profile) return false

        return !TextUtils.isEmpty(profile.school)
    }

    @Synchronized
    fun saveProfile(profile: StorageProfile?): Boolean {
        // The cache is updated before serialising, so the in-memory profile changes even if the
        // write below fails.
        cachedProfile = profile
        val json = try {
            GsonUtils.getGsson().toJson(profile)
        } catch (e: Throwable) {
            // If serialising fails, "" is written, and getProfile will then return a default
            // profile.
            e.printStackTrace()
            ""
        }

        return SharedPreferencesManager.putString(PREFS_NAME, KEY_USER_INFO, json)
    }
}
