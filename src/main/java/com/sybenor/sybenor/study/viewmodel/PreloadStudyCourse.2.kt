package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi

/**
 * This is run on Dispatchers.IO and awaited before the report screen opens.
 */
fun preloadStudyCourse() {
    StudyCourseApi.preload()
}
