/*
 * Backs a list of video entries, showing each one's thumbnail and duration. addVideoList appends
 * items and refreshes the view. getView reuses rows through a ViewHolder kept in each row's tag.
 * It loads the thumbnail image from a file path without disk caching.
 */
package com.sybelio.library.takevideo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.sybelio.library.imageloader.ImageLoader
import com.sybelio.library.takevideo.R
import com.sybelio.library.takevideo.bean.VideoBean

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 视频选择
 */

class VideoSelectAdapter(private val mContext: Context) : BaseAdapter() {

    private val videoList = ArrayList<VideoBean>()
    /**
     * UTC keeps the millisecond duration from being shifted by the local zone offset, so 125000 ms
     * formats as "02:05".
     */
    private val mTimeFormat = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }

    fun addVideoList(videoList: List<VideoBean>) {
        // Appends to the current items rather than replacing them, so duplicates are kept.
        this.videoList.addAll(videoList)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return videoList.size
    }

    override fun getItem(position: Int): VideoBean? {
        // Returns null only when the list is empty; a position outside a non-empty list still
        // throws.
        return if (count > 0) videoList[position] else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val convert: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            viewHolder = ViewHolder()
            convert = LayoutInflater.from(mContext).inflate(R.layout.video_select_item_layout, null, false)!!.also {
                viewHolder.imageView = it.findViewById(R.id.videoConver)
                viewHolder.textView = it.findViewById(R.id.videoDuration)
                it.tag = viewHolder
            }
        } else {
            convert = convertView
            // Relies on the tag set when this row was first inflated.
            viewHolder = convert.tag as ViewHolder
        }
        val info = getItem(position)
        if (info != null) {
            ImageLoader.with(mContext)
                    .file(info.image)
                    .transform(CenterCrop())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(viewHolder.imageView)
            // The "mm" pattern wraps after 59 minutes, so an hour or longer is built by hand:
            // 3725000 ms gives 62 minutes and 5 seconds, shown as "62:05".
            viewHolder.textView!!.text = if (info.duration < 3600000) mTimeFormat.format(Date(info.duration))
                    else String.format(Locale.US, "%02d:%02d", info.duration / 60000, info.duration / 1000 % 60)
        }
        return convert
    }

    class ViewHolder {
        var imageView: ImageView? = null
        var textView: TextView? = null
    }
}
