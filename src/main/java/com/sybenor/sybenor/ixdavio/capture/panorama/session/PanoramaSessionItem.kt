/*
 * Holds one panorama's paths, upload and deskew stages and optional error, and derives from them
 * whether the item is corrected or failed.
 */
package com.sybenor.sybenor.ixdavio.capture.panorama.session

import com.sybenor.sybenor.ixdavio.capture.panorama.deskew.PanoramaDeskewStageState
import com.sybenor.sybenor.ixdavio.capture.panorama.deskew.PanoramaUploadState

data class PanoramaSessionItem(
    val originalPath: String,
    val previewPath: String,
    val uploadState: PanoramaUploadState,
    val deskewState: PanoramaDeskewStageState,
    val errorMessage: String? = null,
    val correctedLocalPath: String = ""
) {
    /**
     * Needs both SUCCESS and a non-blank path, so SUCCESS with the default empty path is not
     * deskewed.
     */
    val isDeskewed: Boolean
        get() = deskewState == PanoramaDeskewStageState.SUCCESS && correctedLocalPath.isNotBlank()

    /**
     * Either stage failing is enough, so an item can be failed while also deskewed.
     */
    val hasFailed: Boolean
        get() = uploadState == PanoramaUploadState.FAILED || deskewState == PanoramaDeskewStageState.FAILED
}
