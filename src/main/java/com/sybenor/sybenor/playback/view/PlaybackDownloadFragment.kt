/*
 * Shows the playback download list and drives its bottom action button by observing the fragment
 * view model's LiveData in onViewCreated and mapping each value onto view visibility, texts and
 * button states. Progress and completion callbacks arrive from the PlaybackDownloader singleton
 * through ProgressListener. They find the matching row in currentLoadingItems when managerStatus
 * is true, or in items otherwise, update that row's downloadState, and forward the call to the
 * row's view holder when one is bound. Event 5020 from EventCenterManager pauses the model.
 * Listeners are registered in onCreate and onViewCreated and removed in onDestroy.
 */
package com.sybenor.sybenor.playback.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.databinding.PlaybackDownloadFragmentBinding
import com.sybenor.sybenor.playback.PlaybackDownloadActivity
import com.sybenor.sybenor.playback.PlaybackDownloader
import com.sybenor.sybenor.playback.model.PlaybackDownloadData
import com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadActivityViewModel
import com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel
import com.sybenor.sybenor.utils.NetworkUtil

/**
 * Listens both to the app-wide event center and to the downloader's per-lesson progress, so one
 * instance is registered with two separate sources.
 */
class PlaybackDownloadFragment : BaseFragment(), EventCenterManager.OnHandleEventListener,
    PlaybackDownloader.ProgressListener {

    /**
     * Set in onCreateView; every access goes through safe calls, so a missing binding turns UI
     * updates into no-ops.
     */
    private var binding: PlaybackDownloadFragmentBinding? = null
    /**
     * Scoped to this fragment, while activityViewModel is shared with the hosting activity and
     * outlives the fragment.
     */
    private val fragmentViewModel: PlaybackDownloadFragmentViewModel by viewModels()
    private val activityViewModel: PlaybackDownloadActivityViewModel by activityViewModels()

    /**
     * Besides looking up the row, this sets the matching model item's downloadState to 2. Only
     * rows that are currently laid out yield a holder, so the result may be null.
     */
    private fun findDownloadItem(segmentLessonId: Int): PlaybackDownloadFragmentViewModel.PlaybackDownloadItem? {
        var viewHolder: PlaybackDownloadFragmentViewModel.PlaybackDownloadItem? = null
        if (fragmentViewModel.managerStatus.value == true) {
            var position = -1
            // When several items share the id, the last matching index wins.
            for (i in 0 until fragmentViewModel.currentLoadingItems.size) {
                val item = fragmentViewModel.currentLoadingItems[i]
                if (segmentLessonId == item.segmentLessonId) {
                    item.downloadState = 2
                    position = i
                }
            }
            if (position != -1) {
                // findViewHolderForAdapterPosition returns null for rows that are off screen or
                // not yet laid out, and the as? cast gives null for other holder types.
                viewHolder =
                    (binding?.listLayout?.findViewHolderForAdapterPosition(position) as? PlaybackDownloadFragmentViewModel.PlaybackDownloadItem)
            }
        } else {
            // Falls back to positionMap's index when the scan finds no match. For example, if
            // positionMap maps id 7 to 3 and items holds no id 7, the holder at position 3 is
            // still looked up.
            var position = fragmentViewModel.positionMap?.get(segmentLessonId) ?: -1
            for (i in 0 until fragmentViewModel.items.size) {
                val item = fragmentViewModel.items[i]
                if (segmentLessonId == item.segmentLessonId) {
                    item.downloadState = 2
                    position = i
                }
            }
            if (position != -1) {
                viewHolder =
                    (binding?.listLayout?.findViewHolderForAdapterPosition(position) as? PlaybackDownloadFragmentViewModel.PlaybackDownloadItem)
            }
        }
        return viewHolder
    }

    // 观察者一些显示改变的操作----------------------------------------------------------------------------------

    private fun applySelectMode(isSelect: Boolean) {
        if (isSelect) {
            binding?.back?.visibility = View.GONE
            binding?.allChooseView?.visibility = View.VISIBLE
            binding?.downloadStateBtn?.setState(PlaybackDownloadBtnStateView.State.CANCEL_LOAD_NOT_ENABLE)
        } else {
            binding?.back?.visibility = View.VISIBLE
            binding?.allChooseView?.visibility = View.GONE
            // Leaving select mode resets the label, so a previous "取消全选" does not carry over.
            binding?.allChooseView?.text = "全选"
            binding?.downloadStateBtn?.setState(PlaybackDownloadBtnStateView.State.ALL_DOWNLOAD)
        }
    }

    private fun applyPageState(state: Int?) {
        // A null state is ignored. The branches are tested in order, and a value matching none of
        // the four leaves the views unchanged.
        state?.let {
            if (state == fragmentViewModel.status) {
                binding?.bottomLayout?.visibility = View.INVISIBLE
                binding?.managerView?.visibility = View.GONE
                binding?.emptyView?.visibility = View.VISIBLE
                binding?.emptyView?.setText(getString(R.string.download_course_empty))
                return
            } else if (state == fragmentViewModel.stateContent) {
                binding?.bottomLayout?.visibility = View.VISIBLE
                binding?.managerView?.visibility = View.VISIBLE
                binding?.emptyView?.visibility = View.GONE
                return
            } else if (state == fragmentViewModel.stateEmpty) {
                binding?.emptyView?.setText(getString(R.string.downloading_course_empty))
                binding?.allChooseView?.visibility = View.GONE
                binding?.bottomLayout?.visibility = View.INVISIBLE
                binding?.back?.visibility = View.GONE
                binding?.managerView?.visibility = View.VISIBLE
                binding?.emptyView?.visibility = View.VISIBLE
                return
            } else if (state == fragmentViewModel.stateNormal) {
                binding?.managerView?.visibility = View.VISIBLE
                binding?.bottomLayout?.visibility = View.VISIBLE
                binding?.back?.visibility = View.VISIBLE
                binding?.allChooseView?.visibility = View.GONE
                binding?.emptyView?.visibility = View.GONE
                return
            }
        }
    }

    private fun updateSelectAllButton(playbackDownloadItems: ArrayList<PlaybackDownloadData.PlaybackDownloadItemData>) {
        // Only an explicit false returns early; a null managerStatus falls through.
        if (fragmentViewModel.managerStatus.value == false) {
            return
        }
        if (playbackDownloadItems.isNotEmpty()) {
            // The label depends on whether every loading item is selected. With 3 loading items,
            // selecting 3 shows "取消全选", while selecting 2 shows "全选".
            if (playbackDownloadItems.size == fragmentViewModel.currentLoadingItems.size) {
                binding?.allChooseView?.text = "取消全选"
            } else {
                binding?.allChooseView?.text = "全选"
            }
            binding?.downloadStateBtn?.setState(PlaybackDownloadBtnStateView.State.CANCEL_LOAD)
        } else {
            if (fragmentViewModel.currentLoadingItems.size == 0) {
                // postValue defers the change, so applyPageState then runs through the stateLive
                // observer on the main thread.
                fragmentViewModel.stateLive.postValue(fragmentViewModel.stateEmpty)
            } else {
                binding?.allChooseView?.text = "全选"
                binding?.downloadStateBtn?.setState(PlaybackDownloadBtnStateView.State.CANCEL_LOAD_NOT_ENABLE)
            }
        }
    }

    private fun applyBtnState(state: PlaybackDownloadBtnStateView.State?) {
        state?.let { binding?.downloadStateBtn?.setState(state) }
    }

    private fun applyAllDownloadSize(allDownloadSize: Long) {
        binding?.downloadStateBtn?.setAllDownloadSize(allDownloadSize)
    }

    // 进度大小等变化---------------------------------------------------------------------------------------

    override fun onProgress(segmentLessonId: Int, offset: Long, total: Long, speed: Long) {
        // log has an empty body, so this line only builds the string.
        log("onProcess  segmentLessonId=$segmentLessonId speed=$speed")
        val viewHolder: PlaybackDownloadFragmentViewModel.PlaybackDownloadItem? =
            findDownloadItem(segmentLessonId)
        viewHolder?.onProgress(segmentLessonId, offset, total, speed)
    }

    override fun onComplete(segmentLessonId: Int, success: Boolean, msg: String) {
        log("onComplete  segmentLessonId=$segmentLessonId success=$success message=$msg")
        var viewHolder: PlaybackDownloadFragmentViewModel.PlaybackDownloadItem? = null
        // In manager mode only success changes the model, to state 4. A failure leaves
        // downloadState as it was.
        if (fragmentViewModel.managerStatus.value == true) {
            var position = -1
            for (i in 0 until fragmentViewModel.currentLoadingItems.size) {
                val item = fragmentViewModel.currentLoadingItems[i]
                if (segmentLessonId == item.segmentLessonId) {
                    if (success) {
                        item.downloadState = 4
                    }
                    position = i
                }
            }
            if (position != -1) {
                viewHolder =
                    (binding?.listLayout?.findViewHolderForAdapterPosition(position) as? PlaybackDownloadFragmentViewModel.PlaybackDownloadItem)
            }
        } else {
            var position = -1
            for (i in 0 until fragmentViewModel.items.size) {
                val item = fragmentViewModel.items[i]
                if (segmentLessonId == item.segmentLessonId) {
                    if (i != -1) {
                        viewHolder =
                            (binding?.listLayout?.findViewHolderForAdapterPosition(i) as? PlaybackDownloadFragmentViewModel.PlaybackDownloadItem)
                    }
                    // The model is updated here only when no holder is visible and the item is
                    // still in state 2. A visible holder gets onComplete below instead, so the
                    // state reaches the row when it is bound again.
                    if (viewHolder == null && item.downloadState == 2) {
                        if (success) {
                            item.downloadState = 4
                        } else if (msg == PlaybackDownloader.断网退出任务) {
                            item.downloadState = 3
                        } else if (NetworkUtil.isOnline()) {
                            item.downloadState = 5
                        } else {
                            item.downloadState = 3
                        }
                    }
                    position = i
                }
            }
            log("onComplete  position=$position viewHolder == null")
        }
        // The holder is told even when the model was left unchanged, and a null holder skips the
        // view update.
        viewHolder?.onComplete(segmentLessonId, success, msg)
    }

    fun log(content: String) {
        if (PlaybackDownloader.isDebug()) {

        }
    }

    // BaseFragment----------------------------------------------------------------------------------

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 5020: event that marks the downloads as paused
        EventCenterManager.addEventListener(
            5020,
            this
        )
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root itself; the
        // return inside apply exits onCreateView.
        DataBindingUtil.inflate<PlaybackDownloadFragmentBinding>(
            inflater, R.layout.playback_download_fragment, container, false
        ).apply {
            binding = this
            // 50: binding variable id of the view model
            setVariable(50, fragmentViewModel)
            lifecycleOwner = this@PlaybackDownloadFragment

            return root
        }
    }

    @Override
    override fun onDestroy() {
        super.onDestroy()
        EventCenterManager.deleteEventListener(
            5020,
            this
        )
        // Clears the singleton's progress listener so it stops calling back into this fragment
        // once it is destroyed.
        PlaybackDownloader.instance.setLoadProcessListener(null)
    }

    override fun onHandleEvent(event: EventCenterManager.EventMessage?) {
        if (event != null && event.mEvent == 5020) {
            // Only event 5020 is acted on; null or other events are ignored.
            fragmentViewModel.markPaused()
        }
    }

    @Override
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the permission state is rechecked after the user returns from
        // another screen.
        PlaybackDownloader.instance.checkPermissionGranted()
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ids are copied from the activity-scoped model before reload() runs and before they
        // are passed to downloadStateBtn.
        fragmentViewModel.productId = activityViewModel.fileSize
        fragmentViewModel.segmentId = activityViewModel.downloadedBytes

        // Registered before reload(), so progress reported while the list loads already reaches
        // this fragment.
        PlaybackDownloader.instance.setLoadProcessListener(this)

        fragmentViewModel.reload()

        binding?.downloadStateBtn?.setProductId(fragmentViewModel.productId)
        binding?.downloadStateBtn?.setSegmentId(fragmentViewModel.segmentId)

        // The observers are added after reload(), but LiveData hands each new observer its latest
        // value once the view lifecycle is active, so values set during reload still reach the
        // views.
        fragmentViewModel.managerStatus.observe(
            viewLifecycleOwner
        ) { isSelect -> applySelectMode(isSelect) }
        fragmentViewModel.stateLive.observe(
            viewLifecycleOwner
        ) { state -> applyPageState(state) }
        fragmentViewModel.selectCancelList.observe(
            viewLifecycleOwner
        ) { playbackDownloadItems ->
            updateSelectAllButton(
                playbackDownloadItems
            )
        }
        fragmentViewModel.btnState.observe(
            viewLifecycleOwner
        ) { state -> applyBtnState(state) }
        fragmentViewModel.totalDataSizeHint.observe(
            viewLifecycleOwner
        ) { allDownloadSize -> applyAllDownloadSize(allDownloadSize) }

        binding?.downloadStateBtn?.setStateClick(object :
            PlaybackDownloadBtnStateView.StateClickListener {
            override fun onPause() {
                // The button switches to ALL_DOWNLOAD_CONTINUE right away, before pauseAll() runs,
                // without waiting for downloads to stop.
                binding?.downloadStateBtn?.setState(PlaybackDownloadBtnStateView.State.ALL_DOWNLOAD_CONTINUE)
                fragmentViewModel.pauseAll()
            }

            override fun onCancel() {
                // Selected items are deleted only when the dialog is confirmed; the dialog's own
                // cancel does nothing.
                val dialog = PlaybackDownloadDialog.newInstance("确认取消下载吗？")
                dialog.setListener(object : PlaybackDownloadDialog.DownloadDialogListener {
                    override fun onConfirm() {
                        fragmentViewModel.deleteSelected()
                    }

                    override fun onCancel() {
                    }
                })
                dialog.show(childFragmentManager, "PlaybackDownloadDialog")
            }

            override fun onDownload() {
                // The cast requires the fragment to be hosted by PlaybackDownloadActivity.
                // downloadAll() runs and the button switches to ALL_PAUSE only when the callback
                // reports true; otherwise the button state stays as it was.
                PlaybackDownloader.instance
                    .checkPermissionAndDownload(requireActivity() as PlaybackDownloadActivity) { value: Boolean ->
                        if (value) {
                            fragmentViewModel.downloadAll()
                            binding?.downloadStateBtn?.setState(PlaybackDownloadBtnStateView.State.ALL_PAUSE)
                        }
                    }
            }
        })
    }

}
