/*
 * Callback that submits the activity's current recognition results as a correction.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

internal class RecognitionCompleteBarAction2(private val activity: IxdavioMultiPageGradingActivity) : () -> Unit {
    override fun invoke() {
        activity.submitCorrection(activity.recognitionResults)
    }
}
