/*
 * Builds a grade-change request from the given grade name and sends it through the shared
 * profile-update call, returning that call's response body unchanged.
 */
package com.sybenor.sybenor.mine.viewmodel

import com.sybenor.sybenor.model.UserInfoData
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.utils.LoginUtils

/**
 * 更新年级：发送 studentId 与 grade
 */
fun updateGradeRequest(gradeName: String): RespBody<XueError, UserInfoData> {
    // The student id is read from LoginUtils at call time, not passed in.
    val params = hashMapOf<String, java.io.Serializable>(
        "studentId" to LoginUtils.getStudentId(),
        "grade" to gradeName
    )
    return ApiRequests.getInstance().updateProfile(params)
}
