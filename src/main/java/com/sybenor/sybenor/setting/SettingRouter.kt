/*
 * Sends each settings-screen action to where it goes: most functions start a web, native or
 * Flutter page, and some also log a stats event. The cache-clearing, logout and push-toggling
 * actions take a nullable CoroutineScope and an OnFinishListener, and do nothing asynchronous when
 * the scope is null. Cache clearing and logout do their blocking work on Dispatchers.IO, and all
 * three switch to Dispatchers.Main to touch the loading dialog and call the listener.
 * showClearCacheDialog leads into clearCache and showLogoutDialog into quit, and each checks again
 * that the fragment is still added when the user confirms.
 */
package com.sybenor.sybenor.setting

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.prefs.AppConfigStore
import app.urls.AppConfig
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybenor.sybenor.R
import com.sybenor.sybenor.checknettool.XueCheckNetworkToolActivity
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.flutter.boost.SchemeRouter
import com.sybenor.sybenor.helper.ActivityStack
import com.sybenor.sybenor.main.MainActivity
import com.sybenor.sybenor.mine.about.AboutUsActivity
import com.sybenor.sybenor.mine.dialog.LogOutDialog
import com.sybenor.sybenor.push.PushHelper
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.setting.utils.CacheUtils
import com.sybenor.sybenor.signin.SignInComponentActivity
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.testweb.TestwebActivity
import com.sybenor.sybenor.utils.alarm.AlarmRemindManager
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Has no state of its own; every entry point is a function in the companion object.
 */
class SettingRouter {

    /**
     * Callback invoked when an asynchronous setting action finishes.
     */
    interface OnFinishListener {
        /**
         * clearCache passes the result of the cache deletion, while quit and
         * switchMessageNoDistrubState pass only true.
         */
        fun onFinish(finish: Boolean)
    }

