/*
 * Fetches the profile for the stored student id on the IO dispatcher, then copies it into
 * LoginUtils, so callers must suspend until both steps finish.
 */
package com.sybenor.sybenor.flutter.plugin

import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshProfile() {
    val body = withContext(Dispatchers.IO) {
       ApiRequests.getInstance().getUserProfile(LoginUtils.getStudentId())
    }
    withContext(Dispatchers.IO) {
        // If the body, its result or its profile is null, nothing is updated and no error is
        // raised.
        body?.result?.profile?.let { profileData ->
            LoginUtils.updateFromProfile(profileData)
        }
    }
}
