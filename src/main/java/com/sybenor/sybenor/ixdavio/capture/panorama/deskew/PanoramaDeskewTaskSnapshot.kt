/*
 * Per-image record of upload and deskew progress plus resulting paths and URLs; all fields except
 * originalPath default to waiting, empty or null.
 */
package com.sybenor.sybenor.ixdavio.capture.panorama.deskew

data class PanoramaDeskewTaskSnapshot(
    val originalPath: String,
    val uploadState: PanoramaUploadState = PanoramaUploadState.WAITING,
    val deskewState: PanoramaDeskewStageState = PanoramaDeskewStageState.WAITING,
    val originalOssUrl: String = "",
    val correctedLocalPath: String = "",
    val correctedOssUrl: String = "",
    val errorMessage: String? = null
)
