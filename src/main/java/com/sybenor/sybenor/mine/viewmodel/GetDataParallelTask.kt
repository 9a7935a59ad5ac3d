package com.sybenor.sybenor.mine.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Starts the three requests concurrently, then waits for each in order.
suspend fun CoroutineScope.loadAllData(model: MainMineTabFragmentViewModel) {
    val infoJob = async { model.fetchInfoData() }
    val functionJob = async { model.fetchFunctionData() }
    val modelsJob = async { model.fetchModelsData() }
    // Awaiting in order still takes as long as the slowest request, not the sum of all three.
    infoJob.await()
    functionJob.await()
    modelsJob.await()
}
