package com.sybenor.sybenor.ixdavio.capture.homework.vm

import app.ixdavio.preview.GradingProgress
import app.ixdavio.preview.QuestionCorrectItemVO as GradingResultItem

/**
 * Grading progress callback: counts finished questions and posts the progress to the UI.
 */
internal class GradingProgressCallback(
    private val model: IxdavioGradingPipelineViewModel,
) : (List<GradingResultItem>) -> Unit {
    override fun invoke(progressResults: List<GradingResultItem>) {
        // Destructuring follows the pair's order: completed first, then total.
        val (completed, total) = model.gradingPoller.countCompleted(progressResults)
        model.gradingProgress.postValue(
            GradingProgress(
                completedCount = completed,
                totalCount = total,
                results = progressResults,
            ),
        )
    }
}
