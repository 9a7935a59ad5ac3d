/*
 * Shows one web page, chosen by a relative path, inside the shared web view fragment, adds
 * pull-to-refresh around it and answers a bridge call from the page that switches the host's tab.
 * newInstance stores both the relative path and a full URL in the arguments. The URL is made of
 * the content host, a timestamp, the previous page id, a visitor flag and the common parameters.
 * Before the first load and before every reload, cookies are synced into the web view for the
 * target URL, with the cookie state logged before and after. A refresh rebuilds the URL and stores
 * it back, and the spinner stops when the page loads successfully or after 8 seconds.
 */
package com.sybenor.sybenor.ixdavio

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.urls.AppConfig
import com.sybelio.network.YrCookieManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.AppLogger
import com.sybenor.sybenor.webkit.UrlTransformer
import com.sybenor.sybenor.webkit.view.CommonWebViewFragment
import app.prefs.AppConfigStore
import java.io.Serializable
import org.json.JSONObject

/** Ixdavio 业务 WebView 页面，支持 `relativePath` 区分 home / simulation / collection / wrong 四个 tab。 */
class IxdavioWebViewFragment : CommonWebViewFragment(), UrlTransformer {

    /**
     * This is set in onCreateView and stays null if the expected view hierarchy is not found, in
     * which case the spinner calls do nothing.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun loadFinalUrl(url: String?) {
        // A null or blank URL skips the cookie sync but is still passed on to super.
        val finalUrl = url?.takeIf { it.isNotBlank() }
        if (finalUrl != null) {
            logCookieState("before-initial-sync", finalUrl)
            mWebView?.syncCookies(finalUrl)
            logCookieState("after-initial-sync", finalUrl)
        }
        super.loadFinalUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This check runs before super.onCreate, so a fragment created without newInstance fails
        // at once.
        if (arguments == null) {
            throw IllegalStateException("IxdavioWebViewFragment requires load url")
        }
        super.onCreate(savedInstanceState)
        setEnableBackPage(false)
        setEnableViewTitle(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        // Each lookup returns the untouched view if the layout differs from what is expected,
        // which leaves pull-to-refresh off.
        val rootView = view as? ViewGroup ?: return view
        val container = rootView.findViewById<View>(R.id.container) as? ViewGroup ?: return view
        val parent = container.parent as? ViewGroup ?: return view
        // The index and layout params are saved so the wrapper can take the container's exact slot
        // and size in the parent.
        val index = parent.indexOfChild(container)
        val layoutParams = container.layoutParams
        parent.removeView(container)

        // Wrap the web container in a SwipeRefreshLayout at the same position to enable pull-to-refresh
        val swipeRefreshLayout = SwipeRefreshLayout(inflater.context).apply {
            this.layoutParams = layoutParams
            addView(
                container,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            setColorSchemeResources(R.color.pixel_kaola_primary)
            // While the web view can still scroll up, the gesture stays with the page, so a
            // refresh starts only at the top.
            setOnChildScrollUpCallback { _, _ -> mWebView?.canScrollVertically(-1) == true }
            setOnRefreshListener {
                reload()
                // This clears the spinner after REFRESH_TIMEOUT_MS (8000 ms) in case
                // onPageLoadSuccess never arrives.
                postDelayed({
                    isRefreshing = false
                }, REFRESH_TIMEOUT_MS)
            }
        }
        parent.addView(swipeRefreshLayout, index)
        this.swipeRefreshLayout = swipeRefreshLayout
        return view
    }

    override fun onPageLoadSuccess(flag: String?) {
        super.onPageLoadSuccess(flag)
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * Reports success only for tab == "learningCollection". It still reports success when the host
     * activity is not IxdavioActivity and nothing switches. Any parse error returns success false.
     */
    override fun transform(paramsJson: String): String {
        return try {
            val json = JSONObject(paramsJson)
            if (json.optString("tab") == TAB_LEARNING_COLLECTION) {
                // If the fragment has no activity, nothing is switched, but success is still
                // returned.
                activity?.runOnUiThread {
                    (activity as? IxdavioActivity)?.showCollectionTab()
                }
                "{\"success\":true}"
            } else {
                "{\"success\":false}"
            }
        } catch (_: Throwable) {
            "{\"success\":false}"
        }
    }

