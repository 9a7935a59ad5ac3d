/*
 * Hosts the search screen, with a hint fragment and a result fragment stacked in one container and
 * shown one at a time by hiding the other. onCreate binds the layout, adds both fragments once,
 * and shows the hint. search() then moves the cursor out of the input, switches to the results,
 * writes the keyword into the input and hands it to the result fragment. The companion flag
 * isTextWatchEnabled is switched off while the input is set in code and switched back on 200 ms
 * later.
 */
package com.sybenor.sybenor.search.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.databinding.ActivitySearchBinding
import com.sybenor.sybenor.search.viewmodel.SearchActivityViewModel
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class SearchActivity : XueBaseActivity(){

    /**
     * Each fragment is the one the fragment manager restored under its tag or, without one,
     * created once per activity instance. The getters below always return that same instance.
     */
    private val searchResultFragmentLazy by lazy { supportFragmentManager.findFragmentByTag("searchResult") as? SearchResultFragment ?: SearchResultFragment.newInstance() }
    private val searchHintFragmentLazy by lazy { supportFragmentManager.findFragmentByTag("searchHint") as? SearchHintFragment ?: SearchHintFragment.create() }
    /**
     * Scoped to this activity, so it survives a configuration change.
     */
    private val viewModelLazy by lazy { ViewModelProvider(this)[SearchActivityViewModel::class.java] }
    val searchViewModel: SearchActivityViewModel
        get() = viewModelLazy
    val searchHintFragment: SearchHintFragment
        get() = searchHintFragmentLazy
    val searchResultFragment: SearchResultFragment
        get() = searchResultFragmentLazy

    private var binding: ActivitySearchBinding? = null
    private var currentFragment: BaseFragment? = null

    override fun isFragmentAllowed(fragment: Fragment): Boolean {
        return currentFragment == fragment
    }

    /**
     * The tags match the lookups in the lazy fields, so after recreation the same fragments are
     * found again, and the isAdded checks keep them from being added twice.
     */
    fun showInitialFragments() = supportFragmentManager.beginTransaction().apply {
        //搜索结果页面要预先添加
        if (!searchResultFragment.isAdded) add(R.id.fragment, searchResultFragment, "searchResult")
        if (!searchHintFragment.isAdded) add(R.id.fragment, searchHintFragment, "searchHint")
        commitAllowingStateLoss()
    }

    /**
     * The results are shown and the keyword filled in before the result fragment starts the
     * search.
     */
    fun search(key: String){
        binding?.titleSearchInput?.clearFocus()
        showSearchResult()
        viewModelLazy.mIsShowSearchKey.postValue(false)
        fillKeyword(key)
        searchResultFragment.search(key)

    }

    fun fillKeyword(key: String?) {
        if (key == null) return
        val searchInput = binding?.titleSearchInput ?: return

        // The text set on the next line does not reach text watching while this flag is false.
        isTextWatchEnabled = false
        searchInput.setText(key)
        searchInput.postDelayed({
            isTextWatchEnabled = true
        }, 200)

        // The loop skips characters up to ' ' at both ends, as String.trim does. For "abc " the
        // trimmed text is "abc", so the cursor goes to 3. For empty or all-blank text the length
        // is 0.
        val s = searchInput.text.toString()
        var start = 0
        var end = s.length - 1
        var dealStart = false
        while (start <= end) {
            val c = if (dealStart) s[end] else s[start]
            val wip = c <= ' '

            if (dealStart) {
                if (!wip) break else end--
            } else {
                if (wip) start++ else dealStart = true
            }
        }

        searchInput.setSelection(s.subSequence(start, end + 1).toString().length)
    }

    fun showSearchResult() {
        switchFragment(searchResultFragment, searchHintFragment)
    }

    /**
     * A null showFragment does nothing. The hide and show go in one transaction;
     * onResumeFromParent is then told true for the hidden fragment and false for the shown one.
     */
    private fun switchFragment(showFragment: androidx.fragment.app.Fragment?, hiddenFragment: androidx.fragment.app.Fragment?) {
        if (showFragment == null) return
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        hiddenFragment?.run {
            fragmentTransaction.hide(this)
            (this as? BaseFragment)?.onResumeFromParent(true)
        }
        fragmentTransaction.show(showFragment)
        // Allowing state loss lets the switch happen even after the state is saved, but then it
        // may not be restored.
        fragmentTransaction.commitAllowingStateLoss()
        (showFragment as? BaseFragment)?.onResumeFromParent(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is bound to the layout, and the activity is set as lifecycle owner so
        // data in the layout refreshes while the activity is active.
        binding = DataBindingUtil.setContentView<ActivitySearchBinding>(this, R.layout.activity_search).apply {
            setVariable(65, searchViewModel)
            lifecycleOwner = this@SearchActivity
        }
        showInitialFragments()
        // The screen starts on the hint fragment.
        switchFragment(searchHintFragment, null)
    }

    companion object {
        @JvmField
        var sharedKeyword: String? = null
        /**
         * Kept in the companion, so one value is shared by every instance in the process.
         */
        var isTextWatchEnabled = true

        @JvmStatic
        fun start(context: Context?){
            context?.run {
                try {
                    startActivity(Intent(this, SearchActivity::class.java))
                } catch (tr: Throwable) {
                }
            }
        }

    }
}
