/*
 * Builds the custom view for one tab: it inflates item_tab_custom, sets the text, picks a
 * background by position and applies the initial selected state to both the root and its text
 * view.
 */
package com.sybenor.sybenor.pen.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sybenor.sybenor.R

/**
 * 专门负责创建 Tab 视图
 */
object TabItemFactory {
    fun create(context: Context, text: String, position: Int, selected: Boolean): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_tab_custom, null)
        val textView = view.findViewById<TextView>(R.id.tvTabText)

        textView.text = text

        // 设置背景样式
        val backgroundRes = when (position) {
            // Position 0 gets the left shape and every other position gets the right one, so a
            // third tab would also get bg_tab_right_selector.
            0 -> R.drawable.bg_tab_left_selector
            else -> R.drawable.bg_tab_right_selector
        }
        view.background = ContextCompat.getDrawable(context, backgroundRes)

        // 设置选中状态
        view.isSelected = selected
        textView.isSelected = selected

        return view
    }
}
