/*
 * Upload progress of one image, ending in success or failure.
 */
package com.sybenor.sybenor.ixdavio.capture.panorama.deskew

enum class PanoramaUploadState {
    WAITING,
    UPLOADING,
    SUCCESS,
    FAILED
}
