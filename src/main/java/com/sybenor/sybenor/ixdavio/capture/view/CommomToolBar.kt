/*
 * Provides a title bar view that inflates its own layout and exposes setters for the title text
 * and for the icons and click handlers of its left and right buttons. The three child views are
 * looked up once in the initializer, and every later call writes straight to them.
 */
package com.sybenor.sybenor.ixdavio.capture.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.sybenor.sybenor.R

open class CommomToolBar constructor(context: Context, attributeSet: AttributeSet? = null) :
    RelativeLayout(context, attributeSet) {

    private val mTitleBarText: TextView
    private val mTitleBarLeftBtn: TextView
    private val mTitleBarRightBtn: TextView

    init {
        // Inflating with this as the root and attach set to true makes the layout's views children
        // of this view, so the findViewById calls below can find them; reordering these would
        // leave the fields unset.
        LayoutInflater.from(context).inflate(R.layout.saas_tool_bar_layout, this, true)
        mTitleBarText = findViewById(R.id.mTitleBarText)
        mTitleBarLeftBtn = findViewById(R.id.mTitleBarLeftBtn)
        mTitleBarRightBtn = findViewById(R.id.mTitleBarRightBtn)
    }

    /**
     * The getter reads back from the TextView, so the value is whatever text the view currently
     * shows.
     */
    var title: String
        set(title) {
            mTitleBarText.text = title
        }
        get() = mTitleBarText.text.toString()

    fun setNavigationIcon(resId: Int) {
        // The drawable goes in the start slot, to the left of any text on the left button; passing
        // 0 clears it.
        mTitleBarLeftBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
    }

    fun setNavigationOnClickListener(listener: View.OnClickListener) {
        // The listener is wrapped and receives the clicked button as its view.
        mTitleBarLeftBtn.setOnClickListener {
            listener.onClick(it)
        }
    }

    fun setRightIcon(resId: Int) {
        // The drawable goes in the end slot, to the right of any text on the right button.
        mTitleBarRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
    }

    fun setRightOnClickListener(listener: View.OnClickListener) {
        mTitleBarRightBtn.setOnClickListener {
            listener.onClick(it)
        }
    }

}
