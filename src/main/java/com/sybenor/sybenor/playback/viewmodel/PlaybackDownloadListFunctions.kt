/*
 * Fetches a segment's downloadable lessons and applies the response to the view model.
 * loadDownloadListResponse requests the list from the API. When the view model holds no download
 * tasks yet, it also fills downloadTasks from the local repository, keyed by segmentLessonId.
 * handleDownloadListResponse takes that response and updates the loading, refresh, list and
 * page-state LiveData fields.
 */
package com.sybenor.sybenor.playback.viewmodel

import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.playback.model.PlaybackDownloadData
import com.sybenor.sybenor.playback.repo.PlaybackDownloadApi
import com.sybenor.sybenor.playback.repo.PlaybackDownloadRepository
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

internal suspend fun loadDownloadListResponse(
    viewModel: PlaybackDownloadFragmentViewModel,
    segmentId: Long,
    productId: Long
): RespBody<XueError, PlaybackDownloadData> {
    // The API request is made first, and its response is returned whether or not local tasks are
    // loaded.
    val downloadInfoList = PlaybackDownloadApi.getDownloadList(segmentId, productId)
    // restore locally stored download tasks only once
    if (viewModel.downloadTasks.isEmpty()) {
        val downloadList =
            PlaybackDownloadRepository.getDownloadsBySegment(segmentId, productId)
        downloadList.forEach { roomData ->
            viewModel.downloadTasks.put(roomData.segmentLessonId, roomData)
        }
    }
    return downloadInfoList
}

internal suspend fun handleDownloadListResponse(
    viewModel: PlaybackDownloadFragmentViewModel,
    productId: Long,
    segmentId: Long,
    downloadInfoList: RespBody<XueError, PlaybackDownloadData>?
) {
    // A null response, or success other than true, takes the error branch. A successful response
    // whose result is null leaves the loading and refresh flags unchanged.
    if (downloadInfoList?.success == true) {
        downloadInfoList?.result?.let { downloadData ->
            viewModel.showLoading.postValue(false)
            // isRefreshing is set through value, which LiveData allows only on the main thread,
            // while the other fields are posted.
            viewModel.isRefreshing.value = false
            viewModel.refreshList(downloadData)
            // The stats event is sent only when the refreshed list holds at least one item.
            if (viewModel.items.isNotEmpty()) {
                StatsHelper.reportKibanaEvent(
                    "m_2HZbxlSEZA",
                    "o_JculV0q4NY",
                    true,
                    params = *arrayOf(
                        productId.toString(),
                        segmentId.toString()
                    )
                )
            }
            // An empty refreshed list shows the same status state that the error branch uses.
            viewModel.stateLive.postValue(
                if (viewModel.items.isNullOrEmpty()) {
                    viewModel.status
                } else {
                    viewModel.stateContent
                }
            )
        }
    } else {
        // A toast appears only for an error with a non-null message; loading, refresh and page
        // state are reset either way.
        downloadInfoList?.error?.let { error ->
            error.mErrorMessage?.let { ToastUtils.showToast(it) }
        }
        viewModel.showLoading.postValue(false)
        viewModel.isRefreshing.value = false
        viewModel.stateLive.postValue(viewModel.status)
    }
}
