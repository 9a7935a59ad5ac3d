package filter

import android.text.InputFilter
import android.text.Spanned

/**
 * A street address: keeps letters (Chinese included), digits, spaces and the marks an address
 * uses; drops emoji and other symbols.
 */
class AddressInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (Character.isLetterOrDigit(c) || c == ' ' || ADDRESS_MARKS.indexOf(c) >= 0) kept.append(c)
        }
        return if (kept.length == end - start) null else kept
    }

    private companion object {
        const val ADDRESS_MARKS = "-#,.()/、，。（）－—·"
    }
}
