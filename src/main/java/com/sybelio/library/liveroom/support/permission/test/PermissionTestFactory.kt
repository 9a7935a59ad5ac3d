/*
 * Decides whether a permission is really usable by running an operation-level test for it. It also
 * decides on which Android versions such a test is wanted at all.
 */
package com.sybelio.library.liveroom.support.permission.test

import android.Manifest
import android.content.Context
import android.os.Build

object PermissionTestFactory {

    @JvmStatic
    fun check(context: Context, permission: String): Boolean {
        var result = false
        try {
            // Only four permissions have a test. Any other permission, or anything thrown while
            // building or running a test, yields false.
            val permissionTest: PermissionTest? = when (permission) {
                Manifest.permission.RECORD_AUDIO -> RecordAudioTest(context)
                Manifest.permission.CAMERA -> CameraTest(context)
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> StorageWriteTest()
                Manifest.permission.READ_EXTERNAL_STORAGE -> StorageReadTest()
                else -> null
            }
            permissionTest?.run {
                result = test()
            } ?: run {
                result = false
            }
        } catch (throwable: Throwable) {
            result = false
        }
        return result
    }

    @JvmStatic
    fun willcheck(permission: String): Boolean {
        var isReallyCheck = false
        // Up to API 23 only RECORD_AUDIO is tested; above it only the two external-storage
        // permissions are. For example, willcheck returns false for CAMERA on every version.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {     // Android M
            if (Manifest.permission.RECORD_AUDIO == permission) {
                isReallyCheck = true
            }
        } else {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permission ||
                    Manifest.permission.READ_EXTERNAL_STORAGE == permission
            ) {
                isReallyCheck = true
            }
        }
        return isReallyCheck
    }

}
