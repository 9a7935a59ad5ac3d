/*
 * Answers method calls from Flutter over a MethodChannel by switching on the method name and
 * calling native helpers for login data, device info, statistics, push, brightness, cache,
 * encryption and profile updates. Each call first looks up the current activity from ActivityStack
 * and is dropped if that activity is unusable. That activity then serves as the Context for
 * dialogs, permission prompts and intents. Slow work goes through launchCoroutine, which only runs
 * once the scope field has been set from outside. Picked or taken photos come back through
 * onPickResult, are compressed on the IO dispatcher and then uploaded together with the student
 * id.
 */
package com.sybenor.sybenor.flutter.plugin

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.lzy.imagepicker.bean.ImageItem
import com.sybelio.manager.DeviceInfoManager
import com.sybelio.manager.EventCenterManager
import com.sybelio.utils.GsonUtils
import com.sybelio.utils.NativeUtil
import com.sybelio.utils.Utils
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.course.filluser.UserInfoLiveData
import com.sybenor.sybenor.course.utils.DealGradeUtil
import com.sybenor.sybenor.course.utils.DealUserInfoUtil
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.flutter.FlutterEventBridge
import com.sybenor.sybenor.flutter.body.SeaStarTipBody
import com.sybenor.sybenor.helper.ActivityStack
import com.sybenor.sybenor.helper.AppUpdateHelper
import com.sybenor.sybenor.helper.KickOffDialogHelper
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.helper.UmengHelper
import com.sybenor.sybenor.imagepicker.ImagePickerHelper
import com.sybenor.sybenor.permission.PermissionHelper
import com.sybenor.sybenor.push.PushHelper
import com.sybenor.sybenor.setting.SettingRouter
import com.sybenor.sybenor.setting.utils.CacheUtils
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.utils.AppLogger
import com.sybenor.sybenor.utils.DeviceStateUtils
import com.sybenor.sybenor.utils.NetworkUtil
import com.sybenor.sybenor.utils.ScreenBrightnessUtil
import com.sybenor.sybenor.utils.alarm.AlarmRemindManager
import app.prefs.AppConfigStore
import app.urls.AppConfig
import app.urls.SettingsConfig
import event.EventMessage
import bridge.ProxyHelper
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps only the coroutine scope and two request codes as state; the channel passed to
 * setupMethodChannel is not stored.
 */
