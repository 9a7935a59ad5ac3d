/*
 * Holds the state of one photo in the panorama deskew list and derives its display status from the
 * upload and deskew stages, so callers can sort it as preview-ready, failed or still pending.
 */
package com.sybenor.sybenor.ixdavio.capture.panorama.vm

import com.sybenor.sybenor.ixdavio.capture.panorama.deskew.PanoramaDeskewStageState
import com.sybenor.sybenor.ixdavio.capture.panorama.deskew.PanoramaUploadState

data class DeskewPhotoItem(
    val originalPath: String,
    val previewPath: String,
    val uploadState: PanoramaUploadState,
    val deskewState: PanoramaDeskewStageState,
    val errorMessage: String? = null
) {
    /**
     * 摆正成功且预览路径不为空时才算可预览。
     */
    val isPreviewReady: Boolean
        get() = deskewState == PanoramaDeskewStageState.SUCCESS && previewPath.isNotBlank()

    /**
     * A failure in either stage counts, so a photo whose upload failed is failed whatever its
     * deskew state is.
     */
    val hasFailed: Boolean
        get() = uploadState == PanoramaUploadState.FAILED || deskewState == PanoramaDeskewStageState.FAILED

    /**
     * True only while the photo is neither previewable nor failed, that is, while it is still in
     * progress.
     */
    val isReady: Boolean
        get() = !isPreviewReady && !hasFailed
}
