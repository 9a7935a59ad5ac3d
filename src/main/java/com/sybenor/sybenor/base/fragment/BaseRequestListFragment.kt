/*
 * Loads a token-paged list through the subclass's requestPage and shows it in a RecyclerView with
 * optional pull-to-refresh and a footer row. requestData clears lastToken and asks for the first
 * page, while footer binding and footer retries ask for the page after lastToken through loadData
 * and loadMoreData. onResponse is the single merge point: a null lastToken means the result
 * replaces the list, otherwise it is appended, and updateFooterState then chooses the footer. The
 * refreshing and loadingMore flags gate loadData, and lastToken survives instance-state saves
 * under STATE_LAST_TOKEN.
 */
package com.sybenor.sybenor.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.adapter.HeaderFooterRecyclerAdapter
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.base.holder.OnItemEventListener
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.course.list.body.ClassicEmptyBody
import com.sybenor.sybenor.course.list.season_course.SeasonPlaceholder
import com.sybenor.sybenor.request.body.ListRespBody
import com.sybenor.sybenor.utils.AppLogger
import com.sybenor.sybenor.utils.NetworkUtil
import com.sybenor.sybenor.widget.ptr.PtrClassicDefaultHeader
import com.sybenor.sybenor.widget.ptr.PtrClassicFrameLayout
import com.sybenor.sybenor.widget.ptr.PtrDefaultChecker
import com.sybenor.sybenor.widget.ptr.PtrFrameLayout
import com.sybenor.sybenor.widget.ptr.PtrHandler
import com.sybenor.sybenor.widget.recyclerview.SmoothScrollCenterLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fragment registers itself as the adapter's item and footer bind listener and item event
 * listener in onCreate; Extra is kept only from first-page responses.
 */
