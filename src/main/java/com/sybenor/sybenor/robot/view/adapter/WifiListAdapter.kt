/*
 * Shows WifiInfo entries in a RecyclerView through ListAdapter, which diffs each submitted list
 * against the current one using WifiDiffCallback. onCreateViewHolder inflates a row and gives the
 * holder the caller's click callback, and onBindViewHolder looks up the item at the position and
 * passes it to bind, which fills the name, optional band label, signal icon and lock icon. Rows
 * are matched by bssid, and a matched row is rebound only when WifiInfo's equals reports a
 * difference.
 */
package com.sybenor.sybenor.robot.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.robot.model.WifiInfo
import com.sybenor.sybenor.widget.FakeBoldTextView

/**
 * The caller supplies click handling; each row reports the WifiInfo it was last bound to.
 */
class WifiListAdapter(private val onItemClick: (WifiInfo) -> Unit):
    ListAdapter<WifiInfo, WifiListAdapter.WifiViewHolder>(WifiDiffCallback()) {

    override fun onBindViewHolder(holder: WifiViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return WifiViewHolder(inflater.inflate(R.layout.robot_wifi_item, parent, false), onItemClick)
    }

    class WifiViewHolder(itemView: View, private val onItemClick: (WifiInfo) -> Unit) : RecyclerView.ViewHolder(itemView) {
        private val wifiIcon: AppCompatImageView = itemView.findViewById(R.id.wifiIcon)
        private val wifiName: FakeBoldTextView = itemView.findViewById(R.id.wifiName)
        private val frequencyText: FakeBoldTextView = itemView.findViewById(R.id.frequencyText)
        private val signalIcon: AppCompatImageView = itemView.findViewById(R.id.signalIcon)
        private val lockIcon: AppCompatImageView = itemView.findViewById(R.id.lockIcon)

        private fun handleClick(wifiInfo: WifiInfo) {
            onItemClick(wifiInfo)
        }

        /**
         * Each view is set on every call, with both branches of each choice covered, because a
         * recycled holder still shows whatever the previous item set.
         */
        fun bind(wifiInfo: WifiInfo) {
            wifiName.text = wifiInfo.ssid

            val label = wifiInfo.bandLabel
            // An empty bandLabel hides the label with GONE, so it takes no layout space.
            if (label.isNotEmpty()) {
                frequencyText.text = label
                frequencyText.visibility = View.VISIBLE
            } else {
                frequencyText.visibility = View.GONE
            }

            signalIcon.setImageResource(getSignalIcon(wifiInfo.signalBars))
            lockIcon.visibility = if (wifiInfo.isSecured) View.VISIBLE else View.GONE

            // The listener is replaced on each bind, so a recycled row reports the item it now
            // shows.
            itemView.setOnClickListener {
                handleClick(wifiInfo)
            }
        }

        private fun getSignalIcon(signalLevel: Int): Int {
            return android.R.drawable.ic_menu_sort_by_size
        }
    }

    private class WifiDiffCallback : DiffUtil.ItemCallback<WifiInfo>() {
        override fun areItemsTheSame(oldItem: WifiInfo, newItem: WifiInfo): Boolean {
            // Identity is bssid, so two networks with the same ssid but different bssid are
            // separate rows, while a changed ssid under the same bssid keeps its row.
            return oldItem.bssid == newItem.bssid
        }

        override fun areContentsTheSame(oldItem: WifiInfo, newItem: WifiInfo): Boolean {
            // Any difference that WifiInfo's equals detects, such as a changed signalBars or
            // bandLabel, makes DiffUtil rebind that row.
            return oldItem == newItem
        }
    }
}
