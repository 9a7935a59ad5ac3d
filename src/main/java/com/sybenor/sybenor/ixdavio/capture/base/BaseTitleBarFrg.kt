/*
 * Fragment base that builds a vertical root holding an optional header from getHeaderView followed
 * by the layout from getLayoutId, and returns that root as the fragment's view. The inflated
 * layout is kept in mViewGroup so that a holder from LoadingView2 can wrap it for loading, error
 * and empty states. Retry in that holder calls onRetry.
 */
package com.sybenor.sybenor.ixdavio.capture.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.sybenor.sybenor.ixdavio.capture.view.loading.LoadingView2

abstract class BaseTitleBarFrg : BaseSaaSFragment() {
    private var mHolder: LoadingView2.LoadingViewHolder? = null
    lateinit var mViewGroup: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // 创建根布局
        val root = LinearLayout(activity, null)
        root.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        root.orientation = LinearLayout.VERTICAL

        // 根据需求决定是否添加头部
        val headView = getHeaderView()

        // With the default getHeaderView returning null, the root holds only the content layout.
        headView?.also {
            root.addView(it)
        }


        val inflate =
            layoutInflater.inflate(getLayoutId(), root, false)
        mViewGroup = inflate
        // Cleared on each view creation because any earlier holder wrapped the previous view,
        // which is no longer shown.
        mHolder = null
        root.addView(mViewGroup)
        return root
    }

    /**
     * Subclasses override this to supply a header; it is added above the content.
     */
    open fun getHeaderView(): View? {
        return null
    }

    open fun getTitle(): String {
        return ""
    }


    protected open fun onRetry() {
    }

    /**
     * The holder is created on the first call after each onCreateView and reused afterwards; setHolder can replace it.
     */
    protected open fun initHolder() {
        if (mHolder == null) {
            mHolder = LoadingView2
                .getDefault()
                .wrap(mViewGroup)
                .withRetry {
                    onRetry()
                }
        }
    }

    protected fun getHolder(): LoadingView2.LoadingViewHolder? {
        return mHolder
    }

    protected fun setHolder(mHolder: LoadingView2.LoadingViewHolder?) {
        this.mHolder = mHolder
    }
}
