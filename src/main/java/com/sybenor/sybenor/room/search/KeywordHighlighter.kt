package com.sybenor.sybenor.room.search

import android.text.Html
import android.text.SpannableString
import android.text.Spanned

/**
 * 关键词高亮
 */

class KeywordHighlighter {

    companion object {

        @JvmStatic
        fun highlight(keyWord: String, oldContent: String): Spanned {
            if (keyWord.isNotEmpty() && oldContent.isNotEmpty()) {
                // Backslashes are removed before use. The pattern is escaped so characters like
                // '.' or '*' in the keyword match literally.
                val keyWordText = keyWord.replace("\\", "")
                val regx = Regex(Regex.escape(keyWordText))
                // Only the text before the first match and between the first and second match is
                // kept. For example, "ab" in "xabyabz" splits into ["x","y","z"] and renders as
                // "x"+"ab"+"y".
                val split: Array<String> = regx.split(oldContent, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Content equal to the keyword, or made only of repeats of it, splits to nothing
                // and is shown wholly in the highlight colour.
                return if (keyWord != oldContent && split.isNotEmpty()) {
                    val preKeyWord = split[0]
                    if (split.size > 1) {
                        Html.fromHtml(
                            """
                        <font color='#666666'>$preKeyWord</font><font color='#FF483B'>$keyWordText</font><font color='#666666'>${split[1]}</font>
                        """
                        )
                    } else {
                        Html.fromHtml(
                            """
                    <font color='#666666'>$oldContent</font>
                    """
                        )
                    }
                } else {
                    Html.fromHtml(
                        """
                    <font color='#FF483B'>$oldContent</font>
                    """
                    )
                }
            }
            // An empty keyword or empty content returns plain text with no colour.
            return SpannableString(oldContent)
        }
    }
}
