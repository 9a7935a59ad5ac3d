/*
 * Shows a fixed chain of startup pop-ups one after another: an alert ad, then a marketing push
 * dialog, then a prompt to complete grade and location info. A queue holds the pending steps.
 * showNextWindow drops the head and starts whichever step is now first. Each step calls it again,
 * either at once when it has nothing to show, or from the dismiss listener of the dialog it opens.
 * The ad step must be started first through triggerAdAlert or requestAlertAd(true), and the shared
 * pushAdReady flag lets the push step run only if that ad step found an ad. Network and ad-store
 * calls are moved to Dispatchers.IO inside coroutines started with launchInLifecycle.
 */
package com.sybenor.sybenor.course.alert

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.sybelio.manager.EventCenterManager
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.alert.ui.PushAdDialogFragment
import com.sybenor.sybenor.checkfillinfo.CheckInfoCount
import com.sybenor.sybenor.course.NewVipDialogFragment
import com.sybenor.sybenor.course.dialog.AdDialog
import com.sybenor.sybenor.course.list.body.CouponDialogShowResponse
import com.sybenor.sybenor.course.positionad.AdvertData
import com.sybenor.sybenor.ext.launchInLifecycle
import com.sybenor.sybenor.ext.nullIfEmptyList
import com.sybenor.sybenor.ext.removeAtSafely
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.room.ad.AdHelper
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.widget.dialogfragment.BaseDialogFragment
import app.urls.AppConstants
import course.CourseApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.prefs.AppConfigStore

class AlertSeqController(fragment: FragmentActivity) {

    /**
     * Pending steps in order. Index 0 is the step now loading or showing, so showNextWindow
     * removes it before reading the new head.
     */
    private val windowQueue = ArrayList<AlertBody>(4)

    private val activity: FragmentActivity = fragment

    private val fillInfoWindow = AlertBody("FILL_INFO_WINDOW", null)

    private val pushAdWindow = AlertBody("PUSH_AD_ALERT_WINDOW", fillInfoWindow)

    /**
     * Set only when requestAlertAd finds an alert ad; requestPushAdDialog skips the push step
     * while this is false.
     */
    private var pushAdReady = false

    private val adAlertWindow = AlertBody("AD_ALERT_WINDOW", next = pushAdWindow)

    /**
     * Blocks a second requestAlertAd while one is running; each exit path of that method sets it
     * back to false.
     */
    var alertAdRequesting = false

    init {
        //主动弹窗请求数据依次弹出，弹出一个才开始请求下一个
        windowQueue.add(adAlertWindow)
        windowQueue.add(pushAdWindow)
        windowQueue.add(fillInfoWindow)
    }

    /**
     * 弹出下一个窗口
     */
    private fun showNextWindow() {
        // Drops the finished step. Example: [ad, push, fill] becomes [push, fill] and
        // requestPushAdDialog runs. The next call leaves [fill] and runs checkFillInfo. After that
        // the queue is empty, getOrNull(0) yields null and nothing more happens.
        windowQueue.removeAtSafely(0)
        windowQueue.getOrNull(0)?.let {
            when (it.id) {
                "FILL_INFO_WINDOW" -> checkFillInfo()
                "PUSH_AD_ALERT_WINDOW" -> requestPushAdDialog()
                "AD_ALERT_WINDOW" -> showAdAlert()
            }
        }
    }

    private fun showAdAlert() {
        requestAlertAd(true)
    }

    /**
     * 开屏弹窗
     */
    fun triggerAdAlert(){
        showAdAlert()
    }

