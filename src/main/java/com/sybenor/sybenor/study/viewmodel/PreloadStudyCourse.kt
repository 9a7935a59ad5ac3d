package com.sybenor.sybenor.study.viewmodel

import app.study.api.StudyCourseApi

/**
 * Takes no arguments and returns nothing; the result of StudyCourseApi.preload is not used.
 * This is run on Dispatchers.IO and awaited before the report screen opens.
 */
fun preloadStudyCourse() {
    StudyCourseApi.preload()
}
