/*
 * Runs the view model's function-data fetch and returns its result unchanged.
 */
package com.sybenor.sybenor.mine.viewmodel

suspend fun MainMineTabFragmentViewModel.getDataFunctionTask() = fetchFunctionData()
