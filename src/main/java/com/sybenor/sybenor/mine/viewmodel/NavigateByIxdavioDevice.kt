/*
 * Sends the user to the Ixdavio manage screen when a bound device is found, and to the bind flow
 * otherwise.
 */
package com.sybenor.sybenor.mine.viewmodel

import android.app.Activity
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ixdavio.IxdavioDeviceManageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 先在 IO 线程检测是否已绑定设备，关闭 loading 后按结果跳转设备页。
 */
internal suspend fun navigateByIxdavioDevice(activity: Activity) {
    // The check runs on IO, and a failed request counts as no device.
    val hasDevice = withContext(Dispatchers.IO) { hasIxdavioDevice() }
    // The loading dialog is dismissed before either screen starts.
    LoadingDialogHelper.dismissLoading()
    if (hasDevice) {
        IxdavioDeviceManageActivity.startActivity(activity)
    } else {
        IxdavioDeviceManageActivity.launchBindFlow(activity)
    }
}
