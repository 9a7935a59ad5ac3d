/*
 * A RecyclerView that handles no touches. Intercepting every event keeps events away from its
 * children, and returning false from onTouchEvent leaves them unconsumed.
 */
package com.sybenor.sybenor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * 一个完全不处理任何事件的 RecyclerView
 */
class NoTouchRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = true
    override fun onTouchEvent(e: MotionEvent): Boolean = false
}
