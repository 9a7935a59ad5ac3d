/*
 * Shows one address-confirmation dialog for a lucky-bag reward and submits the confirmed address.
 * showConfirmCommitDlg reads the reward, cast to LuckyBagRewardTwo, and the address from the
 * model, gets a builder from FeatureViewLoader, and wires submit and cancel handlers. Each handler
 * logs a statistics event and then closes the dialog through dismisSubmitDlg. The dialog field
 * works as a guard: while it is showing, a new call does nothing. A main-thread handler also
 * closes the dialog after a fixed timeout.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.view.reward

import android.os.Handler
import android.os.Looper

import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.feature.loader.FeatureViewLoader
import com.sybelio.library.liveroom.os.feature.loader.LoaderType
import com.sybelio.library.liveroom.os.feature.luckybag.LuckyBagModel
import com.sybelio.library.liveroom.os.feature.luckybag.loader.LuckyAddressDialog
import com.sybelio.library.liveroom.os.feature.luckybag.loader.LuckyAddressDialogBuilder
import com.sybelio.library.liveroom.os.http.LuckHttpUtils
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardTwo

public class LuckyBagAddressDialog {
    private var dialog: LuckyAddressDialog? = null
    private var handler = Handler(Looper.getMainLooper())

    /**
     * Only a dialog that is showing gets dismissed and its reference cleared. If the dialog exists
     * but isn't showing, the field stays set until showConfirmCommitDlg replaces it.
     */
    fun dismisSubmitDlg() {
        dialog?.let {
            if (it.isShowing == true) {
                dialog?.dismiss()
                dialog = null
            }
        }
    }

    fun showConfirmCommitDlg(model: LuckyBagModel?) {
        // Prevents a second dialog from stacking on one that is still pending.
        if (dialog?.isShowing == true) return
        val awards = model?.luckyBagStatus?.lucky_bag_reward?.probability_reward?.reward
        var two = awards as? LuckyBagRewardTwo
        val addressInfo = model?.addressInfo
        val builder =
            FeatureViewLoader.get(LoaderType.LUCKY_ADDRESS_DIALOG) as (LuckyAddressDialogBuilder)
        // The address parts are joined with single spaces. A missing part appears as the text null
        // inside the string.
        dialog =
            builder.setDialogTitle("确认收货地址")
                .setDialogName(addressInfo?.userName).setDialogTel(addressInfo?.phone)
                .setDialogAddress(
                    "${addressInfo?.provinceName} ${addressInfo?.cityName} ${addressInfo?.countyName} ${addressInfo?.detailAddress}"
                )
                .setCancelIsVisibility(true)
                .build() as LuckyAddressDialog?
        dialog?.let {
            it.setOnSubmitClickListener {
                // Ignores taps once this dialog has closed, so the request is sent at most once
                // per dialog shown.
                if (dialog?.isShowing != true) return@setOnSubmitClickListener
                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                    "lottery_activity_address_page_btn",
                    "1"
                )
                // The request runs asynchronously, and the dialog is dismissed as soon as it
                // starts, without waiting for the result. If the reward is null, toString() turns
                // the activity and award ids into the string null.
                LuckHttpUtils.conformLuckyBagAddress(
                    model?.luckyBagStatus?.lucky_bag_id,
                    two?.activity_id.toString(),
                    two?.turn_id,
                    two?.awards_id.toString(),
                    addressInfo?.userName,
                    addressInfo?.phone,
                    addressInfo?.provinceName,
                    addressInfo?.cityName,
                    addressInfo?.countyName,
                    addressInfo?.detailAddress,
                    object : HttpCallback<String> {
                        // On failure it only prints the stack trace and logs the exception message
                        // under the result event. The user sees nothing and the request is not
                        // retried.
                        override fun onFailure(exception: Exception?) {
                            exception.let {
                                it?.printStackTrace()
                            }
                            LiveRoomSdkStatisticsManager.onEventInfo(
                                "lottery_bag_address_result",
                                model?.luckyBagStatus?.lucky_bag_id ?: "",
                                exception?.message ?: ""
                            )
                        }

                        // Logs the raw response text, then sends message SHOW_TOAST with a success
                        // text through CourseMessageDispatch.
                        override fun onSuccess(string: String?) {
                            LiveRoomSdkStatisticsManager.onEventInfo(
                                "lottery_bag_address_result",
                                model?.luckyBagStatus?.lucky_bag_id ?: "",
                                string ?: ""
                            )
                            CourseMessageDispatch.withEvent()
                                .sendMessage(CourseMessageEvent.SHOW_TOAST, "地址确认成功")
                        }

                    })
                dismisSubmitDlg()
            }
        }
        dialog?.let {
            it.setOnCancleClickListener {
                // Cancel logs the same event with the value 2, where submit uses 1, and closes
                // without sending any request.
                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                    "lottery_activity_address_page_btn",
                    "2"
                )
                dismisSubmitDlg()
            }
        }
        dialog?.let {
            it.show()
        }
        // Closes the dialog automatically after 16 seconds. The callback reads the field when it
        // runs, so it acts on whichever dialog is current at that moment.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            dismisSubmitDlg()
        }, 16000)
    }

}
