/*
 * Colours a text for search results: grey around the keyword's first match, red for the match, all
 * red for a text made only of the keyword, all grey when it does not match.
 */
package com.sybenor.sybenor.room.search

import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

/**
 * 关键词高亮
 */

class KeywordHighlighter {

    companion object {

        @JvmStatic
        fun highlight(keyWord: String, oldContent: String): Spanned {
            if (keyWord.isNotEmpty() && oldContent.isNotEmpty()) {
                // Backslashes are removed and the rest escaped, so the keyword matches literally.
                val keyWordText = keyWord.replace("\\", "")
                val regx = Regex(Regex.escape(keyWordText))
                // Kotlin's split keeps trailing empty strings, so they are dropped; "aa" split by
                // "a" becomes empty and is drawn all red.
                val split: Array<String> = regx.split(oldContent, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                return if (keyWord != oldContent && split.isNotEmpty()) {
                    val preKeyWord = split[0]
                    if (regx.containsMatchIn(oldContent)) {
                        // Example: keyword "app" and content "my apple" split to ["my ", "le"],
                        // drawn as grey "my ", red "app", grey "le"; each piece is HTML-escaped.
                        Html.fromHtml(
                            """
                        <font color='#666666'>${TextUtils.htmlEncode(preKeyWord)}</font><font color='#FF483B'>${TextUtils.htmlEncode(keyWordText)}</font><font color='#666666'>${TextUtils.htmlEncode(split.getOrElse(1) { "" })}</font>
                        """
                        )
                    } else {
                        Html.fromHtml(
                            """
                    <font color='#666666'>${TextUtils.htmlEncode(oldContent)}</font>
                    """
                        )
                    }
                } else {
                    Html.fromHtml(
                        """
                    <font color='#FF483B'>${TextUtils.htmlEncode(oldContent)}</font>
                    """
                    )
                }
            }
            // Reached only when the keyword or the content is empty.
            return SpannableString(oldContent)
        }
    }
}