class YqxMethodChannel {
    /**
     * Must be assigned by the owner before asynchronous calls arrive. While it is null,
     * launchCoroutine returns null without running anything, and getGradeList replies with an
     * error.
     */
    var scope: CoroutineScope? = null
    /**
     * Request codes that tag which picker a result came from. handlePickResult compares its from
     * argument against these two values, so any other value leaves the image path empty and shows
     * the failure toast.
     */
    private val albumRequestCode = 0
    private val cameraRequestCode = 1
    /**
     * Registers one handler for every method name, and a name not matched by the when falls
     * through to notImplemented. Several branches, such as toast or switchNotifyState, never call
     * result, so a Dart caller awaiting them gets no reply.
     */
    fun setupMethodChannel(methodChannel: MethodChannel) {
        // The result object is captured by the callbacks and coroutines below, so some branches
        // answer it later rather than before the handler returns.
        methodChannel.setMethodCallHandler { methodCall, result ->
            val context = ActivityStack.getInstance().currentActivity()
            // When the current activity is unusable, the call returns without any reply, so even
            // unknown method names get no notImplemented in that state.
            if (ActivityUtils.isActivityUnusable(context)) return@setMethodCallHandler
            when (methodCall.method) {
                //学生id
                "getStudentId" -> {
                    // The string template turns whatever getStudentId returns into text, so the id
                    // always reaches Dart as a string.
                    result.success("${LoginUtils.getStudentId()}")
                }
                //设备id
                "getDevice_id" -> {
                    result.success(DeviceStateUtils.getAndroidId())
                }
                //打点事件
                "event" -> {
                    // Missing arguments are replaced with empty strings, false or an empty array
                    // before reporting. params is spread as varargs, so a list ["a","b"] becomes
                    // two separate trailing arguments. Exceptions, such as a wrongly typed
                    // argument, are swallowed and nothing is replied.
                    try {
                        val kibanaModuleId: String? = methodCall.argument("kibanaModuleId")
                        val kibanaOpId: String? = methodCall.argument("kibanaOpId")
                        val kibanaIsRealTime: Boolean? = methodCall.argument("kibanaIsRealTime")
                        val umengId: String? = methodCall.argument("umengId")
                        val params: List<String>? = methodCall.argument("params")
                        StatsHelper.reportKibanaEvent(
                            kibanaModuleId ?: "", kibanaOpId
                                ?: "", kibanaIsRealTime ?: false, umengId ?: "",
                            *params?.toTypedArray() ?: emptyArray()
                        )
                    } catch (e: Exception) {
                    }
                }
                //上报错误
                "reportError" -> {
                    // Only a non-null message is reported, against the application instance; no
                    // reply is sent either way.
                    try {
                        val message: String? = methodCall.argument("message")
                        message?.let {
                            StatsHelper.reportError(SybeNorApp.getInstance(), message)
                        }
                    } catch (e: Exception) {
                    }
                }
                //sig校验
                "getSig" -> {
                    // Hashes the raw params string with NativeUtil.md5 and returns the digest; a
                    // missing params argument gets no reply.
                    val params: String? = methodCall.argument("params")
                    params?.let {
                        result.success(NativeUtil.md5(params))
                    }
                }
                "logOut" -> {
                    // Uses a fresh MainScope instead of the scope field, so logout runs even when
                    // scope is null. The loading dialog shown here is dismissed in onFinish
                    // whatever the finish flag says.
                    val scope = MainScope()
                    showLoadingDialog(context)
                    SettingRouter.quit(context, scope, true, object :
                        SettingRouter.OnFinishListener {
                        override fun onFinish(finish: Boolean) {
                            dismissLoading(context)
                        }
                    })
                }
                "loadUser" -> {
                    //加载个人信息，更新UserInfo缓存到本地
                    launchCoroutine({
                        // Runs only when scope is set, and the call gets no reply, so Dart cannot
                        // tell when the reload has finished.
                        DealUserInfoUtil.loadUserInfo()
                    })
                }
                //推荐开关
                "switchRecommend" -> {
                    // A null or missing open argument sends nothing; any non-null value sends the
                    // event.
                    val params: Boolean? = methodCall.argument<Boolean>("open")
                    if (params != null) {
                        EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(5019))
                    }
                }
                //通知个人页面刷新个人信息
                "notifyMineRefresh" -> {
                    // Sends a fixed event id to EventCenterManager with no payload and no reply.
                    EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(4002))
                }
                //吐司
                "toast" -> {
                    val message: String? = methodCall.argument("message")
                    message?.let {
                        showToast(message)
                    }
                }
                //获取版本号前五位
                "getPlatformVersion" -> {
                    try {
                        val versionName = Utils.getVersionName(context)
                        // Takes the first five characters of the version name, e.g. "2.10.3" gives
                        // "2.10.". A name shorter than five characters throws, which the catch
                        // swallows without replying.
                        result.success(versionName.substring(0, 5))
                    } catch (e: Exception) {
                    }
                }
                //获取设备id
                "getDeviceId" -> {
                    // Device id, OS version and model are only read after isLicenceShown returns
                    // true; before that, each of these calls gets an empty string.
                    if (AppConfigStore.isLicenceShown()) {
                        result.success(DeviceInfoManager.getDeviceInfo().deviceId)
                    } else {
                        result.success("")
                    }
                }
                //获取获取os版本号
                "getOs" -> {
                    if (AppConfigStore.isLicenceShown()) {
                        result.success(DeviceInfoManager.getDeviceInfo().androidVersion)
                    } else {
                        result.success("")
                    }

                }
                //获取Dio代理开关
                "enableDioProxy" -> result.success(AppConfigStore.isDioProxyEnable())
                //获取开关状态（接收系统通知 开关)
                "getNotifyState" -> {
                    // Replies with isPushStopped, so true means push is stopped; false is returned
                    // until the licence has been shown.
                    if (!AppConfigStore.isLicenceShown()) {
                        result.success(false)
                    } else {
                        result.success(PushHelper.getInstance().isPushStopped())
                    }
                }
                //接收系统通知开关切换
                "switchNotifyState" -> {
                    // Flips the push state on each call, without checking the licence flag and
                    // without replying.
                    if (PushHelper.getInstance().isPushStopped()) {
                        PushHelper.getInstance().resume()
                    } else {
                        PushHelper.getInstance().stop()
                    }
                }
                //获取机型
                "getModel" -> {
                    var value = ""
                    if (AppConfigStore.isLicenceShown()) {
                        val deviceName = DeviceInfoManager.getDeviceInfo().deviceName
                        if (!TextUtils.isEmpty(deviceName)) {
                            // Removes every space, e.g. "Ab 12 C" becomes "Ab12C"; an empty name
                            // leaves the reply as an empty string.
                            value = deviceName.replace(" ".toRegex(), "")
                        }
                    }
                    result.success(value)
                }
                //获取渠道
                "getChannel" -> result.success(UmengHelper.getUmengChannel())
                "getAppKey" -> result.success("YOUR_APP_KEY")
                //获取版本名
                "getVersion" -> result.success(Utils.getVersionName(SybeNorApp.getInstance()))
                "stats" -> {
                    try {
                        val key = methodCall.argument<String>("key")
                        val params: List<String>? = methodCall.argument("params")
                        // Nothing is logged when params is null or empty, even if key is present.
                        if (!params.isNullOrEmpty()) {
                            StatsUtil.logRealTimeStats(key, *params.toTypedArray())
                        }
                    } catch (e: Exception) {
                    }
                }
                //年级描述
                "getGradeContent" -> {
                    // Looks up the profile's grade name through DealGradeUtil and returns its
                    // desc. No profile, no grade name or no match all give an empty string.
                    val grade = LoginUtils.getProfile()?.grade?.let {
                        DealGradeUtil.findGradeByName(it)
                    }
                    if (grade != null) {
                        result.success(grade.desc)
                    } else {
                        result.success("")
                    }
                }
                "getFillProfileTip" -> {
                    val value = LoginUtils.getProfile()
                    if (TextUtils.isEmpty(value?.school) || TextUtils.isEmpty(LoginUtils.getProfile()?.name)) {
                        result.success("")
                    } else {
                        result.success("")
                    }
                }
                //姓名提示
                "checkNameTip" -> {
                    // Serializes a SeaStarTipBody with the profile name as info and an empty tip,
                    // so Dart receives a JSON string rather than a map.
                    val app = SeaStarTipBody()
                    app.info = LoginUtils.getProfile()?.name
                    app.tip = ""
                    result.success(GsonUtils.getGsson().toJson(app))
                }
                //学校提示
                "checkSchoolTip" -> {
                    val app = SeaStarTipBody()
                    app.info = LoginUtils.getProfile()?.school
                    app.tip = ""
                    result.success(GsonUtils.getGsson().toJson(app))
                }
                //环境
                "getEnv" -> {
                    // Maps the environment name to a number through envToCode, e.g. "staging"
                    // gives 2.
                    result.success(envToCode(AppConfig.getEnvName()))
                }
                //是否平板
                "getIsPad" -> {
                    //value 1 是平板
                    val value =
                        if (DisplayUtils.isPad(SybeNorApp.getInstance())) "1" else "0"
                    // Sent as the string "1" or "0", not as a boolean, unlike getIsDebug and
                    // checkNetStatus.
                    result.success(value)
                }
                //debug模式还是线上模式
                "getIsDebug" -> {
                    result.success(SettingsConfig.isFeatureDisabled())
                }
                //网络是否可用
                "checkNetStatus" -> {
                    result.success(NetworkUtil.isOnline())
                }
                //网络状态
                "getNetStatus" -> {
                    result.success(NetworkUtil.getActiveNetworkType(SybeNorApp.getInstance()))
                }
                //代理
                "getProxy" -> {
                    result.success(ProxyHelper.getProxyAddress())
                }
                //协议等页面的地址
                "getUrl" -> {
                    // The key is read from the message argument. Only the four listed keys get a
                    // reply; any other key, or a missing one, leaves the call unanswered.
                    val key = methodCall.argument<String>("message")
                    if (key != null) {
                        if ("userUrl" == key) {
                            result.success(AppConfig.USER_AGREEMENT_URL)
                        } else if ("privateUrl" == key) {
                            result.success(AppConfig.PRIVACY_AGREEMENT_URL)
                        } else if ("youngPrivateUrl" == key) {
                            result.success(AppConfig.YOUNG_PRIVACY_AGREEMENT_URL)
                        } else if ("vipServiceUrl" == key) {
                            result.success(AppConfig.VIP_SERVICE_URL)
                        }
                    }
                }
                //切换app内亮度
                "switchBrightnessValue" -> {
                    val key = methodCall.argument<Double>("message")
                    if (key != null) {
                        // Truncates the double and then scales a percentage to a 0–255 scale with
                        // integer math, e.g. 50.7 becomes 50, and 50 * 255 / 100 = 127.
                        ScreenBrightnessUtil.setSystemBrightness(key.toInt() * 255 / 100)
                    }
                }
                //获取亮度
                "getBrightnessValue" -> {
                    (ScreenBrightnessUtil.getSystemBrightness() * 100 / 255).let {
                        // Converts back to a percentage and raises anything below 20 to 20, e.g. a
                        // raw value of 40 gives 40 * 100 / 255 = 15, reported as 20.0. The reply
                        // is always a Double.
                        if (it < 20) {
                            result.success(20.0)
                        } else {
                            result.success(it.toDouble())
                        }
                    }
                }
                //获取手机App的token
                "getToken" -> {
                    result.success(LoginUtils.getToken())
                }
                //加密
                "encrypt" -> {
                    // Arguments are read inside the coroutine and default to empty strings.
                    // Signing runs on the IO dispatcher and the reply is sent from the scope's own
                    // context. Any throwable ends up in result.error with ENCRYPT_FAILED, and
                    // nothing runs or replies if scope is null.
                    launchCoroutine({
                        val url = methodCall.argument<String>("url") ?: ""
                        val params = methodCall.argument<String>("params") ?: ""
                        withContext(Dispatchers.IO) {
                            ProxyHelper.getSecondSign(url, params)
                        }.let {
                            result.success(it)
                        }
                    }, {
                        result.error("ENCRYPT_FAILED", it.message, null)
                    })
                }
                //解密
                "decrypt" -> {
                    // Follows the same pattern as encrypt with a single params argument; failures
                    // reply with DECRYPT_FAILED.
                    launchCoroutine({
                        val params = methodCall.argument<String>("params") ?: ""
                        withContext(Dispatchers.IO) {
                            ProxyHelper.getDecryptStr(params)
                        }.let {
                            result.success(it)
                        }
                    }, {
                        result.error("DECRYPT_FAILED", it.message, null)
                    })
                }
                //检测更新
                "checkNew" -> {
                    try {
                        // The message argument is required; if it is missing, the !! throws and
                        // the catch drops the call without a reply. When it is true, a loading
                        // dialog wraps the check and the update notification action runs
                        // afterwards. checkForUpdate receives the inverted flag.
                        val showLoading = methodCall.argument<Boolean>("message")!!
                        if (showLoading) {
                            showLoadingDialog(context)
                        }
                        AppUpdateHelper.checkForUpdate(!showLoading) { code, msg ->
                            if (showLoading) {
                                dismissLoading(context)
                            }
                            if (showLoading) {
                                AppUpdateHelper.onUpdateNotificationClick(context)
                            }
                            // The callback's code is replied in both modes; msg is not used.
                            result.success(code)
                        }
                    } catch (e: Exception) {
                    }
                }
                //调用电话
                "callTelPhone" -> {
                    val params: String? = methodCall.argument("message")
                    // A missing number does nothing, and no reply is sent in either case.
                    params?.let { ActivityUtils.callPhone(context, it) }
                }
                //浏览器本地
                "openBrowser" -> {
                    val params: String? = methodCall.argument("url")
                    // A missing url is parsed as an empty string; true is replied once
                    // startActivity returns.
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(params ?: "")
                        )
                    )
                    result.success(true)
                }
                //获取年级信息
                "getGradeList" -> {
                    // Needs the scope field; without it the call fails at once with
                    // GET_GRADE_LIST_FAILED.
                    scope?.let {
                        DealGradeUtil.loadGradeData(it, object : DealGradeUtil.CallBack {
                            override fun onError(string: String?) {
                                result.error("GET_GRADE_LIST_FAILED", "获取年级失败", null)
                            }

                            override fun onSuccess(dataList: MutableList<GradeListResponse.GradeBody>?) {
                                try {
                                    // Reduces each grade to a map of desc and serverGrade and
                                    // replies with a JSON array string. A serialization error is
                                    // printed and no reply is sent.
                                    val toJson = Gson().toJson(dataList?.map {
                                        hashMapOf(
                                            "desc" to it.desc,
                                            "serverGrade" to it.serverGrade,
                                        )
                                    })
                                    result.success(toJson)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                        })
                    } ?: run {
                        result.error("GET_GRADE_LIST_FAILED", "获取年级失败", null)
                    }
                }
                "loginBadToken" -> {
                    // Clears login state before showing the kick-off dialog on the current
                    // activity; no reply is sent.
                    LoginUtils.logout()
                    KickOffDialogHelper.showKickOffDialog(context)
                }
                //切换蒙层
                "loadingDialog" -> {
                    val params: String? = methodCall.argument("message")
                    // Only the presence of a non-null message matters; its content is not used.
                    if (params != null) {
                        showLoadingDialog(context)
                    }

                }
                //取消蒙层
                "disMissLoadingDialog" -> {
                    dismissLoading(context)
                }
                //请求相机
                "startCamera" -> {
                    // Without a camera, the call returns early, with no permission prompt and no
                    // reply.
                    if (!ImagePickerHelper.hasCamera()) return@setMethodCallHandler
                    // The picker action is only built inside the callback given to
                    // requestPermissions, and the trailing () calls its invoke operator
                    // immediately.
                    PermissionHelper.requestPermissions(
                        context,
                        "我们需要获取您的相机和存储权限，以便为您提供更换头像、提交拍照等服务",
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        { ImagePickerAction(context, this@YqxMethodChannel)() }
                    )
                }
                //请求相册
                "startAlbum" -> {
                    // Requests only read access, unlike startCamera, and invokes AlbumPickAction
                    // the same way once the callback runs.
                    PermissionHelper.requestPermissions(
                        context,
                        "我们需要获取您的存储权限，以便为您提供更换头像等服务",
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        { AlbumPickAction(context, this@YqxMethodChannel)() }
                    )
                }
                "remoteLog" -> {
                    val params: String? = methodCall.argument("message")
                    params?.let {
                        // Logged under the Flutter tag; a missing message is ignored.
                        AppLogger.infoTagged("Flutter", params)
                    }
                }
                //清除缓存
                "clearCache" -> {
                    // The dialog, the clearing and the reply all run inside the coroutine. The
                    // error handler also dismisses the dialog, so it does not stay up after a
                    // failure.
                    launchCoroutine({
                        showLoadingDialog(context)
                        CacheUtils.clearCacheAll(SybeNorApp.getInstance())
                        dismissLoading(context)
                        result.success(true)
                    }, {
                        dismissLoading(context)
                        result.error("CLEAR_CACHE_FAILED", it.message, null)
                    })
                }
                "getCacheSize" -> {
                    result.success(CacheUtils.getCacheSize(SybeNorApp.getInstance()))
                }
                //切换下次响铃时间switch开关
                "switchScreenUseTimeNotifyState" -> {
                    // The alarm is cancelled or scheduled before the switch is saved; a missing
                    // argument changes nothing and gets no reply.
                    val switch: Boolean? = methodCall.argument<Boolean>("message")
                    switch?.let { on ->
                        if (!on) {
                            AlarmRemindManager.getInstance().cancelAlarm()
                        } else {
                            AlarmRemindManager.getInstance().scheduleAlarm(true)
                        }
                        AppConfigStore.setUseTimeSwitcher(on)
                        result.success(true)
                    }
                }
                //获取切换下次响铃时间switch开关状态
                "getScreenUseTimeNotifyState" -> result.success(AppConfigStore.isUseTimeSwitcher())
                //eventBusName
                "eventBusName" -> {
                    val message: String? = methodCall.argument("message")
                    message?.let {
                        // The name is written through LoginUtils first, then the re-read profile
                        // is pushed to UserInfoLiveData so observers see the new name.
                        LoginUtils.updateName(message)
                        UserInfoLiveData.setUserInfo(LoginUtils.getProfile())
                    }
                }
                // 更新学校，性别，生日
                "eventBusSchoolAndGenderAndBirday" -> {
                    try {
                        val message = methodCall.argument<List<String?>>("message")
                        message?.let {
                            // Expects exactly three entries, in the order school, gender,
                            // birthday, and any other size is ignored. A null entry leaves that
                            // field unchanged, e.g. ["S", null, "B"] updates only school and
                            // birthday before one LiveData push.
                            if (!it.isNullOrEmpty() && it.size == 3) {
                                val school = it[0]
                                val gender = it[1]
                                val birthday = it[2]
                                school?.let {
                                    LoginUtils.updateSchool(it)
                                }
                                gender?.let {
                                    LoginUtils.updateGender(it)
                                }
                                birthday?.let {
                                    LoginUtils.updateBirthday(it)
                                }
                                UserInfoLiveData.setUserInfo(LoginUtils.getProfile())
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // 更新年级
                "eventBusGrade" -> {
                    val message: String? = methodCall.argument("message")
                    if (message != null) {
                        // The message is split on commas, with trailing empty parts dropped, e.g.
                        // "Grade 3,30," gives desc "Grade 3" and grade "30". The first part is
                        // saved to the profile, and the second is only forwarded to Flutter.
                        val gradeDesc = message.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                        val grade = message.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                        LoginUtils.updateGradeName(gradeDesc)
                        val userInfoLiveData = UserInfoLiveData
                        // Posts a global refresh and sets the user info with the updated profile,
                        // then sends the grade code as a modifyGrade event to the "mine" routes.
                        userInfoLiveData.postGlobalUserRefresh(LoginUtils.getProfile())
                        userInfoLiveData.setUserInfo(LoginUtils.getProfile())
                        // 更新所有Flutter页面的数据
                        FlutterEventBridge.getInstance().sendEventToRoutes(
                            EventMessage.create("modifyGrade", grade), "mine"
                        )
                    }
                }
                else -> result.notImplemented()
            }
        }
    }

    /**
     * Launches block in scope and passes any Throwable, cancellation included, to error when one
     * is given; without error, the failure is dropped. Returns null and runs nothing if scope is
     * null.
     */
    fun launchCoroutine(
        block: suspend () -> Unit,
        error: (suspend (Throwable) -> Unit)? = null
    ): Job? {
        return scope?.launch {
            try {
                block()
            } catch (e: Throwable) {
                error?.invoke(e)
            }
        }
    }

    /**
     * Shows the loading dialog only when the context is a FragmentActivity; other contexts get
     * nothing.
     */
    private fun showLoadingDialog(context: Context) {
        context.let {
            if (it is FragmentActivity) {
                LoadingDialogHelper.showLoading(it)
            }
        }
    }

    /**
     * Dismisses through LoadingDialogHelper without passing the activity, after the same
     * FragmentActivity check as showLoadingDialog.
     */
    internal fun dismissLoading(context: Context) {
        context.let {
            if (it is FragmentActivity) {
                LoadingDialogHelper.dismissLoading()
            }
        }
    }

    /** The picked or taken photo (from is albumPickCallback() or imagePickCallback()): cropped and uploaded. */
    fun onPickResult(context: Context, data: Intent?, from: Int) = handlePickResult(context, data, from)

    /**
     * Returns 1, the code handlePickResult treats as a camera result.
     */
    fun imagePickCallback(): Int = cameraRequestCode

    /**
     * Returns 0, the code handlePickResult treats as an album result.
     */
    fun albumPickCallback(): Int = albumRequestCode

    /** Uploads the photo at path as the avatar. */
    internal fun addPhotoAfterTakeImg(context: Context, path: String) = uploadPhoto(context, path)

    /**
     * A null path does nothing. Otherwise it builds a map of the student id and the file, shows
     * loading on Main and runs requestProfileUpdate on IO. Back on Main, it dismisses the dialog
     * before handleUploadResponse gets the body and the path.
     */
    private fun uploadPhoto(
        context: Context,
        cropImageOutputPath: String?
    ) {
        cropImageOutputPath?.let {
            val map = HashMap<String, Serializable>()
            map["studentId"] = LoginUtils.getStudentId()
            map["file"] = File(cropImageOutputPath)
            launchCoroutine({
                withContext(Dispatchers.Main) { showLoadingDialog(context) } //主线程
                val body = withContext(Dispatchers.IO) {
                    requestProfileUpdate(map)
                }
                withContext(Dispatchers.Main) {
                    dismissLoading(context)
                    handleUploadResponse(context, body, cropImageOutputPath)
                }
            })
        }
    }

    /**
     * 处理相册选图或拍照的结果
     */
    private fun handlePickResult(mContext: Context, data: Intent?, from: Int) {
        // A null Intent is ignored without a toast.
        data ?: return
        var imagePath = ""
        if (from == albumRequestCode) {
            //相册
            val items = data.getSerializableExtra("extra_result_items") as? ArrayList<*>
            // Only the first picked item's path is used; a missing extra leaves the path empty.
            imagePath = (items?.get(0) as ImageItem?)?.path ?: ""
        } else if (from == cameraRequestCode) {
            //拍照
            data.getStringExtra("image_path")?.let {
                imagePath = it
            }
        }
        // An empty path, including one left empty by an unknown from code, shows the failure toast
        // and stops.
        if (TextUtils.isEmpty(imagePath)) {
            showToast("截取图片失败")
            return
        }
        // Compression runs on IO between showing and dismissing the dialog, and uploadPhoto then
        // shows its own dialog for the upload step.
        launchCoroutine({
            withContext(Dispatchers.Main) { showLoadingDialog(mContext) }
            val outPutPath = withContext(Dispatchers.IO) {
                compressCropImage(mContext, imagePath)
            }
            withContext(Dispatchers.Main) {
                dismissLoading(mContext)
                uploadPhoto(mContext, outPutPath)
            }
        })
    }


    //环境
    private fun envToCode(env: String): Int {
        // Empty or "test" gives 1, "staging" gives 2, and any other name gives 3, e.g. "prod"
        // gives 3.
        return if (TextUtils.isEmpty(env)) {
            1
        } else {
            when (env) {
                "test" -> 1
                "staging" -> 2
                else -> 3
            }
        }
    }
}
