/*
 * Photo upload fields; captureType defaults to paper, maxPhotoCount to 15.
 */
package com.sybenor.sybenor.ixdavio

data class IxdavioPhotoUploadRequest(
    val photoId: String = "",
    val paperId: String? = null,
    val captureType: String = "paper",
    val maxPhotoCount: Int = 15
)
