package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi

/**
 * Takes no arguments and returns nothing; the result of StudyCourseApi.preload is not used.
 */
private fun preloadStudyCourse() {
    StudyCourseApi.preload()
}
