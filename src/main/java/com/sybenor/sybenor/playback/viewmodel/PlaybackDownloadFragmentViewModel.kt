/*
 * Drives a download list of lesson recordings: a RecyclerView adapter whose rows show each
 * lesson's download state and send start and pause requests to PlaybackDownloader, plus LiveData
 * that the screen observes for loading, empty and button states. Each row keeps an integer
 * downloadState (0 idle, 2 downloading, 3 paused, 4 finished, 5 stopped, as the branches treat
 * them). Clicks and downloader callbacks change that number and then notify the adapter, and
 * binding a row acts on the number, so binding a state-2 row starts its download and binding a
 * state-3 or 5 row stops it. Rows live in items; in manager mode the downloading or paused ones
 * are copied into currentLoadingItems, which the adapter shows instead, and the rows selected
 * there gather in selectCancelList for bulk delete. downloadTasks holds the stored task for each
 * segmentLessonId, and the rows read and update its status and total size.
 */
package com.sybenor.sybenor.playback.viewmodel

import android.text.TextUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.util.SmartUtil
import com.sybelio.download.CacheResource
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.PlaybackDownloadItemBinding
import com.sybenor.sybenor.databinding.PlaybackDownloadItemTeacherItemBinding
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.playback.PlaybackDownloadActivity
import com.sybenor.sybenor.playback.PlaybackDownloader
import com.sybenor.sybenor.playback.model.PlaybackDownloadData
import com.sybenor.sybenor.playback.model.PlaybackDownloadData.PlaybackDownloadItemData
import com.sybenor.sybenor.playback.view.PlaybackDownloadBtnStateView.State
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.NetworkUtil
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import entity.DownloadRoomData
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlin.jvm.internal.Ref
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * The row holders are inner classes, so they read and change this model's lists, maps and LiveData
 * directly rather than through callbacks.
 */
class PlaybackDownloadFragmentViewModel : BaseViewModel() {