    /**
     * 请求 alert广告弹窗
     */
    fun requestAlertAd(doNext: Boolean) {
        // A call made while a request is in flight returns at once and does not advance the queue
        // itself.
        if (alertAdRequesting) return
        alertAdRequesting = true
        // A student id of zero or below skips the ad; with doNext the queue moves on immediately.
        if (LoginUtils.getStudentId() <= 0) {
            alertAdRequesting = false
            if (doNext) {
                showNextWindow()
            }
            return
        }
        activity.launchInLifecycle({
            withContext(Dispatchers.IO) {
                // If AdHelper rules out an ad for the settings menu at this moment, the flag is
                // reset and the queue advanced on Main, and the IO block ends without loading the
                // menu.
                if (!AdHelper.canShowAdAt(
                        AppConstants.MENU_ID_SETTINGS,
                        System.currentTimeMillis()
                    )
                ) {
                    withContext(Dispatchers.Main) {
                        alertAdRequesting = false
                        if (doNext) {
                            showNextWindow()
                        }
                    }
                    return@withContext
                }
                // Picks the settings-menu entry whose id equals the alert position id; info is
                // null when the menu, the entry or its adInfo is missing.
                val info = withContext(Dispatchers.IO) {
                    AdHelper.getMenu(AppConstants.MENU_ID_SETTINGS)
                        .findAdByPositionId(AppConstants.POSITION_ALERT_ID)
                        ?.adInfo
                }
                withContext(Dispatchers.Main) {
                    if (info != null) {
                        // Enables the push step before the dialog opens. The queue then advances
                        // from the dialog's dismiss, or at once inside showAdDialog if an AdDialog
                        // is already showing.
                        pushAdReady = true
                        showAdDialog(info, doNext)
                    } else if (doNext) {
                        showNextWindow()
                    }
                    // Reset only after the branch, so the flag stays set while showAdDialog runs
                    // synchronously on Main.
                    alertAdRequesting = false
                }
            }
        })
    }

