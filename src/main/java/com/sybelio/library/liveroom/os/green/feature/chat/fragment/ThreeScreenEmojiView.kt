/*
 * Draws a fixed grid of emoji buttons, three per row, built from
 * EmojiHelper.defaultThreeEmojiList. Tapping a button dispatches two events through
 * CourseMessageDispatch. Event 60000 carries a chat message built from the emoji text, and event
 * 70007 carries the raw text. onMeasure sizes the view to fit the grid plus padding, ignoring the
 * parent's specs, and onLayout places each child by its index.
 */
package com.sybelio.library.liveroom.os.green.feature.chat.fragment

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

class ThreeScreenEmojiView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ViewGroup(context, attributeSet, defStyleAttr) {


    private var itemWidth = 0
    private var itemHeight = 0
    private var itemMargin = 0
    private val cols = 3
    private var rows = 0

    init {
        itemWidth = ScreenUtils.dp2px(context, 38f)
        itemHeight = ScreenUtils.dp2px(context, 38f)
        itemMargin = ScreenUtils.dp2px(context, 8f)
        EmojiHelper.defaultThreeEmojiList.forEach { emojiData ->
            val emojiView = ImageView(context)
            emojiView.setBackgroundResource(R.drawable.live_os_green_emoji_item_bg)
            // An emoji with no resource gets resource 0.
            emojiView.setImageResource(emojiData.res ?: 0)
            emojiView.setOnClickListener {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_CHAT, ChatSendManager.DEFAULT.buildMsg(emojiData.text ?: ""))
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.CHAT_SEND_EMOJI, emojiData.text)
            }
            addView(emojiView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        setPadding(ScreenUtils.dp2px(context,14f),ScreenUtils.dp2px(context,14f),ScreenUtils.dp2px(context,14f),ScreenUtils.dp2px(context,18f))
        setBackgroundResource(R.drawable.live_os_common_emoji_bg)
        // Ceiling division. For example, 7 emojis give 7/3 = 2 rows, plus 1 for the remainder, so
        // 3 rows.
        rows = EmojiHelper.defaultThreeEmojiList.size / cols + if (EmojiHelper.defaultThreeEmojiList.size % cols == 0) 0 else 1
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            // Child i goes in column i%cols and row i/cols. With 38dp cells and 8dp gaps, child 4
            // sits in column 1, row 1, that is 46dp right of and 46dp below the padding corner.
            val childLeft = paddingLeft + (i % cols) * (itemWidth + itemMargin)
            val childTop = paddingTop + (i / cols) * (itemHeight + itemMargin)
            val childRight = childLeft + itemWidth
            val childBottom = childTop + itemHeight
            getChildAt(i).layout(childLeft, childTop, childRight, childBottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is 3×38 + 2×8 = 130dp of cells, plus 14dp of padding on each side, giving 158dp.
        // The parent's measure specs are never consulted.
        val widthUsed = cols * itemWidth + (cols - 1) * itemMargin + paddingLeft + paddingRight
        val heightUsed = rows * itemHeight + (rows - 1) * itemMargin + paddingTop + paddingBottom
        setMeasuredDimension(widthUsed, heightUsed)
        for (i in 0 until childCount) {
            // Every child is forced to exactly 38dp by 38dp, overriding the MATCH_PARENT params it
            // was added with.
            val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY)
            val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
            getChildAt(i).measure(childWidthMeasureSpec, childHeightMeasureSpec)
        }
    }
}
