package com.sybenor.sybenor.mine.viewmodel

import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.mine.model.MineFunctionData
import com.sybenor.sybenor.mine.model.MineModelsData
import com.sybenor.sybenor.model.UserInfoData
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.utils.LoginUtils

/*
 * The Mine tab's answers, applied on the main thread: a result replaces what the tab shows, a
 * failed request keeps what it had.
 */

internal fun applyFunctionData(result: RespBody<XueError, MineFunctionData>, model: MainMineTabFragmentViewModel) {
    result.result?.let { model.functionData = it }
}

internal fun applyInfoData(result: RespBody<XueError, UserInfoData>, model: MainMineTabFragmentViewModel) {
    result.result?.let { info ->
        model.userInfo = info
        info.profile?.let { LoginUtils.updateFromProfile(it) }
        model.profileData.value = LoginUtils.getProfile()
    }
}

internal fun applyModelsData(result: RespBody<XueError, MineModelsData>, model: MainMineTabFragmentViewModel) {
    result.result?.let { model.modelsData = it }
}

/** The grade change answered: the loading ends; on success the profile and the tab show the new grade. */
internal fun updateGradeEnd(model: MainMineTabFragmentViewModel, response: RespBody<XueError, UserInfoData>, gradeName: String) {
    model.postLoadStatus(false)
    val error = response.error
    if (error != null) {
        showToast(error.mErrorMessage)
        return
    }
    LoginUtils.updateGradeName(gradeName)
    response.result?.let { model.userInfo = it }
    model.reloadItems()
}
