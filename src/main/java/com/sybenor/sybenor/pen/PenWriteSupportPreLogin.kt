/*
 * After pre-login, enables auto-connect, posts pen usage and runs login setup, then waits one
 * second before asking the Jinshu manager to auto-connect.
 */
package com.sybenor.sybenor.pen

import android.content.Context
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybenor.sybenor.course.filluser.UserInfoLiveData
import kotlinx.coroutines.delay

/**
 * 预登录后：更新状态并初始化登录，延迟 1 秒后自动连笔。
 */
suspend fun PenWriteSupport.connectAfterPreLogin(context: Context) {
    autoConnectEnabled = true
    UserInfoLiveData.postUsePen(true)
    loginAndInit(context)
    delay(1000)
    JinshuPenInfoManager.getInstance().autoPenConnect(context)
}
