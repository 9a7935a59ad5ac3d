/*
 * Returns the stored profile, falling back to a default StorageProfile when LoginUtils returns
 * null.
 */
package com.sybenor.sybenor.course.viewmodel

import com.sybenor.sybenor.model.StorageProfile
import com.sybenor.sybenor.signin.utils.LoginUtils

suspend fun MainCourseTabFragmentViewModel.fetchProfile(): StorageProfile {
    return LoginUtils.getProfile() ?: StorageProfile()
}
