/*
 * Declares screenshot operations: a synchronous preview bitmap that may be null, callback-based
 * captures of the full view, the draw area or a given rectangle, and access to the draw-area
 * tracker.
 */
package com.sybelio.yqpen.jinshu.IInterface

import android.graphics.Bitmap
import android.graphics.RectF

import com.sybelio.yqpen.jinshu.screenshot.IDrawAreaTracker
import com.sybelio.yqpen.jinshu.screenshot.IScreenshotCapture

interface IScreenshotManager {
    fun getCapturePreview(mode: IScreenshotCapture.CaptureMode = IScreenshotCapture.CaptureMode.DRAW_AREA): Bitmap?
    fun captureFullView(callback: IScreenshotCapture.CaptureCallback)
    fun captureDrawArea(callback: IScreenshotCapture.CaptureCallback)
    fun captureCustomArea(area: RectF, callback: IScreenshotCapture.CaptureCallback)
    fun getDrawAreaTracker(): IDrawAreaTracker
}
