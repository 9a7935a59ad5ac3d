/*
 * Triggers preloading of the study course API through its preload call.
 */
package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi

internal suspend fun preloadStudyCourseApi() {
    StudyCourseApi.preload()
}
