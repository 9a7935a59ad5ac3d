/*
 * A Runnable that, when run, sizes the activity's overlay to the stored preview image's pixel
 * width and height, without checking which page is current.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import app.ixdavio.preview.IxdavioPreviewImage as PreviewImage

private class ImageRefreshRunnable(
    private val activity: IxdavioAsyncResultPreviewActivity,
    private val image: PreviewImage
) : Runnable {

    override fun run() {
        activity.applyOverlaySizeOf(image.imageWidth, image.imageHeight)
    }
}
