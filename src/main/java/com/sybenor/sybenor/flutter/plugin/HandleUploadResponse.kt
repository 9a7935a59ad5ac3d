/*
 * Finishes an avatar upload. It hides the loading indicator, then on success saves the temporary
 * URL as the avatar, refreshes the shared user info and notifies Flutter. On error it shows the
 * message.
 */
package com.sybenor.sybenor.flutter.plugin

import android.content.Context
import com.sybenor.sybenor.course.filluser.UserInfoLiveData
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.flutter.FlutterEventBridge
import com.sybenor.sybenor.model.UserInfoData
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.utils.LoginUtils
import event.EventMessage

suspend fun YqxMethodChannel.handleUploadResponse(context: Context, response: RespBody<XueError, UserInfoData>?, tmpUrl: String) {
    dismissLoading(context)
    response?.result?.let {
        LoginUtils.updateAvatar(tmpUrl)
        val userInfo = LoginUtils.getProfile()
        UserInfoLiveData.setUserInfo(userInfo)
        // Flutter gets the avatar from the response profile, not tmpUrl.
        FlutterEventBridge.getInstance().sendEvent(EventMessage.create("modifyAvatar", it.profile?.avatar ?: ""))
    }
    // Result and error are checked separately, so both branches run if both are set.
    response?.error?.let {
        showToast(it.mErrorMessage)
    }
}
