/*
 * Holds a nullable context, a nullable user id and a toast flag, all mutable.
 */
package com.sybelio.library.liveroom.manager

import android.content.Context

class CourseWebCacheInitData(var context: Context?, var userid: String?, var showToast: Boolean)
