/*
 * Hands the given StorageProfile to infoItem through its setInfoData method.
 */
package com.sybenor.sybenor.course.viewmodel

import com.sybenor.sybenor.model.StorageProfile

suspend fun MainCourseTabFragmentViewModel.updateInfoItem(profile: StorageProfile) {
    infoItem.setInfoData(profile)
}
