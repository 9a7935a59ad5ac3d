/*
 * Receives a yes or no result as a Boolean-to-Unit callback and resumes one lesson's download when
 * the answer is yes. It uses the same URL and storage checks and the same view updates as restart
 * and start, but it leaves the progress value untouched. It passes true to the downloader and
 * sends no stats event.
 */
package com.sybenor.sybenor.playback.viewmodel

import android.text.TextUtils
import android.view.View
import com.scwang.smart.refresh.layout.util.SmartUtil
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.playback.PlaybackDownloader
import com.sybenor.sybenor.playback.model.PlaybackDownloadData
import kotlin.jvm.functions.Function1

internal class DownloadResumeCheck(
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
        // A toast is shown and the method returns when free storage is below data.size; equal
        // values pass.
        if (PlaybackDownloader.instance.getAvailableStorageMb() < data.size) {
            ToastUtils.showToast("磁盘空间不足")
            return
        }
        item.binding.sizeView.visibility = View.VISIBLE
        item.binding.sizeView.text = item.formatSizeOf(data.size)
        // The bar is made visible without resetting its progress, so a resumed item goes on
        // showing how far it had got.
        item.binding.progressView.visibility = View.VISIBLE
        item.binding.imgStart.setPadding(SmartUtil.dp2px(14f), SmartUtil.dp2px(8f), SmartUtil.dp2px(7f), SmartUtil.dp2px(10f))
        item.binding.imgStart.setImageResource(R.drawable.download_btn_pause)
        // mark the item as downloading
        data.downloadState = 2
        // This sets status 2 only on a task already held in downloadTasks; with no entry for this
        // id, nothing changes there.
        viewModel.downloadTasks[data.segmentLessonId]?.status = 2
        item.binding.speedView.text = "0K/S"
        item.binding.speedView.visibility = View.VISIBLE
        item.binding.stateView.visibility = View.GONE
        item.binding.stateView.text = ""
        // The first argument is true here, while start and restart both pass false. The task is
        // built fresh from the view model and the data.
        PlaybackDownloader.instance.startDownload(
            true,
            PlaybackDownloadFragmentViewModel.createTask(viewModel, data)
        )
    }
}
