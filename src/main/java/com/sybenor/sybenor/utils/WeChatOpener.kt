/*
 * Launches WeChat's main screen from any context, showing a toast instead when ThirdAppCheckUtil
 * reports it missing or the launch throws; a null context does nothing.
 */
package com.sybenor.sybenor.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.showToast

object WeChatOpener {

    fun openWeChat(context: Context?) {
        if (context == null) {
            return
        }
        if (!ThirdAppCheckUtil.isWechatInstalled(context)) {
            showToast(getStringById(R.string.course_public_open_wechat))
        } else {
            try {
                val intent = Intent()
                val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                intent.action = Intent.ACTION_MAIN
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                // NEW_TASK is needed because the context may not be an Activity, for example an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = comp
                context.startActivity(intent)
            } catch (e: Exception) {
                showToast("调起微信失败，请手动打开微信")
            }
        }
    }
}
