/*
 * Contract for starting an image upload and detaching its callbacks.
 */
package com.sybenor.sybenor.ixdavio.capture.core.upload

interface ImageUploadManager {
    fun upload(request: ImageUploadRequest, observer: UploadObserver)
    fun clear()
}
