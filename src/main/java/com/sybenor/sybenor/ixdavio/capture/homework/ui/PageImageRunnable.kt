/*
 * A Runnable that sizes the activity's overlay to a page's preview image only if that page is
 * still current when it runs, so a task for a page the user has left does nothing.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import app.ixdavio.preview.IxdavioPreviewImage as PreviewImage

private class PageImageRunnable(
    private val activity: IxdavioAsyncResultPreviewActivity,
    private val pageIndex: Int,
    private val image: PreviewImage
) : Runnable {

    override fun run() {
        if (activity.getCurrentPageIndex() != pageIndex) {
            return
        }
        activity.applyOverlaySizeOf(image.imageWidth, image.imageHeight)
    }
}
