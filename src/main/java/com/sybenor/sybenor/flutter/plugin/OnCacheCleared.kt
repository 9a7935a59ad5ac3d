package com.sybenor.sybenor.flutter.plugin

import android.app.Activity
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.ext.showToast
import io.flutter.plugin.common.MethodChannel

fun YqxMethodChannel.onCacheCleared(
    channel: YqxMethodChannel,
    activity: Activity,
    response: Boolean,
    result: MethodChannel.Result
) {
    // Loading is dismissed first, whether clearing succeeded or failed.
    channel.dismissLoading(activity)
    // The success branch answers the Flutter call with the string "0M"; failure answers with an error.
    if (response) {
        ToastUtils.showToastWithIcon(
            activity.resources.getString(R.string.setting_clear_cache_succeed),
            R.drawable.toast_tip_icon
        )
        result.success("0M")
    } else {
        showToast("清除缓存失败")
        result.error("CLEAR_CACHE_FAILED", "清除缓存失败", null)
    }
}
