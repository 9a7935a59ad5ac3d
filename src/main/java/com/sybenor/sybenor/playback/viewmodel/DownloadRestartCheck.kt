/*
 * Receives a yes or no result as a Boolean-to-Unit callback and restarts one lesson's download
 * when the answer is yes. After checking for a download URL and enough free storage, it resets the
 * row's size, progress, pause icon and speed views. It then marks any stored task as in progress,
 * hands a newly built task to the downloader and reports a stats event tagged restart.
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

internal class DownloadRestartCheck(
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
        // A null or empty URL stops here with a toast, before any view or task state has changed.
        if (TextUtils.isEmpty(data.downloadUrl)) {
            ToastUtils.showToast("视频下载地址异常")
            return
        }
        // If the downloader's free storage figure is below data.size (for example 120 against
        // 150), a toast is shown and nothing starts; equal values pass.
        if (PlaybackDownloader.instance.getAvailableStorageMb() < data.size) {
            ToastUtils.showToast("磁盘空间不足")
            return
        }
        item.binding.sizeView.text = item.formatSizeOf(data.size)
        item.binding.sizeView.visibility = View.VISIBLE
        // Progress is reset to 0 so the bar starts empty, unlike the resume path, which leaves the
        // old value.
        item.binding.progressView.progress = 0
        item.binding.progressView.visibility = View.VISIBLE
        item.binding.imgStart.setPadding(SmartUtil.dp2px(14f), SmartUtil.dp2px(8f), SmartUtil.dp2px(7f), SmartUtil.dp2px(10f))
        item.binding.imgStart.setImageResource(R.drawable.download_btn_pause)
        // mark the item as downloading
        data.downloadState = 2
        // Only an entry already in downloadTasks is updated; if none exists for this lesson id,
        // the ?. call skips it and nothing is added.
        viewModel.downloadTasks[data.segmentLessonId]?.status = 2
        item.binding.speedView.text = "0K/S"
        item.binding.speedView.visibility = View.VISIBLE
        item.binding.stateView.visibility = View.GONE
        item.binding.stateView.text = ""
        // The task passed here is newly built, not the one held in downloadTasks, and the first
        // argument is false, as in the start path.
        PlaybackDownloader.instance.startDownload(
            false,
            PlaybackDownloadFragmentViewModel.createTask(viewModel, data)
        )
        // The last parameter tags this event as restart, which sets it apart from the start path's
        // otherwise identical report.
        StatsHelper.reportKibanaEvent(
            "m_2HZbxlSEZA",
            "o_qZUCOES1h5",
            true,
            params = *arrayOf(
                viewModel.productId.toString(),
                viewModel.segmentId.toString(),
                data.segmentLessonId.toString(),
                "restart"
            )
        )
    }
}