    /**
     * 展示广告弹窗
     */
    private fun showAdDialog(alertAd: AdvertData.BeList.AdInfo?, withNext: Boolean = true) {
        if (alertAd == null) {
            return
        }
        // An AdDialog already added under this tag means an ad is on screen. No second one is
        // created, and with withNext the queue moves on right away.
        val dialog = activity.supportFragmentManager.findFragmentByTag("AdDialog")
        if (dialog != null && dialog.isAdded == true) {
            if (withNext) {
                showNextWindow()
            }
            return
        }
        val adDialog = AdDialog.newInstance(alertAd)
        activity.supportFragmentManager
            .beginTransaction()
            .add(adDialog, "AdDialog")
            .commitAllowingStateLoss()
        // With withNext false, as from requestAlertAd(false), dismissing the dialog leaves the
        // queue untouched.
        attachDismissCallback(adDialog, withNext)
        // The ad's buriedPointData is serialized with Gson and parsed into a JSONObject for the
        // exposure event. Any failure is printed and does not stop the dialog or the time-stamp
        // update below.
        try {
            val map = HashMap<String, Any>()
            map["extra_ad_1"] =
                JSONObject(GsonUtils.getGsson().toJson(alertAd.buriedPointData))
            map["s1"] = 1
            StatsUtil.logExposeEvent(map)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        activity.launchInLifecycle({
            withContext(Dispatchers.IO) {
                val now = System.currentTimeMillis()
                // Stores the show time under the same settings menu id that requestAlertAd passes
                // to canShowAdAt.
                AdHelper.updateShowTimeStamp(AppConstants.MENU_ID_SETTINGS, now)
            }
        })
    }

    /**
     * needNext defaults to false, so unless true is passed the listener does nothing.
     */
    private fun attachDismissCallback(baseDialogFragment: BaseDialogFragment, needNext: Boolean = false) {
        baseDialogFragment.setDismissListener {
            if (needNext) {
                showNextWindow()
            }
        }
    }

    /**
     * Unlike attachDismissCallback, dismissing always advances the queue; used for the push and
     * new-VIP dialogs.
     */
    fun attachDismissListener(baseDialogFragment: BaseDialogFragment) {
        baseDialogFragment.setDismissListener {
            showNextWindow()
        }
    }

    /**
     * 根据广告位id ,从广告组中提取广告配置
     */
    fun List<AdvertData.BeList>?.findAdByPositionId(
        adPositionId: String
    ): AdvertData.BeList? {
        // A null or empty list yields null. Otherwise the first entry with a matching id is
        // returned, and later duplicates are ignored.
        this?.nullIfEmptyList()?.let { adList ->
            for (ad in adList) {
                if (ad.id == adPositionId) {
                    return ad
                }
            }
        }
        return null
    }

    private fun requestPushAdDialog() {
        // Skipped unless this controller's ad step found an alert ad.
        if (!pushAdReady) {
            showNextWindow()
            return
        }
        activity.launchInLifecycle({
            val response = withContext(Dispatchers.IO) {
                CourseApi.getMarketPush()
            }
            withContext(Dispatchers.Main) {
                // A null response or result advances the queue immediately instead of showing a
                // dialog.
                val data = response?.result
                val alertDialogFragment =
                    if (data != null) PushAdDialogFragment.newInstance(data) else null
                if (alertDialogFragment != null) {
                    activity.supportFragmentManager
                        .beginTransaction()
                        .add(alertDialogFragment, "PushAdDialogFragment")
                        .commitAllowingStateLoss()
                    attachDismissListener(alertDialogFragment)
                } else {
                    showNextWindow()
                }
            }
        })
    }


    private fun showNewVipDialog(response: CouponDialogShowResponse) {
        val dialog =
            NewVipDialogFragment.newInstance(response)
        // show() commits the fragment itself, unlike the add and commitAllowingStateLoss used for
        // the other dialogs; dismissing then advances the queue.
        dialog.show(activity.supportFragmentManager, "newVipDialogFragment")
        attachDismissListener(dialog)
        StatsHelper.reportKibanaEvent(
            "m_SJJVfGEOtN",
            "o_y3yfhOZA7y",
            false,
            "SelectCourse_CouponPopup_Expose"
        )
    }


    @Deprecated(message = "优惠券弃用")
    private fun openCouponDialog() {
        //已经请求过了，无需再次请求
        if (TextUtils.isEmpty(AppConfigStore.getUserType()).not()) {
            requestCoupon(AppConfigStore.getUserType())
        } else {
            activity.launchInLifecycle({
                val response = withContext(Dispatchers.IO) {
                    CourseApi.getUserTagConfig()
                }
                withContext(Dispatchers.Main) {
                    response?.result?.let {
                        //对应 后端返回值
                        AppConfigStore.setUserType(it.userType)
                        requestCoupon(it.userType)
                    }
                }
            })
        }
    }

    @Deprecated(message = "优惠券弃用")
    private fun requestCoupon(userType: String) {
        // Only the NEW_USER type fetches a coupon dialog; any other type advances the queue right
        // away.
        if (userType == "NEW_USER") {
            activity.launchInLifecycle({
                val response = withContext(Dispatchers.IO) {
                    CourseApi.getCouponDialog()
                }
                withContext(Dispatchers.Main) {
                    response?.result?.let {
                        showNewVipDialog(it)
                    }
                }
            })
        } else {
            showNextWindow()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 完善信息弹窗
    ///////////////////////////////////////////////////////////////////////////
    suspend fun alertNewUserTask() {
        // Runs in the caller's coroutine; only the request below is moved to IO.
        if (AppConfigStore.isCheckInfoDialogShown()) {
            //已经显示过了，不触发弹窗了
            return
        }
        val response = withContext(Dispatchers.IO) {
            ApiRequests.getInstance().incompleteNewUserTask
        }
        response?.result?.let {
            LoginUtils.setCurrencyIncrMap(it.currencyIncrMap)
            // With grade and location both present only the currency map is stored. Otherwise a
            // fresh CheckInfoCount is saved as the check-info state. A null response or result
            // stores nothing.
            if (LoginUtils.hasGrade() && LoginUtils.hasLocation()) {
                return
            } else {
                LoginUtils.setCheckInfoState(
                    CheckInfoCount()
                )
            }
        }
    }

    private fun checkFillInfo() {
        // With grade and location both present this step has nothing to show, so the queue moves
        // on.
        if (LoginUtils.hasGrade() && LoginUtils.hasLocation()) {
            showNextWindow()
        } else {
            activity.launchInLifecycle({
                val response = withContext(Dispatchers.IO) {
                    ApiRequests.getInstance().incompleteNewUserTask
                }
                // On a result, the currency map and a fresh CheckInfoCount are stored and event
                // 5017 is posted on Main. A null response or result falls to the elvis branch and
                // advances the queue.
                response?.result?.let {
                    LoginUtils.setCurrencyIncrMap(it.currencyIncrMap)
                    LoginUtils.setCheckInfoState(
                        CheckInfoCount()
                    )
                    withContext(Dispatchers.Main) {
                        EventCenterManager.asynSendEvent(
                            EventCenterManager.EventMessage(5017)
                        )
                    }
                } ?: showNextWindow()
            })
        }
    }


}
