/*
 * Base fragment that owns a main-thread coroutine scope and times how long the page is shown.
 * onAttach resolves the host activity and the page id. onResume, onHiddenChanged,
 * setUserVisibleHint and onResumeFromParent each call beginPageStat or endPageStat depending on
 * visibility. Visibility is decided by a parent BaseFragment's shouldShowChild, or by
 * XueBaseActivity.isFragmentAllowed for a top-level fragment. Loading-dialog and back-blocking
 * helpers are also provided for subclasses.
 */
package com.sybenor.sybenor.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.AppStartupHelper
import com.sybenor.sybenor.utils.stats.StatsPageIdManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseFragment : Fragment(), CoroutineScope {

    /**
     * Cancelled in onDestroy, so coroutines launched through this fragment end with it.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private var hostActivity: FragmentActivity? = null
    private var viewCreated = false
    private var hidden = false
    private var userVisible = true
    private val className = javaClass.simpleName
    private val tagName = className
    /**
     * -1 means no timing is in progress. beginPageStat sets this field and endPageStat resets it.
     */
    private var startTime = -1L

    private val pageClass = javaClass
    /**
     * Read from the "secondaryId" argument in onAttach, defaulting to 0, and combined with the
     * class to look up pageId.
     */
    private var secondaryId = 0
    private var pageId = 0

    /**
     * Every call restarts the clock, even while a timing is running. A second show with no hide in
     * between therefore discards the earlier stretch. currentPageId is only published when pageId
     * is positive.
     */
    protected fun beginPageStat() {
        startTime = System.currentTimeMillis()
        if (pageId > 0) {
            StatsUtil.currentPageId = "" + pageId
            AppStartupHelper.info("router currentPage：" + StatsUtil.currentPageId)
        }
    }

    private fun endPageStat() {
        // The start time is copied and reset before reporting, so a repeated call sees -1 and
        // reports nothing. For example, onHiddenChanged(true) followed by onPause reports the
        // duration only once.
        val startTime = startTime
        this.startTime = -1L
        if (startTime > 0) {
            StatsHelper.reportPageDuration(startTime, pageId)
        }
    }

    protected fun getTagName(): String? {
        return this.tagName
    }

    protected fun getHostActivity(): FragmentActivity? {
        return this.hostActivity
    }

    protected fun getClassName(): String {
        return className
    }

    protected fun isViewCreated(): Boolean {
        return viewCreated
    }

    fun getParentBaseFragment(): BaseFragment? {
        val parentFragment = parentFragment
        return if (parentFragment is BaseFragment) {
            parentFragment
        } else {
            null
        }
    }

    open fun onViewReady(view: View) {}

    fun isFragmentVisible(): Boolean {
        val parentBaseFragment = getParentBaseFragment()
        if (parentBaseFragment != null) {
            // A child counts as visible only if its parent permits it and the framework also
            // reports it visible.
            return if (!parentBaseFragment.shouldShowChild(this) || !isVisible) {
                false
            } else true
        } else {
            val activity = activity
            // Activities other than XueBaseActivity always allow the fragment.
            return if (activity is XueBaseActivity) {
                activity.isFragmentAllowed(this)
            } else true
        }
    }

    open fun shouldShowChild(fragment: Fragment): Boolean {
        return true
    }

    /**
     * The parameter shadows the hidden field and does not update it.
     */
    open fun onResumeFromParent(hidden: Boolean) {
        if (isFragmentVisible() && !hidden) {
            AppStartupHelper.info(this.javaClass.simpleName + ".onResumeFromParent show()" + " " + pageId)
            beginPageStat()
        } else {
            AppStartupHelper.info(this.javaClass.simpleName + ".onResumeFromParent hidden()" + " " + pageId)
            endPageStat()
        }
    }

    fun onKeyBack(keyCode: Int): Boolean {
        return false
    }

    protected open fun onUserVisibilityChanged(isVisibleToUser: Boolean) {}
    /**
     * Returns true if either the framework hint or the last value passed to setUserVisibleHint is
     * true. userVisible starts as true.
     */
    override fun getUserVisibleHint(): Boolean {
        var hint = super.getUserVisibleHint()
        if (!hint) {
            hint = userVisible
        }
        return hint
    }

    /**
     * Subclasses that keep the default onCreateView must override this with a real layout id.
     */
    open fun getLayoutId(): Int {
        return 0
    }


    protected fun setHostActivity(hostActivity: FragmentActivity?) {
        this.hostActivity = hostActivity
    }

    protected fun setViewCreated(viewCreated: Boolean) {
        this.viewCreated = viewCreated
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Left null when the context is not a FragmentActivity.
        hostActivity = context as? FragmentActivity
        val arguments = arguments
        secondaryId = arguments?.getInt("secondaryId", 0) ?: 0
        pageId = StatsPageIdManager.getPageId(pageClass, secondaryId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroy() {
        // Cancels the fragment's coroutine scope before the framework teardown runs.
        cancel()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        if (hidden) {
            AppStartupHelper.info(this.javaClass.simpleName + ".onHiddenChanged hidden()" + " " + pageId)
            endPageStat()
        } else {
            AppStartupHelper.info(this.javaClass.simpleName + ".onHiddenChanged show()" + " " + pageId)
            beginPageStat()
        }
    }

    override fun onPause() {
        super.onPause()
        AppStartupHelper.info(this.javaClass.simpleName + ".onPause hidden()" + " " + pageId)
        endPageStat()
        StatsHelper.reportPageEnd(this.javaClass.simpleName)
    }

    override fun onResume() {
        // Reported on every resume, whatever the visibility. It pairs with reportPageEnd in
        // onPause.
        StatsHelper.reportPageStart(this.javaClass.simpleName)
        if (isFragmentVisible()) {
            AppStartupHelper.info(this.javaClass.simpleName + ".onResume show()" + " " + pageId)
            beginPageStat()
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        onViewReady(view)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Read before super updates it, so the change check compares the old hint with the new
        // one.
        val lastVisibleHint = userVisibleHint
        super.setUserVisibleHint(isVisibleToUser)
        if (lastVisibleHint != isVisibleToUser) {
            onUserVisibilityChanged(isVisibleToUser)
        }
        userVisible = isVisibleToUser
        // Timing ends whenever the fragment is hidden by its parent or activity, even if the hint
        // is true.
        if (isFragmentVisible() && isVisibleToUser) {
            AppStartupHelper.info(this.javaClass.simpleName + ".setUserVisibleHint show()" + " " + pageId)
            beginPageStat()
        } else {
            AppStartupHelper.info(this.javaClass.simpleName + ".setUserVisibleHint hidden()" + " " + pageId)
            endPageStat()
        }
    }

    @Synchronized
    protected fun showLoading() {
        // Uses the hostActivity captured in onAttach.
        LoadingDialogHelper.showLoading(hostActivity)
    }

    @Synchronized
    protected fun showLoadingText(loadingText: String) {
        LoadingDialogHelper.showLoadingWithText(hostActivity, loadingText)
    }

    @Synchronized
    protected fun hideLoading() {
        LoadingDialogHelper.dismissLoading()
    }

    /**
     * 设置在当前Fragment情况下禁止回退到上一页面
     */
    protected fun forbidBackToLastPage(block: (() -> Unit)? = null) {
        // The callback is bound to this fragment's lifecycle. While the fragment is started, it
        // consumes back presses instead of the activity's default back handling, running block if
        // one is given. It is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this){
            block?.invoke()
        }
    }

}
