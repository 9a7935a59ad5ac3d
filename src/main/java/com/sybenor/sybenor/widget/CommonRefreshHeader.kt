/*
 * Draws a pull-to-refresh header for SmartRefreshLayout. The layout comes from the
 * ParentRefreshHeader layout attribute, or the default header layout when that is absent. If the
 * layout has a refreshLogo image, Glide loads the pull_refreshing drawable into it at a square
 * size taken from progressbar_size_normal. The drag, state and animation callbacks do nothing, so
 * the view looks the same throughout the pull. Only the spinner style and the finish delay shape
 * its behavior.
 */
package com.sybenor.sybenor.widget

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

@SuppressLint("RestrictedApi")
class CommonRefreshHeader : FrameLayout, RefreshHeader {


    //小图标
    var sloganImage: ImageView? = null

    /**
     * @label 顶部刷新标语设置
     */
    var refreshNow = "松开立即刷新..." //松开立即刷新
    var pullToRefresh = "下拉即可刷新..." //下拉可以刷新
    var refreshIng = "数据加载中..." //正在刷新中

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        initAttributes(attrs, defStyleAttr)

    }

    /**
     * Both shorter constructors delegate to the three-argument one, so initAttributes runs once
     * for each instance whichever constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private fun initAttributes(attrs: AttributeSet?, defStyle: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ParentRefreshHeader)
        // Falls back to the default header layout when the layout attribute is absent.
        val layoutId = array.getInt(R.styleable.ParentRefreshHeader_prh1_layout, R.layout.widget_common_refresh_header)
        array.getInt(R.styleable.ParentRefreshHeader_prh3_slogan, 0)

        // The view is inflated without a parent and then added, so it gets FrameLayout's default
        // layout params instead of those on the XML root.
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        sloganImage = view.findViewById(R.id.refreshLogo)


        addView(view)



        // The view is null when the chosen layout has no refreshLogo, and then no image is loaded.
        if (sloganImage != null) {
            // The same pixel size is passed as width and height to override, so Glide decodes the
            // drawable at that square size.
            val scale = context.resources.getDimensionPixelSize(R.dimen.progressbar_size_normal)
            Glide.with(context).load(R.drawable.pull_refreshing)
                .apply(
                    RequestOptions()
                        .override(scale, scale)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                )
                .into(sloganImage!!)
        }


        // The typed array is recycled only after every attribute has been read from it.
        array.recycle()

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {

    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Tells the refresh layout how to move this header while the spinner is pulled.
        return SpinnerStyle.Scale
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, extendHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
    }

    /**
     * The same delay is returned whether or not the refresh succeeded.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 300//延迟300毫秒之后再弹回
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {

    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    /**
     * Returning false here, and from autoOpen, turns down horizontal drag and automatic opening.
     */
    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    /**
     * Every branch is empty, so the header shows no change between pulling, release and
     * refreshing.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

        when (newState) {

            RefreshState.None -> {
            }
            RefreshState.PullDownToRefresh -> {
            }
            RefreshState.Refreshing -> {
            }
            RefreshState.ReleaseToRefresh -> {
            }
            else -> {
            }
        }
    }
}
