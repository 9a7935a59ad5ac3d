/*
 * Lays out one fixed-size image button per default emoji in a three-column grid and sends chat
 * events when a button is tapped. init creates the children in list order and computes rows.
 * onMeasure sizes the whole view from fixed dp cell sizes and that row count. onLayout places each
 * child by its index.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.live

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.chat.ChatSendManager
import com.sybelio.library.liveroom.os.chat.EmojiHelper
import com.sybelio.library.liveroom.os.entity.EmojiData
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

class ThreeScreenEmojiView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private var itemWidth = ScreenUtils.dp2px(context, 38f)
    private var itemHeight = ScreenUtils.dp2px(context, 38f)
    private var itemMargin = ScreenUtils.dp2px(context, 8f)
    private val cols = 3
    private var rows = 0

    init {
        // A tap on any button sends the same pair of events as the chat board grid: first a chat
        // message built from the text, then the raw text.
        EmojiHelper.defaultThreeEmojiList.forEach { emoji: EmojiData ->
            ImageView(context).run {
                setBackgroundResource(R.drawable.live_os_three_emoji_item_bg)
                setImageResource(emoji.res ?: 0)
                setOnClickListener {
                    CourseMessageDispatch.withEvent()
                        .sendMessage(CourseMessageEvent.SEND_CHAT, ChatSendManager.DEFAULT.buildMsg(emoji.text ?: ""))
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.CHAT_SEND_EMOJI, emoji.text)
                }
                addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        }
        setPadding(
            ScreenUtils.dp2px(context, 14f),
            ScreenUtils.dp2px(context, 14f),
            ScreenUtils.dp2px(context, 14f),
            ScreenUtils.dp2px(context, 18f)
        )
        setBackgroundResource(R.drawable.live_os_common_emoji_bg)
        // Divides the item count by cols and rounds up: 6 emojis give 2 rows, and 7 give 3.
        rows =
            EmojiHelper.defaultThreeEmojiList.size / cols + if (EmojiHelper.defaultThreeEmojiList.size % cols != 0) 1 else 0
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            // Child i goes to column i % cols and row i / cols. For example, i = 4 sits in column
            // 1, row 1, at paddingLeft + 46dp and paddingTop + 46dp.
            val left = paddingLeft + (i % cols) * (itemWidth + itemMargin)
            val top = paddingTop + (i / cols) * (itemHeight + itemMargin)
            getChildAt(i).layout(left, top, left + itemWidth, top + itemHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's specs and reports a fixed size. With 6 emojis, the width is 3·38 +
        // 2·8 + 28 = 158dp and the height is 2·38 + 8 + 32 = 116dp. Children are measured at
        // exactly the cell size, so the MATCH_PARENT params given in init have no effect.
        setMeasuredDimension(
            itemWidth * cols + (cols - 1) * itemMargin + paddingLeft + paddingRight,
            itemHeight * rows + (rows - 1) * itemMargin + paddingTop + paddingBottom
        )
        for (i in 0 until childCount) {
            getChildAt(i).measure(
                MeasureSpec.makeMeasureSpec(
                    itemWidth, MeasureSpec.EXACTLY
                ), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
            )
        }
    }
}
