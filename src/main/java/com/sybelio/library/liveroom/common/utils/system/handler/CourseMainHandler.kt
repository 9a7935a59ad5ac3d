/*
 * Provides one lazily created handler on the main looper, reached through Default, since the
 * constructor is private.
 */
package com.sybelio.library.liveroom.common.utils.system.handler

import android.os.Handler
import android.os.Looper

class CourseMainHandler private constructor(looper: Looper) : Handler(looper) {
    companion object {
        @JvmStatic
        val Default: CourseMainHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CourseMainHandler(Looper.getMainLooper())
        }
    }
}
