/*
 * A pull-down refresh header built the same way as the footer in this package. It inflates a
 * layout (its own header layout by default), attaches it as the only child and has Glide load a
 * drawable into the refreshLogo image. The refresh layout calls the RefreshHeader callbacks as the
 * user drags and releases, but they hold no state and alter nothing on screen. The header only
 * reports fixed answers: the Scale spinner style, no horizontal drag and a 300 millisecond finish
 * delay.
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
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.sybenor.sybenor.R

/**
 * All setup happens once, in init; after construction this class does not touch the image or the
 * child view again.
 */
@SuppressLint("RestrictedApi")
class CalendarRefreshHeader @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), RefreshHeader {

    var refreshNow = "松开立即刷新..."
    var pullToRefresh = "下拉即可刷新..."
    var refreshIng = "数据加载中..."

    var sloganImage: ImageView? = null

    init {
        initView(attrs, defStyleAttr)
    }

    private fun initView(attrs: AttributeSet?, defStyleAttr: Int) {

        // Reads the ParentRefreshHeader styleable; when attrs is null, every lookup returns its
        // default.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ParentRefreshHeader)
        // A layout given in XML at index 1 replaces the default header layout, and views created
        // in code use the default.
        val layoutId = a.getInt(1, R.layout.xue_stu_calendar_refresh_header)
        val sloganId = a.getInt(3, 0)
        // No parent is passed, so the XML root's layout params are ignored and the child takes
        // FrameLayout's default match-parent params in addView.
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        sloganImage = view.findViewById(R.id.refreshLogo)
        addView(view)
        // If findViewById returns null, the Glide load is skipped silently.
        sloganImage?.let {
            // Used for both width and height, so the image is decoded at this fixed pixel size.
            val size = context.resources.getDimensionPixelSize(R.dimen.progressbar_size_normal)
            Glide.with(context)
                    .load(R.drawable.pull_refreshing)
                    .apply(RequestOptions()
                            .override(size, size)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(it)
        }
        // Releases the TypedArray after the last read from it.
        a.recycle()

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, extendHeight: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The layout waits this many milliseconds before retracting the header after a refresh
        // finishes, whatever the value of success.
        return 300
    }


    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // All branches are empty, including Loading and ReleaseToTwoLevel, so the header looks the
        // same in every state.
        when (newState) {
            null -> {
            }
            RefreshState.None -> {
            }
            RefreshState.PullDownToRefresh -> {
            }
            RefreshState.Refreshing -> {
            }
            RefreshState.RefreshReleased -> {
            }
            RefreshState.ReleaseToRefresh -> {
            }
            RefreshState.ReleaseToTwoLevel -> {
            }
            RefreshState.Loading -> {
            }
            RefreshState.RefreshFinish -> {
            }
            else -> {
            }
        }
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // With Scale, the layout changes this view's height as the pull distance changes rather
        // than moving it.
        return SpinnerStyle.Scale
    }

    override fun getView(): View {
        return this
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        // False tells the layout that this header takes no horizontal drag input.
        return false
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        // Returns false on every call without starting any animation.
        return false
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }
}
