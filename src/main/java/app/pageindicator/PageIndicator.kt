/*
 * Draws a paging overlay on top of a host FrameLayout. The overlay has two square arrow buttons at
 * the vertical-centre edges, a row of dots at the bottom and a page-count label at the top end.
 * setPages is the entry point: it hides everything for one page or fewer, rebuilds all four views
 * only when the page count changes, then calls updateIndicators for the given index. The four view
 * fields and totalPages are shared state, and clearViews resets all of them. Arrow clicks only
 * invoke onPrev or onNext, so the caller must call setPages again before the display moves.
 */
package app.pageindicator

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Floating page indicator overlay: left arrow button, right arrow button,
 * dot indicator row (current dot is larger/blue), and a top-right page number label.
 *
 * Manages its own view lifecycle (build / update / remove).
 */
class PageIndicator(
    private val host: FrameLayout,
    private val onPrev: () -> Unit,
    private val onNext: () -> Unit
) {
    private var prevButton: TextView? = null
    private var nextButton: TextView? = null
    private var dotsContainer: LinearLayout? = null
    private var pageNumberView: TextView? = null
    /**
     * -1 means no views are built; it never equals a real count, so the next setPages with more
     * than one page always rebuilds.
     */
    private var totalPages = -1

    /**
     * Read once at construction and used to turn dp values into pixels, e.g. 44dp buttons at
     * density 2.0 become 88px.
     */
    private val density = host.resources.displayMetrics.density

    private fun makeRoundedBackground(fillColor: Int, cornerRadiusPx: Float): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(fillColor)
            cornerRadius = cornerRadiusPx
        }
    }

    private fun makeOvalDrawable(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
    }

    /**
     * Starts with clearViews, which also resets totalPages to -1, so setPages has to store the new
     * count after this call rather than before it.
     */
    private fun buildViews(total: Int) {
        clearViews()

        // Arrow buttons are 44dp squares, inset 8dp from their side of the host.
        val buttonSize = (44 * density).toInt()
        val smallMargin = (8 * density).toInt()

        // ---- Prev button (left) ----
        prevButton = TextView(host.context).apply {
            text = "<"
            textSize = 22f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.parseColor("#1976D2"))
            gravity = Gravity.CENTER
            background = makeRoundedBackground(Color.WHITE, 12f * density)
            elevation = 16f * density
            isClickable = true
            isFocusable = true
            setOnClickListener { onPrev() }
        }
        host.addView(
            prevButton,
            FrameLayout.LayoutParams(buttonSize, buttonSize).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.START
                marginStart = smallMargin
            }
        )

        // ---- Next button (right) ----
        nextButton = TextView(host.context).apply {
            text = ">"
            textSize = 22f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.parseColor("#1976D2"))
            gravity = Gravity.CENTER
            background = makeRoundedBackground(Color.WHITE, 12f * density)
            elevation = 16f * density
            isClickable = true
            isFocusable = true
            setOnClickListener { onNext() }
        }
        host.addView(
            nextButton,
            FrameLayout.LayoutParams(buttonSize, buttonSize).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
                marginEnd = smallMargin
            }
        )

        // ---- Dot indicator (bottom center) ----
        dotsContainer = LinearLayout(host.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            val smallPadH = (8 * density).toInt()
            val smallPadV = (5 * density).toInt()
            setPadding(smallPadH, smallPadV, smallPadH, smallPadV)
            background = makeRoundedBackground(Color.WHITE, 12f * density)
            elevation = 8f * density
        }
        // Adds one dot per page, all 8dp with the first one coloured active; updateIndicators
        // later enlarges the active dot and may move the highlight.
        for (i in 0 until total) {
            val dot = View(host.context).apply {
                val dotSize = (8 * density).toInt()
                layoutParams = LinearLayout.LayoutParams(dotSize, dotSize).apply {
                    setMargins((4 * density).toInt(), 0, (4 * density).toInt(), 0)
                }
                background = makeOvalDrawable(
                    if (i == 0) COLOR_ACTIVE else COLOR_INACTIVE
                )
            }
            dotsContainer?.addView(dot)
        }
        host.addView(
            dotsContainer,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = (12 * density).toInt()
            }
        )

        // ---- Page number label (top right) ----
        pageNumberView = TextView(host.context).apply {
            textSize = 14f
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            val padH = (12 * density).toInt()
            val padV = (6 * density).toInt()
            setPadding(padH, padV, padH, padV)
            background = makeRoundedBackground(Color.WHITE, 12f * density)
            elevation = 16f * density
        }
        host.addView(
            pageNumberView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.END
                marginEnd = (16 * density).toInt()
                topMargin = (16 * density).toInt()
            }
        )
    }

    /**
     * Returns without changes until views exist (totalPages <= 0). The index is clamped, so with 5
     * pages an index of 7 shows page 5 and an index of -2 shows page 1.
     */
    private fun updateIndicators(currentIndex: Int) {
        if (totalPages <= 0) return
        val idx = currentIndex.coerceIn(0, totalPages - 1)

        dotsContainer?.apply {
            val smallDot = (8 * density).toInt()
            val largeDot = (10 * density).toInt()
            for (i in 0 until childCount) {
                val dot = getChildAt(i)
                val isActive = i == idx
                val size = if (isActive) largeDot else smallDot
                // Fresh params are assigned on every update so the size can switch between 8dp and
                // 10dp. The 4dp side margins are repeated because the new params replace the old
                // ones.
                dot.layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    setMargins((4 * density).toInt(), 0, (4 * density).toInt(), 0)
                }
                dot.background = makeOvalDrawable(
                    if (isActive) COLOR_ACTIVE else COLOR_INACTIVE
                )
            }
        }
        prevButton?.apply {
            // The arrows are disabled and dimmed to 30% at the ends. With 5 pages, idx 0 dims prev
            // and idx 4 dims next; a middle index enables both.
            isEnabled = idx > 0
            alpha = if (idx > 0) 1f else 0.3f
        }
        nextButton?.apply {
            isEnabled = idx < totalPages - 1
            alpha = if (idx >= totalPages - 1) 0.3f else 1f
        }
        pageNumberView?.apply {
            // "X" in blue, "/Y" in light gray (#999CA3)
            val label = "${idx + 1}/$totalPages"
            val spannable = SpannableString(label)
            // For "3/10", slashIndex is 1, so characters 0..1 get the blue span and 1..4 (slash
            // included) get the grey one.
            val slashIndex = label.indexOf('/')
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#1976D2")),
                0, slashIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#999CA3")),
                slashIndex, label.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text = spannable
        }
    }

    /** Call this once we know the total page count. */
    fun setPages(total: Int, currentIndex: Int) {
        // One page or fewer only hides the views and keeps totalPages, so going 5 → 1 → 5 pages
        // shows the old views again without rebuilding them.
        if (total <= 1) {
            setVisible(false)
            return
        }
        // Rebuilds only when the count differs. totalPages is assigned after buildViews because
        // its internal clearViews sets the field to -1.
        if (total != totalPages) {
            buildViews(total)
            totalPages = total
        }
        setVisible(true)
        updateIndicators(currentIndex)
    }

    /**
     * After this call, setVisible has no effect and updateIndicators returns early until setPages
     * builds the views again.
     */
    fun clearViews() {
        listOfNotNull(prevButton, nextButton, dotsContainer, pageNumberView).forEach {
            host.removeView(it)
        }
        prevButton = null
        nextButton = null
        dotsContainer = null
        pageNumberView = null
        totalPages = -1
    }

    /**
     * Uses null-safe calls, so nothing happens before a build. GONE, unlike INVISIBLE, also frees
     * the layout space.
     */
    fun setVisible(visible: Boolean) {
        prevButton?.visibility = if (visible) View.VISIBLE else View.GONE
        nextButton?.visibility = if (visible) View.VISIBLE else View.GONE
        dotsContainer?.visibility = if (visible) View.VISIBLE else View.GONE
        pageNumberView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * The active blue matches the arrow text colour and the page-number digits, which parse
         * the same hex string separately.
         */
        private val COLOR_ACTIVE = Color.parseColor("#1976D2")
        private val COLOR_INACTIVE = Color.parseColor("#D0D0D0")
    }
}
