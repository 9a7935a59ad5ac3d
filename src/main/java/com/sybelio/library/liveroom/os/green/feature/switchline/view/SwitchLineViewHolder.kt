/*
 * Caches a switch-line row's selection icon and label, looked up once by id. The adapters set the
 * label text and the icon's selected state when binding.
 */
package com.sybelio.library.liveroom.os.green.feature.switchline.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.R

class SwitchLineViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.icon)
    val text: TextView = itemView.findViewById(R.id.text)
}
