/*
 * Wraps an IMiddleViewAdapter as a RecyclerView adapter with one page per position. The wrapped
 * adapter creates each page, which is then detached from any old parent and sized to fill the
 * page. Binding hands JinshuMiddleView pages back to the wrapped adapter, while a page whose
 * creation failed shows an error label instead.
 */
package com.sybelio.yqpen.jinshu.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sybelio.yqpen.jinshu.JinshuMiddleView

class MiddleViewPager2Adapter(
    private val adapter: IMiddleViewAdapter,
    private val context: Context
) : RecyclerView.Adapter<MiddleViewPager2Adapter.MiddleViewHolder>() {

    class MiddleViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = adapter.viewCount

    /**
     * The view type is the position, so onCreateViewHolder receives the position: position 3 calls
     * createView(3). Holders are also only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MiddleViewHolder {
        val innerView = try {
            adapter.createView(viewType)
        } catch (e: Throwable) {
            null
        } ?: FrameLayout(context)

        // A view that still has a parent cannot be added to the RecyclerView.
        val parentGroup = innerView.parent as? ViewGroup
        parentGroup?.removeView(innerView)

        val lp = innerView.layoutParams as? RecyclerView.LayoutParams
            ?: RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
        lp.width = RecyclerView.LayoutParams.MATCH_PARENT
        lp.height = RecyclerView.LayoutParams.MATCH_PARENT
        innerView.layoutParams = lp

        return MiddleViewHolder(innerView)
    }

    override fun onBindViewHolder(holder: MiddleViewHolder, position: Int) {
        val view = holder.view
        val typedView = view as? JinshuMiddleView
        if (typedView != null) {
            adapter.bindView(typedView, position)
        } else {
            (view as? FrameLayout)?.run {
                val tv = TextView(this@MiddleViewPager2Adapter.context).apply {
                    text = "Failed to create view for position $position"
                    setPadding(16, 16, 16, 16)
                }
                // Clearing first keeps a rebind from stacking labels.
                removeAllViews()
                addView(tv)
            }
        }
    }
}
