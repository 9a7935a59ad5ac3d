/*
 * Shows a web page inside a tab, with a title bar and a loading progress bar above it. onViewReady
 * binds the bar views and, when the activity is not full screen, pads the top layout by the status
 * bar height. onActivityCreated then picks the page URL, reuses or creates the child
 * CommonWebViewFragment, and registers this fragment as its title-bar and progress listener. The
 * progress callbacks then drive updateProgress, and disposeWebView reloads the stored child.
 */
package com.sybenor.sybenor.main_marketing_tab

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.main.TabCachePrefs
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.utils.ScreenUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewFragment
import ui.TitleBarListener

class MainMarketingTabFragment : BaseFragment(), TitleBarListener {
    private var webViewFragment : CommonWebViewFragment? = null
    private var progressBar: ProgressBar? = null
    private var titleBar: CustomTitleBar ?= null

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_marketing_tab
    }

    override fun onViewReady(rootView: View) {
        progressBar = rootView.findViewById(R.id.mainMarketingTabProgressbar)
        titleBar = rootView.findViewById(R.id.mainMarketingTabTitleBar)
        val activity = requireActivity()
        // Padding applies only to a XueBaseActivity that is not full screen, so the content starts
        // below the status bar.
        if(activity is XueBaseActivity && !ActivityUtils.isFullScreen(activity)) {
            val topView = rootView.findViewById<View>(R.id.market_top_layout)
            topView.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0)
        }
    }

    override fun setTitle(title: String) {
        titleBar?.setMiddleTitle(title)
    }

    private fun hideTitleBar() {
        titleBar?.visibility = View.GONE
    }

    /**
     * A value of 100 or more hides the bar; for example, 40 shows the bar at 40.
     */
    private fun updateProgress(fragment: MainMarketingTabFragment, newProgress: Int) {
        fragment.progressBar ?.let {
            if(newProgress >= 100) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.progress = newProgress
            }
        }
    }

    /**
     * Does nothing if onActivityCreated has not yet stored the child; it logs the same event name
     * as the first load.
     */
    fun disposeWebView() {
        webViewFragment ?. reload()
        StatsUtil.logRealTimeEvent("DisposeTAB_load")
    }

    /**
     * Only hides the bar; passing true never shows it again.
     */
    override fun setTitleBarShown(isShown: Boolean) {
        if(!isShown) {
            hideTitleBar()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatsUtil.logRealTimeEvent("DisposeTAB_load")
        var url = arguments?.getString("url")
        // A null or empty "url" argument both fall back to the cached H5 URL.
        if(url.isNullOrEmpty()) {
            url = TabCachePrefs.getH5Url()
        }
        // After recreation, the child may already be restored under this tag, so reusing it avoids
        // stacking a second web view. Listeners are attached in both cases so that the child
        // reports to this instance.
        val existing = childFragmentManager.findFragmentByTag("webViewFragment") as? CommonWebViewFragment
        val calculatorWebViewFragment = existing ?: CommonWebViewFragment.newInstance(url)
        calculatorWebViewFragment.setTitleBarListener(this)
        calculatorWebViewFragment.setLoadingProgressListener { newProgress ->
            updateProgress(this, newProgress)
        }
        // The child is added only when newly created; commitAllowingStateLoss does not throw if
        // state was already saved.
        if (existing == null) {
            childFragmentManager.beginTransaction()
                    .add(R.id.flyMainMarketingTab, calculatorWebViewFragment, "webViewFragment")
                    .commitAllowingStateLoss()
        }
        webViewFragment = calculatorWebViewFragment
    }
}
