/*
 * Recognizes every path in its own coroutine on Dispatchers.Default. Each finished page posts its
 * result and a completed-of-total pair, then refreshes step progress. awaitAll returns the results
 * in path order, not finish order.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.vm

import app.ixdavio.preview.PipelineConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Runs multi-page recognition in parallel, posting incremental results as each page completes.
 */
internal suspend fun CoroutineScope.recognizeMultiPageResults(
    paths: List<String>,
    model: IxdavioGradingPipelineViewModel,
    config: PipelineConfig,
): List<IxdavioGradingPipelineViewModel.PageRecognitionResult> {
    return paths.mapIndexed { index, path ->
        async(Dispatchers.Default) {
            val result = model.recognizeSinglePage(index, path, config)
            model.multiPagePartialResult.postValue(result)
            // The shared atomic counter rises by one per finished page, so the posted counts
            // follow finish order rather than page index.
            model.multiPageRecognitionProgress.postValue(
                Pair(model.multiPageCompletedCount.incrementAndGet(), paths.size),
            )
            model.refreshStepProgress()
            result
        }
    }.awaitAll()
}
