/*
 * Runs the steps for entering visitor mode: two consent dialogs, one-time SDK setup, then a route
 * to sign-in, a splash ad or the main screen. enterVisitorMode sets the flag and then checks the
 * licence and young-licence flags in that order. When a check shows a dialog, the chain stops and
 * resumes from that dialog's listener, so enterNormalMode runs only once both checks have passed.
 * All state is the two flags held in this object.
 */
package com.sybenor.sybenor.visitor.helper

import androidx.fragment.app.FragmentActivity
import app.urls.AppConstants
import app.prefs.AppConfigStore
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.licence.LicenceDialog
import com.sybenor.sybenor.licence.young.YoungLicenceDialog
import com.sybenor.sybenor.main.MainActivity
import com.sybenor.sybenor.room.ad.AdHelper
import com.sybenor.sybenor.signin.SignInComponentActivity
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.splash.SplashViewModel
import com.sybenor.sybenor.splashad.SplashADActivity
import com.sybenor.sybenor.splashad.SplashAdManager
import com.sybenor.sybenor.utils.SDKInitRepository
import com.sybenor.sybenor.utils.TaskExecutor
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VisitorHelper {

    /**
     * Set to true before any consent check, so it stays true even if a dialog is dismissed without
     * accepting.
     */
    private var visitorMode = false
    private var sdkInitialized = false

    fun getVisitorMode(): Boolean = visitorMode

    fun setVisitorMode(mode: Boolean) {
        visitorMode = mode
    }

    fun enterVisitorMode(activity: FragmentActivity?) {
        if (activity == null) return
        visitorMode = true
        // False means a dialog is now showing, and its listener carries the flow on, so returning
        // here avoids navigating twice.
        if (!checkLicence(activity)) return
        if (!checkYoungLicence(activity)) return
        enterNormalMode(activity)
    }

    private fun checkLicence(activity: FragmentActivity): Boolean {
        if (!AppConfigStore.isLicenceShown()) {
            val dialog = LicenceDialog.newInstance()
            // The listener goes through the young-licence check, so accepting the first dialog
            // cannot skip the second.
            dialog.setNextListener {
                onLicenceAccepted(activity)
            }
            dialog.show(activity.supportFragmentManager, "licence")
            return false
        }
        return true
    }

    private fun onLicenceAccepted(activity: FragmentActivity) {
        if (!checkYoungLicence(activity)) return
        enterNormalMode(activity)
    }

    private fun checkYoungLicence(activity: FragmentActivity): Boolean {
        if (!AppConfigStore.isYoungLicence()) {
            val dialog = YoungLicenceDialog.newInstance()
            dialog.setNextOperationListener {
                onYoungLicenceAccepted(activity)
            }
            dialog.show(activity.supportFragmentManager, "YoungLicenceDialog")
            return false
        }
        return true
    }

    private fun onYoungLicenceAccepted(activity: FragmentActivity) {
        enterNormalMode(activity)
    }

    private fun enterNormalMode(activity: FragmentActivity) {
        initSdk()

        StatsHelper.reportKibanaEvent(
            "m_WSJo2j7cBU",
            "o_iwadsVmhOh",
            true
        )

        // A user who is not logged in goes only to sign-in and skips the course download and the
        // ad check.
        if (!LoginUtils.isLoggedIn()) {
            SignInComponentActivity.startWithOptions(activity, 0, false, null, true)
        } else {
            LiveRoomService.startCourseDownloadWithWIFI(
            activity,
            "${LoginUtils.getStudentId()}"
            )
            // The ad check touches the file system, so it runs on IO, and the navigation switches
            // back to Main to start the activity.
            TaskExecutor.exeGlobal({
                // Short-circuit order matters here, because adInfo is null-checked before its
                // localPath is read. The result is true only if the path is non-empty, the file
                // exists and AdHelper allows MENU_ID_HELP.
                val hasAd = withContext(Dispatchers.IO) {
                    SplashAdManager.getInstance().adInfo != null
                            && SplashAdManager.getInstance().adInfo.localPath
                                .isNotEmpty()
                            && File(SplashAdManager.getInstance().adInfo.localPath)
                        .exists()
                            && AdHelper.canShowAd(AppConstants.MENU_ID_HELP)
                }
                withContext(Dispatchers.Main) {
                    if (hasAd) {
                        SplashADActivity.start(activity, true)
                    } else {
                        MainActivity.startMainActivity(activity)
                    }
                }
            })
        }
    }

    private fun initSdk() {
        // Guards the preload and third-party setup so they run at most once while this object
        // holds true.
        if (sdkInitialized) return
        val viewModel = SplashViewModel()
        viewModel.preRequestSplashAd()
        viewModel.startPreload()
        val app = SybeNorApp.getInstance()
        SDKInitRepository.init3rdPrivatePolicy(app)
        // Set only after the calls return, so if one of them throws, the next entry tries again.
        sdkInitialized = true
    }
}
