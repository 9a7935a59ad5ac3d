/*
 * Declares the callback that returns video results: the local file details, optionally with the
 * upload outcome.
 */
package com.sybelio.library.takevideo.bridge

import com.sybelio.library.takevideo.bean.VideoLocalCallBackBean
import com.sybelio.library.takevideo.bean.VideoUploadCallBackBean

interface ITakeVideoBridgeCallback {
    fun videoBridgeCallback(
        localCallBackBean: VideoLocalCallBackBean? = null,
        uploadCallBackBean: VideoUploadCallBackBean? = null
    )
}
