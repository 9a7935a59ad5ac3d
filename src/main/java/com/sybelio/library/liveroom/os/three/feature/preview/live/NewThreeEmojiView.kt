/*
 * Shows the emojis in a three-column grid inside a course layout and turns a tap on any emoji into
 * chat events. init inflates the board and attaches EmojiGridApter. A caller then invokes
 * loadData, whose EmojiHelper callback builds the ordered list and passes it through setEmojiData
 * to the adapter. The adapter binds each cell from a local resource or a URL and dispatches two
 * CourseMessageDispatch events when the cell is clicked. loadData must come after init, because
 * the list reaches the grid only through the adapter created there.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.live

import android.content.Context
import android.text.TextUtils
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

class NewThreeEmojiView : CourseRelativeLayout {
    private var emojiRecyclerView: RecyclerView? = null
    private var mGridAdapter: EmojiGridApter? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Called by the CourseRelativeLayout base. It inflates the board into this view and attaches a
     * 3-span grid with a new adapter. The context must be non-null here, because the adapter
     * creation asserts it.
     */
    override fun init(context: Context?) {
        super.init(context)

        val view: View = View.inflate(context, R.layout.live_os_three_new_emoji_chat_board, this)
        emojiRecyclerView = view.findViewById(R.id.emoji_recycler_view)

        val layoutManager = GridLayoutManager(context, 3)
        emojiRecyclerView?.setLayoutManager(layoutManager)
        mGridAdapter = EmojiGridApter(context!!)
        emojiRecyclerView?.setAdapter(mGridAdapter)
    }

    /**
     * Nothing shows until EmojiHelper reports that loading is done, because the list is built only
     * inside the callback. The two subList calls need defaultThreeEmojiList to hold at least six
     * entries. With exactly six, the grid shows defaults 0–2, then every loaded emoji, then
     * defaults 3–5.
     */
    fun loadData() {
        EmojiHelper.loadData(object : EmojiHelper.Callback {
            override fun onEmojiDataLoaded() {
                // First three defaults, then the loaded emojis, then the remaining defaults
                val emojiDataList = ArrayList<EmojiData>()
                var childEmoji = EmojiHelper.defaultThreeEmojiList.subList(0, 3)
                emojiDataList.addAll(childEmoji)
                val subEmojiList = EmojiHelper.emojiMap.values
                emojiDataList.addAll(subEmojiList)
                childEmoji = EmojiHelper.defaultThreeEmojiList.subList(3, 6)
                emojiDataList.addAll(childEmoji)
                setEmojiData(emojiDataList)
            }
        })
    }

    private fun setEmojiData(gridDataList: List<EmojiData>) {
        mGridAdapter?.setGridData(gridDataList)
    }

    class EmojiGridApter(val context: Context) :
        RecyclerView.Adapter<EmojiGridHolder>() {
        /**
         * The adapter keeps its own copy of the items. setGridData replaces it wholesale, so later
         * changes to the caller's list do not reach the grid.
         */
        private val gridList = ArrayList<EmojiData>()

        private var onAvatarFrameTap: AvatarFrameSelectView.OnAvatarFrameTap? = null

        override fun getItemCount(): Int {
            return gridList.size;
        }

        fun setGridData(list: List<EmojiData>) {
            gridList.clear()
            gridList.addAll(list)
            notifyDataSetChanged()
        }

        fun setOnAvatarFrameTap(avatarFrameTap: AvatarFrameSelectView.OnAvatarFrameTap) {
            this@EmojiGridApter.onAvatarFrameTap = avatarFrameTap
        }

        override fun onBindViewHolder(
            holder: EmojiGridHolder,
            position: Int
        ) {
            val emojiData = gridList.get(position)
            // Clears any image request left on a recycled cell, so an older URL load cannot
            // overwrite the image bound here.
            Glide.with(holder.imageView!!).clear(holder.imageView!!)
            // The local resource is used only when url is empty and res is set. Otherwise the URL
            // is loaded, even if it is empty and res is null.
            if (TextUtils.isEmpty(emojiData.url) && emojiData.res != null) {
                ImageSupport.setImageResource(
                    holder.imageView, emojiData.res!!
                )
            } else {
                ImageSupport.loadURL(
                    holder.imageView, emojiData.url, 0, 0
                )
            }

            // The listener captures this position's emojiData, so rebinding a recycled holder
            // swaps in the new item. A tap first sends a chat message built from the text, using
            // an empty string when the text is null. It then sends a second event carrying the raw
            // text, which may be null.
            holder.imageView?.setOnClickListener {
                CourseMessageDispatch.withEvent()
                    .sendMessage(CourseMessageEvent.SEND_CHAT, ChatSendManager.DEFAULT.buildMsg(emojiData.text ?: ""))
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.CHAT_SEND_EMOJI, emojiData.text)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): EmojiGridHolder {
            val view: View = LayoutInflater.from(context).inflate(
                R.layout.live_os_three_new_emoji_chat_item,
                parent,
                false
            )
            return EmojiGridHolder(view)
        }
    }

    class EmojiGridHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView? = null

        init {
            imageView =
                itemView.findViewById(R.id.live_os_three_emoji_img)
        }
    }
}
