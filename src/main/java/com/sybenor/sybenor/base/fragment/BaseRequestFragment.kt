package com.sybenor.sybenor.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sybenor.sybenor.R
import com.sybenor.sybenor.utils.NetworkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A page that loads its data with one request: requestData runs off the main thread and its
 * result goes to onResponse. Around the page's own layout (getLayoutId) it keeps a loading view,
 * an error view with a retry button (strongRetryFragment) and an empty view, shown as the
 * subclass reports its state. The first load starts when the page is first shown (onLazyLoad);
 * later showings go to isUserVisibleForLoad.
 */
abstract class BaseRequestFragment<T> : BaseFragment(), ErrorViewController.ErrorViewCallback {

    /** True while the loading view is up. */
    var isShowLoading = false
        private set

    /** Whether a network change may turn the page into its retry state. */
    var isUpdateContainer = true

    /** Whether the retry view asks for a tap (else it retries on its own). */
    var isClickRetry = true

    /** The error view with its retry button. */
    var strongRetryFragment: ErrorViewController? = null
        private set

    private var emptyController: StubViewController? = null
    private var loadingView: View? = null
    private var contentContainer: View? = null
    private var emptyHint: String? = null
    private var emptyImage = R.drawable.error_net_work
    private var emptyTip: String? = null
    private var loadingText: String? = null
    private var retryText: String? = null
    private var lazyLoaded = false

    /** Whether the page has no data to show (the empty view then shows). */
    open val isEmpty: Boolean
        get() = false

    abstract suspend fun requestData(): T?

    open fun onResponse(result: T?) {}

    /** Binds the page's views (the view is the whole page). */
    open fun initView(view: View) {}

    /** Called once the page's views are bound. */
    open fun onViewsBound(view: View) {}

    /** The page became shown (true) or hidden (false) after its first load. */
    open fun isUserVisibleForLoad(isVisibleToUser: Boolean) {}

    /** The page is shown for the first time: start its first load. */
    open fun onLazyLoad() {}

    fun tag(): String = javaClass.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.base_request_fragment, container, false)
        val content = root.findViewById<FrameLayout>(R.id.request_content)
        if (getLayoutId() != 0) {
            inflater.inflate(getLayoutId(), content, true)
        }
        contentContainer = content
        loadingView = root.findViewById(R.id.request_loading)
        strongRetryFragment = ErrorViewController(root, R.id.request_error_stub, R.layout.request_error_view, this)
        emptyController = StubViewController(root, R.id.request_empty_stub, R.layout.request_empty_view, null)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        onViewsBound(view)
    }

    override fun onResume() {
        super.onResume()
        if (!lazyLoaded && userVisibleHint && !isHidden) {
            lazyLoaded = true
            onLazyLoad()
        }
    }

    override fun onUserVisibilityChanged(isVisibleToUser: Boolean) {
        super.onUserVisibilityChanged(isVisibleToUser)
        if (lazyLoaded) {
            isUserVisibleForLoad(isVisibleToUser)
        } else if (isVisibleToUser && isResumed && !isHidden) {
            lazyLoaded = true
            onLazyLoad()
        }
    }

    /** True when a network (mobile or Wi-Fi) is connected. */
    fun canLoadNet(): Boolean {
        val context = context ?: return false
        val status = NetworkUtil.getNetworkStatus(context)
        return status.first || status.second
    }

    /** Runs requestData (loading view up meanwhile) and hands its result to onResponse. */
    fun startRequest() {
        showLoadingView(true)
        launch {
            val result = withContext(Dispatchers.IO) { requestData() }
            if (isAdded) {
                onResponse(result)
            }
        }
    }

    fun showContent(show: Boolean) {
        contentContainer?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showLoadingView(show: Boolean) {
        isShowLoading = show
        loadingView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The empty-state view (null until it is first shown). */
    fun getStatusView(): View? = emptyController?.getView()

    /** Shows or hides the error view (network error or failure, with its retry button). */
    fun showError(show: Boolean) {
        strongRetryFragment?.setShown(show)
    }

    fun showRetryView(show: Boolean) {
        showError(show)
    }

    /** The message the empty view shows when showEmptyTips(true) is called. */
    fun showEmpty(message: String?) {
        emptyTip = message
    }

    /** Shows the empty view with the message given to showEmpty (or the page's empty hint). */
    fun showEmptyTips(show: Boolean) {
        if (show) {
            val tip = if (emptyTip.isNullOrEmpty()) emptyHint else emptyTip
            emptyController?.setShown(true)
            emptyController?.showEmptyState(tip, emptyImage, null, null)
        }
    }

    /** Shows the empty view (with the page's hint and image) when [empty], else hides it. */
    fun updateEmptyState(empty: Boolean) {
        emptyController?.setShown(empty)
        if (empty) {
            emptyController?.showEmptyState(emptyHint, emptyImage, null, null)
        }
    }

    fun setLoadingText(text: String?) {
        loadingText = text
    }

    fun setRetryText(text: String?) {
        retryText = text
    }

    fun setEmptyHint(hint: String?) {
        emptyHint = hint
    }

    fun setEmptyHintText(hint: String?) = setEmptyHint(hint)

    fun setEmptyImage(resId: Int) {
        emptyImage = resId
    }

    fun setEmptyImageRes(resId: Int) = setEmptyImage(resId)

    fun setEmptyHintImage(resId: Int) = setEmptyImage(resId)

    override fun onRetryClick() {
        showError(false)
        startRequest()
    }

    override fun getErrorMessage(): String? = getString(R.string.appbase_load_failed)

    override fun getNetworkErrorMessage(): String? = getString(R.string.common_no_network)

    override fun getErrorIconRes(): Int = 0

    override fun getNetworkErrorIconRes(): Int = 0

    override fun onViewInflated(view: View?) {}

    override fun onDismissed() {}
}
