/*
 * Checks a permission, then opens a single-image picker and hands the picked paths to an optional
 * callback when the activity result comes back. run starts the flow and onActivityResult ends it.
 * Both touch the shared LIVE_INFO.imageSelecter flag: it is set to true just before the picker
 * opens and cleared when any result arrives.
 */
package com.sybelio.library.liveroom.os.imageselector

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo

import com.sybelio.imageselect.ImageSelector
import com.sybelio.imageselect.MimeType
import com.sybelio.imageselect.engine.impl.GlideEngine
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.support.activity.IActivityResult
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionCallback
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker

class LiveRoomImageSelector(activity: Activity?, requestCode: Int) :
    IActivityResult(activity, requestCode) {

    /**
     * Optional receiver of the result; when it is null, results are dropped without error.
     */
    var callback: Callback? = null

    interface Callback {
        fun obtainResult(selected: Boolean, uris: MutableList<String>)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cleared before the result code is checked, so the flag resets on cancel as well as on
        // success.
        LiveCourseGlobalConfig.LIVE_INFO.imageSelecter = false
        if (resultCode == Activity.RESULT_OK) {
            callback?.obtainResult(true, ImageSelector.obtainPathResult(data))
        } else {
            // Any result other than RESULT_OK, such as a cancel, is reported as false with a new
            // empty list.
            callback?.obtainResult(false, arrayListOf())
        }
    }

    override fun run() {
        LiveRoomPermissionsChecker.checkPermissions(OpenClassPermissionState.FILE_IN_IMAGE_CHOOSE,
            object : LiveRoomPermissionCallback {
                override fun premissionSuccess() {
                    try {
                        LiveCourseGlobalConfig.LIVE_INFO.imageSelecter = true
                        // Opens a landscape-locked picker that shows only images, allows one
                        // selection and offers no camera capture. forResult uses the requestCode
                        // given to the constructor, which onActivityResult later receives.
                        ImageSelector.from(activity)
                            .choose(MimeType.ofImage(), false)
                            .countable(false)
                            .capture(false)
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                            .thumbnailScale(0.85f)
                            .imageEngine(GlideEngine())
                            .showSingleMediaType(true)
                            .originalEnable(true)
                            .maxOriginalSize(10)
                            .spanCount(6)
                            .autoHideToolbarOnSingleTap(true)
                            .forResult(requestCode)
                    } catch (e: Throwable) {
                        // Errors from building or launching the picker are only printed, and no
                        // callback is invoked.
                        e.printStackTrace()
                    }
                }

                override fun premissionFail(): Boolean {
                    // On denial the picker is never opened and the callback is not called.
                    return false
                }
            })


    }
}
