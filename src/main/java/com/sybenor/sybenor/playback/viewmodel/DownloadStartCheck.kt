/*
 * Receives a yes or no result as a Boolean-to-Unit callback and starts a first download for one
 * lesson when the answer is yes. After checking the URL and free storage, it resets the row's
 * views and builds a task. It stores that task in downloadTasks before handing the same instance
 * to the downloader, then reports a stats event tagged start.
 */
package com.sybenor.sybenor.playback.viewmodel

import android.text.TextUtils
import android.view.View
import com.scwang.smart.refresh.layout.util.SmartUtil
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.playback.PlaybackDownloader
import com.sybenor.sybenor.playback.model.PlaybackDownloadData
import kotlin.jvm.functions.Function1

internal class DownloadStartCheck(
    private val data: PlaybackDownloadData.PlaybackDownloadItemData,
    private val item: PlaybackDownloadFragmentViewModel.PlaybackDownloadItem,
    private val viewModel: PlaybackDownloadFragmentViewModel
) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        startDownloadAfterCheck(p1)
    }

    fun startDownloadAfterCheck(canDownload: Boolean) {
        if (!canDownload) {
            return
        }
        if (TextUtils.isEmpty(data.downloadUrl)) {
            ToastUtils.showToast("视频下载地址异常")
            return
        }
        // If free storage is below data.size the method stops with a toast; for example, 50 free
        // against 80 needed stops it.
        if (PlaybackDownloader.instance.getAvailableStorageMb() < data.size) {
            ToastUtils.showToast("磁盘空间不足")
            return
        }
        item.binding.sizeView.text = item.formatSizeOf(data.size)
        item.binding.sizeView.visibility = View.VISIBLE
        item.binding.imgStart.setPadding(SmartUtil.dp2px(14f), SmartUtil.dp2px(8f), SmartUtil.dp2px(7f), SmartUtil.dp2px(10f))
        item.binding.imgStart.setImageResource(R.drawable.download_btn_pause)
        // The bar starts at 0 because this is a first download for the row.
        item.binding.progressView.progress = 0
        item.binding.progressView.visibility = View.VISIBLE
        // mark the item as downloading
        data.downloadState = 2
        // Unlike restart and resume, this path puts the created task into downloadTasks, replacing
        // any entry with the same lesson id. The downloader gets that same instance, so later
        // status changes made through the map reach it.
        val task = PlaybackDownloadFragmentViewModel.createTask(viewModel, data)
        viewModel.downloadTasks.put(data.segmentLessonId, task)
        // The lookup runs right after the put, so it always finds the new task and sets its
        // status.
        viewModel.downloadTasks[data.segmentLessonId]?.status = 2
        item.binding.speedView.text = "0K/S"
        item.binding.speedView.visibility = View.VISIBLE
        item.binding.stateView.visibility = View.GONE
        item.binding.stateView.text = ""
        PlaybackDownloader.instance.startDownload(
            false,
            task
        )
        // This has the same event ids as restart; the final parameter, start, tells the two apart.
        StatsHelper.reportKibanaEvent(
            "m_2HZbxlSEZA",
            "o_qZUCOES1h5",
            true,
            params = *arrayOf(
                viewModel.productId.toString(),
                viewModel.segmentId.toString(),
                data.segmentLessonId.toString(),
                "start"
            )
        )
    }
}
