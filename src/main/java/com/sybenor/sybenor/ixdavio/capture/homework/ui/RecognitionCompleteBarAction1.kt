/*
 * Callback that opens the question editor on the given grading activity.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

internal class RecognitionCompleteBarAction1(private val activity: IxdavioMultiPageGradingActivity) : () -> Unit {
    override fun invoke() {
        activity.openQuestionEditor()
    }
}
