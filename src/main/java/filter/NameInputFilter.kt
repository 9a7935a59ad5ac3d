package filter

import android.text.InputFilter
import android.text.Spanned

/** A person's name (receiver of a delivery): keeps letters (Chinese included) and the name dot "·". */
class NameInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (Character.isLetter(c) || c == '·') kept.append(c)
        }
        return if (kept.length == end - start) null else kept
    }
}
