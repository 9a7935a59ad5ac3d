/*
 * Holds the tick icon and label of one list row. The adapters in these views set the icon's
 * selected state and the label text on each bind.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.R

/**
 * 线路item视图
 */
class SwitchLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.icon)

    val text: TextView = itemView.findViewById(R.id.text)
}
