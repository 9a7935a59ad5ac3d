/*
 * Lazily creates one shared NlsClient on the first read of nlsInstance; destoryNls releases it, so
 * the next read creates a new one.
 */
package com.sybelio.library.liveroom.utils

import com.alibaba.idst.util.NlsClient

import kotlin.jvm.JvmStatic

object NlsClientManager {
    private var mInstance: NlsClient? = null

    @JvmStatic
    fun destoryNls() {
        mInstance?.let {
            it.release()
            mInstance = null
        }
    }


    @JvmStatic
    val nlsInstance: NlsClient?
        get() {
            if (mInstance == null) {
                mInstance = NlsClient()
            }
            return mInstance
        }
}
