/*
 * Runs the course API preload as a suspend block that takes a coroutine scope.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi
import kotlinx.coroutines.CoroutineScope

private class PreloadBlock: suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        StudyCourseApi.preload()
    }
}
