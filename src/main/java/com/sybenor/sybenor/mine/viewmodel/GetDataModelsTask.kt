/*
 * Runs the view model's models-data fetch and returns its result unchanged.
 */
package com.sybenor.sybenor.mine.viewmodel

suspend fun MainMineTabFragmentViewModel.getDataModelsTask() = fetchModelsData()
