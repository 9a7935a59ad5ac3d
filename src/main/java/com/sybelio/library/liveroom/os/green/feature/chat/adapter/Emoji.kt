/*
 * Maps each bracketed emoji token such as "[OK]" to one drawable for the regular chat and another
 * for the small class layout. Lookups trim the incoming text and compare it exactly against each
 * token. GOOD and KNOWN are the two entries that count as big.
 */
package com.sybelio.library.liveroom.os.green.feature.chat.adapter

import androidx.annotation.DrawableRes

import com.sybelio.library.liveroom.R

/**
 *
 * 加载表情使用的类
 * text string为[xxxx] 文字描述
 * drawableId 图片真实资源id
 * drawableIdSmallClass 小班课使用图片真实资源id
 *
 * 根据文字描述判断成员 get(text)
 */
enum class Emoji(
    val text: String,
    @DrawableRes val drawableId: Int,
    /**小班课使用表情*/
    @DrawableRes val drawableIdSmallClass: Int
) {
    ONE("[1]", R.drawable.live_os_three_emoji_1, R.drawable.live_os_small_emoji_1),
    TWO("[2]", R.drawable.live_os_three_emoji_2,R.drawable.live_os_small_emoji_2),
    SIX_SIX_SIX("[666]", R.drawable.live_os_three_emoji_666,R.drawable.live_os_small_emoji_6),
    OK("[OK]", R.drawable.live_os_three_emoji_ok,R.drawable.live_os_small_emoji_ok),
    GOOD("[GREAT]", R.drawable.live_os_small_emoji_good,R.drawable.live_os_small_emoji_good_small_class),
    KNOWN("[KNOW]", R.drawable.live_os_small_emoji_known,R.drawable.live_os_small_emoji_known_small_class),
    ;

    companion object {
        /**
         * Scans every entry in declaration order and returns the first whose token equals the
         * trimmed text. For example, " [666] " finds SIX_SIX_SIX, while "[ok]" finds nothing
         * because the comparison is case-sensitive. Null or unknown text gives null.
         */
        public fun get(text: String?): Emoji? {
            val emojis = values()
            for (mEmoji in emojis) {
                if (text?.trim()?.toString()?.equals(mEmoji.text) == true) {
                    return mEmoji
                }
            }
            return null
        }

        /**
         * True only when the trimmed text is exactly the GOOD or KNOWN token. Null text gives
         * false.
         */
        public fun isBig(text: String?): Boolean {
            return text?.trim()?.toString()?.contentEquals(GOOD.text) == true || text?.trim()?.toString()?.contentEquals(
                KNOWN.text
            ) == true
        }
        public fun isBig(emoji: Emoji?): Boolean {
            return emoji == GOOD || emoji == KNOWN
        }
    }


}
