/*
 * Keeps, for camera, microphone, storage write and storage read, both the current grant flag and
 * the flag it held just before the last change, so callers can tell when a permission has just
 * moved from ungranted to granted. Every auth or unAuth call first copies the current flag into
 * its pre flag and then sets the new value, and the isAuth…Action checks compare that pair. The
 * order of calls decides the answer, and init clears all pairs back to false.
 */
package com.sybelio.library.liveroom.support.permission.v2

/**
 * 设备权限汇总
 *
 *
 */
internal open class LiveRoomDevicePermissions {

    /**
     * Each device has a pair of flags: the pre flag holds the value the current flag had before
     * the latest auth or unAuth call.
     */
    var preAuthedCamera = false
    var authedCamera = false

    var preAuthedMicPhone = false
    var authedMicPhone = false

    var preAuthedStorageWrite = false
    var authedStorageWrite = false

    var preAuthedStorageRead = false
    var authedStorageRead = false

    /**
     * From a cleared state, authCamera leaves pre false and current true, so isAuthCameraAction is
     * true; a second authCamera makes pre true, so it turns false.
     */
    fun authCamera() {
        preAuthedCamera = authedCamera
        authedCamera = true
    }

    fun unAuthCamera() {
        preAuthedCamera = authedCamera
        authedCamera = false
    }

    fun authMicPhone() {
        preAuthedMicPhone = authedMicPhone
        authedMicPhone = true
    }

    fun unAuthMicPhone() {
        preAuthedMicPhone = authedMicPhone
        authedMicPhone = false
    }

    fun authStorageWrite() {
        preAuthedStorageWrite = authedStorageWrite
        authedStorageWrite = true
    }

    fun unAuthStorageWrite() {
        preAuthedStorageWrite = authedStorageWrite
        authedStorageWrite = false
    }

    fun authStorageRead() {
        preAuthedStorageRead = authedStorageRead
        authedStorageRead = true
    }

    fun unAuthStorageRead() {
        preAuthedStorageRead = authedStorageRead
        authedStorageRead = false
    }

    /**
     * After this reset, the next auth call on any device counts as a fresh transition again.
     */
    fun init() {
        preAuthedCamera = false
        authedCamera = false

        preAuthedMicPhone = false
        authedMicPhone = false

        preAuthedStorageWrite = false
        authedStorageWrite = false

        preAuthedStorageRead = false
        authedStorageRead = false
    }

    /**********************
     *
     * isAuthXXX 返回是否从未授权变为已授权
     */

    fun isAuthCameraAction(): Boolean = !preAuthedCamera && authedCamera

    fun isAuthMicPhoneAction(): Boolean = !preAuthedMicPhone && authedMicPhone

    fun isAuthStorageWriteAction(): Boolean = !preAuthedStorageWrite && authedStorageWrite

    fun isAuthStorageReadAction(): Boolean = !preAuthedStorageRead && authedStorageRead

}