    override fun reload() {
        // Reload is skipped while the fragment is detached or has no view, because the web view
        // and arguments could not be used safely then.
        if (!isAdded || view == null) return
        // The URL is rebuilt each time, so t and the common parameters are fresh. It is written
        // back so ARG_LOAD_URL always holds the last URL loaded.
        val finalUrl = buildLoadUrl(getRelativePath())
        arguments?.putString(ARG_LOAD_URL, finalUrl)
        logCookieState("before-refresh-sync", finalUrl)
        mWebView?.syncCookies(finalUrl)
        logCookieState("after-refresh-sync", finalUrl)
        mWebView?.loadUrl(finalUrl)
    }

    private fun getRelativePath(): String {
        return requireArguments().getString(ARG_RELATIVE_PATH)
            ?: throw IllegalStateException("IxdavioWebViewFragment requires relative path")
    }

    private fun logCookieState(stage: String, url: String) {
        // Failures from either cookie source are caught and logged, so logging can never stop a
        // page load.
        runCatching {
            val webViewCookie = CookieManager.getInstance().getCookie(url)
            val yrCookie = YrCookieManager.getCookiesByUrl(url)
            AppLogger.infoTagged(
                TAG_COOKIE,
                "stage=$stage env=${AppConfig.getEnvName()} url=$url webViewCookie=${maskCookie(webViewCookie)} yrCookie=${maskCookie(yrCookie)}"
            )
        }.onFailure {
            AppLogger.errorTagged(TAG_COOKIE, "stage=$stage url=$url logCookieState error=${it.message}")
        }
    }

    // Cookies carry session credentials, so only their presence and length are logged
    private fun maskCookie(cookie: String?): String =
        if (cookie.isNullOrEmpty()) "none" else "present(length=${cookie.length})"

    companion object {
        private const val ARG_RELATIVE_PATH = "relative_path"
        private const val ARG_LOAD_URL = "load_url"
        private const val TAB_LEARNING_COLLECTION = "learningCollection"
        private const val TAG_COOKIE = "IxdavioCookie"
        /**
         * This bounds how long the refresh spinner can stay visible.
         */
        private const val REFRESH_TIMEOUT_MS = 8000L

        const val PATH_HOME = "katiji/mainpage.html"
        const val PATH_SIMULATION = "katiji/mockPaper.html"
        const val PATH_COLLECTION = "katiji/learningCollection.html"
        const val PATH_WRONG = "katiji/errorlist.html"

        /**
         * The path is stored as well as the URL so that reload can rebuild the URL later.
         */
        fun newInstance(relativePath: String): IxdavioWebViewFragment {
            return IxdavioWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_RELATIVE_PATH, relativePath)
                    putString(ARG_LOAD_URL, buildLoadUrl(relativePath))
                }
            }
        }

        private fun buildLoadUrl(relativePath: String): String {
            val commonParams = HashMap<String, Serializable>()
            RequestUtils.fillCommonParams(commonParams)
            // The path is appended straight to WWW_CONTENT_HOST. For example, PATH_HOME gives host
            // + "katiji/mainpage.html", followed by t set to the current milliseconds.
            val builder = Uri.parse(AppConfig.WWW_CONTENT_HOST + relativePath)
                .buildUpon()
                .appendQueryParameter("t", System.currentTimeMillis().toString())
            // prePageId is added only when StatsUtil has a non-blank previous page id.
            StatsUtil.previousPageId?.takeIf { it.isNotBlank() }?.let {
                builder.appendQueryParameter("prePageId", it)
            }
            // The value is the negation of the licence flag, so a user who has not yet been shown
            // the licence is sent as isvisitor=true.
            builder.appendQueryParameter("isvisitor", (!AppConfigStore.isLicenceShown()).toString())
            // The common parameters come last, each turned into text with toString.
            commonParams.forEach { entry ->
                builder.appendQueryParameter(entry.key, entry.value.toString())
            }
            return builder.build().toString()
        }
    }
}
