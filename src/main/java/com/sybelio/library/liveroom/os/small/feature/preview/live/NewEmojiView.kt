/*
 * Shows emoji in a three-column chat board grid, and tapping one sends its text as a chat message
 * plus a second event. init inflates the board layout into this view and connects a
 * GridLayoutManager and the adapter. loadData asks EmojiHelper to load, and its callback builds
 * the ordered list and passes it to the adapter. The adapter swaps in the new list and rebinds
 * every cell, loading each image from a local resource or a URL.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.chat.ChatSendManager
import com.sybelio.library.liveroom.os.chat.EmojiHelper
import com.sybelio.library.liveroom.os.entity.EmojiData
import com.sybelio.library.liveroom.os.feature.danmuku.AvatarFrameSelectView
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class NewEmojiView : CourseRelativeLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    private var emojiRecyclerView: RecyclerView? = null
    private var mGridAdapter: EmojiGridApter? = null


    /**
     * Forwards to the adapter, and does nothing if init has not yet created it.
     */
    private fun setEmojiData(grids: List<EmojiData>) {
        mGridAdapter?.setGridData(grids)
    }

    override fun init(context: Context?) {
        super.init(context)
        // Because this view is passed as the root, the layout's children are attached here and
        // rootView is this view.
        val rootView = inflate(context, R.layout.live_os_small_new_emoji_chat_board, this)


        emojiRecyclerView = rootView.findViewById(R.id.emoji_recycler_view) as RecyclerView


        val layoutManager3 = GridLayoutManager(context, 3)
        emojiRecyclerView?.layoutManager = layoutManager3
        mGridAdapter = EmojiGridApter(context!!)
        emojiRecyclerView?.adapter = mGridAdapter

    }

    /**
     * The list is ordered as default entries 0–2, then every emojiMap value in the map's iteration
     * order, then default entries 3–5; for example, 4 map values give 10 cells.
     * defaultSmallEmojiList needs at least six entries, or subList throws
     * IndexOutOfBoundsException.
     */
    fun loadData() {
        EmojiHelper.loadData(object : EmojiHelper.Callback {
            override fun onEmojiDataLoaded() {

                val emojiDatas = ArrayList<EmojiData>()
                emojiDatas.addAll(EmojiHelper.defaultSmallEmojiList.subList(0,3))
                emojiDatas.addAll(EmojiHelper.emojiMap.values)
                emojiDatas.addAll(EmojiHelper.defaultSmallEmojiList.subList(3,6))
                setEmojiData(emojiDatas)
            }
        })
    }


    class EmojiGridApter(val context: Context) : RecyclerView.Adapter<EmojiGridHolder>() {
        private var gridList = ArrayList<EmojiData>()

        override fun getItemCount(): Int {
            return gridList.size

        }

        /**
         * Clears before adding, so calling loadData again replaces the cells instead of adding
         * duplicates.
         */
        fun setGridData(data: List<EmojiData>) {
            gridList.clear()
            gridList.addAll(data)
            notifyDataSetChanged()
        }

        /**
         * 点击头像框的回调
         */
        private var onAvatarFrameTap: AvatarFrameSelectView.OnAvatarFrameTap? = null
        fun setOnAvatarFrameTap(onAvatarFrameTap: AvatarFrameSelectView.OnAvatarFrameTap) {
            this.onAvatarFrameTap = onAvatarFrameTap
        }

        override fun onBindViewHolder(holder: EmojiGridHolder, position: Int) {
            val emojiData = gridList[position]

            // Clears any Glide request left on a recycled view, so an image still loading for an
            // earlier row cannot land in this cell.
            Glide.with(holder.imageView!!).clear(holder.imageView!!)

            // Uses the local resource only when url is null or empty and res is set; every other
            // case goes through loadURL.
            if (emojiData.url.isNullOrEmpty() && emojiData.res != null) {
                ImageSupport.setImageResource(holder.imageView, emojiData.res!!)
            } else {
                ImageSupport.loadURL(holder.imageView, emojiData.url, 0, 0)
            }
            // The listener captures this position's emojiData and is replaced on each rebind. It
            // sends a message built from the text under 60000 (an empty string if text is null),
            // then the raw, possibly null text under 70007.
            holder.imageView?.setOnClickListener {
                CourseMessageDispatch.withEvent().sendMessage(
                    CourseMessageEvent.SEND_CHAT,
                    ChatSendManager.DEFAULT.buildMsg(emojiData.text ?: "")
                )
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.CHAT_SEND_EMOJI, emojiData.text)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiGridHolder {

            // attachToRoot is false because RecyclerView adds the item view itself.
            return EmojiGridHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.live_os_small_new_emoji_chat_item, parent, false)
            )


        }
    }

    class EmojiGridHolder : RecyclerView.ViewHolder {
        var imageView: ImageView? = null

        constructor(itemView: View) : super(itemView) {
            // The item layout must contain an ImageView with this id, or the cast throws.
            imageView = itemView.findViewById(R.id.live_os_small_emoji_img) as ImageView

        }

    }
}
