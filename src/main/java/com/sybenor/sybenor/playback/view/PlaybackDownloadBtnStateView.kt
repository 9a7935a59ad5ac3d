/*
 * Shows the bulk download button of a playback lesson list, with its label, color and an estimated
 * size, and forwards clicks to a StateClickListener. The owner feeds it through setState,
 * setAllDownloadSize and setStateClick. The last State set decides what a click does, and
 * allDownloadSize is checked against PlaybackDownloader's free storage before any download or
 * resume. The layout is inflated into this view at construction, and the click handler is attached
 * once in init.
 */
package com.sybenor.sybenor.playback.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.PlaybackDownloadBtnStateViewBinding
import com.sybenor.sybenor.ext.getDrawableById
import com.sybenor.sybenor.playback.PlaybackDownloader
import com.sybenor.sybenor.utils.NetworkUtil
import java.math.RoundingMode
import java.text.DecimalFormat

class PlaybackDownloadBtnStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private val binding: PlaybackDownloadBtnStateViewBinding? = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.playback_download_btn_state_view, this, true
    )
    /**
     * Starts as ALL_DOWNLOAD, so a click before any setState asks for a full download.
     */
    private var currentState: State = State.ALL_DOWNLOAD
    private var stateClickListener: StateClickListener? = null
    /**
     * Size in MB, compared directly with getAvailableStorageMb and shown in G above 1024.
     */
    private var allDownloadSize: Long = 0
    private var segmentId = 0L
    private var productId = 0L

    init {
        binding?.downloadBtn?.setOnClickListener { onButtonClick(it) }
    }

    fun setSegmentId(segmentId: Long?) {
        // A null id is stored as 0.
        this.segmentId = segmentId ?: 0
    }

    fun setProductId(productId: Long?) {
        this.productId = productId ?: 0
    }

    /**
     * Every click is refused with a toast while offline, whatever the state.
     * CANCEL_LOAD_NOT_ENABLE matches no branch, so in that state a click does nothing.
     */
    private fun onButtonClick(button: View) {
        if (!NetworkUtil.isOnline()) {
            ToastUtils.show("网络无法连接,请检查您的网络")
            return
        }
        if (currentState == State.ALL_DOWNLOAD) {
            // Both download states refuse with a low-disk toast when the needed size exceeds free
            // storage, and call onDownload only otherwise.
            if (allDownloadSize > PlaybackDownloader.instance.getAvailableStorageMb()) {
                ToastUtils.show("磁盘空间不足")
            } else {
                stateClickListener?.onDownload()
            }
        } else if (currentState == State.ALL_DOWNLOAD_CONTINUE) {
            if (allDownloadSize > PlaybackDownloader.instance.getAvailableStorageMb()) {
                ToastUtils.show("磁盘空间不足")
            } else {
                stateClickListener?.onDownload()
            }
        } else if (currentState == State.ALL_PAUSE) {
            stateClickListener?.onPause()
        } else if (currentState == State.CANCEL_LOAD) {
            stateClickListener?.onCancel()
        }
    }

    /**
     * FLOOR with the pattern 0.# keeps at most one decimal, rounds down and drops a trailing .0:
     * 1.58 gives 1.5 and 1.07 gives 1.
     */
    private fun formatSize(number: Double): String {
        val df = DecimalFormat("0.#")
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number)
    }

    fun setAllDownloadSize(total: Long) {
        this.allDownloadSize = total
        val needSize: Double = total.toDouble()
        val downSize: String
        // Only sizes strictly above 1024 switch to G: 1536 shows 1.5G, 1100 shows 1G after
        // flooring, and 1024 itself stays 1024MB.
        downSize = if (needSize > 1024) {
            "预计需要" + formatSize(needSize / 1024) + "G"
        } else {
            "预计需要" + total + "MB"
        }
        binding?.needSizeView?.text = downSize
    }

    fun setState(state: State) {
        // A resumable download keeps its state instead of falling back to the initial one
        if (currentState == State.ALL_DOWNLOAD_CONTINUE && state == State.ALL_DOWNLOAD) {
            return
        }
        // Any other request, including ALL_DOWNLOAD from any other state, replaces the state and
        // redraws every part of the button for it.
        currentState = state
        when (state) {
            State.ALL_DOWNLOAD -> {
                binding?.downloadBtn?.background = getDrawableById(R.drawable.playback_bottom_download_bg)
                binding?.needSizeView?.visibility = View.VISIBLE
                binding?.statusView?.text = context.getString(R.string.download_all)
                binding?.statusView?.setTextColor(Color.parseColor("#FF342F"))
            }
            State.ALL_DOWNLOAD_CONTINUE -> {
                binding?.downloadBtn?.background = getDrawableById(R.drawable.playback_bottom_download_bg)
                binding?.needSizeView?.visibility = View.GONE
                binding?.statusView?.text = context.getString(R.string.download_continue)
                binding?.statusView?.setTextColor(Color.parseColor("#FF342F"))
            }
            State.ALL_PAUSE -> {
                binding?.downloadBtn?.background = getDrawableById(R.drawable.playback_bottom_download_bg)
                binding?.needSizeView?.visibility = View.GONE
                binding?.statusView?.text = context.getString(R.string.download_pause)
                binding?.statusView?.setTextColor(Color.parseColor("#FF342F"))
            }
            State.CANCEL_LOAD -> {
                binding?.downloadBtn?.background =
                    getDrawableById(R.drawable.playback_bottom_cancel_bg_selector)
                // The two cancel states share the selector background and text and differ only in
                // isActivated, which is true here and false in CANCEL_LOAD_NOT_ENABLE.
                binding?.downloadBtn?.isActivated = true
                binding?.needSizeView?.visibility = View.GONE
                binding?.statusView?.text = context.getString(R.string.download_cancel)
                binding?.statusView?.setTextColor(Color.parseColor("#FFFFFF"))
            }
            State.CANCEL_LOAD_NOT_ENABLE -> {
                binding?.downloadBtn?.background =
                    getDrawableById(R.drawable.playback_bottom_cancel_bg_selector)
                binding?.downloadBtn?.isActivated = false
                binding?.needSizeView?.visibility = View.GONE
                binding?.statusView?.text = context.getString(R.string.download_cancel)
                binding?.statusView?.setTextColor(Color.parseColor("#FFFFFF"))
            }
        }
    }

    fun setStateClick(onStateClick: StateClickListener) {
        stateClickListener = onStateClick
    }

    /**
     * onButtonClick calls these only after the online check, and calls onDownload only after the
     * storage check as well.
     */
    interface StateClickListener {
        fun onPause()
        fun onDownload()
        fun onCancel()
    }

    enum class State {
        ALL_DOWNLOAD, ALL_PAUSE, ALL_DOWNLOAD_CONTINUE, CANCEL_LOAD_NOT_ENABLE, CANCEL_LOAD
    }
}
