/*
 * Activity base that puts a title bar above the subclass layout and can put a loading, error and
 * empty overlay over that layout. setContentView wraps the layout in a vertical white
 * LinearLayout, adds the bar from createTitleBar on top, and stores the inflated layout in
 * mViewGroup. The bar's back and right buttons share one click listener that routes to onLeftClick
 * or onRightClick. initHolder wraps mViewGroup, so it can only run after setContentView; its retry
 * action calls onRetry.
 */
package com.sybenor.sybenor.ixdavio.capture.base

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ixdavio.capture.view.CommomToolBar
import com.sybenor.sybenor.ixdavio.capture.view.loading.LoadingView2

abstract class BaseTitleBarActivity : BaseSaaSActivity() {

    lateinit var mViewGroup: View

    private var mHolder: LoadingView2.LoadingViewHolder? = null

    /**
     * The final setContentView(root) call goes to the View overload, not back into this Int
     * overload, so there is no recursion.
     */
    override fun setContentView(layoutResID: Int) {

        val root = LinearLayout(this, null)
        root.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)

        // A subclass can return null from createTitleBar to leave out the bar.
        val titleBar = createTitleBar()
        titleBar?.let { root.addView(it) }

        val inflate =
            layoutInflater.inflate(layoutResID, root, false)
        mViewGroup = inflate
        root.addView(mViewGroup)
        setContentView(root)
    }

    /**
     * The default of 0 is passed unchanged to setRightIcon.
     */
    protected open fun getRightIcon(): Int {
        return 0
    }

    protected open fun createTitleBar(): View? {
        val headerBar = CommomToolBar(this)
        headerBar.title = getTitleText()
        headerBar.setNavigationIcon(R.drawable.saas_title_arrow_back)
        headerBar.setNavigationOnClickListener(listener)
        headerBar.setRightIcon(getRightIcon())
        headerBar.setRightOnClickListener(listener)
        return headerBar
    }

    protected open fun getTitleText(): String {
        return ""
    }

    /**
     * Routing works only if the toolbar buttons carry these ids; clicks from any other id are
     * ignored.
     */
    private val listener = View.OnClickListener { v ->
        when (v.id) {
            R.id.mTitleBarLeftBtn -> onLeftClick(v)
            R.id.mTitleBarRightBtn -> onRightClick(v)
        }
    }

    protected open fun onLeftClick(v: View) {
        onBackPressed()
    }

    protected open fun onRightClick(v: View) {

    }

    protected open fun onRetry() {
    }

    /**
     * Built at most once while mHolder is null; setHolder(null) lets the next call build a new
     * one.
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