    /**
     * Row holder that also receives download callbacks. itemPosition, managerStatus and data
     * describe the row it was last bound to, and onProgress and onComplete check incoming
     * callbacks against them.
     */
    inner class PlaybackDownloadItem(val binding: PlaybackDownloadItemBinding) : RecyclerView.ViewHolder(binding.root), PlaybackDownloader.ProgressListener {

        /**
         * Adapter position at the last bind, used by onDownloadClick to refresh just this row; it
         * is -1 until bind runs.
         */
        var itemPosition: Int = -1
        var managerStatus: Boolean = false
        lateinit var data: PlaybackDownloadData.PlaybackDownloadItemData
        /**
         * Nested teacher adapter that reads data whenever it counts or binds, so it must not be
         * used before bind has set the lateinit data. A null teacherList gives zero rows, and a
         * position past the end of the list binds nothing.
         */
        val teacherAdapter: RecyclerView.Adapter<PlaybackDownloadTeacherItem> by lazy {
            object : RecyclerView.Adapter<PlaybackDownloadTeacherItem>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaybackDownloadTeacherItem {
                    return PlaybackDownloadTeacherItem(PlaybackDownloadItemTeacherItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                }

                override fun onBindViewHolder(holder: PlaybackDownloadTeacherItem, position: Int) {
                    data.teacherList?.getOrNull(position)?.let {
                        holder.bind(it)
                    }
                }

                override fun getItemCount(): Int = data.teacherList?.size ?: 0
            }
        }

        /**
         * The position, mode and row are stored first because the click listeners and the progress
         * callbacks read those fields later. The when block then both draws the state and acts on
         * it, so rebinding a row can start or stop its download.
         */
        fun bind(position: Int, data: PlaybackDownloadData.PlaybackDownloadItemData, managerStatus: Boolean) = binding.run {
            this@PlaybackDownloadItem.itemPosition = position
            this@PlaybackDownloadItem.managerStatus = managerStatus
            this@PlaybackDownloadItem.data = data
            log("notify  position=${position} downloadState=${data.downloadState} segmentLessonId =${this@PlaybackDownloadItem.data.segmentLessonId}")
            checkedView.isActivated = data.isChecked
            checkedView.setOnClickListener {
                onItemCheckClick(data, this@PlaybackDownloadFragmentViewModel, it)
            }
            binding.sizeView.text = formatSize(data.size)
            // Downloaded amount for this lesson. The state 3 and state 2 branches turn it into a
            // percentage of the stored task's total.
            val downloadedKbSize = PlaybackDownloader.instance.getDownloadedSizeKb(toTask(data))
            log("segmentLessonId= ${data.segmentLessonId} downloadSize = ${downloadedKbSize} downloadState=${data.downloadState}")
            when (data.downloadState) {
                // Not downloaded: progress is hidden and reset, and the plain download button is
                // shown.
                0 -> {
                    binding.speedView.visibility = View.GONE
                    binding.progressView.visibility = View.INVISIBLE
                    binding.stateView.visibility = View.GONE
                    binding.stateView.text = ""
                    binding.progressView.progress = 0
                    imgStart.setPadding(0, 0, 0, 0)
                    imgStart.setImageResource(R.drawable.download_btn_normal)
                }
                // Stopped state: the pause label is shown with the plain button, and the
                // downloader is told to stop the task on every bind.
                5 -> {
                    binding.sizeView.visibility = View.VISIBLE
                    binding.speedView.visibility = View.GONE
                    binding.stateView.visibility = View.VISIBLE
                    binding.progressView.progress = 0
                    binding.progressView.visibility = View.GONE
                    imgStart.setPadding(0, 0, 0, 0)
                    imgStart.setImageResource(R.drawable.download_btn_normal)
                    binding.sizeView.text = formatSize(data.size)
                    binding.stateView.text = "暂停下载"
                    PlaybackDownloader.instance.stopTask(toTask(data))
                }
                // Paused: the last progress is kept when both the downloaded amount and the stored
                // total are known. The padded restart button is shown, and the task is stopped
                // again on each bind.
                3 -> {

                    binding.sizeView.visibility = View.VISIBLE
                    binding.speedView.visibility = View.GONE
                    binding.stateView.visibility = View.VISIBLE
                    // This is zero when no stored task exists for the lesson, which sends the row
                    // to the 0% branch.
                    val template = downloadTasks[data.segmentLessonId]?.getTotalSize() ?: 0L;
                    if (downloadedKbSize > 0 && template > 0) {
                        updateProgress(downloadedKbSize, template)
                    } else {
                        binding.progressView.progress = 0
                        binding.progressView.visibility = View.VISIBLE
                    }
                    imgStart.setPadding(SmartUtil.dp2px(14f), SmartUtil.dp2px(8f), SmartUtil.dp2px(7f), SmartUtil.dp2px(10f))

                    imgStart.setImageResource(R.drawable.download_btn_re_start)
                    binding.sizeView.text = formatSize(data.size)
                    binding.stateView.text = "暂停下载"

                    PlaybackDownloader.instance.stopTask(toTask(data))
                }
                // Downloading: this is where a clicked download actually starts, because
                // onDownloadClick only sets state 2 and notifies this row.
                2 -> {
                    // A row with no URL is moved to state 5 in memory and a toast is shown instead
                    // of starting. The size text set above stays as it is.
                    if (TextUtils.isEmpty(data.downloadUrl)) {
                        data.downloadState = 5;
                        binding.progressView.visibility = View.GONE
                        imgStart.setPadding(0, 0, 0, 0)
                        imgStart.setImageResource(R.drawable.download_btn_normal)
                        ToastUtils.showToast("视频下载地址异常")
                    } else {
                        imgStart.setPadding(SmartUtil.dp2px(14f), SmartUtil.dp2px(8f), SmartUtil.dp2px(7f), SmartUtil.dp2px(10f))

                        imgStart.setImageResource(R.drawable.download_btn_pause)
                        val template = downloadTasks[data.segmentLessonId]?.getTotalSize() ?: 0L;
                        if (downloadedKbSize > 0 && template > 0) {
                            updateProgress(downloadedKbSize, template)
                        } else {
                            binding.progressView.progress = 0
                            binding.progressView.visibility = View.VISIBLE
                        }
                        binding.speedView.text = "0K/S"
                        binding.speedView.visibility = View.VISIBLE
                        binding.stateView.visibility = View.GONE
                        binding.stateView.text = ""
                        // A lesson that already has a stored task starts with shouldRefreshCache
                        // true; a lesson that is new to this screen passes false.
                        val shouldRefreshCache = downloadTasks.containsKey(data.segmentLessonId)
                        PlaybackDownloader.instance.startDownload(shouldRefreshCache, toTask(data))
                    }
                }
                // Finished: the plain button is shown with no progress and the saved-to-album
                // label.
                4 -> {
                    binding.speedView.visibility = View.GONE
                    binding.progressView.visibility = View.INVISIBLE
                    binding.sizeView.text = formatSize(data.size)
                    binding.stateView.visibility = View.VISIBLE
                    binding.stateView.text = "已下载到相册"
                    imgStart.setPadding(0, 0, 0, 0)
                    imgStart.setImageResource(R.drawable.download_btn_normal)
                }
            }
            // The click listener is attached again on each bind so that it captures this bind's
            // data object.
            bindClick(data)
        }

        /**
         * States 0, 3, 4 and 5 all ask for permission first. Once it is granted they set state 2
         * and notify this row, so bind starts the download. If the view has no
         * PlaybackDownloadActivity, nothing happens. State 2 pauses in place instead.
         */
        fun onDownloadClick(data: PlaybackDownloadItemData, item: PlaybackDownloadItem, model: PlaybackDownloadFragmentViewModel, v: View) {
            when (data.downloadState) {
                0 -> {
                    val activity: PlaybackDownloadActivity? = ActivityUtils2.findActivity(v) as PlaybackDownloadActivity?
                    activity?.let {
                        PlaybackDownloader.instance.checkPermissionAndDownload(it) {
                            data.downloadState = 2
                            model.adapter.notifyItemChanged(item.itemPosition)
                        }
                    }
                }
                3, 5 -> {
                    val activity: PlaybackDownloadActivity? = ActivityUtils2.findActivity(v) as PlaybackDownloadActivity?
                    activity?.let {
                        PlaybackDownloader.instance.checkPermissionAndDownload(it) {
                            data.downloadState = 2
                            model.adapter.notifyItemChanged(item.itemPosition)
                        }
                    }
                }
                4 -> {
                    val activity: PlaybackDownloadActivity? = ActivityUtils2.findActivity(v) as PlaybackDownloadActivity?
                    activity?.let {
                        PlaybackDownloader.instance.checkPermissionAndDownload(it) {
                            data.downloadState = 2
                            model.adapter.notifyItemChanged(item.itemPosition)
                        }
                    }
                }
                // Pause: the row's views are updated directly without a rebind, the row and its
                // stored task are both marked 3, and then the task is stopped.
                2 -> {
                    item.binding.sizeView.text = item.formatSize(data.size)
                    item.binding.sizeView.visibility = View.VISIBLE
                    item.binding.speedView.visibility = View.GONE
                    item.binding.stateView.visibility = View.VISIBLE
                    item.binding.stateView.text = "暂停下载"
                    item.binding.imgStart.setPadding(SmartUtil.dp2px(14f), SmartUtil.dp2px(8f), SmartUtil.dp2px(7f), SmartUtil.dp2px(10f))
                    item.binding.imgStart.setImageResource(R.drawable.download_btn_re_start)
                    data.downloadState = 3
                    model.downloadTasks[data.segmentLessonId]?.setStatus(3)

                    // Outside manager mode the main button goes back to its download-all state.
                    if (!item.managerStatus) {
                        model.btnState.postValue(State.ALL_DOWNLOAD)
                    }
                    PlaybackDownloader.instance.stopTask(model.toTask(data))
                }
            }
        }

        private fun bindClick(data: PlaybackDownloadItemData) = binding.run {
            binding.imgStart.setOnClickListener {
                onDownloadClick(data, this@PlaybackDownloadItem, this@PlaybackDownloadFragmentViewModel, it)
            }
        }


        /**
         * Toggles the selection and mirrors it in selectCancelList. The same list object is posted
         * again so that observers hear of the in-place change.
         */
        private fun onItemCheckClick(data: PlaybackDownloadItemData, model: PlaybackDownloadFragmentViewModel, v: View) {
            data.isChecked = !data.isChecked
            v.isActivated = data.isChecked
            if (data.isChecked) {
                model.selectCancelList.value?.add(data)
            } else {
                model.selectCancelList.value?.remove(data)
            }
            model.selectCancelList.postValue(model.selectCancelList.value)
        }


        /**
         * The percentage uses integer math: 512 of 2048 gives 25. A zero or negative input, or a
         * downloadSize equal to totalSize, leaves the bar as it is, so this method never shows
         * 100.
         */
        private fun updateProgress(downloadSize: Long, totalSize: Long) {
            if (totalSize > 0 && downloadSize > 0 && totalSize != downloadSize) {
                val progress = (downloadSize * 100 / totalSize).toInt()
                binding.progressView.progress = progress
                binding.progressView.visibility = View.VISIBLE
            }
        }

        /** The size text of the row, as formatSize gives it (for the download checks). */
        internal fun formatSizeOf(size: Long) = formatSize(size)

        // size is in MB; above 1024 it is shown in G
        private fun formatSize(size: Long) = when {
            // Zero or negative sizes give an empty string. 1536 MB shows as 1.5G, and 2000 MB
            // shows as 1.9G because the decimal format floors to one digit.
            size > 0L -> when {
                size > 1024L -> "${formatDecimal(size / 1024.0)}G"
                else -> "${size}MB"
            }
            else -> ""
        }


        /**
         * Created on first use and then reused by later calls from this holder.
         */
        private var decimalFormat: DecimalFormat? = null

        /**
         * The pattern 0.# with FLOOR rounding drops a trailing zero and truncates, so 1.0 prints
         * as 1 and 1.99 prints as 1.9.
         */
        private fun formatDecimal(number: Double): String {
            if (decimalFormat == null) {
                decimalFormat = DecimalFormat("0.#")
                decimalFormat!!.roundingMode = RoundingMode.FLOOR
            }
            return decimalFormat?.format(number) ?: ""
        }


        /**
         * Callbacks for another lesson are ignored here. While the stored task still has no total,
         * the first reported total is written into it and into the downloader, and later binds use
         * it as the progress denominator.
         */
        override fun onProgress(segmentLessonId: Int, download: Long, total: Long, speed: Long) {
            log("onProcess position=${itemPosition} downloadState=${data.downloadState} mData.segmentLessonId =${data.segmentLessonId}")
            if (segmentLessonId != data.segmentLessonId) {
                log("onProcess segmentLessonId != mData.segmentLessonId not current item nam")
                return
            }
            val task = downloadTasks[data.segmentLessonId]
            if (task != null && task.getTotalSize() == 0L) {
                downloadTasks[data.segmentLessonId]?.setTotalSize(total)
                PlaybackDownloader.instance.updateTotalSize(data.segmentLessonId, total)
            }
            // Views update only for a positive speed, so a zero-speed callback leaves the row
            // unchanged. A speed of 1536 becomes 1.5MB/S, and 800 stays 800KB/S.
            if (speed > 0) {
                val speedString = if (speed >= 1024) {
                    "${formatDecimal(speed / 1024.0)}MB/S"
                } else {
                    "${speed}KB/S"
                }
                binding.speedView.text = speedString
                binding.speedView.visibility = View.VISIBLE
                binding.stateView.visibility = View.GONE
                updateProgress(download, total)
                binding.imgStart.setPadding(SmartUtil.dp2px(14f), SmartUtil.dp2px(8f), SmartUtil.dp2px(7f), SmartUtil.dp2px(10f))
                binding.imgStart.setImageResource(R.drawable.download_btn_pause)

            }
        }


        /**
         * Ends a download. For another lesson it only updates the matching state-2 rows and stored
         * tasks in memory. For this row's lesson it also redraws the views, and in manager mode it
         * drops finished rows from the manager lists and redraws the whole list.
         */
        override fun onComplete(segmentLessonId: Int, success: Boolean, message: String) {
            log(("onComplete segmentLessonId=${segmentLessonId} " +
                    " mData.segmentLessonId=${data.segmentLessonId}" +
                    " position=${itemPosition}" +
                    " success=${success}" +
                    " message=${message} "))
            // This is posted on every completion outside manager mode, whichever lesson finished.
            if (!managerStatus) {
                btnState.postValue(State.ALL_DOWNLOAD)
            }
            if (segmentLessonId != data.segmentLessonId) {
                log("onComplete segmentLessonId=${segmentLessonId} not current item name=${data.segmentLessonName} position=${itemPosition}")
                items.forEach {
                    // Outcomes map as follows: success gives 4, the downloader's network-exit
                    // message or being offline gives 3, and any other failure while online gives
                    // 5.
                    if (it.segmentLessonId == segmentLessonId && it.downloadState == 2) {
                        if (success) {
                            it.downloadState = 4
                            downloadTasks[segmentLessonId]?.setStatus(4)
                        } else if (message == PlaybackDownloader.断网退出任务) {
                            it.downloadState = 3
                            downloadTasks[segmentLessonId]?.setStatus(3)
                        } else if (NetworkUtil.isOnline()) {
                            it.downloadState = 5
                            downloadTasks[segmentLessonId]?.setStatus(5)
                        } else {
                            it.downloadState = 3
                            downloadTasks[segmentLessonId]?.setStatus(3)
                        }
                    }
                }
            } else {
                // Speed is hidden first. Then every row in items with this lesson is updated, and
                // that row drives this holder's views.
                binding.speedView.visibility = View.GONE;
                items.forEach {
                    if (it.segmentLessonId == data.segmentLessonId) {
                        when {
                            success -> {
                                binding.progressView.visibility = View.INVISIBLE
                                it.downloadState = 4
                                downloadTasks[segmentLessonId]?.setStatus(4)
                                binding.sizeView.text = formatSize(it.size)
                                binding.stateView.visibility = View.VISIBLE
                                binding.speedView.visibility = View.GONE
                                binding.stateView.text = "已下载到相册"
                                binding.progressView.progress = 0
                                binding.imgStart.setPadding(0, 0, 0, 0)
                                binding.imgStart.setImageResource(R.drawable.download_btn_normal)
                            }
                            // A network exit pauses only a row that was downloading or paused;
                            // rows in other states keep their state and views.
                            message == PlaybackDownloader.断网退出任务 -> {
                                if (it.downloadState == 2 || it.downloadState == 3) {
                                    it.downloadState = 3
                                    downloadTasks[segmentLessonId]?.setStatus(3)
                                    binding.sizeView.text = formatSize(it.size)
                                    binding.stateView.visibility = View.VISIBLE
                                    binding.stateView.text = "暂停下载"
                                    binding.speedView.visibility = View.GONE
                                }
                            }
                            else -> {
                                binding.progressView.visibility = View.INVISIBLE
                                binding.sizeView.visibility = View.VISIBLE
                                binding.stateView.text = ""
                                binding.imgStart.setPadding(0, 0, 0, 0)
                                binding.imgStart.setImageResource(R.drawable.download_btn_normal)
                                // Other failures: online with under 100 MB free becomes a pause
                                // with a toast, online otherwise becomes state 5 with a toast, and
                                // offline becomes a pause. Rows in any other state become 5 with a
                                // failure label.
                                if (it.downloadState == 2 || it.downloadState == 3 || it.downloadState == 5) {
                                    if (NetworkUtil.isOnline()) {
                                        if (PlaybackDownloader.instance.getAvailableStorageMb() < 100) {
                                            ToastUtils.showToast("磁盘空间不足")
                                            binding.sizeView.text = formatSize(it.size)
                                            binding.stateView.visibility = View.VISIBLE
                                            binding.speedView.visibility = View.GONE
                                            binding.stateView.text = "暂停下载"
                                            binding.progressView.visibility = View.VISIBLE
                                            binding.imgStart.setPadding(SmartUtil.dp2px(14f), SmartUtil.dp2px(8f), SmartUtil.dp2px(7f), SmartUtil.dp2px(10f))
                                            binding.imgStart.setImageResource(R.drawable.download_btn_re_start)
                                            it.downloadState = 3
                                            downloadTasks[segmentLessonId]?.setStatus(3)
                                        } else {
                                            ToastUtils.showToast("下载失败")
                                            it.downloadState = 5
                                            downloadTasks[segmentLessonId]?.setStatus(5)
                                        }
                                    } else {
                                        PlaybackDownloader.instance.isOnMobileNetwork()
                                        binding.sizeView.text = formatSize(it.size)
                                        binding.stateView.visibility = View.VISIBLE
                                        binding.stateView.text = "暂停下载"
                                        binding.speedView.visibility = View.GONE
                                        binding.progressView.visibility = View.VISIBLE
                                        binding.imgStart.setPadding(SmartUtil.dp2px(14f), SmartUtil.dp2px(8f), SmartUtil.dp2px(7f), SmartUtil.dp2px(10f))

                                        binding.imgStart.setImageResource(R.drawable.download_btn_re_start)
                                        it.downloadState = 3
                                        downloadTasks[segmentLessonId]?.setStatus(3)
                                    }
                                } else {
                                    binding.sizeView.text = formatSize(it.size)
                                    binding.stateView.visibility = View.VISIBLE
                                    binding.stateView.text = "下载失败"
                                    binding.speedView.visibility = View.GONE
                                    it.downloadState = 5
                                    downloadTasks[segmentLessonId]?.setStatus(5)
                                }

                            }
                        }
                    }
                }
                // Rows that just reached state 4 are removed from both manager lists through
                // iterators, which allows removal during the walk. The full notify is needed
                // because the positions shift.
                if (managerStatus) {
                    currentLoadingItems.let {
                        it.iterator().let {
                            while (it.hasNext()) {
                                val data = it.next()
                                if (data.segmentLessonId == segmentLessonId && data.downloadState == 4) {
                                    it.remove()
                                }
                            }
                        }
                    }
                    selectCancelList.value?.let {
                        it.iterator().let {
                            while (it.hasNext()) {
                                val data = it.next()
                                if (data.segmentLessonId == segmentLessonId && data.downloadState == 4) {
                                    it.remove()
                                }
                            }
                        }
                    }
                    selectCancelList.postValue(selectCancelList.value)
                    adapter.notifyDataSetChanged()
                }
            }
        }

        /**
         * Holds one teacher entry; bind only stores it and sets no views.
         */
        inner class PlaybackDownloadTeacherItem(val binding: PlaybackDownloadItemTeacherItemBinding) : RecyclerView.ViewHolder(binding.root) {

            var managerStatus: Boolean = false
            lateinit var data: PlaybackDownloadData.PlaybackDownloadItemData.Teacher

            fun bind(data: PlaybackDownloadData.PlaybackDownloadItemData.Teacher) = this@PlaybackDownloadTeacherItem.run {
                this@PlaybackDownloadTeacherItem.data = data
            }

        }
    }