    companion object {

        val codeOne = 1
        val codeTwo = 2
        val codeThree = 3
        val codeFour = 4
        val codeFive = 5
        val codeSix = 6
        val codeSeven = 7
        val codeEight = 8
        val codeNine = 9
        val codeTen = 10
        val codeEleven = 11
        val codeTwelve = 12
        val codeThirteen = 13
        val codeFourteen = 14
        val codeFifteen = 15
        val codeTwoHundred = 200

        /** Open copyright page */
        fun openCopyright(context: Context) {
            CommonWebViewActivity.openPageWithTitle(
                context, AppConfig.COPYRIGHT_URL, getStringById(R.string.about_copy_right)
            )
        }

        /**
         * Open [url] in a web view and log the click with [title].
         */
        fun openWebPage(context: Context, url: String, title: String = "") {
            // The title is not passed to the page; it is used only as the label of the click event
            // logged next.
            CommonWebViewActivity.openUrl(context, url)
            StatsUtil.logRealTimeStats("DisposeFunction_Click", title)
        }

        fun openAgreement(context: Context?) {
            CommonWebViewActivity.openUrl(context, AppConfig.USER_AGREEMENT_URL)
        }

        /** Open the app's page in the app market */
        fun openAppMarket(context: Context) {
            // startActivity throws when no installed app handles the intent, for example when
            // there is no market app; the catch turns that into a toast instead of a crash.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                val brand = Build.BRAND
                if (brand != null && brand.contains("samsung")) {
                    intent.data = Uri.parse(
                        "http://www.samsungapps.com/appquery/appDetail.as?appId=" + context.packageName
                    )
                    intent.component = ComponentName(
                        "com.sec.android.app.samsungapps",
                        "com.sec.android.app.samsungapps.Main"
                    )
                } else {
                    intent.data = Uri.parse("market://details?id=" + context.packageName)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.showToast(getStringById(R.string.setting_open_market_fail))
            }
        }

        /** Open eye health page */
        fun openEyeHealth(context: Context) {
            SchemeRouter.openFlutterPage(context, "eye_health")
        }

        /** Open feedback page */
        fun openFeedback(context: Context) {
            CommonWebViewActivity.openPageWithTarget(
                context, AppConfig.feedbackUrl,
                getStringById(R.string.setting_feedback_title),
                30001
            )
        }

        /** Open cancel account/sign-out page */
        fun openSignOut(context: Context) {
            StatsUtil.logRealTimeEvent("Logout_Delete_click")
            CommonWebViewActivity.openPageWithTitle(
                context, AppConfig.cancellationUrl,
                getStringById(R.string.setting_signout)
            )
        }

        /** Open change password page */
        fun openChangePassword(context: Context) {
            SignInComponentActivity.startWithOptions(
                context,
                R.id.changePwdVerifyCodeFragment,
                true,
                "设置新密码"
            )
        }

        /** Open network check tool */
        fun openNetworkCheck(context: Context) {
            XueCheckNetworkToolActivity.start(context)
        }

        /** Open "no disturb in class" config page */
        fun openDoNotDisturb(context: Context) {
            NoDistrubInClassActivity.start(context)
            StatsUtil.logRealTimeEvent("Me_Settings_DontDisturb_Click")
        }

        /** Open account security page */
        fun openAccountSecurity(context: Context) {
            AccountSecurityActivity.start(context)
        }

        /** Open profile page */
        fun openProfile(context: Context?) {
            SchemeRouter.openFlutterPage(context, "profile")
        }

        /** Switch the live room library to the public test network and open the live SDK entry page */
        fun openLiveSdk(context: Context) {
            try {
                // The network switch runs before the class lookup, so it stays in effect even when
                // the lookup fails and nothing opens.
                LiveRoomLibraryConfig.SUPPORT_CONFIG.supportPublicTestNetwork()
                // The activity is found by name at runtime rather than referenced directly; if the
                // class is absent, ClassNotFoundException is caught below and only its stack trace
                // is printed.
                val enterLiveSdkActivity = Class.forName("com.sybelio.library.live.enter.EnterLiveSdkActivity")
                context.startActivity(Intent(context, enterLiveSdkActivity))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /** Open testweb page */
        fun openTestWeb(context: Context) {
            TestwebActivity.start(context)
        }

        /** Open change phone verification page */
        fun openChangePhone(context: Context) {
            SignInComponentActivity.startWithOptions(
                context,
                R.id.changeMobileVerifyCodeFragment,
                true,
                "验证身份"
            )
            StatsUtil.logRealTimeEvent("ChangePhoneNumber_Click")
        }

        /**
         * Show brightness adjustment dialog.
         */
        fun showBrightnessDialog(fragment: Fragment) {
            // The guard is needed because childFragmentManager throws when the fragment is not
            // attached to a host.
            if (!fragment.isAdded) return
            // commitAllowingStateLoss lets the dialog be added even after the host saved its
            // state, where a plain commit would throw.
            fragment.childFragmentManager.beginTransaction()
                .add(BrightNessDialogFragment.newInstance(), "BrightNessDialogFragment")
                .commitAllowingStateLoss()
        }

        /**
         * Clear cache in background while a loading dialog is shown, then report the result.
         */
        fun clearCache(
            activity: FragmentActivity?,
            coroutineScope: CoroutineScope?,
            fragmentIsAdd: Boolean,
            listener: OnFinishListener?
        ) {
            // Nothing happens when the caller reports the fragment as not added, or when
            // coroutineScope is null.
            if (!fragmentIsAdd) return
            coroutineScope?.launch {
                // The steps must run in this order: show the dialog on the main thread, delete
                // files on IO, then dismiss and report on the main thread. The toast and listener
                // therefore never run while the deletion is still going on.
                withContext(Dispatchers.Main) {
                    LoadingDialogHelper.showLoading(activity)
                }
                val result = withContext(Dispatchers.IO) {
                    CacheUtils.clearCache(activity)
                }
                withContext(Dispatchers.Main) {
                    LoadingDialogHelper.dismissLoading()
                    // The listener is called before the toast in both branches, with the same flag
                    // that CacheUtils.clearCache returned.
                    if (result) {
                        listener?.onFinish(true)
                        ToastUtils.showToastWithIcon(
                            getStringById(R.string.setting_clear_cache_succeed),
                            R.drawable.toast_tip_icon
                        )
                    } else {
                        listener?.onFinish(false)
                        ToastUtils.showToast("清除缓存失败")
                    }
                }
            }
        }

        /**
         * Call the logout API; on success reset the login state and clear the push account.
         */
        fun quit(
            activity: Activity?,
            coroutineScope: CoroutineScope?,
            fragmentIsAdd: Boolean,
            listener: OnFinishListener?
        ) {
            // The whole request runs inside Dispatchers.IO, so the logout call and the session
            // reset start from a background thread. Only the final notification and error toast
            // switch to Main.
            coroutineScope?.launch {
                withContext(Dispatchers.IO) {
                    val response = ApiRequests.getInstance().logout()
                    response?.let {
                        // The local session, the login reset and the push account are cleared only
                        // when a response came back without an error. A null response skips all
                        // three.
                        if (it.error == null) {
                            LoginUtils.logout()
                            // The listener may also be notified from onResult, so onFinish can
                            // arrive more than once for one logout.
                            LoginUtils.resetLogin(activity, object : LoginUtils.Callback2 {
                                override fun onResult() {
                                    // Tearing down the UI needs both a live activity and a
                                    // fragment that was added when quit was called. Otherwise the
                                    // listener is still told the logout finished, but no screen
                                    // changes.
                                    if (fragmentIsAdd && activity != null) {
                                        AlarmRemindManager.getInstance().cancelAlarm()
                                        listener?.onFinish(true)
                                        activity.finish()
                                        SignInComponentActivity.startWithOptions(activity)
                                        // MainActivity is looked up in the app's own activity
                                        // stack and finished, so that the sign-in page left on top
                                        // is not stacked over the old main screen.
                                        ActivityStack.getInstance()
                                            .findActivity(MainActivity::class.java)?.let { finishActivity ->
                                                if (finishActivity is MainActivity) finishActivity.finish()
                                            }
                                    } else {
                                        listener?.onFinish(true)
                                    }
                                }
                            })
                            PushHelper.getInstance().clearAccount(activity)
                        }
                    }
                    // This runs whatever the response was: success, error, or null. The listener
                    // therefore always gets true here, and only a response that carries an error
                    // shows its message.
                    withContext(Dispatchers.Main) {
                        listener?.onFinish(true)
                        if (response?.error != null) {
                            ToastUtils.showToast(response.error.mErrorMessage)
                        }
                    }
                }
            }
        }

        /**
         * Toggle push messages on or off, showing a loading dialog for 1.5 seconds.
         */
        fun switchMessageNoDistrubState(
            fragment: Fragment,
            coroutineScope: CoroutineScope?,
            listener: OnFinishListener?
        ) {
            // The push state flips at once, before and regardless of the coroutine. With a null
            // scope, the toggle still happens but no dialog is shown and the listener is never
            // called.
            if (PushHelper.getInstance().isPushStopped) {
                PushHelper.getInstance().resume()
            } else {
                PushHelper.getInstance().stop()
            }
            coroutineScope?.launch {
                withContext(Dispatchers.Main) {
                    LoadingDialogHelper.showLoading(fragment.activity)
                }
                // The 1500 ms wait is fixed and does not depend on whether the push change has
                // taken effect; the dialog simply stays up for that long.
                delay(1500)
                withContext(Dispatchers.Main) {
                    LoadingDialogHelper.dismissLoading()
                    listener?.onFinish(true)
                }
            }
        }

        /**
         * Toggle the alarm reminder switch and return its new state.
         */
        fun toggleAlarmRemind(): Boolean {
            // The stored switcher flag is read as the current state and then inverted. For
            // example, if it reads true, the alarm is cancelled, false is stored, and false is
            // returned. If it reads false, the alarm is scheduled, true is stored, and true is
            // returned.
            val isClosed = AppConfigStore.isUseTimeSwitcher()
            if (isClosed) AlarmRemindManager.getInstance().cancelAlarm()
            else AlarmRemindManager.getInstance().scheduleAlarm(true)
            AppConfigStore.setUseTimeSwitcher(!isClosed)
            return !isClosed
        }

        /** Open about-us page */
        fun openAboutUs(context: Context) {
            AboutUsActivity.start(context)
        }

        /** Open the system notification settings */
        fun showSettingDialog(context: Context) {
            // Which settings screen opens is decided inside NotificationSettingsHelper from the
            // device manufacturer.
            NotificationSettingsHelper(context).openNotificationSettingsByManufacturer()
        }

        /**
         * Show confirm dialog, then clear cache on confirm.
         */
        fun showClearCacheDialog(
            fragment: Fragment,
            coroutineScope: CoroutineScope?,
            listener: OnFinishListener?
        ) {
            val dialogFragment = CommonConfirmDialogFragment.newInstanceWithButtons(
                getStringById(R.string.ok),
                getStringById(R.string.cancel),
                getStringById(R.string.setting_clear_cache_tip)
            )
            dialogFragment.setOkListener {
                // isAdded is checked again at confirm time because the fragment may have been
                // detached while the dialog was open. The value passed on is therefore always true
                // when clearCache runs.
                if (fragment.isAdded) {
                    clearCache(fragment.activity, coroutineScope, fragment.isAdded, listener)
                }
            }
            dialogFragment.show(fragment.childFragmentManager, "clearCacheDialog")
        }

        /**
         * Show logout confirmation dialog, then call quit on confirm.
         */
        fun showLogoutDialog(fragment: Fragment, coroutineScope: CoroutineScope?) {
            val quitDialog = LogOutDialog.newInstance()
            quitDialog.setListener {
                if (fragment.isAdded) {
                    // The loading dialog is tied to the quit dialog's activity and is dismissed by
                    // the listener below. Since quit can report onFinish more than once,
                    // dismissLoading may run several times for one logout.
                    LoadingDialogHelper.showLoading(quitDialog.activity)
                    quit(
                        fragment.activity, coroutineScope, fragment.isAdded,
                        object : OnFinishListener {
                            override fun onFinish(finish: Boolean) {
                                LoadingDialogHelper.dismissLoading()
                            }
                        }
                    )
                }
            }
            quitDialog.show(fragment.childFragmentManager, "quitDialog")
        }

    }
}
