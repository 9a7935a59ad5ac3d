/*
 * A scrolling bubble that shows danmaku choices as labels and reports which one the user tapped.
 * The init block inflates the layout, finds the LabelsView and attaches the click listener, so
 * taps work as soon as the view exists. initLabels fills the labels with each item's content text,
 * and a tap is passed to the OnLabelTap set through setOnLabelTap.
 */
package com.sybelio.library.liveroom.os.feature.danmuku

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ScrollView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.feature.danmuku.data.DanmuItem
import com.sybelio.library.liveroom.os.feature.danmuku.widget.LabelsView

/**
 * @description:
 *    弹幕选择气泡View
 */
class DanmuSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ScrollView(context, attrs) {
    interface OnLabelTap {
        fun onTap(label: DanmuItem)
    }

    private var mDanmuLabels: LabelsView? = null
    private var mDanmuList: ArrayList<DanmuItem>? = null
    private var mOnLabelTap: OnLabelTap? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_os_common_danmu_select_view, this)
        mDanmuLabels = findViewById(R.id.labels_view)
        // The clicked label's data is cast back to DanmuItem; any other type, or no registered
        // listener, makes the tap a no-op.
        mDanmuLabels?.setOnLabelClickListener { _, data, _ ->
            (data as? DanmuItem)?.let {
                mOnLabelTap?.onTap(it)
            }
        }
    }

    fun initLabels(danmuList: List<DanmuItem>){
        // Labels are built once: after a non-empty list is stored, later calls return early, while
        // an empty first list leaves the next call free to fill them.
        if (!mDanmuList.isNullOrEmpty()) {
            return
        }

        mDanmuList = ArrayList()
        mDanmuList?.addAll(danmuList)
        mDanmuLabels?.setLabels(mDanmuList) { _, i, s -> s?.content ?: "" }
    }

    fun setOnLabelTap(onLabelTap: OnLabelTap) {
        this.mOnLabelTap = onLabelTap
    }
}
