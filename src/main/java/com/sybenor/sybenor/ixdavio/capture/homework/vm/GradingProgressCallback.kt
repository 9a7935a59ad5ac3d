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
        // Destructuring follows the pair's order: total first, then completed.
        val (total, completed) = model.gradingPoller.countProgress(progressResults)
        model.gradingProgress.postValue(
            GradingProgress(
                completedQuestions = completed,
                totalQuestions = total,
                results = progressResults,
            ),
        )
    }
}
