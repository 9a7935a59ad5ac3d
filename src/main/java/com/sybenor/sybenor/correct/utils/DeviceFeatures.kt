/*
 * Answers hardware questions about the device: whether the package manager reports a feature, and
 * whether any camera faces front or back. Both camera checks share one private loop over the
 * camera service's id list, which stops at the first matching lens.
 */
package com.sybenor.sybenor.correct.utils

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

object DeviceFeatures {
    // 检查设备是否支持指定的硬件特性，出现异常时返回 false
    fun hasSystemFeature(context: Context, hardware: String): Boolean {
        // Any throwable from the package manager is printed and reported as a missing feature, so
        // callers only ever see a Boolean.
        return try {
            context.packageManager.hasSystemFeature(hardware)
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    // 相机列表中存在前置镜头的相机时返回 true
    fun hasFrontCamera(context: Context): Boolean = hasCamera(context, CameraCharacteristics.LENS_FACING_FRONT)

    // 相机列表中存在后置镜头的相机时返回 true
    fun hasBackCamera(context: Context): Boolean = hasCamera(context, CameraCharacteristics.LENS_FACING_BACK)

    private fun hasCamera(context: Context, facing: Int): Boolean {
        // A camera counts when its lens facing is the one asked for.
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val mCameraIdList: Array<String> = cameraManager.cameraIdList
        // The loop returns true at the first match; a device with no cameras, or with none facing
        // the asked way, falls through to false.
        for (cameraId in mCameraIdList) {
            if (cameraManager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.LENS_FACING) == facing) {
                return true
            }
        }
        return false
    }
}