    fun log(content: String) {
        // output is disabled; only the debug flag is queried
        PlaybackDownloader.isDebug()
    }

    lateinit var mActivityViewModel: PlaybackDownloadActivityViewModel

    val status = 0;
    /**
     * Maps segmentLessonId to its index in the last list given to refreshList. It is created at
     * the first refresh and afterwards only added to.
     */
    var positionMap: ArrayMap<Int, Int>? = null;
    /**
     * refreshList stamps segmentId and productId onto every row, and reload and the stats events
     * pass them on.
     */
    var segmentId: Long = 0;
    var productId: Long = 0;

    /**
     * Set true by onRefresh and set back to false when loadList finishes.
     */
    var isRefreshing = MutableLiveData<Boolean>();

    /**
     * Carries the page state codes stateContent, stateEmpty and stateNormal.
     */
    val stateLive by lazy {
        MutableLiveData<Int>()
    }


    /**
     * Starts true, so the loading view shows until a load posts false.
     */
    val showLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply {
            value = true
        }
    }




    /**
     * True while manager mode is on. The adapter reads it on every count and bind to choose its
     * list.
     */
    val managerStatus by lazy {
        MutableLiveData<Boolean>().apply {
            value = false
        }
    }

    /**
     * Main button state. It stays null until a row or refreshList posts a value.
     */
    var btnState = MutableLiveData<State?>(null)

    /**
     * Sum of row sizes in MB, posted by refreshList.
     */
    val totalDataSizeHint by lazy {
        MutableLiveData<Long>().apply {
            value = 0L
        }
    }
    /**
     * All rows of the current list, rebuilt by refreshList.
     */
    val items by lazy {
        ArrayList<PlaybackDownloadItemData>()
    }
    /**
     * Manager-mode rows: a copy of the rows in state 2 or 3, taken when manager mode starts and
     * emptied when it ends.
     */
    val currentLoadingItems by lazy {
        ArrayList<PlaybackDownloadItemData>()
    }

    /**
     * Stored task for each segmentLessonId. loadList replaces it with an empty map, and
     * deleteSelected removes entries.
     */
    var downloadTasks: HashMap<Int, DownloadRoomData> = HashMap()

    /**
     * Rows selected for deletion in manager mode. Changes are made in place, and then the same
     * list is posted again.
     */
    val selectCancelList by lazy {
        MutableLiveData<ArrayList<PlaybackDownloadData.PlaybackDownloadItemData>>().apply {
            value = arrayListOf()
        }
    }

    // in manager mode only the items that are downloading or paused are listed
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazy {
        // The position indexes whichever list managerStatus selects. Every mode switch must
        // therefore be followed by notifyDataSetChanged before the next bind, or the positions
        // would point into the wrong list.
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return PlaybackDownloadItem(PlaybackDownloadItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val isManager = managerStatus.value == true
                val list = if (isManager) currentLoadingItems else items
                (holder as? PlaybackDownloadItem)?.bind(position, list[position], isManager)
                // the row's texts (date, time, title, size) are bound from the holder, as PlaybackDownloadAdapter does
                (holder as? PlaybackDownloadItem)?.binding?.setVariable(51, holder)
                (holder as? PlaybackDownloadItem)?.binding?.executePendingBindings()
            }

            override fun getItemCount(): Int =
                if (managerStatus.value == true) currentLoadingItems.size else items.size
        }
    }

    /**
     * Only shows the loading view; no load starts here.
     */
    fun onResume() {
        showLoading.postValue(true)
    }


    /**
     * In manager mode the back button leaves that mode and clears all selections. Otherwise it
     * closes the activity found from the view and then asks CacheResource for a resource through a
     * new PlaybackDownloadCacheObserver.
     */
    fun onBackClick(v: View) {
        if (managerStatus.value == true) {
            managerStatus.value = false
            items.forEach { item ->
                item.isChecked = false
            }
            selectCancelList.value?.clear()
            currentLoadingItems.clear()
            stateLive.postValue(stateNormal)
            adapter.notifyDataSetChanged()
        } else {
            val activity: ComponentActivity? = ActivityUtils2.findComponentActivity(v)
            activity?.onBackPressed()
            CacheResource.getInstance().getCacheResource(PlaybackDownloadCacheObserver(), "https://alifei05.cfp.cn/creative/vcg/800/new/VCG211147957933.jpg");
        }
    }

    /**
     * Toggles manager mode, and a null value becomes false. On entry currentLoadingItems is filled
     * without being cleared first, so this relies on every exit (here and in onBackClick) clearing
     * it, or rows would be listed twice.
     */
    fun onManageClick(v: View) {
        managerStatus.value = managerStatus.value?.not() ?: false
        if (managerStatus.value == true) {
            items.forEach {
                when (it.downloadState) {
                    2, 3 -> currentLoadingItems.add(it)
                }
            }
            // With no downloading or paused row, the page shows its empty state.
            if (currentLoadingItems.size == 0) {
                stateLive.postValue(stateEmpty);
            }

            StatsHelper.reportKibanaEvent("m_2HZbxlSEZA", "o_bROhfXgk8E", true, params = *arrayOf(productId.toString(), segmentId.toString()))
        } else {
            // On leaving, checks and selections are cleared only when something was selected.
            if (!selectCancelList.value.isNullOrEmpty()) {
                selectCancelList.value?.let {
                    items.forEach { item ->
                        item.isChecked = false
                    }
                    it.clear()
                }
            }
            currentLoadingItems.clear();
            stateLive.postValue(stateNormal)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * reset does no work, so a refresh is a reload with isRefreshing set.
     */
    fun onRefresh(v: RefreshLayout) {
        isRefreshing.value = true
        reset()
        reload()
    }

    /**
     * Values posted to stateLive.
     */
    val stateContent = 1;
    val stateEmpty = 2;
    val stateNormal = 3;

    /**
     * Cycles the selection: an empty selection becomes all manager rows, a partial one (for
     * example 1 of 3) also becomes all 3, and a full one becomes none.
     */
    fun onSelectAllClick(v: View) {
        selectCancelList.value?.let {
            if (it.isEmpty()) {
                it.addAll(currentLoadingItems)

                currentLoadingItems.forEach {
                    it.isChecked = true
                }
            } else if (it.size < currentLoadingItems.size) {
                it.clear()
                it.addAll(currentLoadingItems)

                currentLoadingItems.forEach {
                    it.isChecked = true
                }
            } else {
                it.clear()
                currentLoadingItems.forEach {
                    it.isChecked = false
                }
            }
        }
        adapter.notifyDataSetChanged()
        selectCancelList.postValue(selectCancelList.value)
    }

    companion object {
        /** A fresh task snapshot of the row (see toTask). */
        internal fun createTask(viewModel: PlaybackDownloadFragmentViewModel, data: PlaybackDownloadItemData) =
            viewModel.toTask(data)
    }

    /**
     * Builds a new task from the row's current fields and the logged-in student id. It carries no
     * total size, so size comparisons use the entries in downloadTasks instead.
     */
    private fun toTask(it: PlaybackDownloadItemData) = DownloadRoomData().also { task ->
        task.setDownloadUrl(it.downloadUrl);
        task.setStatus(it.downloadState);
        task.setCourseId(it.courseId);
        task.setSegmentLessonId(it.segmentLessonId)
        task.setSegmentLessonName(it.segmentLessonName);
        task.setSegmentId(it.segmentId);
        task.setProductId(it.productId)
        task.setStudentId(LoginUtils.getStudentId())
    }

    /**
     * Marks downloading rows as paused in memory and asks the downloader to stop every download of
     * this segment and product. The stored task statuses in downloadTasks are left as they are.
     */
    fun pauseAll() {
        items.forEach {
            if (it.downloadState == 2) {
                it.downloadState = 3
            }
        }
        PlaybackDownloader.instance.stopProductDownloads(segmentId, productId)
        adapter.notifyDataSetChanged()
    }

    /**
     * Makes the same in-memory change as pauseAll but stops nothing in the downloader.
     */
    fun markPaused() {
        items.forEach {
            if (it.downloadState == 2) {
                it.downloadState = 3
            }
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * Starts every row that has a URL, whatever its state, with shouldRefreshCache false. A toast
     * shows once for each row without a URL, and the stats event is sent for every row. The final
     * notify rebinds those state-2 rows, and their bind calls startDownload again.
     */
    fun downloadAll() {
        items.forEach {
            if (TextUtils.isEmpty(it.downloadUrl)) {
                ToastUtils.showToast("视频下载地址异常")
            } else {
                it.downloadState = 2
                val task = toTask(it)
                PlaybackDownloader.instance.startDownload(false, task)
            }
            StatsHelper.reportKibanaEvent("m_2HZbxlSEZA", "o_5MIQ6YrLAa", true, params = *arrayOf(it.productId.toString(), it.segmentId.toString(), it.segmentLessonId.toString()))
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Resets each selected row, and any row in items with the same lesson, to state 0. It drops
     * the stored task and cache and removes the row from the manager list. The lesson ids go to
     * deleteSegments in one call after the loop.
     */
    fun deleteSelected() {
        selectCancelList.value?.let {
            val ids = ArrayList<Int>()
            it.forEach {
                it.downloadState = 0
                it.isChecked = false

                this@PlaybackDownloadFragmentViewModel.downloadTasks.remove(it.segmentLessonId)

                ids.add(it.segmentLessonId)
                items.forEach { data ->
                    if (data.segmentLessonId == it.segmentLessonId) {
                        data.downloadState = 0
                    }
                }
                PlaybackDownloader.instance.removeDownloadTaskAndCache(it.segmentLessonId)
                currentLoadingItems.remove(it)
            }
            PlaybackDownloader.instance.deleteSegments(ids)

            adapter.notifyDataSetChanged()

            it.clear()
        }
        selectCancelList.postValue(selectCancelList.value)
    }

    /**
     * Offline, it shows a toast and hides loading without loading anything. Online, it rebuilds
     * the list inside launchInViewModel from the downloader's cached tasks for this segment and
     * product, then picks the normal or empty page and ends the refresh.
     */
    private fun loadList(segmentId: Long, productId: Long) {
        if (!NetworkUtil.isOnline()) {
            ToastUtils.showToast("网络无法连接,请检查您的网络")
            showLoading.postValue(false)
        } else {
            launchInViewModel({

                val download = PlaybackDownloadData().apply {
                    segmentLessonBeans = ArrayList<PlaybackDownloadItemData>()
                }
                // downloadTasks is replaced with an empty map and not filled here, so refreshList
                // keeps each row's state as read from task.status.
                downloadTasks = HashMap()
                val cachedDownloadTasks: Map<Int, DownloadRoomData>? = PlaybackDownloader.instance.getCachedDownloadTasks(segmentId, productId)
                if (cachedDownloadTasks != null && !cachedDownloadTasks.isEmpty()) {
                    for (segmentLessonId in cachedDownloadTasks.keys) {
                        val task = cachedDownloadTasks[segmentLessonId]
                        if (task != null) {
                            val itemData = PlaybackDownloadItemData()
                            itemData.segmentId = task.getSegmentId()
                            itemData.productId = productId
                            itemData.downloadState = task.status
                            itemData.courseId = task.getCourseId()
                            itemData.downloadUrl = task.getDownloadUrl()
                            itemData.segmentLessonId = task.getSegmentLessonId()
                            itemData.segmentLessonName = task.getSegmentLessonName()
                            // total size is kept in KB, the item shows MB
                            itemData.size = task.getTotalSize() / 1024
                            // The size above uses integer division: 204800 KB gives 200, and 1000
                            // KB gives 0, which formatSize shows as an empty string.
                            download.segmentLessonBeans?.add(itemData)
                        }
                    }
                }
                refreshList(download)
                showLoading.postValue(false);
                if (!download.segmentLessonBeans.isNullOrEmpty()) {
                    stateLive.postValue(stateNormal)
                } else {
                    stateLive.postValue(stateEmpty)
                }
                isRefreshing.postValue(false)
            })
        }

    }

    /** The segment's download list and its stored tasks (GetList's IO step). */
    internal suspend fun loadSegment(
        tmpList: Ref.ObjectRef<RespBody<XueError, PlaybackDownloadData>>,
        segmentId: Long,
        productId: Long
    ) {
        // Stores the response in tmpList, so applySegment, which reads tmpList.element, must run
        // after this has set it.
        tmpList.element = loadDownloadListResponse(this, segmentId, productId)
    }

    /** Shows the list GetList's IO step loaded (its main-thread step). */
    internal suspend fun applySegment(
        tmpList: Ref.ObjectRef<RespBody<XueError, PlaybackDownloadData>>,
        productId: Long,
        segmentId: Long
    ) {
        // Takes productId before segmentId, the reverse of loadSegment, and passes the two on in
        // that order.
        handleDownloadListResponse(this, productId, segmentId, tmpList.element)
    }

    fun reload() {
        // The segment's download list (download/list.vpage), each lesson in its stored task's state: GetList. loadList
        // rebuilt only the stored tasks, so a segment with none showed the manager's empty page and no lesson.
        launchInViewModel({ getList(segmentId, productId) })
    }

    /**
     * Replaces items with the given list, and a null list empties it. It overlays each row's state
     * from downloadTasks where a task exists, stamps this model's segment and product ids, and
     * posts the total size.
     */
    internal fun refreshList(playbackDownloadListData: PlaybackDownloadData?) {
        items.clear()
        val size: Int = playbackDownloadListData?.segmentLessonBeans?.size ?: 0;
        if (positionMap == null) {
            positionMap = ArrayMap(size)
        }
        // Stays true only if every row is in state 2, and also for an empty or null list; in that
        // case the main button is posted as ALL_PAUSE.
        var allComplate = true;
        val source = playbackDownloadListData?.segmentLessonBeans?.let {
            it.forEachIndexed { index, data ->
                if (!downloadTasks.isEmpty() && downloadTasks.containsKey(data.segmentLessonId)) {
                    val task = downloadTasks[data.segmentLessonId]
                    data.downloadState = task?.status ?: 0
                }
                if (data.downloadState != 2) {
                    allComplate = false;
                }
                data.apply {
                    this.segmentId = this@PlaybackDownloadFragmentViewModel.segmentId;
                    this.productId = this@PlaybackDownloadFragmentViewModel.productId;
                }
                items.add(data)
                // The index comes from this list. positionMap is not cleared, so ids from earlier
                // lists keep their old entries.
                positionMap?.put(data.segmentLessonId, index)
            }
            it
        }?.sumOf {
            it.size
        } ?: 0L;
        if (allComplate) {
            btnState.postValue(State.ALL_PAUSE)
        }
        totalDataSizeHint.postValue(source)
        adapter.notifyDataSetChanged()
    }

    private fun reset() {

    }

    override fun onCleared() {
        super.onCleared()
    }


}
