package com.sybenor.sybenor.signin.viewmodel

import com.sybenor.sybenor.signin.SignUpVerifyImgFragment.ImageToken
import kotlinx.coroutines.flow.FlowCollector

// Failures while loading the image token are ignored
suspend fun FlowCollector<ImageToken>.handleImageTokenError(err: Throwable) {
}
