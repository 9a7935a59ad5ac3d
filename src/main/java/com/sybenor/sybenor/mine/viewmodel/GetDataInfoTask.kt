/*
 * Runs the view model's info-data fetch and returns its result unchanged.
 */
package com.sybenor.sybenor.mine.viewmodel

suspend fun MainMineTabFragmentViewModel.getDataInfoTask() = fetchInfoData()