abstract class BaseRequestListFragment<Model: Any, Extra> : BaseRequestFragment<ListRespBody<Model, Extra>>(),
        HeaderFooterRecyclerAdapter.FooterBindListener<Int>,
        HeaderFooterRecyclerAdapter.ItemBindListener<Model>,
        OnItemEventListener<Model> {

    /**
     * the token of last request
     */
    private var lastToken: String? = null
    /**
     * the extra info related last request
     */
    private var extra: Extra? = null
    /**
     * Assigned once in onCreate from createAdapter; every later use still null-checks it.
     */
    var adapter: BasePageAdapter<Model>? = null
        protected set
    lateinit var recyclerView: RecyclerView
    /**
     * Stays null when the inflated layout has no ptr_layout, which turns finishRefresh into a
     * no-op.
     */
    var ptrLayout: PtrClassicFrameLayout? = null

    /**
     * Set by loadData after it starts a request and cleared in onResponse; while either flag is
     * true, loadData ignores new calls.
     */
    private var refreshing: Boolean = false
    private var loadingMore: Boolean = false
    /**
     * True until loadFirstPage runs; isUserVisibleForLoad uses it to choose between a first load
     * and checkRefreshOnVisible.
     */
    private var needRefresh = true
    private var loadOnVisible = true
    private var pullEnabled = true
    private var footerEnabled = true

    val layoutManager: RecyclerView.LayoutManager
        get() = recyclerView.layoutManager!!

    /**
     * Reports the base loading-view flag, not the refreshing field.
     */
    val isRefreshing: Boolean
        get() = isShowLoading

    fun isFooterEnabled(): Boolean {
        return footerEnabled
    }

    /**
     * True only when a strong retry fragment exists and its retry view is showing;
     * onNetworkChanged acts only then.
     */
    protected val canLoadNetwork: Boolean
        get() = strongRetryFragment != null && strongRetryFragment!!.isRetryVisible()

    override fun onChildEvent(holder: BaseRecyclerViewHolder<Model>?, position: Int?, data: Any?, eventType: Int?) {

    }

    override fun onBindItem(holder: BaseRecyclerViewHolder<Model>, position: Int) {

    }

    override val isEmpty: Boolean
        get() {
            // With no adapter the list counts as not empty.
            return if (adapter == null) {
                false
            } else adapter!!.isEmpty

        }

    open val isOnVisibleLoad: Boolean
        get() = loadOnVisible

    /**

     * @return if this fragment need refresh
     */
    protected var isNeedRefresh: Boolean
        get() = needRefresh
        set(value) {
            needRefresh = value
        }

    override fun getLayoutId(): Int {
        return R.layout.common_list_fragment
    }

    /**

     * @return The **adapter** used to build [recyclerView]
     */
    protected abstract fun newAdapter(): BasePageAdapter<Model>?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            lastToken = savedInstanceState.getString(STATE_LAST_TOKEN)
        }
        // createAdapter throws instead of returning null, so the later null check always passes
        // here.
        adapter = createAdapter()
        if (adapter != null) {
            adapter!!.setItemBindListener(this)
            adapter!!.setFooterBindListener(this)
            // Footer retries pass the footer's Int data to onRetryClick; when both flags of the
            // network status pair are false, only a no-network toast is shown.
            adapter!!.setFooterHolderListener(object : OnItemEventListener<Int> {
                override fun onChildEvent(holder: BaseRecyclerViewHolder<Int>?, position: Int?, data: Any?, eventType: Int?) {
                }

                override fun onItemEvent(holder: BaseRecyclerViewHolder<Int>?, eventType: Int?) {
                    val pair = NetworkUtil.getNetworkStatus(context!!)
                    if (!pair.first && !pair.second) {
                        ToastUtils.show(R.string.common_no_network)
                        return
                    }
                    onRetryClick(holder?.data!!)
                }
            })
            adapter!!.setItemHolderListener(this)
        }
    }

    /**
     * Turns a null from newAdapter into a RuntimeException; checkAdapter is an empty hook.
     */
    private fun createAdapter(): BasePageAdapter<Model> {
        val adapter = newAdapter()
        if (adapter == null) {
            throw RuntimeException("You must create adapter")
        }

        checkAdapter(adapter)
        return adapter
    }

    override fun onDestroy() {
        // Detaching the manager and adapter and clearing the pool drops the view's references to
        // holders; recyclerView is lateinit, so this needs initView to have run.
        recyclerView.layoutManager = null
        recyclerView.adapter = null
        recyclerView.recycledViewPool.clear()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Restored in onCreate, so a recreated fragment keeps its position in the page sequence.
        outState.putString(STATE_LAST_TOKEN, lastToken)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showContent(true)
    }

    override fun initView(view: View) {
        super.initView(view)
        ptrLayout = view.findViewById(R.id.ptr_layout)
        if (ptrLayout != null) {
            ptrLayout!!.setPtrClassicHeader(createPtrHeader(ptrLayout!!.context))
            ptrLayout!!.setPtrHandler(object : PtrHandler {
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    onRefresh()
                }

                // Pulling is refused outright when setPullEnabled(false) was called; otherwise the
                // default checker decides from the content's scroll position.
                override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                    return if (pullEnabled) {
                        PtrDefaultChecker.checkContentCanBePulledDown(frame, content, header)
                    } else false

                }
            })
        }
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = createLayoutManager()
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = DefaultItemAnimator()
        // On every scroll state change the first visible position goes to the onLoadMore hook
        // before onListScrollStateChanged runs.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                onLoadMore(firstVisiblePosition)
                onListScrollStateChanged(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        onRecyclerReady(recyclerView)
    }

    protected open fun onLoadMore(position: Int) {}

    protected fun checkAdapter(adapter: BasePageAdapter<*>) {}

    protected open fun onListScrollStateChanged(newState: Int) {}

    protected fun onRecyclerReady(recyclerView: RecyclerView) {}

    protected val firstVisiblePosition: Int
        get() {
            val manager = recyclerView.layoutManager
            // Any manager that is not a LinearLayoutManager yields -1.
            return if (manager is LinearLayoutManager) {
                manager.findFirstVisibleItemPosition()
            } else -1
        }

    protected val lastVisiblePosition: Int
        get() {
            val manager = recyclerView.layoutManager
            return if (manager is LinearLayoutManager) {
                manager.findLastVisibleItemPosition()
            } else -1
        }

    override fun isUserVisibleForLoad(isVisibleToUser: Boolean) {
        super.isUserVisibleForLoad(isVisibleToUser)
        // Acts only when the fragment becomes visible and canLoadNet allows it; a fragment that
        // never loaded gets loadFirstPage.
        if (isVisibleToUser && canLoadNet()) {
            if (!needRefresh) {
                checkRefreshOnVisible()
            } else {
                loadFirstPage()
            }
        }
    }

    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    fun cancelRefresh(withAnim: Boolean) {
        if (ptrLayout != null) {
            ptrLayout!!.autoRefresh()
        }
    }

    /**

     * Set `true` if need footer.
     */
    fun setFooterEnabled(footerEnabled: Boolean) {
        this.footerEnabled = footerEnabled
    }

    protected open fun onItemClick(holder: BaseRecyclerViewHolder<Model>?, data: Model?) {}

    override suspend fun requestData(): ListRespBody<Model, Extra>? {
        // Clearing the token first makes onResponse treat this result as a first page.
        lastToken = null
        return requestPage(null)
    }

    open fun refreshFooterState() {
        if (adapter != null) {
            updateEmptyState(adapter!!.isEmpty)
        }
    }

    /**
     * Update Footer State according to next token

     */
    protected fun updateFooterState() {
        // Checks run in order: an empty list hides the footer; a remaining token shows the loading
        // footer, whose binding fetches the next page; a last item of ClassicEmptyBody or
        // SeasonPlaceholder hides it; anything else shows the end footer. The list is non-empty
        // past the first check, so size - 1 is a valid index.
        if (!footerEnabled) {
            return
        }
        val adapter = adapter ?: return
        if (adapter.isEmpty) {
            AppLogger.debugTagged(tag(), "updateFooterState: noFooter")
            this.adapter?.hideFooter()
        } else if (lastToken != null) {
            AppLogger.debugTagged(tag(), "updateFooterState: hasMore")
            this.adapter?.showLoadingFooter()
        } else if (this.adapter!!.getItem(this.adapter!!.items.size - 1) is ClassicEmptyBody) {
            this.adapter?.hideFooter()
        } else if (this.adapter!!.getItem(this.adapter!!.items.size - 1) is SeasonPlaceholder) {
            this.adapter?.hideFooter()
        } else {
            this.adapter?.showEndFooter()
        }
    }

    protected open fun onRefresh() {
        // A null lastId makes loadData start a full request and set refreshing.
        loadData(null)
    }

    protected fun createPtrHeader(context: Context?): PtrClassicDefaultHeader {
        return PtrClassicDefaultHeader(context)
    }

    protected fun loadFirstPage() {
        // needRefresh is cleared before loading starts, so later visibility changes take the
        // checkRefreshOnVisible path; the request is made only when on-visible loading is enabled.
        needRefresh = false
        showLoading()
        if (isOnVisibleLoad) {
            startRequest()
        }
    }

    /**

     * @return the layout manager of recyclerView, a vertical [SmoothScrollCenterLayoutManager]
     */
    protected fun createLayoutManager(): RecyclerView.LayoutManager {
        val manager = SmoothScrollCenterLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        return manager
    }

    override fun onResponse(result: ListRespBody<Model, Extra>?) {
        // A null result clears both flags, ends the pull animation and shows the error view,
        // leaving lastToken unchanged.
        if (result == null) {
            refreshing = false
            loadingMore = false
            finishRefresh(true)
            showError(false)
            return
        }
        // First-page branch: on success the items are replaced, and extra and the token are
        // refreshed before the footer is recomputed.
        if (lastToken == null) {
            refreshing = false
            setLoadingText(null)
            if (result.error == null) {
                extra = result.result.mExtra
                lastToken = result.result.mLastToken
                // The adapter is touched only while the fragment is attached; the loading and
                // retry views are reset either way.
                if (isAdded) {
                    finishRefresh(true)
                    if (adapter != null) {
                        adapter!!.updateItems(result.result.mList, true)
                        updateFooterState()
                        refreshFooterState()
                    }
                }
                showLoadingView(false)
                showRetryView(false)
                resetLoadState()
            } else {
                if (isShowLoading) {
                    showLoadingView(false)
                }
                if (isUpdateContainer) {
                    showRetryView(false)
                }
                finishRefresh(true)
                if (adapter != null) {
                    adapter!!.showErrorFooter()
                }
                showError(false)
                if (adapter != null) {
                    // For error code 3006 the server message becomes the empty text; any other
                    // code gets an empty string.
                    if (result.error.mErrorCode == 3006) {
                        showEmpty(result.error.mErrorMessage)
                    } else {
                        showEmpty("")
                    }
                    showEmptyTips(adapter!!.isEmpty)
                }
            }

        } else {
            // Next-page branch: an error only clears loadingMore, so lastToken stays and the same
            // page can be requested again by footer binding or onRetryClick.
            loadingMore = false
            if (result.error == null) {
                //not the first page.
                lastToken = result.result.mLastToken

                if (adapter != null) {
                    adapter!!.updateItems(result.result.mList, false)
                    updateFooterState()
                    refreshFooterState()
                }
            }
        }
    }

    protected fun finishRefresh(withAnim: Boolean) {
        if (ptrLayout == null) {
            return
        }

        ptrLayout!!.refreshComplete()
    }

    override fun onLazyLoad() {
        if (userVisibleHint && isOnVisibleLoad) {
            loadFirstPage()
        }
    }

    /**
     * Example: loadData("t") while refreshing is true does nothing; with both flags false it calls
     * loadMoreData and sets loadingMore, which the next-page response clears.
     */
    fun loadData(lastId: String?) {
        val refresh = lastId == null
        if (!refreshing && !loadingMore) {
            if (refresh) {
                startRequest()
            } else {
                loadMoreData()
            }
            if (refresh) {
                refreshing = true
            } else {
                loadingMore = true
            }
        }
    }

    fun loadMoreData() {
        // requestPage runs on the IO dispatcher with the token current at launch, and the result
        // goes back through onResponse in the launching context.
        launch {
            val result = withContext(Dispatchers.IO) {
                requestPage(lastToken)
            }
            onResponse(result)
        }
    }

    override fun onBindFooter(footerHolder: BaseRecyclerViewHolder<Int>, footer: Int?) {
        // The token is captured at bind time and the load is posted so it starts after the current
        // binding pass instead of inside it; no token means no next page.
        val token = lastToken
        if (token != null) {
            recyclerView.post { loadData(token) }
        }
    }

    override fun onItemEvent(holder: BaseRecyclerViewHolder<Model>?, eventType: Int?) {
        // Only event type 1 is forwarded as an item click.
        if (eventType != null && eventType == 1) {
            onItemClick(holder, holder?.data)
        }
    }

    protected fun onRetryClick(state: Int?) {
        // With a remaining token the footer data is reset to 0 and that page is requested again
        // unless a next-page load is already running; the state argument is not used.
        if (lastToken != null) {
            if (adapter != null) {
                adapter!!.setFooterData(0)
                if (!loadingMore) {
                    loadData(lastToken)
                }
            }
        }
    }

    open fun setOnVisibleLoad(onVisibleLoad: Boolean) {
        loadOnVisible = onVisibleLoad
    }

    fun clearList() {
        // Hides the footer and replaces the items with null in refresh mode; lastToken is left as
        // it is.
        val adapter = adapter
        if (adapter != null) {
            adapter.hideFooter()
            adapter.updateItems<Model>(null, true)
        }
    }

    /**
     * A null lastToken asks for the first page; a null mLastToken in the result means no later
     * page exists.
     */
    abstract suspend fun requestPage(lastToken: String?): ListRespBody<Model, Extra>?

    protected fun checkRefreshOnVisible() {
        AppLogger.debugTagged(tag(), "loadOnUserVisible! try to check refresh")
        if (needRefresh) {
            loadFirstPage()
        }
    }

    private fun resetLoadState() {
        // Runs only when an adapter exists, hiding the error and empty tips and updating the empty
        // state from the adapter.
        adapter?.also {
            showError(false)
            updateEmptyState(it.isEmpty)
            showEmptyTips(false)
        }
    }

    protected fun onNetworkChanged(isMobile: Boolean, isWifi: Boolean) {
        // When either connection flag is set and the retry view is showing, the retry text depends
        // on isClickRetry, the pull animation ends without animation, and isUpdateContainer is
        // cleared.
        if (isMobile || isWifi) {
            if (canLoadNetwork) {
                showRetryView(true)
                if (isClickRetry) {
                    setRetryText("load_network_click")
                } else {
                    setRetryText("load_network_auth")
                }
                finishRefresh(false)
                isUpdateContainer = false
            }
        }
    }

    fun scrollToPosition(position: Int) {
        // Puts the item at the top edge with zero offset; with any manager other than
        // LinearLayoutManager nothing happens.
        val manager = recyclerView.layoutManager
        var linearManager: LinearLayoutManager? = null
        if (manager is LinearLayoutManager) {
            linearManager = manager
        }
        linearManager?.scrollToPositionWithOffset(position, 0)
    }

    fun setPullEnabled(enable: Boolean) {
        pullEnabled = enable
    }

    companion object {

        /**
         * Bundle key under which onSaveInstanceState stores lastToken and onCreate reads it back.
         */
        private val STATE_LAST_TOKEN = "LAST_TOKEN"
    }
}
