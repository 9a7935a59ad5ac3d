/*
 * Routes already-prepared image data. A decoded origin bitmap leads to the preview screen, and
 * without one a retry toast is shown.
 */
package com.sybenor.sybenor.correct.viewmodel

import android.view.View
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.correct.model.JztCorrectImageData
import kotlinx.coroutines.CoroutineScope

class ProcessImageAction(
    private val imageData: JztCorrectImageData,
    private val model: JztCorrectOcrFragmentViewModel,
    private val view: View
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null originImageBitmap is the only failure condition checked, and nothing else in
        // imageData is validated.
        if (imageData.originImageBitmap != null) {
            model.navigateToPreview(view, imageData)
        } else {
            YQZYToast.getCustomToast("图片处理失败，请重试～").show()
        }
    }
}
