/*
 * Lays out every default small emoji as a fixed 48dp tile in a three-column grid with 8dp gaps,
 * and sends the same two events on tap. Tiles are created once in init from the list as it is at
 * construction, and rows is fixed there too. onMeasure ignores the parent's specs and sizes the
 * view from padding and the grid. onLayout places child i at column i%3 and row i/3.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.live

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.chat.ChatSendManager
import com.sybelio.library.liveroom.os.chat.EmojiHelper
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

class SmallClassEmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Converted to pixels once at construction, and shared by onMeasure and onLayout.
     */
    private val itemWidth = ScreenUtils.dp2px(context, 48f)
    private val itemHeight = ScreenUtils.dp2px(context, 48f)
    private val itemMargin = ScreenUtils.dp2px(context, 8f)

    private val cols = 3
    private var rows: Int

    init {

        for (emojiData in EmojiHelper.defaultSmallEmojiList) {
            val iv = ImageView(context)
            iv.setBackgroundResource(R.drawable.live_os_small_emoji_item_bg)
            // A null res becomes 0, which leaves the tile without an image.
            iv.setImageResource(emojiData.res ?: 0)
            iv.setOnClickListener {
                CourseMessageDispatch.withEvent().sendMessage(
                    CourseMessageEvent.SEND_CHAT,
                    ChatSendManager.DEFAULT.buildMsg(emojiData.text ?: "")
                )
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.CHAT_SEND_EMOJI,emojiData.text)
            }
            // These params do not decide the size, because onMeasure gives each child exact 48dp
            // specs.
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(iv, lp)
        }

        setPadding(
            ScreenUtils.dp2px(context, 14f),
            ScreenUtils.dp2px(context, 14f),
            ScreenUtils.dp2px(context, 14f),
            ScreenUtils.dp2px(context, 22f)
        )

        setBackgroundResource(R.drawable.live_os_common_emoji_bg)

        // Rounds up: 7 emoji give 7/3 = 2 plus 1, so 3 rows, and 6 emoji give exactly 2.
        rows = EmojiHelper.defaultSmallEmojiList.size / cols +
                if (EmojiHelper.defaultSmallEmojiList.size % cols == 0) 0 else 1
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        for (i in 0 until count) {
            // For example, i=4 falls in column 1, row 1, so both offsets are 48dp+8dp = 56dp.
            val offsetX = (i%cols)*(itemWidth+itemMargin)
            val offsetY = (i/cols)*(itemHeight+itemMargin)
            val left = paddingLeft+offsetX
            val top = paddingTop+offsetY
            val right = left+itemWidth
            val bottom = top+itemHeight

            getChildAt(i).layout(left, top, right, bottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With the padding above the width is 14+14+3×48+2×8 = 188dp, whatever the parent allows.
        val w = paddingLeft+paddingRight+itemWidth*cols+itemMargin*(cols-1)
        val h = paddingTop+paddingBottom+itemHeight*rows+itemMargin*(rows-1)
        setMeasuredDimension(w,h)

        val count = childCount
        for (i in 0 until count) {
            val itemWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY)
            val itemHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
            getChildAt(i).measure(itemWidthSpec,itemHeightSpec)
        }
    }
}
