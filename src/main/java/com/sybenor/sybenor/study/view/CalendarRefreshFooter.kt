/*
 * A load-more footer for the smart refresh layout library. Construction inflates a layout, adds it
 * as the only child and has Glide load a drawable into its refreshLogo image. After that the view
 * is passive: the refresh layout drives it through the RefreshFooter callbacks, which keep no
 * state and change nothing on screen. It only answers the layout's queries with fixed values, such
 * as the Scale spinner style and a 300 millisecond finish delay.
 */
package com.sybenor.sybenor.study.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.sybenor.sybenor.R

/**
 * 底部上拉刷新
 */

@SuppressLint("RestrictedApi")
class CalendarRefreshFooter @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), RefreshFooter {

    var refreshNow = "松开立即刷新..."
    var pullToRefresh = "下拉即可刷新..."
    var refreshIng = "数据加载中..."

    var sloganImage: ImageView? = null

    init {
        initView(attrs, defStyleAttr)
    }

    private fun initView(attrs: AttributeSet?, defStyleAttr: Int) {

        // Attributes are read through the ParentRefreshHeader styleable, the same one the header
        // uses, and the TypedArray stays open until recycle at the end of initView.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ParentRefreshHeader)
        // Falls back to the footer's own layout when the attribute at index 1 is absent, including
        // when attrs is null because the view was built in code.
        val layoutId = a.getInt(1, R.layout.xue_stu_calendar_refresh_footer)
        val sloganId = a.getInt(3, 0)
        // No parent is passed to inflate, so root layout params in the XML are dropped and addView
        // gives the child FrameLayout's default match-parent size.
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        sloganImage = view.findViewById(R.id.refreshLogo)
        addView(view)
        // Skipped when the chosen layout has no view with id refreshLogo, so a custom layout need
        // not contain one.
        sloganImage?.let {
            // Both sides are forced to this dimension, so Glide decodes the drawable at that pixel
            // size rather than its intrinsic size.
            val size = context.resources.getDimensionPixelSize(R.dimen.progressbar_size_normal)
            Glide.with(context)
                    .load(R.drawable.pull_refreshing)
                    .apply(RequestOptions()
                            .override(size, size)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(it)
        }
        // Must run after every read from a, because the TypedArray may not be used once recycled.
        a.recycle()

    }
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Every branch is empty, so no state transition changes how the footer looks.
        when (newState) {
            null -> {
            }
            RefreshState.None -> {
            }
            RefreshState.PullUpToLoad -> {
            }
            RefreshState.Loading -> {
            }
            RefreshState.LoadReleased -> {
            }
            RefreshState.ReleaseToLoad -> {
            }
            RefreshState.Refreshing -> {
            }
            else -> {
            }
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, extendHeight: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The refresh layout waits this many milliseconds after loading ends before it closes the
        // footer, whether success is true or false.
        return 300
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
    }

    /**
     * With Scale, the layout resizes this view to match the pull distance instead of sliding it.
     */
    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Scale
    }

    /**
     * The layout attaches and measures this FrameLayout itself, so the inflated child moves with
     * it.
     */
    override fun getView(): View {
        return this
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    /**
     * Accepts the no-more-data flag without storing it, so the footer looks the same whether or
     * not more data exists.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return true
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }
}
