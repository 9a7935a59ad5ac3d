/*
 * Holds the icon and label of one line row, looked up once for each inflated row view.
 */
package com.sybelio.library.liveroom.os.three.feature.control.switchline

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.R

class SwitchLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The icon's selected state marks the row of the active line.
     */
    val icon: ImageView = itemView.findViewById(R.id.icon)
    val text: TextView = itemView.findViewById(R.id.text)
}
