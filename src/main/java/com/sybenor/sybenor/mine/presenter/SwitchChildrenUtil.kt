/*
 * Switches the signed-in account to another child of the same parent. switchChildren fetches the
 * child list off the main thread and passes the result to handleChildList. handleChildList records
 * whether more than one child exists, then shows either a picker dialog or a toast. Picking a
 * child calls chooseChild on the server, clears WebView cookies and runs launchRefresh, which
 * reloads the profile, resets ad records, refreshes Flutter, sends an event and restarts course
 * downloads for the new child. All network work runs in the CoroutineScope passed in, and with a
 * null scope no coroutine is launched.
 */
package com.sybenor.sybenor.mine.presenter

import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import boost.FlutterBoostHolder
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.ext.dismissDialog
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.showLoading
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.helper.ActivityStack
import com.sybenor.sybenor.helper.UmengHelper
import com.sybenor.sybenor.main.TabLottieLoader
import com.sybenor.sybenor.mine.dialog.ChooseChildrenDialog
import com.sybenor.sybenor.mine.model.RespChooseChildList
import com.sybenor.sybenor.pen.PenWriteSupport
import com.sybenor.sybenor.push.PushHelper
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.room.ad.AdHelper
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.signin.utils.UserLocationUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SwitchChildrenUtil {

    /**
     * Removes every WebView cookie and flushes the store so cookies from the previous child's
     * session are not sent afterwards; any error is printed and swallowed.
     */
    private fun clearCookies() {
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun launchRefresh(context: CoroutineScope?, model: RespChooseChildList.StudentModel?, entrance: Int) {
        context?.launch {
            // Both requests run in order on IO and only the profile response is kept. A null model
            // asks for student id 0.
            val respBody = withContext(Dispatchers.IO) {
                ApiRequests.getInstance().checkStudentCookie()
                ApiRequests.getInstance().getUserProfile(model?.studentId ?: 0L)
            }
            // A missing profile ends the refresh here, after the server-side choice has already
            // succeeded but before any local state changes.
            val profile = respBody?.result?.profile ?: return@launch

            //更新用户信息
            LoginUtils.updateFromProfile(profile)
            UmengHelper.reportProfileSignIn(profile.studentId.toString())
            UserLocationUtils.clearLocation()

            // 保存信息到本地
            UserLocationUtils.saveUserProfile(LoginUtils.getProfile())
            withContext(Dispatchers.IO) {
                AdHelper.resetAllAdRecords()
            }

            FlutterBoostHolder.refreshBoost()
            withContext(Dispatchers.Main) {
                EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(5003))
                PushHelper.getInstance().syncPushState()
                //停止下载课包，然后开启当前孩子的下载
                LiveRoomService.stopCourseDownload(true)
                LiveRoomService.startCourseDownloadWithWIFI(ActivityStack.getInstance().currentActivity!!, profile.studentId.toString())
            }
            // Pen pre-login waits two seconds after the course download restarts, and any error it
            // throws is ignored.
            delay(2000)

            withContext(Dispatchers.Main) {
                try {
                    PenWriteSupport.instance.preLogin(SybeNorApp.getInstance())
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * The picker appears only when the current activity is a FragmentActivity; otherwise nothing
     * is shown. A selection is passed to launchChildSwitch with the same scope and entrance.
     */
    private fun showChooseChildDialog(context: CoroutineScope?, mobile: String, list: List<RespChooseChildList.StudentModel>, entrance: Int) {
        val chooseChildrenDialog = ChooseChildrenDialog.newInstance(mobile, list)
        chooseChildrenDialog.setOnChildSelectedListener {
            launchChildSwitch(context, entrance, it)
        }
        (ActivityStack.getInstance()?.currentActivity as? FragmentActivity)?.let {
            chooseChildrenDialog.show(it.supportFragmentManager, "ChooseChildrenDialog")
        }
    }

    private fun launchChildSwitch(context: CoroutineScope?, entrance: Int, model: RespChooseChildList.StudentModel?) {
        model ?: return
        context?.launch {
            withContext(Dispatchers.Main) {
                showLoading(ActivityStack.getInstance().currentActivity)
            }
            // The nested main-thread block runs only after chooseChild and TabLottieLoader.load
            // finish, so the loading dialog is dismissed whatever the outcome. An error shows its
            // message as a toast. Only a non-null result clears cookies and starts launchRefresh,
            // and a response carrying both does both.
            withContext(Dispatchers.IO) {
                val respChoose = ApiRequests.getInstance().chooseChild(model.studentId)
                TabLottieLoader.load()
                withContext(Dispatchers.Main) {
                    dismissDialog()
                    respChoose?.error?.let { showToast(it.mErrorMessage) }
                    respChoose?.result?.let {
                        clearCookies()
                        launchRefresh(context, model, entrance)
                    }
                }
            }
        }
    }

    /**
     * A null response or list returns without touching the profile. Otherwise hasMoreChildren is
     * saved as size > 1. For example, 3 children save true and open the picker, while 1 or 0
     * children save false and show the switch-error toast.
     */
    fun handleChildList(context: CoroutineScope?, resp: RespChooseChildList?, entrance: Int) {
        resp ?: return
        val list = resp.studentList
        list ?: return
        val size = list.size
        val userInfo = LoginUtils.getProfile()
        userInfo?.let {
            it.hasMoreChildren = size > 1
            LoginUtils.saveProfile(it)
        }
        if (size > 1) {
            showChooseChildDialog(context, resp.mobile, list, entrance)
        } else {
            showToast(getStringById(R.string.mine_error_switch_children))
        }
    }

    /**
     * Shows loading, fetches the child list on IO, then on Main dismisses loading, toasts any
     * error and hands a non-null result to handleChildList.
     */
    fun switchChildren(context: CoroutineScope?, entrance: Int) {
        context?.launch {
            withContext(Dispatchers.Main) {
                showLoading(ActivityStack.getInstance().currentActivity)
            }
            val respChooseChildList = withContext(Dispatchers.IO) {
                ApiRequests.getInstance().getChooseChildList()
            }
            withContext(Dispatchers.Main) {
                dismissDialog()
                respChooseChildList?.error?.let { showToast(it.mErrorMessage) }
                respChooseChildList?.result?.let { handleChildList(context, it, entrance) }
            }
        }
    }
}
