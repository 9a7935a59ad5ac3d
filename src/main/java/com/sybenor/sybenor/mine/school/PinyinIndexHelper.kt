/*
 * Maps a name to the one lowercase letter it is indexed under, or "#" when none fits. Latin first
 * letters match directly, and Chinese ones go through the first pinyin reading that pinyin4j gives
 * for the first character.
 */
package com.sybenor.sybenor.mine.school

import android.text.TextUtils
import net.sourceforge.pinyin4j.PinyinHelper

object PinyinIndexHelper {
    private val ALPHABET = charArrayOf('a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z')

    fun toIndexLetter(chs: String): String {
        if (TextUtils.isEmpty(chs) || chs == "其他"){
            return "#"
        }
        // These prefixes are set to "c" before any lookup, so the pinyin reading of their first
        // character never decides them.
        if (chs.startsWith("长春")||chs.startsWith("重庆")) {
            return "c"
        }
        val ch = chs[0]
        for (letter in ALPHABET) {
            if (ch == letter || Character.toLowerCase(ch) == letter) {
                return letter.toString()
            }
        }
        // Gives null for characters with no Hanyu pinyin, such as digits or punctuation, and these
        // fall through to "#".
        val pinyinStrings = PinyinHelper.toHanyuPinyinStringArray(ch)
        if (pinyinStrings != null && pinyinStrings.isNotEmpty()) {
            val py = pinyinStrings[0]
            if (py != null) {
                val firstLetter = py[0]
                for (letter in ALPHABET) {
                    if (letter == firstLetter) {
                        return firstLetter.toString()
                    }
                }
            }
        }
        return "#"
    }
}
