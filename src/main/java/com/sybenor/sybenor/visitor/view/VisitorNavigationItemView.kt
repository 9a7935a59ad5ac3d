/*
 * Builds a vertical, centred tab with a 24dp icon over an 11sp label. Setting isChecked marks both
 * child views selected, so a state-list icon shows its selected art, and turns the label blue or
 * grey.
 */
package com.sybenor.sybenor.visitor.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One tab of the visitor's bottom bar: an icon (a state list; checked shows the selected art)
 * over its label, blue when checked.
 */
class VisitorNavigationItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val iconView = ImageView(context)
    private val textView = TextView(context)

    var isChecked: Boolean = false
        set(value) {
            field = value
            iconView.isSelected = value
            textView.isSelected = value
            textView.setTextColor(if (value) 0xFF135CFF.toInt() else 0xFF999999.toInt())
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Converts 24dp to pixels for this screen's density.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        addView(iconView, LayoutParams(size, size))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The property's initial value does not run the setter, so this call is what sets up the
        // grey, unselected starting state.
        isChecked = false
    }

    fun setItemIcon(icon: Drawable?) {
        iconView.setImageDrawable(icon)
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }
}
