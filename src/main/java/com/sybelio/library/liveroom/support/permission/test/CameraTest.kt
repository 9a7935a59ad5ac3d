/*
 * Checks the camera by opening it: passes when a camera can be opened with its parameters read,
 * and releases it again at once.
 */
package com.sybelio.library.liveroom.support.permission.test

import android.content.Context
import android.hardware.Camera

class CameraTest(private val context: Context) : PermissionTest {

    @Suppress("DEPRECATION")
    @Throws(Throwable::class)
    override fun test(): Boolean {
        var camera: Camera? = null
        try {
            camera = Camera.open()
            if (camera == null) {
                if (Camera.getNumberOfCameras() <= 0) return false
                camera = Camera.open(0)
            }
            camera?.parameters
            return camera != null
        } finally {
            camera?.release()
        }
    }
}
