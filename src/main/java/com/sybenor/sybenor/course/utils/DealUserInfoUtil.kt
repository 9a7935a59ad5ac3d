package com.sybenor.sybenor.course.utils

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reloads the signed-in child's profile from the server into the stored user info.
 */
object DealUserInfoUtil {
    suspend fun loadUserInfo() {
        if (!LoginUtils.isLoggedIn()) {
            return
        }
        val result = withContext(Dispatchers.IO) {
            ApiRequests.getInstance().getUserProfile(LoginUtils.getStudentId())
        }
        result?.result?.profile?.let { LoginUtils.updateFromProfile(it) }
    }
}
