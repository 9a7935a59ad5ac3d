/*
 * Pages through answer images: each item inflates an image layout and loads one URL from images
 * through ImageSupport, with one page per list entry.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.support.image.ImageSupport

class ImagePagerAdapter : RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter; the caller must trigger a refresh.
     */
    var images: List<String> = ArrayList()

    override fun getItemCount() = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.live_os_three_bpen_item_image_view, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // The position indexes images directly, so the count and the bound list must come from the
        // same list.
        ImageSupport.loadURL(holder.imageView, images[position], 0, 0)
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
    }
}
