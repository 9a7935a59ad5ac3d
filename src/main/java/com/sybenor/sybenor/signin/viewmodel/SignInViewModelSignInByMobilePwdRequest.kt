/*
 * Signs in with a mobile number and password and stores any non-empty token from the response.
 * When the response has a positive studentId and a token is stored, it loads the user profile,
 * updates local login data from it and reports the sign-in. The raw login response is always
 * returned as received, including null.
 */
package com.sybenor.sybenor.signin.viewmodel

import android.text.TextUtils
import com.sybenor.sybenor.helper.UmengHelper
import com.sybenor.sybenor.model.UserInfoData
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.LoginInfo
import com.sybenor.sybenor.signin.utils.LoginUtils

    internal suspend fun signInByMobilePwdRequest(
        mobile: String,
        password: String
    ): RespBody<XueError, LoginInfo>? {
        val resp = ApiRequests.getInstance().login(mobile, password, null, 0)
        // A missing response, result or currentUser each give 0, and 0 skips the profile step
        // below.
        val studentId: Long = if (resp?.result?.currentUser != null)
            resp.result!!.currentUser!!.studentId else 0//这里studentId可能为0
        if (resp != null) {
            val token = resp.result?.token
            if (token != null && !TextUtils.isEmpty(token))
                LoginUtils.saveToken(token)
        }
        // The token is read back through LoginUtils, not taken from this response.
        if (studentId > 0 && LoginUtils.getToken() != null) {
            val userProfile = ApiRequests.getInstance().getUserProfile(studentId)
            if (userProfile != null && userProfile.result != null) {
                val profile: UserInfoData.Profile? = userProfile.result?.profile
                if (profile != null) {
                    LoginUtils.updateFromProfile(profile)
                    UmengHelper.reportProfileSignIn(profile.studentId.toString())
                }
            }
        }
        // A null profile response or missing profile leaves local data untouched and does not
        // change what is returned.
        return resp
    }
