/*
 * Triggers StudyCourseApi's preload; this wrapper adds no logic of its own.
 */
package com.sybenor.sybenor.pen

import app.study.api.StudyCourseApi

fun preloadStudyCourse() {
    StudyCourseApi.preload()
}
