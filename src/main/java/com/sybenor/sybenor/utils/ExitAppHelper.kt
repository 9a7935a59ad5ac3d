/*
 * Handles back presses so the app exits only after repeated presses: presses that do not exit show
 * a toast, and the two fields carry timing state between calls.
 */
package com.sybenor.sybenor.utils

import android.app.Activity
import com.sybelio.logger.YrLogger
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.helper.ActivityStack

object ExitAppHelper {
    var exitPending = false
    var lastBackPressTime: Long = 0
    @JvmStatic
    fun handleBackPress(activity: Activity?){
        if(!exitPending){
            ToastUtils.showToast("再按一次退出程序")
            // The first press only records its time, because lastBackPressTime starts at 0. A
            // press less than 3000 ms later sets exitPending, and the press after that exits. For
            // example, presses at 1000 and 2500 arm the exit.
            if (System.currentTimeMillis() - lastBackPressTime < 3000){
                exitPending= true
            }else{
                lastBackPressTime = System.currentTimeMillis()
            }
        }else{
            // Flushes buffered log output before the activity stack shuts the app down.
            YrLogger.flush(null)
            if (activity != null) {
                ActivityStack.getInstance().exitApp(activity.applicationContext)
            }

        }
    }
}
