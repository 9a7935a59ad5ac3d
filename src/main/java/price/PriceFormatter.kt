package price

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import java.math.BigDecimal

/**
 * Price text of the course cards, and the width of a card in the horizontal lists.
 */
object PriceFormatter {

    /**
     * "99.00" gives "¥99", "99.50" gives "¥99.5"; with smallSymbol the "¥" is drawn at 0.6 of the
     * text size. Text that is not a number is shown as it is.
     */
    @JvmStatic
    fun format(price: String?, smallSymbol: Boolean): CharSequence {
        val number = try {
            BigDecimal(price?.trim() ?: "").stripTrailingZeros().toPlainString()
        } catch (e: NumberFormatException) {
            price ?: ""
        }
        val text = SpannableString("¥$number")
        if (smallSymbol) {
            text.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    @JvmStatic
    fun formatPrice(price: String?, smallSymbol: Boolean): CharSequence = format(price, smallSymbol)

    /**
     * Width of one of count cards across the screen's short side, less 16dp margins at both ends
     * and 8dp between the cards.
     */
    @JvmStatic
    fun getItemWidth(context: Context, count: Int): Int {
        val n = if (count < 1) 1 else count
        val space = DisplayUtils.dpToPx(context, 16f * 2 + 8f * (n - 1))
        return (DisplayUtils.getScreenShortSide(context) - space) / n
    }

    /**
     * On a pad the cards divide the long side, which is the width there; a list of one or two
     * still shows three to a row.
     */
    @JvmStatic
    fun getPadItemWidth(context: Context, count: Int): Int {
        val n = if (count < 3) 3 else count
        val space = DisplayUtils.dpToPx(context, 16f * 2 + 8f * (n - 1))
        return (DisplayUtils.getScreenLongSide(context) - space) / n
    }
}
