/*
 * Loads an image captcha through ApiRequests and, on success, emits one ImageToken to the
 * collector, built from the decoded captcha bitmap and its imgToken. If the result is missing, the
 * response's error message is shown as a toast and nothing is emitted. A null response is dropped
 * without any message.
 */
package com.sybenor.sybenor.signin.viewmodel

import android.graphics.Bitmap
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.SignUpVerifyImgFragment.ImageToken
import com.sybenor.sybenor.signin.model.ImageTokenInfo
import kotlinx.coroutines.flow.FlowCollector

suspend fun SignInViewModel.collectImageToken(collector: FlowCollector<ImageToken>): Unit {
    val response: RespBody<XueError, ImageTokenInfo>? = ApiRequests.getInstance().imageCaptcha
    if (response != null) {
        val captchaInfo: ImageTokenInfo? = response.result
        if (captchaInfo != null) {
            // The decoded bitmap may be null, and the token is still emitted with it.
            val imageBitmap: Bitmap? = decodeBase64Bitmap(captchaInfo.captcha)
            val imageToken = ImageToken(imageBitmap, captchaInfo.imgToken)
            collector.emit(imageToken)
        } else {
            val error: XueError? = response.error
            if (error != null) {
                showToast(error.mErrorMessage)
            }
        }
    }
}
